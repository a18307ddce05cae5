/*
 * Shows an editable, reorderable list of slot entries in a rounded dialog and reports the user's
 * final list on confirm. Callers must call the setters before the view is created: initView reads
 * settingItem, slotList and candidateSlots once, and without a settingItem no adapter is built, so
 * addSlot and getCurrentSlots do nothing. The adapter holds the working copy, while originalSlots
 * keeps the starting set. On OK, the current items and the starting items missing from them are
 * passed to the confirm listener.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelDisplayListEditAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelDisplayListTouchCallback;
import com.dormetec.Dormetec.view.fragment.channelWifi.config.ConfigCollectionHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_wifi_channel_display_list_edit)
public class WifiChannelDisplayListEditDialog extends DialogFragment {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    @ViewInject(R.id.fl_add)
    FrameLayout fl_add;
    @ViewInject(R.id.btn_ok)
    TextView btn_ok;

    /**
     * The source pool for the manager info, and for the candidates when none were supplied; it may
     * be null.
     */
    private List slotList;
    private SettingListItem settingItem;
    private List displaySlots = new ArrayList();
    // 可选备用槽位
    private List candidateSlots = new ArrayList();
    // 打开弹窗时的初始集合，确认时用于计算移除项
    private List originalSlots = new ArrayList();

    /**
     * Stays null when initView returns early, and every later method checks for that.
     */
    private WifiChannelDisplayListEditAdapter adapter;
    private ConfigCollectionHelper.ManagerInfo managerInfo;
    private OnAddListener addListener;
    private OnConfirmListener confirmListener;
    /**
     * Read only in initView, so a change after the view exists has no effect.
     */
    private boolean addHidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection also binds the @Event click handler; initView runs right after it and relies
        // on the injected views.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) return;
        // The transparent window background lets the rounded white background of cl_bg_layout show
        // its corners.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics metrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes 85% of the screen width, for example 918 px on a 1080 px screen, and
        // its height wraps its content.
        params.width = (int) (WindowUtil.getScreenWidth() * 0.85);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.4f;
        window.setAttributes(params);
    }

    private void initView() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), 20f));
        drawable.setColor(Color.WHITE);
        cl_bg_layout.setBackground(drawable);
        // Clipping to the outline keeps children, including the list, inside the 20dp rounded
        // corners.
        cl_bg_layout.setClipToOutline(true);

        // Without a settingItem there is no list, no drag support and no height handling; only the
        // styled background is set.
        if (settingItem == null) return;
        managerInfo = ConfigCollectionHelper.createManagerInfo(slotList, settingItem);

        // Auto-populate candidates from source pool when no candidateSlots provided.
        if (candidateSlots == null || candidateSlots.isEmpty()) {
            if (slotList != null) {
                // The result is copied, so later edits never change the helper's list.
                candidateSlots = new ArrayList(ConfigCollectionHelper.getSlotsFor(slotList, settingItem));
            } else {
                candidateSlots = new ArrayList();
            }
        }

        // Snapshot the initial list so we can compute removedSlots on confirm.
        originalSlots = new ArrayList(candidateSlots);

        // The adapter gets its own copy, so removals and moves never touch the originalSlots
        // snapshot used on confirm.
        adapter = new WifiChannelDisplayListEditAdapter(
                new ArrayList<>(originalSlots), managerInfo);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(adapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new WifiChannelDisplayListTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(rv_list);

        if (fl_add != null) {
            fl_add.setVisibility(addHidden ? View.GONE : View.VISIBLE);
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ivDeleteDisplay) {
                    // The last remaining item cannot be deleted; a tap on its delete control is
                    // ignored.
                    if (WifiChannelDisplayListEditDialog.this.adapter.getItemCount() > 1) {
                        WifiChannelDisplayListEditDialog.this.adapter.remove(position);
                        refreshDeleteButtons();
                    }
                }
            }
        });

        // Watch for structural changes to adjust fixed list height
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() { adjustListHeight(); }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                adjustListHeight();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                adjustListHeight();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                adjustListHeight();
            }
        });

        // Initial height after layout pass
        rv_list.post(() -> adjustListHeight());
    }

    /**
     * The delete controls are shown only while more than one item remains. Views already on screen
     * are toggled at once, then a full rebind applies the same rule to recycled rows.
     */
    private void refreshDeleteButtons() {
        if (adapter == null || rv_list == null) return;
        boolean canDelete = adapter.getItemCount() > 1;
        for (int i = 0; i < rv_list.getChildCount(); i++) {
            View itemView = rv_list.getChildAt(i);
            if (itemView != null) {
                View llDelete = itemView.findViewById(R.id.ivDeleteDisplay);
                if (llDelete != null) {
                    llDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
                }
            }
        }
        // This also fires onChanged on the observer, so the list height is recalculated.
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the laid-out height of the row at position 0. Before the first layout, or when that row
     * is off screen, it falls back to 51dp in pixels.
     */
    private int getItemHeight() {
        // Measure actual child item height using density-independent fallback
        int fallback = DensityUtil2.dp2px(getContext(), 51f);
        RecyclerView.LayoutManager lm = rv_list.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            View first = lm.findViewByPosition(0);
            if (first != null && first.getHeight() > 0) {
                return first.getHeight();
            }
        }
        return fallback;
    }

    /**
     * Puts the last item at the bottom edge of the list. With a list 650 px high and 100 px rows,
     * the offset is 550 px from the top.
     */
    private void scrollToLastItem() {
        if (rv_list == null || adapter == null) return;
        int last = adapter.getItemCount() - 1;
        if (last < 0) return;
        RecyclerView.LayoutManager lm = rv_list.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int itemHeight = getItemHeight();
            int viewHeight = rv_list.getHeight();
            int offset = Math.max(0, viewHeight - itemHeight);
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(last, offset);
        } else {
            rv_list.scrollToPosition(last);
        }
    }

    /**
     * Sizes the list to its rows, up to six and a half, so a partly shown row hints that the list
     * scrolls. With 100 px rows, 3 items give 300 px and 10 items give 650 px. The scroll bar
     * turns on from 7 items.
     */
    private void adjustListHeight() {
        if (rv_list == null || adapter == null || getContext() == null) return;
        int itemHeight = getItemHeight();
        int itemCount = adapter.getItemCount();
        // The list grows with its items up to 6.5 rows
        float showItems = 6.5f;
        // Math.max keeps the height at zero or above; an empty list gets a height of 0.
        int targetHeight = Math.round(Math.min(Math.max(itemCount, 0), showItems) * itemHeight);
        ViewGroup.LayoutParams lp = rv_list.getLayoutParams();
        // Comparing first avoids a layout request when nothing changed, since the observer calls
        // this on every data change.
        if (lp.height != targetHeight) {
            lp.height = targetHeight;
            rv_list.setLayoutParams(lp);
        }
        rv_list.setVerticalScrollBarEnabled(itemCount > showItems);
    }

    /**
     * fl_add and ll_add both ask the owner for a new slot; the owner is expected to answer by
     * calling addSlot.
     */
    @Event(value = {R.id.fl_add, R.id.ll_add, R.id.btn_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_add:
            case R.id.ll_add:
                if (addListener != null) {
                    addListener.onAdd();
                }
                break;
            case R.id.btn_ok:
                if (confirmListener != null) {
                    // Every item must be a ConfigCollectionHelper.SlotInfo; any other type throws
                    // ClassCastException in the casts below.
                    List displayList = getCurrentSlots();
                    // Compute removedSlots = original slots NOT in final display set
                    List removedSlots = new ArrayList();
                    // Matching is by index, not by object identity. Slots added during this
                    // session are never in originalSlots, so they can never be reported as
                    // removed. The removed list keeps the original order.
                    Set displaySet = new HashSet();
                    for (Object o : displayList) {
                        ConfigCollectionHelper.SlotInfo info = (ConfigCollectionHelper.SlotInfo) o;
                        displaySet.add(info.index);
                    }
                    for (Object o : originalSlots) {
                        ConfigCollectionHelper.SlotInfo info = (ConfigCollectionHelper.SlotInfo) o;
                        if (!displaySet.contains(info.index)) {
                            removedSlots.add(info);
                        }
                    }
                    confirmListener.onConfirm(displayList, removedSlots);
                }
                // The dialog closes even when no confirm listener is set, and then the edits are
                // lost.
                dismiss();
                break;
        }
    }

    /**
     * Ignored before initView has built the adapter. Scrolling is posted so it runs after the new
     * row has been laid out.
     */
    public void addSlot(ConfigCollectionHelper.SlotInfo slotInfo) {
        if (slotInfo == null || adapter == null) return;
        adapter.addData(slotInfo);
        refreshDeleteButtons();
        rv_list.post(() -> scrollToLastItem());
    }

    /**
     * Returns a copy, so callers can change it without touching the adapter. It is empty when no
     * adapter was built.
     */
    public List getCurrentSlots() {
        if (adapter == null) return new ArrayList();
        return new ArrayList(adapter.getData());
    }

    public void setSlotList(List slotList) {
        this.slotList = slotList;
    }

    public void setSettingItem(SettingListItem settingItem) {
        this.settingItem = settingItem;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setDisplayList(List slots) {
        this.displaySlots = slots != null ? slots : new ArrayList();
    }

    /**
     * Copies the list, so later changes by the caller do not reach the dialog. A null or empty
     * list makes initView build the candidates from slotList.
     */
    public void setCandidateSlots(List candidates) {
        this.candidateSlots = candidates != null ? new ArrayList(candidates) : new ArrayList();
    }

    public void setAddHidden(boolean addHidden) {
        this.addHidden = addHidden;
    }

    public void setAddListener(OnAddListener addListener) {
        this.addListener = addListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnAddListener {
        void onAdd();
    }

    /**
     * displaySlots holds the final items in on-screen order. removedSlots holds the starting items
     * whose index is no longer present.
     */
    public interface OnConfirmListener {
        void onConfirm(List displaySlots, List removedSlots);
    }
}
