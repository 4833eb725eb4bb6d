package com.meituan.mmp.dev.devtools;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the version of the running mini program and, for a preview, its description as a list of
 * "key: value" lines.
 */
public class DescriptionDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final LinearLayout contentLayout;
    public final ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final List<Map<String, String>> descriptionItems = new ArrayList<>();

    public DescriptionDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mmp_description_dialog);
        ((TextView) findViewById(R.id.description_title)).setText(title);
        contentLayout = findViewById(R.id.description_content);
    }

    /**
     * One item a line; the key ends at the first ':', and a line without one is all key.
     */
    public void setDescription(String description) {
        descriptionItems.clear();
        if (description == null) {
            return;
        }
        for (String line : description.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int colon = line.indexOf(':');
            Map<String, String> item = new HashMap<>();
            item.put("description_key", (colon < 0 ? line : line.substring(0, colon)).trim());
            item.put("description_value", colon < 0 ? "" : line.substring(colon + 1).trim());
            descriptionItems.add(item);
        }
    }
}
