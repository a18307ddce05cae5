/*
 * Lists the tomato entries requested with finish flag 0 and lets the user start a focus session,
 * edit, delete, add, or open TomatoHistoryFragment. Loading goes through the same BaseListFragment
 * and ListConfig path as the history screen. A tap on a row's focus label runs a three-second
 * countdown in that label while TomatoModel is told to start the tomato. When the countdown
 * reaches zero the item is marked focused and the list is rebound. A long press deletes the row
 * after confirmation. Event bus handlers reload on RefreshEvent2 (scrolling to the end once data
 * arrives when asked), warn when device storage is full, and leave the screen in blue arch mode.
 * Countdown subscriptions live in countdowns until onDestroy clears them.
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.request.tomato.TomatoGetListRequest;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.base.BaseTipsDialog;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.tomato.model.TomatoModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.RefreshEvent2;

@ContentView(R.layout.fragment_tomato_main)
public class TomatoMainFragment extends BaseListFragment<TomatoGetListResponse.TomatoItem, TomatoGetListResponse> {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.cl_bar_layout)
    ConstraintLayout cl_bar_layout;

    /**
     * Set by a RefreshEvent2 that asks to scroll to the end; the next onDataLoaded reads it and
     * resets it, so each such event causes at most one scroll.
     */
    private boolean pendingScroll = false;

    /**
     * Holds every running countdown subscription so onDestroy can dispose of them all at once.
     */
    private final CompositeDisposable countdowns = new CompositeDisposable();


    /**
     * Same as the history screen: focus 90 with estimate 3 gives "50.00%", and zero focus gives
     * "0%". It is called only when the estimate is non-zero.
     */
    private String progressText(TomatoGetListResponse.TomatoItem item) {
        float progress = item.getFocusTotalTime() / (float) (item.getEstimateTime() * 60 * 1.0);
        if (item.getFocusTotalTime() == 0) {
            return "0%";
        } else {
            return String.format("%.2f", progress * 100) + "%";
        }
    }

    /**
     * 60 or less stays in minutes, so 75 gives "1hr 15min".
     */
    private String durationText(int minute) {
        int h = minute / 60;
        int m = minute % 60;
        if (minute <= 60) {
            return minute + "min";
        } else {
            return h + "hr " + m + "min";
        }
    }

    /**
     * A target of 0 shows "none". Otherwise epoch seconds are turned into days from now, clamped
     * at 0 and rounded up, so 0.3 days shows 1.
     */
    private String dueText(TomatoGetListResponse.TomatoItem item) {
        if (item.getTargetDate() == 0) {
            return ResourceUtils.getStringRes(R.string.none);
        }
        long currentTime = System.currentTimeMillis();
        long millisecond = item.getTargetDate() * 1000L;
        float day = (millisecond - currentTime) / (float) (24.0 * 60 * 60 * 1000);
        if (day < 0) {
            day = 0f;
        }
        return (int) (Math.ceil(day)) + ResourceUtils.getStringRes(R.string.day);
    }

    /**
     * The position and id are captured when the long press happens. On confirm the row is removed
     * from the adapter first, then TomatoModel deletes by id. Cancel has no listener.
     */
    private void showDeleteDialog(final int position, final int tomatoId) {
        new TimeBoxDialog(getActivity())
                .builder()
                .setTitle(ResourceUtils.getStringRes(R.string.delete_robot))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listAdapter.remove(position);
                        TomatoModel.getInstance().deleteTomato(tomatoId);
                    }
                }).show();
    }

    /**
     * Sets the countdown flag before subscribing so a second tap on the label is ignored by the
     * check in onItemChildClick.
     */
    private void runCountdown(final TextView tv, final int position) {
        listAdapter.getItem(position).setCountdown(true);
        // intervalRange(0, 4, 0, 1, SECONDS) emits ticks 0 to 3 one second apart, starting at
        // once. Timing runs on the io scheduler and delivery on the main thread, so the text
        // changes are made on the UI thread.
        countdowns.add(io.reactivex.Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onTick(Long tick) {
                // the view may have been rebound to another row meanwhile
                if ((Integer) tv.getTag() == position) {
                    // Ticks 0, 1, 2, 3 map to 3, 2, 1, 0; the digits are shown and 0 switches to
                    // the focus state.
                    int value = (int) (3 - tick);
                    if (value == 0) {
                        tv.setText(getString(R.string.tomato_focus));
                        listAdapter.getItem(position).setFocus(true);
                        listAdapter.getItem(position).setCountdown(false);
                        // Rebinding all rows lets convert show the focus label from isFocus for
                        // this item.
                        listAdapter.notifyDataSetChanged();
                    } else {
                        tv.setText(value + "");
                    }

                }

            }

            // The raw Consumer receives Object; intervalRange emits Long, so the cast in onTick
            // holds.
            @Override
            public void accept(Object o) {
                onTick((Long) o);
            }
        }));

    }

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {

            @Override
            public Class getResponseClass() {
                return TomatoGetListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Tomato/GetList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity());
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
                return R.layout.tomato_main_item;
            }

            @Override
            public void convert(BaseViewHolder helper, TomatoGetListResponse.TomatoItem item, List payloads) {
                StrokeImageView siv_tomato = helper.getView(R.id.siv_tomato);
                ConstraintLayout cl_main_layout = helper.getView(R.id.cl_main_layout);
                ConstraintLayout cl_detail_layout = helper.getView(R.id.cl_detail_layout);
                siv_tomato.setImageViewWithFileId(item.getImageFileId());
                helper.setText(R.id.tv_tomato_title, item.getTomatoName());
                helper.setText(R.id.tv_tomato_explain, item.getTomatoExplain());
                helper.setText(R.id.tv_duration, durationText(item.getFocusTotalTime()));
                helper.setText(R.id.tv_due_date, dueText(item));
                helper.setText(R.id.tv_pomo, item.getWorkTime() + "min");
                helper.setText(R.id.tv_short_break, item.getShortRestTime() + "min");
                helper.setText(R.id.tv_long_break, item.getLongRestTime() + "min");
                // Sends taps on the focus label to the child click listener instead of the row
                // click.
                helper.addOnClickListener(R.id.tv_focus_flag);

                // The label follows isFocus alone, so a full rebind shows either the focus label
                // or the plain one.
                if (item.isFocus()) {
                    helper.setText(R.id.tv_focus_flag, R.string.tomato_focus);
                } else {
                    helper.setText(R.id.tv_focus_flag, R.string.focus);
                }
                // An estimate of 0 hides the bar and percent and keeps progressText from dividing
                // by zero.
                if (item.getEstimateTime() == 0) {
                    helper.setVisible(R.id.pb_progress, false);
                    helper.setVisible(R.id.tv_percent, false);
                } else {
                    helper.setVisible(R.id.pb_progress, true);
                    helper.setVisible(R.id.tv_percent, true);
                    helper.setText(R.id.tv_percent, progressText(item));
                }
                System.out.println("buildListView  " + helper.getLayoutPosition() + "  " + item.getTomatoName());
            }

            @Override
            public List getItems(TomatoGetListResponse response) {
                return response.getTomatoList();
            }
        };
    }

    @Override
    public void loadData() {
        TomatoGetListRequest tomatoGetListRequest = new TomatoGetListRequest();
        // Flag 0 picks this screen's list; the history screen asks for flag 1 from the same
        // endpoint.
        tomatoGetListRequest.setFinishFlag(0);
        setRequest(tomatoGetListRequest);
        System.out.println("=================xxx=========》startLoadData  ");
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    /**
     * Handles a pending scroll before passing the response to the base class. The scroll is posted
     * and re-reads the adapter size when it runs, so it targets the last row present at that
     * moment: with 5 items it scrolls to position 4.
     */
    @Override
    public void onDataLoaded(TomatoGetListResponse tomatoGetListResponse) {
        if (pendingScroll) {
            int dataCount = listAdapter.getData() == null ? 0 : listAdapter.getData().size();
            if (dataCount > 0 && rv_list != null) {
                rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && listAdapter != null && listAdapter.getData() != null) {
                            int count = listAdapter.getData().size();
                            if (count > 0) {
                                rv_list.scrollToPosition(count - 1);
                            }
                        }
                    }
                });
            }
        }
        // Cleared whether or not a scroll was scheduled, so a stale request never carries over to
        // a later load.
        pendingScroll = false;
        super.onDataLoaded(tomatoGetListResponse);
    }

    @Override
    public void initView() {
        EventBusUtils.registerIfNeeded(this);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap opens TomatoAddFragment for the item; unlike history, edit mode is not
                // set here.
                TomatoGetListResponse.TomatoItem item = listAdapter.getItem(position);
                TomatoAddFragment fragment = BaseFragment.newInstance(itb, TomatoAddFragment.class);
                fragment.setTomatoItem(item);
                itb.addFragment(fragment);
            }
        });
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TomatoGetListResponse.TomatoItem item = listAdapter.getItem(position);

                // Starts only when the item is neither focused nor counting down, so repeated taps
                // cannot stack countdowns or repeat startTomato.
                if (!item.isFocus() && !item.isCountdown()) {
                    // The position is stored in the tag so onTick can tell whether this view still
                    // shows the same row.
                    view.setTag(position);
                    runCountdown((TextView) view, position);
                    // The start call goes out at tap time, not when the countdown ends.
                    TomatoModel.getInstance().startTomato(listAdapter.getItem(position).getTomatoId());
                }
            }
        });
        listAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is read now so the dialog deletes the item that was pressed.
                showDeleteDialog(position, listAdapter.getData().get(position).getTomatoId());
                // Returning true consumes the long press.
                return true;
            }
        });
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0F);
            }
        });
        // Requests the device storage status. onMessageEvent(DeviceGetStorageStatusResponse) below
        // reacts to storage status responses arriving over the event bus.
        DeviceStorageStatusHelper.request();
    }

    @Override
    public void onDestroy() {
        // Disposes of all countdowns first so no tick touches views or the adapter after destroy,
        // then leaves the event bus.
        countdowns.clear();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean isPause) {
        // This screen uses its own bar, cl_bar_layout, so the shared title bar and back button are
        // hidden and the bar is painted white.
        itb.setTitleBarVisibility(View.GONE);
        itb.setBackVisibility(View.GONE);
        itb.setTitleBarColor(R.color.white);
        cl_bar_layout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Event(value = {R.id.iv_add, R.id.tv_history, R.id.tv_clear, R.id.ll_retry})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                itb.addFragment(BaseFragment.newInstance(itb, TomatoAddFragment.class));
                break;
            case R.id.tv_history:
                itb.addFragment(BaseFragment.newInstance(itb, TomatoHistoryFragment.class));
                break;
            // Shows a tips dialog with the clear title and text; nothing is cleared in this
            // method.
            case R.id.tv_clear:
                BaseTipsDialog baseTipsDialog = new BaseTipsDialog();
                baseTipsDialog.setTitleAndContent(getString(R.string.clear_tomato_title), getString(R.string.clear_tomato_content));
                baseTipsDialog.show(getChildFragmentManager(), "");
                break;
            case R.id.ll_retry:
                // The retry control only disables back navigation through FragmentUtils.
                FragmentUtils.setBackEnabled(false);
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 event) {
        // Only sets the flag, never clears it, so a later event without scroll-to-end does not
        // cancel a pending scroll.
        if (event.isScrollToEnd()) {
            pendingScroll = true;
        }
        // Posting defers the reload past the current main-thread message, and isAdded is checked
        // again because the fragment may be gone by then.
        if (rv_list != null) {
            rv_list.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        loadData();
                    }
                }
            });
        } else {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse response) {
        // Only a full value of exactly 1 shows the dialog; any other value is ignored.
        if (response.getFull() == 1) {
            showFullDialog();
        }
    }

    private void showFullDialog() {
        new TimeBoxDialog(getActivity())
                .builder()
                .setMsg(getString(R.string.pixoo_full_space))
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event) {
        // Only blue arch mode reacts: an OK message is shown, and confirming it takes the user
        // back from this screen.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_arc_mode_tips), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
        }
    }

}
