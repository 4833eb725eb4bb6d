/*
 * Maps the exception of a failed request to one of the negative codes by its type, so that
 * failures can be reported.
 */
package com.sankuai.xm.monitor.cat;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Error codes of failed requests, all negative so that they never meet an HTTP status.
 */
public class CATConst {
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_UNKNOWN_HOST = -3;
    public static final int CODE_CONNECT = -4;
    public static final int CODE_SSL = -5;
    public static final int CODE_IO = -6;

    /**
     * Order matters: UnknownHostException, ConnectException and SSLException are all IOExceptions,
     * so the generic IOException branch must come last. SocketTimeoutException is an
     * InterruptedIOException and yields -2; null or a non-IO exception yields -1.
     */
    public static int dealException(Exception e) {
        if (e instanceof InterruptedIOException) {
            return CODE_TIMEOUT;
        } else if (e instanceof UnknownHostException) {
            return CODE_UNKNOWN_HOST;
        } else if (e instanceof ConnectException) {
            return CODE_CONNECT;
        } else if (e instanceof SSLException) {
            return CODE_SSL;
        } else if (e instanceof IOException) {
            return CODE_IO;
        }
        return CODE_UNKNOWN;
    }
}
