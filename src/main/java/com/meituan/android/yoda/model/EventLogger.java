/*
 * Logs analytics events for the steps. A logger built from an EventInfo sends clicks to the
 * statistics channel with that event's page, bid and cid; one built from a ViewInfoAccessor, or
 * the shared Companion instance with neither, writes clicks, views and focus changes to the
 * Android log under one tag, worded by describe(). Errors always go to the error log with the
 * page's class name.
 */
package com.meituan.android.yoda.model;

import android.util.Log;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

/**
 * The steps' analytics: one EventLogger per event. Clicks go to the analytics channel, views and
 * focus changes and errors to the log.
 */
public final class EventLogger {
    private static final String TAG = "YodaEvent";
    /**
     * The statistics channel that every EventInfo click is written to.
     */
    private static final String CHANNEL = "techportal";

    /**
     * The factories set at most one of event and view; with both null, as in the Companion
     * instance, describe yields an empty string.
     */
    private final EventInfo event;
    private final ViewInfoAccessor view;

    private EventLogger(EventInfo event, ViewInfoAccessor view) {
        this.event = event;
        this.view = view;
    }

    /** The logger that is no single event: it takes the errors of the steps. */
    public static final class Companion {
        /**
         * Built with neither event nor view, so its clicks, views and focus changes log with an
         * empty description.
         */
        private static final EventLogger INSTANCE = new EventLogger(null, null);

        private Companion() {
        }

        public static EventLogger getInstance() {
            return INSTANCE;
        }
    }

    public static EventLogger of(EventInfo event) {
        return new EventLogger(event, null);
    }

    public static EventLogger of(ViewInfoAccessor view) {
        return new EventLogger(null, view);
    }

    public void logClick() {
        if (event != null) {
            // The page object becomes the statistics page key, bid and cid name the event, and
            // null is passed as the third argument.
            Statistics.getChannel(CHANNEL).writeModelClick(AppUtil.generatePageInfoKey(event.page), event.bid, null, event.cid);
        } else {
            // Without an event the click is only logged, as "click " followed by the view's class,
            // title and action.
            Log.i(TAG, "click " + describe());
        }
    }

    public void logView() {
        Log.i(TAG, "view " + describe());
    }

    public void logFocus() {
        Log.i(TAG, "focus " + describe());
    }

    /** A step could not read what the server sent it. */
    public void logError(String message, Object page, String content) {
        // page must be non-null, since its class name is read; for a page of class SmsFragment and
        // message "bad info", the line reads "bad info (SmsFragment): " followed by content.
        Log.e(TAG, message + " (" + page.getClass().getSimpleName() + "): " + content);
    }

    private String describe() {
        if (event != null) {
            return event.bid + " on " + event.cid;
        }
        // For a view of class ViewInfo with title "Phone" and no action, this gives "ViewInfo
        // Phone null"; an unset field prints as null.
        return view == null ? "" : view.getClass().getSimpleName() + " " + view.getTitle() + " " + view.getAction();
    }

    /** One analytics event of a page: its bid, on the page with cid. */
    public static final class EventInfo {
        public final Object page;
        public final String bid;
        public final String cid;

        public EventInfo(Object page, String bid, String cid) {
            this.page = page;
            this.bid = bid;
            this.cid = cid;
        }
    }

    /** What a view tells the logger about itself. Each setter returns the info it wrote to. */
    public interface ViewInfoAccessor {
        ViewInfoAccessor setTitle(String title);

        String getTitle();

        ViewInfoAccessor setCode(int code);

        int getCode();

        ViewInfoAccessor setHint(String hint);

        String getHint();

        ViewInfoAccessor setTimestamp(long timestamp);

        long getTimestamp();

        ViewInfoAccessor setMessage(String message);

        String getMessage();

        ViewInfoAccessor setAction(String action);

        String getAction();

        ViewInfoAccessor setExtra(String extra);

        String getExtra();
    }

    /**
     * A plain holder: strings start null, code and timestamp start at 0, and each setter returns
     * this so calls chain, e.g. new ViewInfo().setTitle("Phone").setAction("tap").
     */
    public static class ViewInfo implements ViewInfoAccessor {
        public String title;
        public String hint;
        public String message;
        public String action;
        public String extra;
        public int code;
        public long timestamp;

        @Override
        public ViewInfoAccessor setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public ViewInfoAccessor setCode(int code) {
            this.code = code;
            return this;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public ViewInfoAccessor setHint(String hint) {
            this.hint = hint;
            return this;
        }

        @Override
        public String getHint() {
            return hint;
        }

        @Override
        public ViewInfoAccessor setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public ViewInfoAccessor setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public ViewInfoAccessor setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public ViewInfoAccessor setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        @Override
        public String getExtra() {
            return extra;
        }
    }
}
