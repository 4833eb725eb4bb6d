/*
 * Unchecked exception carrying a message, a cause, both or neither, so callers can throw it
 * without declaring it. The three constructors that take arguments first run the superclass
 * constructor. They then pack their arguments and ask PatchProxy whether the redirect in
 * changeQuickRedirect supports this constructor; if it does, the call is dispatched through it and
 * the constructor returns. The no-argument constructor skips that check.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * EGL config exception
 */
public class EGLConfigException extends RuntimeException {
    /**
     * Redirect handed to PatchProxy by the argument-taking constructors; it is static, so one
     * value serves every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.b.a("733323d4996cc2e41529d41658039d49");
    }

    /**
     * Construct Exception
     *
     * @param message msg
     */
    public EGLConfigException(String message) {
        super(message);
        // Arguments are packed in declaration order so that a dispatched call receives the same
        // values the constructor got.
        Object[] args = {message};
        ChangeQuickRedirect redirect = EGLConfigException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "99425cc47ccaf35adf12e189bcc676bf",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "99425cc47ccaf35adf12e189bcc676bf");
            return;
        }
    }

    /**
     * Construct Exception
     *
     * @param message msg
     * @param cause   cause
     */
    public EGLConfigException(String message, Throwable cause) {
        super(message, cause);
        Object[] args = {message, cause};
        ChangeQuickRedirect redirect = EGLConfigException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f85ac5261bc73d90a46a8bec6c677d13",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f85ac5261bc73d90a46a8bec6c677d13");
            return;
        }
    }

    /**
     * Construct Exception
     *
     * @param cause cause
     */
    public EGLConfigException(Throwable cause) {
        super(cause);
        Object[] args = {cause};
        ChangeQuickRedirect redirect = EGLConfigException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fb9240c88b737310ea277f7b2fad8df6",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fb9240c88b737310ea277f7b2fad8df6");
            return;
        }
    }

    /**
     * Construct Exception
     */
    public EGLConfigException() {
        super();
    }
}
