/*
 * Supplies the performance panel that the library reports measures to.
 */
package com.meituan.mmp.lib.devtools;

public interface IPerformanceManagerProvider {
    IPerformanceManager getPerformanceManager();
}
