/*
 * Shows one fixed page of gallery files awaiting review for one classify value, and lets the
 * reviewer pass or reject them one at a time or all at once. requestVerifyList builds the request,
 * and loadData fills listAdapter through the ListConfig below. Each decision is confirmed in a
 * TimeBoxDialog and sent to VerifyModel with this fragment as the callback view. Reloads are
 * deferred through needRefresh: showLoading(true) or a RefreshEvent sets it, and the next onResume
 * consumes it. Call setClassify before the first request, since the field is read each time a
 * request or verify call is built.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.http.request.cloudV2.CloudVerifyBaiduRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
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

@ContentView(R.layout.fragment_cloud_verify_baidu)
public class CloudVerifyBaiduFragment extends BaseListFragment<CloudListResponseV2.FileListBean, CloudListResponseV2> implements ICloudVerifyStealView, CloudVerifyCommonView {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Category sent with the list request and with every verify call. It stays 39 unless
     * setClassify has replaced it first.
     */
    private int classify = 39;
    /**
     * Log tag for the per-item decision message. It is the runtime simple name, so a subclass
     * would log under its own name.
     */
    private String tag = this.getClass().getSimpleName();
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Only records that a reload is due; nothing loads until the fragment resumes.
     */
    private boolean needRefresh;
    // 验证是否要刷新
    @Override
    public void onResume() {
        System.out.println("CloudVerifyBaiDuFragment onResume ===================updateList===== " + classify + "  " + needRefresh);
        // The reload is started before super.onResume, and the flag is cleared only after
        // requestVerifyList has been called.
        if (needRefresh) {
            requestVerifyList();
            needRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(boolean loading) {
        // Shows nothing: true only schedules a reload for the next onResume, and false cancels a
        // pending one.
        needRefresh = loading;
    }

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class<CloudListResponseV2> getResponseClass() {
                return CloudListResponseV2.class;
            }

            @Override
            public String getUrl() {
                return "GetCategoryFileListV2";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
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
                return R.layout.item_verify_cloudbaidu;
            }

            @Override
            public void convert(BaseViewHolder helper, CloudListResponseV2.FileListBean item, List payloads) {
                StrokeImageView iv_gallery = helper.getView(R.id.iv_gallery);
                // Clears the image left by a recycled row, so the old picture isn't shown while
                // the one for this fileId loads.
                iv_gallery.setImageBitmap(null);
                iv_gallery.setImageViewWithFileId(item.getFileId());
                helper.setText(R.id.tv_no_pass, "不通过");
                helper.setText(R.id.tv_pass, "通过");
                // Shows a 1-based row number. The int sum is taken before the string
                // concatenation, so layout position 0 shows "1", not "01".
                helper.setText(R.id.tv_dev_id, helper.getLayoutPosition() + 1 + "");
                // With false, BaseQuickAdapter's setGone makes tv_time GONE on every row.
                helper.setGone(R.id.tv_time, false);
                helper.addOnClickListener(R.id.tv_time);
                helper.addOnClickListener(R.id.tv_user);
                helper.addOnClickListener(R.id.tv_no_pass);
                helper.addOnClickListener(R.id.tv_pass);
                helper.addOnClickListener(R.id.iv_gallery);
            }

            @Override
            public List getItems(CloudListResponseV2 response) {
                return response.getFileList();
            }
        };
    }


    @Override
    public void showStealList(List list) {


    }

    @Override
    public void setLoading(boolean loading) {
        // Hides the overlay in both cases. With true, it empties the adapter first, so the reload
        // starts from a blank list instead of keeping the old rows.
        itb.hideLoading();
        if (loading) {
            listAdapter.setNewData(null);
            requestVerifyList();
        }
    }

    @Override
    public void onStealResult(boolean isSuccess, int position) {
        if (isSuccess){
            // The position is the one captured when the item dialog was built. The row is removed
            // only on success, but the overlay is hidden either way.
            listAdapter.remove(position);
        }
        itb.hideLoading();
    }


    private void requestVerifyList() {
        // Builds a fresh request each time, always asking for items 1 to 50 of all file types.
        // setRequest must come before loadData(true), which loads with it.
        CloudVerifyBaiduRequest request = new CloudVerifyBaiduRequest();
        request.setClassify(classify);
        request.setStartNum(1);
        request.setEndNum(50);
        request.setFileSize(0x7f);
        request.setFileType(GalleryFileTypeEnum.ALL.getValue());
        setRequest(request);
        // The spinner is started by hand because this path is not triggered by a swipe.
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so RefreshEvents arrive even while the
        // fragment is paused; they only set the flag.
        EventBusUtils.registerIfNeeded(this);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CloudListResponseV2.FileListBean item = listAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_pass://通过
                        confirmItemVerify(position, true);
                        break;
                    case R.id.tv_no_pass://不通过
                        confirmItemVerify(position, false);
                        break;
                    case R.id.iv_gallery:
                        // Hands the whole loaded list, the tapped index and this fragment's
                        // hashCode as page offset to the details screen, so it opens at the tapped
                        // item.
                        List data = listAdapter.getData();
                        CloudWorksDetailsListFragment fragment = BaseFragment.newInstance(itb, CloudWorksDetailsListFragment.class);
                        fragment.setCachedData(data);
                        fragment.setPageOffset(hashCode());
                        fragment.setSelectedPosition(position);
                        fragment.setTitle("审核");
                        itb.addFragment(fragment);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * xUtils binds both toolbar buttons to this private method: left passes every loaded row and
     * right rejects every loaded row.
     */
    @Event(value = {R.id.tv_left_btn, R.id.tv_right_btn})
    private void onClick(View view) {
        if (view.getId() == R.id.tv_left_btn) {
            confirmBatchVerify(true);
        } else if (view.getId() == R.id.tv_right_btn) {
            confirmBatchVerify(false);
        }
    }

    private void confirmBatchVerify(boolean pass) {
        // Ids are collected before the dialog opens, so only rows already loaded are sent; for
        // example, three loaded rows send three gallery ids.
        List<Integer> ids = new ArrayList<>();
        for (CloudListResponseV2.FileListBean item : listAdapter.getData()) {
            ids.add(item.getGalleryId());
        }
        new TimeBoxDialog(getActivity()).builder().setMsg(pass ? "是否全部通过?" : "是否全部不通过?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        // Pass is sent as 2 and reject as 0. Position 0 with true marks the batch
                        // call, while the per-item path sends its row position with false.
                        VerifyModel.getInstance().passStealGalleries(CloudVerifyBaiduFragment.this, classify, ids, pass ? 2 : 0, 0, true);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void confirmItemVerify(int position, boolean pass) {
        List<Integer> ids = new ArrayList<>();
        // The single gallery id is read from the tapped row before the dialog is shown.
        ids.add(listAdapter.getItem(position).getGalleryId());
        new TimeBoxDialog(getActivity()).builder().setMsg(pass ? "是否确定通过?" : "是否确定不通过?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        // Reads the row again at confirm time, but only for the log message; the
                        // id sent below was fixed when the dialog was built.
                        LogUtils.logDebug(tag, (pass ? "通过 " : "不通过 ") + listAdapter.getItem(position).getFileName());
                        VerifyModel.getInstance().passStealGalleries(CloudVerifyBaiduFragment.this, classify, ids, pass ? 2 : 0, position, false);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops RefreshEvents from reaching a destroyed
        // fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent event) {
        // Runs on the main thread, the same thread on which onResume reads the flag.
        needRefresh=true;
    }
}
