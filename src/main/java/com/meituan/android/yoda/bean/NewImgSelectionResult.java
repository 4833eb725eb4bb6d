package com.meituan.android.yoda.bean;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

/**
 * The picture of the image-selection check: items holds the picture (and for types 1 and 3 a
 * caption picture) as base64 or data URLs, hint how the picture was cut up, cn how many points
 * to pick.
 */
public class NewImgSelectionResult {
    public int type;
    public List<String> items;
    public int[] hint;
    public String message;
    public int cn;

    /** Reads the answer's data; throws when it does not hold a picture. */
    public static NewImgSelectionResult parse(YodaResult result, String requestCode) {
        Gson gson = new Gson();
        NewImgSelectionResult parsed = gson.fromJson(gson.toJsonTree(result.data), NewImgSelectionResult.class);
        if (parsed == null || parsed.items == null || parsed.items.isEmpty()) {
            Log.w("NewImgSelectionResult", "no picture for " + requestCode + ": " + result);
            throw new IllegalArgumentException("no picture");
        }
        return parsed;
    }
}
