/*
 * The constructor indexes each public method marked ChromeDevtoolsMethod under
 * "SimpleClassName.methodName". dispatch looks the request's method up in that index and invokes
 * it reflectively with a JsonRpcRequest wrapping the peer, plus the params. It builds a response
 * holding either a result or an error object. invoke turns exceptions thrown by the domain method
 * into JSON-RPC errors.
 */
package com.meituan.mmp.dev.devtools.inspector;

import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcRequest;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.dev.devtools.inspector.protocol.ChromeDevtoolsDomain;
import com.meituan.mmp.dev.devtools.inspector.protocol.ChromeDevtoolsMethod;
import com.meituan.mmp.dev.devtools.json.JsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the domain method that a JSON-RPC request names ("Domain.method") and makes the
 * response.
 */
public class MethodDispatcher {
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, ChromeDevtoolsDomain> domains = new HashMap<>();
    private final JsonMapper jsonMapper = new JsonMapper();

    public MethodDispatcher(ChromeDevtoolsDomain... domainList) {
        for (ChromeDevtoolsDomain domain : domainList) {
            // A later domain with the same simple name replaces the earlier one in both maps.
            String name = domain.getClass().getSimpleName();
            domains.put(name, domain);
            for (Method method : domain.getClass().getMethods()) {
                if (method.isAnnotationPresent(ChromeDevtoolsMethod.class)) {
                    // Overloads share one key, so only one method for each name is kept;
                    // getMethods also includes inherited public methods.
                    methods.put(name + "." + method.getName(), method);
                }
            }
        }
    }

    /**
     * Answers the request; a notification (no id) gets no answer, so null is returned.
     */
    public JSONObject dispatch(JsonRpcPeer peer, JSONObject message) throws JSONException {
        // getLong throws JSONException for an id that is not a number, and that exception leaves
        // dispatch with no response built.
        Long id = message.has("id") ? message.getLong("id") : null;
        String methodName = message.optString("method");
        JSONObject params = message.optJSONObject("params");
        JSONObject response = new JSONObject();
        // A missing method gives "" from optString, which matches no key and yields
        // METHOD_NOT_FOUND with an empty message.
        Method method = methods.get(methodName);
        try {
            if (method == null) {
                throw new JsonRpcException(new JsonRpcError(JsonRpcError.METHOD_NOT_FOUND, methodName, null));
            }
            // A key found in the map always contains '.', so the text before it is the domain name
            // used when the index was built.
            Object result = invoke(method, domains.get(methodName.substring(0, methodName.indexOf('.'))),
                    new JsonRpcRequest(peer), params);
            // A void method or a null result becomes an empty object, so a success response always
            // carries result; a JSONException from toJson leaves dispatch uncaught.
            response.put("result", result == null ? new JSONObject() : jsonMapper.toJson(result));
        } catch (JsonRpcException e) {
            response.put("error", toJson(e.getErrorMessage()));
        }
        // The method runs even for a notification; only the response is discarded.
        if (id == null) {
            return null;
        }
        return response.put("id", id);
    }

    private Object invoke(Method method, ChromeDevtoolsDomain domain, JsonRpcRequest request, JSONObject params)
            throws JsonRpcException {
        try {
            // Null params are replaced by an empty object, so domain methods never receive null.
            return method.invoke(domain, request, params == null ? new JSONObject() : params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof JsonRpcException) {
                throw (JsonRpcException) cause;
            }
            // Example: a domain method throwing JSONException becomes INVALID_PARAMS (-32602) with
            // the exception text; any other exception becomes INTERNAL_ERROR (-32603).
            int code = cause instanceof JSONException ? JsonRpcError.INVALID_PARAMS : JsonRpcError.INTERNAL_ERROR;
            throw new JsonRpcException(new JsonRpcError(code, String.valueOf(cause), null));
        } catch (IllegalAccessException e) {
            throw new JsonRpcException(new JsonRpcError(JsonRpcError.INTERNAL_ERROR, e.toString(), null));
        }
    }

    private static JSONObject toJson(JsonRpcError error) throws JSONException {
        JSONObject json = new JSONObject().put("code", error.code).put("message", error.message);
        // data is added only when set; a null message also drops its key, as org.json put with
        // null removes it.
        return error.data == null ? json : json.put("data", error.data);
    }
}
