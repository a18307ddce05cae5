/*
 * Abstract base for a fragment that shows a network-backed list in a RecyclerView inside a
 * SwipeRefreshLayout, with pull-to-refresh and paged load-more. standardLoad builds the adapter
 * and wires the listeners. lazyLoad and the swipe gesture both run refreshAll, which replaces all
 * rows with the result of requestAll, while scrolling to the end runs requestPage and appends its
 * rows. Subclasses supply the adapter, both request Observables and the callbacks. Both paths
 * share the page counter and one Disposable, observe results on the main thread and clear the
 * Disposable in every callback.
 */
package com.dormetec.Dormetec.view.fragment.music.base;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.Observable;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_base_swipe_list)
public abstract class MusicNetWorkBaseListFragment<T extends BaseQuickAdapter, B> extends BaseFragment {
    /**
     * Stays null until setupRecyclerView runs, so refreshAll and the listeners depend on that
     * setup having happened first.
     */
    protected T adapter = null;
    @ViewInject(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than this base.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Next page number passed to requestPage; refreshAll resets it to 0 and recomputes it from the
     * size of the full result.
     */
    protected int page = 1;
    /**
     * The single in-flight request, if any; each success and error callback sets it back to null.
     */
    private Disposable disposable = null;

    /**
     * Tells the adapter which views in the shared load-more layout show the loading, failed and
     * ended states.
     */
    protected LoadMoreView loadMoreView = new LoadMoreView() {
        @Override
        public int getLayoutId() {
            return R.layout.layout_base_load_more;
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

    private void setupRecyclerView() {
        this.adapter = createAdapter();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);
        RecyclerView.ItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setRemoveDuration(300);
        // Setting a DefaultItemAnimator here is what makes the cast on the next line valid.
        this.recyclerView.setItemAnimator(defaultItemAnimator);
        ((DefaultItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.mRefreshLayout.setOnRefreshListener(this.refreshListener);
        this.mRefreshLayout.setEnabled(true);
        this.mRefreshLayout.setColorSchemeResources(R.color.c_main_text, R.color.dark_light, R.color.c_main_text_hex_50);
        this.mRefreshLayout.setRefreshing(false);
        this.adapter.setEnableLoadMore(isLoadMoreEnabled());
        this.adapter.setOnLoadMoreListener(this.loadMoreListener, this.recyclerView);
        // Passing this.recyclerView above lets the adapter attach load-more to scrolling, and this
        // stops load-more from firing when the rows do not fill a screen.
        this.adapter.disableLoadMoreIfNotFullPage();
        this.adapter.setLoadMoreView(this.loadMoreView);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                LogUtils.logInfo(MusicNetWorkBaseListFragment.this.TAG, "onItemClick: " + view);
                MusicNetWorkBaseListFragment.this.onItemClick2(view, pos);
            }
        });
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            LogUtils.logDebug(MusicNetWorkBaseListFragment.this.TAG, "上拉加载更多");
            // Checked on every request, so a subclass can switch paging off at any time; the
            // adapter is then disabled below.
            if (isLoadMoreEnabled()) {
                disposable = requestPage(page).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

                    public void onSuccess(List list) {
                        // An empty page means the end: paging is turned off and stays off until a
                        // refresh re-enables it.
                        if (list.size() != 0) {
                            page = page + 1;
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.setEnableLoadMore(false);
                            adapter.loadMoreEnd(true);
                        }
                        disposable = null;
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((List) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable th) {
                        LogUtils.logError(TAG, "" + th.getMessage());
                        // A failed page also ends load-more, so no retry happens until the next
                        // refresh.
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd(true);
                        disposable = null;
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
                return;
            }
            adapter.setEnableLoadMore(false);
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            LogUtils.logDebug(MusicNetWorkBaseListFragment.this.TAG, "下拉刷新");
            // Cancels any page or refresh still running so its late callback cannot overwrite the
            // fresh data.
            disposeRequest();
            refreshAll(false);
        }
    };

    public abstract T createAdapter();

    public abstract boolean isLoadMoreEnabled();

    /**
     * The emitted value is cast to List in the success callback, so both request Observables must
     * emit a List.
     */
    public abstract Observable requestAll(boolean z);

    public abstract Observable requestPage(int i);

    /**
     * Receives the same flag passed to refreshAll: true from lazyLoad, false from the swipe
     * gesture.
     */
    public abstract void onDataLoaded(boolean z);

    public abstract void onItemClick2(View view, int i);

    private void refreshAll(final boolean z) {
        LogUtils.logDebug(this.TAG, "refreshAll");
        this.page = 0;
        // Load-more is paused during the refresh so a page request cannot interleave with the full
        // reload.
        this.adapter.setEnableLoadMore(false);
        this.disposable = requestAll(z).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            public void onSuccess(List list) {
                disposable = null;
                adapter.setNewData(list);
                // A result under 30 rows ends paging; with 45 rows, 45 / 30 + 1 gives page 2, and
                // with 60 rows it gives page 3.
                if (list.size() >= 30) {
                    // Pages hold 30 items; continue with the page after the loaded ones
                    page = (list.size() / 30) + 1;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
                mRefreshLayout.setRefreshing(false);
                // Re-enables load-more that was paused before the request, but only if the
                // subclass still allows paging.
                if (isLoadMoreEnabled()) {
                    adapter.setEnableLoadMore(isLoadMoreEnabled());
                }
                onDataLoaded(z);
                LogUtils.logDebug(MusicNetWorkBaseListFragment.this.TAG, "Total size " + adapter.getData().size());
            }

            @Override
            public void accept(Object o) {
                onSuccess((List) o);
            }

        }, new Consumer() {

            public void onError(Throwable th) {
                disposable = null;
                LogUtils.logError(MusicNetWorkBaseListFragment.this.TAG, "" + th.getMessage());
                mRefreshLayout.setRefreshing(false);
                // On failure the existing rows stay; only the spinner and the load-more state are
                // reset.
                adapter.loadMoreComplete();
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }

        });
    }

    private void disposeRequest() {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    /**
     * Shows the spinner itself because, unlike a swipe, a programmatic refresh does not start it.
     */
    protected void refresh2(boolean z) {
        disposeRequest();
        this.mRefreshLayout.setRefreshing(true);
        refreshAll(z);
    }

    @Override
    protected void lazyLoad() {
        refresh2(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeRequest();
    }

    @Override
    protected void standardLoad() {
        setupRecyclerView();
    }

    @Override
    public void returnLoad(boolean show) {

    }
}
