/*
 * Holds the configuration file ids, the query parameter keys and the entry keys that the
 * hornconfig code reads from the fetched configuration.
 */
package com.sankuai.xm.hornconfig;

public class HornConst {
    public static final String HORN_FILE_COMMON = "mtdx_sdk_config_ios_android";
    public static final String HORN_FILE_ANDROID = "mtdx_sdk_config_android";
    public static final String HORN_QUERY_KEY_ENV = "env";
    public static final String HORN_QUERY_KEY_APPID = "appid";


    public static final String KEY_HTTP_ENGINE = "http_engine";
    /**
     * Unlike the other keys, this one ends in an underscore.
     */
    public static final String KEY_SHARK_SWITCH = "shark_switch_";
    public static final String KEY_FILE_URL_WHITE_LIST = "url_white_list";

}
