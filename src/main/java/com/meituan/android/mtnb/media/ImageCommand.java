package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

import java.util.List;

/** chooseImage: the host lets the user pick images and answers with their local ids. */
public class ImageCommand extends JsAbstractNativeCommand {

    @Override
    public Object onExecute(g result) {
        ImageData data = null;
        try {
            data = new Gson().fromJson(message.b_3, ImageData.class);
        } catch (Exception e) {
        }
        result.b_3 = 10;
        result.c = message.f;
        return data;
    }

    public interface ViewListener {
        void onImage(ImageData data, Listener listener);
    }

    public interface Listener {
        void onImageResult(ImageResponse response);
    }

    /** How many images the page wants. */
    public static class ImageData {
        public int count;
    }

    public static class ImageResponse {
        public int status;
        public String message;
        public List<String> localIds;
    }
}
