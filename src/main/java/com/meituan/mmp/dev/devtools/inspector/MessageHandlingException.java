/*
 * A checked exception for failures while an inspector message is handled, carrying either a cause
 * or a text message.
 */
package com.meituan.mmp.dev.devtools.inspector;

public class MessageHandlingException extends Exception {

    public MessageHandlingException(Throwable cause) {
        super(cause);
    }

    public MessageHandlingException(String message) {
        super(message);
    }
}
