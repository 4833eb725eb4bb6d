/*
 * A status banner for image-selection verification. It inflates a layout holding a status icon, a
 * text line and a background container, and setState switches all three together between the
 * success, warning and error looks. The one-argument setState picks a fixed Chinese message for
 * each state and forwards it to the two-argument form, which does the styling.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

/**
 * 图片选择验证的状态提示条
 */
public class NewImgSelectionVerifyStateView extends FrameLayout {

    public static ChangeQuickRedirect redirectTarget;
    /**
     * Found in the inflated layout by the constructor. Each view is null-checked in setState, so
     * if the layout lacks one of these ids, only that view's update is skipped.
     */
    public RelativeLayout bannerLayout;
    public BaseImageView statusImage;
    public BaseTextView statusText;

    /**
     * The accepted state codes; with any other value, setState changes nothing.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_WARNING = 1;
    public static final int STATE_ERROR = 2;

    static {
        com.meituan.android.paladin.b.a("c81a6120e1e49f9de97c9e55c79ce75a");
    }

    public NewImgSelectionVerifyStateView(@NonNull Context context) {
        this(context, null);
    }

    public NewImgSelectionVerifyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewImgSelectionVerifyStateView(@NonNull Context context, @Nullable
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When PatchProxy reports a redirect, the call goes to accessDispatch and the inflation
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectTarget, false, "ed718989ce24b92dc602f1c4e5de2956", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectTarget, false, "ed718989ce24b92dc602f1c4e5de2956");
        } else {
            // Inflating with attachToRoot set to true adds the layout's children to this
            // FrameLayout. The returned view is therefore this view, and the lookups search its
            // new children.
            View contentView = LayoutInflater.from(context).inflate(com.meituan.android.paladin.b.a(R.layout.yoda_new_img_selection_caption_layout), this, true);
            statusImage = (BaseImageView) contentView.findViewById(R.id.img_verify_states);
            statusText = (BaseTextView) contentView.findViewById(R.id.tv_verify_states);
            bannerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_states_banner);
        }
    }

    private void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectTarget, false, "ed718989ce24b92dc602f1c4e5de2956", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectTarget, false, "ed718989ce24b92dc602f1c4e5de2956");
        } else {
            View contentView = LayoutInflater.from(context).inflate(com.meituan.android.paladin.b.a(R.layout.yoda_new_img_selection_caption_layout), this, true);
            statusImage = (BaseImageView) contentView.findViewById(R.id.img_verify_states);
            statusText = (BaseTextView) contentView.findViewById(R.id.tv_verify_states);
            bannerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_states_banner);
        }
    }

    public void setState(int state) {
        // The messages read: success 'verification passed', warning 'refreshing too often, please
        // retry later', error 'verification failed, please retry later'. With an unknown state,
        // info stays null and the forwarded call changes nothing.
        String info = null;
        switch (state) {
            case STATE_SUCCESS:
                info = "验证通过";
                break;
            case STATE_WARNING:
                info = "刷新频繁, 请稍后重试";
                break;
            case STATE_ERROR:
                info = "验证失败, 请稍后重试";
                break;
        }
        setState(state, info);
    }

    public void setState(int state, String text) {
        if (PatchProxy.isSupport(new Object[]{state, text}, this, redirectTarget, false, "a59c84d9dfb506ad72592cc6999ee15e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state, text}, this, redirectTarget, false, "a59c84d9dfb506ad72592cc6999ee15e");
        } else {
            // Each case sets the text colour, the status icon and the banner background from the
            // resource set for its state. The given text is set as it is, even when it is null.
            switch (state) {
                case STATE_SUCCESS:
                    if (statusText != null) {
                        statusText.setText(text);
                        statusText.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_success));
                    }
                    if (statusImage != null) {
                        statusImage.setImageDrawable(getContext().getResources().getDrawable(com.meituan.android.paladin.b.a(R.drawable.yoda_verify_status_success)));
                    }
                    if (null != bannerLayout) {
                        bannerLayout.setBackgroundResource(com.meituan.android.paladin.b.a(R.drawable.yoda_new_img_selection_state_success));
                    }
                    break;
                case STATE_WARNING:
                    if (statusText != null) {
                        statusText.setText(text);
                        statusText.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_warning));
                    }
                    if (statusImage != null) {
                        statusImage.setImageDrawable(getContext().getResources().getDrawable(com.meituan.android.paladin.b.a(R.drawable.yoda_verify_status_warning)));
                    }
                    if (null != bannerLayout) {
                        bannerLayout.setBackgroundResource(com.meituan.android.paladin.b.a(R.drawable.yoda_new_img_selection_state_warning));
                    }
                    break;
                case STATE_ERROR:
                    if (statusText != null) {
                        statusText.setText(text);
                        statusText.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_error));
                    }
                    if (statusImage != null) {
                        statusImage.setImageDrawable(getContext().getResources().getDrawable(com.meituan.android.paladin.b.a(R.drawable.yoda_verify_status_error)));
                    }
                    if (null != bannerLayout) {
                        bannerLayout.setBackgroundResource(com.meituan.android.paladin.b.a(R.drawable.yoda_new_img_selection_state_error));
                    }
                    break;
            }
        }
    }
}
