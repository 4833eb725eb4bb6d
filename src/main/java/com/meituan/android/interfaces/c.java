package com.meituan.android.interfaces;

/**
 * A message from the page: the JSON data (b_3), the module (c), the business (d), the method (e)
 * and the callback id (f).
 */
public class c {
    public String b_3;
    public String c;
    public String d;
    public String e;
    public String f;
}
