/*
 * Shows a two-button error dialog whose message and button labels travel in the fragment
 * arguments, while the click listeners are kept as instance fields. newInstance builds the
 * fragment and fills both. onCreate applies the dialog style, onCreateView inflates the layout,
 * and onViewCreated reads each text back through getArgumentText and attaches whichever listeners
 * are present. Missing texts show as empty strings, and a null listener leaves its button without
 * a click handler from this class.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

public class InfoErrorDialogFragment extends DialogFragment {
    /**
     * Robust patch hook checked at the top of newInstance and getArgumentText; when
     * PatchProxy.isSupport accepts a call, the result of accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Argument keys read back in onViewCreated; newInstance writes the same keys as string
     * literals, so renaming a key here must be matched there.
     */
    public static final String mainContentKey = "main_content";
    public static final String leftContentKey = "left_content";
    public static final String rightContentKey = "right_content";
    /**
     * Set only by newInstance and, unlike the three texts, not stored in the arguments bundle.
     */
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;

    static {
        com.meituan.android.paladin.b.a("3e0ec41f90fc1f543c383fda93e4f409");
    }

    public static InfoErrorDialogFragment newInstance(
            String mainContent,
            String leftContent,
            View.OnClickListener leftClickListener,
            String rightContent,
            View.OnClickListener rightClickListener
    ) {
       Object[] objArr = new Object[]{mainContent, leftContent, leftClickListener, rightContent, rightClickListener};
       ChangeQuickRedirect changeQuickRedirect = quickRedirect;
       if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5a39e40c11cdff5f7c0bccd344352079", 4611686018427387904L)) {
          return (InfoErrorDialogFragment)PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5a39e40c11cdff5f7c0bccd344352079");
       } else {
          InfoErrorDialogFragment fragment = new InfoErrorDialogFragment();
          Bundle bundle = new Bundle();
          bundle.putString("main_content", mainContent);
          bundle.putString("left_content", leftContent);
          bundle.putString("right_content", rightContent);
          fragment.leftClickListener = leftClickListener;
          fragment.rightClickListener = rightClickListener;
          fragment.setArguments(bundle);
          return fragment;
      }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.meituan.android.paladin.b.a(R.layout.yoda_fragment_infoerrordialog), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mainContent = (TextView) view.findViewById(R.id.yoda_infoerror_content);
        mainContent.setText(getArgumentText(mainContentKey));
        Button left = view.findViewById(R.id.yoda_infoerror_button_left);
        left.setText(getArgumentText(leftContentKey));
        if (leftClickListener != null) {
            left.setOnClickListener(leftClickListener);
        }
        Button right = view.findViewById(R.id.yoda_infoerror_button_right);
        right.setText(getArgumentText(rightContentKey));
        if (rightClickListener != null) {
            right.setOnClickListener(rightClickListener);
        }
    }

    /**
     * Falls back to an empty string when there are no arguments or the key is absent, so setText
     * never receives null; for example, a dialog built with a null rightContent shows a blank
     * right button.
     */
    private String getArgumentText(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, quickRedirect, false, "782e892f48baf0ac3418754145d43721", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, quickRedirect, false, "782e892f48baf0ac3418754145d43721");
        }
        if (getArguments() != null) {
            String value = getArguments().getString(key);
            if (value != null) {
                return value;
            }
        }
        return "";

    }
}
