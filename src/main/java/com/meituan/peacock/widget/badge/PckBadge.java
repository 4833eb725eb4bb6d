/*
 * Turns a TextView into a badge styled from XML: the constructor reads pClass, pText and
 * pBadgeMax, asks PckManager for the BadgeStyle of that class, and then draws either a round dot
 * when no text is given or a pill-shaped label whose numeric text is capped. Styling only happens
 * when attributes are present, and setPText later changes the text alone.
 */
package com.meituan.peacock.widget.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meituan.peacock.PckManager;
import com.meituan.peacock.utils.PckUtils;
import com.sankuai.meituan.enterprise.R;

public class PckBadge extends TextView {

  public PckBadge(Context context, AttributeSet attrs) {
    super(context, attrs);

    applyAttributes(context, attrs);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      // The getString and getInt indexes below follow the order of this array, so reordering it
      // changes which attribute each read returns.
      TypedArray typedArray = context.obtainStyledAttributes(attrs,
          new int[] {R.attr.pClass, R.attr.pText, R.attr.pBadgeMax});
      try {
        String clazz = typedArray.getString(0);
        String text = typedArray.getString(1);
        int maxValue = typedArray.getInt(2, Integer.MAX_VALUE);

        PckManager manager = PckManager.getInstance(context);
        BadgeStyle style = manager.getStyle(BadgeStyle.class, clazz);
        if (TextUtils.isEmpty(text)) {
          // without text the badge is drawn as a round dot
          int badgeDotSize = (int) PckUtils.dpToPx(context, (int) style.dotSize);
          this.setWidth(badgeDotSize);
          this.setHeight(badgeDotSize);

          GradientDrawable normalDrawable = new GradientDrawable();
          normalDrawable.setColor(PckUtils.parseColor(style.backgroundColor));
          // A radius of half the side makes the square a circle; integer division rounds down, so
          // a 9px dot gets a radius of 4.
          normalDrawable.setCornerRadius(badgeDotSize / 2);
          this.setBackground(normalDrawable);
        } else {
          // Only the height is fixed; the width grows with the text plus horizontal padding, and
          // half-height corners give rounded ends.
          int badgeSize = (int) PckUtils.dpToPx(context, (int) style.height);
          this.setHeight(badgeSize);
          this.setGravity(Gravity.CENTER);
          int paddingHorizontal = (int) PckUtils.dpToPx(context, (int) style.paddingHorizontal);
          this.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
          this.setTextSize(style.textSize);
          this.setTextColor(PckUtils.parseColor(style.textColor));

          GradientDrawable normalDrawable = new GradientDrawable();
          normalDrawable.setColor(PckUtils.parseColor(style.backgroundColor));
          normalDrawable.setCornerRadius(badgeSize / 2);
          this.setBackground(normalDrawable);

          // numbers above the maximum are shown as "max+"
          try {
            // Non-numeric text such as "new" throws here and is shown unchanged by the empty
            // catch.
            int num = Integer.parseInt(text);
            // Without pBadgeMax any number shows as it is; with max 99, "120" shows "99+".
            if (maxValue < num) {
              text = maxValue + "+";
            }
          } catch (Exception ignored) {}
          this.setText(text);
        }
      } finally {
        typedArray.recycle();
      }
    }
  }

  /**
   * Sets the text directly, without the max cap or any switch between the dot and pill shapes.
   */
  public void setPText(String pText) {
    this.setText(pText);
  }
}
