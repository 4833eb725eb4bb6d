package com.meituan.android.yoda.interfaces;

/** The enter key on an input whose cells are all filled. */
public interface OnCompleteListener {
    void onComplete();
}
