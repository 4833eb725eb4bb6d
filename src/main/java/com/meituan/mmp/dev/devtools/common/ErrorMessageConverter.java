/*
 * A pure conversion: the input error is left unchanged, and a new error with the same code and
 * data is returned.
 */
package com.meituan.mmp.dev.devtools.common;

import android.text.TextUtils;

import com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol.JsonRpcError;

/**
 * Gives an error the text the inspector shows: the standard meaning of its code, then its own
 * message.
 */
public final class ErrorMessageConverter {
    private ErrorMessageConverter() {
    }

    public static JsonRpcError convert(JsonRpcError error) {
        String meaning;
        switch (error.code) {
            case JsonRpcError.PARSE_ERROR:
                meaning = "Parse error";
                break;
            case JsonRpcError.INVALID_REQUEST:
                meaning = "Invalid request";
                break;
            case JsonRpcError.METHOD_NOT_FOUND:
                meaning = "Method not found";
                break;
            case JsonRpcError.INVALID_PARAMS:
                meaning = "Invalid params";
                break;
            // Any code not listed, including INTERNAL_ERROR and server-defined codes, reads as
            // "Internal error".
            default:
                meaning = "Internal error";
                break;
        }
        // Example: code -32601 with message "Page.foo" gives "Method not found: Page.foo"; with a
        // null or empty message it gives just "Method not found".
        String message = TextUtils.isEmpty(error.message) ? meaning : meaning + ": " + error.message;
        return new JsonRpcError(error.code, message, error.data);
    }
}
