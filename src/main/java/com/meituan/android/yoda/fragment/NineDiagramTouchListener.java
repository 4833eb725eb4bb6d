package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.widget.view.TouchView;

/** Each touch action on the gesture picture goes to the check. */
final class NineDiagramTouchListener implements TouchView.TouchListener {
    private final NineDiagramDialogFragment fragment;

    NineDiagramTouchListener(NineDiagramDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchAction(int action) {
        NineDiagramDialogFragment.onTouchStateChanged(fragment, action);
    }
}
