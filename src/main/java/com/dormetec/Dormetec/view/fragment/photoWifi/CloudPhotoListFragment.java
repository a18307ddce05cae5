/*
 * Shows one clock's cloud photos in a selectable grid and lets the user select all, add the
 * selected photos to another clock's album, or delete them. Fetching and paging run in the base
 * list fragment through CloudPhotoListConfig, while this class sets the request and reacts to
 * loads, errors and delete results. Selection is stored as a flag on each CloudPhotoItem in the
 * adapter's data. The selectAll field and the check-all label are kept in step with those flags.
 * setClockId and setClockName must be called before initView, which reads both. On tablets the
 * column count and item spacing are recomputed when the orientation changes.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.CloudPhotoGetPhotoListRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoGetPhotoListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.photoWifi.CloudPhotoGetPhotoListResponse;
import com.dormetec.Dormetec.http.response.photoWifi.CloudPhotoItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.CloudPhotoModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.ICloudPhotoListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_photo_list)
public class CloudPhotoListFragment extends BaseListFragment<CloudPhotoItem, CloudPhotoGetPhotoListResponse> implements ICloudPhotoListView {

    /**
     * xUtils fills these from the layout; the list config reads rv_list and sl_refresh_layout
     * directly, so they stay package-private.
     */
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_check_all)
    TextView tv_check_all;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.tv_add)
    TextView tv_add;
    @ViewInject(R.id.tv_remove)
    TextView tv_remove;

    /**
     * This clock's photos are listed, reloaded and deleted, and it is left out of the clocks
     * offered as album targets.
     */
    private int clockId;
    /**
     * Both parent values go on the first list request and on the delete call.
     */
    public int parentClockId;
    public String parentItemId;

    private String clockName;

    /**
     * While true, the check-all button reads "unselect all" and newly loaded pages arrive already
     * selected.
     */
    private boolean selectAll = false;
    /**
     * This is used as the item width in dp when computing spacing.
     */
    private static final int SPACING_DP = 120;
    private static final int SPAN_COUNT = 4;

    // Lets the list config, which lives in its own file, reach the private span count calculation
    static int getSpanCount(CloudPhotoListFragment fragment) {
        return fragment.calcSpanCount();
    }

    @Override
    public ListConfig createListConfig() {
        return new CloudPhotoListConfig(this);
    }

    @Override
    public void onLoadError(Throwable ex) {
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        itb.setPlusVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // The page size is set before the base load runs so that it applies to the first request.
        this.pageSize = 100;
        super.standardLoad();
    }

    @Override
    public void onDeleteResult(boolean isLoadMore) {
        // With isLoadMore, the deleted rows are removed locally. Otherwise the list is cleared and
        // fetched again from the start.
        if (isLoadMore) {
            removeSelectedItems();
        } else {
            sl_refresh_layout.setRefreshing(true);
            listAdapter.setNewData(new ArrayList<>());
            loadData();
        }
        // If nothing is left, selectAll and the label are reset so the button does not stay in
        // unselect mode over an empty grid.
        if (listAdapter != null && listAdapter.getItemCount() == 0) {
            selectAll = false;
            tv_check_all.setText(getString(R.string.dialog_batch_select_all));
        }
        // This ends the loading shown when the delete was confirmed.
        itb.hideLoading();
    }

    @Override
    public void loadData() {
        // Reloads use this request type with only the clock id. initView's first request also
        // carries the parent ids.
        CloudPhotoGetPhotoListRequest request = new CloudPhotoGetPhotoListRequest();
        request.setClockId(clockId);
        setRequest(request);
        // Resets the loaded count to zero so the load starts again from the first item.
        this.setLoadedCount(0);
        sl_refresh_layout.setRefreshing(true);
        this.loadData(true);
    }

    public void removeSelectedItems() {
        List<CloudPhotoItem> data = listAdapter.getData();
        // Walks backward so a removal does not shift rows still to be checked; for [a,b,c] with b
        // and c selected, index 2 goes first, then 1.
        for (int i = data.size() - 1; i >= 0; i--) {
            CloudPhotoItem item = data.get(i);
            if (item.isSelect()) {
                data.remove(i);
            }
        }
        // A full refresh is used because any number of rows may have gone.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Ids come back in list order, and the list is empty when nothing is selected.
     */
    public List getSelectedPhotoIds() {
        List<Integer> ids = new ArrayList<>();
        List<CloudPhotoItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                ids.add(data.get(i).getPhotoId());
            }
        }
        return ids;
    }

    public void addSelectedToAlbum(int selectClockId) {
        List photoIds = getSelectedPhotoIds();
        // Sends the ids to the chosen clock's album. Afterwards every selection and the select-all
        // state are cleared and a toast is shown.
        PhotoWifiSendModel.getInstance().setDevicePhotoToAlbum(selectClockId, photoIds);
        selectAll = false;
        deselectAllItems();
        ToastUtil.showToast(getString(R.string.add_complete));
    }

    @Override
    public void onDataLoaded(CloudPhotoGetPhotoListResponse response) {
        // In select-all mode, a new page is marked before the base class adds it, so the rows
        // appear checked.
        if (selectAll) {
            List<CloudPhotoItem> items = response.getPhotoList();
            if (items != null) {
                for (CloudPhotoItem item : items) {
                    item.setSelect(true);
                }
            }
        }
        super.onDataLoaded(response);
    }

    public void onLoadMoreSuccess(CloudPhotoGetPhotoListResponse response) {
        // Same marking as onDataLoaded, then hands the page to the base onDataLoaded.
        if (selectAll) {
            List<CloudPhotoItem> items = response.getPhotoList();
            if (items != null) {
                for (CloudPhotoItem item : items) {
                    item.setSelect(true);
                }
            }
        }
        super.onDataLoaded(response);
    }

    /**
     * Only the item flags change here. Callers update selectAll and the label.
     */
    public void setAllSelected(boolean isSelect) {
        List<CloudPhotoItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(isSelect);
        }
        listAdapter.notifyDataSetChanged();
    }

    public void toggleItemSelect(int pos) {
        CloudPhotoItem item = listAdapter.getItem(pos);
        item.setSelect(!item.isSelect());
        // Only the tapped row is redrawn.
        listAdapter.notifyItemChanged(pos);
    }

    public void setClockId(int id) {
        clockId = id;
    }

    public void setClockName(String name) {
        clockName = name;
    }

    @Override
    public void initView() {
        tv_name.setText(clockName);
        // Gives the check-all button a dark fill with 14dp rounded corners.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#24252F"));
        shape.setCornerRadius(DensityUtil2.dp2px(getContext(), 14));
        tv_check_all.setBackground(shape);
        // The first request carries the parent ids. loadData later replaces it with a request that
        // has the clock id only.
        PhotoGetPhotoListRequest request = new PhotoGetPhotoListRequest();
        request.setClockId(clockId);
        request.setParentItemId(parentItemId);
        request.setParentClockId(parentClockId);
        setRequest(request);
        updateItemDecoration();
        // A tap flips that photo and then re-checks whether every photo is now selected.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                toggleItemSelect(position);
                updateCheckAllText();
            }
        });
        // Add and remove are hidden here, although their click cases remain in mClick.
        tv_remove.setVisibility(View.GONE);
        tv_add.setVisibility(View.GONE);
        tv_check_all.setText(getString(R.string.dialog_batch_select_all));
    }

    private int calcSpanCount() {
        // On tablets the column count is the screen width divided by 120dp in pixels, using
        // integer division. For example, at 1600 px wide and 2x density this gives 1600 / 240 = 6
        // columns.
        return CommonUtil.isTablet(getContext()) ? (WindowUtil.getScreenWidth() /  DensityUtil2.dp2px(getContext(), 120)) : SPAN_COUNT;
    }

    private int computeItemSpace(int spanCount, int itemWidthDp, float screenWidthPx) {
        // Returns the space per side as (screen width − item width × columns) / (2 × columns),
        // truncated. For example, 1080 px wide with 4 columns of 120dp at 2x density gives (1080 −
        // 960) / 8 = 15 px.
        return (int) ((screenWidthPx - DensityUtil2.dp2px(this.getContext(), itemWidthDp) * spanCount) / (spanCount * 2));
    }

    private void addItemDecoration(final int spaceThicnessWidth) {
        // Each cell gets a 2dp gap below it and to its right.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(getContext(), 2);
                outRect.right = DensityUtil2.dp2px(getContext(), 2);
            }
        });
    }

    private void updateItemDecoration() {
        // The decoration at index 0 is removed first so that repeated calls replace the offsets
        // instead of stacking them.
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        int spanCount = calcSpanCount();
        int space = computeItemSpace(spanCount, SPACING_DP, WindowUtil.getScreenWidth());
        addItemDecoration(space);
    }

    private void setSpanCount11(int spanCount) {
        RecyclerView.LayoutManager l = rv_list.getLayoutManager();
        // Only a grid layout takes the new count. Any other layout manager is left as it is.
        if (l instanceof GridLayoutManager) {
            ((GridLayoutManager) l).setSpanCount(spanCount);
            updateItemDecoration();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Phones keep their fixed column count. On tablets both orientations recompute from the
        // current screen width.
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                setSpanCount11(calcSpanCount());
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                setSpanCount11(calcSpanCount());
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Event(value = {R.id.tv_check_all, R.id.tv_add, R.id.tv_remove, R.id.tv_del, R.id.iv_close}, type = View.OnClickListener.class)
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closing only turns off back navigation through FragmentUtils.
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_remove:
                break;
            case R.id.tv_add:
                // At least one photo must be selected. The album picker then leaves out this
                // clock, and the clock picked there receives the selected photos.
                if (getSelectedPhotoIds().size() > 0) {
                    WifiPhotoAlbumAddFragment fragment = BaseFragment.newInstance(itb, WifiPhotoAlbumAddFragment.class);
                    fragment.setExcludeClockId(clockId);
                    fragment.setClockSelectListener(new ClockSelectListener() {
                        @Override
                        public void onClockSelect(ClockListItem clock) {
                            addSelectedToAlbum(clock.getClockId());
                        }
                    });
                    itb.replaceFragment(fragment);
                } else {
                    ToastUtil.showToast(getString(R.string.cloud_select_empty));
                }
                break;
            case R.id.tv_del:
                if (getSelectedPhotoIds().size() > 0) {
                    showDeleteConfirmDialog();
                } else {
                    ToastUtil.showToast(getString(R.string.cloud_select_empty));
                }
                break;
            case R.id.tv_check_all:
                // The flag flips, and every loaded item is set to match it.
                selectAll = !selectAll;
                if (selectAll) {
                    selectAllItems();
                } else {
                    deselectAllItems();
                }
                break;
        }
    }

    private void selectAllItems() {
        tv_check_all.setText(getString(R.string.unselect_all));
        setAllSelected(true);
    }

    private void deselectAllItems() {
        tv_check_all.setText(getString(R.string.dialog_batch_select_all));
        setAllSelected(false);
    }

    private void updateCheckAllText() {
        List selectedIds = getSelectedPhotoIds();
        // Matching the selected count to the adapter's item count means every row is selected.
        if (selectedIds.size() == this.listAdapter.getItemCount()) {
            selectAll = true;
            tv_check_all.setText(getString(R.string.unselect_all));
        } else {
            selectAll = false;
            tv_check_all.setText(getString(R.string.dialog_batch_select_all));
        }
    }

    private void showDeleteConfirmDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(this.getActivity());
        dialog.builder().setMsg(getString(R.string.cloud_delete_confirm)).setPositiveButton(getString(R.string.confirm), view -> {
            List ids = getSelectedPhotoIds();
            int count = ids.size();
            // The loaded count is reduced by the number of photos being deleted before the request
            // is sent.
            this.setLoadedCount(this.getLoadedCount() - count);
            this.itb.showLoading("", 0);
            // This fragment is passed as the callback, and the delete result comes back through
            // onDeleteResult.
            CloudPhotoModel.getInstance().deletePhoto(clockId, ids, parentClockId, parentItemId, this);
        }).setNegativeButton("", null).show();
    }
}
