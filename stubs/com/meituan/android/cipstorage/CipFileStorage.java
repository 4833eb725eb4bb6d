/*
 * Stand-in for the storage library's file store (com.meituan.android.cipstorage): a channel's file
 * is <files dir>/<channel>/<name> of the given context.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import java.io.File;

public final class CipFileStorage {
    private CipFileStorage() {
    }

    public static File getFile(Context context, String channel, String name, StorageConfig config) {
        return new File(new File(context.getFilesDir(), channel), name);
    }
}
