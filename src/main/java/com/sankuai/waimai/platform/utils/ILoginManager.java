/*
 * Contract for reporting an invalid login, with a string identifier in KEY.
 */
package com.sankuai.waimai.platform.utils;

public interface ILoginManager {
    String KEY = "ILoginManager";

    void showLoginInvalidDialog();
}
