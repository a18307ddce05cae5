/*
 * Lists experts page by page, with pull-to-refresh, load-more and search, and a row button that
 * passes its state and the expert's user id to ChannelManager.subscribe. Requests go out through
 * ChannelManager.loadExperts and come back through the ExpertCallback methods: onExpertsLoaded
 * replaces the list and turns load-more on, and onExpertsAppended adds a page. The counters
 * pageIndex and loadedCount are reset on refresh and on each sticky SubscribeResponseHolder, and
 * advanced in onLoadMoreRequested. A FlagHolder posted from the channel page clears this list's
 * selection, and a button press here posts one that clears the channel page's.
 */
package com.dormetec.Dormetec.view.fragment.light.channel3;

import android.graphics.Rect;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.ExpertSubAdapter;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.event.channel.FlagHolder;
import com.dormetec.Dormetec.event.channel.SubscribeResponseHolder;
import com.dormetec.Dormetec.http.response.channel.ChannelSearchExpertResponse;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.channel2.ChannelManager;
import com.dormetec.Dormetec.view.fragment.light.callback.ExpertCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_fragment_channel_expert)
public class ExpertSubFragment extends BaseFragment
        implements ExpertCallback, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.searchview)
    SearchView searchView;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.channel_list)
    RecyclerView expertList;
    private ExpertSubAdapter expertAdapter;

    /**
     * Rows asked for in the first request, and the step used when advancing both counters.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    /**
     * Starts at pageSize because the first request asks for one full page.
     */
    private int loadedCount = pageSize;
    /**
     * Total reported by the last onExpertsLoaded; load-more ends once loadedCount reaches it.
     */
    private int totalCount;

    @Override
    protected void returnLoad(boolean isSuccess) {

    }

    @Override
    protected void lazyLoad() {
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                WindowUtil.setLightStatusIcons(getView());
                // Results come back through onSearchResult; returning false leaves the default
                // submit handling to SearchView.
                ChannelManager.getInstance().searchExperts(ExpertSubFragment.this, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                WindowUtil.setLightStatusIcons(getView());
            }
        });

        expertAdapter.setItemBtnClickListener(new ExpertSubAdapter.ItemBtnClickListener() {
            @Override
            public void onItemBtnClick(int btnState, ExpertListV2Response.ExpertListBean item, int position) {
                // The row is marked before the request goes out, so the button shows its new state
                // at once. FlagHolder(false) then clears the channel page's selection, and this
                // fragment's own handler ignores false.
                expertAdapter.selectItem(position, btnState);
                ChannelManager.getInstance().subscribe(item.getUserId(), btnState);
                EventBusUtils.post(new FlagHolder(false));

            }
        });
    }

    @Override
    protected void standardLoad() {
        expertAdapter = new ExpertSubAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        expertList.setLayoutManager(layoutManager);
        expertList.setAdapter(expertAdapter);
        expertList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 10 dp top gap, converted to pixels, so rows
                // are spaced with no gap above the list.
                int margin = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = margin;
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.loading_color1, R.color.loading_color2, R.color.loading_color3);
        // Load-more is hooked up here but switched off until the first onExpertsLoaded, so it
        // cannot fire before any data has arrived.
        expertAdapter.setOnLoadMoreListener(this, expertList);
        expertAdapter.disableLoadMoreIfNotFullPage();
        expertAdapter.setEnableLoadMore(false);
        // Maps the adapter's loading, failed and end states onto views in a dark layout.
        expertAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_load_more_view_dark;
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
        // Registering last matters because a sticky SubscribeResponseHolder already posted is
        // delivered on registration and uses expertAdapter and refreshLayout.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onMessage(SubscribeResponseHolder holder) {
        // Only subType 1 selects an expert and shows the spinner, but every subType reloads the
        // list from the first page.
        if (holder.getResponse().getSubType() == 1) {
            refreshLayout.setRefreshing(true);
            expertAdapter.setSelectedUserId(holder.getResponse().getExpertID());
            expertAdapter.setBtnState(holder.getResponse().getExpertType());
        }
        pageIndex = 1;
        // loadedCount is sent as the second paging argument, so the first request uses 1 and 20.
        loadedCount = pageSize;
        ChannelManager.getInstance().loadExperts(this, pageIndex, loadedCount, true, GalleryFileTypeEnum.ALL.getValue());
    }

    @Override
    public void onExpertsLoaded(List<ExpertListV2Response.ExpertListBean> expertListBeans, int totalCount) {
        this.totalCount = totalCount;
        expertAdapter.setNewData(expertListBeans);
        refreshLayout.setRefreshing(false);
        expertAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onExpertsAppended(List<ExpertListV2Response.ExpertListBean> expertListBeans) {
        expertAdapter.addData(expertListBeans);
        // Pull-to-refresh was turned off in onLoadMoreRequested while the page loaded; it is
        // turned back on here.
        refreshLayout.setEnabled(true);
        expertAdapter.loadMoreComplete();
    }

    @Override
    public void onSearchResult(ChannelSearchExpertResponse response) {
        // Search results replace the list without touching the paging counters; onRefresh resets
        // them. Load-more stays off until onExpertsLoaded turns it on again.
        expertAdapter.setEnableLoadMore(false);
        expertAdapter.setNewData(response.getExpertList());
    }


    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off during paging so a refresh cannot run alongside a page load.
        refreshLayout.setEnabled(false);
        // Example with totalCount 45, starting at pageIndex 1 and loadedCount 20. The first call
        // gives (45-20)/20 = 1, so the counters become 21 and 40. The second gives (45-40)/20 = 0,
        // so both grow by 45 % 20 = 5, to 26 and 45. The third finds 45 >= 45 and ends load-more.
        // With a totalCount of 20 or less, the first call ends it.
        if (loadedCount >= totalCount) {
            refreshLayout.setEnabled(true);
            expertAdapter.loadMoreEnd();
        } else {
            if ((totalCount - loadedCount) / pageSize > 0) {
                pageIndex += pageSize;
                loadedCount += pageSize;
            } else {
                pageIndex += totalCount % pageSize;
                loadedCount += totalCount % pageSize;
            }
            ChannelManager.getInstance().loadExperts(this, pageIndex, loadedCount, false, GalleryFileTypeEnum.ALL.getValue());
        }
    }

    @Override
    public void onRefresh() {
        // Resets the counters as the sticky handler does, and keeps load-more off until the reload
        // reaches onExpertsLoaded.
        pageIndex = 1;
        loadedCount = pageSize;
        expertAdapter.setEnableLoadMore(false);
        ChannelManager.getInstance().loadExperts(this, pageIndex, loadedCount, true, GalleryFileTypeEnum.ALL.getValue());
    }

    @Subscribe
    public void onMessage(FlagHolder flag) {
        // Only true, posted when a channel is unsubscribed, clears the expert selection; -99 goes
        // in as the position instead of a row index.
        if (flag.getEnabled()) {
            expertAdapter.selectItem(-99, 0);
        }
    }

    @Override
    public void onLoadFailed() {

    }
}
