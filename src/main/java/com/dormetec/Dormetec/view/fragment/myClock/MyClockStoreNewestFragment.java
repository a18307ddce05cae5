/*
 * Shows one category's store clocks in a grid below a header that holds a banner carousel and a
 * title, and pages a fetched list locally. A refresh first asks for the banner list, then requests
 * the clock list whether that call succeeds or fails. The clock response replaces clockList, and
 * the first PAGE_SIZE items go to the adapter. Later pages are sliced from clockList when the
 * adapter asks for more, with loadedCount marking how many are shown. Clock added and removed
 * events set the add flag on matching items in clockList and in the adapter. Category, selectable
 * and listener must be set before standardLoad runs, since it and the clock request read them.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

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
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;

import com.dormetec.Dormetec.event.ClockAddedEvent;
import com.dormetec.Dormetec.event.ClockRemovedEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_clock_store_newest)
public class MyClockStoreNewestFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Items revealed per page from the local list; 50 fetched clocks show as pages of 18, 18 and
     * 14.
     */
    private static final int PAGE_SIZE = 18;
    /**
     * How many requests must finish before the refresh spinner stops; only the clock list path
     * calls finishRequest, so one request is counted.
     */
    private static final int PARALLEL_REQUEST_COUNT = 1;

    @ViewInject(R.id.rv_newest_list)
    RecyclerView rv_newest_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    private MyClockStoreChildAdapter childAdapter;
    private BannerViewPager bannerViewPager;
    private IndicatorView indicatorView;
    private TextView titleView;
    private int categoryId;
    private boolean selectable;
    /**
     * Full result of the last clock request; the adapter only holds the prefix revealed so far.
     */
    private final List<ClockListItem> clockList = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ClockSelectListener selectListener;
    /**
     * Countdown set by onRefresh and decremented by finishRequest.
     */
    private int pendingRequests;
    /**
     * Number of clockList items already handed to the adapter; it is also the start index of the
     * next page.
     */
    private int loadedCount;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectListener(ClockSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void returnLoad(boolean isLoad) {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        // Disposing stops callbacks of requests still in flight, so they no longer reach views
        // after the fragment is destroyed.
        disposables.dispose();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockAddedEvent event) {
        // Flag 1 marks the clock as added; the removed event writes 0.
        updateAddFlag(event.getClockId(), 1);
    }

    @Override
    public void onRefresh() {
        pendingRequests = PARALLEL_REQUEST_COUNT;
        // The old list and page position are dropped before the new responses arrive.
        clockList.clear();
        loadedCount = 0;
        sl_refresh_layout.setRefreshing(true);

        disposables.add(MyClockModel.getInstance().loadForumBannerList((Consumer<MyClockStoreForumBannerListResponse>) response -> {
            if (response != null) {
                showBannerList(response.getBannerList());
            }
            // The clock list is chained after the banner call, whether the response is null or the
            // call fails, so the grid always loads.
            requestClockList();
        }, throwable -> requestClockList()));
    }

    @Override
    protected void standardLoad() {
        // Registration here pairs with the unregister in onDestroy.
        EventBusUtils.registerIfNeeded(this);
        childAdapter = new MyClockStoreChildAdapter(selectable);
        MyClockStoreActionHelper.bindItemClick(this, itb, childAdapter, selectable, selectListener);

        // The header views are looked up once here; showBannerList and requestClockList use the
        // fields later.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_clock_forum_list_head, null, false);
        bannerViewPager = headerView.findViewById(R.id.banner_view_pager);
        indicatorView = headerView.findViewById(R.id.indicator_view);
        titleView = headerView.findViewById(R.id.tv_title);
        childAdapter.addHeaderView(headerView);

        // Phones get 3 columns; tablets get as many 130dp columns as fit the screen width.
        final int spanCount = calcSpanCount();
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = childAdapter.getItemViewType(position);
                // header, load-more and footer rows span the whole width
                return itemType != 273
                        && itemType != 546
                        && itemType != 819 ? 1 : spanCount;
            }
        });

        rv_newest_list.setLayoutManager(manager);
        rv_newest_list.setAdapter(childAdapter);
        rv_newest_list.setHasFixedSize(true);
        // With change animations off, notifyItemChanged from updateAddFlag rebinds a cell without
        // a cross-fade.
        if (rv_newest_list.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) rv_newest_list.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The check keeps offsets from stacking if this setup runs again on the same RecyclerView.
        if (rv_newest_list.getItemDecorationCount() == 0) {
            rv_newest_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each row, the header included, gets 4dp on each side and 12dp below.
                    outRect.left = DensityUtil2.dp2px(getContext(), 4.0f);
                    outRect.right = DensityUtil2.dp2px(getContext(), 4.0f);
                    outRect.bottom = DensityUtil2.dp2px(getContext(), 12.0f);
                }
            });
        }

        // The load-more row uses a custom layout; tv_nodata is the view shown once loading has
        // ended.
        childAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_home_list_load_more;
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
                return R.id.tv_nodata;
            }
        });
        childAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, rv_newest_list);
        sl_refresh_layout.setOnRefreshListener(this);
        // The spinner is shown at once, and onRefresh starts the first load without a swipe.
        sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRemovedEvent event) {
        updateAddFlag(event.getClockId(), 0);
    }

    private void loadNextPage() {
        // All items are already shown, so the adapter is told there is nothing more.
        if (loadedCount >= clockList.size()) {
            childAdapter.loadMoreEnd(true);
            return;
        }
        // With 50 items and loadedCount 18, nextTo is 36; the next call gives 50 and ends loading.
        int nextTo = Math.min(loadedCount + PAGE_SIZE, clockList.size());
        List<ClockListItem> nextItems = clockList.subList(loadedCount, nextTo);
        childAdapter.addData(nextItems);
        loadedCount = nextTo;
        // When this page was the last, loading ends now instead of waiting for another request
        // that would find nothing.
        if (loadedCount >= clockList.size()) {
            childAdapter.loadMoreEnd(true);
            return;
        }
        childAdapter.loadMoreComplete();
    }

    private void showBannerList(List<MyClockStoreForumBannerListItem> bannerList) {
        if (bannerViewPager == null) {
            return;
        }
        // With no banners, the carousel and its indicator are hidden and the rest of the header
        // stays.
        if (bannerList == null || bannerList.isEmpty()) {
            bannerViewPager.setVisibility(View.GONE);
            if (indicatorView != null) {
                indicatorView.setVisibility(View.GONE);
            }
            return;
        }
        bannerViewPager.setVisibility(View.VISIBLE);
        // Reveal width is 250dp on a landscape tablet, 100dp on a portrait tablet and 0 on phones.
        if (CommonUtil.isTablet(getContext())) {
            if (WindowUtil.isLandscape()) {
                bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 250.0f));
            } else {
                bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 100.0f));
            }
        } else {
            bannerViewPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 0.0f));
        }
        BaseBannerAdapter mAdapter = new BaseBannerAdapter() {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.fragment_upgrade_device_dialog_banner;
            }

            @Override
            protected void bindData(com.zhpan.bannerview.BaseViewHolder holder, Object obj, int index, int size) {
                bindBannerItem(holder, (MyClockStoreForumBannerListItem) obj, index, size);
            }

            protected void bindBannerItem(com.zhpan.bannerview.BaseViewHolder holder, MyClockStoreForumBannerListItem item, int position, int size) {
                // The image URL is the file server base, a slash, then the banner's image id.
                String imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getBannerImageId();
                ImageView imageView = (ImageView) holder.findViewById(R.id.iv_banner);
                GlideApp.with(MyClockStoreNewestFragment.this.getContext()).load(imageUrl).into(imageView);
            }
        };
        MyClockStoreActionHelper.setupIndicator(bannerViewPager, indicatorView, getContext(), bannerList);
        // create(bannerList) builds the pages after the lifecycle, style, margin and adapter are
        // set.
        bannerViewPager.setLifecycleRegistry(getLifecycle()).setPageStyle(0).setPageMargin(DensityUtil2.dp2px(getContext(), 5.0f)).setAdapter(mAdapter).create(bannerList);
        bannerViewPager.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The clicked item is read back from the pager's own data by position.
                MyClockStoreForumBannerListItem item = (MyClockStoreForumBannerListItem) bannerViewPager.getData().get(position);
                MyClockStoreActionHelper.openForumBanner(itb, item);
            }
        });
    }

    private void finishRequest() {
        // With one request counted, the clock callback takes this to 0 and stops the spinner; <= 0
        // also covers further calls.
        pendingRequests--;
        if (pendingRequests <= 0) {
            sl_refresh_layout.setRefreshing(false);
        }
    }

    private int calcSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            // For example, a 1600px wide screen where 130dp is 260px gives 6 columns.
            return WindowUtil.getScreenWidth() / DensityUtil2.dp2px(getContext(), 130.0f);
        }
        return 3;
    }

    private void requestClockList() {
        // Asks for page 1 with 50 items for categoryId; only these 50 are loaded, and later paging
        // is done locally.
        disposables.add(MyClockModel.getInstance().loadStoreClockList("Channel/StoreNew20", categoryId, 1, 50, (Consumer<MyClockStoreClockGetListResponse>) response -> {
            // The response replaces whatever was collected, so the list and page position restart
            // from zero.
            clockList.clear();
            loadedCount = 0;
            if (response == null || response.getClockList() == null || response.getClockList().isEmpty()) {
                // An empty or null result clears the grid, hides the title and turns load-more
                // off.
                childAdapter.setNewData(null);
                titleView.setVisibility(View.GONE);
                childAdapter.setEnableLoadMore(false);
                finishRequest();
                return;
            }
            clockList.addAll(response.getClockList());
            titleView.setVisibility(View.VISIBLE);
            showFirstPage();
            finishRequest();
        }, throwable -> {
            // A failed request leaves the same empty state as an empty result and still stops the
            // spinner.
            childAdapter.setNewData(null);
            titleView.setVisibility(View.GONE);
            childAdapter.setEnableLoadMore(false);
            finishRequest();
        }));
    }

    private void showFirstPage() {
        int firstTo = Math.min(PAGE_SIZE, clockList.size());
        // A copy is passed so that the adapter's list, which addData later appends to, stays
        // separate from clockList.
        List<ClockListItem> firstItems = new ArrayList<>(clockList.subList(0, firstTo));
        childAdapter.setNewData(firstItems);
        loadedCount = firstTo;
        // Load-more is switched on only while items remain; a list of 18 or fewer ends paging at
        // once.
        if (loadedCount < clockList.size()) {
            childAdapter.setEnableLoadMore(true);
            childAdapter.loadMoreComplete();
        } else {
            childAdapter.setEnableLoadMore(false);
            childAdapter.loadMoreEnd(true);
        }
    }

    private void updateAddFlag(int clockId, int addFlag) {
        // Updating clockList as well means clocks not yet revealed carry the new flag when they
        // are paged in.
        updateAddFlags(clockList, clockId, addFlag);
        List<ClockListItem> adapterList = childAdapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            if (adapterList.get(i).getClockId() == clockId) {
                adapterList.get(i).setAddFlag(addFlag);
                // Adapter positions count the header rows, so the data index is shifted by the
                // header count.
                childAdapter.notifyItemChanged(i + childAdapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * Every item with a matching id is updated, so duplicate ids all change.
     */
    private void updateAddFlags(List<ClockListItem> list, int clockId, int addFlag) {
        for (ClockListItem item : list) {
            if (item.getClockId() == clockId) {
                item.setAddFlag(addFlag);
            }
        }
    }
}
