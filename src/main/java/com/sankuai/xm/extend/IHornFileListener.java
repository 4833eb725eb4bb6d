package com.sankuai.xm.extend;

/**
 * Told when a remote config file has been loaded or has changed.
 */
public interface IHornFileListener {
    void onChanged();
}
