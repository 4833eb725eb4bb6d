/*
 * Hosts a web page in a WebView and carries out the JS bridge's commands for it. onCreate builds
 * the views, ties a JsBridge with SqtKNBModuleManager to the webview, adds the page to the static
 * PAGES list and loads the intent's url; onDestroy removes it again. The command callbacks change
 * the title bar, left button, scrolling or window, or show dialogs, and some answer through
 * jsBridge.jsResponseCallback. A published message goes to every page in PAGES, and each page
 * calls its own subscribed handlers. Image downloads run on the bridge's thread pool and answer
 * through their notifier.
 */
package com.sankuai.meituan.enterprise.knb.implement;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.interfaces.b;
import com.meituan.android.interfaces.g;
import com.meituan.android.interfaces.k;
import com.meituan.android.mtnb.JsAbstractNativeModuleManager;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.account.AbstractLoginCommand;
import com.meituan.android.mtnb.account.OnGetUserInfoListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnLLButtonListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnWebviewChangedListener;
import com.meituan.android.mtnb.basicBusiness.webview.SetLLButtonCommand;
import com.meituan.android.mtnb.media.ImageDownloadCommand;
import com.meituan.android.mtnb.media.ImagePreviewCommand;
import com.meituan.android.mtnb.message.OnPublishMessageListener;
import com.meituan.android.mtnb.message.OnSubscribeMessageListener;
import com.meituan.android.mtnb.message.OnUnsubscribeMessageListener;
import com.meituan.android.mtnb.system.AlertMessage;
import com.meituan.android.mtnb.system.ConfirmMessage;
import com.meituan.android.mtnb.system.OnAlertListener;
import com.meituan.android.mtnb.system.OnConfirmListener;
import com.meituan.android.mtnb.system.OnPromptListener;
import com.meituan.android.mtnb.system.PromptMessage;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.enterprise.common.MtEnterpriseBaseActivity;
import com.sankuai.meituan.enterprise.entity.MtEnterpriseUser;
import com.sankuai.meituan.enterprise.network.AccountManager;
import com.sankuai.wme.UriRouter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's web page (routes /web and /browser): loads the URL of its intent's "url" extra and
 * carries the JS bridge, doing for the page what its commands ask of the host.
 */
public class SqtKNBWebViewActivity extends MtEnterpriseBaseActivity implements k, OnWebviewChangedListener, OnLLButtonListener,
        OnAlertListener, OnConfirmListener, OnPromptListener, OnSubscribeMessageListener,
        OnUnsubscribeMessageListener, OnPublishMessageListener, ImagePreviewCommand.ImagePreviewListener,
        ImageDownloadCommand.ImageDownloadListener, OnGetUserInfoListener {

    /**
     * Read once in onCreate; when it is missing or empty, nothing is loaded.
     */
    public static final String EXTRA_URL = "url";

    /** The open pages: a published message reaches the subscribers of each. */
    private static final List<SqtKNBWebViewActivity> PAGES = new ArrayList<>();

    private View titleBar;
    private TextView titleView;
    private TextView leftButton;
    private LinearLayout iconBar;
    private WebView webView;
    private JsBridge jsBridge;
    /**
     * Read by the touch listener set in onCreate: while false, move events are swallowed so the
     * page cannot be dragged.
     */
    private boolean scrollEnabled = true;
    /**
     * Kept from the latest onPrompt so onGetPromptMessage can read what was typed; each new prompt
     * replaces it.
     */
    private EditText promptInput;
    /** Held here because Picasso holds its targets weakly. */
    private Target leftIcon;
    /** The page's subscriptions: action to handler ids. */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.mtnb_knb_webview);
        titleBar = findViewById(R.id.mtnb_title_bar);
        titleView = findViewById(R.id.mtnb_title);
        leftButton = findViewById(R.id.mtnb_left_button);
        iconBar = findViewById(R.id.mtnb_icons);
        webView = findViewById(R.id.mtnb_webview);
        // Until the page sets its own left button, the button acts as back, which steps through
        // web history first.
        leftButton.setOnClickListener(v -> onBackPressed());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page is untrusted until its own core.init passes.
                ((JsAbstractNativeModuleManager) jsBridge.getModuleManager()).setAuthentication(false);
            }
        });
        // Returning true consumes the event. Only ACTION_MOVE is blocked while scrolling is off,
        // so taps still reach the page.
        webView.setOnTouchListener((v, event) -> !scrollEnabled && event.getAction() == MotionEvent.ACTION_MOVE);
        // The client above reads jsBridge in onPageStarted. This is safe because jsBridge is
        // assigned here, before loadUrl can start any page.
        jsBridge = new JsBridge(this, webView, new SqtKNBModuleManager());
        // The page joins PAGES before its url loads, so messages published by other pages reach it
        // from the start.
        PAGES.add(this);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        // The page leaves PAGES before its webview is destroyed, so a later publish does not
        // deliver to a dead webview.
        PAGES.remove(this);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // ---- title, icons, open, close

    @Override
    public void onSetTitle(String title, String replyJson) {
        titleView.setText(title);
        // The page's request is answered only after the title has changed.
        jsBridge.jsResponseCallback(replyJson);
    }

    @Override
    public void onSetHtmlTitle(String title, String replyJson) {
        // Html.fromHtml renders markup in the title; a null title clears the text.
        titleView.setText(title == null ? null : Html.fromHtml(title));
        jsBridge.jsResponseCallback(replyJson);
    }

    @Override
    public void onSetIcon(List<b> icons) {
        // Each call replaces the whole icon bar with the given icons.
        iconBar.removeAllViews();
        for (final b icon : icons) {
            TextView item = new TextView(this);
            item.setText(icon.b_3);
            item.setTextColor(getResources().getColorStateList(R.color.mtnb_title_button, getTheme()));
            // The padding values are raw pixels, not dp.
            item.setPadding(24, 0, 24, 0);
            item.setOnClickListener(v -> jsBridge.jsResponseCallback(icon.c));
            iconBar.addView(item);
        }
    }

    /** Opens the URL through the app's router: a web URL in a new web page, an app path on its page. */
    @Override
    public void onOpen(String url, String animation) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UriRouter.getInstance().route(url).open(this);
        // The enter animation applies to the page just opened; an exit of 0 leaves this page
        // without an animation.
        overridePendingTransition(animationOf(animation), 0);
    }

    @Override
    public void onClose(String animation) {
        // finish comes first, then the exit animation is set for this closing page, and the page
        // beneath appears with none.
        finish();
        overridePendingTransition(0, animationOf(animation));
    }

    /** The framework's animation for a page's animation name; 0 (none) for others. */
    private static int animationOf(String name) {
        // Names are matched ignoring case. For example, "SlideLeft" and "swipeleft" both give
        // slide_in_left, and "zoom" gives 0.
        if ("fadeIn".equalsIgnoreCase(name)) {
            return android.R.anim.fade_in;
        } else if ("fadeOut".equalsIgnoreCase(name)) {
            return android.R.anim.fade_out;
        } else if ("slideLeft".equalsIgnoreCase(name) || "swipeLeft".equalsIgnoreCase(name)) {
            return android.R.anim.slide_in_left;
        } else if ("slideRight".equalsIgnoreCase(name) || "swipeRight".equalsIgnoreCase(name)) {
            return android.R.anim.slide_out_right;
        }
        return 0;
    }

    // ---- bars, colours, scrolling

    @Override
    public void onBackgroundColorChange(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void onBouncesEnableChanged(int enable) {
        // Any nonzero value turns overscroll effects on; 0 turns them off.
        webView.setOverScrollMode(enable != 0 ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onNavigationBarHidden(int flag) {
        // A nonzero flag makes the title bar GONE, so it also takes no layout space.
        titleBar.setVisibility(flag != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollEnableChanged(int enable) {
        // The scroll bars and the touch listener set in onCreate both follow this flag.
        scrollEnabled = enable != 0;
        webView.setVerticalScrollBarEnabled(scrollEnabled);
        webView.setHorizontalScrollBarEnabled(scrollEnabled);
    }

    /** Style 1 asks for dark status bar icons (a light bar), any other for light ones. */
    @Override
    public void onStatusBarStyleChanged(int style) {
        View decor = getWindow().getDecorView();
        // The other system UI flags are kept, and only the light-status-bar bit changes. For
        // example, style 1 ORs the bit in, and style 0 or 2 masks it out.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(style == 1 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // ---- left button

    @Override
    public void onLLButton(Bitmap icon, SetLLButtonCommand.LLButtonNotifier notifier) {
        // Makes an icon-only button: the text is cleared, and the bitmap goes on the left, or
        // nothing when the bitmap is null. A click then goes to the page's notifier instead of
        // back.
        leftButton.setText(null);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(
                icon == null ? null : new BitmapDrawable(getResources(), icon), null, null, null);
        leftButton.setEnabled(true);
        leftButton.setOnClickListener(v -> notifier.notifier());
    }

    @Override
    public void onLLGoBack(SetLLButtonCommand.LLButtonNotifier notifier) {
        // Restores the default back button, undoing any text, icon or notifier set by the
        // onLLButton calls.
        leftButton.setText(R.string.mtnb_back);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        leftButton.setEnabled(true);
        leftButton.setOnClickListener(v -> onBackPressed());
    }

    /** The icon, once loaded from its URL, takes the text's place; the text stays where it can't load. */
    @Override
    public void onLLButton(String text, String icon, int disable, SetLLButtonCommand.LLButtonNotifier notifier) {
        leftButton.setText(text);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // A disable of 0 enables the button; any other value disables it.
        leftButton.setEnabled(disable == 0);
        leftButton.setOnClickListener(v -> notifier.notifier());
        if (!TextUtils.isEmpty(icon)) {
            leftIcon = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The bitmap variant clears the text and enables the button, so the page's
                    // disable state is applied again afterwards.
                    onLLButton(bitmap, notifier);
                    leftButton.setEnabled(disable == 0);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // The load runs asynchronously, and the Target callbacks arrive later on the main
            // thread. If the load fails, the text and the click set above remain.
            Picasso.with(this).load(icon).into(leftIcon);
        }
    }

    // ---- dialogs

    @Override
    public void onAlert(AlertMessage message, DialogInterface.OnClickListener listener) {
        // A null message shows no dialog, so the listener is never called.
        if (message == null) {
            return;
        }
        // The dialog cannot be cancelled, so it closes only through its button, whose listener
        // answers the page. The same holds for confirm and prompt.
        new AlertDialog.Builder(this)
                .setTitle(message.title)
                .setMessage(message.message)
                .setPositiveButton(orDefault(message.button, R.string.mtnb_ok), listener)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onConfirm(ConfirmMessage message, DialogInterface.OnClickListener ok,
                          DialogInterface.OnClickListener cancel) {
        if (message == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(message.title)
                .setMessage(message.message)
                .setPositiveButton(orDefault(message.okButton, R.string.mtnb_ok), ok)
                .setNegativeButton(orDefault(message.cancelButton, R.string.mtnb_cancel), cancel)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onPrompt(PromptMessage message, DialogInterface.OnClickListener ok,
                         DialogInterface.OnClickListener cancel) {
        if (message == null) {
            return;
        }
        // Each prompt gets a fresh input, so onGetPromptMessage always reads the latest prompt's
        // text.
        promptInput = new EditText(this);
        promptInput.setHint(message.placeHolder);
        new AlertDialog.Builder(this)
                .setTitle(message.title)
                .setMessage(message.message)
                .setView(promptInput)
                .setPositiveButton(orDefault(message.okButton, R.string.mtnb_ok), ok)
                .setNegativeButton(orDefault(message.cancelButton, R.string.mtnb_cancel), cancel)
                .setCancelable(false)
                .show();
    }

    @Override
    public String onGetPromptMessage() {
        // Returns an empty string when no prompt has been shown yet.
        return promptInput == null ? "" : promptInput.getText().toString();
    }

    private String orDefault(String text, int defaultText) {
        // A null or empty button text falls back to the given string resource.
        return TextUtils.isEmpty(text) ? getString(defaultText) : text;
    }

    // ---- messages between pages

    @Override
    public void onSubscribeMessage(String action, String handlerId) {
        // Each action's set is created on its first subscription. A LinkedHashSet keeps handlers
        // in subscription order and ignores a repeated handler id.
        Set<String> handlerIds = subscriptions.get(action);
        if (handlerIds == null) {
            handlerIds = new LinkedHashSet<>();
            subscriptions.put(action, handlerIds);
        }
        handlerIds.add(handlerId);
    }

    /** Ends the subscription subId to action, or to every action when none is given. */
    @Override
    public boolean onUnsubscribeMessage(String subId, String action) {
        boolean removed = false;
        for (Map.Entry<String, Set<String>> entry : subscriptions.entrySet()) {
            // An empty action matches every key. For example, a subId subscribed to two actions is
            // removed from both, and the method returns true. Sets that become empty stay in the
            // map.
            if (TextUtils.isEmpty(action) || action.equals(entry.getKey())) {
                removed |= entry.getValue().remove(subId);
            }
        }
        return removed;
    }

    @Override
    public void onPublishMessage(String action, Object info) {
        // The loop runs over a copy of PAGES, so a page added or removed meanwhile cannot break
        // it. The publishing page receives its own message too, if it subscribed.
        for (SqtKNBWebViewActivity page : new ArrayList<>(PAGES)) {
            page.deliver(action, info);
        }
    }

    /** Calls each of this page's handlers subscribed to action with {action, info}. */
    private void deliver(String action, Object info) {
        Set<String> handlerIds = subscriptions.get(action);
        // A page with no handler for this action receives nothing.
        if (handlerIds == null) {
            return;
        }
        // All of this page's handlers for the action share one payload map.
        Map<String, Object> data = new HashMap<>();
        data.put("action", action);
        data.put("info", info);
        for (String handlerId : handlerIds) {
            // Each handler gets its own message carrying its id and the payload, serialized by
            // getDataString and passed to jsResponseCallback.
            g message = new g();
            message.b_3 = 10;
            message.c = handlerId;
            message.d = data;
            jsBridge.jsResponseCallback(JsAbstractResponseHandler.getDataString(message));
        }
    }

    // ---- images

    /** Shows the current image (or the first of urls) in the device's image viewer. */
    @Override
    public void onImagePreview(ImagePreviewCommand.ImagePreviewData data) {
        String current = data.current;
        // Falls back to the first url only when current is empty; with neither, nothing is shown.
        if (TextUtils.isEmpty(current) && data.urls != null && !data.urls.isEmpty()) {
            current = data.urls.get(0);
        }
        if (TextUtils.isEmpty(current)) {
            return;
        }
        try {
            // Hands the URI to whatever app views images.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(current), "image/*"));
        } catch (ActivityNotFoundException e) {
            // no image viewer on the device
        }
    }

    /** Fetches the image at data.url into the app's files and answers with the file's path. */
    @Override
    public void onImageDownload(final ImageDownloadCommand.ImageDownloadData data,
                                final ImageDownloadCommand.ImageDownloadNotifier notifier) {
        // The directory path is computed on the calling thread but created only inside the task.
        final File dir = new File(getFilesDir(), "mtnb_images");
        // The HTTP call and the file write run on the bridge's thread pool, off the main thread,
        // so the notifier is called from a pool thread.
        MTNB.ThreadPool.getInstance().execute(() -> {
            ImageDownloadCommand.ImageDownloadResponse response = new ImageDownloadCommand.ImageDownloadResponse();
            try (Response http = new OkHttpClient().newCall(new Request.Builder().url(data.url).build()).execute()) {
                ResponseBody body = http.body();
                MediaType type = body == null ? null : body.contentType();
                if (!http.isSuccessful() || type == null || !"image".equals(type.type())) {
                    throw new IllegalStateException("not an image: " + http.code() + " " + type);
                }
                dir.mkdirs();
                // The name comes from the current time and the MIME subtype; for example,
                // image/jpeg gives image_<millis>.jpeg.
                File file = new File(dir, "image_" + System.currentTimeMillis() + "." + type.subtype());
                try (OutputStream out = new FileOutputStream(file)) {
                    // The whole body is read into memory before it is written.
                    out.write(body.bytes());
                }
                // Success gives status 0 with the absolute path. Any exception, such as a bad url,
                // a non-image body or an IO error, gives status 1 with its message.
                response.status = 0;
                response.message = "ok";
                response.data = file.getAbsolutePath();
            } catch (Exception e) {
                response.status = 1;
                response.message = "download failed: " + e.getMessage();
            }
            // Reached after either branch, so the page gets exactly one answer per download.
            notifier.notify(response);
        });
    }

    // ---- account

    /** The app's signed-in user: id, and the phone number or e-mail as name; the app keeps no token. */
    @Override
    public AbstractLoginCommand.UserInfoResponse onGetUserInfo() {
        MtEnterpriseUser user = AccountManager.getInstance().getUser();
        if (user == null) {
            // Returns null when no user is signed in.
            return null;
        }
        AbstractLoginCommand.UserInfoResponse info = new AbstractLoginCommand.UserInfoResponse();
        info.setId(user.getUserId());
        // The name is the account string of the last login account.
        info.setName(AccountManager.getInstance().getUserAccount().account);
        return info;
    }
}
