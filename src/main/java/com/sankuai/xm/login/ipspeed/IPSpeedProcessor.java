/*
 * Measures how long a TCP connection takes to reach each candidate server address and stores the
 * results through IPSpeedConfig. Tests are started after login, either on a config-flush schedule
 * or on a network change. Each start must pass checks for network presence, config switches and
 * minimum intervals. On the queue thread, one speed-test link is opened per address from
 * IPSelector. mLinksMap ties link IDs to addresses, and mSpeedMap holds per-address start data;
 * socket callbacks end each test, cap the elapsed time at 10000 ms, then save and report it.
 * getSpeedList reads the stored times back as addresses ordered fastest first.
 */
package com.sankuai.xm.login.ipspeed;

import com.sankuai.xm.IMCore;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;
import com.sankuai.xm.extendwrapper.ThreadPoolWrapper;
import com.sankuai.xm.login.CoreLog;
import com.sankuai.xm.login.CoreStateManager;
import com.sankuai.xm.login.manager.lvs.Address;
import com.sankuai.xm.login.manager.lvs.IPSelector;
import com.sankuai.xm.login.net.INetLinkHandler;
import com.sankuai.xm.login.net.IPSpeedSocketQueue;
import com.sankuai.xm.login.net.mempool.heap.TiHeapByteBuffer;
import com.sankuai.xm.network.setting.EnvType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPSpeedProcessor implements INetLinkHandler {
    /**
     * Created lazily by getInstance with double-checked locking; volatile lets other threads see
     * the fully built instance.
     */
    public static volatile IPSpeedProcessor sInstance;           // 单例模式
    /**
     * Set by the first init call; later init calls only log, so environment changes after that go
     * through setEnvironment.
     */
    public volatile boolean mInit = false;                       // 防止重复Init
    public EnvType mEnvType = EnvType.ENV_RELEASE;
    /**
     * Link ID to address for speed-test links still open; every access synchronizes on the map
     * itself.
     */
    public Map<Integer, Address> mLinksMap = new HashMap<>(10);
    /**
     * Address to start data; an entry is added when an address's test begins and removed when its
     * result is taken, and every access synchronizes on the map.
     */
    public Map<Address, AddressSpeedTestInfo> mSpeedMap = new HashMap<>();
    public IPSpeedConfig mIPSpeedConfig = IPSpeedConfig.getInstance();
    public static final int SPEED_TEST_TYPE_CONFIG_FLUSH = 1;      // 配置刷新测速
    public static final int SPEED_TEST_TYPE_NET_SWITCH = 2;         // 网络切换测速

    /**
     * Snapshot of when, on which network type and from which local IP an address's test began;
     * onAddressStop compares it with the current network and reuses it for saving and reporting.
     */
    private class AddressSpeedTestInfo  {
        public long mStartTime = 0;
        public int mStartNet = -1;
        public String mStartLocalIP = "";

        public void setStartTime(long startTime) {
            mStartTime = startTime;
        }

        public long getStartTime() {
            return mStartTime;
        }

        public void setStartNet(int net) {
            mStartNet = net;
        }

        public int getStartNet() {
            return mStartNet;
        }

        public void setStartLocalIP(String ip) {
            mStartLocalIP = ip;
        }

        public String getStartLocalIP() {
            return mStartLocalIP;
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static IPSpeedProcessor getInstance() {
        if (sInstance == null) {
            synchronized (IPSpeedProcessor.class) {
                if (sInstance == null) {
                    sInstance = new IPSpeedProcessor();
                }
            }
        }
        return sInstance;
    }

    public void init(EnvType envType) {
        if (mInit) {
            CoreLog.i("IPSpeedProcessor::init repeat");
            return;
        }

        mInit = true;
        mEnvType = envType;
        // Config gets the same environment so its stored values match the one set here.
        mIPSpeedConfig.init(mEnvType);
    }

    public void setEnvironment(EnvType envType) {
        // Unlike init, this runs on every call and is not blocked by mInit.
        mEnvType = envType;
        mIPSpeedConfig.setEnvironment(envType);
    }

    public void onAddressStart(Address address) {
        CoreLog.i("IPSpeedProcessor::onAddressStart address:%s", address.toString());

        // Start data is keyed by address, so the elapsed time later covers the connect call issued
        // after this.
        putSpeedMap(address);
    }

    public void onAddressStop(Address address, boolean result) {
        CoreLog.i("IPSpeedProcessor::onAddressStop address:%s result:%b", address.toString(), result);
        // The entry is removed right after lookup, so a second callback for the same address finds
        // nothing and records no second result.
        AddressSpeedTestInfo addressSpeedTestInfo = getSpeedMap(address);
        if (addressSpeedTestInfo == null) {
            CoreLog.i("IPSpeedProcessor::onAddressStop getSpeedMap not found");
            return;
        }

        removeSpeedMap(address);

        // A result is dropped only when the network differs from the start snapshot and there is
        // no network now; a change to another working network still records it.
        if (isNetChanged(addressSpeedTestInfo) && !hasNetWork()) {
            CoreLog.i("IPSpeedProcessor::onAddressStop isNetChanged last address:%s", address.toString());
            return;
        }

        // Being in the background is only logged; the result is still saved.
        if (!CoreStateManager.isForeground()) {
            CoreLog.i("IPSpeedProcessor::onAddressStop not foreground address:%s", address.toString());
        }

        // 失败设置成10s
        long endTime = result ? System.currentTimeMillis() - addressSpeedTestInfo.getStartTime() : 10000;
        // A failure counts as 10000 ms, and a success is capped there, e.g. a 12500 ms success is
        // stored as 10000, the same as a failure.
        endTime = (endTime > 10000) ? 10000 : endTime;
        // Saved with the start network and start time so stored results can be tied to the network
        // they were measured on.
        saveIPSpeedConfig(address, addressSpeedTestInfo, endTime);
        IPSpeedStatistics.reportIPTestResult(address, result, endTime, addressSpeedTestInfo.getStartNet(),
                addressSpeedTestInfo.getStartLocalIP(), addressSpeedTestInfo.getStartTime());
    }

    public void loginSuccessSpeedTest() {
        // Both triggers run in order on the queue thread; each passes its own checks and may start
        // its own test run.
        runInThread(new Runnable() {
            @Override
            public void run() {
                CoreLog.i("IPSpeedProcessor::loginSuccessSpeedTest");
                configFlushSpeedTest();
                netSwitchSpeedTest();
            }
        });
    }

    // 配置刷新处理测速
    public void configFlushSpeedTest() {
        CoreLog.i("IPSpeedProcessor::configFlushSpeedTest");
        // Type 1 makes startIPSpeedTestByConfig apply the flush-interval check and record the
        // flush time.
        startIPSpeedTestByConfig(SPEED_TEST_TYPE_CONFIG_FLUSH);
    }

    // 网络切换处理测速
    public void netSwitchSpeedTest() {
        CoreLog.i("IPSpeedProcessor::netSwitchSpeedTest");
        // The last snapshot is only updated when a test actually starts, so a switch that was held
        // back is still seen as a change on the next call.
        netSwitchSpeedTest(getLastIP(), getLastNet(), getCurrentIP(), getCurrentNet());
    }

    /**
     * Changed when the network type differs, or when the type matches but the local IP strings
     * differ.
     */
    private boolean isNetChanged(int lastNet, String lastIP, int currentNet, String currentIP) {
        if (lastNet != currentNet) {
            return true;
        }

        return !TextUtils.equals(lastIP, currentIP);
    }

    private boolean isNetChanged(AddressSpeedTestInfo addressSpeedTestInfo) {
        // Missing start data counts as unchanged, so onAddressStop does not drop the result for
        // that reason.
        if (addressSpeedTestInfo == null) {
            return false;
        }

        return isNetChanged(addressSpeedTestInfo.getStartNet(), addressSpeedTestInfo.getStartLocalIP(),
                getCurrentNet(), getCurrentIP());
    }

    /**
     * 网络切换处理
     */
    public void netSwitchSpeedTest(String fromIP, int fromNet, String toIP, int toNet) {
        CoreLog.i("IPSpeedProcessor::netSwitchSpeedTest fromIP:%s fromNet:%d toIP:%s toNet:%d",
                fromIP, fromNet, toIP, toNet);

        // Nothing is reported when unchanged; a real change is reported even if the test is then
        // held back by later checks.
        if (!isNetChanged(fromNet, fromIP, toNet, toIP)) {
            CoreLog.i("IPSpeedProcessor::netSwitchSpeedTest net not changed");
            return;
        }

        IPSpeedStatistics.reportNetSwitchFrequency(fromIP, fromNet, toIP, toNet, CoreStateManager.isForeground());

        startIPSpeedTestByConfig(SPEED_TEST_TYPE_NET_SWITCH);
    }

    // testType：1表示配置刷新，2表示网络切换
    private void startIPSpeedTestByConfig(int testType) {
        // Each check returns early without saving anything; only when all pass are the timestamps
        // and network snapshot saved and the test queued.
        if (!hasNetWork()) {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig not network");
            return;
        }

        // Only logged; tests still start in the background.
        if (!CoreStateManager.isForeground()) {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig not foreground");
        }

        // 判断是否配置打开
        if (!isTestOpen()) {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig not open");
            return;
        }

        if (!isAppTestOpen()) {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig not app open");
            return;
        }

        // 检查刷新时间
        if (testType == SPEED_TEST_TYPE_CONFIG_FLUSH && !isReachConfigFlushTime()) {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig not flush time");
            return;
        }

        // 检查是否开启了网络切换配置
        if (testType == SPEED_TEST_TYPE_NET_SWITCH && !isOpenNetSwitchTest()) {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig not net switch open");
            return;
        }

        // 检查测试频率
        if (!isReachTestFrequency()) {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig not test frequency");
            return;
        }

        // Stamps are saved before the test runs, so the interval counts from the start, and a run
        // that finds no addresses still uses it up.
        if (testType == SPEED_TEST_TYPE_CONFIG_FLUSH) {
            saveLastConfigFlushTime();
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig start config speed test");
        } else {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTestByConfig start net switch speed test");
        }

        // Both test types share this stamp, so a net-switch test also delays a config-flush test
        // within the frequency window, and the reverse.
        saveLastTestFrequency();
        saveLastNetInfoConfig(getCurrentIP(), getCurrentNet());

        startIPSpeedTestOnThread();
    }

    private boolean hasNetWork() {
        // A value of 0 from detectNetwork is treated as no network.
        return PlatformHelperWrapper.getInstance().detectNetwork() != 0;
    }

    private void startIPSpeedTestOnThread() {
        runInThread(new Runnable() {
            @Override
            public void run() {
                startIPSpeedTest();
            }
        });
    }

    private void startIPSpeedTest() {
        try {
            CoreLog.i("IPSpeedProcessor::startIPSpeedTest");

            // The socket queue is started before any link is created on it.
            IPSpeedSocketQueue.getInstance().start();
            List<Address> addressList = IPSelector.getInstance().getAddressList();
            // An empty list returns before the maps are cleared, so links from an earlier run are
            // left as they are.
            if (CollectionUtils.isEmpty(addressList)) {
                CoreLog.i("IPSpeedProcessor::startIPSpeedTest addressList is empty");
                return;
            }

            // Start data is cleared first; closing the old links next removes their IDs, so any
            // late callbacks from them find no address and record nothing.
            clearSpeedMap(); // 启动测速先清理之前的数据
            clearLinkMapAndCloseConnection(); // 启动测速前清理连接

            printIPSpeedTestList(addressList);

            // Every address is started in one pass without waiting, so the connections run at the
            // same time.
            for (Address address : addressList) {
                runIPTest(address);
            }
        } catch (Exception ex) {
            CoreLog.e(ex, "IPSpeedProcessor::startIPSpeedTest");
        }
    }

    private void runIPTest(Address address) {
        if (address == null) {
            return;
        }

        // The link is put in the map before noticeAddressStart, which returns early unless the
        // link ID exists.
        int linkID = IPSpeedSocketQueue.getInstance().create(true, this);
        putLinkMap(linkID, address);
        noticeAddressStart(linkID, address);
        String ip = IPSelector.getConnectIp(address);
        short port = address.getPort();
        // The start time is recorded before connect, so the measured time includes the whole
        // connect attempt.
        IPSpeedSocketQueue.getInstance().connect(linkID, ip, port);

        // With a 10000 ms timeout, onTimeout ends a slow attempt as a failure, matching the 10000
        // ms value used for failures.
        IPSpeedSocketQueue.getInstance().addTimeout(linkID, 10, 10000);
    }

    @Override
    public void onConnected(int linkId, int socketErrorCode) {
        // socketErrorCode is not consulted; any connect callback counts as success.
        dealConnectResult(linkId, true);
    }

    @Override
    public void onDisconnected(int linkId, int socketErrorCode, int internalErrorCode) {
        // A disconnect before any result counts as failure; after a result, the link is already
        // removed, so this finds no address.
        dealConnectResult(linkId, false);
    }

    @Override
    public void onData(int linkId, TiHeapByteBuffer buffer) {
        // Receiving data also counts as success, through the same path as a connect.
        dealConnectResult(linkId, true);
    }

    @Override
    public void onRequestOverLimit(int linkId, String remoteIP, byte[] data, int offset, int length) {

    }

    @Override
    public void onTimeout(int linkId, int connId) {
        // A timeout ends the test as a failure.
        dealConnectResult(linkId, false);
    }

    private void runInThread(Runnable r) {
        // Both the login trigger and the test start post their work to the same queue through this
        // method.
        ThreadPoolWrapper.getInstance().runOnQueueThread(32, r);
    }

    private int getLinkMapCount() {
        synchronized (mLinksMap) {
            return mLinksMap.size();
        }
    }

    private void putLinkMap(int linkID, Address address) {
        synchronized (mLinksMap) {
            mLinksMap.put(linkID, address);
        }
    }

    private boolean isExistLink(int linkID) {
        synchronized (mLinksMap) {
            return mLinksMap.containsKey(linkID);
        }
    }

    private void removeLinkMapAndCloseConnection(int linkID) {
        synchronized (mLinksMap) {
            // The map entry goes first, so callbacks raised by closing the link find no address
            // and record nothing.
            mLinksMap.remove(linkID);
        }

        IPSpeedSocketQueue.getInstance().removeTimeout(linkID);
        IPSpeedSocketQueue.getInstance().close(linkID);
    }

    private void clearLinkMapAndCloseConnection() {
        // IDs are copied and the map cleared under the lock; removing timeouts and closing links
        // happen outside it.
        Map<Integer, Address> linkIDS = new HashMap<Integer, Address>();
        synchronized (mLinksMap) {
            linkIDS.putAll(mLinksMap);
            mLinksMap.clear();
        }

        if (linkIDS.size() > 0) {
            CoreLog.i("IPSpeedProcessor::clearLinkMapAndCloseConnection count:%d", linkIDS.size());

            for (int linkID : linkIDS.keySet()) {
                CoreLog.i("IPSpeedProcessor::clearLinkMapAndCloseConnection link id is %d", linkID);
                IPSpeedSocketQueue.getInstance().removeTimeout(linkID);
                IPSpeedSocketQueue.getInstance().close(linkID);
            }
        }
    }

    private void putSpeedMap(Address address) {
        // A network type of 0 skips the entry, so the later onAddressStop finds nothing and no
        // result is saved for that address.
        int netStatus = getCurrentNet();
        if (netStatus == 0) {
            CoreLog.i("IPSpeedProcessor::putSpeedMap not network address:%s", address.toString());
            return;
        }

        synchronized (mSpeedMap) {
            // A duplicate address keeps its first start time and start network.
            if (mSpeedMap.containsKey(address)) {
                CoreLog.i("IPSpeedProcessor::putSpeedMap contain address:%s", address.toString());
                return;
            }

            AddressSpeedTestInfo addressSpeedTestInfo = new AddressSpeedTestInfo();
            addressSpeedTestInfo.setStartTime(System.currentTimeMillis());
            addressSpeedTestInfo.setStartLocalIP(getCurrentIP());
            addressSpeedTestInfo.setStartNet(netStatus);

            mSpeedMap.put(address, addressSpeedTestInfo);
            CoreLog.i("IPSpeedProcessor::putSpeedMap address:%s", address.toString());
        }
    }

    private AddressSpeedTestInfo getSpeedMap(Address address) {
        synchronized (mSpeedMap) {
            AddressSpeedTestInfo addressSpeedTestInfo = mSpeedMap.get(address);
            if (addressSpeedTestInfo == null) {
                CoreLog.i("IPSpeedProcessor::getSpeedMap not found address:%s", address.toString());
            }

            return addressSpeedTestInfo;
        }
    }

    private void removeSpeedMap(Address address) {
        synchronized (mSpeedMap) {
            mSpeedMap.remove(address);
        }
    }

    private void clearSpeedMap() {
        synchronized (mSpeedMap) {
            mSpeedMap.clear();
        }
    }

    private void noticeAddressStart(int linkID, Address address) {
        // Without a link entry, no start data is recorded for the address.
        if (!isExistLink(linkID)) {
            CoreLog.i("IPSpeedProcessor::noticeAddressStart::  not found link id is " + linkID);
            return;
        }
        CoreLog.i("IPSpeedProcessor::noticeAddressStart::  link id is " + linkID
                + ", address " + IPSelector.getConnectIp(address)
                + ", port " + address.getPort());

        onAddressStart(address);
    }

    private void noticeAddressStop(int linkID, boolean result) {
        // The address is read but not removed here; removal happens in dealConnectResult after the
        // result is handled.
        Address address;
        synchronized (mLinksMap) {
            address = mLinksMap.get(linkID);
        }

        if (address == null) {
            CoreLog.i("IPSpeedProcessor::noticeAddressStart::  not found link id is " + linkID);
            return;
        }
        CoreLog.i("IPSpeedProcessor::noticeAddressStop::  link id is " + linkID
                + ", address " + IPSelector.getConnectIp(address)
                + ", port " + address.getPort() + ", result " + result);

        onAddressStop(address, result);
    }

    private void dealConnectResult(int linkID, boolean result) {
        try {
            // The stop notice must come before removal, because it reads the address from the link
            // map; exceptions are only logged so they do not escape the socket callback.
            noticeAddressStop(linkID, result);
            removeLinkMapAndCloseConnection(linkID);
        } catch (Exception ex) {
            CoreLog.e(ex, "IPSpeedProcessor::dealConnectResult");
        }
    }

    public List<Address> getSpeedList() {
        try {
            // Returns stored addresses ordered by stored time, lowest first, e.g. A=300 and B=120
            // give [B, A]; an exception gives an empty list.
            HashMap<Address, Long> speedMap = IPSpeedConfig.getInstance().getSpeedList();
            List<Map.Entry<Address, Long>> infoIds = new ArrayList<Map.Entry<Address, Long>>(speedMap.entrySet());
            Collections.sort(infoIds, new Comparator<Map.Entry<Address, Long>>() {

                @Override
                public int compare(Map.Entry<Address, Long> o1,
                                   Map.Entry<Address, Long> o2) {

                    // A positive o2 minus o1 means o1 is lower, so o1 is placed first.
                    Long diff = o2.getValue() - o1.getValue();
                    if (diff > 0) {
                        return -1;
                    } else if (diff < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            List<Address> addresses = new ArrayList<Address>();
            for (Map.Entry<Address, Long> info : infoIds) {
                addresses.add(info.getKey());
            }

            return addresses;
        } catch (Exception ex) {

            CoreLog.e(ex, "IPSpeedProcessor::getSpeedList");
        }

        return new ArrayList<Address>();
    }

    private void printIPSpeedTestList(List<Address> addressList) {
        // A null list logs nothing; otherwise the count and each address are logged between begin
        // and end lines.
        if (addressList == null) {
            return;
        }

        CoreLog.i("IPSpeedProcessor::printIPSpeedTestList begin count:%d", addressList.size());
        for (Address address : addressList) {
            CoreLog.i("IPSpeedProcessor::printIPSpeedTestList address:%s", address.toString());
        }
        CoreLog.i("IPSpeedProcessor::printIPSpeedTestList end");
    }

    private int getLastNet() {
        return mIPSpeedConfig.getLastNet();
    }

    private String getLastIP() {
        return mIPSpeedConfig.getLastIP();
    }

    private int getCurrentNet() {
        return mIPSpeedConfig.getCurrentNet();
    }

    private String getCurrentIP() {
        return mIPSpeedConfig.getCurrentIP();
    }

    private boolean isReachTestFrequency() {
        // A non-positive interval disables the limit; otherwise, e.g. interval 60000, last 100000,
        // now 130000 gives 30000 and fails the check.
        long testFrequency = mIPSpeedConfig.getTestFrequency();
        long lastTestFrequency = mIPSpeedConfig.getLastTestFrequency();

        if (testFrequency <= 0) {
            return true;
        }
        // A stored time later than now is replaced by now, so the difference is 0 and a positive
        // interval fails the check.
        long compareTime = System.currentTimeMillis() < lastTestFrequency
                ? System.currentTimeMillis() : lastTestFrequency;

        return System.currentTimeMillis() - compareTime >= testFrequency;
    }

    private void saveLastTestFrequency() {
        mIPSpeedConfig.saveLastTestFrequency(System.currentTimeMillis());
    }

    private void saveLastNetInfoConfig(String ip, int net) {
        mIPSpeedConfig.saveLastNetInfoConfig(ip, net);
    }

    private void saveIPSpeedConfig(Address address, AddressSpeedTestInfo addressSpeedTestInfo, long endTime) {
        // Stores the capped time together with the network type and time at which the test began.
        mIPSpeedConfig.saveIPSpeedConfig(address, endTime, addressSpeedTestInfo.getStartNet(),
                addressSpeedTestInfo.getStartTime());
    }

    private boolean isTestOpen() {
        return mIPSpeedConfig.isTestOpen();
    }

    private boolean isAppTestOpen() {
        // The second switch is keyed by this app's ID, so the same config can enable tests for
        // some apps and not others.
        return mIPSpeedConfig.isAppTestOpen(IMCore.getInstance().getAppId());
    }

    private boolean isReachConfigFlushTime() {
        // Same logic as isReachTestFrequency, but only config-flush tests check it or update it.
        long configFlushTime = mIPSpeedConfig.getConfigFlushTime();
        long lastConfigFlushTime = mIPSpeedConfig.getLastConfigFlushTime();
        if (configFlushTime <= 0) {
            return true;
        }

        // A stored flush time later than now counts as now, giving a difference of 0.
        long compareTime = System.currentTimeMillis() < lastConfigFlushTime
                ? System.currentTimeMillis() : lastConfigFlushTime;

        return System.currentTimeMillis() - compareTime >= configFlushTime;
    }

    private void saveLastConfigFlushTime() {
        // Called only for config-flush tests, just before the run is queued.
        mIPSpeedConfig.saveLastConfigFlushTime(System.currentTimeMillis());
    }

    private boolean isOpenNetSwitchTest() {
        // Only net-switch tests consult this switch.
        return mIPSpeedConfig.isOpenNetSwitchTest();
    }

}
