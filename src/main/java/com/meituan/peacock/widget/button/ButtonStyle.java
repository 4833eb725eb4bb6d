package com.meituan.peacock.widget.button;

import com.meituan.peacock.PckName;

/**
 * A button's style in the peacock theme; sizes in dp, text in sp.
 */
@PckName(name = "button")
public class ButtonStyle {
    public float width;
    public float height;
    public float textSize;
    public float borderWidth;
    public float borderRadius;
    public float alpha;
    public String textColor;
    public String enabledColor;
    public String borderEnabledColor;
}
