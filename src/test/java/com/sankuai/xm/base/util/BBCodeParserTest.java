/*
 * Checks that BBCodeParser.parseContent fills a TextView with the tag markup removed. A size tag
 * becomes an AbsoluteSizeSpan and a color tag a ForegroundColorSpan, each over exactly the text it
 * encloses. A closing tag with no opening tag is expected to stay as literal text, and tags whose
 * arguments cannot be used are removed without adding a span.
 */
package com.sankuai.xm.base.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BBCodeParserTest {
    @Test
    public void tagsBecomeSpansAndLeaveTheText() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // The stray [/b] has no opening tag, so it remains in the displayed text.
        BBCodeParser.getInstance().parseContent("请[size=20]尽快[/size]回复[color=#ff0000]张三[/color][/b]", tv);
        Spanned text = (Spanned) tv.getText();
        assertEquals("请尽快回复张三[/b]", text.toString());

        // size=20 becomes an AbsoluteSizeSpan of 20 over the first tagged text, and #ff0000
        // becomes Color.RED over the second.
        AbsoluteSizeSpan size = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(20, size.getSize());
        assertEquals("尽快", text.subSequence(text.getSpanStart(size), text.getSpanEnd(size)).toString());
        ForegroundColorSpan color = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, color.getForegroundColor());
        assertEquals("张三", text.subSequence(text.getSpanStart(color), text.getSpanEnd(color)).toString());
    }

    @Test
    public void unusableArgumentsLeaveTheTextUnstyled() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // red is not a number and ff0000 has no leading #, unlike the working color above. Both
        // tags are stripped, but neither adds a span.
        BBCodeParser.getInstance().parseContent("[size=red]大[/size][color=ff0000]红[/color]", tv);
        Spanned text = (Spanned) tv.getText();
        assertEquals("大红", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), AbsoluteSizeSpan.class).length);
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }
}
