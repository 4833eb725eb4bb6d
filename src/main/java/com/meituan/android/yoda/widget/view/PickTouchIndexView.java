/*
 * A marker that shows a number in image-selection verification. It inflates a layout containing
 * one text view and shows the stored index there, starting at 0.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

/**
 * 图片点选的序号标记
 */
public class PickTouchIndexView extends FrameLayout {

    public static ChangeQuickRedirect redirectTarget;

    /**
     * The last index given to setIndex; it is written only after the text has been updated.
     */
    public int index;
    public BaseTextView indexText;

    static {
        com.meituan.android.paladin.b.a("c9c96a9f755e5823154da520c711a477");
    }

    public PickTouchIndexView(@NonNull Context context) {
        this(context, null);
    }

    public PickTouchIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickTouchIndexView(@NonNull Context context, @Nullable
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this view. setIndex must come after the lookup because it
        // writes to indexText.
        View view = LayoutInflater.from(context).inflate(com.meituan.android.paladin.b.a(R.layout.yoda_widget_touch_index_view_layout), this, true);
        indexText = (BaseTextView) view.findViewById(R.id.tv_img_picker_index);
        setIndex(0);
    }

    private int getIndex() {
        return index;
    }

    /**
     * Shows the number as plain decimal text, for example 3 becomes "3". There is no range check,
     * so zero and negative numbers are shown too. When PatchProxy redirects the call, this method
     * changes neither the text nor the field.
     */
    public void setIndex(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, redirectTarget, false, "3d2a14989d93492a68d83bb828f2aa3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, redirectTarget, false, "3d2a14989d93492a68d83bb828f2aa3f");
        } else {
            indexText.setText(String.valueOf(index));
            this.index = index;
        }
    }
}
