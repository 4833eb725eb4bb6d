/*
 * Builds a serializable record of one hand-price discount activity from a JSON object, holding its
 * type, display name and reduction amount. The fromJson factory is the only way this code fills
 * the fields. It first gives a PatchProxy redirect the chance to handle the call, then returns
 * null for null input, and otherwise reads three keys leniently.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONObject;

public class HandPriceDiscountDetail implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String activityName;
    public double activityReduce;
    public int activityType;

    static {
        Paladin.record(-8939797380534397451L);
    }

    public static HandPriceDiscountDetail fromJson(JSONObject json) {
        Object[] params = {json};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect, its result replaces the whole body below, including
        // the null check.
        if (PatchProxy.isSupport(params, null, redirect, true, "fdcb60a4b9656e8d23c8c2c145a63ee6", 4611686018427387904L)) {
            return (HandPriceDiscountDetail) PatchProxy.accessDispatch(params, null, redirect, true, "fdcb60a4b9656e8d23c8c2c145a63ee6");
        } else if (json == null) {
            return null;
        } else {
            HandPriceDiscountDetail handPriceDiscountDetail = new HandPriceDiscountDetail();
            // The opt getters never throw on absent keys: a missing type becomes 0, a missing name
            // "", and a missing reduction NaN rather than 0.
            handPriceDiscountDetail.activityType = json.optInt("activityType");
            handPriceDiscountDetail.activityName = json.optString("activityName");
            handPriceDiscountDetail.activityReduce = json.optDouble("activityReduce");
            return handPriceDiscountDetail;
        }
    }
}
