/*
 * Turns speed-test outcomes and network switches into flat key-value maps and hands each map to
 * MonitorSDKUtils.logEvent under its event name; the class keeps no state between calls.
 */
package com.sankuai.xm.login.ipspeed;

import com.sankuai.xm.login.manager.lvs.Address;
import com.sankuai.xm.monitor.MonitorSDKUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor events of the LVS speed test: "ip_speed" per address tested, "net_switch" per network
 * change.
 */
public class IPSpeedStatistics {
    /**
     * The address must not be null, since its text is taken before the event is built; the network
     * type, local IP and start time are those from when the test began.
     */
    public static void reportIPTestResult(Address address, boolean success, long costMs, int startNet,
            String startLocalIP, long startTime) {
        Map<String, Object> values = new HashMap<>();
        values.put("address", address.toString());
        values.put("success", success);
        values.put("cost", costMs);
        values.put("net", startNet);
        values.put("ip", startLocalIP);
        values.put("time", startTime);
        MonitorSDKUtils.logEvent("ip_speed", values);
    }

    /**
     * foreground tells whether the app was in front when the network switched.
     */
    public static void reportNetSwitchFrequency(String fromIP, int fromNet, String toIP, int toNet, boolean foreground) {
        Map<String, Object> values = new HashMap<>();
        values.put("from_ip", fromIP);
        values.put("from_net", fromNet);
        values.put("to_ip", toIP);
        values.put("to_net", toNet);
        values.put("foreground", foreground);
        MonitorSDKUtils.logEvent("net_switch", values);
    }
}
