/*
 * Shows a grid of vision items, either one store category or the user's own list, loaded by
 * BaseListFragment with the `command` field used as the request URL. The setters must be called
 * before loading: `command` picks the URL, how rows are drawn and what a tap does, and
 * `classifyId` goes into the request built in loadData. Confirming a tap either flags the item as
 * added or removed, records that in the PhotoWifiSendModel singleton and posts a
 * VisionSelectEvent, or, in cover mode, hands the item's image file id to the parent fragment. On
 * tablets the column count and spacing are recomputed when the orientation changes.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreClockGetListRequest;
import com.dormetec.Dormetec.http.response.visionLab.VisionItem;
import com.dormetec.Dormetec.http.response.visionLab.VisionMyListResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;

import com.dormetec.Dormetec.event.VisionSelectEvent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_wifi_photo_vision_lab_store_classify)
public class WifiPhotoVisionLabStoreClassifyFragment extends BaseListFragment<VisionItem, VisionMyListResponse> {

    /**
     * Either HttpCommand.VisionGetList (store items that can be added or removed) or
     * HttpCommand.VisionMyList (the user's own items); any other value loads from that URL, but
     * taps do nothing and the badge icon is left untouched.
     */
    String command;

    private int classifyId;

    private String title;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Only used in cover mode; if it is null, tapping an item in cover mode has no effect.
     */
    private WifiPhotoVisionLabFragment parentFragment;

    public void setParentFragment(WifiPhotoVisionLabFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setCoverMode(boolean coverMode) {
        this.coverMode = coverMode;
    }

    /**
     * Only read for the VisionMyList command: when true, a tap sets the cover instead of removing
     * the item, and the badge icon is hidden.
     */
    boolean coverMode;

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    // 计算每列两侧的间距
    private int calcSpacing(int spanCount, int itemWidth, float totalLength) {
        // Free width divided by twice the column count gives each side of each column its share;
        // e.g. a 1080 px screen, 120 dp items at density 2 (240 px) and 3 columns give (1080 -
        // 720) / 6 = 60 px per side.
        return (int) ((totalLength - DensityUtil2.dp2px(getContext(), itemWidth) * spanCount) / (spanCount * 2));
    }

    final int calcSpanCount() {
        // Phones always get 3 columns; tablets fit as many 120 dp cells as the screen width
        // allows, e.g. 2560 px / 240 px = 10 after integer division.
        int spanCount = 3;
        if (CommonUtil.isTablet(getContext())) {
            spanCount = WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 120f);
        }
        return spanCount;
    }

    private void addSpacingDecoration(int spacing) {
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each side gets the computed spacing plus a fixed 5 dp, so with the 60 px example
                // at density 2 every item has 70 px on the left and right.
                outRect.left = spacing + DensityUtil2.dp2px(getContext(), 5f);
                outRect.right = spacing + DensityUtil2.dp2px(getContext(), 5f);
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20f);
            }
        });
    }

    /**
     * Replaces the view's background with a rounded rectangle; `r` is in dp, while the stroke
     * width is a fixed 2 pixels, and Color.parseColor throws IllegalArgumentException for an
     * unparseable colour string.
     */
    final void setBorder(View view, int r, String color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), r));// 设置圆角
        background.setStroke(2, Color.parseColor(color));// 设置边框宽度和颜色
        view.setBackground(background);
    }

    @Override
    public boolean isSameItem(VisionItem item1, VisionItem item2) {
        // Both equals and a matching addFlag are required, so an item whose added state changed
        // counts as a different item.
        if (item1.equals(item2) && item1.getAddFlag() == item2.getAddFlag())
            return true;
        return false;
    }

    /**
     * The position is captured when the dialog opens and read again only when the positive button
     * is pressed; the negative button just closes the dialog.
     */
    private void showAddConfirm(final int position) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_store_classify_fragment_title_2))
                .setNegativeButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_fragment_negative_button),
                        null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_store_classify_fragment_positive_button_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VisionItem visionItem = listAdapter.getItem(position);
                        visionItem.setAddFlag(1);
                        listAdapter.notifyItemChanged(position);
                        // The event lets other screens update rows showing the same visionId, and
                        // the model records the addition.
                        EventBusUtils.post(new VisionSelectEvent(visionItem.getVisionId(), true));
                        PhotoWifiSendModel.getInstance().setVisionAdd(visionItem.getVisionId());
                    }
                }).show();
    }

    /**
     * canRemove is true for the user's own list, where the row is dropped; for the store list it
     * is false, and only the added flag is cleared.
     */
    private void showRemoveConfirm(final int position, final boolean canRemove) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_store_classify_fragment_title))
                .setNegativeButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_fragment_negative_button),
                        null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_store_classify_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        // The item is fetched before a possible remove so its id is still
                        // available for setVisionRemove below.
                        VisionItem visionItem = listAdapter.getItem(position);
                        if (canRemove) {
                            listAdapter.remove(position);
                        } else {
                            visionItem.setAddFlag(0);
                            listAdapter.notifyItemChanged(position);
                            EventBusUtils.post(new VisionSelectEvent(visionItem.getVisionId(), false));
                        }
                        PhotoWifiSendModel.getInstance().setVisionRemove(visionItem.getVisionId());
                    }
                }).show();
    }

    @Override
    public void initView() {
        refreshDecoration();
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisionItem visionItem = listAdapter.getItem(position);
                // The command decides what a tap means: the store list toggles the added state,
                // while the own list either removes the item or, in cover mode, picks its image as
                // the cover.
                if (HttpCommand.VisionGetList.equals(command)) {
                    if (visionItem.getAddFlag() == 1) {
                        showRemoveConfirm(position, false);
                    } else {
                        showAddConfirm(position);
                    }
                } else if (HttpCommand.VisionMyList.equals(command)) {
                    System.out.println("isSetCover   " + coverMode);
                    if (!coverMode) {
                        showRemoveConfirm(position, true);
                    } else {
                        if (parentFragment != null) {
                            parentFragment.setCover(visionItem.getImageFileId());
                            // Back navigation is turned off only when the cover was actually
                            // passed to a parent fragment.
                            FragmentUtils.setBackEnabled(false);
                        }
                    }
                }
            }
        });

    }

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {

            @Override
            public Class getResponseClass() {
                return VisionMyListResponse.class;
            }

            @Override
            public String getUrl() {
                // The URL is whatever setCommand stored, so it must be set before the list loads.
                return command;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // Uses the same column count as the spacing decoration so the offsets match the
                // grid.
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
                return R.layout0c.fragment_wifi_photo_vision_lab_store_classify_2;
            }

            @Override
            public void convert(BaseViewHolder helper, VisionItem item, List payloads) {
                StrokeImageView imageView = helper.getView(R.id.iv_cover);
                imageView.setImageViewWithFileId(item.getImageFileId());
                ConstraintLayout cl_clock_container = helper.getView(R.id.cl_clock_container);
                // A 5 dp corner radius with a fixed grey stroke is applied to every cell on each
                // bind.
                setBorder(cl_clock_container, 5, "#515156");

                ImageView iv_refresh = helper.getView(R.id.iv_refresh);
                if (HttpCommand.VisionGetList.equals(command)) {
                    iv_refresh.setImageResource(R.drawable.wifi_photo_vision_lab_store_classify_fragment_image_resource_2);
                    // In the store list the badge is visible only on items already added (addFlag
                    // 1).
                    helper.setVisible(R.id.iv_refresh, item.getAddFlag() == 1 ? true : false);
                } else if (HttpCommand.VisionMyList.equals(command)) {
                    // In the own list the badge is a remove marker, hidden in cover mode because a
                    // tap there sets the cover instead.
                    if (coverMode) {
                        helper.setVisible(R.id.iv_refresh, false);
                    } else {
                        int padding = DensityUtil2.dp2px(getContext(), 6f);
                        iv_refresh.setPadding(padding, padding, padding, padding);
                        helper.setVisible(R.id.iv_refresh, true);
                        iv_refresh.setImageResource(R.drawable.wifi_photo_vision_lab_store_classify_fragment_image_resource);
                    }
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_refresh.getLayoutParams();

            }

            @Override
            public List getItems(VisionMyListResponse response) {
                // The rows come from the response's vision list; the response class matches
                // getResponseClass above.
                return response.getVisionList();
            }
        };
    }

    private void refreshDecoration() {
        // Only decoration 0 is removed, which replaces the single spacing decoration added here
        // instead of stacking another one with doubled offsets.
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        addSpacingDecoration(calcSpacing(calcSpanCount(), 120, WindowUtil.getScreenWidth()));

    }

    /**
     * Does nothing until the list has a GridLayoutManager; otherwise it changes the column count,
     * rebuilds spacing for it and redraws every row.
     */
    private void updateSpanCount(int screenSpanCount) {
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(screenSpanCount);
            refreshDecoration();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets recompute, since phones keep a fixed 3 columns; both orientations take the
        // same path because calcSpanCount reads the current screen width.
        if (CommonUtil.isTablet(getContext())) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    updateSpanCount(calcSpanCount());
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    updateSpanCount(calcSpanCount());
                    break;
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setTitle2(String title) {
        this.title = title;
    }

    @Override
    public void returnLoad(boolean show) {
        super.returnLoad(show);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(title);
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        System.out.println("执行====================================");
        // The request carries only the category id from setClassifyId; the spinner is shown before
        // onRefresh starts the base class's load.
        MyClockStoreClockGetListRequest request = new MyClockStoreClockGetListRequest();
        request.setClassifyId(classifyId);
        setRequest(request);
        sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }

}
