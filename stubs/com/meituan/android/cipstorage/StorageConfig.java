/* Stand-in for the storage library's storage options (com.meituan.android.cipstorage): only the default exists. */
package com.meituan.android.cipstorage;

public final class StorageConfig {
    public static final StorageConfig DEFAULT = new StorageConfig();

    private StorageConfig() {
    }
}
