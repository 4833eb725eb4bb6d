package com.meituan.mmp.dev.devtools.inspector.jsonrpc;

/**
 * The result of an inspector method, turned into JSON by its public fields.
 */
public interface JsonRpcResult {
}
