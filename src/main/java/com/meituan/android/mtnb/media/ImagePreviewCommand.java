/*
 * Parses the page's previewImage arguments from JSON into ImagePreviewData, which onExecute
 * returns; ImagePreviewListener takes only that data and has no notifier through which to answer
 * the page.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

import java.util.List;

/** previewImage: the host shows the image at current, among urls. */
public class ImagePreviewCommand extends JsAbstractNativeCommand {

    @Override
    public Object onExecute(g result) {
        ImagePreviewData data = null;
        try {
            // A parse failure is swallowed and leaves data null, and that null is what the command
            // returns.
            data = new Gson().fromJson(message.b_3, ImagePreviewData.class);
        } catch (Exception e) {
        }
        result.b_3 = 10;
        return data;
    }

    public interface ImagePreviewListener {
        void onImagePreview(ImagePreviewData data);
    }

    public static class ImagePreviewData {
        public String current;
        public List<String> urls;
    }
}
