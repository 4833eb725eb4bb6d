/*
 * Exercises the getCityInfo MSI API through MsiApiManager.invoke. Each JSON answer that the
 * MsiContext callback receives is appended to a list, so the list index follows the call order.
 * With no stored city the answer is code 500 "city is null". After city_id 6 is written to the
 * "city" preferences, the answer's data carries that city's fields. The second test starts
 * WmeBundleFactory with a context whose application context is null and expects "cityManager is
 * null".
 */
package com.meituan.msi.api.cityinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.msi.api.MsiApiManager;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.wme.common.WmeBundleFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetCityInfoTest {

    @Test
    public void answersWithTheCurrentCityAndWithAnErrorWhenThereIsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before invoke so the API has an application to read preferences from.
        WmeBundleFactory.init(app);
        List<String> answers = new ArrayList<>();
        MsiContext context = new MsiContext(answers::add);

        // invoke returns true even when the answer it sends is an error.
        assertTrue(MsiApiManager.invoke("getCityInfo", context));
        JSONObject none = new JSONObject(answers.get(0));
        assertEquals(500, none.getInt("code"));
        assertEquals("city is null", none.getString("msg"));

        // commit() writes synchronously, so the next invoke already sees city 6.
        app.getSharedPreferences("city", Context.MODE_PRIVATE).edit().putLong("city_id", 6).commit();
        assertTrue(MsiApiManager.invoke("getCityInfo", context));
        JSONObject city = new JSONObject(answers.get(1)).getJSONObject("data");
        assertEquals(6, city.getLong("id"));
        assertEquals("东京", city.getString("name"));
        assertEquals("dongjing", city.getString("pinyin"));
        assertEquals(35.6762, city.getDouble("latitude"), 1e-9);
        assertTrue(city.getBoolean("isOversea"));
        // 32400000 ms is 9 hours, which matches the "+09:00" offset below.
        assertEquals(32400000, city.getInt("rawOffset"));
        assertEquals("+09:00", city.getString("destinationOffset"));
    }

    @Test
    public void answersWithAnErrorBeforeTheAppHasItsContext() throws Exception {
        // A wrapper with no base context whose getApplicationContext returns null.
        WmeBundleFactory.init(new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return null;
            }
        });
        List<String> answers = new ArrayList<>();
        try {
            assertTrue(MsiApiManager.invoke("getCityInfo", new MsiContext(answers::add)));
        } finally {
            // Restores the real application even if invoke throws, so later tests are not left
            // with the null context.
            WmeBundleFactory.init(RuntimeEnvironment.getApplication());
        }
        // Exactly one answer, so the error path does not also send a success.
        assertEquals(1, answers.size());
        assertEquals("cityManager is null", new JSONObject(answers.get(0)).getString("msg"));
    }
}
