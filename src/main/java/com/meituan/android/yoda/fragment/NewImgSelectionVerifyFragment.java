/*
 * Runs an image-selection check as a dialog: it fetches a challenge image, lets the user pick
 * points on it, then sends the gathered touch behaviour for verification. requestData loads the
 * challenge and applyResult shows it, rebuilding scrambled images in rearrangeBitmap when the
 * server sends hints. PickTouchView calls onTriggerVerify once enough picks are made, and that
 * builds, encrypts and submits the payload through verify. Successes reset the state line, and
 * failures go through handleError, which after a one-second delay hands off to another request,
 * notifies listeners, or reloads. Touch and the refresh button are turned off while a request is
 * in flight and back on when it answers.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.action.ActionDispatcher;
import com.meituan.android.yoda.bean.NewImgSelectionResult;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.VerifyRequest;
import com.meituan.android.yoda.config.ErrorConfig;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.data.DataCache;
import com.meituan.android.yoda.data.DataRecord;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.EventLogger;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.NewImgSelectionVerifyStateView;
import com.meituan.android.yoda.widget.view.PickTouchView;
import com.meituan.android.yoda.xxtea.XxteaEncryptor;
import com.sankuai.meituan.enterprise.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NewImgSelectionVerifyFragment extends BaseDialogFragment implements View.OnClickListener, PickTouchView.TriggerVerifyListener {

    public BaseTextView titleView;
    public BaseImageView refreshButton;
    public BaseImageView closeButton;
    public BaseImageView captionImage;
    public PickTouchView pickView;
    public NewImgSelectionVerifyStateView stateView;
    /**
     * Type of the last challenge applied; applyResult overwrites it on each load.
     */
    public int resultType = 0;
    /**
     * Created with the fragment and used for the one-second delayed follow-ups in handleError.
     */
    public Handler handler = new Handler();

    /**
     * Set once in initViews; recorded refresh-button points store their times as offsets from it.
     */
    public long startTime = 0;

    /**
     * The same list object is handed to pickView in initViews, so points added here by
     * recordButtonPoint go into that shared list.
     */
    public List<Point> points = new ArrayList<>();
    public View rootView;
    /**
     * Reused buffers for getLocationOnScreen, filled again before each use.
     */
    public int[] rootLocation = new int[2];
    public int[] pickLocation = new int[2];
    public int[] buttonLocation = new int[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window is placed again whenever the dialog becomes visible.
        adjustWindowPosition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_img_selection_verify, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public final int getType() {
        // The same value is passed to requestInfo in requestData and returned by
        // getVerifyTypeHolder.
        return 130;
    }

    @Override
    public final void verify(String verifyToken) {
        // Nothing is sent when the activity is finishing or the token is empty; here the token is
        // the encrypted behaviour string from onTriggerVerify.
        if (!ActivityUtils.isFinishing(getActivity()) && !TextUtils.isEmpty(verifyToken)) {
            new VerifyRequest(getActivity(), verifyListener, verifyToken, getVerifyParams()).execute(requestCode);
        }
    }

    @Override
    public final void onVerifySuccess(String originalData, String bizData) {
        // Touch was disabled in onTriggerVerify, so each verify answer must turn it back on.
        pickView.enableTouch();
        // State 0 with an empty message, so showState takes its single-argument setState branch.
        showDefaultState();
        EventLogger.of(buildEvent("b_techportal_f7uzygn5_mv")).logView();
    }

    @Override
    public final void onVerifyError(String originalData, Error error) {
        pickView.enableTouch();
        handleError(originalData, error);
    }

    private void initViews(View view) {
        titleView = (BaseTextView) view.findViewById(R.id.tv_title);
        refreshButton = (BaseImageView) view.findViewById(R.id.btn_refresh);
        closeButton = (BaseImageView) view.findViewById(R.id.btn_close);
        refreshButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        captionImage = (BaseImageView) view.findViewById(R.id.img_caption_image);
        pickView = (PickTouchView) view.findViewById(R.id.img_pick_touchable_view);
        pickView.setTriggerVerifyListener(this);
        // Shares the points list with the touch view before any data arrives.
        pickView.setPoint2(points);
        startTime = System.currentTimeMillis();
        pickView.setInitTime(startTime);
        stateView = (NewImgSelectionVerifyStateView) view.findViewById(R.id.new_img_selection_catpion);
        requestData();
    }

    private void requestData() {
        // Clears picks, then locks touch and the refresh button and spins the refresh icon until
        // the network answers. Both callbacks undo this, and hideStateView also stops the spin.
        pickView.clearPoints();
        pickView.disableTouch();
        disableButtons();

        startRefreshAnimation();

        YodaNetwork.getInstance().requestInfo(tag, 130, action, requestCode, null, extraParams, null, new ResponseListener() {
            @Override
            public final void onSuccess(String uuid, @NonNull Object data) {
                final YodaResult yodaResult = (YodaResult) data;

                try {
                    enableButtons();
                    hideStateView();
                    pickView.enableTouch();

                    // If parsing or applying throws, the exception is only printed; the controls
                    // stay enabled and the earlier image remains shown.
                    NewImgSelectionResult result = NewImgSelectionResult.parse(yodaResult, requestCode);
                    applyResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(String uuid, @NonNull Error error) {
                enableButtons();
                hideStateView();
                pickView.enableTouch();
                // Load failures share the verify-error path, so a failed load can also end in a
                // hand-off, a listener notice or a reload.
                handleError(uuid, error);
            }
        });
    }

    private void applyResult(NewImgSelectionResult result) {
        List<String> items = result.items;
        resultType = result.type;
        // Types 1 and 3 expect a main image at items[0] and a caption image at items[1]. Types 2
        // and 4 use only items[0] and hide the caption. Any other type leaves the images as they
        // were.
        switch (result.type) {
            case 1:
            case 3:
                String imageUrl = items.get(0);
                if (!TextUtils.isEmpty(imageUrl)) {
                    rearrangeBitmap(BitmapUtils.toBitmap(imageUrl), result.hint);
                }
                String captionUrl = items.get(1);
                if (!TextUtils.isEmpty(captionUrl)) {
                    captionImage.setVisibility(View.VISIBLE);
                    captionImage.setImageBitmap(BitmapUtils.toBitmap(captionUrl));

                    // Pushes the pick area down to 52dp so it clears the visible caption image;
                    // without a caption it sits 8dp from the top.
                    setTopMargin(52);
                }
                break;
            case 2:
            case 4:
                imageUrl = items.get(0);
                if (!TextUtils.isEmpty(imageUrl)) {
                    rearrangeBitmap(BitmapUtils.toBitmap(imageUrl), result.hint);
                }
                captionImage.setVisibility(View.GONE);
                setTopMargin(8);
                break;
        }
        if (!TextUtils.isEmpty(result.message)) {
            titleView.setText(result.message); // 验证主标题
        }
        // A count of zero or less keeps the touch view's current limit.
        if (result.cn > 0) {
            pickView.setMaxIndexCount(result.cn);
        }
    }

    private void rearrangeBitmap(Bitmap bitmap, int[] hints) {
        // Without hints the image is shown as it came, with no reordering.
        if (hints == null) {
            if (getContext() != null) {
                pickView.setBitmap(bitmap);
            }
            return;
        }
        // Hint layout: hints[0] picks the split direction, hints[1] the block count, and the rest
        // gives each source block's 1-based target slot, so at least divCount+2 entries are read.
        int type = hints[0];
        int divCount = hints[1];
        int[] sortList = Arrays.copyOfRange(hints, 2, hints.length);
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        // Blocks are redrawn into a same-sized copy; for a direction other than 1 or 2 the copy
        // stays blank and is still shown.
        Bitmap newBm = Bitmap.createBitmap(bmWidth, bmHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(newBm);
        Paint paint = new Paint();
        switch (type) {
            case 1:
                // The last slot absorbs the rounding remainder. For a height of 100 and 3 blocks,
                // separateHeight is 33 and lastHeight is 100 − 2×33 = 34.
                int lastHeight = (bmHeight % divCount != 0) ? (bmHeight - (divCount - 1) * (bmHeight / divCount)) : (bmHeight / divCount);
                int separateHeight = bmHeight / divCount;
                Bitmap oneBlockBitmap;
                int top = 0;
                for (int i = 0; i < divCount; i++) {
                    // Source strips are cut top to bottom, but the one headed for the last slot
                    // takes lastHeight. With sortList {3,1,2} at height 100: rows 0–33 go to y=66,
                    // rows 34–66 to y=0, rows 67–99 to y=33, covering all 100 rows.
                    if (sortList[i] != divCount) {
                        oneBlockBitmap = Bitmap.createBitmap(bitmap, 0, top, bmWidth, separateHeight);
                        top += separateHeight;
                    } else {
                        oneBlockBitmap = Bitmap.createBitmap(bitmap, 0, top, bmWidth, lastHeight);
                        top += lastHeight;
                    }
                    // The target y is slot index times separateHeight, so only the final slot can
                    // be taller.
                    canvas.drawBitmap(oneBlockBitmap, 0, (sortList[i] - 1) * separateHeight, paint);
                    oneBlockBitmap.recycle();
                }
                break;
            case 2:
                // Same scheme across the width: for a width of 100 and 4 blocks, separateWidth is
                // 25 and lastWidth is 25; for 3 blocks they are 33 and 34.
                int lastWidth = (bmWidth % divCount != 0) ? (bmWidth - (divCount - 1) * (bmWidth / divCount)) : (bmWidth / divCount);
                int separateWidth = bmWidth / divCount;
                int left = 0;
                for (int i = 0; i < divCount; i++) {
                    if (sortList[i] != divCount) {
                        oneBlockBitmap = Bitmap.createBitmap(bitmap, left, 0, separateWidth, bmHeight);
                        left += separateWidth;
                    } else {
                        oneBlockBitmap = Bitmap.createBitmap(bitmap, left, 0, lastWidth, bmHeight);
                        left += lastWidth;
                    }
                    canvas.drawBitmap(oneBlockBitmap, (sortList[i] - 1) * separateWidth, 0, paint);
                    oneBlockBitmap.recycle();
                }
                break;
        }
        if (getContext() != null) {
            pickView.setBitmap(newBm);
        }
    }

    /**
     * 根据error错误码进行相应的提示
     */
    private void handleError(final String uuid, final Error error) {
        EventLogger.of(buildEvent("b_techportal_qp2craho_mv")).logView();
        // An error carrying its own request code hands the check over to that request one second
        // later. A new Handler runs onRetryMessage as its callback.
        if (error.requestCode != null) {
            new Handler(msg -> onRetryMessage(this, error, msg)).sendEmptyMessageDelayed(0, 1000);
        } else if (ErrorConfig.isVerifyErrorCode(error.code)) {
            //错误码为121038时候
            if (error.code == 121038) {
                showState(1, error.message);
            } else { // 错误码非121038时候
                showState(2, error.message);
            }
            handler.postDelayed(() -> notifyErrorListeners(this, error), 1000);
        } else if (ErrorConfig.isNoticeError(error)) {
            showState(2, error.message);
            handler.postDelayed(() -> notifyErrorListeners(this, error), 1000);
        } else {
            // Errors in none of the groups show the message and then reload a fresh challenge
            // after one second, keeping the dialog open.
            handler.postDelayed(() -> reloadData(this), 1000);
            showState(2, error.message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            EventLogger.of(buildEvent("b_techportal_qz12cyrg_mc")).logClick();
            // The refresh is logged as a point after requestData runs, using the button's position
            // at click time.
            requestData();
            recordButtonPoint();

        }
        if (v.getId() == R.id.btn_close) {
            EventLogger.of(buildEvent("b_techportal_cn94aayl_mc")).logClick();
            close();
        }
    }

    private void recordButtonPoint() {
        // 点击刷新按钮时候,记录坐标,加入point中
        refreshButton.getLocationOnScreen(buttonLocation);
        pickView.getLocationOnScreen(pickLocation);
        // Offsets are relative to the pick view's top-left on screen, so the refresh tap lands in
        // the same frame as the picks on the image.
        int x = buttonLocation[0] - pickLocation[0];
        int y = buttonLocation[1] - pickLocation[1];
        // The two time fields both hold the elapsed time since startTime.
        points.add(new Point(x, y, 1, System.currentTimeMillis() - startTime, System.currentTimeMillis() - startTime));
    }

    private void showDefaultState() {
        showState(0, "");
    }


    private void showState(int code, String msg) {
        // Every state display moves the pick area to 52dp, including layouts that had used 8dp
        // because they had no caption.
        setTopMargin(52);
        if (stateView != null) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setState(code, msg);
            if (TextUtils.isEmpty(msg)) {
                stateView.setState(code);
            } else {
                stateView.setState(code, msg);
            }
        }
    }

    private void setTopMargin(int dp) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pickView.getLayoutParams();
        params.topMargin = (int) (DisplayUtils.dp2px(dp));
        pickView.setLayoutParams(params);
    }

    private void disableButtons() {
        // Only the refresh button and pick view are locked; the close button stays usable during
        // requests.
        refreshButton.setClickable(false);
        pickView.setClickable(false);
    }

    private void enableButtons() {
        refreshButton.setClickable(true);
        pickView.setClickable(true);
    }

    /**
     * 开始旋转
     */
    private void startRefreshAnimation() {
        if(getContext() != null){
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.yoda_button_fresh_anim);
            // Repeats until hideStateView clears it when a response arrives.
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            refreshButton.setAnimation(animation);
            refreshButton.startAnimation(animation);
        }
    }

    /**
     * 隐藏指示文案，比如旋转等等
     */
    private void hideStateView() {
        stateView.setVisibility(View.GONE);
        refreshButton.clearAnimation();
    }

    //初始将窗口放置在屏幕中央
    private void adjustWindowPosition() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        // Top gravity with y set to half the screen height minus 139dp plus 24dp, that is half
        // minus 115dp. On a 1920px screen at 3× density: 960 − 417 + 72 = 615px from the top.
        lp.y = (int) (0.5 * (window.getWindowManager().getDefaultDisplay().getHeight()) - DisplayUtils.dp2px(139) + DisplayUtils.dp2px(24));
        window.setAttributes(lp);
    }

    @Override
    public final void onTriggerVerify(long initTime, long firstClickTime, long secondClickTime, List<Point> lineList, List<Point> touchPositions, int touchCount) {
        // Input stays locked until onVerifySuccess or onVerifyError turns touch back on.
        disableButtons();
        pickView.disableTouch();

        pickView.getLocationOnScreen(pickLocation);
        rootView.getLocationOnScreen(rootLocation);

        VerifyRequest.BehaviorBuilder builder = new VerifyRequest.BehaviorBuilder();
        // Pairs of width and height for the root view and the pick view; the positions come from
        // the two getLocationOnScreen calls just above.
        float[][] zone = {{rootView.getWidth(), rootView.getHeight()}, {pickView.getWidth(), pickView.getHeight()}};
        builder.env.put("zone", zone);
        int[][] client = {rootLocation, pickLocation};
        builder.env.put("client", client);
        long[] timestamp = {initTime, firstClickTime, secondClickTime};
        builder.env.put("Timestamp", timestamp);
        builder.env.put("count", touchCount);
        HashMap<String, String> vector = new HashMap<>();
        vector.put("orientation", "h");
        builder.env.put("vector", vector);

        // The lines and touches go into the builder's trajectory, and env and trajectory are then
        // nested under data before serialising.
        VerifyRequest.BehaviorBuilder behavior = builder.addLines(lineList).addTouches(touchPositions);
        behavior.data.put("env", behavior.env);
        behavior.data.put("trajectory", behavior.trajectory);
        // The JSON built with the builder's Gson goes through XxteaEncryptor together with
        // requestCode, and the result is the token passed to verify.
        String bizData = XxteaEncryptor.encrypt(behavior.gson.toJson(behavior.data), requestCode);

        if (pickView != null) {
            // Clearing the first-click time gives the next round of picks fresh timing.
            pickView.setFirstClickTime(0);
        }

        Log.d(tag, "behavior=" + bizData);

        verify(bizData);
    }

    @Override
    public final void onNextVerify(String code, int type, @Nullable Bundle data) {
    }

    @Override
    public final void onVerifyCancel(String code) {
    }

    public final int getVerifyTypeHolder() {
        return 130;
    }

    /**
     * The check goes on under the request code the error names: that request is given this one's
     * action, its page opens, and this dialog closes.
     */
    public static boolean onRetryMessage(NewImgSelectionVerifyFragment fragment, Error error, Message message) {
        // The hand-off runs only while the activity is alive, but the dialog finishes in every
        // case.
        if (!ActivityUtils.isFinishing(fragment.getActivity())) {
            // Drops this request's cached data and stores a success record (status 1) under the
            // error's request code, carrying this fragment's action, before the dispatcher starts
            // on it.
            DataCache.remove(fragment.requestCode);
            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap<>();
            yodaResult.data.put("action", fragment.action);
            DataRecord record = new DataRecord();
            record.result = yodaResult;
            DataCache.put(error.requestCode, record);
            ActionDispatcher.of(1).start(LaunchConfig.getInstance().getLaunchInfo(), fragment.requestCode, error.requestCode,
                    fragment.getActivity(), -1, fragment.launchCallback, fragment.resultCallback);
        }
        fragment.finish();
        // Returning false as a Handler callback also runs the Handler's default handleMessage,
        // which does nothing.
        return false;
    }

    /** The check ended with the error: the dialog closes, shows it and tells its listeners. */
    public static void notifyErrorListeners(NewImgSelectionVerifyFragment fragment, Error error) {
        // Finishes first, then shows the message through the activity and calls each listener
        // still reachable through its weak reference.
        fragment.finish();
        DisplayUtils.showToast(fragment.getActivity(), error.message);
        for (WeakReference<YodaResponseListener> ref : fragment.responseListeners) {
            if (ref.get() != null) {
                ref.get().onError(fragment.requestCode, error);
            }
        }
    }

    public static void reloadData(NewImgSelectionVerifyFragment fragment) {
        // A static entry point so the delayed lambda in handleError can restart loading with the
        // same steps as a refresh click.
        fragment.requestData();
    }
}
