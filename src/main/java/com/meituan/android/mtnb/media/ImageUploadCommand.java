/*
 * Implements the native side of uploadImage. onExecute parses the request's JSON into
 * ImageUploadData and marks the result as success with the request id. The nested listener and
 * notifier interfaces define how an upload is handed off and how its outcome comes back, and the
 * response, info and data classes are the shapes exchanged. ImageUploadResponseHandler in this
 * package reads ImageUploadData out of a result's d field and sends ImageUploadResponse objects
 * back to the page.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 描述: uploadImage 实现
 */
public class ImageUploadCommand extends JsAbstractNativeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("b9addf190c8ac5b4bf1d66db595b1c82");
    }

    @Override
    public Object onExecute(g result) {

        result.b_3 = 11;

        ImageUploadData data = null;
        try {
            Gson gson = new Gson();
            // message is the inherited request, and Gson parses its b_3 text, so
            // {"localIds":["a","b"]} yields an ImageUploadData with two local ids.
            data = gson.fromJson(message.b_3, ImageUploadData.class);
        } catch (Exception e) {

        }

        // A parse failure is swallowed and leaves data null, yet the code is still set to 10 here,
        // with the id taken from message.f.
        result.b_3 = 10;
        result.c = message.f;
        return data;
    }

    /**
     * Implemented by whatever performs the upload; the page is answered only when it calls notify
     * on the notifier it is given.
     */
    public interface ImageUploadListener {
        void onImageUpload(ImageUploadData data, ImageUploadNotifier notifier);
    }

    public interface ImageUploadNotifier {
        void notify(ImageUploadResponse response);
    }

    /**
     * The reply sent back to the page: a status, a message text and the uploaded photo details.
     */
    public static class ImageUploadResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public ImageUploadInfoResponse data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ImageUploadInfoResponse getData() {
            return data;
        }

        public void setData(ImageUploadInfoResponse data) {
            this.data = data;
        }
    }

    public static class ImageUploadInfoResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<ImageUploadInfo> photoInfos;

        public List<ImageUploadInfo> getPhotoInfos() {
            return photoInfos;
        }

        public void setPhotoInfos(List<ImageUploadInfo> photoInfos) {
            this.photoInfos = photoInfos;
        }
    }

    /**
     * Describes one uploaded image: the localId it came from, its width and height, and its
     * picKey.
     */
    public static class ImageUploadInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String localId;
        public int width;
        public int height;
        public String picKey;

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getPicKey() {
            return picKey;
        }

        public void setPicKey(String picKey) {
            this.picKey = picKey;
        }
    }

    public static class ImageUploadData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> localIds;

        public List<String> getLocalIds() {
            return localIds;
        }

        public void setLocalIds(List<String> localIds) {
            this.localIds = localIds;
        }
    }
}
