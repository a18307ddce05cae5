/*
 * Shows the photos of one album in a grid filled from the Photo/GetPhotoList endpoint, 100 per
 * page, and lets the user pick several of them for a batch action. Each PhotoListItem's own select
 * flag holds the selection, and getSelectedPhotos gathers the ids from those flags. The add,
 * remove and delete buttons each refuse to act when nothing is selected. Remove and delete lower
 * the base class's total and loaded counts, pass the ids to PhotoWifiSendModel with this fragment
 * as the callback view, and drop the rows locally. The setters must run before initView, which
 * builds the request from the album and parent ids.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.photo.PhotoGetPhotoListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetPhotoListResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWIfiPhotoListView;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.utils.AccountManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_photo_list)
public class WIfiPhotoListFragment extends BaseListFragment<PhotoListItem, PhotoGetPhotoListResponse> implements IWIfiPhotoListView {
    /**
     * Album whose photos are listed; it goes into the request and into the remove and delete
     * calls, and is kept out of the target choices when adding.
     */
    private int clockId;
    private String title;

    /**
     * When true, initView shows the remove button, unless deleteMode then hides it.
     */
    private boolean removable;

    /**
     * When true, delete is the only visible action button; remove and add are hidden whatever
     * removable says.
     */
    private boolean deleteMode;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.tv_remove)
    TextView tv_remove;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.tv_add)
    TextView tv_add;

    @ViewInject(R.id.tv_check_all)
    TextView tv_check_all;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Parent ids are copied into the list request in initView and also passed to deletePhoto.
     */
    public int parentClockId;

    public String parentItemId;

    /**
     * Flipped by the check-all button; while true, each page that arrives is marked selected
     * before the adapter gets it.
     */
    private boolean allChecked = false;


    /**
     * Spare width per cell side: what is left after spanCount cells of singleWidth dp, split over
     * two sides per cell. With a 2000 px screen, 120 dp = 240 px and 8 spans: (2000 - 1920) / 16 =
     * 5 px.
     */
    private int calculateDecorationWidth(int spanCount, int singleWidth, float totalWidth) {
        return (int) ((totalWidth - DensityUtil2.dp2px(getContext(), singleWidth) * spanCount) / (spanCount * 2));
    }

    /**
     * Tablets fit as many 120 dp columns as the screen width allows, truncated by integer division
     * (2000 px / 240 px gives 8); phones always get 4.
     */
    private int computeSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(this.getContext(), 120);
        } else {
            return 4;
        }
    }

    /**
     * Every item gets a 2 dp gap below it and to its right, converted to pixels each time the
     * offsets are asked for.
     */
    private void addGridDecoration(int decorationWidth) {
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(getContext(), 2);
                outRect.right = DensityUtil2.dp2px(getContext(), 2);
            }
        };
        rv_list.addItemDecoration(decoration);
    }


    @Event({R.id.tv_check_all, R.id.tv_add, R.id.tv_remove, R.id.tv_del, R.id.ivLoadingClose})
    private void mClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_all:
                // The flag, not the label, decides the direction: each tap flips it, then selects
                // or clears every loaded item.
                allChecked = !allChecked;
                if (allChecked) {
                    selectAll();
                } else {
                    deselectAll();
                }
                break;
            case R.id.tv_add:
                // This check only keeps the picker from opening with nothing selected; the ids
                // themselves are read later, when a clock is picked.
                if (getSelectedPhotos().size() <= 0) {
                    ToastUtil.showToast(getString(R.string.editor_select_tip));
                    return;
                }
                WifiPhotoAlbumAddFragment wifiPhotoAlbumAdd = BaseFragment.newInstance(itb, WifiPhotoAlbumAddFragment.class);
                // Keeps the current album out of the target choices.
                wifiPhotoAlbumAdd.setExcludeClockId(clockId);
                wifiPhotoAlbumAdd.setClockSelectListener(new ClockSelectListener() {
                    @Override
                    public void onClockSelect(ClockListItem clockListItem) {
                        // Selected ids are gathered at this moment, so the selection still
                        // standing when a clock is picked is what gets sent.
                        addSelectedToClock(clockListItem.getClockId());
                    }
                });
                itb.addFragment(wifiPhotoAlbumAdd);
                break;
            case R.id.tv_remove:
                if (getSelectedPhotos().size() <= 0) {
                    ToastUtil.showToast(getString(R.string.editor_select_tip));
                    return;
                }
                showRemoveDialog();

                break;
            case R.id.tv_del:
                if (getSelectedPhotos().size() <= 0) {
                    ToastUtil.showToast(getString(R.string.editor_select_tip));
                    return;
                }
                showDeleteDialog();
                break;
            case R.id.ivLoadingClose:
                // Leaves the page (setBackEnabled pops it): its title bar is hidden, so this is its way back.
                FragmentUtils.setBackEnabled(false);


                break;
        }
    }

    private void showDeleteDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder().setMsg(getString(R.string.photo_delete_confirm)).setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedPhotos = getSelectedPhotos();
                int delCount = selectedPhotos.size();
                // Counts shrink by the selection size before the request goes out: 50 total and 50
                // loaded, with 3 selected, become 47 and 47.
                setTotalCount(getTotalCount() - delCount);
                setLoadedCount(getLoadedCount() - delCount);
                PhotoWifiSendModel.getInstance().deletePhoto(clockId, selectedPhotos, parentClockId, parentItemId, WIfiPhotoListFragment.this);
                // Rows leave the adapter at once, without waiting for a reply; selectedPhotos is a
                // separate list, so this does not alter the ids just sent.
                removeSelectedItems();
            }
        }).setNegativeButton("", null).show();
    }

    /**
     * Same confirm-then-remove flow as the delete dialog, but it only takes the photos out of this
     * album, so no parent ids are passed.
     */
    private void showRemoveDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder().setMsg(getString(R.string.photo_delete_album_confirm)).setPositiveButton(getString(R.string.dialog_remove_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedPhotos = getSelectedPhotos();
                int delCount = selectedPhotos.size();
                setTotalCount(getTotalCount() - delCount);
                setLoadedCount(getLoadedCount() - delCount);
                PhotoWifiSendModel.getInstance().removePhotoFromAlbum(clockId, selectedPhotos, WIfiPhotoListFragment.this);
                removeSelectedItems();

            }
        }).setNegativeButton("", null).show();
    }

    /**
     * Compares the selected count with the adapter's item count, so an empty list (0 of 0) shows
     * the deselect label. Only the label changes here; allChecked keeps its value.
     */
    private void updateCheckAllText() {
        List<Integer> selectedPhotos = getSelectedPhotos();
        if (selectedPhotos.size() == listAdapter.getItemCount()) {
            tv_check_all.setText(getString(R.string.photo_album_batch_process_deselect_all));
        } else {
            tv_check_all.setText(getString(R.string.photo_album_batch_process_select_all));
        }

    }

    @Override
    public void returnLoad(boolean isNet) {
        // The title bar and its plus button are hidden, so this page's own buttons carry every
        // action.
        itb.setTitleBarVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Asks for 100 photos per page before the base class starts loading.
        pageSize = 100;
        super.standardLoad();
    }

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return PhotoGetPhotoListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Photo/GetPhotoList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getContext(), computeSpanCount());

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
                return R.layout.item_photo_selectable_album;
            }

            @Override
            public void convert(BaseViewHolder helper, PhotoListItem item, List payloads) {
                // Photos are served by the device itself on port 9000
                String filedId = "http://" + AccountManager.getInstance().getServerIp() + ":9000" + item.getFileID();
                // Glide loads and center-crops the photo. The mask follows the item's own select
                // flag, so a flag change shows only after the row is notified.
                ImageView ivImage = helper.getView(R.id.ivImage);
                ImageView ivMask = helper.getView(R.id.ivMask);
                GlideApp.with(helper.itemView.getContext()).load(filedId).centerCrop().into(ivImage);
                ivMask.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
            }

            @Override
            public List getItems(PhotoGetPhotoListResponse response) {
                // The base class takes each page's rows from getPhotoList.
                return response.getPhotoList();
            }
        };
    }

    @Override
    public void onLoadError(Throwable throwable) {
        // Stops the refresh spinner, then reports the failure in a dialog.
        sl_refresh_layout.setRefreshing(false);
        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.network_exception_tip), null);
    }

    @Override
    public void onPhotoListRefreshed() {
        System.out.println("onDeleteComplete  " + listAdapter.getItemCount());
        // Acts only once the list is empty, for example after all 100 loaded photos were deleted:
        // the selection is reset and the list is loaded again.
        if (listAdapter != null && listAdapter.getItemCount() == 0) {
            allChecked = false;
            deselectAll();
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Counters are put at a fixed start (total 1, loaded one page) before the forced load.
        setTotalCount(1);
        setLoadedCount(pageSize);
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    public void removeSelectedItems() {
        // Selected rows are collected first and removed in a second loop, so removing never shifts
        // the indices the first loop walks.
        List<PhotoListItem> data = listAdapter.getData();
        List<PhotoListItem> removeItems = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                removeItems.add(data.get(i));
            }
        }
        for (int i = 0; i < removeItems.size(); i++) {
            data.remove(removeItems.get(i));
        }
        listAdapter.notifyDataSetChanged();

    }

    /**
     * Ids come out in adapter order; with nothing selected the list is empty, which the button
     * handlers check for.
     */
    public List<Integer> getSelectedPhotos() {
        List<Integer> selectedPhotos = new ArrayList<>();
        List<PhotoListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                selectedPhotos.add(data.get(i).getPhotoId());
            }
        }
        return selectedPhotos;
    }

    public void addSelectedToClock(int targetClockId) {
        // Ids go to the target clock, then every loaded item is cleared and the label reset;
        // allChecked keeps its value.
        PhotoWifiSendModel.getInstance().setDevicePhotoToAlbum(targetClockId, getSelectedPhotos());
        deselectAll();
        ToastUtil.showToast(getString(R.string.photo_add_album_tip));
    }

    public void onLoadMoreData(PhotoGetPhotoListResponse response) {
        // While "select all" is active, newly loaded photos are selected too
        if (allChecked) {
            // Marks the page selected when check-all is on, then hands it to the base
            // onDataLoaded, as a normal load does.
            List<PhotoListItem> photoList = response.getPhotoList();
            if (photoList != null) {
                for (PhotoListItem photoItem : photoList) {
                    photoItem.setSelect(true);
                }
            }
        }
        super.onDataLoaded(response);
    }

    @Override
    public void onDataLoaded(PhotoGetPhotoListResponse response) {
        // Items marked before the base class stores them draw with the mask on their first bind,
        // with no extra notify.
        if (allChecked) {
            List<PhotoListItem> photoList = response.getPhotoList();
            if (photoList != null) {
                for (PhotoListItem photoItem : photoList) {
                    photoItem.setSelect(true);
                }
            }
        }
        super.onDataLoaded(response);
    }

    private void selectAll() {
        tv_check_all.setText(getString(R.string.photo_album_batch_process_deselect_all));
        setAllSelected(true);
    }

    private void deselectAll() {
        tv_check_all.setText(getString(R.string.photo_album_batch_process_select_all));
        setAllSelected(false);
    }

    /**
     * Sets the flag on every loaded item and redraws the whole grid; pages loaded later are marked
     * in onDataLoaded while allChecked is true.
     */
    public void setAllSelected(boolean selected) {
        List<PhotoListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(selected);
        }
        listAdapter.notifyDataSetChanged();
    }

    public void toggleItemSelect(int position) {
        // Only the tapped row is redrawn, which is enough because its mask depends on that item's
        // flag alone.
        PhotoListItem item = listAdapter.getItem(position);
        item.setSelect(!item.isSelect());
        listAdapter.notifyItemChanged(position);
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }


    public void setParentClockId(int clockId) {
        this.parentClockId = clockId;
    }

    @Override
    public void initView() {

        tv_name.setText(title);
        // Dark rounded background, with 14 dp corners, for the check-all button.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#24252F"));
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(this.getContext(), 14));
        tv_check_all.setBackground(gradientDrawable);
        // The request takes the ids as they stand now; calling the setters after initView does not
        // change it.
        PhotoGetPhotoListRequest request = new PhotoGetPhotoListRequest();
        request.setClockId(clockId);
        request.setParentItemId(parentItemId);
        request.setParentClockId(parentClockId);
        setRequest(request);
        // The gap decoration is applied here and again whenever the span count changes.
        refreshGridDecoration();


        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleItemSelect(position);
                updateCheckAllText();
            }
        });
        // removable decides the remove button first; deleteMode then overrides all three buttons.
        tv_remove.setVisibility(removable ? View.VISIBLE : View.GONE);
        if (deleteMode) {
            tv_remove.setVisibility(View.GONE);
            tv_del.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
        }
        tv_check_all.setText(getString(R.string.photo_album_batch_process_select_all));

    }

    /**
     * Removing index 0 before adding keeps repeated calls, as on rotation, from stacking gaps, as
     * long as the grid gap is the list's only decoration.
     */
    private void refreshGridDecoration() {
        if (rv_list.getItemDecorationCount() > 0) {
            rv_list.removeItemDecorationAt(0);
        }
        addGridDecoration(calculateDecorationWidth(computeSpanCount(), 120, WindowUtil.getScreenWidth()));
    }

    private void updateSpanCount(int newSpanCount) {
        // Only a grid manager is changed; the full notify lays the rows out again in the new
        // column count.
        RecyclerView.LayoutManager layoutManager = rv_list.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(newSpanCount);
            refreshGridDecoration();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Phones keep 4 columns, so only tablets recompute; both orientations take the same path.
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int spanCount = computeSpanCount();
                updateSpanCount(spanCount);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                int spanCount = computeSpanCount();
                updateSpanCount(spanCount);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
