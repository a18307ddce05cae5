/*
 * Shows a grid of store clocks, loaded from "Channel/StoreClockGetList" with classify id 100, with
 * a "create" tile always placed first, and reports the tapped clock to a ClockSelectListener.
 * Tapping the create tile opens a name dialog; PhotoWifiSendModel reports the new album back
 * through onNewAlbumLoaded, which posts a ClockEvent, inserts the clock locally and opens its
 * settings screen. A non-zero excludeClockId switches to a reduced mode that filters the list and
 * drops the per-item edit action, and hideActions drops it as well. The setters are read in
 * initView, convert and returnLoad, so they must be called before the fragment's view is built.
 * The fragment registers on the EventBus in initView and unregisters in onDestroy, and ClockEvents
 * of type 2 and 3 remove or rename items in place.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreClockGetListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelNewPixelClockResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoNewAlbumResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.clock.ClockItemSelectBorderHelper;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoMainView;
import com.google.android.material.card.MaterialCardView;

import com.dormetec.Dormetec.event.ClockEvent;
import org.greenrobot.eventbus.Subscribe;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

@ContentView(R.layout.fragment_photo_wifi_album_add)
public class WifiPhotoAlbumAddFragment extends BaseListFragment<ClockListItem, MyClockStoreClockGetListResponse> implements IWifiPhotoMainView {
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Passed to JumpClockInfo when a clock's settings are opened; a non-empty value also makes new
     * albums be announced with ClockEvent.createWithParent.
     */
    private String parentItemId;
    /**
     * 父类时钟id
     */
    private int parentClockId;
    /**
     * Forwarded only when the edit action opens a clock's settings; defaults to empty rather than
     * null.
     */
    private String albumShapePicId = "";
    /**
     * Custom title bar text; when empty, returnLoad picks a default title based on excludeClockId.
     */
    private String title;
    /**
     * When true, every clock tile is drawn without the edit action, whatever excludeClockId holds.
     */
    private boolean hideActions;
    private boolean useSpecialClockConfig;
    /**
     * Clock id drawn with the selection border; 0 or a negative value highlights no tile.
     */
    private int selectedClockId;
    /**
     * 0 means normal mode; any other value removes that clock and all type 33 clocks from the
     * list, hides the edit action and changes the default title.
     */
    private int excludeClockId;
    private ClockSelectListener clockSelectListener;

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return MyClockStoreClockGetListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Channel/StoreClockGetList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // The span count is fixed when the manager is created; later rotations change it
                // through updateSpanCount.
                return new GridLayoutManager(getContext(), getSpanCount());
            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_wifi_photo_album_add;
            }

            @Override
            public void convert(BaseViewHolder helper, ClockListItem item, List payloads) {
                StrokeImageView iv_clock = helper.getView(R.id.iv_clock);
                TextView tv_clock_name = helper.getView(R.id.tv_clock_name);
                TextView tv_clock_desc = helper.getView(R.id.tv_clock_desc);
                ImageView iv_clock_do = helper.getView(R.id.iv_clock_do);
                MaterialCardView card_do = helper.getView(R.id.card_do);
                MaterialCardView card_item = helper.getView(R.id.card_item);
                MaterialCardView card_icon = helper.getView(R.id.card_icon);
                ClockItemSelectBorderHelper.applyComponentListItemSize(card_item, card_icon, iv_clock);
                // The create tile is never highlighted, and a selectedClockId of 0 turns
                // highlighting off, so at most the matching real clock gets the border.
                ClockItemSelectBorderHelper.apply(card_item, selectedClockId > 0
                        && selectedClockId == item.getClockId()
                        && !item.isAdd());
                // When payloads are passed this is a partial rebind: only the size and selection
                // border above are refreshed and the rest of the binding is skipped.
                if (payloads != null) {
                    return;
                }
                TextView tv_clock_add = (TextView) helper.getView(R.id.tv_clock_add);
                tv_clock_desc.setVisibility(View.GONE);
                // The create tile shows only the "create" label over the add shape, with no name
                // and no edit action.
                if (item.isAdd()) {
                    tv_clock_name.setVisibility(View.GONE);
                    tv_clock_add.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_clock_add, ResourceUtils.getStringRes(R.string.dormetec_create));
                    iv_clock.setImageResource(R.drawable.shape_pixel_add);
                    card_do.setVisibility(View.GONE);
                    applyTextStyle(tv_clock_add, true);
                    ClockItemSelectBorderHelper.applyComponentListNameSpacing(tv_clock_add, false);
                } else {
                    tv_clock_name.setVisibility(View.VISIBLE);
                    tv_clock_add.setVisibility(View.GONE);
                    helper.setText(R.id.tv_clock_name, item.getClockName());
                    iv_clock.setClockCoverImage(item.getClockType(), item.getClockId(), item.getImagePixelId());
                    // hideActions is checked first, so it wins over the exclude mode check below.
                    if (hideActions) {
                        card_do.setVisibility(View.GONE);
                        iv_clock_do.setVisibility(View.GONE);
                        applyTextStyle(tv_clock_name, true);
                        ClockItemSelectBorderHelper.applyComponentListNameSpacing(tv_clock_name, false);
                    } else if (excludeClockId == 0) {
                        card_do.setVisibility(View.VISIBLE);
                        iv_clock_do.setVisibility(View.VISIBLE);
                        iv_clock_do.setImageResource(R.drawable.icon_wifi_special_edit);
                        applyTextStyle(tv_clock_name, false);
                        ClockItemSelectBorderHelper.applyComponentListNameSpacing(tv_clock_name, true);
                        helper.addOnClickListener(R.id.tv_clock_name);
                        helper.addOnClickListener(R.id.iv_clock_do);
                    } else {
                        card_do.setVisibility(View.GONE);
                        iv_clock_do.setVisibility(View.GONE);
                        applyTextStyle(tv_clock_name, true);
                        ClockItemSelectBorderHelper.applyComponentListNameSpacing(tv_clock_name, false);
                    }
                }
            }

            @Override
            public List getItems(MyClockStoreClockGetListResponse m) {
                // The base fragment takes its items from the response's clock list, which
                // onDataLoaded edits in place before passing it on.
                return m.getClockList();
            }
        };
    }

    public void setAlbumShapePicId(String albumShapePicId) {
        this.albumShapePicId = albumShapePicId;
    }

    @Override
    public void loadData() {
        sl_refresh_layout.setRefreshing(true);
        MyClockStoreClockGetListRequest param = new MyClockStoreClockGetListRequest();
        param.setClassifyId(100);
        setRequest(param);
        loadData(true);
    }

    @Override
    public void onNewAlbumLoaded(PhotoNewAlbumResponse result) {
        if (result != null) {
            // isAdd is true exactly when parentItemId is non-empty, so the first branch below
            // always passes 0 and the second always passes 1.
            boolean isAdd = !TextUtils.isEmpty(parentItemId);
            ClockEvent clockEvent;
            if (TextUtils.isEmpty(parentItemId)) {
                clockEvent = ClockEvent.create(result.getClockId(),
                        result.getClockName(), result.getImagePixelId(), isAdd ? 1 : 0);
            } else {
                clockEvent = ClockEvent.createWithParent(result.getClockId(), result.getClockName()
                        , result.getImagePixelId(), isAdd ? 1 : 0);
            }
            // The event goes to other subscribers, and addClock then updates this list and opens
            // the new clock's settings.
            EventBusUtils.post(clockEvent);
            addClock(clockEvent);
        }
        // Runs even when result is null, so the spinner turned on by the dialog's OK button is
        // always cleared.
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onPixelClockLoaded(WifiChannelNewPixelClockResponse result) {

    }

    @Override
    public void onDataLoaded(MyClockStoreClockGetListResponse result) {
        List<ClockListItem> list = result.getClockList();
        // In exclude mode, drops every clock of type 33 and the excluded clock; the iterator's
        // remove allows deleting while looping without a ConcurrentModificationException.
        if (excludeClockId != 0) {
            for (Iterator<ClockListItem> iterator = list.iterator(); iterator.hasNext(); ) {
                ClockListItem item = iterator.next();
                if (item.getClockType() == 33
                        || item.getClockId() == excludeClockId) {
                    iterator.remove();
                }
            }
        }
        // The create tile is added after filtering, so it always sits at position 0 and the real
        // clocks start at 1.
        ClockListItem item = new ClockListItem();
        item.setAdd(true);
        list.add(0, item);
        super.onDataLoaded(result);
    }

    @Override
    public void returnLoad(boolean isReturn) {
        itb.setTitleBarVisibility(View.VISIBLE);
        // A title set through setTitle wins; otherwise exclude mode shows "add to desktop" and
        // normal mode shows "add to photo".
        if (!TextUtils.isEmpty(title)) {
            itb.setTitle(title);
        } else {
            if (excludeClockId != 0) {
                itb.setTitle(getString(R.string.dormetec_add_to_desktop));
            } else {
                itb.setTitle(getString(R.string.dormetec_add_to_photo));
            }
        }
        itb.setPlusVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
        super.returnLoad(isReturn);
    }

    @Override
    public void initView() {
        // Registers here so the ClockEvent subscriber can update the list; the matching unregister
        // is in onDestroy.
        EventBusUtils.registerIfNeeded(this);
        /**
         * 添加偏移量
         */
        refreshItemDecoration();
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClockClicked(position);
            }
        });
        // A long press does the same as a tap and returns true so the press is consumed.
        listAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                onClockClicked(position);
                return true;
            }
        });
        // Child clicks only come from the name and edit icon made clickable in convert's normal
        // mode branch, so the listener is registered only in that mode.
        if (excludeClockId == 0) {
            listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the tapped clock's settings with the parent ids, album shape id and
                    // config flag; a selection made there is forwarded like a direct tap, and back
                    // navigation is then disabled.
                    JumpClockInfo ji = new JumpClockInfo(WifiPhotoAlbumAddFragment.this.listAdapter.getItem(position));
                    ji.parentItemId = parentItemId;
                    ji.parentClockId = parentClockId;
                    ji.albumShapePicId = albumShapePicId;
                    ji.useSpecialClockConfig = useSpecialClockConfig;
                    JumpControl.create().openChannelClock(itb, ji, false, WifiPhotoAlbumAddFragment.this, true, new WifiClockSettingListener() {
                        @Override
                        public void onClockItemSelected(ClockListItem item) {
                            if (clockSelectListener != null) {
                                clockSelectListener.onClockSelect(item);
                                FragmentUtils.setBackEnabled(false);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a type 34 item from the event and inserts it at index 1, right after the create tile,
     * then scrolls to the top so it is visible.
     */
    private void addClock(ClockEvent clockEvent) {
        ClockListItem item = new ClockListItem();
        item.setClockId(clockEvent.getClockId());
        item.setImagePixelId(clockEvent.getImagePixelId());
        item.setClockName(clockEvent.getClockName());
        item.setClockType(34);
        listAdapter.addData(1, item);
        listAdapter.notifyDataSetChanged();
        rv_list.scrollToPosition(0);
        JumpClockInfo ji = new JumpClockInfo(item);
        ji.parentItemId = parentItemId;
        ji.parentClockId = parentClockId;
        ji.useSpecialClockConfig = useSpecialClockConfig;
        // Opens the new clock's settings at once; a selection made there goes to
        // clockSelectListener, and back navigation is then disabled.
        JumpControl.create().openChannelClock(itb, ji, false, this, true, new WifiClockSettingListener() {
            @Override
            public void onClockItemSelected(ClockListItem item) {
                if (clockSelectListener != null) {
                    clockSelectListener.onClockSelect(item);
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }

    public void setSelectedClockId(int selectedClockId) {
        this.selectedClockId = selectedClockId;
    }

    public void setExcludeClockId(int excludeClockId) {
        this.excludeClockId = excludeClockId;
    }

    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }


    /**
     * Centered text is anchored to the bottom of the wifi_channel_select_sub_clock_fragment_l
     * view; -1 (ConstraintLayout's unset value) removes that bottom constraint so the label can
     * sit beside the edit icon.
     */
    private void applyTextStyle(TextView textView, boolean centered) {
        if (textView == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        textView.setGravity(Gravity.CENTER);
        if (centered) {
            layoutParams.bottomToBottom = R.id.wifi_channel_select_sub_clock_fragment_l;
        } else {
            layoutParams.bottomToBottom = -1;
        }
        textView.setLayoutParams(layoutParams);
    }

    private void onClockClicked(int position) {
        // The create tile opens the new album dialog instead of being reported as a selection.
        if (listAdapter.getItem(position).isAdd()) {
            showNewAlbumDialog();
            return;
        }
        if (clockSelectListener != null) {
            clockSelectListener.onClockSelect(listAdapter.getItem(position));
        }
        // Back navigation is disabled after any real clock tap, even when no listener is set.
        FragmentUtils.setBackEnabled(false);
    }

    /**
     * Removes the decoration at index 0 before adding one, so repeated calls after rotation
     * replace the offsets rather than stacking them.
     */
    private void refreshItemDecoration() {
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        int spanCount = getSpanCount();
        addItemDecoration(calculateSpacing(spanCount, 120, WindowUtil.getScreenWidth()));
    }

    /**
     * Phones always use 3 columns; tablets fit as many 120dp columns as the screen width allows,
     * e.g. a 1600px screen with 120dp equal to 240px gives 1600 / 240 = 6.
     */
    private int getSpanCount() {
        return CommonUtil.isTablet(getContext()) ? WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 120.0F) : 3;
    }

    /**
     * Splits the width left after the items evenly over both sides of every column, e.g. 1080px
     * wide, 3 columns, 120dp equal to 240px: (1080 - 720) / 6 = 60px; if the items are wider than
     * the screen the result is negative.
     */
    private int calculateSpacing(int spanCount, int itemSizeDp, float screenWidthPx) {
        int itemSizePx = DensityUtil2.dp2px(getContext(), itemSizeDp);
        float totalItemWidthPx = itemSizePx * spanCount;
        return (int) ((screenWidthPx - totalItemWidthPx) / (spanCount * 2));
    }

    private void addItemDecoration(int spacing) {
        // The spacing value is captured when the decoration is created, so it must be rebuilt
        // whenever the span count changes.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each side gets a fixed 5dp plus the computed spacing, and each row gets 20dp
                // below it.
                outRect.left = DensityUtil2.dp2px(getContext(), 5) + spacing;
                outRect.right = DensityUtil2.dp2px(getContext(), 5) + spacing;
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
            }
        });
    }

    private void showNewAlbumDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog
                .setTitle(getString(R.string.dormetec_photo_new_folder))
                .setEdit(true)
                .setPositiveButton(getString(R.string.dormetec_ok), v -> {
                    // The spinner stays on until onNewAlbumLoaded is called with the result, since
                    // this fragment is passed as the view for PhotoWifiSendModel.
                    sl_refresh_layout.setRefreshing(true);
                    PhotoWifiSendModel.getInstance().setNewPhotoAlbum(WifiPhotoAlbumAddFragment.this, dialog.getEditText());
                }).setNegativeButton(getString(R.string.dormetec_cancel), null).show();
    }

    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        // Does nothing unless the list uses a GridLayoutManager; otherwise it resets the spacing
        // to the new column count and redraws every item.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            refreshItemDecoration();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only tablets recompute columns, since phones always use 3; both orientations recompute
        // the same way from the current screen width.
        if(CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == ORIENTATION_LANDSCAPE) {
                updateSpanCount(getSpanCount());
            } else if (orientation == ORIENTATION_PORTRAIT) {
                updateSpanCount(getSpanCount());
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView so the bus no longer delivers events to this
        // fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because both handlers change the adapter; event types other
     * than 2 and 3 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockEvent eventMsg) {
        if (eventMsg.getType() == 2) {
            removeClock(eventMsg.getClockId());
        } else if (eventMsg.getType() == 3) {
            updateClockName(eventMsg.getClockId(), eventMsg.getNewName());
        }
    }

    /**
     * Removes only the first item whose clock id matches; if no item matches, the list is left
     * unchanged.
     */
    public void removeClock(int clockId) {
        List<ClockListItem> itemList = listAdapter.getData();
        for (int i = 0; i < itemList.size(); i++) {
            ClockListItem item = itemList.get(i);
            if (item.getClockId() == clockId) {
                listAdapter.remove(i);
                break;
            }
        }
    }

    /**
     * Renames only the first matching item and redraws the whole list; if no item matches, nothing
     * happens.
     */
    public void updateClockName(int clockId, String newName) {
        List<ClockListItem> itemList = listAdapter.getData();
        for (int i = 0; i < itemList.size(); i++) {
            ClockListItem item = itemList.get(i);
            if (item.getClockId() == clockId) {
                item.setClockName(newName);
                listAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParentClockId(int parentClockId) {
        this.parentClockId = parentClockId;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }


    public void setClockSelectListener(ClockSelectListener clockSelectListener) {
        this.clockSelectListener = clockSelectListener;
    }

    public void setUseSpecialClockConfig(boolean useSpecialClockConfig) {
        this.useSpecialClockConfig = useSpecialClockConfig;
    }
}
