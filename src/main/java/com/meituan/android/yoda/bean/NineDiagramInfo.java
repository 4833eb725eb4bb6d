package com.meituan.android.yoda.bean;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

/**
 * The gesture check's data: images[0] the cut-up picture and images[1] the tip picture (base64),
 * the caption around the tip, and pieceOrder (split direction, strip count, each strip's slot).
 */
public class NineDiagramInfo {
    public List<String> images;
    public String[] captions;
    public int[] pieceOrder;

    /** Null when the answer does not hold the check's data. */
    public static NineDiagramInfo parse(YodaResult result, String requestCode) {
        try {
            Gson gson = new Gson();
            NineDiagramInfo info = gson.fromJson(gson.toJsonTree(result.data), NineDiagramInfo.class);
            if (info != null && info.images != null && info.images.size() > 1 && info.captions != null
                    && info.captions.length > 1 && info.pieceOrder != null) {
                return info;
            }
        } catch (RuntimeException e) {
            Log.w("NineDiagramInfo", "unreadable data for " + requestCode, e);
        }
        return null;
    }
}
