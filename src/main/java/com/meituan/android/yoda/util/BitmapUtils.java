/*
 * Fetches row images by URL through the shared YodaNetwork client on the LOADER executor, keeps
 * them in an optional memory cache that a page opens with initCache and closes with clearCache,
 * and shows a fetched image on the main thread only if its view still wants that URL; tint and
 * toBitmap handle server pictures synchronously.
 */
package com.meituan.android.yoda.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.meituan.android.yoda.network.YodaNetwork;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;
import okhttp3.Response;

/** Pictures of the steps: base64 pictures sent by the server, and row images loaded by URL. */
public final class BitmapUtils {
    private static final ExecutorService LOADER = com.sankuai.android.jarvis.c.a("yoda-image");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Null until initCache and again after clearCache; reached only under the class lock.
     */
    private static LruCache<String, Bitmap> cache;

    private BitmapUtils() {
    }

    /** A page that loads row images opens the cache, and closes it when it goes. */
    public static synchronized void initCache() {
        if (cache == null) {
            // The limit counts bytes via sizeOf: a 500 by 500 ARGB_8888 bitmap takes 1,000,000
            // bytes, so four fit in 4,194,304 and a fifth evicts the least recently used.
            cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    public static synchronized void clearCache() {
        if (cache != null) {
            cache.evictAll();
            cache = null;
        }
    }

    private static synchronized LruCache<String, Bitmap> cache() {
        return cache;
    }

    /**
     * Shows the image in the view once loaded, unless the view has gone or been given another
     * image meanwhile (a recycled row).
     */
    public static void loadImage(String url, WeakReference<ImageView> target) {
        ImageView view = target.get();
        if (view == null) {
            return;
        }
        // The tag records the URL this view now wants; a slower load for an earlier URL then fails
        // the check below.
        view.setTag(url);
        // Removes the image a recycled row still shows.
        view.setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LruCache<String, Bitmap> images = cache();
        Bitmap cached = images != null ? images.get(url) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = fetch(url);
            MAIN.post(() -> {
                // Re-read here since the page may have closed the cache during the fetch; the
                // image is then only shown.
                LruCache<String, Bitmap> current = cache();
                if (bitmap != null && current != null) {
                    current.put(url, bitmap);
                }
                ImageView shown = target.get();
                if (bitmap != null && shown != null && url.equals(shown.getTag())) {
                    shown.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap fetch(String url) {
        try (Response response = YodaNetwork.getInstance().client().newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] bytes = response.body().bytes();
            // The body is read before the status is checked; an error status, a decoding failure
            // (null from BitmapFactory) or any exception ends in null.
            return response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        } catch (Exception e) {
            Log.w("BitmapUtils", "image not loaded: " + url, e);
            return null;
        }
    }

    /** A copy of the picture's shape, filled with one colour. */
    public static Bitmap tint(Bitmap source, int color) {
        if (source == null) {
            return null;
        }
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour, so transparent areas
        // stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }

    /** Decodes a base64 picture, with or without a "data:image/...;base64," prefix. */
    public static Bitmap toBitmap(String image) {
        String data = image;
        int comma = image.indexOf(',');
        // For "data:image/png;base64," followed by data, comma is the prefix's last index and only
        // what follows is decoded; a string without the data: start is decoded whole.
        if (image.startsWith("data:") && comma > 0) {
            data = image.substring(comma + 1);
        }
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
