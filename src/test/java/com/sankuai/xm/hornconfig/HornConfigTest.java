/*
 * Drives HornSDK and HornFile against a Horn stub whose publish() plays the server's file. It
 * checks that values follow each publish and that a JsonLocalConfigBase re-parses its key and
 * notifies on reload. It also checks that a HornFile keeps its last good data on bad fetches, and
 * after a restart restores that data, or its emptiness, from the local cache.
 */
package com.sankuai.xm.hornconfig;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.xm.XmInit;
import com.sankuai.xm.config.JsonLocalConfigBase;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Remote config loaded, changed (listeners told) and loaded again from its cache. */
@RunWith(RobolectricTestRunner.class)
public class HornConfigTest {
    @Before
    public void setUp() {
        XmInit.freshProcess();
        AppShellManager.getInstance().init();
    }

    @Test
    public void jsonConfigFollowsTheRemoteFile() {
        // url_white_list holds JSON inside a string value, and http_engine is set in both files.
        Horn.publish(HornConst.HORN_FILE_COMMON, "{\"url_white_list\":\"{\\\"max\\\":1}\",\"http_engine\":\"0\"}");
        Horn.publish(HornConst.HORN_FILE_ANDROID, "{\"http_engine\":\"1\"}");
        HornSDK.getInstance().init((short) 1, EnvType.ENV_DEVELOP);
        // The Android file's http_engine "1" wins over the common file's "0".
        assertEquals("1", HornSDK.getInstance().getConfigStringValue(HornConst.KEY_HTTP_ENGINE));

        final int[] loads = new int[1];
        // Counts onLoadFinish calls so the test can check how often the config reloaded.
        JsonLocalConfigBase config = new JsonLocalConfigBase(HornConst.KEY_FILE_URL_WHITE_LIST, false) {
            @Override
            public void onLoadFinish() {
                loads[0]++;
            }
        };
        // Parses the string value of url_white_list into mJSONObject, here {"max":1}.
        config.load((short) 1, EnvType.ENV_DEVELOP, 100L);
        assertEquals(1, config.mJSONObject.optInt("max"));

        // A new publish updates the parsed object without another load call.
        Horn.publish(HornConst.HORN_FILE_COMMON, "{\"url_white_list\":\"{\\\"max\\\":2}\"}");
        assertEquals(2, config.mJSONObject.optInt("max"));
        Horn.publish(HornConst.HORN_FILE_ANDROID, "{\"http_engine\":\"2\"}");
        // After the load and the two publishes, onLoadFinish has run twice.
        assertEquals(2, loads[0]);
        assertEquals("2", HornSDK.getInstance().getConfigStringValue(HornConst.KEY_HTTP_ENGINE));
    }

    @Test
    public void aFailedFetchKeepsTheConfigAndTheCacheReloadsIt() {
        String id = "xm_test_file";
        Horn.publish(id, "{\"k\":\"v\"}");
        HornFile file = new HornFile(id);
        file.loadLocalData();
        file.requestFile(new HashMap<String, Object>());
        assertEquals("v", file.getStringValue("k"));

        // A null file and a truncated JSON both leave the last good value in place.
        Horn.publish(id, null);
        assertEquals("v", file.getStringValue("k"));
        Horn.publish(id, "{\"k\":");
        assertEquals("v", file.getStringValue("k"));
        Horn.publish(id, "{\"k\":\"v\"}");
        assertEquals("v", file.getStringValue("k"));

        // A new HornFile for the same id stands for a restart: loadLocalData alone restores "v"
        // before any request.
        HornFile afterRestart = new HornFile(id);
        afterRestart.loadLocalData();
        assertEquals("v", afterRestart.getStringValue("k"));
        afterRestart.requestFile(new HashMap<String, Object>());
        assertEquals("v", afterRestart.getStringValue("k"));
        Horn.publish(id, "{\"k\":\"w\"}");
        assertEquals("w", afterRestart.getStringValue("k"));
    }

    @Test
    public void anEmptyFileClearsTheConfigAlsoAfterRestart() {
        String id = "xm_test_emptied";
        Horn.publish(id, "{\"k\":\"v\"}");
        HornFile file = new HornFile(id);
        file.loadLocalData();
        file.requestFile(new HashMap<String, Object>());
        assertEquals("v", file.getStringValue("k"));

        // An empty file is applied rather than ignored: the key reads as "", and a fresh HornFile
        // reads "" from its cache too.
        Horn.publish(id, "");
        assertEquals("", file.getStringValue("k"));
        HornFile afterRestart = new HornFile(id);
        afterRestart.loadLocalData();
        assertEquals("", afterRestart.getStringValue("k"));
    }
}
