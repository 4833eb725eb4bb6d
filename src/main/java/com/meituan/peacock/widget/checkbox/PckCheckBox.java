/*
 * Builds a checkbox from an inflated layout that holds an icon-font TextView and a label TextView,
 * styled by the CheckBoxStyle that PckManager returns for the pClass attribute. applyAttributes
 * must run before anything touches the views: it stores the style, inflates and styles the
 * children, sets the enabled state and the unchecked state, and then hooks up clicks. Checked
 * state lives in the checked field. setChecked updates the icon glyph and color and notifies the
 * listener, and both clicks and toggle go through it.
 */
package com.meituan.peacock.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.peacock.PckManager;
import com.meituan.peacock.PckName;
import com.meituan.peacock.utils.PckUtils;
import com.sankuai.meituan.enterprise.R;

public class PckCheckBox extends LinearLayout implements Checkable {

  public static final String DISABLED = "disabled";
  /**
   * style, iconView and textView stay null when attrs is null, so setChecked and setText then have
   * nothing to work on.
   */
  public CheckBoxStyle style;
  public OnCheckedChangeListener listener;
  public TextView iconView;
  public TextView textView;
  public boolean checked;
  public View contentView;
  public float enabledAlpha;
  public float disabledAlpha;

  public PckCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);

    applyAttributes(context, attrs);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs,
          new int[] {R.attr.pClass, R.attr.pText, R.attr.pBadgeMax});
      try {
        String clazz = typedArray.getString(0);

        PckManager manager = PckManager.getInstance(context);
        style = manager.getStyle(CheckBoxStyle.class, clazz);

        // get default alpha for different states
        String themeName = CheckBoxStyle.class.getAnnotation(PckName.class).name();
        enabledAlpha = manager.getEnabledAlpha(themeName);
        disabledAlpha = manager.getDisabledAlpha(themeName);

        // inflate layout
        inflateLayout(context);

        if (!TextUtils.isEmpty(clazz) && clazz.contains(DISABLED)) {
          this.setEnabled(false);
        } else {
          this.setEnabled(true);
        }

        // No listener can be set yet at this point, so this initial reset fires no callback.
        this.setChecked(false);

        // Index 1 is pText, the label text.
        this.setText(typedArray.getString(1));

        // Clicks flip the state only while the view is enabled.
        this.setOnClickListener(this::onViewClicked);
      } finally {
        typedArray.recycle();
      }
    }
  }

  @Override
  public void toggle() {
    // Unlike a click, toggle ignores the enabled state.
    setChecked(!checked);
  }

  private void onViewClicked(View view) {
    if (isEnabled()) {
      checked = !checked;
      setChecked(checked);
    }
  }

  private void inflateLayout(Context context) {
    // With attachToRoot true, inflate returns the root itself, so contentView is this layout. Its
    // background and alpha below therefore apply to the whole checkbox, and setEnabled later
    // replaces that alpha.
    contentView = LayoutInflater.from(context).inflate(R.layout.pck_layout_checkbox, this, true);

    iconView = contentView.findViewById(R.id.pck_checkbox_icon);
    textView = contentView.findViewById(R.id.pck_checkbox_text);

    iconView.setTextSize(style.textSize);
    iconView.setTextColor(PckUtils.parseColor(style.iconColor));
    // The manager's icon typeface makes the glyph strings set in setChecked render as icons.
    iconView.setTypeface(PckManager.getInstance(context).iconTypeface);

    textView.setTextSize(style.textSize);
    textView.setTextColor(PckUtils.parseColor(style.textColor));

    contentView.setBackgroundColor(PckUtils.parseColor(style.backgroundColor));
    contentView.setAlpha(style.alpha);
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    this.listener = listener;
  }

  private String getText() {
    return textView.getText().toString();
  }

  public void setText(String pText) {
    textView.setText(pText);
  }

  public interface OnCheckedChangeListener {

    /**
     * Called on every setChecked, including programmatic calls and calls that do not change the
     * value.
     */
    void onCheckedChanged(PckCheckBox checkBox, boolean checked);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled) {
      setAlpha(enabledAlpha);
    } else {
      setAlpha(disabledAlpha);
    }
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;

    // Each state sets both the glyph resource and its color, so switching back fully restores the
    // unchecked look.
    if (this.checked) {
      iconView.setTextColor(PckUtils.parseColor(style.checkedColor));
      iconView.setText(R.string.pck_icon_success);
    } else {
      iconView.setTextColor(PckUtils.parseColor(style.iconColor));
      iconView.setText(R.string.pck_icon_checkbox_default);
    }

    if (listener != null) {
      listener.onCheckedChanged(this, this.checked);
    }
  }
}
