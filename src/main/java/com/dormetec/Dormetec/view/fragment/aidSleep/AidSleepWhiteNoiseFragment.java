/*
 * Shows a list of sleep-aid items of type 1, either the user's own list or the full catalog
 * depending on myList, and lets the user delete, remove or add items from the rows. loadData picks
 * the request class, and createListConfig picks the matching URL, so myList must be set through
 * setMyList before loading. initView registers for EventBus and wires row clicks. An add records
 * the row in pendingPosition and shows a progress dialog, and AidSleepProgressRequest events then
 * update the percentage and, at 100, mark that row as added. Storage status events set
 * storageFull, which blocks new adds, and deletions post SleepDeleteEvent so that rows showing the
 * deleted sleepId clear their added flag.
 */
package com.dormetec.Dormetec.view.fragment.aidSleep;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.event.SleepDeleteEvent;

import io.reactivex.functions.Consumer;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepGetAllListRequest;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepGetMyListRequest;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepProgressRequest;
import com.dormetec.Dormetec.http.response.aidSleep.AidSleepGetAllListResponse;
import com.dormetec.Dormetec.http.response.aidSleep.AidSleepItem;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.aidSleep.model.AidSleepModel;
import com.dormetec.Dormetec.view.fragment.aidSleep.model.AidSleepRequestCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_aid_sleep_white_noise)
public class AidSleepWhiteNoiseFragment extends BaseListFragment<AidSleepItem, AidSleepGetAllListResponse> implements AidSleepRequestCallback {
    /**
     * Chooses the request class, URL, row icon and click behaviour. It is read on every load, bind
     * and click, so changing it without reloading leaves the rows out of step with the clicks.
     */
    boolean myList;
    @org.xutils.view.annotation.ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @org.xutils.view.annotation.ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Starts false, so adds are allowed until the first storage status event arrives. After that
     * it only changes in onDeviceStorageStatus.
     */
    private boolean storageFull;
    /**
     * Row whose add is in progress, read when progress reaches 100. -1 means no add is in
     * progress, and the range check in onMessage rejects it.
     */
    private int pendingPosition = -1;
    /**
     * Left empty, so this override performs no loading of its own.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public boolean isSameItem(AidSleepItem aidSleepItem, AidSleepItem t1) {
        // Two rows count as the same item exactly when AidSleepItem.equals says so.
        return aidSleepItem.equals(t1);
    }

    @Override
    public void returnLoad(boolean isRefresh) {

    }

    public void setMyList(boolean myList) {
        this.myList = myList;
    }

    @Override
    public void loadData() {
        // A storage status request is sent on every load, so storageFull can be renewed by a later
        // onDeviceStorageStatus event.
        DeviceStorageStatusHelper.request();
        // Both branches send type 1, and only the request class differs. getUrl follows the same
        // flag, so the request and URL always match.
        if (myList) {
            AidSleepGetMyListRequest request = new AidSleepGetMyListRequest();
            request.setType(1);
            setRequest(request);
        } else {
            AidSleepGetAllListRequest request = new AidSleepGetAllListRequest();
            request.setType(1);
            setRequest(request);
        }
        // The spinner starts before the load, and onLoadError is where this class turns it off.
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void hideLoading() {
        itb.hideLoading();
    }


    @Override
    public void initView() {
        // Registration lets the three @Subscribe methods below receive events, and onDestroy
        // undoes it.
        EventBusUtils.registerIfNeeded(this);
        refreshDeviceStatus();
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 dp gap below every row, converted to pixels for the current screen
                // density.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AidSleepItem item = (AidSleepItem) listAdapter.getItem(position);
                // A null item from the adapter ends the click with no action.
                if (item == null) {
                    return;
                }
                if (myList) {
                    // “我的”页签：确认后删除
                    showDeleteConfirm(item, position, 1);
                } else {
                    // An addFlag of 1 marks an added item, which is the value onMessage sets and
                    // the value convert checks when picking the icon. Removing one sends only its
                    // sleepId with 0 and shows no progress.
                    if (item.getAddFlag() == 1) {
                        // 已添加：移除
                        AidSleepModel.getInstance().removeSleep(item.getSleepId(), 0);
                    } else {
                        // The storage check applies only to adds, so removal and deletion still
                        // work when storage is full.
                        if (storageFull) {
                            itb.setTitle(getString(R.string12.aid_sleep_music_fragment_message_3));
                            return;
                        }
                        // 添加流程：保存 position → 显示进度 → 发送请求
                        pendingPosition = position;
                        // The dialog starts at 0% and is given 60 * 1000, which is 60000, as its
                        // second argument.
                        itb.showLoading("0%", 60 * 1000);
                        // pendingPosition is set before the request so that progress events can
                        // find the row. Only one position is kept, so a second add started before
                        // the first reaches 100 replaces it.
                        AidSleepModel.getInstance().addSleep(item.getAudioType(), item.getLanguage(), item.getVideoType(), item.getName(), item.getFileId(), item.getSleepId(), 1, AidSleepWhiteNoiseFragment.this);
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMessage(SleepDeleteEvent event) {
        // 收到删除事件后将对应项标记为未添加
        List<AidSleepItem> data = listAdapter.getData();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                AidSleepItem item = data.get(i);
                if (item != null && item.getSleepId() == event.getSleepId()) {
                    item.setAddFlag(0);
                    listAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class tears down, so no event reaches this fragment during
        // or after destruction.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 设置圆角背景
     * GradientDrawable 圆角 + #1A1B22
     */
    final void setRoundedBackground(View view, int cornerRadiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is converted from dp to float pixels. convert passes 10, so each cell gets a
        // 10 dp corner.
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), cornerRadiusDp));
        drawable.setColor(Color.parseColor("#1A1B22"));
        view.setBackground(drawable);
    }

    /**
     * 删除确认对话框
     * <p>
     * "我的"页签下删除时确认，列表不多于 3 项时不允许删除。
     * 添加操作只更新 UI 不走此对话框。
     */
    private void showDeleteConfirm(AidSleepItem item, int position, int type) {
        // With 3 or fewer rows, only the message is shown. For example, 3 rows shows the message,
        // while 4 rows opens the dialog.
        if (listAdapter.getData().size() <= 3) {
            itb.setTitle(getString(R.string12.aid_sleep_music_fragment_message_2));
            return;
        }
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(getString(R.string12.aid_sleep_music_fragment_title))
                .setMsg(getString(R.string12.aid_sleep_music_fragment_msg))
                .setNegativeButton(ResourceUtils.getStringRes(R.string12.aid_sleep_music_fragment_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string12.aid_sleep_music_fragment_positive_button), view -> {
                    // Only the positive button deletes, because the negative button has a null
                    // listener. The item and position are the ones captured when the row was
                    // clicked.
                    deleteSleepItem(item, type, position, view);
                })
                .show();
    }

    /**
     * 删除 Sleep 项：
     * 1. 调用删除接口
     * 2. 从列表移除
     * 3. EventBus 通知 UI 更新
     * 4. 刷新设备状态
     */
    private void deleteSleepItem(AidSleepItem item, int type, int position, View view) {
        // The row is removed right after this call, without waiting for this fragment's callback.
        AidSleepModel.getInstance().deleteSleep(item.getSleepId(), type, this);

        // 先从列表移除
        listAdapter.remove(position);

        // 通知 UI 更新并刷新设备状态
        EventBusUtils.post(new SleepDeleteEvent(item.getSleepId()));
        // Requests storage status again so storageFull can follow the deletion.
        refreshDeviceStatus();
    }

    /**
     * 刷新设备状态
     * 通过定时器异步发送刷新命令
     */
    private void refreshDeviceStatus() {
        // Fires once with no delay. The emitted Long is ignored, and only
        // DeviceStorageStatusHelper.request runs.
        io.reactivex.Observable.timer(0, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // observeOn places this call on the Android main thread.
                        DeviceStorageStatusHelper.request();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStorageStatus(DeviceGetStorageStatusResponse response) {
        // Only a value of 1 means full, and any other value clears the flag.
        storageFull = response.getFull() == 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AidSleepProgressRequest request) {
        // A progress of 100 or more ends the add. Below that, only the text changes, so a progress
        // of 42 shows "42%".
        if (request.getProgress() >= 100) {
            // 关闭进度条
            itb.hideLoading();
            // 进度完成 → 标记为已添加 + 刷新设备状态
            if (pendingPosition >= 0 && pendingPosition < listAdapter.getData().size()) {
                AidSleepItem item = (AidSleepItem) listAdapter.getItem(pendingPosition);
                if (item != null) {
                    item.setAddFlag(1);
                    listAdapter.notifyItemChanged(pendingPosition);
                }
            }
            // Resetting to -1 means a later progress event at 100 closes the dialog without
            // marking any row.
            pendingPosition = -1;
            refreshDeviceStatus();
        } else {
            itb.setLoadingText(request.getProgress() + "%");
        }
    }

    @Override
    public void onLoadError(Throwable throwable) {
        // After the message, the spinner stops; a new load waits for the user to refresh.
        itb.setTitle(getString(R.string12.aid_sleep_music_fragment_message));
        // Stops the pull-to-refresh spinner that loadData started.
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    protected ListConfig createListConfig() {
        // Connects the base list to this fragment's views, row layout, URL and response parsing.
        return new ListConfig() {


            @Override
            public int getItemLayoutId() {
                return R.layout0c.fragment_aid_sleep_music_2;
            }

            @Override
            public void convert(BaseViewHolder holder, AidSleepItem item, List payloads) {
                holder.setText(R.id.tv_name, item.getName());
                // 我的页签显示删除图标
                // 非我的页签：按 addFlag 显示已添加/未添加图标
                if (myList) {
                    holder.setImageResource(R.id.iv_btn, R.drawable.fm_fragment_button_drawable);
                } else {
                    // In the catalog, the icon follows addFlag: 1 shows one drawable and any other
                    // value shows the second.
                    holder.setImageResource(R.id.iv_btn, item.getAddFlag() == 1 ? R.drawable.aid_sleep_music_fragment_image_resource : R.drawable.aid_sleep_music_fragment_image_resource_2);
                }
                // cell 圆角背景 #1A1B22
                setRoundedBackground(holder.getView(R.id.ll_layout), 10);
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public Class getResponseClass() {
                // Both the user's list and the catalog are parsed as AidSleepGetAllListResponse.
                return AidSleepGetAllListResponse.class;
            }

            @Override
            public String getUrl() {
                // Follows myList, in step with the request class chosen in loadData.
                return myList ? HttpCommand.AidSleepGetMyList : HttpCommand.AidSleepGetAllList;
            }

            @Override
            public List getItems(AidSleepGetAllListResponse response) {
                // A response without a sleep list yields an empty list of rows instead of null.
                if (response.getSleepList() == null) return Collections.emptyList();
                return response.getSleepList();
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
            }
        };
    }
}
