/*
 * Builds the cookie object a webview receives when it initialises. onExecute fills uuid, login
 * token and a network label, then returns the cookie. The same call registers a location listener
 * and a city listener through subclass hooks. Each later callback builds a fresh cookie holding
 * only the fields that changed and pushes it through toNotify with a new g. Subclasses supply the
 * uuid, the token and both listener registrations; network detection reads the active
 * ConnectivityManager network.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 
 * 该类用于收集webview的init信息，
 * cookie信息: WebViewCookie
 * token: 登陆token
 * uuid：当前手机的unionID
 *
 */
public abstract class AbstractWebviewInitCommand extends JsAbstractWebviewCodeCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A subclass calls this when a location fix arrives; LocationListenerImpl turns the fix into a
     * pushed cookie.
     */
    public interface LocationListener{
        public void onLocationGot(Location location);
    }
    /**
     * A subclass calls this with a city id; CityListenerImpl forwards the id as a cookie that
     * carries only ci.
     */
    public interface CityListener{
        public void onHaveCity(long cityId);
    }

    /**
     * The uuid and token returned by these hooks are stored in the returned cookie. The two add
     * methods receive new listener instances on every onExecute call.
     */
    public abstract String getUuid();
    public abstract void addLocationListener(LocationListener listener);
    public abstract void addCityListener(CityListener listener);
    public abstract String getLoginToken();

	@Override
	public Object onExecute(g message) {
        //获取当前cookie信息
        WebviewInitResponseHandler.WebViewCookie cookie = new WebviewInitResponseHandler.WebViewCookie();

        cookie.setUuid(getUuid());
	    //设置token
        cookie.setToken(getLoginToken());
        // Failures here, such as a missing bridge or activity, are swallowed, so the cookie is
        // still returned without a network value.
        try {
            Context context = getJsBridge().getActivity().getApplicationContext();
            cookie.setNetwork(getNetWorkType(context));
        } catch (Exception e) {
	        //未取到此时不做任何处理
        }
		//添加位置监听，当有新位置到来时通知WEBVIEW, 更新cookie中位置信息
		addLocationListener(new LocationListenerImpl());
		//添加当前位置变化新城市信息，更新cookie中的city信息
		addCityListener(new CityListenerImpl());
        // The returned cookie carries only uuid, token and network; location and city arrive later
        // as separate pushes.
        return cookie;
	}

    private String getNetWorkType(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = AbstractWebviewInitCommand.changeQuickRedirect;
        // If PatchProxy reports a redirect for this method, the call goes to the redirect and its
        // result is returned. The body below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "94490002709ddfd283db7d73965d7425",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "94490002709ddfd283db7d73965d7425");
        }
        // No active network, or one that is not connected, gives "unknown". WIFI gives "wifi".
        // MOBILE gives "wap" when a default proxy host is set and a generation label otherwise.
        // Any other connected type, such as ETHERNET, leaves netType null.
        String netType = null;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                netType = "wifi";
            } else if (type.equalsIgnoreCase("MOBILE")) {
                String proxyHost = Proxy.getDefaultHost();
                // Example: MOBILE with no proxy host on an LTE radio gives "4g"; the same radio
                // with a proxy host gives "wap".
                netType = TextUtils.isEmpty(proxyHost)
                        ? (getFastMobileNetwork(context))
                        : "wap";
            }
        } else {
            netType = "unknown";
        }
        return netType;
    }

    private String getFastMobileNetwork(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = AbstractWebviewInitCommand.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6ce3cab6c3665be2a011c9759b3eb773",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "6ce3cab6c3665be2a011c9759b3eb773");
        }
        // Reads the active network again and dereferences it without a null check. This method is
        // reached only from the MOBILE branch, after the network was found to be connected.
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Maps the radio technology to a coarse label. Any type not listed falls back to "2g".
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
        }
        return "2g";
    }

    /**
     * A new instance is created on every onExecute. It writes latitude, longitude and time as
     * decimal strings, so latitude 39.9 becomes "39.9" and getTime's milliseconds are written as
     * digits.
     */
    class LocationListenerImpl implements LocationListener{

        public static ChangeQuickRedirect changeQuickRedirect;

        public LocationListenerImpl() {
        }

        @Override
        public void onLocationGot(Location location) {
            Object[] args = {location};
            ChangeQuickRedirect redirect = LocationListenerImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "9306bf5cf559e51bcab784bdbfe7f5dc",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "9306bf5cf559e51bcab784bdbfe7f5dc");
                return;
            }
	        // A null fix is dropped, so no empty cookie is pushed.
	        if(location == null){
		        return;
	        }
	        WebviewInitResponseHandler.WebViewCookie cookie = new WebviewInitResponseHandler.WebViewCookie();
	        cookie.setLat(""+location.getLatitude());
	        cookie.setLon("" + location.getLongitude());
	        cookie.setTime("" + location.getTime());
	        // The push uses a fresh g, so it is not tied to the message that started onExecute.
	        toNotify(new g(), cookie);
        }
    }

    class CityListenerImpl implements CityListener{

        public static ChangeQuickRedirect changeQuickRedirect;

        public CityListenerImpl() {
            // The enclosing command is the argument PatchProxy checks when deciding whether to
            // dispatch this constructor.
            Object[] args = {AbstractWebviewInitCommand.this};
            ChangeQuickRedirect redirect = CityListenerImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5ff24fea07e2c8a9fc1870a4d5d72404",
                    6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "5ff24fea07e2c8a9fc1870a4d5d72404");
            }
        }

        @Override
        public void onHaveCity(long cityId) {
            Object[] args = {Long.valueOf(cityId)};
            ChangeQuickRedirect redirect = CityListenerImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5dfa18c0e82cf09eba71acf5a2a46f66",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "5dfa18c0e82cf09eba71acf5a2a46f66");
                return;
            }
	        WebviewInitResponseHandler.WebViewCookie cookie = new WebviewInitResponseHandler.WebViewCookie();
	        // Only ci is set, so the page receives the new city id without uuid, token or
	        // location.
	        cookie.setCi(cityId);
	        toNotify(new g(), cookie);
        }
    }
}
