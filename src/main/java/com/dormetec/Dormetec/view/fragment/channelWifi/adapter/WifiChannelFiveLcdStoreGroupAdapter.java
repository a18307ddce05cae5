/*
 * Shows one row per classify, each with a horizontal list of clocks fetched page by page from the
 * Channel/Store5LcdClockGetList endpoint. The inner RecyclerView of each row holds a ChildBind in
 * its tag, and that bind owns the child adapter, the request in flight and the paging flags. Rows
 * are reused for other classifies, so convert saves the outgoing classify's items and window in
 * listCache, keyed by classify id, and then restores or fetches the incoming one. A reply is
 * applied only if its sequence number is still the latest and the row still shows the same
 * classify. resetAllCaches drops every saved list and marks every bind stale, so each row fetches
 * its first page again the next time it is bound.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.channel.wifi.Store5LcdClockGetListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyListItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WifiChannelFiveLcdStoreGroupAdapter extends BaseQuickAdapter<MyClockStoreClockGetClassifyListItem, BaseViewHolder> {
    private final int flag;
    private final OnClockClickListener clockClickListener;
    private final OnClassifyClickListener classifyClickListener;
    /**
     * Saved child lists keyed by classify id; they outlive row reuse and are emptied only by
     * resetAllCaches.
     */
    private final SparseArray<ChildListCache> listCache = new SparseArray<>();
    /**
     * Every bind created so far, so that reset and add-flag updates also reach rows that are not
     * being bound right now.
     */
    private final Set<ChildBind> childBinds = new HashSet<>();

    public WifiChannelFiveLcdStoreGroupAdapter(int flag, OnClockClickListener clockClickListener, OnClassifyClickListener classifyClickListener) {
        super(R.layout.item_wifi_channel_5_lcd_store_list_group_recycle);
        this.flag = flag;
        this.clockClickListener = clockClickListener;
        this.classifyClickListener = classifyClickListener;
    }

    /**
     * Cancels requests in flight so a late reply cannot refill a list that was just reset, then
     * marks each bind stale and rewinds its window; the refetch happens in convert.
     */
    public void resetAllCaches() {
        this.listCache.clear();
        for (ChildBind bind : this.childBinds) {
            if (bind == null) {
                continue;
            }
            cancelRequest(bind);
            bind.stale = true;
            bind.endReached = false;
            if (bind.childAdapter != null) {
                bind.childAdapter.resetPaging();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MyClockStoreClockGetClassifyListItem item) {
        helper.addOnClickListener(R.id.tv_title);
        helper.setText(R.id.tv_title, item.getClassifyName());
        helper.getView(R.id.tv_title).setOnClickListener(v -> onClassifyItemClick(item, v));

        RecyclerView recyclerView = helper.getView(R.id.recycle);
        // The bind comes from the inner list's tag, so a reused row brings along the adapter and
        // state of whatever classify it showed last.
        ChildBind bind = getOrCreateBind(recyclerView);
        int classifyId = item.getClassifyId();

        // Before a row switches to another classify, its current list is saved; stale binds are
        // skipped because their contents predate the reset.
        if (!bind.stale && bind.classifyId != Integer.MIN_VALUE && bind.classifyId != classifyId) {
            saveChildCache(bind);
        }

        // The listeners are bound again on every convert because the load-more lambda captures the
        // classifyId of this binding.
        bindLoadListeners(bind, recyclerView, classifyId);

        ChildListCache cache = listCache.get(classifyId);
        // A stale row rebound to the same classify always fetches the first page again, because
        // its list is left over from before the reset.
        if (bind.stale && bind.classifyId == classifyId) {
            bind.stale = false;
            bind.endReached = false;
            bind.childAdapter.resetPaging();
            requestClockList(bind, classifyId, true);
            return;
        }

        // A stale row going to a different classify only clears the flag and then follows the
        // normal restore-or-fetch path below.
        if (bind.stale) {
            bind.stale = false;
        }

        // Same classify as before, e.g. after a notify: a saved list means the child already shows
        // it. Otherwise the first page never arrived, so it is requested again, and this cancels
        // any request still in flight.
        if (bind.classifyId == classifyId) {
            if (cache != null && cache.items != null) {
                return;
            }

            bind.endReached = false;
            bind.childAdapter.resetPaging();
            requestClockList(bind, classifyId, true);
            return;
        }

        // New classify for this row, e.g. a row moving from classify 5 to 8: 8 is restored from
        // the cache if it was saved, otherwise it is fetched from page one.
        bind.classifyId = classifyId;
        if (cache != null && cache.items != null) {
            restoreChildCache(bind.childAdapter, cache);
            bind.endReached = cache.endReached;
            bind.firstPageLoaded = true;
            return;
        }

        bind.endReached = false;
        bind.childAdapter.resetPaging();
        // The old classify's cards are cleared so they do not stay visible while the first page of
        // the new one loads.
        bind.childAdapter.setNewData(null);
        requestClockList(bind, classifyId, true);
    }

    /**
     * Saving on recycle lets the classify come back from the cache, with no request, when it is
     * bound again.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        RecyclerView recyclerView = holder.getView(R.id.recycle);
        if (recyclerView != null && recyclerView.getTag() instanceof ChildBind) {
            ChildBind bind = (ChildBind) recyclerView.getTag();
            if (!bind.stale && bind.classifyId != Integer.MIN_VALUE) {
                saveChildCache(bind);
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Flags are set on cached items first and then on every bound child adapter, so rows that are
     * off screen and rows on screen both show the new state. restoreChildCache copies only the
     * list, so cached and shown rows can share item objects.
     */
    public void updateClockAddFlag(int clockId, int addFlag) {
        for (int i = 0; i < listCache.size(); i++) {
            ChildListCache cache = listCache.valueAt(i);
            if (cache == null || cache.items == null) {
                continue;
            }
            for (ClockListItem clock : cache.items) {
                if (clock.getClockId() == clockId) {
                    clock.setAddFlag(addFlag);
                }
            }
        }
        for (ChildBind bind : childBinds) {
            if (bind.childAdapter != null && bind.classifyId != Integer.MIN_VALUE) {
                bind.childAdapter.updateAddFlag(clockId, addFlag);
            }
        }
    }

    private void bindLoadListeners(ChildBind bind, RecyclerView recyclerView, int classifyId) {
        bind.childAdapter.setOnLoadMoreListener(() -> loadMoreData(bind, classifyId), recyclerView);
        bind.childAdapter.setOnItemChildClickListener((adapter, view, position) -> onChildItemClick(bind, adapter, view, position));
    }

    /**
     * The setup below runs once for each inner RecyclerView; after that, the tag returns the same
     * bind.
     */
    private ChildBind getOrCreateBind(RecyclerView recyclerView) {
        Object tag = recyclerView.getTag();
        if (tag instanceof ChildBind) {
            return (ChildBind) tag;
        }

        ChildBind bind = new ChildBind();
        bind.childAdapter = new WifiChannelFiveLcdStoreChildAdapter();
        childBinds.add(bind);
        recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApplication.getInstance(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The spacing decoration is added only when the list has none, so the 10dp gaps never
        // stack up.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
                    outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f);
                }
            });
        }
        recyclerView.setAdapter(bind.childAdapter);
        // A custom load-more footer whose layout supplies the loading, failed and end views.
        bind.childAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.load_more_layout;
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
        });
        // The tag is written last, and its presence is what marks the list as already set up.
        recyclerView.setTag(bind);
        return bind;
    }

    private void loadMoreData(ChildBind bind, int classifyId) {
        requestClockList(bind, classifyId, false);
    }

    private void onChildItemClick(ChildBind bind, BaseQuickAdapter adapter, View view, int position) {
        // A position with no item gives null and is ignored, as is a click when no listener was
        // supplied.
        ClockListItem item = bind.childAdapter.getItem(position);
        if (item != null && clockClickListener != null) {
            clockClickListener.onClockClick(item);
        }
    }

    private void onClassifyItemClick(MyClockStoreClockGetClassifyListItem item, View view) {
        if (classifyClickListener != null) {
            classifyClickListener.onClassifyClick(item);
        }
    }

    /**
     * Nothing is saved before the first page has arrived, so an empty or partial list is never
     * restored later as if it were complete.
     */
    private void saveChildCache(ChildBind bind) {
        int classifyId = bind.classifyId;
        if (classifyId == Integer.MIN_VALUE || bind.childAdapter == null || !bind.firstPageLoaded) {
            return;
        }
        ChildListCache cache = listCache.get(classifyId);
        if (cache == null) {
            cache = new ChildListCache();
            listCache.put(bind.classifyId, cache);
        }
        // The list is copied so that later appends to the adapter do not change the saved
        // snapshot.
        cache.items = new ArrayList<>(bind.childAdapter.getData());
        cache.startNum = bind.childAdapter.getStartNum();
        cache.endNum = bind.childAdapter.getEndNum();
        cache.endReached = bind.endReached;
    }

    /**
     * Puts back the saved window and a copy of the items, then sets the load-more footer to match:
     * ended and hidden when the last page was reached, ready otherwise.
     */
    private void restoreChildCache(WifiChannelFiveLcdStoreChildAdapter adapter, ChildListCache cache) {
        adapter.setPaging(cache.startNum, cache.endNum);
        adapter.setNewData(new ArrayList<>(cache.items));
        if (cache.endReached) {
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd(true);
        } else {
            adapter.setEnableLoadMore(true);
            adapter.loadMoreComplete();
        }
    }

    /**
     * Each call cancels the previous request and takes a new sequence number. A refresh sends the
     * current window (1 to 30 after resetPaging); a load-more first moves it forward, e.g. from
     * 1-30 to 31-60, and keeps the old window so a failure can restore it.
     */
    private void requestClockList(ChildBind bind, int classifyId, boolean refresh) {
        cancelRequest(bind);
        int seq = ++bind.requestSeq;
        Store5LcdClockGetListRequest req = new Store5LcdClockGetListRequest();
        req.setFlag(flag);
        req.setClassifyId(classifyId);
        int prevStartNum = bind.childAdapter.getStartNum();
        int prevEndNum = bind.childAdapter.getEndNum();
        if (refresh) {
            // Clearing this flag stops saveChildCache from storing the row until the reply to this
            // refresh arrives.
            bind.firstPageLoaded = false;
            req.setStartNum(bind.childAdapter.getStartNum());
            req.setEndNum(bind.childAdapter.getEndNum());
        } else {
            req.setStartNum(bind.childAdapter.advanceStartNum());
            req.setEndNum(bind.childAdapter.advanceEndNum());
        }
        // The request runs on the io scheduler and its results come back on the main thread, where
        // the adapter is changed.
        bind.disposable = BaseParams.postRx("Channel/Store5LcdClockGetList", req, Store5LcdClockGetListResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // ignore replies to superseded requests or for a row rebound to another classify
                    if (seq == bind.requestSeq && bind.classifyId == classifyId) {
                        // A null response or a null list is treated as an empty page, which ends
                        // paging.
                        List<ClockListItem> list = response != null ? response.getClockList() : null;
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (refresh) {
                            bind.firstPageLoaded = true;
                            bind.childAdapter.setNewData(list);
                            // A short page marks the end: 12 items is fewer than 30, so load-more
                            // is turned off; exactly 30 keeps it on, and the next page may come
                            // back empty.
                            if (list.size() < bind.childAdapter.getPageSize()) {
                                bind.endReached = true;
                                bind.childAdapter.setEnableLoadMore(false);
                                bind.childAdapter.loadMoreEnd(true);
                            } else {
                                bind.endReached = false;
                                bind.childAdapter.setEnableLoadMore(true);
                                bind.childAdapter.loadMoreComplete();
                            }
                        } else {
                            bind.childAdapter.addData(list);
                            if (list.size() < bind.childAdapter.getPageSize()) {
                                bind.endReached = true;
                                bind.childAdapter.loadMoreEnd(true);
                            } else {
                                bind.endReached = false;
                                bind.childAdapter.loadMoreComplete();
                            }
                        }
                        // The cache is saved after every applied reply, so it follows the latest
                        // window and end state.
                        saveChildCache(bind);
                    }
                }, throwable -> {
                    // Only a failed load-more is handled here. A failed refresh leaves
                    // firstPageLoaded false, so nothing is cached and binding the same classify
                    // again fetches it.
                    if (!refresh && seq == bind.requestSeq) {
                        // Move the window back so a retry requests the same page.
                        if (bind.classifyId == classifyId) {
                            bind.childAdapter.setPaging(prevStartNum, prevEndNum);
                        }
                        bind.childAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Disposing stops the old request's callbacks from running; the field is then cleared either
     * way.
     */
    private void cancelRequest(ChildBind bind) {
        if (bind.disposable != null && !bind.disposable.isDisposed()) {
            bind.disposable.dispose();
        }
        bind.disposable = null;
    }

    /**
     * Per-row state. MIN_VALUE in classifyId means the row has not been bound yet, and requestSeq
     * goes up with each request so that older replies can be recognised.
     */
    private static class ChildBind {
        int classifyId = Integer.MIN_VALUE;
        int requestSeq;
        boolean stale;
        boolean endReached;
        boolean firstPageLoaded;
        Disposable disposable;
        WifiChannelFiveLcdStoreChildAdapter childAdapter;
    }

    /**
     * Snapshot of one classify's list, its window and its end-of-list state, used to restore the
     * row when it shows that classify again.
     */
    private static class ChildListCache {
        List<ClockListItem> items;
        int startNum;
        int endNum;
        boolean endReached;
    }

    public interface OnClassifyClickListener {
        void onClassifyClick(MyClockStoreClockGetClassifyListItem item);
    }

    public interface OnClockClickListener {
        void onClockClick(ClockListItem item);
    }
}
