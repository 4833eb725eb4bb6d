package com.meituan.android.yoda.callbacks;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.widget.tool.Point;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a check's answer to the server: the step's parameters plus, as "behavior", what the user
 * did (encrypted by the picture and gesture checks). The answer is dropped once the page has gone.
 */
public final class VerifyRequest {
    private final Activity activity;
    private final ResponseListener<YodaResult> listener;
    private final String behavior;
    private final Map<String, String> params;

    public VerifyRequest(Activity activity, ResponseListener<YodaResult> listener, String behavior, Map<String, String> params) {
        this.activity = activity;
        this.listener = listener;
        this.behavior = behavior;
        this.params = params;
    }

    public void execute(String requestCode) {
        Map<String, String> fields = new HashMap<>(params);
        if (behavior != null) {
            fields.put("behavior", behavior);
        }
        YodaNetwork.getInstance().verify(requestCode, fields, new ResponseListener<YodaResult>() {
            @Override
            public void onStart(String code) {
                listener.onStart(code);
            }

            @Override
            public void onSuccess(String code, @NonNull YodaResult result) {
                if (!ActivityUtils.isFinishing(activity)) {
                    listener.onSuccess(code, result);
                }
            }

            @Override
            public void onError(String code, @NonNull Error error) {
                if (!ActivityUtils.isFinishing(activity)) {
                    listener.onError(code, error);
                }
            }
        });
    }

    /**
     * The image-selection check's behaviour: env (sizes, places, times) and the trajectory, each
     * touch sample and each picked point as [x, y, t, t2, p].
     */
    public static final class BehaviorBuilder {
        public final Map<String, Object> env = new HashMap<>();
        public final Map<String, Object> data = new HashMap<>();
        public final Map<String, Object> trajectory = new HashMap<>();
        public final Gson gson = new Gson();

        public BehaviorBuilder addLines(List<Point> lines) {
            trajectory.put("lines", toArrays(lines));
            return this;
        }

        public BehaviorBuilder addTouches(List<Point> touches) {
            trajectory.put("touches", toArrays(touches));
            return this;
        }

        private static List<float[]> toArrays(List<Point> points) {
            List<float[]> arrays = new ArrayList<>();
            if (points != null) {
                for (Point point : points) {
                    arrays.add(point.toArray());
                }
            }
            return arrays;
        }
    }

    /** The gesture check's behaviour, filled by the check itself: env, the points, the body sent. */
    public static final class Evidence {
        public final Map<String, Object> env = new HashMap<>();
        public final Map<String, Object> point = new HashMap<>();
        public final JSONArray trajectory = new JSONArray();
        public final Map<String, Object> body = new HashMap<>();
    }
}
