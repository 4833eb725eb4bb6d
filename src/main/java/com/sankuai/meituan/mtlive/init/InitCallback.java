package com.sankuai.meituan.mtlive.init;

/**
 * Called back by the live SDK's initialisation, set in MTLiveConfig.
 */
public interface InitCallback {
}
