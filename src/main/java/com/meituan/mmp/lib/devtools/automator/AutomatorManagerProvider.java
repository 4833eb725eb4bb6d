package com.meituan.mmp.lib.devtools.automator;

import com.meituan.mmp.lib.devtools.DevComponents;

/**
 * The one automator manager of the process, when the developer tools are present.
 */
public final class AutomatorManagerProvider {
    private static IAutomatorManager manager;

    private AutomatorManagerProvider() {
    }

    public static synchronized IAutomatorManager get() {
        if (manager == null) {
            manager = DevComponents.create("com.meituan.mmp.dev.automator.AutomatorManager");
        }
        return manager;
    }
}
