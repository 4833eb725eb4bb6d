/*
 * Supplies BadgeEnvironment's badge type as the current enterprise user's ID, reading the user
 * from the AccountManager singleton on every call, so the value follows changes of account.
 */
package com.sankuai.meituan.platform.badge;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.entity.MtEnterpriseUser;
import com.sankuai.meituan.enterprise.network.AccountManager;
import com.sankuai.wme.environment.sdk.dadge.BadgeEnvironment;

public class SqtBadgeEnvironment extends BadgeEnvironment {

    // Hotfix redirect, set by Robust patches
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("4e76ec0f0fceac623f99d86cb1a20aa1");
    }

    @Override
    public final String getBadgeType() {
        MtEnterpriseUser mtEnterpriseUser = AccountManager.getInstance().getUser();
        // When getUser() returns null, the result is the empty string, not null; a user ID of 42
        // gives "42".
        if (mtEnterpriseUser != null) {
            return String.valueOf(mtEnterpriseUser.getUserId());
        }
        return "";
    }
}
