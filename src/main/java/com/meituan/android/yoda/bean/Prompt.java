package com.meituan.android.yoda.bean;

/**
 * The "prompt" of an info answer: what a step shows before the user answers (a masked name or
 * mobile, the trade to look up).
 */
public class Prompt {
    public String name;
    public String mobile;
    public String message;
    public String paytype;
    public String paydate;
    public String payno;
    public int remaincount;
    public String guideDesc;
}
