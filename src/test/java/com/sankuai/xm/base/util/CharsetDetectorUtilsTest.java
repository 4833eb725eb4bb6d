/*
 * Checks that CharsetDetectorUtils.detectCharset reports UTF-8 for text that starts with the UTF-8
 * byte order mark, and GBK for the same Chinese text encoded in GBK.
 */
package com.sankuai.xm.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetDetectorUtilsTest {
    @Test
    public void utf8WithItsMarkAndGbk() throws Exception {
        ByteArrayOutputStream utf8 = new ByteArrayOutputStream();
        // EF BB BF is the UTF-8 byte order mark, written ahead of the encoded text.
        utf8.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
        utf8.write("中文".getBytes(StandardCharsets.UTF_8));
        assertEquals("UTF-8", CharsetDetectorUtils.detectCharset(new ByteArrayInputStream(utf8.toByteArray())));
        byte[] gbk = "中文".getBytes(Charset.forName("GBK"));
        assertEquals("GBK", CharsetDetectorUtils.detectCharset(new ByteArrayInputStream(gbk)));
    }
}
