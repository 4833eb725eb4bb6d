/*
 * Config source from ExtendManager.getMatrixConfig: string lookup by key, plus adding and removing
 * IHornFileListener callbacks.
 */
package com.sankuai.xm.extend;

public interface IMatrixConfig extends IBaseExtend {
    String getConfigStringValue(String key);

    void registerListener(IHornFileListener hornFileListener);

    void unRegisterListener(IHornFileListener hornFileListener);
}
