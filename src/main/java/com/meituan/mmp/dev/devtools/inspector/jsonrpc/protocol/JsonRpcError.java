/*
 * Holds a code, a message and optional data; the constants are the reserved JSON-RPC 2.0 error
 * codes.
 */
package com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol;

import org.json.JSONObject;

/**
 * The error member of a JSON-RPC 2.0 response.
 */
public class JsonRpcError {
    public static final int PARSE_ERROR = -32700;
    public static final int INVALID_REQUEST = -32600;
    public static final int METHOD_NOT_FOUND = -32601;
    public static final int INVALID_PARAMS = -32602;
    public static final int INTERNAL_ERROR = -32603;

    /**
     * Codes outside these constants are allowed; ErrorMessageConverter reads them as an internal
     * error.
     */
    public int code;
    public String message;
    public JSONObject data;

    public JsonRpcError(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
