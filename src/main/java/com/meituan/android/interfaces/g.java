package com.meituan.android.interfaces;

/**
 * A command's result: the state (b_3: 10 final, 11 error, 12 interim), the callback or handler id
 * (c), the payload (d) and the inner data (e).
 */
public class g {
    public int b_3;
    public String c;
    public Object d;
    public Object e;
}
