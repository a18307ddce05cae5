package com.dormetec.Dormetec.view.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * A page that shows one server list, page by page. The subclass names its views, the command,
 * the response class and how a row is bound in a ListConfig (createListConfig), sets the request
 * (setRequest) and loads it (loadData). T is the row type and R the response type. A pull on the
 * refresh layout reloads the first page; scrolling to the end asks for the next one.
 */
public abstract class BaseListFragment<T, R> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /** What the list is made of: supplied by the subclass. */
    public abstract class ListConfig {

        public abstract RecyclerView getRecyclerView();

        public abstract SwipeRefreshLayout getRefreshLayout();

        public abstract RecyclerView.LayoutManager createLayoutManager();

        public abstract int getItemLayoutId();

        /** Class the server's reply is parsed into. */
        public abstract Class getResponseClass();

        /** Server command of the list request. */
        public abstract String getUrl();

        public abstract void convert(BaseViewHolder helper, T item, List payloads);

        /** Rows of one reply. */
        public abstract List getItems(R response);
    }

    private final String logTag = getClass().getSimpleName();
    protected ListConfig listConfig;
    protected BaseItemDraggableAdapter<T, BaseViewHolder> listAdapter;
    protected int pageSize = 20;
    private Object request;
    private int totalCount;
    private int loadedCount;
    private boolean loading;
    private int loadGeneration;

    protected abstract ListConfig createListConfig();

    /** Runs once the list is set up, before the first load. */
    protected abstract void initView();

    /** Sets the request and loads the first page; subclasses that know their request override it. */
    public void loadData() {
        loadData(true);
    }

    public void setRequest(Object request) {
        this.request = request;
    }

    /** Called with each reply before its rows are shown. */
    protected void onDataLoaded(R response) {
    }

    /** Called after a reply's rows are shown. */
    protected void onLoadFinished(R response) {
    }

    /** A page that may not load now (no account, no device) answers false. */
    protected boolean canLoadData() {
        return true;
    }

    protected void onLoadError(Throwable throwable) {
    }

    /** Called when a load has ended, with or without rows. */
    public void hideLoading() {
    }

    /** Rows already shown that a new page repeats are left out. */
    protected boolean isSameItem(T oldItem, T newItem) {
        return false;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        listAdapter.setEnableLoadMore(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        listConfig.getRefreshLayout().setEnabled(enabled);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        listConfig = createListConfig();
        listAdapter = new BaseItemDraggableAdapter<T, BaseViewHolder>(listConfig.getItemLayoutId(), null) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                listConfig.convert(helper, item, null); // a full bind: the pages read null payloads as one
            }

            @Override
            protected void convertPayloads(BaseViewHolder helper, T item, List<Object> payloads) {
                listConfig.convert(helper, item, payloads);
            }
        };
        RecyclerView recyclerView = listConfig.getRecyclerView();
        recyclerView.setLayoutManager(listConfig.createLayoutManager());
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        SwipeRefreshLayout refreshLayout = listConfig.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
        initView();
        loadData();
    }

    @Override
    protected void returnLoad(boolean isReturn) {
    }

    /**
     * Loads the first page (refresh) or the page after the rows already shown. Pages are asked
     * for by row numbers: StartNum is the first row (from 1), EndNum the last.
     */
    public void loadData(final boolean refresh) {
        if (request == null || listConfig == null || (loading && !refresh) || !canLoadData()) {
            return;
        }
        loading = true;
        final int generation = ++loadGeneration;
        if (refresh) {
            loadedCount = 0;
        }
        if (request instanceof BaseLoadMoreRequest) {
            ((BaseLoadMoreRequest) request).setStartNum(loadedCount + 1);
            ((BaseLoadMoreRequest) request).setEndNum(loadedCount + pageSize);
        }
        BaseParams.postRx(listConfig.getUrl(), request, (Class<R>) listConfig.getResponseClass())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<R>() {
                    @Override
                    public void accept(R response) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        loading = false;
                        stopRefreshing();
                        hideLoading();
                        onDataLoaded(response);
                        List<T> items = listConfig.getItems(response);
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        if (refresh) {
                            listAdapter.setNewData(new ArrayList<>(items));
                        } else {
                            List<T> fresh = new ArrayList<>();
                            for (T item : items) {
                                if (!isShown(item)) {
                                    fresh.add(item);
                                }
                            }
                            listAdapter.addData(fresh);
                        }
                        loadedCount += items.size();
                        if (items.size() < pageSize) {
                            listAdapter.loadMoreEnd(true);
                        } else {
                            listAdapter.loadMoreComplete();
                        }
                        onLoadFinished(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        loading = false;
                        stopRefreshing();
                        hideLoading();
                        LogUtils.logDebug(logTag, "" + throwable.getMessage());
                        listAdapter.loadMoreFail();
                        onLoadError(throwable);
                    }
                });
    }

    private boolean isShown(T item) {
        for (T shown : listAdapter.getData()) {
            if (isSameItem(shown, item)) {
                return true;
            }
        }
        return false;
    }

    private void stopRefreshing() {
        SwipeRefreshLayout refreshLayout = listConfig.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
