/*
 * Shows the clock store's discover tab: a pull-to-refresh grid of topic cards under a header that
 * holds an image banner and an empty-state label. standardLoad builds the adapter, header and
 * grid, then starts the first refresh. onRefresh sends two requests through MyClockModel with this
 * fragment as the view. showTopicList fills the grid and appendTopicList fills the banner, and
 * each calls onLoadFinished, so the spinner stops once both have answered. Tapping a banner page
 * or a topic card opens that topic's classify page, passing on the source type, flag and clock
 * listener that the caller set before loading.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreTopicListItem;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreTopicListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockStoreDiscoverView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_clock_store_discover)
public class MyClockStoreDiscoverFragment extends BaseFragment implements IMyClockStoreDiscoverView, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_topic_list)
    RecyclerView rv_topic_list;

    /**
     * Created in standardLoad, together with the header view that holds bannerPager and emptyView,
     * so all three fields are null until then.
     */
    private BaseQuickAdapter adapter;
    private com.zhpan.bannerview.BannerViewPager bannerPager;
    private TextView emptyView;

    /**
     * sourceType, sourceFlag and clockListener are only passed through to openClassifyPage, as its
     * requestType, isSelect and listener.
     */
    private int sourceType;
    private boolean sourceFlag;
    private ClockSelectListener clockListener;
    /**
     * Holds both request subscriptions so that onDestroy can dispose of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    // Banner and topic list requests; refreshing stops once both have returned
    private int pendingRequests = 2;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceFlag(boolean sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public void setClockListener(ClockSelectListener clockListener) {
        this.clockListener = clockListener;
    }

    @Override
    public void showTopicList(MyClockStoreTopicListResponse response) {
        // A null response, a null list and an empty list are all treated as empty: the grid is
        // cleared and the empty label in the header is shown.
        if (response == null || response.getTopicList() == null || response.getTopicList().isEmpty()) {
            adapter.setNewData(null);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.setNewData(response.getTopicList());
            emptyView.setVisibility(View.GONE);
        }
        onLoadFinished();
    }

    @Override
    public void appendTopicList(MyClockStoreTopicListResponse response) {
        // A null response leaves the banner as it was but still counts as a finished request.
        if (response != null) {
            showBanner(response.getTopicList());
        }
        onLoadFinished();
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy cancels the subscriptions of requests still in flight
        // along with the fragment.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The counter is reset on each refresh so the spinner again waits for both callbacks.
        // Without the reset, the count would already be 0 from the last refresh, and the first
        // reply would take it to -1 and stop the spinner early.
        pendingRequests = 2;
        sl_refresh_layout.setRefreshing(true);
        disposables.add(MyClockModel.getInstance().loadTopicBannerList(this));
        disposables.add(MyClockModel.getInstance().loadTopicList(this));
    }

    private void showBanner(List<MyClockStoreTopicListItem> bannerList) {
        // With no items the banner is hidden and the pager is not rebuilt.
        if (bannerList == null || bannerList.isEmpty()) {
            bannerPager.setVisibility(View.GONE);
            return;
        }

        bannerPager.setVisibility(View.VISIBLE);
        // Reveal width is 250 dp on tablets in landscape, 100 dp on tablets in portrait and 0 on
        // phones, converted to pixels.
        if (CommonUtil.isTablet(getContext())) {
            if (WindowUtil.isLandscape()) {
                bannerPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 250f));
            } else {
                bannerPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 100f));
            }
        } else {
            bannerPager.setRevealWidth(DensityUtil2.dp2px(getContext(), 0f));
        }
        BaseBannerAdapter bannerItemAdapter = new BaseBannerAdapter() {
            @Override
            protected void bindData(com.zhpan.bannerview.BaseViewHolder adapterViewHolder, Object item, int position, int pageSize) {
                bindBanner(adapterViewHolder, (MyClockStoreTopicListItem) item, position, pageSize);
            }

            protected void bindBanner(com.zhpan.bannerview.BaseViewHolder adapterViewHolder, MyClockStoreTopicListItem item, int position, int pageSize) {
                // The image address is the application's file server URL, then a slash, then the
                // topic's image id.
                String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getTopicImageId();
                ImageView imageView = (ImageView) adapterViewHolder.findViewById(R.id.mThemeBg);
                GlideApp.with(MyClockStoreDiscoverFragment.this.getContext()).load(url).into(imageView);

            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.fragment_my_clock_store;
            }
        };
        // Every call rebuilds the pager with a fresh adapter and the new list, bound to this
        // fragment's lifecycle.
        bannerPager.setLifecycleRegistry(getLifecycle()).setPageStyle(0).setPageMargin(DensityUtil2.dp2px(getContext(), 5f)).setAdapter(bannerItemAdapter).create(bannerList);
        bannerPager.setOnPageClickListener(new com.zhpan.bannerview.BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The item is read from the pager's current data, so the index matches the list
                // that was given to create.
                MyClockStoreTopicListItem item = (MyClockStoreTopicListItem) bannerPager.getData().get(position);
                MyClockStoreActionHelper.openClassifyPage(MyClockStoreDiscoverFragment.this.itb, item.getTopicId(), item.getTopicName(), item.getTopicDesc(), sourceType, sourceFlag, clockListener);
            }
        });
    }

    /**
     * Called once per returned request. The spinner stops when the count reaches zero, and any
     * later calls only push the count lower and keep it stopped.
     */
    private void onLoadFinished() {
        pendingRequests--;
        if (pendingRequests <= 0) {
            sl_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    protected void standardLoad() {
        // Each card shows the topic name, the topic image, and the description only when it is
        // non-empty. The description view is hidden explicitly otherwise, because a recycled
        // holder may still have it visible.
        adapter = new BaseQuickAdapter<MyClockStoreTopicListItem, BaseViewHolder>(R.layout.fragment_my_clock_store_discover_adapter) {
            @Override
            protected void convert(BaseViewHolder helper, MyClockStoreTopicListItem item) {
                helper.setText(R.id.tvTag, item.getTopicName());
                TextView textView = helper.getView(R.id.tvTitle);
                if (TextUtils.isEmpty(item.getTopicDesc())) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.getTopicDesc());
                }
                String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getTopicImageId();
                ImageView imageView = helper.getView(R.id.imageView_2);
                GlideApp.with(MyClockStoreDiscoverFragment.this.getContext()).load(url).into(imageView);
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyClockStoreTopicListItem item = (MyClockStoreTopicListItem) MyClockStoreDiscoverFragment.this.adapter.getItem(position);
                MyClockStoreActionHelper.openClassifyPage(MyClockStoreDiscoverFragment.this.itb, item.getTopicId(), item.getTopicName(), item.getTopicDesc(), sourceType, sourceFlag, clockListener);
            }
        });
        // The header carries both the banner and the empty label, so an empty topic list still
        // shows the banner above the message.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_clock_store_discover_head_view, null, false);
        bannerPager = headView.findViewById(R.id.bannerPager);
        emptyView = headView.findViewById(R.id.emptyView);
        adapter.addHeaderView(headView);
        // The span count is computed once here, so rotating or resizing does not change the column
        // count until standardLoad runs again.
        final int spanCount = calcSpanCount();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = adapter.getItemViewType(position);
                // Header, footer and loading rows take the full width
                if (itemType == BaseQuickAdapter.HEADER_VIEW
                        || itemType == BaseQuickAdapter.FOOTER_VIEW
                        || itemType == BaseQuickAdapter.LOADING_VIEW) {
                    return spanCount;
                }
                return 1;
            }
        });
        rv_topic_list.setLayoutManager(gridLayoutManager);
        rv_topic_list.setAdapter(adapter);
        rv_topic_list.setHasFixedSize(true);
        // This guard keeps a repeated standardLoad from stacking a second decoration, which would
        // add another 4 dp gap under each item.
        if (rv_topic_list.getItemDecorationCount() == 0) {
            rv_topic_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = DensityUtil2.dp2px(getContext(), 4f);
                }
            });
        }
        sl_refresh_layout.setOnRefreshListener(this);
        // The spinner is shown before onRefresh runs, which sets it again and sends both requests.
        sl_refresh_layout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Phones use two columns. Tablets fit as many 180 dp columns as the screen width allows,
     * rounded down. For example, a 1600 px wide screen at density 2 makes 180 dp equal 360 px, and
     * 1600 / 360 gives 4 columns.
     */
    private int calcSpanCount() {
        if (CommonUtil.isTablet(getContext())) {
            int width = WindowUtil.getScreenWidth();
            int itemWidth = DensityUtil2.dp2px(getContext(), 180f);
            return width / itemWidth;
        }
        return 2;
    }

    @Override
    public void returnLoad(boolean isLoadFail) {
    }

    @Override
    protected void lazyLoad() {
    }
}
