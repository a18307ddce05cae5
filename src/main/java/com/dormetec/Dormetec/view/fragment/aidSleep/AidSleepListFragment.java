/*
 * Shows one sleep-aid list page: the full library when myList is false, or the user's own list
 * when it is true. The base list class loads it with the request built in loadData. On a library
 * page, a tap plays a row already added (addFlag 1) or starts an add through AidSleepModel;
 * clickedPosition keeps that row until a callback or a progress event of 100 marks it added. On an
 * own-list page, the row icon deletes: the row is removed locally, the model is told, and an
 * AidSleepDeleteEvent clears the added flag on matching library rows. myList and requestType must
 * be set, normally through createWithType, before any loading, because the URL, request class and
 * row behaviour all depend on them.
 */
package com.dormetec.Dormetec.view.fragment.aidSleep;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepGetAllListRequest;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepGetMyListRequest;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepProgressRequest;
import com.dormetec.Dormetec.http.response.aidSleep.AidSleepGetAllListResponse;
import com.dormetec.Dormetec.http.response.aidSleep.AidSleepItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.aidSleep.model.AidSleepModel;
import com.dormetec.Dormetec.view.fragment.aidSleep.model.AidSleepRequestCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import io.reactivex.functions.Consumer;
import com.dormetec.Dormetec.event.AidSleepDeleteEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_aid_sleep_list)
public class AidSleepListFragment extends BaseListFragment<AidSleepItem, AidSleepGetAllListResponse> implements AidSleepRequestCallback {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Own-list mode switch. It is read on every call, so it picks the URL, the request class, the
     * row icon and what taps do.
     */
    private boolean myList;
    /**
     * Row index of the add in progress. It is -1 until a library row starts an add, and it returns
     * to -1 when that add ends.
     */
    private int clickedPosition = -1;
    /**
     * List category sent with both list requests and with every play, add and delete call to the
     * model.
     */
    private int requestType = 0;

    @Override
    public BaseListFragment.ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class<AidSleepGetAllListResponse> getResponseClass() {
                return AidSleepGetAllListResponse.class;
            }

            @Override
            public String getUrl() {
                // The URL is chosen from myList each time the base class asks for it, so setMyList
                // must come before the first load.
                return myList ? HttpCommand.AidSleepGetMyList : HttpCommand.AidSleepGetAllList;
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
                return R.layout.item_aid_sleep;
            }

            @Override
            public void convert(BaseViewHolder helper, AidSleepItem item, List items) {
                TextView tvName = helper.getView(R.id.tv_name);
                tvName.setText(item.getName());
                // -1 as a color int has all bits set, which is opaque white.
                tvName.setTextColor(-1);

                // Own-list rows get a delete icon registered for child clicks. Library rows show a
                // playing icon when addFlag is 1 and an add icon otherwise.
                if (myList) {
                    helper.setImageResource(R.id.iv_operate, R.drawable.btn_list_delete);
                    helper.addOnClickListener(R.id.iv_operate);
                } else {
                    helper.setImageResource(R.id.iv_operate, item.getAddFlag() == 1 ? R.drawable.selector_mode_sound_playing : R.drawable.selector_mode_sound_add);
                }
                // This runs on every bind, so each rebound row gets a newly built ripple drawable.
                applyRippleBackground(helper.getView(R.id.rl_container), 10);
            }

            @Override
            public List getItems(AidSleepGetAllListResponse r) {
                // A response with no sleep list gives an empty list, so the page shows no rows
                // instead of failing.
                if (r.getSleepList() == null) {
                    return Collections.emptyList();
                }
                return r.getSleepList();
            }
        };
    }

    /**
     * Builds a rounded dark fill with a translucent ripple over it. The mask uses the same corner
     * radius, so the ripple stays inside the rounded shape; only the mask's alpha matters, not its
     * white color. The radius in dp is turned into pixels by DensityUtil2 before it is used.
     */
    private void applyRippleBackground(View view, int radiusDp) {
        int radius = DensityUtil2.dp2px(getContext(), radiusDp);

        GradientDrawable content = new GradientDrawable();
        content.setCornerRadius(radius);
        content.setColor(Color.parseColor("#1A1B22"));

        GradientDrawable mask = new GradientDrawable();
        mask.setCornerRadius(radius);
        mask.setColor(Color.WHITE);

        RippleDrawable drawable = new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#40FFFFFF")), content, mask);
        view.setBackground(drawable);
    }

    /**
     * The type and mode are stored in fields right after creation, before the fragment is
     * attached. This is how they are in place when loadData runs.
     */
    public static AidSleepListFragment createWithType(FragmentHost host, int type, boolean myList) {
        AidSleepListFragment fragment = BaseFragment.newInstance(host, AidSleepListFragment.class);
        fragment.setRequestType(type);
        fragment.setMyList(myList);
        return fragment;
    }

    @Override
    public void loadData() {
        // Asks for device storage status on each load, so the cached value that isStorageFull
        // reads can be updated.
        DeviceStorageStatusHelper.request();
        if (myList) {
            AidSleepGetMyListRequest request = new AidSleepGetMyListRequest();
            request.setType(requestType);
            setRequest(request);
        } else {
            AidSleepGetAllListRequest request = new AidSleepGetAllListRequest();
            request.setType(requestType);
            setRequest(request);
        }
        sl_refresh_layout.setRefreshing(true);
        // Runs the base class load using the request set just above. The refresh spinner is turned
        // on first so it shows during this first load.
        loadData(true);
    }

    @Override
    public void onAddSuccess() {
        // The add finished. The loading dialog is closed and the clicked row is marked as added.
        itb.hideLoading();
        clearClickedItemState();
    }

    @Override
    public void onAddFailed() {
        itb.hideLoading();
        // The add failed. Only the pending position is cleared: the row keeps its add icon and no
        // storage refresh is scheduled.
        clickedPosition = -1;
    }

    @Override
    public void onDeleteFailed() {
        // deleteItem has already removed the row from the adapter, so reloading from the server
        // brings the list back in line after a failed delete.
        itb.showToast(getString(R.string.invalid_image));
        loadData(true);
    }

    @Override
    public boolean isSameItem(AidSleepItem oldItem, AidSleepItem newItem) {
        return oldItem.equals(newItem);
    }

    public boolean isStorageFull() {
        // Reads only the cached status; the status is fetched by DeviceStorageStatusHelper.request
        // in loadData and scheduleBluetoothRefresh.
        return DeviceStorageStatusHelper.isStorageFullCached();
    }

    public void setRequestType(int type) {
        this.requestType = type;
    }

    public void setMyList(boolean myList) {
        this.myList = myList;
    }

    @Override
    public void initView() {
        // Registers onDeleteMessage and onMessage as subscribers; onDestroy undoes this.
        EventBusUtils.registerIfNeeded(this);
        scheduleBluetoothRefresh();
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10dp gap below every row, including the last one.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AidSleepItem item = AidSleepListFragment.this.listAdapter.getItem(position);
                // A position the adapter cannot resolve gives a null item, and the tap is ignored.
                if (item == null) {
                    return;
                }
                // On an own-list page every tap plays. On a library page only rows with addFlag 1
                // play, and all other rows go through the add path below.
                if (myList) {
                    AidSleepModel.getInstance().playAidSleep(item.getSleepId(), requestType);
                    return;
                }
                if (item.getAddFlag() == 1) {
                    AidSleepModel.getInstance().playAidSleep(item.getSleepId(), requestType);
                    return;
                }
                // A full device blocks the add with a toast before any row state changes.
                if (isStorageFull()) {
                    AidSleepListFragment.this.itb.showToast(getString(R.string.mode_sound_storage_is_full));
                    return;
                }
                // The row position is stored before the add starts, so the callbacks and progress
                // events can find the row later.
                clickedPosition = position;
                // In Wi-Fi mode onMessage ignores progress events, so the dialog has no text and
                // takes 3000. On the other path it starts at "0%", takes 60000, and onMessage
                // updates it.
                if (AidSleepModel.isWifiArchMode()) {
                    itb.showLoading("", 3000);
                } else {
                    itb.showLoading("0%", 60000);
                }
                // This fragment is passed as the callback, so onAddSuccess or onAddFailed come
                // back here.
                AidSleepModel.getInstance().addAidSleep(item.getAudioType(), item.getLanguage(), item.getVideoType(), item.getName(), item.getFileId(), item.getSleepId(), requestType, AidSleepListFragment.this);
            }
        });
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Child clicks do something only on the delete icon of an own-list page.
            if (myList && view.getId() == R.id.iv_operate) {
                AidSleepItem item = listAdapter.getItem(position);
                if (item != null) {
                    showDeleteConfirm(item, position);
                }
            }
        });
    }

    private void showDeleteConfirm(AidSleepItem item, int position) {
        // Deleting is refused while three or fewer rows remain. With 3 rows no dialog opens; with
        // 4 rows the dialog opens, and one delete leaves 3.
        if (listAdapter.getData().size() <= 3) {
            itb.showToast(getString(R.string.sleep_aid_list_delete_forbidden_toast));
            return;
        }
        // The row position is captured now, when the dialog opens, and deleteItem later removes
        // that position.
        new TimeBoxDialog(getActivity()).builder().setTitle(getString(R.string.delete_title)).setMsg(getString(R.string.sleep_aid_list_delete_confirm_msg)).setNegativeButton(ResourceUtils.getStringRes(R.string.common_cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.common_delete), view -> deleteItem(item, position, view)).show();
    }

    /**
     * The delete request goes out first, then the row is removed at once without waiting for the
     * reply. The event is posted so library pages clear the row's added flag, and storage status
     * is requested again. A failed delete comes back in onDeleteFailed, which reloads the list.
     */
    private void deleteItem(AidSleepItem item, int position, View view) {
        AidSleepModel.getInstance().deleteAidSleep(item.getSleepId(), requestType, this);
        listAdapter.remove(position);
        EventBusUtils.post(new AidSleepDeleteEvent(item.getSleepId()));
        scheduleBluetoothRefresh();
    }

    /**
     * Sets addFlag to 1 on the pending row, so its icon becomes playing and later taps play it. It
     * also clears the pending position and schedules a storage request. It can run twice for one
     * add (callback and progress 100); the second run finds -1 and only schedules the refresh.
     */
    private void clearClickedItemState() {
        // The bounds check covers a list that was reloaded or shortened since the click, and it
        // skips instances with no add in progress.
        if (clickedPosition >= 0 && clickedPosition < listAdapter.getData().size()) {
            AidSleepItem item = listAdapter.getItem(clickedPosition);
            if (item != null) {
                item.setAddFlag(1);
                listAdapter.notifyItemChanged(clickedPosition);
            }
        }
        clickedPosition = -1;
        scheduleBluetoothRefresh();
    }

    private void scheduleBluetoothRefresh() {
        // A zero-delay timer hands the result to the main thread, so
        // DeviceStorageStatusHelper.request runs there after the current call returns, not inline.
        io.reactivex.Observable.timer(0L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        DeviceStorageStatusHelper.request();
                    }
                });
    }

    /**
     * Finds the first row whose sleepId matches and sets its addFlag to 0, so a library row shows
     * the add icon again. Own-list pages get the event too, but their rows always show the delete
     * icon, so nothing visible changes there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMessage(AidSleepDeleteEvent event) {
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
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean success) {
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Add progress for the non-Wi-Fi path. A value of 100 or more counts as done, just like
     * onAddSuccess; below that the dialog text shows the value, for example 45 becomes "45%". Each
     * registered list page receives the event, and pages with no pending row still hide loading
     * and schedule a storage request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AidSleepProgressRequest message) {
        if (AidSleepModel.isWifiArchMode()) {
            return;
        }
        if (message.getProgress() >= 100) {
            itb.hideLoading();
            clearClickedItemState();
            return;
        }
        itb.setLoadingText(message.getProgress() + "%");
    }
}
