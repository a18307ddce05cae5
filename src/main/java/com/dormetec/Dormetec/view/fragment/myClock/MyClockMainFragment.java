/*
 * Shows the user's clocks in a grid loaded from the "Channel/MyClockGetList" endpoint through
 * BaseListFragment. Tapping a clock selects it, opens its detail page, or hands it to a picker
 * listener. An edit mode lets the user drag clocks to reorder them and tap them to delete.
 * EventBus messages reload the list or move the selection, and first-run guide arrows are shown
 * once per preference key. The fields isEmbedded, clockSelectListener and clockFlag are read in
 * initView, loadData, onResume and openClockStore, so their setters must be called before the
 * fragment's view is built. isEditMode, selectedClockId and clockIds are shared by the click,
 * drag, load and event handlers.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.myCLock.MyClockGetListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockGetListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.clock.ClockItemSelectBorderHelper;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.more.device.DeviceListFragment;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockTabHost;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.dormetec.Dormetec.event.BlueArchModeEvent;
import com.dormetec.Dormetec.event.ClockEvent;
import com.dormetec.Dormetec.event.ClockImageInfo;
import com.dormetec.Dormetec.event.ClockAddedEvent;
import com.dormetec.Dormetec.event.ClockChangedEvent;
import com.dormetec.Dormetec.event.ClockRefreshEvent;
import com.dormetec.Dormetec.event.ClockRemovedEvent;
import org.greenrobot.eventbus.Subscribe;
import com.dormetec.Dormetec.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The list items are ClockListItem and each page is a MyClockGetListResponse. The layout is
 * inflated through the xUtils ContentView annotation, and the annotated fields are injected the
 * same way.
 */
@ContentView(R.layout.fragment_my_clock_main)
public class MyClockMainFragment extends BaseListFragment<ClockListItem, MyClockGetListResponse> {
    @ViewInject(R.id.cl_bar_layout)
    ConstraintLayout cl_bar_layout;
    @ViewInject(R.id.fab_add_clock)
    FloatingActionButton fab_add_clock;
    /**
     * Sent as the request flag in loadData and passed to the store tab as its tab type in
     * openClockStore.
     */
    private int clockFlag;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.iv_ok)
    ImageView iv_ok;
    /**
     * A non-null listener turns the fragment into a picker. The add button, the edit text and the
     * title-bar plus button are hidden, and taps report the clock instead of selecting it locally.
     */
    private ClockSelectListener clockSelectListener;
    private IMyClockTabHost tabHost;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.tv_edit_tips)
    TextView tv_edit_tips;
    /**
     * The clock to show as checked. selectClock stores it, and it is reapplied after each load and
     * when edit mode is left. An id of 0 or less checks nothing.
     */
    private int selectedClockId;
    @ViewInject(R.id.rv_clock_list)
    RecyclerView rv_clock_list;
    private ItemTouchHelper itemTouchHelper;
    /**
     * When embedded, the top bar is hidden, onResume leaves the host title bar alone, and the add
     * action calls tabHost.refreshTab instead of pushing the store.
     */
    private boolean isEmbedded;
    /**
     * Changes only in switchEditMode. While it is true, taps ask to delete, dragging is enabled
     * and pull-to-refresh stays off.
     */
    private boolean isEditMode;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    /**
     * The adapter position where the current drag began. It is compared with the end position in
     * onItemDragEnd.
     */
    private int dragFromPosition;
    /**
     * Holds Integer clock ids. onDataLoaded appends to it, but onItemDragStart clears and refills
     * it from the adapter. As a result, the indices read at drag end refer to the order at the
     * moment the drag started.
     */
    private List clockIds = new ArrayList();

    // Without a logged-in account the list cannot be loaded in bluetooth mode
    @Override
    protected boolean canLoadData() {
        // A user id of 0 counts as not logged in. The refusal shows an OK dialog each time it
        // happens, while WiFi mode passes this check regardless of the account.
        if (AccountManager.getInstance().getUserId() == 0L
                && DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.my_clock_login_tips), null);
            return false;
        }
        return true;
    }

    @Override
    public boolean isSameItem(ClockListItem clockListItem, ClockListItem clockListItem2) {
        // Two items are the same exactly when ClockListItem.equals says so.
        return clockListItem.equals(clockListItem2);
    }

    // Swallows the IndexOutOfBoundsException RecyclerView may throw while the data changes during layout
    public class MyGridLayoutManager extends GridLayoutManager {
        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // The exception is only printed and not rethrown, so that layout pass ends without
                // crashing the app.
                e.printStackTrace();
            }
        }
    }

    /**
     * Used when a clock is tapped while no device is connected. The positive button pushes
     * DeviceListFragment onto the host, and the negative button just closes the dialog.
     */
    private void showBindDeviceDialog() {
        new TimeBoxDialog(getContext()).builder().setMsg(ResourceUtils.getStringRes(R.string.create_alarm_bind_device_tips)).setNegativeButton(getString(R.string.cancle), null).setPositiveButton(ResourceUtils.getStringRes(R.string.alarm_bind_device), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentHost fragmentHost = MyClockMainFragment.this.itb;
                fragmentHost.addFragment(BaseFragment.newInstance(fragmentHost, DeviceListFragment.class));
            }
        }).show();
    }

    public void setTabHost(IMyClockTabHost tabHost) {
        this.tabHost = tabHost;
    }

    /**
     * Tells the base list which URL to call, how to parse the response and pull out its clock
     * list, which item layout to use, how to bind a row, and which refresh layout and RecyclerView
     * to drive.
     */
    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public String getUrl() {
                return "Channel/MyClockGetList";
            }

            @Override
            public Class getResponseClass() {
                return MyClockGetListResponse.class;
            }

            @Override
            public List getItems(MyClockGetListResponse param) {
                return param.getClockList();
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_clock_channel;
            }

            @Override
            public void convert(BaseViewHolder helper, ClockListItem item, List payloads) {
                // In picker mode the edit text is hidden again on every bind, not only once in
                // initView.
                if (MyClockMainFragment.this.clockSelectListener != null) {
                    MyClockMainFragment.this.tv_edit.setVisibility(View.GONE);
                }
                // Registering the cover as a child view sends cover taps to the child-click
                // listener in initView. Taps elsewhere on the row go to the item-click listener.
                helper.addOnClickListener(R.id.iv_cover);
                MyClockMainFragment.this.bindClockItem(helper, item, payloads);
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // The column count is fixed here when the manager is created. Later changes go
                // through updateSpanCount.
                return new MyGridLayoutManager(MyClockMainFragment.this.getContext(), MyClockMainFragment.this.calcSpanCount());
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return MyClockMainFragment.this.sl_refresh_layout;
            }

            @Override
            public RecyclerView getRecyclerView() {
                return MyClockMainFragment.this.rv_clock_list;
            }
        };
    }

    /**
     * Does nothing while no user is logged in. Otherwise it sets a fresh request carrying
     * clockFlag, shows the refresh spinner and starts a refresh through the base class.
     */
    @Override
    public void loadData() {
        if (AccountManager.getInstance().getUserId() != 0) {
            MyClockGetListRequest request = new MyClockGetListRequest();
            request.setFlag(this.clockFlag);
            setRequest(request);
            this.sl_refresh_layout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Registers for EventBus first, so the events handled below arrive only after the view exists.
     * Most visibility decisions here read isEmbedded and clockSelectListener, which is why those
     * setters must come earlier.
     */
    @Override
    public void initView() {
        EventBusUtils.registerIfNeeded(this);
        if (this.isEmbedded) {
            this.cl_bar_layout.setVisibility(View.GONE);
        }
        boolean showBack = true;
        // The values 0 and 8 are View.VISIBLE and View.GONE. The floating add button appears only
        // when the device supports clock editing and the fragment is not a picker.
        this.fab_add_clock.setVisibility((DeviceFunction.getInstance().supportMyClockEdit && this.clockSelectListener == null) ? 0 : 8);
        setLoadMoreEnabled(true);
        if (this.clockSelectListener != null || this.isEmbedded) {
            this.tv_edit.setVisibility(View.GONE);
        }
        ImageView imageView = this.iv_back;
        if (imageView != null) {
            // The back arrow is visible only in picker mode and is hidden in every other case.
            if (this.clockSelectListener == null) {
                showBack = false;
            }
            imageView.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
        refreshItemDecoration();
        // Handles taps on a row's cover image. An out-of-range position or a null item is ignored,
        // the add tile opens the store, and edit mode ignores cover taps. Otherwise a picker gets
        // the item. With no connected device the bind dialog appears. With a device connected, the
        // clock is recorded in WifiChannelModel as selected and in history, and then checked in
        // the grid.
        this.listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= 0 && position < MyClockMainFragment.this.listAdapter.getItemCount()) {
                    ClockListItem item = MyClockMainFragment.this.listAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    if (item.isAdd()) {
                        MyClockMainFragment.this.onAddClicked();
                        return;
                    }
                    if (!MyClockMainFragment.this.isEditMode) {
                        if (MyClockMainFragment.this.clockSelectListener != null) {
                            MyClockMainFragment.this.clockSelectListener.onClockSelect(item);
                            FragmentUtils.setBackEnabled(false);
                        } else if (!DeviceFunction.getInstance().isConnected()) {
                            MyClockMainFragment.this.showBindDeviceDialog();
                        } else {
                            WifiChannelModel.getInstance().setClockSelectId(item.getClockId());
                            WifiChannelModel.getInstance().addHistory(item.getClockId());
                            MyClockMainFragment.this.selectClock(item.getClockId());
                        }
                    }
                }
            }
        });
        // Handles taps on the rest of the row. In bluetooth mode with no connection, only a toast
        // is shown. Outside edit mode, the clock is selected when the fragment is not a picker,
        // and its detail page always opens. The picker flag is passed through, and the callback
        // forwards a choice to the picker. In edit mode, tapping a real clock asks to delete it,
        // if the device supports editing.
        this.listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= 0 && position < MyClockMainFragment.this.listAdapter.getItemCount()) {
                    if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode && !DeviceFunction.getInstance().isConnected()) {
                        ToastUtil.showToast(MyClockMainFragment.this.getString(R.string.alarm_blue_tips));
                    } else if (!MyClockMainFragment.this.isEditMode) {
                        ClockListItem item = MyClockMainFragment.this.listAdapter.getItem(position);
                        if (item != null) {
                            // The add flag is set to 1 before isAdd is read, the same way
                            // bindClockItem sets it on every bind.
                            item.setAddFlag(1);
                            if (item.isAdd()) {
                                MyClockMainFragment.this.onAddClicked();
                                return;
                            }
                            if (MyClockMainFragment.this.clockSelectListener == null) {
                                MyClockMainFragment.this.selectClock(item.getClockId());
                                WifiChannelModel.getInstance().addHistory(item.getClockId());
                            }
                            JumpControl.create().openChannelClock(MyClockMainFragment.this.itb, new JumpClockInfo(item), false, MyClockMainFragment.this, MyClockMainFragment.this.clockSelectListener != null, new WifiClockSettingListener() {
                                @Override
                                public void onClockItemSelected(ClockListItem clockListItem) {
                                    if (MyClockMainFragment.this.clockSelectListener != null) {
                                        MyClockMainFragment.this.clockSelectListener.onClockSelect(clockListItem);
                                        FragmentUtils.setBackEnabled(false);
                                    }
                                }
                            });
                        }
                    } else {
                        ClockListItem item2 = MyClockMainFragment.this.listAdapter.getItem(position);
                        if (item2 != null && DeviceFunction.getInstance().supportMyClockEdit && !item2.isAdd()) {
                            MyClockMainFragment.this.showConfirmDeleteDialog(item2.getClockId());
                        }
                    }
                }
            }
        });
        // Wraps the library's drag callback so the add tile can never take part in a reorder.
        this.itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(this.listAdapter) {
            // The "add" item can neither be dragged nor used as a drop target
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A stale or out-of-range holder also gets movement flags of 0, so it cannot start
                // a drag.
                int position = viewHolder.getBindingAdapterPosition();
                List<ClockListItem> data = MyClockMainFragment.this.listAdapter.getData();
                if (position >= 0 && position < data.size()) {
                    if (data.get(position).isAdd()) {
                        return 0;
                    }
                    return super.getMovementFlags(recyclerView, viewHolder);
                }
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Refusing a move onto the add tile keeps that tile where it is in the list.
                int targetPosition = target.getAbsoluteAdapterPosition();
                List<ClockListItem> data = MyClockMainFragment.this.listAdapter.getData();
                if (targetPosition < 0 || targetPosition >= data.size()) {
                    return false;
                }
                if (data.get(targetPosition).isAdd()) {
                    return false;
                }
                return super.onMove(recyclerView, source, target);
            }
        });
        this.itemTouchHelper.attachToRecyclerView(this.rv_clock_list);
        this.listAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Takes a snapshot of every clock id in the current order before the adapter
                // rearranges its data.
                MyClockMainFragment.this.dragFromPosition = pos;
                MyClockMainFragment.this.clockIds.clear();
                for (ClockListItem clockItem : MyClockMainFragment.this.listAdapter.getData()) {
                    MyClockMainFragment.this.clockIds.add(Integer.valueOf(clockItem.getClockId()));
                }
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Nothing is sent when the item ends where it started or when either position
                // falls outside the snapshot.
                if (MyClockMainFragment.this.dragFromPosition == pos || MyClockMainFragment.this.dragFromPosition < 0 || MyClockMainFragment.this.dragFromPosition >= MyClockMainFragment.this.clockIds.size() || pos < 0 || pos >= MyClockMainFragment.this.clockIds.size()) {
                    return;
                }
                // Sends the ids taken from the snapshot, not from the reordered data. For example,
                // with snapshot [11, 22, 33] and a drag from 0 to 2, the call is moveClock(11,
                // 33).
                MyClockModel.getInstance().moveClock(((Integer) MyClockMainFragment.this.clockIds.get(MyClockMainFragment.this.dragFromPosition)).intValue(), ((Integer) MyClockMainFragment.this.clockIds.get(pos)).intValue());
            }
        });
        this.rv_clock_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Skips the work once the fragment has lost its context, so Glide is not called
                // for a detached fragment.
                if (MyClockMainFragment.this.getContext() == null) {
                    return;
                }
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Image loads are paused while the list
                // moves and resumed once it settles.
                if (newState == 0) {
                    GlideApp.with(MyClockMainFragment.this).resumeRequests();
                } else {
                    GlideApp.with(MyClockMainFragment.this).pauseRequests();
                }
            }
        });
        this.fab_add_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClockMainFragment.this.onAddClicked();
            }
        });
    }

    public boolean isEditMode() {
        return this.isEditMode;
    }

    /**
     * Splits the width left over after spanCount items of itemWidth dp into a margin on each side
     * of every column, truncating to an int. For example, with a width of 1440 px, 3 columns and
     * 124 dp at 372 px, the result is (1440 - 1116) / 6 = 54 px.
     */
    private int calcItemSpacing(int spanCount, int itemWidth, float totalWidth) {
        return (int) ((totalWidth - (spanCount * DensityUtil2.dp2px(getContext(), itemWidth))) / (spanCount * 2));
    }

    /**
     * Phones always use 3 columns. Tablets fit as many 124 dp columns as the screen width allows,
     * using integer division. For example, a 2560 px width with 124 dp at 248 px gives 10 columns.
     */
    private int calcSpanCount() {
        if (!CommonUtil.isTablet(getContext())) {
            return 3;
        }
        return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 124.0f);
    }

    /**
     * Removes every existing decoration first, so repeated calls, such as after rotation, do not
     * stack their offsets. The item width of 124 dp matches the width used in calcSpanCount.
     */
    private void refreshItemDecoration() {
        while (this.rv_clock_list.getItemDecorationCount() > 0) {
            this.rv_clock_list.removeItemDecorationAt(0);
        }
        addSpacingDecoration(calcItemSpacing(calcSpanCount(), 124, WindowUtil.getScreenWidth()));
    }

    /**
     * Leaves edit mode before doing anything else. In bluetooth mode with no connection it stops
     * at a toast, even though edit mode has already been left.
     */
    private void onAddClicked() {
        if (this.isEditMode) {
            switchEditMode();
        }
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode && !DeviceFunction.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.alarm_blue_tips));
            return;
        }
        openClockStore();
    }

    private void switchEditMode() {
        // Stops any fling first, so the rows are not rebound while the list is still moving.
        RecyclerView recyclerView = this.rv_clock_list;
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        // If any of these views is missing, the mode is not switched at all.
        if (this.sl_refresh_layout != null && this.listAdapter != null && this.tv_edit != null && this.iv_ok != null && this.tv_edit_tips != null) {
            if (this.isEditMode) {
                this.isEditMode = false;
                this.sl_refresh_layout.setEnabled(true);
                this.tv_edit_tips.setVisibility(View.GONE);
                this.iv_ok.setVisibility(View.GONE);
                this.tv_edit.setVisibility(View.VISIBLE);
                this.listAdapter.disableDragItem();
                // Leaving edit mode restores the check on selectedClockId, which was cleared on
                // entry but kept in the field.
                selectClock(this.selectedClockId);
            } else {
                this.isEditMode = true;
                this.sl_refresh_layout.setEnabled(false);
                this.tv_edit.setVisibility(View.GONE);
                this.iv_ok.setVisibility(View.VISIBLE);
                this.tv_edit_tips.setVisibility(View.VISIBLE);
                ItemTouchHelper itemTouchHelper = this.itemTouchHelper;
                if (itemTouchHelper != null) {
                    // Dragging is enabled only when the touch helper from initView exists.
                    this.listAdapter.enableDragItem(itemTouchHelper);
                }
                clearCheckedItem();
            }
            // Every row is rebound with a Boolean payload. Because payloads is then non-null,
            // bindClockItem updates only the edit visuals and the border, not the title or cover.
            for (int i = 0; i < this.listAdapter.getItemCount(); i++) {
                this.listAdapter.refreshNotifyItemChanged(i, Boolean.valueOf(this.isEditMode));
            }
            if (this.isEmbedded && this.tabHost != null) {
                // An embedded fragment passes the new edit state to the tab host, which gets true
                // on entering edit mode and false on leaving.
                this.tabHost.setTabEnabled(this.isEditMode);
            }
        }
    }

    /**
     * Bound by the xUtils Event annotation to the edit text, the OK icon and the back arrow.
     */
    @Event({R.id.tv_edit, R.id.iv_ok, R.id.iv_back})
    private void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_back) {
            // The edit text and the OK icon both toggle edit mode, behind the same bluetooth
            // connection check that onEditClick uses.
            if (id == R.id.iv_ok || id == R.id.tv_edit) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode && !DeviceFunction.getInstance().isConnected()) {
                    ToastUtil.showToast(getString(R.string.alarm_blue_tips));
                    return;
                }
                switchEditMode();
            }
        } else {
            // The back arrow calls FragmentUtils.setBackEnabled(false), the same call made after a
            // picker choice.
            FragmentUtils.setBackEnabled(false);
        }
    }

    /**
     * When embedded, the host tab only refreshes. Otherwise a store tab is pushed with clockFlag
     * as its tab type. A clock chosen there is checked here, added to history and stored as the
     * selected clock in WifiChannelModel.
     */
    private void openClockStore() {
        if (this.isEmbedded && this.tabHost != null) {
            this.tabHost.refreshTab();
            return;
        }
        MyClockStoreTabFragment instance = BaseFragment.newInstance(this.itb, MyClockStoreTabFragment.class);
        instance.setTabType(this.clockFlag);
        instance.setSelectListener(new ClockSelectListener() {
            @Override
            public void onClockSelect(ClockListItem item) {
                MyClockMainFragment.this.selectClock(item.getClockId());
                WifiChannelModel.getInstance().addHistory(item.getClockId());
                WifiChannelModel.getInstance().setClockSelectId(item.getClockId());
            }
        });
        this.itb.addFragment(instance);
    }

    /**
     * Does nothing once the preference key is true. Otherwise the first attempt runs after delayMs
     * with a retry count of 0. onResume uses 500 ms and onLoadFinished uses 300 ms.
     */
    private void delayShowHint(final BaseQuickAdapter adapter, final int viewId, int delayMs, final String hintText, final String hintKey) {
        if (!PreferenceUtil.getBoolean(hintKey, false) && this.rv_clock_list != null) {
            this.rv_clock_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyClockMainFragment.this.tryShowHintView(adapter, viewId, hintText, hintKey, 0);
                }
            }, delayMs);
        }
    }

    /**
     * Retries every 200 ms while retryCount is below 8. Counting the first call, that allows
     * attempts 0 through 8, which is at most 9 tries, the last about 1.6 s after the first.
     */
    private void scheduleRetryHint(final BaseQuickAdapter adapter, final int viewId, final String hintText, final String hintKey, final int retryCount) {
        if (retryCount < 8 && this.rv_clock_list != null) {
            this.rv_clock_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyClockMainFragment.this.tryShowHintView(adapter, viewId, hintText, hintKey, retryCount + 1);
                }
            }, 200L);
        }
    }

    // Shows the guide on the first suitable item; retries while the list is not laid out yet
    private void tryShowHintView(BaseQuickAdapter adapter, int viewId, String hintText, String hintKey, int retryCount) {
        // Stops quietly once the fragment is detached, and stops early if the hint was already
        // marked as shown.
        if (isAdded() && getActivity() != null) {
            if (PreferenceUtil.getBoolean(hintKey, false)) {
                return;
            }
            if (this.listAdapter.getItemCount() <= 0) {
                scheduleRetryHint(adapter, viewId, hintText, hintKey, retryCount);
                return;
            }
            try {
                List<ClockListItem> list = this.listAdapter.getData();
                // When the device supports the config guide, only a clock of type 33 qualifies.
                // Otherwise the first clock that is not the add tile is used.
                boolean isBMode = DeviceFunction.getInstance().supportClockConfigGuide;
                // Bounded by both the data size and the adapter count, so getItem stays within
                // both.
                int maxLog = Math.min(list.size(), this.listAdapter.getItemCount());
                for (int i = 0; i < maxLog; i++) {
                    ClockListItem clockItem = this.listAdapter.getItem(i);
                    if (clockItem != null && !clockItem.isAdd()) {
                        if (!isBMode || clockItem.getClockType() == 33) {
                            // Scrolls to the chosen row so it gets laid out. Until it is laid out,
                            // getViewByPosition returns null and another attempt is scheduled.
                            if (i > 0) {
                                this.rv_clock_list.scrollToPosition(i);
                            }
                            View view = adapter.getViewByPosition(i, viewId);
                            if (view != null) {
                                showGuideArrow(adapter, viewId, hintText, hintKey, clockItem, view);
                                return;
                            }
                            scheduleRetryHint(adapter, viewId, hintText, hintKey, retryCount);
                            return;
                        }
                    }
                }
                // When no row qualifies yet, the next retry is scheduled, in case the list changes
                // in the meantime.
                scheduleRetryHint(adapter, viewId, hintText, hintKey, retryCount);
            } catch (Exception e) {
                // Any exception is only logged, and it ends the retry chain.
                LogUtils.logDebug("MyClockMainFragment", "tryShowHintView failed: " + e.getMessage());
            }
        }
    }

    /**
     * Turns the target view's screen position into the rectangle under the guide arrow. For
     * example, with a screen y of 600 and a status bar of 72, top is 528 and bottom is 528 plus
     * the view height. In full-screen mode the raw y is used instead.
     */
    private void showGuideArrow(final BaseQuickAdapter adapter, final int viewId, String hintText, final String hintKey, final ClockListItem clockItem, View targetView) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        float left = location[0];
        float right = left + targetView.getWidth();
        float top = location[1] - WindowUtil.getStatusBarHeight(getActivity());
        if (WindowUtil.isFullScreen()) {
            top = location[1];
        }
        float bottom = top + targetView.getHeight();
        GuideViewUtils guideView = new GuideViewUtils().build(getContext(), this, hintKey, false);
        guideView.addGuideArrow(null, new RectF(left, top, right, bottom), hintText, new GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageUP, GuideViewUtils.GuideLayoutType.GuideLayoutCenter));
        guideView.setRemoveOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this hint as shown before chaining, so it is never offered again.
                PreferenceUtil.putBoolean(hintKey, true);
                if (viewId == R.id.iv_cover) {
                    // Closing the cover hint schedules the title hint after 1 ms under its own
                    // key.
                    MyClockMainFragment.this.delayShowHint(MyClockMainFragment.this.listAdapter, R.id.tv_title, 1, MyClockMainFragment.this.getString(R.string.channel_wifi_settings_config), "MyClockMainFragment_config");
                    return;
                }
                // Closing the title hint, when the device supports the config guide, opens the
                // clock's detail page with its guide enabled.
                if (viewId == R.id.tv_title && DeviceFunction.getInstance().supportClockConfigGuide) {
                    boolean isEdit = true;
                    JumpClockInfo jumpClockInfo = new JumpClockInfo(clockItem);
                    jumpClockInfo.showGuide = true;
                    JumpControl jumpControl = JumpControl.create();
                    FragmentHost fragmentHost = MyClockMainFragment.this.itb;
                    // isEdit ends up true only in picker mode. It is passed in the same argument
                    // position where the item click passes the picker flag.
                    if (MyClockMainFragment.this.clockSelectListener == null) {
                        isEdit = false;
                    }
                    jumpControl.openChannelClock(fragmentHost, jumpClockInfo, false, MyClockMainFragment.this, isEdit, null);
                }
            }
        });
        guideView.show();
    }

    /**
     * Records the id, removes the previous check, and then checks the first matching row. Only the
     * changed rows are rebound. An id of 0 or less, or an id not in the list, leaves nothing
     * checked.
     */
    private void selectClock(int clockId) {
        this.selectedClockId = clockId;
        clearCheckedItem();
        List<ClockListItem> list = this.listAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            ClockListItem clock = list.get(i);
            if (clock.getClockId() == clockId && clockId > 0) {
                clock.setCheck(true);
                this.listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Removes only the first add tile found, if there is one.
     */
    private void removeAddItem() {
        List<ClockListItem> items = this.listAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isAdd()) {
                this.listAdapter.remove(i);
                return;
            }
        }
    }

    /**
     * Runs after every load, so no add tile stays in the grid once loading has finished.
     */
    private void removeAddItemAfterLoad() {
        removeAddItem();
    }

    /**
     * Stops at the first checked row. selectClock never checks more than one row, so that is
     * enough to clear the selection.
     */
    private void clearCheckedItem() {
        List<ClockListItem> list = this.listAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                list.get(i).setCheck(false);
                this.listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Applies only to a grid manager. The decoration is rebuilt because the spacing depends on the
     * column count, and then all rows are rebound.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = this.rv_clock_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            refreshItemDecoration();
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row. The edit-mode visuals and the selection border are applied on every bind. The
     * title, caption and cover are set only on a full bind, when payloads is null.
     */
    private void bindClockItem(final BaseViewHolder helper, final ClockListItem item, List payloads) {
        TextView titleView = (TextView) helper.getView(R.id.tv_title);
        StrokeImageView coverView = (StrokeImageView) helper.getView(R.id.iv_cover);
        ImageView imgDrag = (ImageView) helper.getView(R.id.img_drag);
        CardView cardView = (CardView) helper.getView(R.id.card_view);
        item.setAddFlag(1);
        // In edit mode the drag handle replaces card_view. When the device cannot edit clocks,
        // both are hidden.
        if (this.isEditMode) {
            cardView.setVisibility(View.GONE);
            imgDrag.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            imgDrag.setVisibility(View.GONE);
        }
        if (this.isEditMode && !DeviceFunction.getInstance().supportMyClockEdit) {
            cardView.setVisibility(View.GONE);
            imgDrag.setVisibility(View.GONE);
        }
        ClockItemSelectBorderHelper.apply((MaterialCardView) helper.getView(R.id.clock_root_card), item.isCheck());
        // A payload only refreshes the edit state and selection border
        if (payloads == null) {
            if (item.isAdd()) {
                titleView.setText(ResourceUtils.getStringRes(R.string.alert_title_add));
                helper.setText(R.id.tv_config, ResourceUtils.getStringRes(R.string.channel_wifi_choose_add));
                coverView.setImageResource(R.drawable.scroll_button_add);
                return;
            }
            titleView.setText(ResourceUtils.getStringRes(R.string.alarm_clock));
            // The old bitmap is cleared before the new cover is requested, so a recycled row does
            // not keep showing another clock's image.
            coverView.setImageBitmap(null);
            coverView.setClockCoverImage(item.getClockType(), item.getClockId(), item.getImagePixelId());
            helper.setText(R.id.tv_config, item.getClockName());
        }
    }

    /**
     * Every item gets spacing plus 5 dp on its left and right, and 20 dp below it. For example,
     * with a spacing of 54 px and 5 dp at 15 px, each side gets 69 px.
     */
    private void addSpacingDecoration(final int spacing) {
        this.rv_clock_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacing + DensityUtil2.dp2px(MyClockMainFragment.this.getContext(), 5.0f);
                outRect.right = spacing + DensityUtil2.dp2px(MyClockMainFragment.this.getContext(), 5.0f);
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
            }
        });
    }

    /**
     * Public entry point for a host that owns the edit button. It uses the same connection check
     * as the in-page edit controls.
     */
    public void onEditClick() {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode && !DeviceFunction.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.alarm_blue_tips));
        } else {
            switchEditMode();
        }
    }

    /**
     * Must be set before initView and onResume read it.
     */
    public void setEmbedded(boolean embedded) {
        this.isEmbedded = embedded;
    }

    public void setClockFlag(int flag) {
        this.clockFlag = flag;
    }

    public void setClockSelectListener(ClockSelectListener listener) {
        this.clockSelectListener = listener;
    }

    @Override
    public void onDataLoaded(MyClockGetListResponse responses) {
        // Appends the loaded ids to clockIds before the base class handles the response.
        for (ClockListItem item : responses.getClockList()) {
            this.clockIds.add(Integer.valueOf(item.getClockId()));
        }
        super.onDataLoaded(responses);
        // Keeps pull-to-refresh off when a load finishes during edit mode, matching
        // switchEditMode.
        if (this.isEditMode) {
            this.sl_refresh_layout.setEnabled(false);
        }
    }

    @Override
    public void returnLoad(boolean loadMore) {
    }

    /**
     * Runs after the base class has finished. It reapplies selectedClockId to the loaded rows,
     * drops the add tile, keeps refresh off in edit mode and schedules the cover hint after 300
     * ms.
     */
    @Override
    protected void onLoadFinished(MyClockGetListResponse response) {
        super.onLoadFinished(response);
        selectClock(this.selectedClockId);
        removeAddItemAfterLoad();
        if (this.isEditMode) {
            this.sl_refresh_layout.setEnabled(false);
        }
        delayShowHint(this.listAdapter, R.id.iv_cover, 300, getString(R.string.dormetec_change_alarms_styles), "MyClockMainFragment_change");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets change columns on rotation. Both cases recompute from the new screen
        // width.
        if (CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateSpanCount(calcSpanCount());
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                updateSpanCount(calcSpanCount());
            }
        }
        // The base handler runs after the column count has been updated.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in initView.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * A change of connection mode while editing shows a message, and its OK button leaves edit
     * mode. Outside edit mode the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent message) {
        if (this.isEditMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.alarm_not_enter_editor), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyClockMainFragment.this.switchEditMode();
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Only a standalone fragment configures the host title bar. The plus button shows the
        // editor icon and toggles edit mode, and it stays hidden in picker mode.
        if (!this.isEmbedded) {
            this.itb.setTitleBarVisibility(View.GONE);
            this.itb.setPlusVisibility(View.GONE);
            this.itb.setTitleBarVisibility(View.VISIBLE);
            this.itb.setBackEnabled(false);
            if (this.clockSelectListener != null) {
                this.itb.setPlusVisibility(View.GONE);
            } else {
                this.itb.setPlusVisibility(View.VISIBLE);
            }
            this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.theme_title_editor_icon));
            this.itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyClockMainFragment.this.switchEditMode();
                }
            });
        }
        super.onResume();
        // Schedules the cover hint 500 ms after resuming. The check on the preference key keeps it
        // from appearing again once it has been dismissed.
        delayShowHint(this.listAdapter, R.id.iv_cover, 500, getString(R.string.dormetec_change_alarms_styles), "MyClockMainFragment_change");
    }

    /**
     * A newly added clock is stored as selectedClockId before reloading, so onLoadFinished checks
     * it. Scrolling to the top first brings the start of the list into view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockAddedEvent message) {
        if (this.rv_clock_list != null) {
            this.rv_clock_list.scrollToPosition(0);
        }
        this.selectedClockId = message.getClockId();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockEvent event) {
        // Reloads for every event type except 1 and 5.
        if (event.getType() != 1 && event.getType() != 5) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockImageInfo event) {
        // Reloads for every image event type except 1.
        if (event.getType() != 1) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockChangedEvent event) {
        // Moves the check to the changed clock without reloading.
        selectClock(event.getClockId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRemovedEvent event) {
        // Removes the first row with the removed id and lowers both the total and loaded counts by
        // one to match. If no row matches, nothing changes.
        int clockId = event.getClockId();
        List<ClockListItem> items = this.listAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            ClockListItem item = items.get(i);
            if (item != null && item.getClockId() == clockId) {
                this.listAdapter.remove(i);
                setTotalCount(getTotalCount() - 1);
                setLoadedCount(getLoadedCount() - 1);
                return;
            }
        }
    }

    /**
     * Asks for confirmation before deleting. Confirming shows the host's loading indicator, and
     * the server callback hides it whatever the result is.
     */
    private void showConfirmDeleteDialog(final int clockId) {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.gif_list_delete_dialog_tips)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancle), null).setPositiveButton(ResourceUtils.getStringRes(R.string.common_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClockMainFragment.this.itb.showLoading("");
                MyClockModel.getInstance().removeClockFromServer(clockId, true, result -> MyClockMainFragment.this.itb.hideLoading());
            }
        }).show();
    }
}
