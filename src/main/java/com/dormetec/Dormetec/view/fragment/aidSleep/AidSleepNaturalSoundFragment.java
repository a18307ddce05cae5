/*
 * Shows natural-sound sleep-aid items (type 0), either from the full catalogue or from the user's
 * own list, depending on myListMode. loadData builds the matching request, and BaseListFragment
 * fetches and binds it through the ListConfig from createListConfig. In the catalogue, a click
 * either plays an item that is already added or adds it through AidSleepModel. Progress arrives as
 * AidSleepProgressRequest events, and onMessage marks the row saved in selectedPosition once
 * progress reaches 100. storageFull follows DeviceGetStorageStatusResponse events, and deletes go
 * out as SleepDeleteEvent so every registered list clears the matching item's added flag.
 */
package com.dormetec.Dormetec.view.fragment.aidSleep;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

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

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.SleepDeleteEvent;

@ContentView(R.layout0c.fragment_aid_sleep_natural_sound)
public class AidSleepNaturalSoundFragment extends BaseListFragment<AidSleepItem, AidSleepGetAllListResponse> implements AidSleepRequestCallback {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Selects own list or catalogue; it drives the request class, the URL, the row icon and the
     * click action, so setMyListMode has to come before loadData.
     */
    boolean myListMode;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isDataEmpty) {

    }

    @Override
    public void loadData() {
        // Asks for the device storage status; storageFull only changes when onDeviceStorageStatus
        // receives a response.
        DeviceStorageStatusHelper.request();
        if (myListMode) {
            // Type 0 here matches the 0 given to addSleep and deleteSleep, keeping the list and
            // its edits in one category.
            AidSleepGetMyListRequest request = new AidSleepGetMyListRequest();
            request.setType(0);  // natural sound
            setRequest(request);
        } else {
            AidSleepGetAllListRequest request = new AidSleepGetAllListRequest();
            request.setType(0);  // natural sound
            setRequest(request);
        }

        // The spinner starts here; onLoadError is the only place in this class that stops it.
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public boolean isSameItem(AidSleepItem item1, AidSleepItem item2) {
        // Row identity rests entirely on AidSleepItem.equals.
        return item1.equals(item2);
    }

    public void setMyListMode(boolean myListMode) {
        this.myListMode = myListMode;
    }

    @Override
    public void hideLoading() {
        itb.hideLoading();
    }

    @Override
    public void initView() {
        // Registration lets the @Subscribe handlers receive progress, storage and delete events;
        // onDestroy removes it.
        EventBusUtils.registerIfNeeded(this);
        scheduleRefresh();

        // Puts a 10 dp gap under each row, including the last, converted to pixels on every call.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AidSleepItem item = listAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // In the user's list a click never plays; it only offers deletion, with type 0.
                if (myListMode) {
                    showDeleteConfirm(item, position, 0);
                } else {
                    // An add flag of 1 marks an item as already added, so it is played rather than
                    // added again.
                    if (item.getAddFlag() == 1) {
                        AidSleepModel.getInstance().playSleep(item.getSleepId(), 0);
                    } else {
                        // If the last storage status said full, the add is refused with a message
                        // and selectedPosition is left as it was.
                        if (storageFull) {
                            itb.setTitle(getString(R.string12.aid_sleep_music_fragment_message_3));
                            return;
                        }
                        // Saved for onMessage to mark this row at 100 percent; clicking another
                        // row before completion replaces it.
                        selectedPosition = position;
                        itb.showLoading("0%", 60000);
                        AidSleepModel.getInstance().addSleep(item.getAudioType(), item.getLanguage(), item.getVideoType(), item.getName(), item.getFileId(), item.getSleepId(), 0, AidSleepNaturalSoundFragment.this);
                    }
                }
            }
        });
    }


    /**
     * -1 means no add is in progress; the progress handler ignores out-of-range values.
     */
    private int selectedPosition = -1;
    /**
     * False until the first storage status event, so adds are allowed before any status arrives.
     */
    private boolean storageFull;

    /**
     * Only the first item with a matching sleepId gets its add flag reset to 0 and is redrawn. In
     * the user's list, removeItem removes the row before posting, so it is not found here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMessage(SleepDeleteEvent message) {
        List<AidSleepItem> data = listAdapter.getData();
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            AidSleepItem item = data.get(i);
            if (item != null && item.getSleepId() == message.getSleepId()) {
                item.setAddFlag(0);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {

        // Unregistering before super.onDestroy keeps events from reaching a torn-down fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStorageStatus(DeviceGetStorageStatusResponse message) {
        // Full only when getFull() returns exactly 1; any other value clears the flag.
        storageFull = message.getFull() == 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AidSleepProgressRequest message) {
        // Progress of 100 or more finishes the add: loading closes, the row is flagged and storage
        // is checked again.
        if (message.getProgress() >= 100) {
            itb.hideLoading();
            // Guards against -1 and against a list that shrank or reloaded since the click; with 3
            // rows, a saved position of 3 is skipped.
            if (selectedPosition >= 0 && selectedPosition < listAdapter.getData().size()) {
                AidSleepItem item = listAdapter.getItem(selectedPosition);
                if (item != null) {
                    item.setAddFlag(1);
                    listAdapter.notifyItemChanged(selectedPosition);
                }
            }
            // Back to -1 so a later completion event cannot flag an unrelated row.
            selectedPosition = -1;
            scheduleRefresh();
        } else {
            // Under 100 the number is only displayed, so 70 shows as "70%".
            itb.setLoadingText(message.getProgress() + "%");
        }
    }

    /**
     * A zero-delay timer on the io scheduler, observed on the main thread, so the status request
     * runs on the main thread after the current call finishes instead of within it.
     */
    private void scheduleRefresh() {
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

    @Override
    public void onLoadError(Throwable throwable) {
        // Reports the failure and stops the spinner set in loadData.
        itb.setTitle(getString(R.string12.aid_sleep_music_fragment_message));
        sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                // Both modes decode into the same response class; only the endpoint changes.
                return AidSleepGetAllListResponse.class;
            }

            @Override
            public String getUrl() {
                // Evaluated on each call, so the next load follows the current myListMode.
                return myListMode ? HttpCommand.AidSleepGetMyList : HttpCommand.AidSleepGetAllList;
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
                // Rows use the same item layout as the music list.
                return R.layout0c.fragment_aid_sleep_music_2;
            }

            @Override
            public void convert(BaseViewHolder helper, AidSleepItem item, List payloads) {
                TextView tv_title = helper.getView(R.id.tv_title);
                tv_title.setText(item.getName());
                // Own-list rows show one fixed icon; catalogue rows show one of two icons by add
                // flag, kept current by onMessage and onDeleteMessage.
                if (myListMode) {
                    helper.setImageResource(R.id.iv_type, R.drawable.fm_fragment_button_drawable);
                } else {
                    helper.setImageResource(R.id.iv_type, (item.getAddFlag() == 1) ? R.drawable.aid_sleep_music_fragment_image_resource : R.drawable.aid_sleep_music_fragment_image_resource_2);
                }
                View view = helper.getView(R.id.rl_play);
                // Each bind creates a fresh rounded background with a 10 dp radius.
                setRoundBackground(view, 10);
            }

            @Override
            public List getItems(AidSleepGetAllListResponse r) {
                // A null list from the response becomes an empty list.
                if (r.getSleepList() == null) {
                    return Collections.emptyList();
                } else {
                    return r.getSleepList();
                }
            }
        };
    }


    final void setRoundBackground(View view, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius argument goes through DensityUtil2.dp2pxFloat before being used as the corner
        // radius.
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), radius));
        drawable.setColor(Color.parseColor("#1A1B22"));
        view.setBackground(drawable);
    }

    private void showDeleteConfirm(AidSleepItem item, int position, int p) {
        // deleting is refused while three or fewer items remain
        if (listAdapter.getData().size() <= 3) {
            itb.setTitle(getString(R.string12.aid_sleep_music_fragment_message_2));
            return;
        }
        // Only the positive button acts; the negative one has no listener.
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(getString(R.string12.aid_sleep_music_fragment_title))
                .setMsg(getString(R.string12.aid_sleep_music_fragment_msg))
                .setNegativeButton(ResourceUtils.getStringRes(R.string12.aid_sleep_music_fragment_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string12.aid_sleep_music_fragment_positive_button), v -> {
                    // The argument order swaps here: removeItem expects the type before the
                    // position.
                    removeItem(item, p, position, v);
                })
                .show();
    }

    private void removeItem(AidSleepItem item, int p, int position, View v) {
        // The adapter row goes away right after the delete request is issued, not after its
        // callback, so position must still match the row shown when the dialog opened.
        AidSleepModel.getInstance().deleteSleep(item.getSleepId(), p, AidSleepNaturalSoundFragment.this);
        listAdapter.remove(position);
        // All registered lists, this one included, clear the add flag of the item with this
        // sleepId.
        EventBusUtils.post(new SleepDeleteEvent(item.getSleepId()));
        // Storage status is fetched again so storageFull reflects the delete.
        scheduleRefresh();
    }
}
