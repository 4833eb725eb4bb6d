/*
 * Checks that SafeInterfaceProxy wraps an implementation whose every method throws. The proxy
 * should answer each call with its return type's default: 0 for int, false for boolean and null
 * for String.
 */
package com.sankuai.xm.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeInterfaceProxyTest {
    public interface Counter {
        int count();

        boolean ready();

        String name();
    }

    @Test
    public void throwingCallIsAnsweredByItsDefault() {
        // Each method throws a distinct exception. Any exception that escapes the proxy fails the
        // test at that method's assertion.
        Counter broken = new Counter() {
            @Override
            public int count() {
                throw new IllegalStateException("count");
            }

            @Override
            public boolean ready() {
                throw new IllegalStateException("ready");
            }

            @Override
            public String name() {
                throw new IllegalStateException("name");
            }
        };
        Counter safe = SafeInterfaceProxy.getInstance().newSafeInterface(Counter.class, broken, null);

        assertEquals(0, safe.count());
        assertFalse(safe.ready());
        assertNull(safe.name());
    }
}
