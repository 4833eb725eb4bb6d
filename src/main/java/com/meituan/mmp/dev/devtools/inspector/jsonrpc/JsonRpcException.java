/*
 * A checked exception that carries a JSON-RPC error. The exception message is built from the raw
 * error's code and message, while the stored error is the converted form that getErrorMessage
 * returns.
 */
package com.meituan.mmp.dev.devtools.inspector.jsonrpc;

import com.meituan.mmp.dev.devtools.common.ErrorMessageConverter;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol.JsonRpcError;

public class JsonRpcException extends Exception {

    public JsonRpcError mErrorMessage;

    public JsonRpcException(JsonRpcError error) {
        // The error must be non-null, because its code and message fields are read here.
        super(error.code + ": " + error.message);
        mErrorMessage = ErrorMessageConverter.convert(error);
    }

    public JsonRpcError getErrorMessage() {
        return mErrorMessage;
    }
}
