/*
 * Builds a borderless button whose size, text, colors, border and corner radius come from the
 * ButtonStyle that PckManager returns for the pClass attribute. The background is a state list
 * that swaps the bordered fill for a translucent dark fill while pressed. Alpha comes from two
 * places: the style's alpha at setup, and theme-wide enabled and disabled alphas read once in
 * applyAttributes and reapplied by setEnabled. A class name containing "disabled" turns the button
 * off when it is created.
 */
package com.meituan.peacock.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.meituan.peacock.PckManager;
import com.meituan.peacock.PckName;
import com.meituan.peacock.utils.PckUtils;
import com.sankuai.meituan.enterprise.R;

public class PckButton extends Button {

  public static final String DISABLED = "disabled";
  /**
   * Both alphas stay 0 when attrs is null, so setEnabled would then make the button fully
   * transparent.
   */
  public float enabledAlpha;
  public float disabledAlpha;

  public PckButton(Context context, AttributeSet attrs) {
    super(context, attrs, android.R.attr.borderlessButtonStyle);

    applyAttributes(context, attrs);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      // Only index 0, the class name, is read from this array.
      TypedArray typedArray = context.obtainStyledAttributes(attrs,
          new int[] {R.attr.pClass, R.attr.pText, R.attr.pBadgeMax});
      try {
        String clazz = typedArray.getString(0);

        PckManager manager = PckManager.getInstance(context);
        ButtonStyle style = manager.getStyle(ButtonStyle.class, clazz);

        // get default alpha for different states
        String themeName = ButtonStyle.class.getAnnotation(PckName.class).name();
        enabledAlpha = manager.getEnabledAlpha(themeName);
        disabledAlpha = manager.getDisabledAlpha(themeName);

        // The pixel values are written back into style.width and style.height, replacing the dp
        // values on that object.
        style.width = PckUtils.dpToPx(context, (int) style.width);
        style.height = PckUtils.dpToPx(context, (int) style.height);
        this.setWidth((int) style.width);
        this.setHeight((int) style.height);
        this.setGravity(Gravity.CENTER);
        this.setPadding(0, 0, 0, 0);
        this.setTextSize(style.textSize);
        this.setTextColor(PckUtils.parseColor(style.textColor));

        // normal drawable
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(PckUtils.parseColor(style.enabledColor));
        normalDrawable.setStroke((int) PckUtils.dpToPx(context, (int) style.borderWidth),
            PckUtils.parseColor(style.borderEnabledColor));
        normalDrawable.setCornerRadius(PckUtils.dpToPx(context, (int) style.borderRadius));

        // pressed drawable
        GradientDrawable pressedDrawable = new GradientDrawable();
        // ARGB black at alpha 0x33 (about 20%); this drawable has no stroke, so the border
        // disappears while pressed.
        pressedDrawable.setColor(0x33000000);
        pressedDrawable.setCornerRadius(PckUtils.dpToPx(context, (int) style.borderRadius));

        // button background drawable
        StateListDrawable backgroundDrawable = new StateListDrawable();
        backgroundDrawable.addState(new int[] {-android.R.attr.state_pressed}, normalDrawable);
        backgroundDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        this.setBackground(backgroundDrawable);

        // An enabled button keeps style.alpha until setEnabled is called; a disabled class
        // replaces it at once with disabledAlpha below.
        this.setAlpha(style.alpha);

        // The match is on a substring, so a class such as "primary-disabled" also disables the
        // button.
        if (!TextUtils.isEmpty(clazz) && clazz.contains(DISABLED)) {
          this.setEnabled(false);
        }
      } finally {
        typedArray.recycle();
      }
    }
  }

  /**
   * Any call replaces the current alpha with the theme's enabled or disabled alpha, discarding
   * style.alpha.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled) {
      setAlpha(enabledAlpha);
    } else {
      setAlpha(disabledAlpha);
    }
  }
}
