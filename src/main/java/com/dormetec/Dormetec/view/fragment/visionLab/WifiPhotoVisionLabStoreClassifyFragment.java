/*
 * Shows one category of vision items as a grid and lets the user add, remove or pick them, in one
 * of two modes. The string set through setRequestType is used both as the request URL and as the
 * mode switch. In store mode (HttpCommand.VisionGetList), tapping an item opens an add or remove
 * dialog based on its add flag. In my-list mode (HttpCommand.VisionMyList), tapping either hands
 * the image to the parent fragment as a cover or deletes the row. Confirmed changes update the
 * item's flag, redraw the row, post a VisionAddEvent and call the WifiPhotoVisionModel singleton.
 * The grid has 3 columns on phones and is sized from the screen width on tablets, and it is
 * recomputed on configuration change.
 */
package com.dormetec.Dormetec.view.fragment.visionLab;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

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
import com.dormetec.Dormetec.view.fragment.visionLab.model.WifiPhotoVisionModel;

import com.dormetec.Dormetec.event.VisionAddEvent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.wifiphoto_vision_list_fragment)
public class WifiPhotoVisionLabStoreClassifyFragment extends BaseListFragment<VisionItem, VisionMyListResponse> {
    /**
     * Sent as the classify id of the request that loadData builds.
     */
    private int classifyId;
    /**
     * Only read in my-list mode, where it hides the action icon and turns taps into cover picks
     * instead of removals.
     */
    private boolean isSetCover;
    /**
     * Receives setHeadFileId when a cover is picked; while null, cover-mode taps do nothing.
     */
    private WifiPhotoVisionLabFragment parentFragment;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Any value other than the two HttpCommand constants leaves the action icon unbound and makes
     * item taps do nothing.
     */
    private String requestType;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    /**
     * Shown in the title bar by returnLoad.
     */
    private String title;

    // Offset per side that spreads the width left over by the columns evenly.
    private int computeItemOffset(int spanCount, int spacingDp, float screenWidthPx) {
        int marginPx = DensityUtil2.dp2px(getContext(), spacingDp);
        // Example: 1080px screen, 3 columns, 120dp = 240px at density 2 gives (1080 - 720) / 6 =
        // 60px per side. The cast truncates toward zero, and the result is negative when the
        // columns are wider than the screen.
        return (int) ((screenWidthPx - marginPx * spanCount) / (spanCount * 2));
    }

    private int computeSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            // Integer division of pixel widths: a 1920px screen with 120dp = 240px gives 8
            // columns.
            return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 120.0f);
        }
        return 3;
    }

    /**
     * Each item gets the computed spacing plus 5dp on the left and right, 20dp at the bottom and
     * no top offset.
     */
    private void addSpacingDecoration(final int spacing) {
        this.rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacing + DensityUtil2.dp2px(WifiPhotoVisionLabStoreClassifyFragment.this.getContext(), 5.0f);
                outRect.right = spacing + DensityUtil2.dp2px(WifiPhotoVisionLabStoreClassifyFragment.this.getContext(), 5.0f);
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
            }
        });
    }

    private void applyStrokeBackground(View view, int cornerRadiusDp, String strokeColor) {
        // A new drawable is built on every call, so each bound row gets its own background with a
        // 2px stroke.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), cornerRadiusDp));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        drawable.setStroke(2, Color.parseColor(strokeColor));
        view.setBackground(drawable);
    }

    private void showAddDialog(final int position) {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.put_on_store)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the adapter position captured when the item was tapped, not one looked up
                // again on confirm.
                VisionItem item = WifiPhotoVisionLabStoreClassifyFragment.this.listAdapter.getItem(position);
                // The flag is set before notifyItemChanged so that the rebind in convert already
                // shows the added icon.
                item.setAddFlag(1);
                WifiPhotoVisionLabStoreClassifyFragment.this.listAdapter.notifyItemChanged(position);
                // The event lets other screens holding the same vision id update their copies; the
                // model call then persists the addition.
                EventBusUtils.post(new VisionAddEvent(item.getVisionId(), true));
                WifiPhotoVisionModel.getInstance().addVision(item.getVisionId(), item.getVideoFileId(), item.getImageSmallFileId());
            }
        }).show();
    }

    // In the user's own list the item is dropped from the list; in the store it is only unmarked.
    private void showRemoveDialog(final int position, final boolean isDelete) {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.remove_dialog_title)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.remove), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read before any removal so that its vision id is still available for
                // removeVision after the row is gone.
                VisionItem item = WifiPhotoVisionLabStoreClassifyFragment.this.listAdapter.getItem(position);
                if (isDelete) {
                    // Delete mode posts no VisionAddEvent; only the store branch broadcasts the
                    // unmark.
                    WifiPhotoVisionLabStoreClassifyFragment.this.listAdapter.remove(position);
                } else {
                    item.setAddFlag(0);
                    WifiPhotoVisionLabStoreClassifyFragment.this.listAdapter.notifyItemChanged(position);
                    EventBusUtils.post(new VisionAddEvent(item.getVisionId(), false));
                }
                WifiPhotoVisionModel.getInstance().removeVision(item.getVisionId());
            }
        }).show();
    }

    private void refreshSpacing() {
        // Assumes the decoration at index 0 is the one this method added, and drops it so offsets
        // do not stack across repeated calls from initView and span changes.
        if (this.rv_list.getItemDecorationCount() > 0) {
            this.rv_list.removeItemDecorationAt(0);
        }
        // The 120dp spacing matches the 120dp column width used by computeSpanCount.
        addSpacingDecoration(computeItemOffset(computeSpanCount(), 120, WindowUtil.getScreenWidth()));
    }

    private void applySpanCount(int spanCount) {
        RecyclerView.LayoutManager layoutManager = this.rv_list.getLayoutManager();
        // Does nothing unless the list uses a grid layout manager.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            refreshSpacing();
            // A full rebind makes every visible item re-measure with the new span count and
            // offsets.
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseListFragment.ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return VisionMyListResponse.class;
            }

            @Override
            public String getUrl() {
                // The request URL is the mode string itself.
                return WifiPhotoVisionLabStoreClassifyFragment.this.requestType;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // The column count is fixed here when the list is created; later changes go
                // through applySpanCount.
                return new GridLayoutManager(WifiPhotoVisionLabStoreClassifyFragment.this.getContext(), WifiPhotoVisionLabStoreClassifyFragment.this.computeSpanCount());
            }

            @Override
            public RecyclerView getRecyclerView() {
                return WifiPhotoVisionLabStoreClassifyFragment.this.rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return WifiPhotoVisionLabStoreClassifyFragment.this.sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.wifiphoto_vision_list_item;
            }

            @Override
            public void convert(BaseViewHolder helper, VisionItem item, List payloads) {
                ((StrokeImageView) helper.getView(R.id.image)).setImageViewWithFileId(item.getImageFileId());
                ConstraintLayout container = (ConstraintLayout) helper.getView(R.id.container);
                WifiPhotoVisionLabStoreClassifyFragment.this.applyStrokeBackground(container, 5, "#515156");
                ImageView ivActionIcon = (ImageView) helper.getView(R.id.iv_action_icon);
                // In store mode the add icon appears only for items whose flag is 1; every other
                // flag value hides it.
                if (HttpCommand.VisionGetList.equals(WifiPhotoVisionLabStoreClassifyFragment.this.requestType)) {
                    ivActionIcon.setImageResource(R.drawable.icon_cloud_loadimage_add);
                    boolean isAdded = item.getAddFlag() == 1;
                    helper.setVisible(R.id.iv_action_icon, isAdded);
                } else if (HttpCommand.VisionMyList.equals(WifiPhotoVisionLabStoreClassifyFragment.this.requestType)) {
                    if (WifiPhotoVisionLabStoreClassifyFragment.this.isSetCover) {
                        helper.setVisible(R.id.iv_action_icon, false);
                    } else {
                        // 6dp of padding keeps the close icon smaller inside its view.
                        int padding = DensityUtil2.dp2px(WifiPhotoVisionLabStoreClassifyFragment.this.getContext(), 6.0f);
                        ivActionIcon.setPadding(padding, padding, padding, padding);
                        helper.setVisible(R.id.iv_action_icon, true);
                        ivActionIcon.setImageResource(R.drawable.bt_close);
                    }
                }
                ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) ivActionIcon.getLayoutParams();
            }

            @Override
            public List getItems(VisionMyListResponse response) {
                return response.getVisionList();
            }
        };
    }

    @Override
    public void loadData() {
        System.out.println("执行====================================");
        MyClockStoreClockGetListRequest request = new MyClockStoreClockGetListRequest();
        request.setClassifyId(this.classifyId);
        setRequest(request);
        this.sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public boolean isSameItem(VisionItem oldItem, VisionItem newItem) {
        // Items that compare equal but differ in add flag are reported as different, so a toggled
        // item is redrawn. Example: equal items with flags 0 and 1 return false.
        boolean isSame = oldItem.equals(newItem);
        if (isSame && oldItem.getAddFlag() != newItem.getAddFlag()) {
            return false;
        }
        return isSame;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setCover(boolean cover) {
        // Only has an effect in my-list mode.
        this.isSetCover = cover;
    }

    public void setParentFragment(WifiPhotoVisionLabFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    @Override
    public void initView() {
        // Installs the spacing decoration before any items are laid out.
        refreshSpacing();
        this.listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisionItem item = WifiPhotoVisionLabStoreClassifyFragment.this.listAdapter.getItem(position);
                if (HttpCommand.VisionGetList.equals(WifiPhotoVisionLabStoreClassifyFragment.this.requestType)) {
                    // A flag of 1 leads to removal in unmark-only mode, and any other value leads
                    // to the add dialog.
                    if (item.getAddFlag() == 1) {
                        WifiPhotoVisionLabStoreClassifyFragment.this.showRemoveDialog(position, false);
                        return;
                    } else {
                        WifiPhotoVisionLabStoreClassifyFragment.this.showAddDialog(position);
                        return;
                    }
                }
                if (HttpCommand.VisionMyList.equals(WifiPhotoVisionLabStoreClassifyFragment.this.requestType)) {
                    System.out.println("isSetCover   " + WifiPhotoVisionLabStoreClassifyFragment.this.isSetCover);
                    if (WifiPhotoVisionLabStoreClassifyFragment.this.isSetCover) {
                        if (WifiPhotoVisionLabStoreClassifyFragment.this.parentFragment != null) {
                            // Passes the tapped image's file id to the parent and disables back
                            // navigation through FragmentUtils.
                            WifiPhotoVisionLabStoreClassifyFragment.this.parentFragment.setHeadFileId(item.getImageFileId());
                            FragmentUtils.setBackEnabled(false);
                            return;
                        }
                        return;
                    }
                    // Outside cover mode, a tap in the user's own list removes the row outright.
                    WifiPhotoVisionLabStoreClassifyFragment.this.showRemoveDialog(position, true);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets change column count. Both orientations recompute from the new screen
        // width.
        if (CommonUtil.isTablet(getContext())) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applySpanCount(computeSpanCount());
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                applySpanCount(computeSpanCount());
            }
        }
        // The span update runs before the superclass handles the change.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void returnLoad(boolean isInit) {
        // After the base reload, the title bar is shown with this category's title and the plus
        // button hidden.
        super.returnLoad(isInit);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(this.title);
        this.itb.setPlusVisibility(View.GONE);
    }
}
