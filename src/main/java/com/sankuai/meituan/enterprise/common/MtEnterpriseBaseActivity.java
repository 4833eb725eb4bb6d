package com.sankuai.meituan.enterprise.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.sankuai.wme.common.WmeBundleFactory;

/**
 * The app's pages: they keep the application context for the parts of the app that have no page at
 * hand, tag their network requests, and show a progress dialog while one runs.
 */
public class MtEnterpriseBaseActivity extends Activity {

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WmeBundleFactory.init(this);
    }

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    /** The tag of this page's network requests. */
    public String getNetWorkTag() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
