/*
 * Chooses the HTTP engine for a client type: 2 yields a new SharkClient, and any other value, 1
 * included, yields a new OkHttpNetClient. Each call returns a fresh instance.
 */
package com.sankuai.xm.network;

import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetClientFactory;
import com.sankuai.xm.network.net.okhttp.OkHttpNetClient;
import com.sankuai.xm.network.net.shark.SharkClient;

/**
 * Type 1 is the plain HTTP client, type 2 the Shark client.
 */
public class SDKNetClientFactory implements NetClientFactory {
    public static final int TYPE_SHARK = 2;

    @Override
    public NetClient createNetClient(int type) {
        return type == TYPE_SHARK ? new SharkClient() : new OkHttpNetClient();
    }
}
