/*
 * A floating overlay that shows the state of a development connection as a coloured blinking dot
 * with a status label, using the drag and tap handling inherited from FloatView. The constructor
 * inflates the layout into this view and wires one listener to the expand and fold buttons, which
 * swaps between the collapsed row and the hidden panel. The showConnected, showConnecting and
 * showConnectFailed methods post their changes to the view's message queue instead of touching
 * widgets directly. An optional function button stays hidden until a caller enables it and gives
 * it text and a listener.
 */
package com.meituan.mmp.dev.devtools.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.meituan.enterprise.R;

/**
 * Hover view about status of development connection.
 */
public class DevConnectionView extends FloatView {

    public ImageView statusCircle;
    public GradientDrawable statusCircleBackground;
    public TextView statusText;
    public TextView expandButton;
    public TextView functionButton;
    public LinearLayout hidedView;
    public boolean expanded;

    public DevConnectionView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mmp_dev_connection_view, this);
        statusCircle = (ImageView) findViewById(R.id.status_circle);
        // The cast requires the status circle's background in the layout to be a GradientDrawable;
        // any other drawable type throws ClassCastException here.
        statusCircleBackground = (GradientDrawable) statusCircle.getBackground();
        statusText = (TextView) findViewById(R.id.status_text);
        expandButton = (TextView) findViewById(R.id.expand_button);
        TextView closeButton = (TextView) findViewById(R.id.fold_button);
        functionButton = (TextView) findViewById(R.id.function_button);
        hidedView = (LinearLayout) findViewById(R.id.hided_view);
        // Keeps the function button hidden and disabled until a caller explicitly enables it.
        setFunctionButtonEnable(false);
        expanded = false;
        // One listener serves both buttons: when expanded, the hidden panel shows and the expand
        // button disappears; folding reverses both.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                hidedView.setVisibility(expanded ? VISIBLE : GONE);
                expandButton.setVisibility(expanded ? GONE : VISIBLE);
            }
        };
        expandButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
        // Replaces the gray, partly transparent background set by FloatView with black at 85%
        // opacity for the whole view.
        setBackgroundColor(Color.BLACK);
        setAlpha(0.85f);
    }

    public void setFunctionButtonText(String text) {
        functionButton.setText(text);
    }

    public void setFunctionButtonText(int stringId) {
        functionButton.setText(stringId);
    }

    public void setFunctionButtonEnable(boolean enable) {
        functionButton.setVisibility(enable ? VISIBLE : GONE);
        functionButton.setEnabled(enable);
    }

    public void setFunctionButtonOnClickListener(OnClickListener listener) {
        functionButton.setOnClickListener(listener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Blinking restarts every time the view is attached, so it resumes after a detach and
        // reattach.
        startBlinkAnimation();
    }

    private void startBlinkAnimation() {
        // Fades from opaque to invisible over 1000 ms and then back in reverse, forever, which
        // gives a full blink every 2 seconds.
        AlphaAnimation blinkAnim = new AlphaAnimation(1, 0);
        blinkAnim.setDuration(1000);
        blinkAnim.setRepeatCount(Animation.INFINITE);
        blinkAnim.setRepeatMode(Animation.REVERSE);
        statusCircle.startAnimation(blinkAnim);
    }

    public void showConnected() {
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.mmp_dev_status_connected);
                statusCircleBackground.setColor(Color.GREEN);
                startBlinkAnimation();
            }
        });

    }

    public void showConnecting() {
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.mmp_dev_status_connecting);
                statusCircleBackground.setColor(Color.YELLOW);
                startBlinkAnimation();
            }
        });
    }

    /**
     * Does nothing when the view has no ViewGroup parent.
     */
    public void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public final void showConnectFailed() {
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.mmp_dev_status_connect_failed);
                statusCircleBackground.setColor(Color.RED);
                // Stops the blinking so a failure shows as a steady red dot.
                statusCircle.clearAnimation();
            }
        });
    }
}
