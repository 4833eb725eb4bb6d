package com.sankuai.meituan.mtlive.init;

/**
 * Listens to the live SDK's initialisation, set in MTLiveConfig.
 */
public interface InitListener {
}
