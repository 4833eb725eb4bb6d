/*
 * Runs a gesture-verification dialog: it fetches a scrambled picture and a tip image, reassembles
 * the picture strip by strip onto a TouchView, and records the user's stroke. TouchView events go
 * to onTouchStateChanged, which tracks timing and point counts and, on a qualifying event, calls
 * submitTrajectory. That method packs the points and screen geometry into JSON, XXTEA-encrypts it
 * keyed by requestCode, and sends it through verify. Success shows a confirmation view. Errors
 * either hand off to another verification flow, close the dialog and notify listeners, or show a
 * toast and let the user retry. The submitting flag and the shared handler coordinate delayed
 * clearing and re-enabling of touch.
 */
package com.meituan.android.yoda.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.action.ActionDispatcher;
import com.meituan.android.yoda.bean.NineDiagramInfo;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.VerifyRequest;
import com.meituan.android.yoda.config.ErrorConfig;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.config.ui.UIConfig;
import com.meituan.android.yoda.data.DataCache;
import com.meituan.android.yoda.data.DataRecord;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TouchView;
import com.meituan.android.yoda.xxtea.XxteaEncryptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class NineDiagramDialogFragment extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound, in milliseconds, on the time from a touch's down time to a type-1 event in
     * onTouchStateChanged; anything longer shows the overtime toast and clears the stroke.
     */
    public final int timeoutMillis = 3 * 1000; //3秒超时
    public final int angleLimit = 90;
    /**
     * submitTrajectory refuses to send a stroke with fewer points than this; it shows a toast and
     * clears the stroke instead.
     */
    public final int minPointCount = 10;

    public ImageTextView successImageView;
    public TextView captionPrefixView;
    public TextView captionPostfixView;
    public TouchView touchView;
    public ImageView tipTextView;
    public View rootView;
    public View divider;
    public View titleView;
    public View closeButton;

    /**
     * Incremented once per type-1 touch event and sent as the "count" entry of the evidence env.
     */
    public int moveCount = 0;
    /**
     * Reused buffer that getLocationOnScreen fills in submitTrajectory.
     */
    public int[] screenLocation = new int[2];

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. All delayed clears and touch re-enables go through it.
     */
    public Handler handler = new Handler();

    public NineDiagramInfo nineDiagramBean;
    public long initTime;
    /**
     * -1 means no touch seen yet; only the first type-0 event sets it, so it keeps the time of the
     * first touch across retries.
     */
    public long firstTouchTime = -1;
    public long touchStartTime;
    public List images = null;
    /**
     * Set just before a trajectory is sent. While true, onTouchStateChanged ignores every event
     * and submitTrajectory returns early.
     */
    public boolean submitting = false;
    /**
     * Read on type-1 events: when true, the current stroke is submitted.
     */
    public boolean moveWarning = false;

    static {
        com.meituan.android.paladin.b.a("b69a30232d92e1b3575cec676c3b11b3");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public final void onStart() {
        // Sizes the window to 300 x 400 dp before the dialog is shown. For example, density 2.0
        // gives 600 x 800 px. If there is no dialog or window, the framework default is kept.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int) (300.0 * displayMetrics.density);
            layoutParams.height = (int) (400.0 * displayMetrics.density);
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialog.getWindow().setAttributes(layoutParams);
        }
        super.onStart();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.meituan.android.paladin.b.a(R.layout.yoda_fragment_ninediagram), container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requestImages is issued here, before the caption and tip views below are looked up; its
        // success callback writes to those views.
        rootView = view;
        touchView = (TouchView) view.findViewById(R.id.yoda_ninediagram_image);
        divider = view.findViewById(R.id.divider);
        titleView = view.findViewById(R.id.yoda_ninediagram_title);
        requestImages();
        successImageView = (ImageTextView) view.findViewById(R.id.verify_success_image_tv);
        BitmapDrawable bitmapDrawable = null;
        if (getContext() != null) {
            bitmapDrawable = (BitmapDrawable) getContext().getResources().getDrawable(com.meituan.android.paladin.b.a(R.drawable.ninediagram_verify_success));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && bitmapDrawable != null) {
            // Only available for API 21 and higher.
            bitmapDrawable.setTint(DisplayUtils.getColor(R.color.yoda_img_tint_color));
        }

        Drawable dividerDrawable = UIConfig.getInstance().getDividerDrawable();
        if (dividerDrawable != null) {
            divider.setBackground(dividerDrawable);
        }

        if (getContext() != null && bitmapDrawable != null) {
            successImageView.setContent(DisplayUtils.getString(R.string.yoda_ninediagram_verify_success), bitmapDrawable.getBitmap(), 0, 14);
        }

        // Routes TouchView gesture events back to this fragment, where onTouchStateChanged handles
        // them.
        touchView.setListener(new NineDiagramTouchListener(this));

        captionPrefixView = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_prefix);
        captionPostfixView = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_postfix);
        tipTextView = (ImageView) view.findViewById(R.id.yoda_ninediagram_tip_text);

        closeButton = view.findViewById(R.id.yoda_ninediagram_close);
        Drawable closeDrawable = UIConfig.getInstance().getCloseDrawable();
        if (closeDrawable != null) {
            closeButton.setBackground(closeDrawable);
        }
        closeButton.setOnClickListener(v -> close());

        // Recorded as the first value of the "Timestamp" pair in the submitted evidence and also
        // handed to the TouchView.
        initTime = System.currentTimeMillis();
        touchView.setInitTime(initTime);

        int color = UIConfig.getInstance().getTextColor();
        // -1 from UIConfig is treated as "no colour configured" and replaced with black.
        if (color == -1) {
            color = DisplayUtils.getColor(android.R.color.black);
        }
        captionPrefixView.setTextColor(color);
        captionPostfixView.setTextColor(color);
        successImageView.setTextColor(color);
    }

    @Override
    public final void verify(String message) {
        // An empty message (for example, if encryption produced nothing) or a finishing activity
        // sends no request. The result goes to verifyListener.
        if (ActivityUtils.isFinishing(getActivity()) || TextUtils.isEmpty(message)) {
            return;
        }
        new VerifyRequest(getActivity(), verifyListener, message, getVerifyParams()).execute(requestCode);
    }

    @Override
    public final void onVerifySuccess(String yodaCode, String requestCode) {
        // Touch is left off after a submit; it is switched back on 1.5 s later, giving the success
        // view time to be seen.
        showSuccessView();
        touchView.clear();

        handler.postDelayed(() -> touchView.setTouchable(true), 1500);
    }

    @Override
    public final void onVerifyError(String s, com.meituan.android.yoda.retrofit.Error error) {
        // handleError already schedules a clear; touch is re-enabled on the same 1.5 s delay so
        // the user can try again.
        handleError(s, error);

        handler.postDelayed(() -> touchView.setTouchable(true), 1500);
    }

    @Override
    public final void releaseResources() {
        // Lists are cleared and nulled, and caches are dropped. Touch is turned off, since the view
        // is unusable afterwards.
        if (touchView != null) {
            if (touchView.strokes != null) {
                touchView.strokes.clear();
                touchView.strokes = null;
            }
            if (touchView.points != null) {
                touchView.points.clear();
                touchView.points = null;
            }
            if (touchView.cacheBitmap != null) {
                touchView.cacheBitmap = null;
            }
            if (touchView.cacheCanvas != null) {
                touchView.cacheCanvas = null;
            }
            touchView.setTouchable(false);
        }
    }

    /**
     * Repeats the view wiring of onViewCreated, including the image request, but does not call
     * super.onViewCreated.
     */
    private void initViews(View view) {
        rootView = view;
        touchView = (TouchView) view.findViewById(R.id.yoda_ninediagram_image);
        divider = view.findViewById(R.id.divider);
        titleView = view.findViewById(R.id.yoda_ninediagram_title);
        requestImages();
        successImageView = (ImageTextView) view.findViewById(R.id.verify_success_image_tv);
        BitmapDrawable bitmapDrawable = null;
        if (getContext() != null) {
            bitmapDrawable = (BitmapDrawable) getContext().getResources().getDrawable(com.meituan.android.paladin.b.a(R.drawable.ninediagram_verify_success));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && bitmapDrawable != null) {
            // Only available for API 21 and higher.
            bitmapDrawable.setTint(DisplayUtils.getColor(R.color.yoda_img_tint_color));
        }

        Drawable dividerDrawable = UIConfig.getInstance().getDividerDrawable();
        if (dividerDrawable != null) {
            divider.setBackground(dividerDrawable);
        }

        if (getContext() != null && bitmapDrawable != null) {
            successImageView.setContent(DisplayUtils.getString(R.string.yoda_ninediagram_verify_success), bitmapDrawable.getBitmap(), 0, 14);
        }

        touchView.setListener(new NineDiagramTouchListener(this));

        captionPrefixView = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_prefix);
        captionPostfixView = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_postfix);
        tipTextView = (ImageView) view.findViewById(R.id.yoda_ninediagram_tip_text);

        closeButton = view.findViewById(R.id.yoda_ninediagram_close);
        Drawable closeDrawable = UIConfig.getInstance().getCloseDrawable();
        if (closeDrawable != null) {
            closeButton.setBackground(closeDrawable);
        }
        closeButton.setOnClickListener(v -> close());

        initTime = System.currentTimeMillis();
        touchView.setInitTime(initTime);

        int color = UIConfig.getInstance().getTextColor();
        if (color == -1) {
            color = DisplayUtils.getColor(android.R.color.black);
        }
        captionPrefixView.setTextColor(color);
        captionPostfixView.setTextColor(color);
        successImageView.setTextColor(color);
    }

    /**
     * Static entry point for TouchView events; the switch acts on type 0, 1 and 2 and ignores any
     * other value. Nothing happens while a submit is in flight.
     */
    public static void onTouchStateChanged(NineDiagramDialogFragment fragment, final int type) {
        if (fragment.submitting) {
            return;
        }
        switch (type) {
            case 0:
                // downTime is copied from the TouchView so the type-1 timeout below measures from
                // the start of this touch.
                fragment.touchStartTime = fragment.touchView.downTime;
                if (fragment.firstTouchTime == -1) {
                    fragment.firstTouchTime = System.currentTimeMillis();
                }
                break;
            case 1:
                fragment.moveCount++;
                //检验是否超过3秒 超过提示并进入重置状态
                long time = System.currentTimeMillis() - fragment.touchStartTime;
                if (time > fragment.timeoutMillis) {
                    DisplayUtils.showToast(fragment.getActivity(), R.string.yoda_ninediagram_verify_overtime);
                    fragment.moveWarning = false;
                    fragment.touchView.redrawStrokes();
                    fragment.handler.postDelayed(() -> fragment.touchView.clear(), 1500);
                }
                if (fragment.moveWarning) {
                    fragment.submitTrajectory();
                }
                break;
            case 2:
                List points = fragment.touchView.points;
                // When the TouchView holds exactly 200 points, a "move faster" toast is shown and
                // submission is blocked. Any other count leaves moveWarning true, so the next
                // type-1 event submits.
                if (points.size() == 200) {
                    //提示点太多，手势移动太慢
                    DisplayUtils.showToast(fragment.getActivity(), R.string.yoda_ninediagram_please_movefast);
                    fragment.moveWarning = false;
                } else {
                    Point point = (Point) points.get(points.size() - 1);

                    //是否超出边界
                    fragment.moveWarning = fragment.isPointOutside(point);
                    fragment.moveWarning = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bounds are inclusive: a point at exactly the view's width or height counts as inside.
     */
    private boolean isPointOutside(Point point) {
        return point.getX() < 0 || point.getX() > touchView.getWidth()
                || point.getY() < 0 || point.getY() > touchView.getHeight();
    }

    private void submitTrajectory() {
        // 不响应用户操作
        touchView.setTouchable(false);
        if (submitting) {
            return;
        }
        List points = touchView.points;
        // For example, a stroke of 9 points is rejected: the strokes are redrawn, then the stroke
        // is cleared and touch is re-enabled 1.5 s later.
        if (points.size() < minPointCount) {
            DisplayUtils.showToast(getActivity(), R.string.yoda_ninediagram_pease_moveslow);
            touchView.redrawStrokes();
            handler.postDelayed(() -> touchView.clear(), 1500);

            // 延时恢复用户操作
            handler.postDelayed(() -> touchView.setTouchable(true), 1500);
            return;
        }

        submitting = true;
        //数据封装
        float data[][] = new float[points.size()][5];
        for (int index = 0; index < points.size(); index++) {
            Point point = (Point) points.get(index);
            data[index][1] = point.getX();
            data[index][2] = point.getY();
            data[index][3] = point.getT();
            data[index][4] = point.getP();
        }
        VerifyRequest.Evidence evidence = new VerifyRequest.Evidence();
        evidence.env.put("count", moveCount);
        evidence.point.put("point", data);
        // trajectory is a JSON array holding one object that wraps the point map.
        evidence.trajectory.put(new JSONObject(evidence.point));

        int[] dialogLocation = new int[2];
        touchView.getLocationOnScreen(screenLocation);
        rootView.getLocationOnScreen(dialogLocation);
        // client and zone describe the TouchView's screen position and size, and dialogClient and
        // dialogZone describe the root view's, all as float pairs.
        evidence.env.put("client", new float[]{screenLocation[0], screenLocation[1]});
        evidence.env.put("dialogClient", new float[]{dialogLocation[0], dialogLocation[1]});
        evidence.env.put("zone", new float[]{touchView.getWidth(), touchView.getHeight()});
        evidence.env.put("dialogZone", new float[]{rootView.getWidth(), rootView.getHeight()});
        evidence.env.put("Timestamp", new long[]{initTime, firstTouchTime});
        evidence.body.put("env", evidence.env);
        evidence.body.put("trajectory", evidence.trajectory);

        // The body map becomes a JSON string, encrypted with XXTEA using requestCode as the key,
        // and the ciphertext is what verify sends.
        String trajectory = XxteaEncryptor.encrypt(new JSONObject(evidence.body).toString(), requestCode);
        verify(trajectory);
    }

    // Reassembles the scrambled picture: order[0] is the split direction, order[1] the strip count,
    // the rest the 1-based target position of each strip
    private void drawPieces(Bitmap bitmap, int[] order) {
        // direction 1 cuts horizontal bands (split along y); direction 2 cuts vertical bands
        // (split along x). Any other value leaves the result bitmap blank, and it is still shown.
        int direction = order[0];
        int count = order[1];
        int[] positions = Arrays.copyOfRange(order, 2, order.length);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        switch (direction) {
            case 1:
                for (int index = 0; index < count; index++) {
                    // Strip offsets use integer division. For example, height 300, count 3 and
                    // positions {2,3,1} move rows 0-99 to y=100, rows 100-199 to y=200 and rows
                    // 200-299 to y=0. With height 301, the last row is not copied.
                    Bitmap piece = Bitmap.createBitmap(bitmap, 0, index * height / count, width, height / count);
                    canvas.drawBitmap(piece, 0.0F, (positions[index] - 1) * height / count, paint);
                    // Each strip bitmap is recycled right after drawing; only the composed result
                    // is kept.
                    piece.recycle();
                }
                break;
            case 2:
                for (int index = 0; index < count; index++) {
                    Bitmap piece = Bitmap.createBitmap(bitmap, index * width / count, 0, width / count, height);
                    canvas.drawBitmap(piece, (positions[index] - 1) * width / count, 0.0F, paint);
                    piece.recycle();
                }
                break;
            default:
                break;
        }
        if (getContext() != null) {
            // Nothing is shown if the fragment is no longer attached to a context.
            touchView.setImageDrawable(new BitmapDrawable(getContext().getResources(), result));
        }
    }

    private void showSuccessView() {
        if (titleView != null && successImageView != null) {
            titleView.setVisibility(View.INVISIBLE);
            successImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getType() {
        // The same value 103 is passed as the type in requestImages.
        return 103;
    }

    @Override
    public final String getPageCid() {
        return "c_o5uz5nfk";
    }

    @Override
    public final void onNextVerify(String t, int errorCount, @Nullable Bundle metaData) {
    }

    @Override
    public final void showLoading(String t) {
    }

    @Override
    public final void hideLoading(String t) {
    }

    private void handleError(String requestTag, com.meituan.android.yoda.retrofit.Error error) {
        // The 1.5 s clear is scheduled on every path, including the redirect and terminal ones.
        handler.postDelayed(() -> touchView.clear(), 1500);
        if (error.requestCode != null) {
            // An error that carries its own requestCode hands off to another verification flow
            // after 300 ms. A Handler is built on the current thread's looper with redirectOnError
            // as its callback.
            new Handler(message -> redirectOnError(error, message)).sendEmptyMessageDelayed(0, 300);
            return;
        }

        // Terminal codes close the dialog and report to listeners after 200 ms. Other errors show
        // a toast and clear submitting after 1 s so the user can retry.
        if (ErrorConfig.isTerminalCode(error.code)) {
            handler.postDelayed(() -> notifyError(error), 200);
        } else {
            if (error.requestCode != null) {
                new Handler(message -> redirectOnResultError(error, message)).sendEmptyMessageDelayed(0, 300);
                return;
            }
            if (ErrorConfig.isNetworkError(error)) {
                DisplayUtils.showToast(getActivity(), R.string.yoda_error_net);
            } else {
                // A non-network error redraws the stroke and clears it after 1 s, then shows the
                // server's message.
                touchView.redrawStrokes();
                handler.postDelayed(() -> touchView.clear(), 1000);
                DisplayUtils.showToast(getActivity(), error.message);
            }
            handler.postDelayed(() -> resetSubmitting(), 1000);
        }
    }

    private boolean redirectOnError(com.meituan.android.yoda.retrofit.Error error, Message message) {
        if (!ActivityUtils.isFinishing(getActivity())) {
            // The cache entry under the current requestCode is dropped. A status-1 result carrying
            // the current action is stored under the error's requestCode, and that entry is what
            // the next flow reads.
            DataCache.remove(requestCode);
            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap<>();
            yodaResult.data.put("action", action);
            DataRecord verifyDataRecord = new DataRecord();
            verifyDataRecord.result = yodaResult;
            DataCache.put(error.requestCode, verifyDataRecord);

            //跳转到下一级流程
            ActionDispatcher.of(1).start(LaunchConfig.getInstance().getLaunchInfo(), requestCode, error.requestCode, getActivity(), -1, launchCallback, resultCallback);
        }
        // The dialog is finished even when the activity was already finishing. Returning false
        // lets the Handler fall through to its own message handling.
        finish();
        return false;
    }

    /**
     * Same hand-off as redirectOnError, except that the cache entry under the current requestCode
     * is kept.
     */
    private boolean redirectOnResultError(com.meituan.android.yoda.retrofit.Error error, Message message) {
        if (!ActivityUtils.isFinishing(getActivity())) {
            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap<>();
            yodaResult.data.put("action", action);
            DataRecord verifyDataRecord = new DataRecord();
            verifyDataRecord.result = yodaResult;
            DataCache.put(error.requestCode, verifyDataRecord);

            //跳转到下一级流程
            ActionDispatcher.of(1).start(LaunchConfig.getInstance().getLaunchInfo(), requestCode, error.requestCode, getActivity(), -1, launchCallback, resultCallback);
        }
        finish();
        return false;
    }

    private void notifyError(com.meituan.android.yoda.retrofit.Error error) {
        // The dialog is finished before the toast and the listener callbacks run.
        finish();
        DisplayUtils.showToast(getActivity(), error.message);
        for (WeakReference<YodaResponseListener> ref : responseListeners) {
            if (responseListeners.size() > 0) {
                // Listeners that have already been garbage-collected are skipped.
                if (ref.get() != null) {
                    ref.get().onError(requestCode, error);
                }
            }
        }
    }

    private void resetSubmitting() {
        submitting = false;
    }

    public final void requestImages() {
        // Fetches the puzzle for type 103. A failure goes through handleError, the same path a
        // failed verify takes.
        YodaNetwork.getInstance().requestInfo(tag, 103, action, requestCode, null,
                extraParams, null, new ResponseListener<YodaResult>() {
                    @Override
                    public void onError(final String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                        handleError(requestCode, error);
                    }

                    @Override
                    public void onSuccess(String requestCode, @NonNull YodaResult rawData) {
                        // Parsed with the fragment's own requestCode, not the callback parameter
                        // of the same name. If parsing fails, images keeps its previous value.
                        NineDiagramInfo nineDiagramBean = NineDiagramInfo.parse(rawData, NineDiagramDialogFragment.this.requestCode);
                        if (nineDiagramBean != null) {
                            images = nineDiagramBean.images;
                            captionPrefixView.setText(nineDiagramBean.captions[0]);
                            captionPostfixView.setText(nineDiagramBean.captions[1]);
                        }
                        if (images != null) {
                            // images[0] holds the scrambled picture and images[1] the tip image,
                            // both Base64. Both must be non-empty before either is drawn.
                            String pieces = (String) images.get(0);
                            String tip = (String) images.get(1);
                            if (!TextUtils.isEmpty(pieces) && !TextUtils.isEmpty(tip)) {
                                if (nineDiagramBean != null) {
                                    drawPieces(decodeBase64Bitmap(pieces), nineDiagramBean.pieceOrder);
                                }
                                tipTextView.setImageBitmap(decodeBase64Bitmap(tip));
                            }
                        }
                    }
                });
    }

    private Bitmap decodeBase64Bitmap(String imgBase64String) {
        // Base64.DEFAULT accepts line breaks. If the bytes are not a decodable image,
        // BitmapFactory returns null.
        byte[] imgBytes = Base64.decode(imgBase64String, Base64.DEFAULT);
        Bitmap decodedImage = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
        return decodedImage;
    }
}
