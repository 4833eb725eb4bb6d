/*
 * Builds a NetClient for a caller-chosen numeric type.
 */
package com.sankuai.xm.network.net;

public interface NetClientFactory {
    NetClient createNetClient(int type);
}
