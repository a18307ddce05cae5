/*
 * Shows a three-column grid of gallery items in the steal-check queue and lets a moderator pass or
 * reject single entries or the whole list. Loading and decisions go through VerifyModel, which
 * calls back into this fragment through ICloudVerifyStealView (showStealList, onStealResult),
 * while the itb loading overlay is shown and later hidden. Reloads are driven by the needRefresh
 * flag: a RefreshEvent or a showLoading(true) call from the parent sets it, and the next onResume
 * fetches the list and clears it. verifyType must be set before use, since every VerifyModel call
 * sends it.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.adapter.CloudVerifyStealAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.model.VerifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.CloudVerifyCommonView;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.ICloudVerifyStealView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.music.RefreshEvent;

@ContentView(R.layout.fragment_verfy_steal)
public class CloudVerifyStealFragment extends BaseFragment implements ICloudVerifyStealView, CloudVerifyCommonView {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private CloudVerifyStealAdapter adapter;
    private int verifyType;
    /**
     * Simple class name, used as the log tag for the pass and reject debug lines.
     */
    private String tag = getClass().getSimpleName();
    private boolean needRefresh;

    @Override
    protected void standardLoad() {
        // Registered here and unregistered in onDestroy, so RefreshEvent posts reach onMessage for
        // the fragment's whole life, even while its page is off screen.
        EventBusUtils.registerIfNeeded(this);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new CloudVerifyStealAdapter();
        rv_list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Three child views act. The close icon opens the reject dialog, the works image
                // opens a detail page, and iv_most opens the approve dialog. The dialogs receive
                // the raw adapter position.
                if (view.getId() == R.id.iv_close_works) {
                    showRejectDialog(position);
                } else if (view.getId() == R.id.iv_works) {
                    PixelBean pixelBean = CloudVerifyStealFragment.this.adapter.getItem(position);
                    // Only items with a file id open details. The detail list gets a one-element
                    // cached list holding this item's cloud response, starts at index 0, and uses
                    // this fragment's hashCode as its page offset.
                    if (!TextUtils.isEmpty(pixelBean.getFileID())) {
                        List responseInfos = new ArrayList<>();
                        responseInfos.add(pixelBean.getCloudResponseInfo());
                        CloudWorksDetailsListFragment cloudWorksDetailsListFragment = newInstance(itb, CloudWorksDetailsListFragment.class);
                        cloudWorksDetailsListFragment.setCachedData(responseInfos);
                        cloudWorksDetailsListFragment.setPageOffset(hashCode());
                        cloudWorksDetailsListFragment.setSelectedPosition(0);
                        cloudWorksDetailsListFragment.setTitle("审核");
                        itb.addFragment(cloudWorksDetailsListFragment);
                    }
                } else if (view.getId() == R.id.iv_most) {
                    showApproveDialog(position);
                }
            }
        });
    }

    @Override
    public void returnLoad(boolean isReturn) {
        System.out.println("CloudVerifyStealFragment returnLoad  " + isReturn);
    }

    @Override
    protected void lazyLoad() {

    }

    private void showBatchDialog(boolean approve) {
        new TimeBoxDialog(getActivity())
                .builder()
                .setMsg(approve ? "确定全部通过?" : "确定全部不通过?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        // Sends every id from adapter.getGalleryIds, with status 2 to pass or 0 to
                        // reject, position 0 and the batch flag true. The overlay shown here is
                        // hidden in onStealResult.
                        VerifyModel.getInstance().passStealGalleries(CloudVerifyStealFragment.this, verifyType, adapter.getGalleryIds(), approve ? 2 : 0, 0, true);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    private void showRejectDialog(int position) {
        List<Integer> galleryIds = new ArrayList<>();
        // The id is read from item position - 2, while the raw position goes on to onStealResult.
        // Example: a tap at position 5 rejects item 3's gallery and, on success, removes items 3,
        // 4 and 5. Status 0 matches the batch reject.
        galleryIds.add(adapter.getItem(position - 2).getGalleryId());
        new TimeBoxDialog(getActivity())
                .builder()
                .setMsg("是否确定不通过?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        LogUtils.logDebug(tag, "不通过 " + adapter.getItem(position - 2).getName());
                        VerifyModel.getInstance().passStealGalleries(CloudVerifyStealFragment.this, verifyType, galleryIds, 0, position, false);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    private void showApproveDialog(int position) {
        List<Integer> galleryIds = new ArrayList<>();
        // Mirrors the reject dialog but sends status 2, the value the batch dialog uses to pass.
        galleryIds.add(adapter.getItem(position - 2).getGalleryId());
        new TimeBoxDialog(getActivity())
                .builder()
                .setMsg("是否确定通过?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        LogUtils.logDebug(tag, "通过 " + adapter.getItem(position - 2).getName());
                        VerifyModel.getInstance().passStealGalleries(CloudVerifyStealFragment.this, verifyType, galleryIds, 2, position, false);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    @Event({R.id.iv_check, R.id.iv_uncheck})
    private void onClick(View v) {
        if (v.getId() == R.id.iv_check) {
            showBatchDialog(true);
        } else if (v.getId() == R.id.iv_uncheck) {
            showBatchDialog(false);
        }
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    @Override
    public void showStealList(List data) {
        // Replaces the grid contents with the loaded list and hides the overlay shown by onResume
        // or a dialog.
        adapter.setNewData(data);
        itb.hideLoading();
    }

    @Override
    public void setLoading(boolean loading) {
        // When true, empties the grid before asking for a fresh list, so stale entries are not
        // shown while it loads. The overlay is hidden at once in both cases; showStealList hides
        // it again when data arrives.
        if (loading) {
            adapter.setNewData(null);
            VerifyModel.getInstance().loadStealList(this, verifyType);
        }
        itb.hideLoading();
    }

    @Override
    public void onStealResult(boolean result, int position) {
        if (result) {
            // Removes three entries, all at index position - 2, because each removal shifts the
            // next entry down into that index. For position 5 this deletes what were items 3, 4
            // and 5. On failure, only the overlay is hidden.
            for (int i = 0; i < 3; i++) {
                adapter.remove(position - 2);
            }
        }
        itb.hideLoading();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        System.out.println("CloudVerifyStealFragment onHiddenChanged  " + hidden);
        super.onHiddenChanged(hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent event) {
        // Delivered on the main thread. It only sets the flag, so the reload waits for the next
        // onResume.
        needRefresh = true;
    }

    @Override
    public void onResume() {
        if (needRefresh) {
            itb.showLoading("");
            VerifyModel.getInstance().loadStealList(CloudVerifyStealFragment.this, verifyType);
            // Clearing the flag after starting the load means each RefreshEvent or
            // showLoading(true) causes one fetch, not one per resume.
            needRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void showLoading(boolean loading) {
        // Called by CloudVerifyMainFragment when this tab is selected. It fetches nothing: true
        // marks a reload for the next onResume, and false cancels a pending one.
        this.needRefresh = loading;
    }
}
