/*
 * Shows the tomato entries requested with finish flag 1 in a pull-to-refresh list. loadData builds
 * the request and hands it to the BaseListFragment loading path, which uses the ListConfig from
 * createListConfig for the endpoint, response type, layout manager and per-row binding. Each row
 * formats focus duration, days left to the target date and progress against the estimate through
 * three private helpers. Tapping a row opens TomatoAddFragment in edit mode for that item, and a
 * RefreshEvent2 on the event bus triggers a reload. The bus subscription starts in initView and
 * ends in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.tomato.TomatoGetListRequest;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.RefreshEvent2;

@ContentView(R.layout.fragment_tomato_history)
public class TomatoHistoryFragment extends BaseListFragment<TomatoGetListResponse.TomatoItem, TomatoGetListResponse> {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Divides focus total by estimate times 60, so the two are compared on that scale: focus 90
     * with estimate 3 gives 90 / 180 = 0.5, shown as "50.00%". A zero focus total short-cuts to
     * "0%" with no decimals. convert calls this only when the estimate is non-zero, so the
     * division never has a zero divisor.
     */
    private String progressText(TomatoGetListResponse.TomatoItem item) {
        float progress = item.getFocusTotalTime() / (float) (item.getEstimateTime() * 60 * 1.0);
        if (item.getFocusTotalTime() == 0) {
            return "0%";
        } else {
            // String.format without a Locale uses the default locale, so the decimal separator can
            // be a comma.
            return String.format("%.2f", progress * 100) + "%";
        }
    }

    /**
     * Up to and including 60 the value stays in minutes: 60 gives "60min", 75 gives "1hr 15min",
     * 120 gives "2hr 0min".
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
     * A target date of 0 means no date and shows the "none" string. Otherwise the value is taken
     * as epoch seconds, turned into days from now, clamped at 0 for past dates and rounded up: 1.2
     * days left shows 2 followed by the day string.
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

    @Override
    public ListConfig createListConfig() {
        // Supplies the base list fragment with the endpoint, response class, views, row layout,
        // row binding and how to pull the item list out of a response.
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
                return R.layout.tomato_history_item;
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
                // An estimate of 0 hides both the progress bar and the percent label, which also
                // keeps progressText from dividing by zero.
                if (item.getEstimateTime() == 0) {
                    helper.setVisible(R.id.pb_progress, false);
                    helper.setVisible(R.id.tv_percent, false);
                } else {
                    helper.setVisible(R.id.pb_progress, true);
                    helper.setVisible(R.id.tv_percent, true);
                    helper.setText(R.id.tv_percent, progressText(item));
                }
                System.out.println("buildListView  "+helper.getLayoutPosition()+"  "+item.getTomatoName());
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
        // Flag 1 picks this screen's list; TomatoMainFragment asks for flag 0 from the same
        // endpoint.
        tomatoGetListRequest.setFinishFlag(1);
        setRequest(tomatoGetListRequest);
        // Shows the refresh spinner right away, so a reload started by code looks the same as a
        // pull to refresh.
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void initView() {
        EventBusUtils.registerIfNeeded(this);
        // Opens the tapped item in TomatoAddFragment with edit mode on.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TomatoGetListResponse.TomatoItem item = listAdapter.getItem(position);
                TomatoAddFragment fragment = BaseFragment.newInstance(itb, TomatoAddFragment.class);
                fragment.setTomatoItem(item);
                fragment.setEditMode(true);
                itb.addFragment(fragment);
            }
        });
        // Adds a 20dp gap below every row, the last one included.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0F);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the subscription started by registerIfNeeded in initView, so no RefreshEvent2
        // reaches a destroyed fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs when this screen comes back into view; isPause is not read. It shows the shared title
     * bar with the history title and hides its menu.
     */
    @Override
    public void returnLoad(boolean isPause) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setTitle(getString(R.string.timebox_tomato_history));
        itb.setTitleBarColor(R.color.white);
    }

    @Event(value = {R.id.iv_add})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                itb.addFragment(BaseFragment.newInstance(itb, TomatoAddFragment.class));
                break;
        }
    }


    /**
     * The reload is posted to the list view so it runs after the current main-thread message, and
     * isAdded is checked again at that point because the fragment may have been detached in
     * between.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 event) {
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
}
