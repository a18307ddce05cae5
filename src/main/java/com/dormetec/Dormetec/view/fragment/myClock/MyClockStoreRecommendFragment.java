/*
 * Shows a grid of store clocks under a banner header, downloading the whole "Channel/StoreTop20"
 * list at once and paging it into the adapter locally, 18 items at a time. A refresh loads the
 * banner list first and then always requests the clocks. The full download sits in clockList, and
 * dataOffset marks how much of it the adapter already holds; resetFirstPage and appendMoreItems
 * move that mark forward. Clock added and removed events change the add flag in both lists.
 * Subscriptions go into one CompositeDisposable, which is disposed in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreForumBannerListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreForumBannerListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.myClock.adapter.MyClockStoreChildAdapter;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_clock_store_hot)
public class MyClockStoreRecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.rv_hot_list)
    RecyclerView rv_hot_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    /**
     * Index into clockList of the first item not yet given to the adapter, so it also counts the
     * items shown.
     */
    private int dataOffset;
    private BannerViewPager bannerViewPager;
    private IndicatorView indicatorView;
    private TextView emptyText;
    /**
     * Passed to the adapter constructor and to bindItemClick in standardLoad, so it must be set
     * before that runs.
     */
    private boolean showAddFlag;
    /**
     * Counts outstanding requests for the refresh spinner; onRequestDone decrements it and stops
     * the spinner at zero.
     */
    private int pendingRequests;
    /**
     * Sent with the clock list request; set it before the first refresh.
     */
    private int storeType;
    private ClockSelectListener selectListener;
    private MyClockStoreChildAdapter adapter;
    /**
     * The complete downloaded list, used as the source for local paging.
     */
    private final List<ClockListItem> clockList = new ArrayList();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean request) {
    }

    public void setStoreType(int type) {
        this.storeType = type;
    }

    public void setShowAddFlag(boolean show) {
        this.showAddFlag = show;
    }

    public void setSelectListener(ClockSelectListener l) {
        this.selectListener = l;
    }

    @Override
    public void onDestroy() {
        // Disposing first keeps late network callbacks from touching views of a destroyed
        // fragment.
        this.disposables.dispose();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; 1 marks the clock as added and 0 as removed, so rows can be
     * changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.dormetec.Dormetec.event.ClockAddedEvent e) {
        updateClockAddFlag(e.getClockId(), 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.dormetec.Dormetec.event.ClockRemovedEvent e) {
        updateClockAddFlag(e.getClockId(), 0);
    }

    @Override
    public void onRefresh() {
        // Only requestTopClocks reports through onRequestDone, so the banner stage is not counted
        // and one pending request is enough.
        this.pendingRequests = 1;
        this.clockList.clear();
        this.dataOffset = 0;
        this.sl_refresh_layout.setRefreshing(true);
        // The two requests run in sequence: the clock list is requested after the banner call
        // succeeds or fails, so a banner error never blocks the list.
        Disposable disposable = MyClockModel.getInstance().loadForumBannerList(new Consumer<MyClockStoreForumBannerListResponse>() {
            @Override
            public void accept(MyClockStoreForumBannerListResponse response) {
                // A null response leaves the banner views as they were.
                if (response != null) {
                    MyClockStoreRecommendFragment.this.setupBanner(response.getBannerList());
                }
                MyClockStoreRecommendFragment.this.requestTopClocks();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                MyClockStoreRecommendFragment.this.requestTopClocks();
            }
        });
        this.disposables.add(disposable);
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        MyClockStoreChildAdapter myClockStoreChildAdapter = new MyClockStoreChildAdapter(this.showAddFlag);
        this.adapter = myClockStoreChildAdapter;
        MyClockStoreActionHelper.bindItemClick(this, this.itb, myClockStoreChildAdapter, this.showAddFlag, this.selectListener);
        // The header holds the banner, its indicator and the empty-list text, so the empty message
        // shows inside the list rather than replacing it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_clock_store_banner, null, false);
        this.bannerViewPager = (BannerViewPager) header.findViewById(R.id.vp_store_banner);
        this.indicatorView = (IndicatorView) header.findViewById(R.id.iv_forum_banner_indicator);
        this.emptyText = (TextView) header.findViewById(R.id.tv_recommend_empty);
        this.adapter.addHeaderView(header);
        // Computed once at setup and captured by the lookup below; rotating does not recompute it
        // here.
        final int spanCount = calcSpanCount();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions are adapter positions, which include the header at position 0.
                int type = MyClockStoreRecommendFragment.this.adapter.getItemViewType(position);
                // header, load-more and footer rows take the whole row
                if (type != 273 && type != 546 && type != 819) {
                    // A clock cell takes one span, so with 3 spans each row holds three clocks.
                    return 1;
                }
                return spanCount;
            }
        });
        this.rv_hot_list.setLayoutManager(layoutManager);
        this.rv_hot_list.setAdapter(this.adapter);
        this.rv_hot_list.setHasFixedSize(true);
        // Turning off change animations lets notifyItemChanged from add-flag events redraw a row
        // without a cross-fade.
        if (this.rv_hot_list.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) this.rv_hot_list.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Guards against stacking a second decoration, which would double the spacing, if setup
        // runs again on the same list.
        if (this.rv_hot_list.getItemDecorationCount() == 0) {
            this.rv_hot_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every child, the header included, gets 4dp on each side and 12dp below.
                    outRect.left = DensityUtil2.dp2px(MyClockStoreRecommendFragment.this.getContext(), 4.0f);
                    outRect.right = DensityUtil2.dp2px(MyClockStoreRecommendFragment.this.getContext(), 4.0f);
                    outRect.bottom = DensityUtil2.dp2px(MyClockStoreRecommendFragment.this.getContext(), 12.0f);
                }
            });
        }
        // The load-more row uses its own layout; the three view ids must exist in it.
        this.adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_my_clock_store_more_list_loadmore;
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
        // The adapter calls this as the list scrolls near its end; no network request is made,
        // only the next local slice.
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                MyClockStoreRecommendFragment.this.appendMoreItems();
            }
        }, this.rv_hot_list);
        this.sl_refresh_layout.setOnRefreshListener(this);
        this.sl_refresh_layout.setRefreshing(true);
        // The first load goes through the same path as a pull-to-refresh.
        onRefresh();
    }

    /**
     * Example with 40 clocks: resetFirstPage shows 0..17 and sets the offset to 18; the first call
     * here adds 18..35 and reports more; the second adds 36..39 and ends loading.
     */
    private void appendMoreItems() {
        // Reached when the list is exhausted or was cleared by a refresh still in progress.
        if (this.dataOffset >= this.clockList.size()) {
            this.adapter.loadMoreEnd(true);
            return;
        }
        int end = Math.min(this.dataOffset + 18, this.clockList.size());
        this.adapter.addData(this.clockList.subList(this.dataOffset, end));
        this.dataOffset = end;
        if (end >= this.clockList.size()) {
            this.adapter.loadMoreEnd(true);
        } else {
            this.adapter.loadMoreComplete();
        }
    }

    private void setupBanner(List<MyClockStoreForumBannerListItem> bannerList) {
        // A null or empty list hides the pager and, if present, the indicator, and skips the rest
        // of the setup.
        if (bannerList == null || bannerList.isEmpty()) {
            this.bannerViewPager.setVisibility(View.GONE);
            IndicatorView indicator = this.indicatorView;
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.bannerViewPager.setVisibility(View.VISIBLE);
        // Tablets reveal part of the neighbouring pages, 250dp in landscape and 100dp in portrait;
        // phones reveal none.
        if (CommonUtil.isTablet(getContext())) {
            if (WindowUtil.isLandscape()) {
                this.bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 250.0f));
            } else {
                this.bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 100.0f));
            }
        } else {
            this.bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 0.0f));
        }
        BaseBannerAdapter adapter = new BaseBannerAdapter<MyClockStoreForumBannerListItem>() {
            @Override
            protected void bindData(com.zhpan.bannerview.BaseViewHolder holder, MyClockStoreForumBannerListItem item, int position, int pageSize) {
                // The image address is the file server base, a slash, then the banner's image id.
                String imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getBannerImageId();
                ImageView imageView = (ImageView) holder.findViewById(R.id.iv_banner_item_img);
                GlideApp.with(MyClockStoreRecommendFragment.this.getContext()).load(imageUrl).into(imageView);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_my_clock_store_banner_item;
            }
        };
        MyClockStoreActionHelper.setupIndicator(this.bannerViewPager, this.indicatorView, getContext(), bannerList);
        this.bannerViewPager.setLifecycleRegistry(getLifecycle()).setPageStyle(0).setPageMargin(DensityUtil2.dp2px(getContext(), 5.0f)).setAdapter(adapter).create(bannerList);
        this.bannerViewPager.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The position indexes the pager's data, which is the list passed to create.
                MyClockStoreForumBannerListItem item = (MyClockStoreForumBannerListItem) MyClockStoreRecommendFragment.this.bannerViewPager.getData().get(position);
                MyClockStoreActionHelper.openForumBanner(MyClockStoreRecommendFragment.this.itb, item);
            }
        });
    }

    /**
     * Uses <= 0 so an extra call still leaves the spinner stopped.
     */
    private void onRequestDone() {
        int remaining = this.pendingRequests - 1;
        this.pendingRequests = remaining;
        if (remaining <= 0) {
            this.sl_refresh_layout.setRefreshing(false);
        }
    }

    /**
     * Tablets fit as many 130dp columns as the screen width allows, using integer division: a
     * 1600px width at 260px per column gives 6. Phones always get 3.
     */
    private int calcSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 130.0f);
        }
        return 3;
    }

    private void requestTopClocks() {
        Disposable disposable = MyClockModel.getInstance().loadStoreClockList("Channel/StoreTop20", this.storeType, 1, 50, new Consumer<MyClockStoreClockGetListResponse>() {
            @Override
            public void accept(MyClockStoreClockGetListResponse response) {
                // Cleared again here so the list holds only this response, even if earlier data
                // was added after onRefresh cleared it.
                MyClockStoreRecommendFragment.this.clockList.clear();
                MyClockStoreRecommendFragment.this.dataOffset = 0;
                // A null response, a null list and an empty list all lead to the empty state.
                if (response != null && response.getClockList() != null && !response.getClockList().isEmpty()) {
                    MyClockStoreRecommendFragment.this.clockList.addAll(response.getClockList());
                    MyClockStoreRecommendFragment.this.emptyText.setVisibility(View.GONE);
                    MyClockStoreRecommendFragment.this.resetFirstPage();
                } else {
                    // Clears the rows, shows the empty text in the header and stops load-more.
                    MyClockStoreRecommendFragment.this.adapter.setNewData(null);
                    MyClockStoreRecommendFragment.this.emptyText.setVisibility(View.VISIBLE);
                    MyClockStoreRecommendFragment.this.adapter.setEnableLoadMore(false);
                }
                MyClockStoreRecommendFragment.this.onRequestDone();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Errors also call onRequestDone, so the spinner stops on every outcome.
                MyClockStoreRecommendFragment.this.onRequestDone();
            }
        });
        this.disposables.add(disposable);
    }

    /**
     * Shows the first slice: 10 clocks gives one page and no load-more, 25 gives 18 items, offset
     * 18 and load-more on.
     */
    private void resetFirstPage() {
        int end = Math.min(18, this.clockList.size());
        // Copied because subList is a view of clockList; later addData calls on a shared view
        // would write into clockList itself.
        this.adapter.setNewData(new ArrayList<>(this.clockList.subList(0, end)));
        this.dataOffset = end;
        if (end < this.clockList.size()) {
            this.adapter.setEnableLoadMore(true);
            this.adapter.loadMoreComplete();
            return;
        }
        this.adapter.setEnableLoadMore(false);
        this.adapter.loadMoreEnd(true);
    }

    /**
     * Updates the full list so later pages carry the new flag, then the rows already shown,
     * redrawing each changed one.
     */
    private void updateClockAddFlag(int clockId, int flag) {
        updateListAddFlag(this.clockList, clockId, flag);
        List<ClockListItem> adapterData = this.adapter.getData();
        for (int index = 0; index < adapterData.size(); index++) {
            if (adapterData.get(index).getClockId() == clockId) {
                adapterData.get(index).setAddFlag(flag);
                // The header comes before the data rows, so its count is added to reach the right
                // adapter position.
                this.adapter.notifyItemChanged(this.adapter.getHeaderLayoutCount() + index);
            }
        }
    }

    /**
     * Every matching item is updated, duplicates included.
     */
    private void updateListAddFlag(List<ClockListItem> items, int clockId, int flag) {
        for (ClockListItem item : items) {
            if (item.getClockId() == clockId) {
                item.setAddFlag(flag);
            }
        }
    }
}
