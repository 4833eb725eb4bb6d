package com.meituan.peacock;

import android.content.Context;
import android.graphics.Typeface;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.enterprise.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The peacock theme (res/raw/pck_theme.json): for each widget, named by its style's @PckName, its
 * alphas when enabled and disabled and its style classes. A widget's pClass names classes, split by
 * spaces: its style is the "default" class with each named class over it, in order; a name the theme
 * does not hold changes nothing. The icon font is the system's.
 */
public final class PckManager {
    private static volatile PckManager instance;

    private final JsonObject theme;
    public Typeface iconTypeface = Typeface.DEFAULT;

    private PckManager(Context context) {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.pck_theme), StandardCharsets.UTF_8)) {
            theme = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("peacock theme unreadable", e);
        }
    }

    public static PckManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PckManager.class) {
                if (instance == null) {
                    instance = new PckManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public <T> T getStyle(Class<T> styleClass, String pClass) {
        JsonObject classes = theme.getAsJsonObject(styleClass.getAnnotation(PckName.class).name()).getAsJsonObject("classes");
        JsonObject style = classes.getAsJsonObject("default").deepCopy();
        if (pClass != null) {
            for (String name : pClass.trim().split("\\s+")) {
                JsonObject overlay = classes.getAsJsonObject(name);
                if (overlay != null && !name.equals("default")) {
                    for (Map.Entry<String, JsonElement> value : overlay.entrySet()) {
                        style.add(value.getKey(), value.getValue());
                    }
                }
            }
        }
        return new Gson().fromJson(style, styleClass);
    }

    public float getEnabledAlpha(String themeName) {
        return theme.getAsJsonObject(themeName).get("enabledAlpha").getAsFloat();
    }

    public float getDisabledAlpha(String themeName) {
        return theme.getAsJsonObject(themeName).get("disabledAlpha").getAsFloat();
    }
}
