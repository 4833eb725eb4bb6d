package com.sankuai.wme.launcher.config;

import android.app.Application;

/**
 * A start-up task of the app: its priority, its delay in milliseconds (-1: none), its name, and the
 * work it does once the application is there.
 */
public abstract class LauncherConfig {

    public abstract int getPriority();

    public abstract int getDelay();

    public abstract String getTaskName();

    public abstract void execute(Application app);
}
