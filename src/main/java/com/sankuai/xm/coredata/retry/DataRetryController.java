/*
 * Schedules resends of DataMessage objects on the inherited DataRetryImpl timers and sends the
 * timer callbacks back to a DataMessageProcessor. addTimer, getDataMessage and removeTimer all
 * build the same key, "data:" plus the message uuid, so a message added with uuid "abc" is found
 * and cancelled under "data:abc". The constructor registers this object as its own retry listener,
 * so DataRetryImpl's callbacks arrive at onRetry, which resends, and onTimeout, which reports a
 * result. Each method first lets PatchProxy take the call when it reports support, and otherwise
 * runs its own body.
 */
package com.sankuai.xm.coredata.retry;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.processor.DataMessageProcessor;
import com.sankuai.xm.login.net.taskqueue.DataRetryImpl;

public class DataRetryController extends DataRetryImpl implements DataRetryImpl.IRetryListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of both retry callbacks; set once in the constructor.
     */
    public DataMessageProcessor   mDataMessageProcessor;

    static {
        Paladin.record(-1114491707418587783L);
    }

    /**
     * Assigns the processor before registerListener, so a callback that arrives right after
     * registration already finds mDataMessageProcessor set.
     */
    public DataRetryController(DataMessageProcessor dataMessageProcessor){
        mDataMessageProcessor = dataMessageProcessor;
        registerListener(this);
    }

    /**
     * Wraps the message in a RetryInfo keyed by its uuid and passes it to the inherited
     * addTimer(RetryInfo); a null message is ignored.
     */
    public void addTimer(DataMessage dataMessage) {
        Object[] objArr = {dataMessage};
        ChangeQuickRedirect changeQuickRedirect = DataRetryController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2641eec04b30ed06ab22990406c95585", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2641eec04b30ed06ab22990406c95585");
        } else if (dataMessage != null) {
            DataRetryImpl.RetryInfo retryInfo = new DataRetryImpl.RetryInfo();
            retryInfo.key = "data:" + dataMessage.getMsgUuid();
            retryInfo.obj = dataMessage;
            // Interval 30000 with both retry counters at 0; how these drive scheduling is decided
            // by DataRetryImpl.
            retryInfo.interval = 30000L;
            retryInfo.curRetries = 0;
            retryInfo.totalRetries = 0;
            addTimer(retryInfo);
        }
    }

    /**
     * Returns the message stored under "data:" + uuid, or null when the uuid is empty, no entry
     * exists, or the stored object is not a DataMessage, which also covers a null obj.
     */
    public DataMessage getDataMessage(String uuid) {
        Object[] objArr = {uuid};
        ChangeQuickRedirect changeQuickRedirect = DataRetryController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "234908f623b8fe8761f271492d068afc", 6917529027641081856L)) {
            return (DataMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "234908f623b8fe8761f271492d068afc");
        } else if (TextUtils.isEmpty(uuid)) {
            return null;
        } else {
            RetryInfo retryInfo = getRetryInfo("data:" + uuid);
            if (retryInfo == null) {
                return null;
            }
            if (!(retryInfo.obj instanceof DataMessage)) {
                return null;
            }
            return (DataMessage) retryInfo.obj;
        }
    }

    /**
     * Cancels the entry under the same "data:" + uuid key that addTimer used; null is ignored.
     */
    public void removeTimer(DataMessage dataMessage) {
        Object[] objArr = {dataMessage};
        ChangeQuickRedirect changeQuickRedirect = DataRetryController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "34886097118a33594213d17cce518af9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "34886097118a33594213d17cce518af9");
        } else if (dataMessage != null) {
            removeTimer("data:" + dataMessage.getMsgUuid());
        }
    }

    /**
     * Sends the message again through the processor each time this fires; objects that are not
     * DataMessage are ignored.
     */
    @Override
    public void onRetry(String key, Object obj) {
        Object[] objArr = {key, obj};
        ChangeQuickRedirect changeQuickRedirect = DataRetryController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79799f9f8d7558941ff21661ec8182bf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79799f9f8d7558941ff21661ec8182bf");
        } else if (obj instanceof DataMessage) {
            DataMessage dataMessage = (DataMessage) obj;
            mDataMessageProcessor.sendDataMessage(dataMessage);
        }
    }

    /**
     * Passes code 10020, the uuid, 0 and the message's cts to the processor's result handler
     * instead of sending again.
     */
    @Override
    public void onTimeout(String key, Object obj) {
        Object[] objArr = {key, obj};
        ChangeQuickRedirect changeQuickRedirect = DataRetryController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "02ec7b5ba00a4d7d61c76a6cd10a998a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02ec7b5ba00a4d7d61c76a6cd10a998a");
        } else if (obj instanceof DataMessage) {
            DataMessage dataMessage = (DataMessage) obj;
            mDataMessageProcessor.onSendDataMessageResult(10020, dataMessage.getMsgUuid(), 0L, dataMessage.getCts());
        }
    }
}
