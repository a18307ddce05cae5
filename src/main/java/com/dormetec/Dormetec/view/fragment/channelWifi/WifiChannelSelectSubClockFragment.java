/*
 * Lists the sub-clocks of a parent channel clock in a grid, using BaseListFragment with the
 * "Channel/GetSubClockList" endpoint. Lists are cached in SubClockListCache under a key built from
 * parentClockId and parentItemId. loadData shows a cached list when one exists and otherwise
 * refreshes from the network, and onDataLoaded stores successful responses. In select mode any
 * item tap goes straight to ClockSelectListener; otherwise a cover tap selects and other taps open
 * the clock detail through JumpControl, whose choice is forwarded the same way. EventBus events
 * keep each item's add flag current, and tablets recompute columns and spacing on configuration
 * changes.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetSubClockListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.clock.ClockItemSelectBorderHelper;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.google.android.material.card.MaterialCardView;

import com.dormetec.Dormetec.event.ClockAddedEvent;
import com.dormetec.Dormetec.event.ClockRemovedEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.channel_wifi_sub_clock_fragment)
public class WifiChannelSelectSubClockFragment extends BaseListFragment<ClockListItem, MyClockStoreClockGetListResponse> {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    private ClockSelectListener clockSelectListener;
    private int selectedClockId;
    private int clockType;
    private String title;
    private int parentClockId;
    private String parentItemId;
    private boolean selectMode;
    private boolean useSpecialClockConfig;
    /**
     * Starts as an empty string and is copied unchanged into JumpClockInfo when the clock detail
     * is opened.
     */
    private String albumShapePicId = "";

    public void setAlbumShapePicId(String albumShapePicId) {
        this.albumShapePicId = albumShapePicId;
    }

    /**
     * Runs before every image bind so the cover image is fitted whole inside the view. It does
     * nothing when the view is null or has no child.
     */
    private void resetImageScaleType(StrokeImageView imageView) {
        if (imageView == null || imageView.getChildCount() == 0) {
            return;
        }
        View childView = imageView.getChildAt(0);
        if (childView instanceof ImageView) {
            ((ImageView) childView).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * In overlay mode the name's bottom is tied to the bottom of
     * wifi_channel_select_sub_clock_fragment_l. Otherwise that constraint is set to UNSET, so the
     * name's other constraints decide its place.
     */
    private void applyTextLayout(TextView textView, boolean overlayMode) {
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        textView.setGravity(Gravity.CENTER);
        if (overlayMode) {
            layoutParams.bottomToBottom = R.id.wifi_channel_select_sub_clock_fragment_l;
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomMargin = 0;
        }
        textView.setLayoutParams(layoutParams);
    }

    private void bindClockItemImage(StrokeImageView imageView, ClockListItem item) {
        resetImageScaleType(imageView);
        int clockType = item.getClockType();
        // Types 33 and 34 get their cover through setClockCoverImage with the type and clock id.
        // All other types load the pixel image by file id.
        if (clockType == 33 || clockType == 34) {
            imageView.setClockCoverImage(clockType, item.getClockId(), item.getImagePixelId());
        } else {
            imageView.setImageViewWithFileId(item.getImagePixelId());
        }
    }

    /**
     * Spacing per side equals the screen width minus spanCount items of padding dp each, split
     * into 2 × spanCount parts. Example: 1080 px wide, 3 spans, 120 dp at density 2 (240 px) gives
     * (1080 − 720) / 6 = 60 px per side.
     */
    private int calcSpanOffset(int spanCount, int padding, float screenWidth) {
        return (int) ((screenWidth - DensityUtil2.dp2px(getContext(), padding) * spanCount) / (spanCount * 2));
    }

    /**
     * Tablets fit as many 120 dp columns as the screen width allows, for example 2400 px at
     * density 2 gives 2400 / 240 = 10 columns. Integer division drops any remainder, and phones
     * always get 3 columns.
     */
    private int calcSpanCount() {
        return CommonUtil.isTablet(getContext()) ? WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 120f) : 3;
    }

    /**
     * Adds 5 dp on top of the computed spacing on both the left and right sides, and 20 dp below
     * every item.
     */
    private void addSpacingDecoration(final int spacing) {
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacing + DensityUtil2.dp2px(getContext(), 5f);
                outRect.right = spacing + DensityUtil2.dp2px(getContext(), 5f);
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20f);
            }
        });
    }

    /**
     * Removes the decoration at index 0 before adding a new one, so spacing does not build up
     * across repeated calls. It assumes the spacing decoration is the first one.
     */
    private void refreshItemDecoration() {
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        addSpacingDecoration(calcSpanOffset(calcSpanCount(), 120, WindowUtil.getScreenWidth()));
    }

    /**
     * Acts only when the layout manager is a GridLayoutManager. It then also rebuilds the spacing
     * and redraws every item, so the offsets match the new column count.
     */
    private void updateSpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            refreshItemDecoration();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseListFragment<ClockListItem, MyClockStoreClockGetListResponse>.ListConfig createListConfig() {
        ListConfig listConfig = new ListConfig() {
            @Override
            public Class getResponseClass() {
                return MyClockStoreClockGetListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Channel/GetSubClockList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // The first column count comes from calcSpanCount; later changes go through
                // updateSpanCount.
                return new GridLayoutManager(getContext(), calcSpanCount());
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
                return R.layout.component_list_item_square_clock;
            }

            @Override
            public void convert(BaseViewHolder helper, ClockListItem item, List payloads) {
                helper.setText(R.id.tv_name,item.getClockName());
                StrokeImageView clockCoverImageView = helper.getView(R.id.siv_clock_cover);
                TextView tvName = helper.getView(R.id.tv_name);
                TextView tvUse = helper.getView(R.id.tv_use);
                MaterialCardView addIcon = helper.getView(R.id.add);
                MaterialCardView ivAdd = helper.getView(R.id.iv_add);
                // Size and selection border are applied on every bind, including payload-only
                // rebinds, so the border follows selectedClockId changes.
                ClockItemSelectBorderHelper.applyComponentListItemSize(ivAdd,
                        (MaterialCardView) helper.getView(R.id.wifi_channel_select_sub_clock_fragment_view), clockCoverImageView);
                // The border is shown only when a positive selectedClockId equals this clock's id.
                // The default of 0 marks no item.
                ClockItemSelectBorderHelper.apply(
                        ivAdd,
                        selectedClockId > 0 && selectedClockId == item.getClockId()
                );
                // When payloads are given, binding stops here and keeps the image, visibility and
                // click listeners from the earlier full bind.
                if (payloads != null) {
                    return;
                }
                bindClockItemImage(clockCoverImageView, item);
                helper.setVisible(R.id.iv_select, false);
                // Cover and name clicks reach the OnItemChildClickListener set up in initView.
                // tv_use is added only outside select mode.
                helper.addOnClickListener(R.id.siv_clock_cover);
                helper.addOnClickListener(R.id.tv_name);
                // Select mode hides the add badge and lays the name out in overlay style.
                // Otherwise the add badge or the downloaded label is shown, depending on addFlag.
                if (selectMode) {
                    addIcon.setVisibility(View.GONE);
                    applyTextLayout(tvName, true);
                    ClockItemSelectBorderHelper.applyComponentListNameSpacing(tvName, false);
                } else {
                    // Only an addFlag of 1 counts as added. The flag is changed later by the
                    // ClockAddedEvent and ClockRemovedEvent handlers.
                    boolean added = item.getAddFlag() == 1;
                    addIcon.setVisibility(added ? View.GONE : View.VISIBLE);
                    tvUse.setText(ResourceUtils.getStringRes(R.string.DormetecApp_SortCtrl_Has_Downloaded));
                    tvUse.setVisibility(added ? View.VISIBLE : View.GONE);
                    applyTextLayout(tvName, false);
                    ClockItemSelectBorderHelper.applyComponentListNameSpacing(tvName, true);
                    helper.addOnClickListener(R.id.tv_use);
                }
            }

            @Override
            public List getItems(MyClockStoreClockGetListResponse response) {
                return response.getClockList();
            }
        };
        return listConfig;
    }

    @Override
    public void loadData() {
        // The page size is set to 90 before the request is built.
        this.pageSize = 90;
        WifiChannelGetSubClockListRequest request = new WifiChannelGetSubClockListRequest();
        request.setClockType(this.clockType);
        setRequest(request);
        // The key uses parentClockId and parentItemId, so those setters must run before loadData.
        // onDataLoaded builds the same key to store results.
        String cacheKey = SubClockListCache.buildKey(parentClockId, parentItemId);
        List<ClockListItem> cachedList = SubClockListCache.getInstance().getList(cacheKey);
        // A cache hit fills the adapter with no network call and no spinner. A miss shows the
        // refresh spinner and fetches through onRefresh.
        if (cachedList != null) {
            listAdapter.setNewData(cachedList);
        } else {
            sl_refresh_layout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onDataLoaded(MyClockStoreClockGetListResponse response) {
        // Only responses with return code 0 are cached; a null or failed response leaves the cache
        // empty, so the next load fetches again.
        if (response != null && response.getReturnCode() == 0) {
            String cacheKey = SubClockListCache.buildKey(parentClockId, parentItemId);
            SubClockListCache.getInstance().putList(cacheKey, response.getClockList());
        }
    }

    @Override
    public void initView() {
        // Registers the @Subscribe handlers below; this is paired with the unregister call in
        // onDestroy.
        EventBusUtils.registerIfNeeded(this);
        refreshItemDecoration();
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClockListItem item = (ClockListItem) listAdapter.getItem(position);
                if (selectMode) {
                    if (clockSelectListener != null) {
                        clockSelectListener.onClockSelect(item);
                        // After the selection is passed on, FragmentUtils.setBackEnabled(false) is
                        // called; the same pair of calls follows each selection path below.
                        FragmentUtils.setBackEnabled(false);
                    }
                } else {
                    // Outside select mode, any child other than the cover (the name or the
                    // downloaded label) opens the clock detail. It carries the parent ids, the
                    // album shape pic id and the special-config flag, and a clock chosen there is
                    // passed on through onClockItemSelected.
                    if (view.getId() != R.id.siv_clock_cover) {
                        JumpClockInfo jumpClockInfo = new JumpClockInfo(item);
                        jumpClockInfo.parentItemId = parentItemId;
                        jumpClockInfo.parentClockId = parentClockId;
                        jumpClockInfo.albumShapePicId = albumShapePicId;
                        jumpClockInfo.useSpecialClockConfig = useSpecialClockConfig;
                        JumpControl.create().openChannelClock(WifiChannelSelectSubClockFragment.this.itb,
                                jumpClockInfo, false, WifiChannelSelectSubClockFragment.this, true, new WifiClockSettingListener() {
                                    @Override
                                    public void onClockItemSelected(ClockListItem clockItem) {
                                        if (clockSelectListener != null) {
                                            clockSelectListener.onClockSelect(clockItem);
                                            FragmentUtils.setBackEnabled(false);
                                        }
                                    }
                                });
                    } else {
                        if (clockSelectListener != null) {
                            clockSelectListener.onClockSelect(item);
                            FragmentUtils.setBackEnabled(false);
                        }
                    }
                }
            }
        });
    }

    public void setSelectedClockId(int id) {
        this.selectedClockId = id;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParentClockId(int parentClockId) {
        this.parentClockId = parentClockId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets recompute columns, and both orientations use calcSpanCount with the current
        // screen width. Phones stay at 3 columns.
        if (CommonUtil.isTablet(getContext())) {
            int currentOrientation = newConfig.orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateSpanCount(calcSpanCount());
            } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                updateSpanCount(calcSpanCount());
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setUseSpecialClockConfig(boolean useSpecialClockConfig) {
        this.useSpecialClockConfig = useSpecialClockConfig;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    public void setClockSelectListener(ClockSelectListener clockSelectListener) {
        this.clockSelectListener = clockSelectListener;
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(com.dormetec.Dormetec.event.BlueArchModeEvent event) {
        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.BlueArch_Date_Not_Match_Prompt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * 增加时钟
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockAddedEvent event) {
        // Finds the first item with the event's clock id, sets its addFlag to 1 and redraws only
        // that row. If no item matches, nothing changes.
        List<ClockListItem> list = listAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClockId() == event.getClockId()) {
                list.get(i).setAddFlag(1);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 移除时钟
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRemovedEvent event) {
        // Works like the added handler but sets addFlag to 0, so the add badge shows again for
        // that clock.
        List<ClockListItem> list = listAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClockId() == event.getClockId()) {
                list.get(i).setAddFlag(0);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void returnLoad(boolean isLoad) {
        super.returnLoad(isLoad);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        // Falls back to the default channel clock title when title was never set or is empty.
        itb.setTitle(TextUtils.isEmpty(title) ? getString(R.string.Setting_Channel_Clock_Title) : title);
        itb.setRightButton(View.GONE, null, null);
    }
}
