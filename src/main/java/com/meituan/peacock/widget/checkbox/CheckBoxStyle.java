package com.meituan.peacock.widget.checkbox;

import com.meituan.peacock.PckName;

/**
 * A checkbox's style in the peacock theme; text size in sp.
 */
@PckName(name = "checkbox")
public class CheckBoxStyle {
    public float textSize;
    public float alpha;
    public String iconColor;
    public String textColor;
    public String backgroundColor;
    public String checkedColor;
}
