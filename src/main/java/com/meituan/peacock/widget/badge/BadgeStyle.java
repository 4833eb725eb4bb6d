package com.meituan.peacock.widget.badge;

import com.meituan.peacock.PckName;

/**
 * A badge's style in the peacock theme; sizes in dp, text in sp.
 */
@PckName(name = "badge")
public class BadgeStyle {
    public float dotSize;
    public float height;
    public float paddingHorizontal;
    public float textSize;
    public String backgroundColor;
    public String textColor;
}
