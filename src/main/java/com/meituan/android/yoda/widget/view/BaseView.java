/*
 * A plain View that carries event-logging metadata. Title, code, hint, timestamp, message, action
 * and extra are stored in one EventLogger.ViewInfo held by the view, and the ViewInfoAccessor
 * methods read and write its fields. Each setter returns that ViewInfo rather than the view, so a
 * chain of setter calls continues on the shared info object.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.model.EventLogger;
import com.meituan.robust.ChangeQuickRedirect;

public class BaseView extends View implements EventLogger.ViewInfoAccessor {

    public static ChangeQuickRedirect redirectTarget;
    /**
     * Created along with the view and never replaced here, so each getter returns what the last
     * matching setter stored. Until a setter runs, a getter returns whatever value a new ViewInfo
     * starts with.
     */
    public EventLogger.ViewInfo viewInfo = new EventLogger.ViewInfo();

    static {
        com.meituan.android.paladin.b.a("fade390a33fc36b5dcf9f439fb8f848f");
    }

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from Lollipop on, hence the API requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final EventLogger.ViewInfoAccessor setTitle(String title) {
        viewInfo.title = title;
        return viewInfo;
    }

    @Override
    public final String getTitle() {
        return viewInfo.title;
    }

    @Override
    public final EventLogger.ViewInfoAccessor setCode(int code) {
        viewInfo.code = code;
        return viewInfo;
    }

    @Override
    public final int getCode() {
        return viewInfo.code;
    }

    @Override
    public final EventLogger.ViewInfoAccessor setHint(String hint) {
        viewInfo.hint = hint;
        return viewInfo;
    }

    @Override
    public final String getHint() {
        return viewInfo.hint;
    }

    @Override
    public final EventLogger.ViewInfoAccessor setTimestamp(long timestamp) {
        viewInfo.timestamp = timestamp;
        return viewInfo;
    }

    @Override
    public final long getTimestamp() {
        return viewInfo.timestamp;
    }

    @Override
    public final EventLogger.ViewInfoAccessor setMessage(String message) {
        viewInfo.message = message;
        return viewInfo;
    }

    @Override
    public final String getMessage() {
        return viewInfo.message;
    }

    @Override
    public final EventLogger.ViewInfoAccessor setAction(String action) {
        viewInfo.action = action;
        return viewInfo;
    }

    @Override
    public final String getAction() {
        return viewInfo.action;
    }

    @Override
    public final EventLogger.ViewInfoAccessor setExtra(String Extra) {
        viewInfo.extra = Extra;
        return viewInfo;
    }

    @Override
    public final String getExtra() {
        return viewInfo.extra;
    }
}
