package com.meituan.mmp.lib;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the library's container pages: a FragmentActivity, so the pages can hold fragments.
 */
public class LifecycleActivity extends FragmentActivity {
}
