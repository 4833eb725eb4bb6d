package com.sankuai.wme.seed;

/**
 * The seed log: the app installs its uploader, app info and store here (a start-up task does), and
 * writes logs through the logger.
 */
public final class SeedManager {

    private static final SeedManager INSTANCE = new SeedManager();

    public volatile LogUploader logUploader;
    public volatile SeedAppInfo appInfo;
    public volatile LogStore logStore;
    public final SeedLogger logger = new SeedLogger(this);

    public static SeedManager getInstance() {
        return INSTANCE;
    }
}
