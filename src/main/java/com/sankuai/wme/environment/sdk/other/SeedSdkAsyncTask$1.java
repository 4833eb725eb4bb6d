package com.sankuai.wme.environment.sdk.other;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.wmnetwork.response.BaseResponse;
import com.sankuai.wme.seed.Log;
import com.sankuai.wme.utils.LogUtil;

import java.util.List;

import rx.functions.Func1;

/**
 * Turns the upload response into the uploaded batch. It returns the captured list when code is 0,
 * and otherwise logs the failure and returns null.
 */
public final class SeedSdkAsyncTask$1 implements Func1<BaseResponse<String>, List<Log>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final List logs;

    public SeedSdkAsyncTask$1(List logs) {
        this.logs = logs;
    }

    @Override
    public final List call(BaseResponse<String> response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73f8add371d5d1e997134bb39d7817b7", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73f8add371d5d1e997134bb39d7817b7");
        } else if (response == null || response.code != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("upload log onError : code = ");
            sb.append(response == null ? "" : Integer.valueOf(response.code));
            sb.append("\t");
            // No separator follows the label, so the line reads for example "upload log onError :
            // code = 3\tmsgtimeout".
            sb.append("msg");
            sb.append(response == null ? "" : response.msg);
            LogUtil.error("SEED", sb.toString(), new Object[0]);
            return null;
        } else {
            LogUtil.info("SEED", "upload log onSuccess");
            return logs;
        }
    }
}
