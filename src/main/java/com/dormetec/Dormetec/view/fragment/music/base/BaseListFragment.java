/*
 * Drives a pull-to-refresh, paged RecyclerView list for subclasses that supply the adapter and the
 * data streams. standardLoad builds the list and wires the listeners. lazyLoad and a swipe both
 * cancel any pending request and reload the first batch through requestData, while scrolling to
 * the footer calls requestPage with the stored page number. Only one request is tracked at a time,
 * in requestDisposable; its callbacks clear it, and a refresh or onDestroy disposes it. The page
 * counter, the 30-item full-batch rule and load-more enabling are shared between the refresh and
 * load-more callbacks.
 */
package com.dormetec.Dormetec.view.fragment.music.base;

import android.annotation.SuppressLint;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_base_list)
public abstract class BaseListFragment<T extends BaseQuickAdapter, B> extends BaseFragment {

    protected T adapter = null;
    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.baselist_recyclerview)
    protected RecyclerView recyclerView;
    protected String logTag = this.getClass().getSimpleName();
    /**
     * Next page number passed to requestPage. refreshAll resets it to 0 and sets it to 2 after a
     * full batch, and each non-empty page adds one.
     */
    private int page = 1;
    /**
     * Handle of the request in flight, or null once its result or error has been handled.
     */
    private Disposable requestDisposable = null;

    public abstract T createAdapter();
    public abstract boolean canLoadMore();
    public abstract io.reactivex.Observable<List<B>> requestData();
    public abstract io.reactivex.Observable<List<B>> requestPage(int page);
    public abstract void onItemClick2(View view, int pos);


    /**
     * Maps the adapter's loading, failed and ended footer states to views in the provide_load_more
     * layout.
     */
    protected LoadMoreView loadMoreView = new LoadMoreView() {
        @Override
        public int getLayoutId() {
            return R.layout.provide_load_more;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    };

    /**
     * Called by the adapter when the list reaches its footer. A non-empty page is appended and the
     * counter advanced. An empty page disables load-more and shows the end footer, so no further
     * requests follow. Example: after a full refresh page is 2, so this requests page 2 and leaves
     * page at 3.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onLoadMoreRequested() {
            LogUtils.logDebug(logTag, "上拉加载更多");
            if (canLoadMore()) {
                // Results are delivered on the main thread because both callbacks touch the
                // adapter.
                requestDisposable = requestPage(page).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<B>>() {
                    @Override
                    public void accept(List<B> models) throws Exception {
                        if (models.size() != 0) {
                            page++;
                            adapter.addData(models);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.setEnableLoadMore(false);
                            adapter.loadMoreEnd(true);
                        }

                        requestDisposable = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logError(logTag, "" + throwable.getMessage());
                        // An error both completes and ends loading, so the footer stops offering
                        // more until the next refresh.
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd(true);
                        requestDisposable = null;
                    }
                });
            } else {
                adapter.setEnableLoadMore(false);
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            LogUtils.logDebug(logTag, "下拉刷新");
            // Disposes any pending request before reloading, so a late result from it cannot
            // overwrite the fresh data.
            cancelRequest();
            refreshAll();
        }
    };

    /**
     * Must run before any refresh or load, since every later step uses the adapter created here.
     */
    private void initRecyclerView() {
        adapter = createAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setRemoveDuration(300);
        recyclerView.setItemAnimator(animator);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.blue_light, R.color.blue_light_2, R.color.blue_light_3);
        refreshLayout.setRefreshing(false);

        // Load-more starts as the subclass allows, and disableLoadMoreIfNotFullPage then turns it
        // off when the first items do not fill the screen.
        adapter.setEnableLoadMore(canLoadMore());
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(loadMoreView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                LogUtils.logInfo(logTag, "onItemClick: " + view);
                onItemClick2(view, position);
            }
        });
    }

    /**
     * Replaces all data with requestData's result. Load-more is switched off first, so no page
     * request runs while the first batch loads. A batch of 30 or more counts as full: page becomes
     * 2, and load-more comes back on if canLoadMore allows. Example: 30 items give page 2; 12
     * items leave page at 0, show the end footer and keep load-more off.
     */
    @SuppressLint("CheckResult")
    private void refreshAll() {
        LogUtils.logDebug(logTag, "refreshAll");
        page = 0;
        adapter.setEnableLoadMore(false);
        requestDisposable = requestData().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<B>>() {
            @Override
            public void accept(List<B> models) throws Exception {
                requestDisposable = null;
                adapter.setNewData(models);
                if (models.size() >= 30) {
                    page = 2;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
                refreshLayout.setRefreshing(false);
                // Turned back on only when the subclass allows paging and the batch was full.
                if (canLoadMore() && models.size() >= 30) {
                    adapter.setEnableLoadMore(BaseListFragment.this.canLoadMore());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                requestDisposable = null;
                LogUtils.logError(logTag, "" + throwable.getMessage());
                refreshLayout.setRefreshing(false);
                // The spinner stops, and load-more stays off because it was disabled when this
                // refresh started.
                adapter.loadMoreComplete();
            }
        });
    }

    private void cancelRequest() {
        // Does nothing when no request is pending or the pending one is already disposed.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    protected void startRefresh() {
        cancelRequest();
        // Shows the spinner itself; on a swipe, the layout is already showing it.
        refreshLayout.setRefreshing(true);
        refreshAll();
    }

    @Override
    protected void lazyLoad() {
        startRefresh();
    }

    @Override
    protected void standardLoad() {
        initRecyclerView();
    }

    @Override
    protected void returnLoad(boolean isFullReturn) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending request, so its callbacks no longer touch the adapter after
        // destruction.
        cancelRequest();
    }
}
