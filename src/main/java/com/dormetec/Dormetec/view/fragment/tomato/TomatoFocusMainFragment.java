/*
 * Shows the focus records of one list type in a swipe-to-refresh list fetched from TomatoModel.
 * standardLoad builds the adapter, subscribes to RefreshEvent and loads page 1 with the spinner
 * on; pull-to-refresh and each RefreshEvent reload page 1 through onRefresh. showFocusList
 * replaces the data and showMoreFocusList appends to it, and a response shorter than pageSize ends
 * load-more. Tapping an item opens TomatoFocusEditFragment with that item and this listType;
 * saving or deleting there posts the event that reloads this list.
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import android.view.View;
import com.dormetec.Dormetec.utils.EventBusUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetFocusListResponse;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetFocusListResponse.FocusItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.tomato.adapter.TomatoFocusListAdapter;
import com.dormetec.Dormetec.view.fragment.tomato.model.TomatoModel;
import com.dormetec.Dormetec.view.fragment.tomato.view.TomatoFocusMainView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.music.RefreshEvent;

@ContentView(R.layout.fragment_tomato_focus_main)
public class TomatoFocusMainFragment extends BaseFragment implements TomatoFocusMainView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TomatoFocusListAdapter focusAdapter;
    private int listType;
    private int page;
    /**
     * A float so it can be compared straight with a list size; it is cast to int 50 for
     * requestSize.
     */
    private float pageSize = 50.0f;
    private int requestSize;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    @Override
    public void showFocusList(TomatoGetFocusListResponse tomatoGetFocusListResponse) {
        // The spinner stops before the null check, so a failed reload does not leave it running.
        this.sl_refresh_layout.setRefreshing(false);
        if (tomatoGetFocusListResponse == null) {
            this.focusAdapter.setNewData(null);
            return;
        }
        this.focusAdapter.setNewData(tomatoGetFocusListResponse.getDataList());
        // For example, 30 items is fewer than 50, so load-more is turned off and marked ended;
        // exactly 50 turns it on.
        if (tomatoGetFocusListResponse.getDataList().size() < this.pageSize) {
            this.focusAdapter.setEnableLoadMore(false);
            this.focusAdapter.loadMoreEnd();
        } else {
            this.focusAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showMoreFocusList(TomatoGetFocusListResponse tomatoGetFocusListResponse) {
        // A null response marks the load-more as failed and keeps what is already shown.
        if (tomatoGetFocusListResponse == null) {
            this.focusAdapter.loadMoreFail();
            return;
        }
        // New items go after the ones already shown.
        this.focusAdapter.addData(tomatoGetFocusListResponse.getDataList());
        this.sl_refresh_layout.setEnabled(true);
        if (tomatoGetFocusListResponse.getDataList().size() < this.pageSize) {
            this.sl_refresh_layout.setEnabled(true);
            this.focusAdapter.loadMoreEnd();
        } else {
            this.focusAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent refreshEvent) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        this.requestSize = (int) this.pageSize;
        // Load-more is off while page 1 reloads; showFocusList turns it back on when a full page
        // returns.
        this.focusAdapter.setEnableLoadMore(false);
        TomatoModel.getInstance().loadFocusList(this, this.listType, this.page, this.requestSize, true);
    }

    @Override
    public void returnLoad(boolean isReturn) {
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.mine_history));
    }

    @Override
    protected void standardLoad() {
        this.page = 1;
        this.requestSize = (int) this.pageSize;
        TomatoFocusListAdapter tomatoFocusListAdapter = new TomatoFocusListAdapter();
        this.focusAdapter = tomatoFocusListAdapter;
        this.rv_list.setAdapter(tomatoFocusListAdapter);
        this.rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registered only after the adapter exists, so an event delivered here can call onRefresh
        // without a null adapter.
        EventBusUtils.registerIfNeeded(this);
        this.focusAdapter.setChildClickListener(new TomatoFocusListAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(FocusItem focusItem) {
                TomatoFocusEditFragment tomatoFocusEditFragment = BaseFragment.newInstance(TomatoFocusMainFragment.this.itb, TomatoFocusEditFragment.class);
                tomatoFocusEditFragment.setFocusItem(focusItem);
                tomatoFocusEditFragment.setSourceType(TomatoFocusMainFragment.this.listType);
                TomatoFocusMainFragment.this.itb.addFragment(tomatoFocusEditFragment);
            }
        });
        this.sl_refresh_layout.setOnRefreshListener(this);
        // The spinner shown here is cleared by showFocusList when the first page arrives.
        this.sl_refresh_layout.setRefreshing(true);
        TomatoModel.getInstance().loadFocusList(this, this.listType, this.page, this.requestSize, true);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    protected void lazyLoad() {
    }
}
