/*
 * Shows a four-column grid of cloud files for one category, with pull-to-refresh, paging, liking,
 * deleting and renaming. loadFileList asks for a window of 28 files from startNum to endNum.
 * FileListConsumer then adds placeholders through handleLoadResult and advances the window, and
 * its FileListObserver fills the slots as files decode. Each page's decoding subscription is kept
 * in disposableMap under its start number. cancelAllRequests disposes these and the list request
 * before a full refresh and on destroy. loadFileList needs the adapter and fileType that
 * standardLoad sets up.
 */
package com.dormetec.Dormetec.view.fragment.gallery.cloud;

import android.annotation.SuppressLint;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudOld.CloudGalleryAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.CloudGalleryEnum;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.view.fragment.gallery.GalleryBaseFragment;
import com.dormetec.Dormetec.http.request.cloudOld.AddDownloadsRequest;
import com.dormetec.Dormetec.http.request.cloudOld.DeleteFileRequest;
import com.dormetec.Dormetec.http.request.cloudOld.FileListRequest;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.GridSpacingDecoration;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.CloudFileModel;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_category)
public class OldCloudCategoryFragment extends GalleryBaseFragment  {


    @ViewInject(R.id.rv_cloud_category)
    RecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * category
     */
    private CloudGalleryEnum cloudGalleryType = CloudGalleryEnum.CLOUD_GALLERY_DORMETEC;

    /**
     * FileType
     */
    private GalleryFileTypeEnum fileType;

    /**
     * adapter
     */
    CloudGalleryAdapter adapter;

    /**
     * request
     */
    int startNum = 1;
    /**
     * With startNum this forms the window sent with the next request; both advance by 28 after
     * each non-empty page and are reset to 1 and 28 on pull-to-refresh.
     */
    int endNum = 28;

    String tag = OldCloudCategoryFragment.class.getSimpleName();

    /**
     * Appends the next window and does not cancel pages still decoding.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            LogUtils.logDebug(tag, "onLoadMoreRequested");
            loadFileList(RefreshType.LOAD_MORE);
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            LogUtils.logDebug(tag, "onRefresh");
            // Reset before the request so that the refresh asks for the first page again.
            startNum = 1;
            endNum = 28;
            // Load-more stays off while refreshing, so no second request for a later window can
            // start; handleLoadResult turns it back on only when a full page arrives.
            adapter.setEnableLoadMore(false);
            loadFileList(RefreshType.REFRESH_ALL);
        }
    };

    /**
     * Disposes every page's decoding subscription and the current list request under the lock, so
     * late results from those streams stop reaching the adapter.
     */
    private void cancelAllRequests() {
        synchronized (lock) {
            for (int num : disposableMap.keySet()) {
                LogUtils.logDebug(tag, "remove " + num);
                Disposable disposable = disposableMap.get(num);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            // The map is emptied only after the loop, so no key is removed while its keySet is
            // being walked.
            disposableMap.clear();
            if (requestDisposable != null && !requestDisposable.isDisposed()) {
                requestDisposable.dispose();
            }
        }
    }

    /**
     * load
     */
    @SuppressLint("CheckResult")
    private void loadFileList(RefreshType refreshType) {
        LogUtils.logDebug("---------------------->mFileTypeEnum.ordinal()=" + fileType.getValue() + "   " + fileType.ordinal());
        FileListRequest req = new FileListRequest();
        req.setStartNum(startNum);
        req.setEndNum(endNum);
        req.setFileSize(0);
        req.setFileType(fileType.getValue());
        // The category is sent as the enum's ordinal, so reordering CloudGalleryEnum changes what
        // the server receives.
        req.setCategory(cloudGalleryType.ordinal());

        // Captured before the asynchronous call, so the consumer keys its disposable by the start
        // this request was built with, even if startNum moves before the response arrives.
        int itemNum = startNum;

        if (refreshType == RefreshType.REFRESH_ALL) {
            // A full refresh drops all pending pages first, so an old load cannot fill slots in
            // the new list.
            cancelAllRequests();
        }

        // Only the latest list request is held; a new load overwrites the reference to the
        // previous one.
        requestDisposable = new CloudFileModel().getCategoryFileList(req).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FileListConsumer(this, refreshType, itemNum),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error the window is not advanced, so the next load asks for
                                // the same range.
                                ToastUtil.showToastText(getString(R.string.upload_cloud_fail));
                                refreshLayout.setRefreshing(false);
                                adapter.loadMoreComplete();
                            }
                        }
                );
    }

    /**
     * Adds size empty beans as placeholders, replacing the list on refresh and appending
     * otherwise, then decides from the page size whether more pages may follow.
     */
    final void handleLoadResult(RefreshType refreshType, int size) {
        List<PixelBean> dataList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            dataList.add(new PixelBean());
        }
        if (refreshType == RefreshType.REFRESH_ALL) {
            adapter.setNewData(dataList);
        } else {
            adapter.addData(dataList);
        }


        // A short page means nothing more to fetch: 20 items end load-more, 28 keep it open. A
        // final page of exactly 28 leads to one more request, and the empty reply ends loading in
        // FileListConsumer.
        if (size < 28) {
            LogUtils.logDebug(tag, "loadMoreEnd");
            adapter.loadMoreEnd(true);
        } else {
            LogUtils.logDebug(tag, "loadMoreComplete");
            adapter.loadMoreComplete();
            if (refreshType == RefreshType.REFRESH_ALL) {
                // Turns load-more back on after onRefresh or standardLoad switched it off.
                adapter.setEnableLoadMore(true);
            }

        }

        if (refreshType == RefreshType.REFRESH_ALL) {
            refreshLayout.setRefreshing(false);
        }

    }

    enum RefreshType {
        REFRESH_ALL,
        LOAD_MORE
    }


    /**
     * item click
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.cloud_item_image:
                    PixelBean pixelBean = OldCloudCategoryFragment.this.adapter.getItem(position);
                    if (pixelBean != null) {
                        // Taps on items whose data is null are ignored.
                        if (pixelBean.getData() != null) {
                            GalleryModel.dispatchGalleryClick(pixelBean, currentGalleryEnum, itb);
                        }
                    }
                    break;
                case R.id.iv_like:
                    toggleLike(position);

                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Only acts when the test-account flag is on. It flips the like state and count locally and
     * sends the matching remote call without waiting for its result. For example, a liked item
     * with a count of 5 becomes unliked with 4.
     */
    private void toggleLike(int position) {
        if (GlobalApplication.getInstance().getTestAccountEnabled()) {
            PixelBean item = adapter.getItem(position);
            if (item.isLike() == 1) {
                AddDownloadsRequest request = new AddDownloadsRequest();
                request.setFileId(item.getFileID());
                CloudFileModel.reduceDownloadsRemote(request).subscribe();
                item.setLikeCnt(item.getLikeCnt() - 1);
                item.setLike(0);
            } else {
                AddDownloadsRequest request = new AddDownloadsRequest();
                request.setFileId(item.getFileID());
                CloudFileModel.addDownloadsRemote(request).subscribe();
                item.setLikeCnt(item.getLikeCnt() + 1);
                item.setLike(1);
            }
            // Redraws only this cell.
            adapter.notifyItemChanged(position);
        } else {
            showLoginPrompt();
        }
    }


    /**
     * long click
     */
    BaseQuickAdapter.OnItemChildLongClickListener itemChildLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        // Acts only in the home gallery. Managers always get the delete and rename menu, and
        // others get it only in the self category. Anyone else gets the rename dialog if the
        // test-account flag is on, and otherwise the prompt.
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (currentGalleryEnum == GalleryEnum.HOME_GALLERY) {
                PixelBean pixelBean = OldCloudCategoryFragment.this.adapter.getItem(position);
                LogUtils.logDebug("-------------------------------->GlobalApplication.getInstance().getUserInfo().getManagerFlag()=" + GlobalApplication.getInstance().getUserInfo().getManagerFlag());
                if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {//Admin
                    showItemOptions(pixelBean, position);
                } else {
                    if (cloudGalleryType == CloudGalleryEnum.CLOUD_GALLERY_SELF) {
                        showItemOptions(pixelBean, position);
                    } else {
                        if (GlobalApplication.getInstance().getTestAccountEnabled()) {
                            showRenameDialog(pixelBean);
                        } else {
                            showLoginPrompt();
                        }
                    }
                }
            }
            return false;
        }
    };


    /**
     * Keyed by page start number; a second subscription for the same start replaces the earlier
     * entry.
     */
    private Map<Integer, Disposable> disposableMap = new HashMap<>();

    private Disposable requestDisposable = null;
    /**
     * Guards disposableMap between putDisposable and cancelAllRequests.
     */
    private final Object lock = new Object();

    final void putDisposable(int pos, Disposable disposable) {
        synchronized (lock) {
            disposableMap.put(pos, disposable);
        }
    }

    final void removeDisposable(int pos) {
        disposableMap.remove(pos);
    }

    /**
     * An edit dialog pre-filled with the current name; confirming hands it to
     * SaveNameClickListener, which validates it and saves locally.
     */
    private void showRenameDialog(PixelBean pixelBean) {
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(true)
                .setMsg(getString(R.string.dialog_pixel_save_name))
                .setEditText(pixelBean.getName());
        timeBoxDialog.setPositiveButton(getString(R.string.sure),
                new SaveNameClickListener(this, timeBoxDialog, pixelBean))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();

    }

    /**
     * A single-button message dialog whose button listener does nothing.
     */
    private void showLoginPrompt() {
        new TimeBoxDialog(getContext())
                .builder()
                .setMsg(getContext().getString(R.string.wifi_fail_to_join))
                .setPositiveButton(getContext().getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

    }


    /**
     * dialog
     */
    private void showItemOptions(final PixelBean pixelBean, final int position) {
        final TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
        timeBoxDialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false)
                .addItem(getString(R.string.delete), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        DeleteFileRequest request = new DeleteFileRequest();
                        request.setFileId(pixelBean.getFileID());

                        // The loading indicator covers the delete call and is hidden in the result
                        // callback, whether or not the delete succeeded.
                        itb.showLoading("");
                        CloudFileModel
                                .deleteFileRemote(request)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean result) throws Exception {
                                        if (result) {
                                            // Removes the row at the position captured when the
                                            // menu was opened.
                                            adapter.remove(position);
                                        } else {
                                            ToastUtil.showToastText("删除失败");

                                        }

                                        itb.hideLoading();
                                    }
                                });
                        timeBoxDialog.setCancelable(true);

                    }
                })
                .addItem(getString(R.string.rename), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showRenameDialog(pixelBean);
                        AddDownloadsRequest request = new AddDownloadsRequest();
                        request.setFileId(pixelBean.getFileID());
                        timeBoxDialog.setCancelable(true);
                    }
                }).show();
    }


    @Override
    protected void lazyLoad() {
        // The first load takes the full-refresh path, which also cancels any leftover requests.
        loadFileList(RefreshType.REFRESH_ALL);
    }

    public void setCloudGalleryType(CloudGalleryEnum cloudGalleryType) {
        this.cloudGalleryType = cloudGalleryType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending list and decoding streams so their callbacks no longer reach the adapter
        // after destroy.
        cancelAllRequests();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.stopAnimationsAndClear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    @Override
    protected void returnLoad(boolean isReturn) {

    }


    /**
     * saveDialog
     */
    public void showSaveDialog(PixelBean pixelBean) {
        // Asks before writing the bean to the local database; SaveNameCheckConsumer opens it when
        // the name check returns an id other than -1.
        new TimeBoxDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(false)
                .setMsg(getString(R.string.save_to_local))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DesignModel.saveDataToDb(pixelBean, true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }


    @Override
    protected void standardLoad() {
        // With no gallery set, no adapter is created and the views stay unconfigured.
        if (currentGalleryEnum == null) {
            return;
        }
        fileType = GalleryFileTypeEnum.ALL;
        adapter = new CloudGalleryAdapter(R.layout.item_cloud_gallery);


        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new GridSpacingDecoration());
        DefaultItemAnimator animation = new DefaultItemAnimator();
        animation.setRemoveDuration(300L);
        // Change animations are turned off next, so replacing a placeholder through setData does
        // not cross-fade the cell.
        recyclerView.setItemAnimator(animation);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnabled(true);
        refreshLayout.setColorSchemeResources(
                R.color.pink3,
                R.color.pink2,
                R.color.pink);
        // The spinner shows before the first load; handleLoadResult or the failure paths turn it
        // off.
        refreshLayout.setRefreshing(true);


        // Load-more starts off and is switched on once the first full page arrives.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnItemChildLongClickListener(itemChildLongClickListener);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        // The next page is requested when 9 items remain before the end.
        adapter.setPreLoadNumber(9);
    }






}
