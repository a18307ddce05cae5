/*
 * Shows one row per store classify group, each row holding a horizontal child list whose adapter,
 * recycled-view pool and paging live in a ChildBind kept per classify id in bindsByClassifyId and
 * reused whenever a row is rebound to that id. Child lists load pages through an RxJava request to
 * "Channel/StoreClockGetList", and a per-bind requestSeq discards any response that is no longer
 * current. After each load or recycle, the list, paging window, load-end state and scroll state
 * are written into caches, so a rebound row can restore its list without a new request. addFlags
 * holds the latest add state per clock id and is laid over every loaded, cached, restored or
 * rebound list. The public update methods patch both caches and tracked child adapters, and
 * clearCaches marks every bind detached so the next bind reloads from the first page.
 */
package com.dormetec.Dormetec.view.fragment.myClock.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Rect;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreClockGetListRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockAddFragment;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockStoreFragment;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

import com.dormetec.Dormetec.event.ClockChangedEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyClockStoreGroupAdapter extends BaseQuickAdapter<MyClockStoreClockGetClassifyListItem, BaseViewHolder> {
    private final FragmentHost host;
    /**
     * Sent unchanged as the request flag of every child list load.
     */
    private final int flag;
    private final MyClockStoreFragment fragment;
    private final ClockSelectListener selectListener;
    /**
     * Given to every child adapter at creation, and decides whether a tap delivers the clock to
     * selectListener or opens its detail page.
     */
    private final boolean selectMode;
    /**
     * 每个栏目的拉取缓存
     */
    private final SparseArray<ChildListCache> caches = new SparseArray<>();
    /**
     * Maps a clock id to the add flag last passed to updateAddFlag. Entries override server and
     * cached values wherever applyAddFlagsToList or applyCachedFlagsToAdapter runs, and only
     * clearCaches removes them.
     */
    private final SparseIntArray addFlags =
            new SparseIntArray();
    /**
     * Holds every ChildBind ever created, none removed, so broadcast updates and clearCaches also
     * reach binds whose rows are off screen.
     */
    private final Set<ChildBind> childBinds = new HashSet<>();
    /**
     * Holds at most one ChildBind per classify id, so a row rebound to an id it showed before gets
     * back the same adapter, data and pool.
     */
    private final SparseArray<ChildBind> bindsByClassifyId =
            new SparseArray<>();

    public MyClockStoreGroupAdapter(FragmentHost host, int flag, boolean selectMode,
                                    MyClockStoreFragment fragment,
                                    ClockSelectListener selectListener) {
        // Each outer row is inflated from the group layout holding the title, the view-all link
        // and the child RecyclerView.
        super(R.layout.item_my_clock_store_group);
        this.host = host;
        this.flag = flag;
        this.selectMode = selectMode;
        this.fragment = fragment;
        this.selectListener = selectListener;
    }

    /**
     * 新建子列表绑定，并加入已追踪集合，由适配器统一释放请求。
     */
    private ChildBind createChildBind(int classifyId) {
        ChildBind rv = new ChildBind();
        rv.classifyId = classifyId;
        rv.childAdapter = new MyClockStoreChildAdapter(selectMode);
        rv.recycledPool = new RecyclerView.RecycledViewPool();
        // The pool is per bind and keeps up to 12 recycled views of view type 0.
        rv.recycledPool.setMaxRecycledViews(0, 12);
        // Registered at once so updateAddFlag, clearCaches and the other broadcast methods reach
        // this bind.
        childBinds.add(rv);
        // The footer uses the white load-more layout and maps its loading, failed and ended views
        // by id.
        rv.childAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.widget_load_more_white;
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
        return rv;
    }

    /**
     * 释放当前在途子列表请求，避免旧响应刷新当前列表。
     */
    private void disposeRequest(ChildBind rv) {
        // Dispose only a live request; the field is then nulled so the next check sees no request
        // in flight.
        if (rv.request != null && !rv.request.isDisposed()) {
            rv.request.dispose();
        }
        rv.request = null;
    }

    /**
     * 遍历当前可见子分组适配器。
     */
    private void forEachVisibleChildAdapter(AdapterAction action) {
        // Only row views attached to the outer list are scanned, so adapters of rows not on screen
        // are skipped here.
        ViewGroup recyclerView = (ViewGroup) getRecyclerView();
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View item = recyclerView.getChildAt(i);
            if (item == null) continue;
            RecyclerView childRecycler = item.findViewById(R.id.rv_group_my_clock_store_list);
            // Rows whose child list has not yet been tagged by bindChildRecycler carry no
            // ChildBind and are skipped.
            if (childRecycler == null || !(childRecycler.getTag() instanceof ChildBind)) continue;
            action.apply(((ChildBind) childRecycler.getTag()).childAdapter);
        }
    }

    /**
     * 遍历指定栏目下的已绑定子适配器。
     */
    private void forEachBoundChildAdapter(int[] classifyIds, AdapterAction action) {
        for (ChildBind rv : childBinds) {
            if (rv == null || rv.childAdapter == null) continue;
            int classifyId = rv.classifyId;
            // Integer.MIN_VALUE is ChildBind's default id, read as no classify. An empty
            // classifyIds array matches nothing, so the action never runs.
            if (classifyId == Integer.MIN_VALUE || !containsId(classifyIds, classifyId)) continue;
            action.apply(rv.childAdapter);
        }
    }

    /**
     * 遍历指定栏目缓存。
     */
    private void forEachCache(int[] classifyIds, CacheAction action) {
        // Only the listed ids are visited; ids with no cache or no item list are skipped.
        for (int classifyId : classifyIds) {
            ChildListCache cache = caches.get(classifyId);
            if (cache == null || cache.items == null) continue;
            action.apply(cache);
        }
    }

    /**
     * 将已记录的 addFlag 应用到子分组适配器的当前数据。
     */
    private void applyCachedFlagsToAdapter(MyClockStoreChildAdapter childAdapter) {
        // With no recorded flags there is nothing to overlay, so the adapter is not notified.
        if (childAdapter == null || addFlags.size() == 0) return;
        List<ClockListItem> data = childAdapter.getData();
        if (data == null || data.isEmpty()) return;
        boolean changed = false;
        for (ClockListItem item : data) {
            // A negative index means no flag recorded for this clock, which keeps its own value.
            // For addFlags {42→1}, the item with clock id 42 gets flag 1 and all others stay as
            // they are.
            int index = addFlags.indexOfKey(item.getClockId());
            if (index < 0) continue;
            item.setAddFlag(addFlags.valueAt(index));
            changed = true;
        }
        // One full refresh for the whole list, and only if at least one item matched, even when
        // the value it set was unchanged.
        if (changed) {
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理子分组 item 点击，选中模式和详情打开模式分开处理。
     */
    private void onChildItemClick(ChildBind rv, int classifyId, BaseQuickAdapter adapter, View view,
                                  int position) {
        MyClockStoreChildAdapter childAdapter = rv.childAdapter;
        ClockListItem item = childAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // A tap on the select icon is handled apart from a tap on the rest of the item.
        if (view.getId() == R.id.iv_clock_store_select) {
            // 新增占位项没有真实 clockId，点击后打开新增入口而不是详情页。
            if (item.isAdd()) {
                // Classify 100 opens showNewAlbumDialog(0), classify 101 opens
                // showChannelChoiceDialog(0), and a placeholder in any other classify does
                // nothing.
                if (classifyId == 100) {
                    fragment.showNewAlbumDialog(0);
                } else if (classifyId == 101) {
                    fragment.showChannelChoiceDialog(0);
                }
                return;
            }
            if (selectMode) {
                if(selectListener!=null){
                    selectListener.onClockSelect(item);
                }
                // After a selection is handed back, back navigation is turned off through
                // FragmentUtils.
                FragmentUtils.setBackEnabled(false);
                return;
            }
            openClockDetail(item,rv.childAdapter,position);
        } else {
            if (selectMode) {
                // In select mode the rest of the item opens the channel clock page in select mode,
                // and a clock picked there is forwarded the same way as a direct selection.
                JumpControl.create().openChannelClock(host, new JumpClockInfo(item), false,fragment,selectMode,  new WifiClockSettingListener(){
                    @Override
                    public void onClockItemSelected(ClockListItem clockListItem) {
                        if(selectListener!=null){
                            selectListener.onClockSelect(clockListItem);
                        }
                        FragmentUtils.setBackEnabled(false);
                    }
                });
                return;
            }
            openClockDetail(item,rv.childAdapter,position);
        }
    }

    /**
     * 打开时钟详情页，已添加和未添加的时钟进入不同页面。
     */
    private void openClockDetail(ClockListItem item, MyClockStoreChildAdapter childAdapter, int position){
        // Added clocks (flag 1) post a ClockChangedEvent and open the channel clock page; any
        // other flag opens MyClockAddFragment instead.
        if (item.getAddFlag() == 1) {
            EventBusUtils.post(new ClockChangedEvent(item.getClockId()));
            JumpControl.create().openChannelClock(host, new JumpClockInfo(item), false,fragment,selectMode,  new WifiClockSettingListener(){
                @Override
                public void onClockItemSelected(ClockListItem clockListItem) {
                    if(selectListener!=null){
                        selectListener.onClockSelect(clockListItem);
                    }
                }
            });
        } else {
            MyClockAddFragment fragment = BaseFragment.newInstance(host, MyClockAddFragment.class);
            // The item is serialized to JSON and parsed back, so the add page gets its own copy
            // and changes made there do not touch the adapter's object.
            fragment.setClockItem(JSON.parseObject(JSON.toJSONString(childAdapter.getItem(position)),ClockListItem.class));
            fragment.setSelectListener(new ClockSelectListener(){
                @Override
                public void onClockSelect(ClockListItem selectItem) {
                    if(selectListener!=null){
                        selectListener.onClockSelect(selectItem);
                    }
                }
            });
            // The host shows the add page; its selection is passed on to this adapter's
            // selectListener.
            host.addFragment(fragment);
        }
    }

    /**
     * 插入时钟时尽量避开开头的新增占位项。
     */
    private void insertItem(List<ClockListItem> items, ClockListItem item, boolean notifyAdapter,
                            MyClockStoreChildAdapter adapter) {
        // A clock already in the list is not inserted twice. containsClockId ignores clock id 0,
        // so items with id 0 never count as duplicates.
        if (items == null || item == null || containsClockId(items, item.getClockId())) return;
        int insertIndex = 0;
        // A leading placeholder stays first: [placeholder, A, B] plus C gives [placeholder, C, A,
        // B], while [A, B] plus C gives [C, A, B].
        if (!items.isEmpty() && items.get(0).isAdd()) {
            insertIndex = 1;
        }
        if (insertIndex > items.size()) {
            insertIndex = items.size();
        }
        // addData goes through the adapter so the row animates in; without an adapter the raw list
        // is changed and nothing is notified.
        if (notifyAdapter && adapter != null) {
            adapter.addData(insertIndex, item);
        } else {
            items.add(insertIndex, item);
        }
    }

    /**
     * 判断适配器内容与缓存内容是否发生可见差异。
     */
    private static boolean isCacheDifferent(MyClockStoreChildAdapter childAdapter, ChildListCache cache) {
        // Returns false when there is nothing to compare, which sends convert to
        // applyCachedFlagsToAdapter instead of a restore.
        if (childAdapter == null || cache.items == null) {
            return false;
        }
        return !isSameItems(childAdapter.getData(), cache.items);
    }

    /**
     * 比较两份列表中参与页面展示和点击判断的关键字段。
     */
    private static boolean isSameItems(List<ClockListItem> oldItems,
                                       List<ClockListItem> newItems) {
        if (oldItems == null || newItems == null) {
            return false;
        }
        if (oldItems.size() != newItems.size()) {
            return false;
        }
        for (int i = 0; i < oldItems.size(); i++) {
            ClockListItem oldItem = oldItems.get(i);
            ClockListItem newItem = newItems.get(i);
            // Null entries count as clock id 0 and not a placeholder. Only clock id and
            // placeholder state are compared, so lists differing only in names, images or add
            // flags count as the same.
            int oldClockId = oldItem == null ? 0 : oldItem.getClockId();
            int newClockId = newItem == null ? 0 : newItem.getClockId();
            boolean oldIsAdd = oldItem != null && oldItem.isAdd();
            boolean newIsAdd = newItem != null && newItem.isAdd();
            if (oldIsAdd != newIsAdd || oldClockId != newClockId) {
                return false;
            }
        }
        return true;
    }

    /**
     * 列表滑动到底部时加载当前栏目的下一页。
     */
    private void loadMore(ChildBind rv, int classifyId) {
        loadChildData(rv,classifyId,false);
    }

    /**
     * 加载栏目数据，reset 为 true 时按当前分页重新加载整个列表。
     */
    private void loadChildData(ChildBind rv, int classifyId,boolean reset) {
        // Any earlier request of this bind is cancelled, and the new sequence number is captured
        // so the response can check it is still the latest.
        disposeRequest(rv);
        final int requestSeq = ++rv.requestSeq;
        final ChildBind bind = rv;

        MyClockStoreClockGetListRequest params = new MyClockStoreClockGetListRequest();
        params.setFlag(flag);
        params.setClassifyId(classifyId);
        // The window before this call is kept so a failed load-more can put paging back.
        final int prevStartNum = rv.childAdapter.getStartNum();
        final int prevEndNum = rv.childAdapter.getEndNum();
        // A reset asks again for the current window; load-more sends the values returned by
        // advanceStartNum and advanceEndNum.
        if (reset) {
            params.setStartNum(rv.childAdapter.getStartNum());
            params.setEndNum(rv.childAdapter.getEndNum());
        } else {
            params.setStartNum(rv.childAdapter.advanceStartNum());
            params.setEndNum(rv.childAdapter.advanceEndNum());
        }
        // Observable.just(1).flatMap delays the post until subscription on the io scheduler;
        // results and errors arrive on the main thread.
        rv.request = io.reactivex.Observable.just(1)
                .flatMap(integer -> BaseParams.postRx("Channel/StoreClockGetList", params, MyClockStoreClockGetListResponse.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Dropped if a newer load started for this bind or the bind now has a
                    // different classify id.
                    if (requestSeq != bind.requestSeq || bind.classifyId != classifyId) {
                        return;
                    }
                    // A null response or list is treated as empty, so a reset shows only the
                    // placeholder row (for classify 100 or 101) and ends loading.
                    List<ClockListItem> data = response != null ? response.getClockList() : null;
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    if (reset) {
                        // 先把服务端列表和本地已添加状态合并，再决定是否替换 RecyclerView 数据。
                        applyAddFlagsToList(data);
                        List<ClockListItem> renderData = addAddPlaceholder(data, classifyId);
                        // When ids and placeholder match, fields are copied into the existing item
                        // objects instead of replacing the adapter data.
                        if (isSameItems(bind.childAdapter.getData(), renderData)) {
                            copyClockFields(bind.childAdapter, renderData);
                        } else {
                            bind.childAdapter.setNewData(renderData);
                        }
                        // The count excludes the placeholder. If getPageSize() returned 30 and 12
                        // clocks came back, loading more is turned off and the footer shows the
                        // end.
                        if (data.size() < bind.childAdapter.getPageSize()) {
                            bind.loadEnd = true;
                            bind.childAdapter.setEnableLoadMore(false);
                            bind.childAdapter.loadMoreEnd(true);
                        } else {
                            bind.loadEnd = false;
                            bind.childAdapter.setEnableLoadMore(true);
                            bind.childAdapter.loadMoreComplete();
                        }
                    } else {
                        // Load-more pages are appended as they come, with flags applied, without a
                        // placeholder or a duplicate check.
                        applyAddFlagsToList(data);
                        bind.childAdapter.addData(data);
                        if (data.size() < bind.childAdapter.getPageSize()) {
                            bind.loadEnd = true;
                            bind.childAdapter.loadMoreEnd(true);
                        } else {
                            bind.loadEnd = false;
                            bind.childAdapter.loadMoreComplete();
                        }
                    }
                    // 每次子列表数据发生变化后写回缓存，用于重建 ViewHolder 后恢复。
                    saveBindCache(bind, null);
                }, error -> {
                    // Errors are logged through LogUtils.
                    LogUtils.logDebug("MyClockStoreGroupAdapter", "loadChildData error " + error.getMessage());
                    // Only a current load-more request marks the footer as failed and moves the
                    // window back. A failed reset leaves the list and its paging as they were.
                    if (!reset && requestSeq == bind.requestSeq) {
                        bind.childAdapter.setPaging(prevStartNum, prevEndNum);
                        bind.childAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * 读取 Holder 绑定的子分组。
     */
    private static ChildBind getChildBind(RecyclerView rv) {
        // The tag, set in bindChildRecycler, is the only link from a child RecyclerView to its
        // bind.
        Object tag = rv.getTag();
        return tag instanceof ChildBind ? (ChildBind) tag : null;
    }

    /**
     * 保存子分组当前数据、分页和布局状态；传入 recyclerView 时同步记录滚动位置。
     */
    private void saveBindCache(ChildBind rv, @Nullable RecyclerView recyclerView) {
        // A bind with no classify id or no adapter has nothing to cache.
        if (rv.classifyId == Integer.MIN_VALUE || rv.childAdapter == null) {
            return;
        }
        ChildListCache cache = caches.get(rv.classifyId);
        if (cache == null) {
            cache = new ChildListCache();
            caches.put(rv.classifyId, cache);
        }
        // A new list, so later adds and removes on the adapter data do not change the cache; the
        // item objects are shared, so setter calls show in both.
        List<ClockListItem> items = new ArrayList<>(rv.childAdapter.getData());
        applyAddFlagsToList(items);
        cache.items = items;
        cache.startNum = rv.childAdapter.getStartNum();
        cache.endNum = rv.childAdapter.getEndNum();
        cache.loadEnd = rv.loadEnd;
        // Scroll state is taken only when a RecyclerView with a layout manager is passed.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            cache.layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    /**
     * 在子 RecyclerView 数据绑定完成后恢复横向滚动位置。
     */
    private void restoreLayoutState(RecyclerView recyclerView, @Nullable Parcelable layoutState) {
        if (layoutState == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // Posted so it runs after the layout caused by new data, which would otherwise override
        // the restored scroll position.
        recyclerView.post(() -> {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(layoutState);
            }
        });
    }

    /**
     * 在新时钟被添加后，把对应栏目的横向列表滚动到开头，便于用户看到新增项。
     */
    private void scrollChildToStart(int classifyId) {
        // Only rows currently attached are scrolled; a row bound later keeps whatever layout state
        // it restores.
        ViewGroup recyclerView = (ViewGroup) getRecyclerView();
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View item = recyclerView.getChildAt(i);
            if (item == null) continue;
            RecyclerView childRecycler = item.findViewById(R.id.rv_group_my_clock_store_list);
            if (childRecycler == null || !(childRecycler.getTag() instanceof ChildBind)) continue;
            ChildBind rv = (ChildBind) childRecycler.getTag();
            if (rv.classifyId == classifyId) {
                childRecycler.scrollToPosition(0);
            }
        }
    }

    /**
     * 初始化外层分组中的横向 RecyclerView 基础配置。
     */
    private void setupRecyclerView(RecyclerView rv) {
        // Set up once per child RecyclerView; a reused row already has a layout manager and skips
        // all of this.
        if (rv.getLayoutManager() == null) {
            rv.setLayoutManager(new LinearLayoutManager(GlobalApplication.getInstance(),
                    LinearLayoutManager.HORIZONTAL,false));
            rv.setHasFixedSize(true);
            rv.setNestedScrollingEnabled(false);
            rv.setItemViewCacheSize(12);
            // Change animations are off so item updates and notifyDataSetChanged redraw without a
            // fade.
            if (rv.getItemAnimator() instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
                ((androidx.recyclerview.widget.SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            if (rv.getItemDecorationCount() == 0) {
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView child, @NonNull RecyclerView.State state) {
                        // Each child item gets a 10dp gap on its right and none below.
                        outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
                        outRect.bottom = 0;
                    }
                });
            }
        }
    }

    /**
     * 将服务端最新数据的时钟名、图片和添加状态合并进当前子分组数据。
     */
    private static void copyClockFields(MyClockStoreChildAdapter childAdapter,
                                        List<ClockListItem> newItems) {
        // Copies only when both lists have the same length; placeholder rows are skipped, and
        // flag, name and image are copied by position.
        if (childAdapter == null) return;
        List<ClockListItem> data = childAdapter.getData();
        if (data == null || data.size() != newItems.size()) return;
        for (int i = 0; i < data.size(); i++) {
            ClockListItem item = data.get(i);
            ClockListItem newItem = newItems.get(i);
            if (item == null || newItem == null || item.isAdd()) continue;
            item.setAddFlag(newItem.getAddFlag());
            item.setClockName(newItem.getClockName());
            item.setImagePixelId(newItem.getImagePixelId());
        }
    }

    /**
     * Sets the flag on every item with that clock id, not just the first.
     */
    private void updateAddFlagInList(List<ClockListItem> items, int clockId, int addFlag) {
        if (items == null) {
            return;
        }
        for (ClockListItem item : items) {
            if (item.getClockId() == clockId) {
                item.setAddFlag(addFlag);
            }
        }
    }

    /**
     * 刷新当前可见子列表项的添加状态。
     */
    public void refreshAddFlags() {
        // Only adapters of rows on screen are refreshed; caches get the flags when they are saved
        // or restored.
        if (addFlags.size() == 0) return;
        forEachVisibleChildAdapter(this::applyCachedFlagsToAdapter);
    }

    /**
     * 本地添加或绑定时钟后，直接写入已绑定列表和缓存，避免整组刷新。
     */
    public void addClockItem(int classifyId, ClockListItem addItem) {
        if (addItem == null) {
            return;
        }
        // Tells whether any tracked bind for this classify took the item.
        boolean touchedChild = false;
        for (ChildBind rv : childBinds) {
            if (rv == null || rv.childAdapter == null || rv.classifyId != classifyId) {
                continue;
            }
            // Inserted through the adapter so the row updates, then saved so the cache matches.
            insertItem(rv.childAdapter.getData(), addItem, true, rv.childAdapter);
            saveBindCache(rv, null);
            touchedChild = true;
        }
        // With no bind for this classify, the cache is patched so a later restore shows the clock,
        // and its scroll state is dropped so the list restores at the start.
        if (!touchedChild) {
            ChildListCache cache = caches.get(classifyId);
            if (cache == null || cache.items == null) {
                // No cache means nothing to patch; the next load takes the clock from the server.
                scrollChildToStart(classifyId);
                return;
            }
            insertItem(cache.items, addItem, false, null);
            cache.layoutState = null;
        }
        scrollChildToStart(classifyId);
    }

    /**
     * 外层 item 被回收时保存当前内存状态。
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // The child list's bind is found through its tag.
        RecyclerView recyclerView = holder.getView(R.id.rv_group_my_clock_store_list);
        Object tag = recyclerView != null ? recyclerView.getTag() : null;
        if (tag instanceof ChildBind) {
            ChildBind rv = (ChildBind) tag;
            // Detached binds are skipped so state cleared by clearCaches is not written back.
            if (!rv.detached && rv.classifyId != Integer.MIN_VALUE) {
                saveBindCache(rv, recyclerView);
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * 删除时钟时同时更新本地栏目缓存和当前已绑定子列表。
     */
    public void removeClock(int clockId,int... classifyIds) {
        forEachCache(classifyIds, cache -> {
            // Walks backward so each removal leaves indices not yet visited in place, and every
            // matching item is removed.
            for (int i = cache.items.size()-1;i>=0;i--) {
                ClockListItem item = cache.items.get(i);
                if (item.getClockId() == clockId) {
                    cache.items.remove(i);
                }
            }
        });
        forEachBoundChildAdapter(classifyIds, childAdapter -> childAdapter.removeClock(clockId));
    }

    /**
     * 更新时钟添加状态，并同步缓存和所有已绑定子分组。
     */
    public void updateAddFlag(int clockId, int addFlag) {
        // Recorded first so later loads, saves and restores also carry the new flag.
        addFlags.put(clockId, addFlag);
        // Every cache is updated, whatever classify it belongs to.
        for (int i = 0; i < caches.size(); i++) {
            ChildListCache cache = caches.valueAt(i);
            updateAddFlagInList(cache.items, clockId, addFlag);
        }
        for (ChildBind rv : childBinds) {
            if (rv.childAdapter == null || rv.classifyId == Integer.MIN_VALUE) {
                continue;
            }
            rv.childAdapter.updateAddFlag(clockId, addFlag);
        }
    }

    /**
     * Calls markClockUpdated for the clock on each tracked child adapter that has a classify id.
     */
    public void resetSelection(int clockId) {
        for (ChildBind rv : childBinds) {
            if (rv == null || rv.childAdapter == null || rv.classifyId == Integer.MIN_VALUE) {
                continue;
            }
            rv.childAdapter.markClockUpdated(clockId);
        }
    }

    /**
     * 同步时钟图片 ID 到缓存和已绑定列表项。
     */
    public void updateImagePixelId(int clockId, String imagePixelId) {
        // The image id is set in every cache, not only in given classify ids.
        for (int i = 0; i < caches.size(); i++) {
            ChildListCache cache = caches.valueAt(i);
            if (cache == null || cache.items == null) {
                continue;
            }
            for (ClockListItem item : cache.items) {
                if (item != null && item.getClockId() == clockId) {
                    item.setImagePixelId(imagePixelId);
                }
            }
        }
        for (ChildBind rv : childBinds) {
            if (rv == null || rv.childAdapter == null || rv.classifyId == Integer.MIN_VALUE) {
                continue;
            }
            rv.childAdapter.updateClockImage(clockId, imagePixelId);
        }
    }

    /**
     * 同步时钟名到缓存和已绑定列表项。
     */
    public void updateClockName(int clockId, String clockName,int... classifyIds) {
        // Only the listed classify ids are touched, both in caches and in tracked adapters.
        forEachCache(classifyIds, cache -> {
            for (ClockListItem item : cache.items) {
                if (item.getClockId() == clockId) {
                    item.setClockName(clockName);
                }
            }
        });
        forEachBoundChildAdapter(classifyIds, childAdapter -> childAdapter.updateClockName(clockId, clockName));
    }

    /**
     * 清理所有缓存、addFlag 和已追踪的子分组请求。
     */
    public void clearCaches() {
        // 先释放缓存中保存的布局状态，再统一清空容器。
        for (int i = 0; i < caches.size(); i++) {
            ChildListCache cache = caches.valueAt(i);
            if (cache != null) {
                cache.layoutState = null;
            }
        }
        // Removes every cache, so a later convert can't restore one and must load.
        caches.clear();
        addFlags.clear();
        // Binds stay tracked and keep their adapters but are marked detached, so their next
        // convert resets paging and reloads from the first page.
        for (ChildBind rv : childBinds) {
            if (rv == null) {
                continue;
            }
            disposeRequest(rv);
            rv.detached = true;
            rv.loadEnd = false;
            if (rv.childAdapter != null) {
                rv.childAdapter.resetPaging();
            }
        }
    }

    private void restoreFromCache(MyClockStoreChildAdapter childAdapter, ChildListCache cache) {
        // 恢复缓存时同样应用最新 addFlag，避免旧状态盖住后续已完成的加入操作。
        childAdapter.setPaging(cache.startNum, cache.endNum);
        List<ClockListItem> cacheItems = new ArrayList<>(cache.items);
        applyAddFlagsToList(cacheItems);
        // Data is replaced only when ids or placeholders differ, so the current rows are kept
        // otherwise.
        if (!isSameItems(childAdapter.getData(), cacheItems)) {
            childAdapter.setNewData(cacheItems);
        }
        if (cache.loadEnd) {
            childAdapter.setEnableLoadMore(false);
            childAdapter.loadMoreEnd(true);
        } else {
            childAdapter.setEnableLoadMore(true);
            childAdapter.loadMoreComplete();
        }
    }

    private void applyAddFlagsToList(List<ClockListItem> items) {
        if (items == null || addFlags.size() == 0) {
            return;
        }
        for (ClockListItem item : items) {
            int index = addFlags.indexOfKey(item.getClockId());
            if (index < 0) {
                continue;
            }
            item.setAddFlag(addFlags.valueAt(index));
        }
    }

    /**
     * 根据缓存状态初始化外层分组项。
     */
    @Override
    protected void convert(BaseViewHolder helper, MyClockStoreClockGetClassifyListItem item) {
        // Clicks on the view-all link and the title go to the outer adapter's item child click
        // listener.
        helper.addOnClickListener(R.id.tv_view_all);
        helper.addOnClickListener(R.id.tv_group_my_clock_store_title);
        helper.setText(R.id.tv_group_my_clock_store_title, item.getClassifyName());
        RecyclerView childRecyclerView = helper.getView(R.id.rv_group_my_clock_store_list);
        setupRecyclerView(childRecyclerView);
        int classifyId = item.getClassifyId();
        ChildBind current = getChildBind(childRecyclerView);
        // Worked out before bindChildRecycler retags the list, since it compares against the bind
        // that was there before.
        boolean classifyChanged = current == null || current.classifyId != classifyId;
        ChildBind rv = bindChildRecycler(childRecyclerView, classifyId);
        // Listeners are set on every bind because they capture this bind and classify id.
        bindChildListeners(rv, childRecyclerView, item);
        ChildListCache cache = caches.get(classifyId);
        // A bind detached by clearCaches ignores any cache and reloads.
        if (rv.detached) {
            // 缓存被清理后重新绑定时，重置分页并重新加载。
            rv.detached = false;
            rv.loadEnd = false;
            rv.childAdapter.resetPaging();
            loadChildData(rv, classifyId, true);
            return;
        }
        // A reused bind that already shows data is restored from the cache only if the cached ids
        // differ; otherwise only the latest flags are applied.
        List<ClockListItem> oldList = rv.childAdapter.getData();
        if (oldList != null && !oldList.isEmpty()) {
            if (cache != null && cache.items != null && isCacheDifferent(rv.childAdapter, cache)) {
                rv.loadEnd = cache.loadEnd;
                restoreFromCache(rv.childAdapter, cache);
            } else {
                applyCachedFlagsToAdapter(rv.childAdapter);
            }
            // The saved scroll is applied only when the row switched classify; a row that kept its
            // classify keeps its current scroll.
            if (classifyChanged && cache != null) {
                restoreLayoutState(childRecyclerView, cache.layoutState);
            }
            return;
        }
        // RecyclerView 会复用同一个子列表 ViewHolder：本轮请求有自己的 requestSeq 来丢弃过期响应；
        // 如果已有缓存，则优先恢复缓存和滚动位置，避免重新加载。
        if (cache != null && cache.items != null) {
            rv.loadEnd = cache.loadEnd;
            restoreFromCache(rv.childAdapter, cache);
            restoreLayoutState(childRecyclerView, cache.layoutState);
            return;
        }
        // With nothing cached, paging is reset and the first page is requested.
        rv.loadEnd = false;
        rv.childAdapter.resetPaging();
        loadChildData(rv, classifyId, true);
    }

    /**
     * 给子分组加载更多和 item 点击设置事件。
     */
    private void bindChildListeners(ChildBind rv, RecyclerView childRecyclerView,
                                    MyClockStoreClockGetClassifyListItem item) {
        int classifyId = item.getClassifyId();
        // The RecyclerView is passed so the child adapter can watch it for reaching the end.
        rv.childAdapter.setOnLoadMoreListener(() -> loadMore(rv, classifyId), childRecyclerView);
        rv.childAdapter.setOnItemChildClickListener((adapter, view, position) -> onChildItemClick(rv, classifyId, adapter, view, position));
    }

    /**
     * 复用或创建子分组绑定，并切换子 RecyclerView 绑定。
     */
    private ChildBind bindChildRecycler(RecyclerView childRecyclerView, int classifyId) {
        RecyclerView recyclerView = childRecyclerView;
        ChildBind current = getChildBind(recyclerView);
        // A row already bound to this classify keeps its bind, adapter and scroll untouched.
        if (current != null && current.classifyId == classifyId) {
            return current;
        }
        // The bind being swapped out saves its data and scroll before the row switches.
        if (current != null && current.classifyId != Integer.MIN_VALUE && !current.detached) {
            saveBindCache(current, recyclerView);
        }
        ChildBind rv = bindsByClassifyId.get(classifyId);
        if (rv == null) {
            rv = createChildBind(classifyId);
            bindsByClassifyId.put(classifyId, rv);
        }
        if (current != rv) {
            // The outgoing bind's pool is put back before setAdapter(null), so views of the old
            // adapter go into that bind's own pool rather than the incoming one.
            if (current != null && current.recycledPool != null) {
                recyclerView.setRecycledViewPool(current.recycledPool);
            }
            recyclerView.setAdapter(null);
            recyclerView.setRecycledViewPool(rv.recycledPool);
            recyclerView.setAdapter(rv.childAdapter);
        }
        // Every later lookup of this row's bind reads this tag.
        recyclerView.setTag(rv);
        return rv;
    }

    /**
     * Classify ids 100 and 101 get a placeholder first, in a new list, so 3 server items give 4
     * rows and the server list stays unchanged.
     */
    private static List<ClockListItem> addAddPlaceholder(List<ClockListItem> items, int classifyId) {
        if (classifyId != 100
                && classifyId != 101) {
            return items;
        }
        List<ClockListItem> result = new ArrayList<>(items.size() + 1);
        ClockListItem addItem = new ClockListItem();
        addItem.setAdd(true);
        result.add(addItem);
        result.addAll(items);
        return result;
    }

    private static boolean containsId(int[] values, int value) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsClockId(List<ClockListItem> items, int clockId) {
        // Clock id 0 never matches, and placeholder entries are skipped.
        if (items == null || clockId == 0) {
            return false;
        }
        for (ClockListItem item : items) {
            if (item == null || item.isAdd()) {
                continue;
            }
            if (item.getClockId() == clockId) {
                return true;
            }
        }
        return false;
    }

    private interface AdapterAction {
        void apply(MyClockStoreChildAdapter childAdapter);
    }

    private interface CacheAction {
        void apply(ChildListCache cache);
    }

    /**
     * Saved state of one classify's child list, as written by saveBindCache and read by
     * restoreFromCache.
     */
    private static class ChildListCache {
        List<ClockListItem> items = new ArrayList<>();
        int startNum = 1;
        int endNum = 30;
        boolean loadEnd;
        Parcelable layoutState;
    }

    /**
     * 子分组列表的绑定关系，负责维护加载分页和上一轮请求序号。
     */
    static class ChildBind {
        /**
         * Integer.MIN_VALUE means no classify; the broadcast and save methods skip such binds.
         */
        int classifyId = Integer.MIN_VALUE;
        MyClockStoreChildAdapter childAdapter;
        /**
         * Increased on each load; a response whose captured value no longer matches is dropped.
         */
        int requestSeq;
        Disposable request;
        /**
         * Set by clearCaches and cleared by convert when the bind reloads.
         */
        boolean detached;
        boolean loadEnd;
        RecyclerView.RecycledViewPool recycledPool;

        /**
         * Created only through createChildBind, which also registers it.
         */
        private ChildBind() {}
    }
}
