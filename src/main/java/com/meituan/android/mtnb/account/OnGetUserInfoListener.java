package com.meituan.android.mtnb.account;

/** Gives the signed-in user, or null when nobody is signed in. */
public interface OnGetUserInfoListener {
    AbstractLoginCommand.UserInfoResponse onGetUserInfo();
}
