/*
 * Checks that, after WmeBundleFactory.init, the badge environment reports the logged-in user's id
 * from the mt_enterprise_account preferences, an empty string when none is stored, and that the
 * ocean environment instance is an SqtOceanEnvironment.
 */
package com.sankuai.meituan.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sankuai.meituan.platform.ocean.SqtOceanEnvironment;
import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.environment.sdk.dadge.BadgeEnvironment;
import com.sankuai.wme.environment.sdk.ocean.MtOceanEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentsTest {

    @Test
    public void environmentsAreFoundByTheServiceLoaderAndBadgeGivesTheLoggedInUsersId() {
        Context app = RuntimeEnvironment.getApplication();
        WmeBundleFactory.init(app);
        BadgeEnvironment badge = BadgeEnvironment.getInstance();
        // No user has been saved yet, so the badge type is empty.
        assertEquals("", badge.getBadgeType());

        // commit() writes synchronously. The same badge instance then returns "42", so the value
        // is read on each call rather than kept from the first.
        app.getSharedPreferences("mt_enterprise_account", Context.MODE_PRIVATE).edit().putString("user", "{\"userId\":42}").commit();
        assertEquals("42", badge.getBadgeType());
        assertTrue(MtOceanEnvironment.getInstance() instanceof SqtOceanEnvironment);
    }
}
