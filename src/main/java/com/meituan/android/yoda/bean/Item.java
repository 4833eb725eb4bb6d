package com.meituan.android.yoda.bean;

/** One deal of the purchase-history step. */
public class Item {
    public String imageUrl;
    public String dealid;
    public String couponTitle;
}
