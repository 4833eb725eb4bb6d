package com.meituan.android.interfaces;

/**
 * A view entity the bridge hands to the page's host: the text shown (b_3) and the reply sent to the
 * page when it is clicked (c).
 */
public class b {
    public String b_3;
    public String c;
}
