/*
 * Raised when a response arrives whose request id matches no pending request. The id is kept in a
 * field so handlers can read it through getRequestId.
 */
package com.meituan.mmp.dev.devtools.inspector;

public class MismatchedResponseException extends MessageHandlingException {

    public long mRequestId;

    public MismatchedResponseException(long requestId) {
        super("Response for request id " + requestId + ", but no such request is pending");
        mRequestId = requestId;
    }

    public long getRequestId() {
        return mRequestId;
    }
}
