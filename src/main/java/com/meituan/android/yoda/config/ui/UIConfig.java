package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.util.DisplayUtils;
import com.sankuai.meituan.enterprise.R;

/**
 * The look of the steps. This build ships the library's default look only: its colours come from
 * the yoda colour resources, and the steps read their theme attributes.
 */
public final class UIConfig {
    private static final UIConfig INSTANCE = new UIConfig();

    private UIConfig() {
    }

    public static UIConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultStyle() {
        return true;
    }

    public boolean useThemeAttributes() {
        return true;
    }

    public int getThemeColor() {
        return DisplayUtils.getColor(R.color.yoda_theme_color);
    }

    public int getIconColor() {
        return getThemeColor();
    }

    /** -1: no text colour of its own; the steps use theirs. */
    public int getTextColor() {
        return -1;
    }

    public int getCursorColor() {
        return DisplayUtils.getColor(R.color.yoda_default_cursor_color);
    }

    public int getFrameColor() {
        return DisplayUtils.getColor(R.color.yoda_default_frame_color);
    }

    /** Null: the layouts' own divider and close button stay. */
    public Drawable getDividerDrawable() {
        return null;
    }

    public Drawable getCloseDrawable() {
        return null;
    }
}
