package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

/** downloadImage: the host fetches the image at url and answers with the file it saved. */
public class ImageDownloadCommand extends JsAbstractNativeCommand {

    @Override
    public Object onExecute(g result) {
        ImageDownloadData data = null;
        try {
            data = new Gson().fromJson(message.b_3, ImageDownloadData.class);
        } catch (Exception e) {
        }
        result.b_3 = 10;
        result.c = message.f;
        return data;
    }

    public interface ImageDownloadListener {
        void onImageDownload(ImageDownloadData data, ImageDownloadNotifier notifier);
    }

    public interface ImageDownloadNotifier {
        void notify(ImageDownloadResponse response);
    }

    public static class ImageDownloadData {
        public String url;
    }

    /** status 0 with the saved file's path in data, or 1 with the cause in message. */
    public static class ImageDownloadResponse {
        public int status;
        public String message;
        public String data;
    }
}
