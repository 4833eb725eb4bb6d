/*
 * Runs an asynchronous location lookup for a page and returns at once with a placeholder marked
 * b_3 12. The real answer comes later through toNotify with b_3 10. onExecute parses the timeout,
 * starts an optional Timer, then hands a Listener to the subclass's doGetLocation. The listener
 * and sendTimeOutMsg both lock this command: once the timeout has reported, location results are
 * ignored, and once a location result has reported, the timeout stays silent.
 */
package com.meituan.android.mtnb.geo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractGetLocationCommand extends JsAbstractWebviewCodeCommand {
    /**
     * The parsed request, reset to null at the start of each onExecute so a failed parse cannot
     * reuse an older one.
     */
    public GetLocationData getLocationData;
    // 超时所需
    public Timer timer;
    /**
     * Set to true once the timeout has been reported; after that the location listener discards
     * its result.
     */
    public boolean flag = false;

    @Override
    public Object onExecute(g msg) {
        e bridge = getJsBridge();
        getLocationData = null;
        try {
            getLocationData = new Gson().fromJson(message.b_3, GetLocationData.class);
        } catch (Exception e) {
        }

        // 11 marks the early returns below and is replaced with 12 only once the lookup has
        // actually started.
        msg.b_3 = 11;

        if (getLocationData == null) {
            return "getLocationData null";
        }
        if (bridge == null) {
            return "jsBridge null";
        }

        Activity activity = bridge.getActivity();
        if (activity == null) {
            return "activity null";
        }

        // A timeout of 0 or less starts no timer, so only the location callback can answer.
        if (getLocationData.getTimeout() > 0) {
            checkTimeOut(getLocationData.getTimeout());
        }

        doGetLocation(new Listener() {
            @Override
            public void onGetLocationResult(boolean isSuccess, double latitude, double longitude, double radius, String errMsg) {
                // Locks the same object as sendTimeOutMsg, so the flag check and the timer cancel
                // cannot interleave with a firing timeout.
                synchronized (AbstractGetLocationCommand.this) {
                    if (!flag) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        g notifyMsg = new g();
                        GetLocationResponse response = new GetLocationResponse();
                        // Success gives status 0 with latitude, longitude and radius; failure
                        // gives status 1 with the given error message and no data.
                        notifyMsg.b_3 = 10;
                        if (isSuccess) {
                            response.setStatus(0);
                            ResponseData data = new ResponseData();
                            data.setLatitude(latitude);
                            data.setLongitude(longitude);
                            data.setRadius(radius);
                            response.setData(data);
                        } else {
                            response.setStatus(1);
                            response.setMessage(errMsg);
                        }
                        toNotify(notifyMsg, response);
                    }
                }
            }
        }, activity);
        // GeoResponseHandler discards messages with b_3 12, so this immediate return never reaches
        // the page as a result.
        msg.b_3 = 12;
        return "getLocation..";
    }

    /**
     * Subclasses start the lookup and report through listener; the context passed is the bridge's
     * current activity.
     */
    public abstract void doGetLocation(Listener listener, Context context);

    /**
     * Does nothing if a timer is already pending, so the first deadline stands. For example, a
     * timeout of 5000 schedules sendTimeOutMsg about 5000 ms later on the Timer's own thread.
     */
    private void checkTimeOut(int timeOut) {
        if (timer != null) {
            return;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendTimeOutMsg();
            }
        }, timeOut);
    }

    private void sendTimeOutMsg() {
        synchronized (this) {
            // A result already sent clears timer under this lock; the timeout then stays silent.
            if (timer == null) {
                return;
            }
            // Setting flag before notifying makes any later location result a no-op.
            flag = true;
            GetLocationResponse response = new GetLocationResponse();
            g notifyMsg = new g();
            response.setStatus(1);
            response.setMessage("timeout");
            notifyMsg.b_3 = 10;

            toNotify(notifyMsg, response);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * The request JSON shape. Only timeout is read, and it is passed to Timer.schedule as
     * milliseconds.
     */
    public static class GetLocationData {
        public int timeout;

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getTimeout() {
            return timeout;
        }
    }

    public interface Listener {
        void onGetLocationResult(boolean isSuccess, double latitude, double longitude, double radius, String errMsg);
    }

    public static class GetLocationResponse {
        public int status;
        public String message;
        public ResponseData data;

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setData(ResponseData data) {
            this.data = data;
        }

        public ResponseData getData() {
            return data;
        }
    }

    public static class ResponseData {
        public double latitude;
        public double longitude;
        public double radius;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }

        public double getRadius() {
            return radius;
        }
    }
}
