/*
 * Shows a list of previously bought deals for a verification step, lets the user pick the number
 * of deals the server asks for, and submits their ids. loadHistory fetches a prompt, and
 * applyPromptData fills the items list that DealAdapter also holds. Row clicks in the adapter pass
 * the chosen ids to mSelectCallback, and updateSelection enables the next button only when the
 * count matches selectcnt. submitSelection sends the ids under purchaseddeal, and the verify
 * callbacks clear the loading state and restore the button. Many methods first ask
 * PatchProxy.isSupport and, when it says yes, hand the call to PatchProxy.accessDispatch instead
 * of running their own body.
 */
package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfig;
import com.meituan.android.yoda.interfaces.EventCallback;
import com.meituan.android.yoda.interfaces.ResourceRecycler;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.EventLogger;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.drawable.RefreshDrawable;
import com.meituan.android.yoda.widget.tool.LineItemDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The static helpers further down take the fragment as an explicit receiver argument instead of
 * using this, and fields are public so those helpers and listeners can reach them.
 */
public class HistoryBoughtFragment extends BaseFragment {

    /**
     * Given to each PatchProxy.isSupport and accessDispatch call made by the outer class; the
     * nested classes pass their own field.
     */
    public static ChangeQuickRedirect patchRedirect;

    public RecyclerView recyclerView;

    /**
     * Built over the same items list as the fragment, so clearing or refilling items changes what
     * the adapter shows once it is notified.
     */
    public DealAdapter adapter;
    public View otherTypeView;

    public View refreshView;
    public View refreshImage;
    public TextView tipView = null;
    public BaseButton nextButton = null;

    /**
     * Ids that submitSelection sends; updateSelection fills it only when the pick count equals
     * selectedCount, and each new prompt or reset clears it.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * The same list instance is handed to DealAdapter, so it is changed in place with clear and
     * addAll rather than replaced.
     */
    public List<SelectableItem> items = new ArrayList<>();

    /**
     * Number of deals the user must pick, read from selectcnt; it is also the adapter's selection
     * limit.
     */
    public int selectedCount = 0;

    public DialogFragment errorDialog = null;

    /**
     * Static, so it reflects the most recent attach or detach of any instance of this class, not
     * of one particular fragment.
     */
    public static boolean attached;

    static {
        com.meituan.android.paladin.b.a("4a4d837c08f779c5b1357ba2453ea259");
        attached = false;
    }

    @Override
    public final int getType() {
        return 69;
    }

    @Override
    public final void onVisibilityChange(boolean visible) {
        // Only going out of view hides the keyboard; becoming visible does nothing.
        if (!visible) {
            ActivityUtils.hideSoftInput(recyclerView);
        }
    }

    @Override
    public final int getPageStyle() {
        return 1;
    }

    @Override
    public final void releaseResources() {
        // The check covers a release that comes before onViewCreated has set the image.
        if (refreshImage != null) {
            ResourceRecycler.INSTANCE.recycle(refreshImage.getBackground());
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (tipView != null) {
            tipView = null;
        }
        if (otherTypeView != null) {
            otherTypeView = null;
        }
        // Pairs with BitmapUtils.initCache in onViewCreated.
        BitmapUtils.clearCache();
    }

    @Override
    public final String getPageCid() {
        return "c_6j631f5z";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.meituan.android.paladin.b.a(R.layout.yoda_fragment_historyaddress), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipView = (TextView) view.findViewById(R.id.yoda_address_tip);
        refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImage = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // The background must be a RefreshDrawable for setRefreshEnabled to start and stop its
        // loading state.
        refreshImage.setBackground(new RefreshDrawable().withColor(UIConfig.getInstance().getIconColor()));
        // The reload text takes the theme colour only for non-default styles; the default style
        // keeps the layout's colour.
        if (!UIConfig.getInstance().isDefaultStyle()) {
            TextView reloadTextView = (TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView);
            reloadTextView.setTextColor(UIConfig.getInstance().getThemeColor());
        }
        refreshView.setOnClickListener(mClickListener);
        nextButton = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        nextButton.setOnClickListener(mClickListener);
        bindBid(nextButton, "b_2zo66yoa");
        recyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        // Rows are split by 0.5dp lines; resizeList counts two of these per row when it estimates
        // the list height.
        recyclerView.addItemDecoration(new LineItemDecoration(Color.parseColor("#DEDEDE"), DisplayUtils.dp2px(0.5f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the shared items list and the selection callback; its limit stays 0
        // until the first prompt arrives.
        adapter = new DealAdapter(items, mSelectCallback);
        recyclerView.setAdapter(adapter);
        otherTypeView = bindChooseOtherType(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
        // The image cache is set up before any row can bind and load a picture.
        BitmapUtils.initCache();
        // Runs after all views are bound, passing setRefreshAction a provider built from this
        // fragment.
        setRefreshAction(RootViewProvider.create(this));
    }

    private void bindViews(View view) {
        tipView = (TextView) view.findViewById(R.id.yoda_address_tip);
        refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImage = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        refreshImage.setBackground(new RefreshDrawable().withColor(UIConfig.getInstance().getIconColor()));
        if (!UIConfig.getInstance().isDefaultStyle()) {
            TextView reloadTextView = (TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView);
            reloadTextView.setTextColor(UIConfig.getInstance().getThemeColor());
        }
        refreshView.setOnClickListener(mClickListener);
        nextButton = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        nextButton.setOnClickListener(mClickListener);
        bindBid(nextButton, "b_2zo66yoa");
        recyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        recyclerView.addItemDecoration(new LineItemDecoration(Color.parseColor("#DEDEDE"), DisplayUtils.dp2px(0.5f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new DealAdapter(items, mSelectCallback);
        recyclerView.setAdapter(adapter);
        otherTypeView = bindChooseOtherType(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    /**
     * Requests the prompt with no extra params and hands data.prompt.purchaseddeal to
     * applyPromptData. It is started by the refresh click, the dialog retry and a verify error
     * with code 121008.
     */
    void loadHistory() {
        // Disables refresh and starts the loading animation. It is enabled again on every answer.
        setRefreshEnabled(false);
        requestInfo((HashMap) null, (ResponseListener) new ResponseListener() {
            @Override
            public final void onSuccess(String sessionId, @NonNull Object rsp) {
                YodaResult result = (YodaResult) rsp;
                setRefreshEnabled(true);
                // When data is present but prompt or purchaseddeal is missing or not a Map, the
                // cast throws; the error is logged and the current rows stay. Null data clears the
                // list and shows the default error.
                if (result.data != null) {
                    try {
                        Map map = (Map) result.data.get("prompt");
                        applyPromptData(map.get("purchaseddeal"));
                    } catch (Exception e) {
                        EventLogger.Companion.getInstance().logError(DisplayUtils.getString(R.string.yoda_history_bought_info_error_tips),
                                HistoryBoughtFragment.this, result.toString());
                        e.printStackTrace();
                    }
                } else {
                    resetList();
                    HistoryBoughtFragment.this.showError(DisplayUtils.getDefaultError());
                }
            }

            @Override
            public final void onError(String sessionId, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                resetList();
                setRefreshEnabled(true);
                // Code 121042 opens the info-error dialog, which offers a retry. Any other error,
                // null included, goes to handleError with false as its last argument.
                if (error != null && error.code == 121042) {
                    try {
                        showInfoErrorDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HistoryBoughtFragment.this.handleError(sessionId, error, false);
                }
            }
        });
    }

    /**
     * Created from this fragment and passed to DealAdapter, which calls it with its selected id
     * list after each change.
     */
    public EventCallback<ArrayList<String>> mSelectCallback = new SelectionListener(this);

    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Matches by view id, so refreshView and nextButton need distinct ids; clicks from any
            // other view are ignored.
            if (v.getId() == refreshView.getId()) {
                EventLogger.of(buildEvent("b_i4dgjs63")).logClick();
                loadHistory();
            } else if (v.getId() == nextButton.getId()) {
                submitSelection();
            }
        }
    };

    private void setRefreshEnabled(boolean enabled) {
        refreshView.setEnabled(enabled);
        // Only a RefreshDrawable background is animated; its loading flag is the opposite of
        // enabled, and other backgrounds are left alone.
        if (refreshImage != null && refreshImage.getBackground() != null && refreshImage.getBackground() instanceof RefreshDrawable) {
            ((RefreshDrawable) refreshImage.getBackground()).setLoading(!enabled);
        }
    }

    private void setNextButtonEnabled(boolean enabled) {
        setButtonEnabled(nextButton, enabled);
    }

    private void submitSelection() {
        // Does nothing while no ids are stored, so a click before a full selection sends nothing.
        if (selectedIds != null && selectedIds.size() != 0) {
            // Loading shows and the button stays disabled until one of the verify callbacks below
            // runs.
            showLoading();
            setNextButtonEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            JSONArray list = new JSONArray();
            try {
                for (String each : selectedIds) {
                    list.put(each);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ids go as a JSON array string, e.g. ids "12" and "34" give purchaseddeal =
            // ["12","34"].
            params.put("purchaseddeal", list.toString());
            verify(params, verifyListener);
        }
    }

    /**
     * Request codes are not used by this page.
     */
    @Override
    public final void updateRequestCode(String requestCode) {

    }

    @Override
    public final void onNextVerify(String sessionId, int requestCode, @Nullable Bundle extras) {
        // Each verify outcome hides loading; every outcome except success also enables the next
        // button again.
        hideLoading();
        setNextButtonEnabled(true);
    }

    @Override
    public final void onSwitchVerify(String sessionId, int requestCode, @Nullable Bundle extras) {
        hideLoading();
        setNextButtonEnabled(true);
    }

    @Override
    public final void onVerifySuccess(String sessionId, String rsp) {
        // After success the next button stays disabled.
        hideLoading();
    }

    @Override
    public final void onVerifyCancel(String sessionId) {
        hideLoading();
        setNextButtonEnabled(true);
    }

    @Override
    public final void onVerifyError(String sessionId, com.meituan.android.yoda.retrofit.Error error) {
        hideLoading();
        // When handleError does not handle the error, code 121008 reloads the deal list and the
        // button is enabled again. When handleError handles it, the button stays disabled.
        if (!handleError(sessionId, error, true)) {
            if (error != null && error.code == 121008) {
                loadHistory();
            }
            setNextButtonEnabled(true);
        }
    }

    /**
     * Returns early once the fragment is no longer added, since the child fragment manager is only
     * used while it is. Any dialog still under the same tag is removed first, so only one is
     * shown, and commitAllowingStateLoss lets this run after state has been saved.
     */
    private void showInfoErrorDialog() {
        if (!isAdded()) {
            return;
        }
        Fragment prevFragment = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        if (prevFragment != null) {
            getChildFragmentManager().beginTransaction().remove(prevFragment).commitAllowingStateLoss();
        }
        errorDialog = InfoErrorDialogFragment.newInstance(DisplayUtils.getString(R.string.yoda_history_bought_info_error_dialog_content),
                DisplayUtils.getString(R.string.yoda_history_bought_info_error_negative_button), NegativeClickListener.create(this),
                DisplayUtils.getString(R.string.yoda_history_bought_info_error_retry_button), RetryClickListener.create(this));
        getChildFragmentManager().beginTransaction().add(errorDialog, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Closes the error dialog unless the call is dispatched through PatchProxy.
     */
    public static void onDialogNegativeClick(HistoryBoughtFragment receiver, View v) {
        Object[] objArr = {receiver, v};
        if (!PatchProxy.isSupport(objArr, (Object) null, patchRedirect, true, "3cdae66bee6193dbfd482d9cab53f694", 4611686018427387904L)) {
            receiver.dismissErrorDialog();
            return;
        }
        PatchProxy.accessDispatch(objArr, (Object) null, patchRedirect, true, "3cdae66bee6193dbfd482d9cab53f694");
    }

    public static void onDialogRetryClick(HistoryBoughtFragment receiver, View v) {
        Object[] objArr = {receiver, v};
        if (!PatchProxy.isSupport(objArr, (Object) null, patchRedirect, true, "f75a7656bd4531edac26ef187ce34eb5", 4611686018427387904L)) {
            // The dialog is closed before reloading, so a new 121042 answer can open a fresh one.
            receiver.dismissErrorDialog();
            receiver.loadHistory();
            return;
        }
        PatchProxy.accessDispatch(objArr, (Object) null, patchRedirect, true, "f75a7656bd4531edac26ef187ce34eb5");
    }

    /**
     * Clearing the field makes later calls do nothing until another dialog is shown.
     */
    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismissAllowingStateLoss();
            errorDialog = null;
        }
    }

    /**
     * Expects a Map decoded from JSON, where numbers arrive as Doubles: selectcnt, hint and an
     * optional items list. Example: selectcnt 2.0 gives selectedCount 2, so two deals must be
     * picked. A failed cast or missing key is caught and printed, and the steps that already ran
     * stay applied.
     */
    private void applyPromptData(@NonNull Object promptObj) {
        Object[] objArr = {promptObj};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "9ba12c3271e42a18ecb1b16ea4f9a6ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "9ba12c3271e42a18ecb1b16ea4f9a6ff");
            return;
        }
        try {
            Map map = (Map) promptObj;
            selectedCount = ((Double) map.get("selectcnt")).intValue();
            adapter.setMaxSelectCount(selectedCount);
            tipView.setText(map.get("hint").toString());
            // Without items the current rows stay, but the stored ids and the button are still
            // reset below.
            if (map.get("items") != null) {
                items.clear();
                items.addAll(parseItems(map.get("items")));
                // The adapter's own id list and single-choice position are reset so no earlier
                // choice carries into the new rows.
                adapter.selectedDealIds.clear();
                adapter.resetSelectedPosition();
                // The resize is posted after the items change, so it measures against the new row
                // count.
                scheduleListResize();
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // New rows start scrolled to the top.
                    recyclerView.smoothScrollToPosition(0);
                }
            }
            selectedIds.clear();
            setNextButtonEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the rows and selection and keeps the next button off; used when a load fails.
     */
    private void resetList() {
        items.clear();
        scheduleListResize();
        selectedIds.clear();
        setNextButtonEnabled(false);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Each entry must hold dealid as a number; intValue turns it into a string, e.g. 1234.0
     * becomes "1234", dropping any fraction. A missing dealid throws, and the callers catch it.
     * Every row starts unselected.
     */
    private List<SelectableItem> parseItems(Object list) {
        Object[] objArr = {list};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "530c0f932d1f58516444cb8771f8c16c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "530c0f932d1f58516444cb8771f8c16c");
        }
        List<Map> data = (List<Map>) list;
        List<SelectableItem> items = new ArrayList<>();

        Item item;
        for (Map itemMap : data) {
            item = new Item();
            item.imageUrl = (String) itemMap.get("imageUrl");
            item.dealid = String.valueOf(((Double) itemMap.get("dealid")).intValue());
            item.couponTitle = (String) itemMap.get("couponTitle");
            items.add(new SelectableItem(item, false));
        }
        return items;
    }

    /**
     * post queues the task to run after pending layout, when the list's screen position is known.
     */
    private void scheduleListResize() {
        if (recyclerView != null) {
            recyclerView.post(ListResizeTask.create(this));
        }
    }

    // Limits the list height to the space left on screen below it
    public static void resizeList(HistoryBoughtFragment receiver) {
        Object[] objArr = {receiver};
        if (!PatchProxy.isSupport(objArr, (Object) null, patchRedirect, true, "dbb6fa365c85175f0ca48a6955e1a00d", 4611686018427387904L)) {
            // Skipped once the activity is finishing, because the code below uses the activity's
            // window.
            if (!receiver.isActivityFinishing()) {
                DisplayMetrics dp = new DisplayMetrics();
                receiver.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dp);
                int screenHeight = dp.heightPixels;
                int topHeight = receiver.getViewScreenY(receiver.recyclerView);
                int bottomHeight = ((ViewGroup) receiver.recyclerView.getParent()).getPaddingBottom();
                // Example: screen 2000px, list top at 500px and parent bottom padding 40px leave
                // 1460px. Then the next button's margins and 44dp height are taken off.
                int bottom = topHeight + bottomHeight;
                int availableHeight = screenHeight - bottom;
                LinearLayout.LayoutParams nextButtonParams = (LinearLayout.LayoutParams) receiver.nextButton.getLayoutParams();
                int space = nextButtonParams.topMargin + nextButtonParams.bottomMargin;
                int availableHeight2 = availableHeight - ((space + DisplayUtils.dpToPxInt(44.0f)) + 0);
                // Only an existing otherTypeView with visibility 0 (VISIBLE) is subtracted. It is
                // measured with AT_MOST to get a size, and 173 is used when the measure still
                // reports zero or less.
                if (!(receiver.otherTypeView == null || receiver.otherTypeView.getVisibility() != 0)) {
                    LinearLayout.LayoutParams otherParams = (LinearLayout.LayoutParams) receiver.otherTypeView.getLayoutParams();
                    receiver.otherTypeView.measure(View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
                    int otherViewHeight = receiver.otherTypeView.getMeasuredHeight();
                    if (otherViewHeight <= 0) {
                        otherViewHeight = 173;
                    }
                    availableHeight2 = availableHeight2 - (otherViewHeight + otherParams.topMargin + otherParams.bottomMargin);
                }
                int itemHeight = DisplayUtils.dpToPxInt(85.0f);
                int dividerHeight = DisplayUtils.dpToPxInt(0.5f);
                int itemCount = receiver.items.size();
                // Each row counts as 85dp plus two 0.5dp dividers; at density 2, three rows give
                // 170*3 + 6*1 = 516px.
                int totalHeight = (itemHeight * itemCount) + ((itemCount * 2) * dividerHeight);
                // When the rows would fill or pass the space, the list gets the remaining height
                // and scrolls; otherwise -2 (WRAP_CONTENT) lets it fit its rows.
                if (((float) totalHeight) >= ((float) availableHeight2)) {
                    LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) receiver.recyclerView.getLayoutParams();
                    recyclerParams.height = availableHeight2;
                    receiver.recyclerView.setLayoutParams(recyclerParams);
                } else {
                    LinearLayout.LayoutParams recyclerParams2 = (LinearLayout.LayoutParams) receiver.recyclerView.getLayoutParams();
                    recyclerParams2.height = -2;
                    receiver.recyclerView.setLayoutParams(recyclerParams2);
                }
                // Asking the parent to lay out again applies the new height.
                ViewParent parent = receiver.recyclerView.getParent();
                if (parent != null) {
                    parent.requestLayout();
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, (Object) null, patchRedirect, true, "dbb6fa365c85175f0ca48a6955e1a00d");
    }

    /**
     * Returns the view's top edge in screen coordinates, the second element from
     * getLocationOnScreen.
     */
    private int getViewScreenY(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Copies the list only when its size equals selectedCount, e.g. 2 of 2. Any other count
     * disables the next button and leaves the earlier selectedIds in place, so they can't be
     * submitted.
     */
    public static void updateSelection(HistoryBoughtFragment receiver, ArrayList list) {
        Object[] objArr = {receiver, list};
        if (!PatchProxy.isSupport(objArr, (Object) null, patchRedirect, true, "83ff4387c2283466f929b40163cd09a2", 4611686018427387904L)) {
            if (list.size() == receiver.selectedCount) {
                receiver.selectedIds.clear();
                receiver.selectedIds.addAll(list);
                receiver.setNextButtonEnabled(true);
                return;
            }
            receiver.setNextButtonEnabled(false);
            return;
        }
        PatchProxy.accessDispatch(objArr, (Object) null, patchRedirect, true, "83ff4387c2283466f929b40163cd09a2");
    }

    /**
     * Pairs a deal with its checked state; the adapter flips selected and rebinds the row to
     * redraw the checkbox.
     */
    static final class SelectableItem {
        public static ChangeQuickRedirect patchRedirect;

        public Item item = null;
        public boolean selected = false;

        public SelectableItem(Item dealItem, boolean checked) {
            // The boolean is boxed as a Byte, 1 or 0, for the PatchProxy argument array.
            Object[] objArr = {dealItem, new Byte(checked ? (byte) 1 : (byte) 0)};
            if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "7d592a8e6dc221025e3e8f415fcd8ebc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "7d592a8e6dc221025e3e8f415fcd8ebc");
                return;
            }
            this.item = dealItem;
            this.selected = checked;
        }
    }

    /**
     * Caches the row's checkbox, picture and title views, found once when the row is created.
     */
    static final class DealViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        public RoundCheckBox checkBox;
        public TextView descriptionView;
        public ImageView imageView;
        public View rootView;

        public DealViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.checkBox = (RoundCheckBox) itemView.findViewById(R.id.yoda_bought_recyclerView_checkbox);
            this.imageView = (ImageView) itemView.findViewById(R.id.yoda_bought_img);
            this.descriptionView = (TextView) itemView.findViewById(R.id.yoda_bought_description_textView);
        }
    }

    /**
     * Inner class, so getFragment can return the enclosing fragment for event logging.
     */
    final class DealAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Zero until applyPromptData sets it. With zero the multi-choice branch never adds,
         * because size < 0 is never true.
         */
        public int maxSelectCount;
        public EventCallback<ArrayList<String>> selectListener;
        public ArrayList<String> selectedDealIds;
        /**
         * Row of the current single choice, or -1 when none; the multi-choice path also writes it.
         */
        public int selectedPosition;
        public int selectedColor;
        public List<SelectableItem> items;

        public DealAdapter(List<SelectableItem> dealItems, EventCallback<ArrayList<String>> listener) {
            if (!PatchProxy.isSupport(new Object[]{HistoryBoughtFragment.this, dealItems, listener}, this, patchRedirect, false, "e59c714fe1df775274a1330a849217cb", 6917529027641081856L)) {
                this.selectedDealIds = new ArrayList<>();
                this.maxSelectCount = 0;
                this.selectedPosition = -1;
                this.selectedColor = UIConfig.getInstance().getThemeColor();
                this.items = dealItems;
                this.selectListener = listener;
                return;
            }
            PatchProxy.accessDispatch(new Object[]{HistoryBoughtFragment.this, dealItems, listener}, this, patchRedirect, false, "e59c714fe1df775274a1330a849217cb");
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (!PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "688f5e27a95e9fad864a944f4c122612", 4611686018427387904L)) {
                return new DealViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.meituan.android.paladin.b.a(R.layout.yoda_item_historybought), parent, false));
            }
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "688f5e27a95e9fad864a944f4c122612");
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "54e5990aa90dd85ff8a9f8153b3838cf", 4611686018427387904L)) {
                DealViewHolder viewHolder = (DealViewHolder) holder;
                SelectableItem selectable = items.get(position);
                // The image view is held weakly so a pending load does not keep a recycled row
                // alive.
                BitmapUtils.loadImage(selectable.item.imageUrl, new WeakReference(viewHolder.imageView));
                viewHolder.descriptionView.setText(selectable.item.couponTitle);
                // A selected row's checkbox takes the theme colour; an unselected one is black.
                viewHolder.checkBox.setChecked(selectable.selected).setTintColor(selectable.selected ? selectedColor : Color.BLACK);
                try {
                    // A new listener is made on each bind for this item and holder; the click
                    // reads the row's position at click time through getAdapterPosition.
                    viewHolder.rootView.setOnClickListener(ItemClickListener.create(this, selectable, viewHolder));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "54e5990aa90dd85ff8a9f8153b3838cf");
            }
        }

        @Override
        public final int getItemCount() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f8ccb9c6b2bd4033c5b3bd9b1231536e", 4611686018427387904L)) {
                // A null list counts as zero rows.
                return this.items == null ? 0 : this.items.size();
            }
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f8ccb9c6b2bd4033c5b3bd9b1231536e")).intValue();
        }

        private void setMaxSelectCount(int count) {
            this.maxSelectCount = count;
        }

        private HistoryBoughtFragment getFragment() {
            return HistoryBoughtFragment.this;
        }

        private void resetSelectedPosition() {
            this.selectedPosition = -1;
        }

        private boolean hasNoSelection() {
            return this.selectedPosition == -1;
        }

        /**
         * Logs the click, then either unselects, replaces a single choice or adds a multi choice,
         * and reports the new id list to the listener each time something changes.
         */
        public static void onItemClick(DealAdapter receiver, SelectableItem item, DealViewHolder holder, View v) {
            Object[] objArr = {receiver, item, holder, v};
            if (!PatchProxy.isSupport(objArr, (Object) null, patchRedirect, true, "510ef74dd62b3427c9aa51b3ab12010e", 4611686018427387904L)) {
                EventLogger.of(receiver.getFragment().buildEvent("b_ubtlap56")).logClick();
                if (item.selected) {
                    // With a limit of 1, clicking the chosen row does nothing, so one row stays
                    // selected. Otherwise the row is cleared and its id removed.
                    if (receiver.maxSelectCount != 1) {
                        receiver.resetSelectedPosition();
                        item.selected = false;
                        receiver.notifyItemChanged(holder.getAdapterPosition());
                        receiver.selectedDealIds.remove(item.item.dealid);
                        receiver.selectListener.onEvent(receiver.selectedDealIds);
                        return;
                    }
                    return;
                } else if (receiver.maxSelectCount == 1) {
                    // single choice: unselect the previously selected item first
                    if (!receiver.hasNoSelection()) {
                        // Relies on selectedPosition pointing at a row in items; applyPromptData
                        // resets it when the rows are replaced.
                        receiver.items.get(receiver.selectedPosition).selected = false;
                        receiver.notifyItemChanged(receiver.selectedPosition);
                    }
                    receiver.selectedPosition = holder.getAdapterPosition();
                    item.selected = true;
                    receiver.notifyItemChanged(holder.getAdapterPosition());
                    // Cleared before adding, so the list holds only the new id.
                    receiver.selectedDealIds.clear();
                    receiver.selectedDealIds.add(item.item.dealid);
                    receiver.selectListener.onEvent(receiver.selectedDealIds);
                    return;
                } else if (receiver.selectedDealIds.size() < receiver.maxSelectCount) {
                    receiver.selectedPosition = holder.getAdapterPosition();
                    item.selected = true;
                    receiver.notifyItemChanged(holder.getAdapterPosition());
                    receiver.selectedDealIds.add(item.item.dealid);
                    receiver.selectListener.onEvent(receiver.selectedDealIds);
                    return;
                } else {
                    return;
                }
            } else {
                PatchProxy.accessDispatch(objArr, (Object) null, patchRedirect, true, "510ef74dd62b3427c9aa51b3ab12010e");
            }
        }
    }
}
