package com.meituan.android.offline.file;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards each result Bundle to the stored ResultCallback.
 */
public class PatchReceiver extends ResultReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        b.a("91fa959eb044460430c97a6d0c25cf10");
    }
    public ResultCallback cb;
    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     */
    public PatchReceiver(Handler handler, ResultCallback callback) {
        // super must come first. If a hot patch takes the call, cb is left unset unless the patch
        // sets it.
        super(handler);
        if (PatchProxy.isSupport(new Object[]{handler, callback}, this, changeQuickRedirect, false, "7b43f07b380af24aa88d4441aad80963", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{handler, callback}, this, changeQuickRedirect, false, "7b43f07b380af24aa88d4441aad80963");
        } else {
            this.cb = callback;
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // With no callback, results are dropped. resultData is passed on as is and may be null.
        if (cb != null) {
            cb.onResult(resultData);
        }
    }
}
