/*
 * Checks that HandPriceDiscountDetail.fromJson copies the activity type, name and reduce amount
 * from a JSON object and falls back to defaults for missing keys: 0 for the type, an empty name
 * and NaN for the amount. A null object gives null instead of a detail.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandPriceDiscountDetailTest {

    @Test
    public void parsedFromJsonWithMissingKeysAsDefaults() throws Exception {
        HandPriceDiscountDetail detail = HandPriceDiscountDetail.fromJson(
                new JSONObject("{\"activityType\":2,\"activityName\":\"满减\",\"activityReduce\":3.5}"));
        assertEquals(2, detail.activityType);
        assertEquals("满减", detail.activityName);
        assertEquals(3.5, detail.activityReduce, 0);

        HandPriceDiscountDetail empty = HandPriceDiscountDetail.fromJson(new JSONObject());
        assertEquals(0, empty.activityType);
        assertEquals("", empty.activityName);
        // NaN never equals itself, so the missing amount is checked with isNaN rather than
        // assertEquals.
        assertTrue(Double.isNaN(empty.activityReduce));
        assertNull(HandPriceDiscountDetail.fromJson(null));
    }
}
