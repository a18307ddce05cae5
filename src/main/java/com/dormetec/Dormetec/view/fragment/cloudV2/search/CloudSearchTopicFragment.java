/*
 * Shows tag search results as a paged list with pull-to-refresh, load-more and a follow button on
 * each row. Queries go through CloudSearchTopicModel, which calls back into onTopicsRefreshed,
 * onMoreTopicsLoaded or onTopicsLoadFailed. startNum and endNum hold the current page window and
 * move by pageStep. Results are also written to a CloudCacheModel together with the last idle
 * scroll position, so lazyLoad can redraw the list after clearData has emptied the adapter. New
 * searches arrive as sticky CloudSearchEvents for tab 0, and TagFollowEvents update the follow
 * flag of a matching row.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.ImportStateEvent;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tag.TagListItem;
import com.dormetec.Dormetec.http.response.tag.TagSearchTagMoreResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudCacheModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.model.CloudSearchTopicModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.view.ICloudSearchTopicView;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.CloudTopicFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.adapter.CloudTopicAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.model.CloudTopicModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudSearchEvent;
import com.dormetec.Dormetec.event.TagFollowEvent;

@ContentView(R.layout.fragment_cloud_search_topic)
public class CloudSearchTopicFragment extends BaseFragment implements ICloudSearchTopicView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    private CloudTopicAdapter adapter;
    private int startNum;
    private int endNum;
    private String keyword = "";

    /**
     * Page size. With 30 the windows are 1 to 30, 31 to 60 and so on; it is stored as a float and
     * cast to int wherever it is used.
     */
    private float pageStep = 30;
    private String tag = getClass().getSimpleName();
    /**
     * Survives clearData, so the list can be rebuilt without a network call when the page is shown
     * again.
     */
    private CloudCacheModel cache = new CloudCacheModel<TagListItem>();
    private boolean hasLoaded = false;


    @Override
    protected void standardLoad() {
        adapter = new CloudTopicAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.color00a0ff);
        adapter.setOnLoadMoreListener(this, rv_list);
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Opens a CloudTopicFragment for the tapped row's tag name. The outer adapter
                // field is used because the callback parameter shadows it.
                CloudTopicFragment cloudTheme = newInstance(itb, CloudTopicFragment.class);
                cloudTheme.setTagName(CloudSearchTopicFragment.this.adapter.getItem(position).getTagName());
                itb.addFragment(cloudTheme);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.bt_follow:
                        followTag(position);
                }
            }
        });
        setScrollListener();
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Marks the row as followed and redraws it before the request is sent, so the button changes
     * at once; the server's answer is not awaited.
     */
    private void followTag(int position) {
        TagListItem item = adapter.getItem(position);
        item.setIsFollow(1);
        adapter.setData(position, item);
        CloudTopicModel.getInstance().followTag(1, item.getTagName());
    }

    /**
     * Resets to the first page window, shows the spinner and blocks load-more until the refreshed
     * list arrives and turns it back on.
     */
    public void search(String keyword) {

        this.keyword = keyword;
        startNum = 1;
        endNum = (int) pageStep;
        adapter.setEnableLoadMore(false);
        mRefreshLayout.setRefreshing(true);
        CloudSearchTopicModel.getInstance().searchTopics(this, getFilterSize(), getFilterSort(), keyword, startNum, endNum, true);
    }


    @Override
    public void returnLoad(boolean hasNet) {

    }

    @Override
    public void onRefresh() {

        // Same reset as search, but without setRefreshing, because a pull gesture already shows
        // the spinner. It reuses the stored keyword.
        startNum = 1;
        endNum = (int) pageStep;
        adapter.setEnableLoadMore(false);

        CloudSearchTopicModel.getInstance().searchTopics(this, getFilterSize(), getFilterSort(), keyword, startNum, endNum, true);
    }


    @Override
    public void onLoadMoreRequested() {

        // Pull-to-refresh is blocked while a page is loading, and onMoreTopicsLoaded or
        // onTopicsLoadFailed turns it back on. Both bounds move by one step, so window 1 to 30
        // becomes 31 to 60.
        mRefreshLayout.setEnabled(false);
        startNum = (int) (startNum + pageStep);
        endNum = (int) (endNum + pageStep);
        CloudSearchTopicModel.getInstance().searchTopics(this, getFilterSize(), getFilterSort(), keyword, startNum, endNum, false);
    }

    /**
     * Sort and size come from the filter saved for import or non-import mode, chosen by the type
     * of the host activity.
     */
    private int getFilterSort() {
        return CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity).getSort();
    }

    private int getFilterSize() {
        return CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity).getSize();
    }


    @Override
    public void onTopicsLoadFailed() {
        // A failure stops both spinners, turns load-more off and marks the last load-more as
        // failed in the adapter.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
        adapter.setEnableLoadMore(false);
        adapter.loadMoreFail();

    }

    @Override
    public void onTopicsRefreshed(TagSearchTagMoreResponse tagMoreResponse) {
        List<TagListItem> list = tagMoreResponse.getTagList();
        adapter.setNewData(list);
        mRefreshLayout.setRefreshing(false);
        LogUtil.e("refreshData  size===========   " + list.size());

        // An empty first page ends paging at once; otherwise load-more is turned back on after
        // search or onRefresh turned it off.
        if (list.size() == 0) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);

        } else {
            adapter.setEnableLoadMore(true);
        }
        hasLoaded = true;
        // The cache gets the same page with the same refresh flag that was passed to searchTopics,
        // true here and false for appended pages.
        cache.updateItems(true, list);
    }

    @Override
    public void onMoreTopicsLoaded(TagSearchTagMoreResponse tagMoreResponse) {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);

        List<TagListItem> list = tagMoreResponse.getTagList();
        adapter.addData(list);

        // An empty page ends paging; otherwise the adapter becomes ready for the next load-more
        // request.
        if (list.size() == 0) {
            adapter.loadMoreEnd();

        } else {
            adapter.loadMoreComplete();
        }

        hasLoaded = true;
        cache.updateItems(false, list);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImportStateEvent event) {
        // An import-state change empties the list only inside a BaseImportActivity, and the cache
        // is left as it is.
        if (getActivity() instanceof BaseImportActivity) {
            clearData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(TagFollowEvent event) {
        // Only the first row whose tag name matches is updated. The sticky event is then removed
        // so it is not replayed.
        List<TagListItem> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            TagListItem item = adapter.getItem(i);
            if (item.getTagName().equals(event.getTagName())) {
                item.setIsFollow(event.getIsFollow());
                adapter.setData(i, item);
                break;
            }
        }
        EventBusUtils.removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(CloudSearchEvent event) {
        // Only tab 0 belongs to this page, and events for other tabs stay sticky for their own
        // pages. The keyword comes from the shared model, where the main search fragment stored it
        // before posting.
        if (event.getTab() == 0) {
            search(CloudSearchTopicModel.getInstance().getKeyword());
            EventBusUtils.removeStickyEvent(event);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // On tablets the rows are rebound so they lay out again for the new configuration.
        if (CommonUtil.isTablet(getContext())) {
            if (CommonUtil.isTablet(getContext())) {
                adapter.notifyDataSetChanged();
            }

        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        clearData();
        super.onDestroyView();
    }

    private void clearData() {
        LogUtils.logDebug(tag, "clearDataForHide ");
        // Empties the adapter and the recycled view pool but leaves the cache, keyword and page
        // window untouched. The adapter is null until standardLoad has run.
        setFirst(true);
        if (adapter != null) {
            adapter.stopAllAnimations();
            adapter.setNewData(new ArrayList());
            rv_list.getRecycledViewPool().clear();
        }
    }

    @Override
    protected void lazyLoad() {
        // Both checks are needed: hasLoaded is false before the first reply, and the cache can be
        // empty after an empty result, in which case a network refresh runs instead.
        if (hasLoaded && cache.hasItems()) {
            loadFromCache();
            return;
        }
        mRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void loadFromCache() {
        List queryItem = this.cache.getItems();
        if (queryItem == null || queryItem.size() == 0) {
            LogUtils.logDebug(this.tag, "no cache ");
            onRefresh();
            return;
        }
        // Copies the cached list so later adapter changes such as addData do not touch the cache's
        // own list. startNum and endNum keep their last values, so load-more continues after the
        // last window fetched.
        List arrayList = new ArrayList(queryItem);
        LogUtils.logDebug(this.tag, "get cache " + arrayList.size());
        this.adapter.setNewData(arrayList);
        // After the spinner stops and load-more is turned on, the list scrolls back to the first
        // visible row saved by the scroll listener.
        this.mRefreshLayout.setRefreshing(false);
        this.adapter.setEnableLoadMore(true);
        ((LinearLayoutManager) this.rv_list.getLayoutManager()).scrollToPositionWithOffset(this.cache.getPosition(), 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtils.logDebug(this.tag, "onHiddenChanged ");
            clearData();
        }
    }


    private void setScrollListener() {
        LogUtils.logDebug(this.tag, "setRecyclerViewScrollListener");
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The first visible row is saved to the cache only when scrolling stops, and
                // loadFromCache later scrolls back to it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    if (linearLayoutManager != null) {
                        int first = linearLayoutManager.findFirstVisibleItemPosition();
                        LogUtils.logDebug(CloudSearchTopicFragment.this.tag, "First " + first);
                        CloudSearchTopicFragment.this.cache.setPosition(first);
                    }
                }
            }
        });
    }
}
