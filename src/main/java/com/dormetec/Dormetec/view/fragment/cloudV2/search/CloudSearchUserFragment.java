/*
 * Searches users by keyword into a paged pull-to-refresh list, shown beside a search-history list
 * and a grid of hot experts. A search starts from a sticky CloudSearchEvent of type 2 or from a
 * history tap. startSearch, onRefresh and onLoadMoreRequested each ask CloudHttpModel for a window
 * of positions held in startPosition and endPosition, and results come back through userCallback
 * to showUserPage or showUsers. A page shorter than itemCount ends load-more. standardLoad builds
 * the adapters and registers for events, and the click handlers set in lazyLoad use those
 * adapters. Tapping a user or a hot expert opens CloudUserDetailsFragment for that id.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotExpertResponse;
import com.dormetec.Dormetec.cloud.callback.SearchUserCallback;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter.CloudHotExpertAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter.CloudSearchHistoryAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter.CloudSearchUserAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.model.CloudSearchTopicModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.view.ICloudSearchUserView;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudRefreshEvent;

import com.dormetec.Dormetec.event.CloudSearchEvent;
import com.dormetec.Dormetec.event.SearchHistoryEvent;

@ContentView(R.layout.layout_cloud_search_user)
public class CloudSearchUserFragment extends BaseFragment implements ICloudSearchUserView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.srl_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @ViewInject(R.id.rv_user_list)
    RecyclerView mUserList;

    @ViewInject(R.id.rv_history_list)
    RecyclerView rv_history_list;

    @ViewInject(R.id.rv_hot_expert_list)
    RecyclerView rv_hot_expert_list;

    private CloudSearchUserAdapter userAdapter;
    private CloudSearchHistoryAdapter historyAdapter;
    private CloudHotExpertAdapter hotExpertAdapter;

    /**
     * One-based bounds of the result window last requested; each request spans itemCount
     * positions, e.g. 1 to 30, then 31 to 60.
     */
    private int startPosition;
    private int endPosition;
    /**
     * Page size, kept as a float and cast to int for endPosition; it is also the threshold below
     * which a returned page counts as the last one, and it is saved and restored with the instance
     * state.
     */
    private float itemCount = 30;
    /**
     * Keyword of the current search, empty when none; startSearch compares against it to skip
     * repeats, and paging and refresh reuse it.
     */
    private String userName = "";
    private String tag = this.getClass().getSimpleName();

    /** Search results: the first page replaces the list, later pages are appended. */
    private final SearchUserCallback userCallback = new SearchUserCallback() {
        @Override
        public void onUsersFound(List<SearchUserResponse.UserListBean> result, int offset) {
            showUserPage(result, offset);
        }

        @Override
        public void onMoreUsers(List<SearchUserResponse.UserListBean> result) {
            showUsers(result);
        }
    };

    /**
     * Appends a load-more page. Refresh was turned off in onLoadMoreRequested and is turned back
     * on here; a page of, say, 12 users is below the 30 of itemCount, so load-more is marked ended
     * and no further page is requested.
     */
    @Override
    public void showUsers(List users) {
        LogUtil.e("loadMoreData ============= ");
        userAdapter.addData(users);
        userAdapter.loadMoreComplete();
        mRefreshLayout.setEnabled(true);
        if (users.size() < itemCount) {
            userAdapter.loadMoreEnd();
        }
    }

    /**
     * Replaces the history list with the records returned by getSearchHistory.
     */
    @Override
    public void onListLoaded(List list) {
        historyAdapter.setNewData(list);
    }

    /**
     * Replaces the hot-expert grid with the expert list of the response.
     */
    @Override
    public void showHotExperts(CloudGetHotExpertResponse response) {
        hotExpertAdapter.setNewData(response.getExpertList());
    }

    /**
     * The int parameter shadows the field of the same name and is not read; the short-page test
     * uses this.itemCount. This also stops the spinner started by startSearch or by
     * pull-to-refresh.
     */
    @Override
    public void showUserPage(List userList, int itemCount) {
        userAdapter.setNewData(userList);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
        // Fewer than itemCount results means nothing lies beyond this page, so load-more is ended
        // and disabled; a full page enables it so onLoadMoreRequested can fetch the next window.
        if (userList.size() < this.itemCount) {

            userAdapter.loadMoreEnd();
            userAdapter.setEnableLoadMore(false);
        } else {

            userAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * Resets the keyword so that searching the same text afterwards is not skipped by the equality
     * check in startSearch, then empties the results and hides the results area.
     */
    public void clearSearch() {
        userName = "";
        userAdapter.setNewData(null);
        mRefreshLayout.setVisibility(View.GONE);

    }

    @Override
    public void returnLoad(boolean isLoad) {

    }

    /**
     * Resets the window to the first page and attaches click handlers; it reads userAdapter,
     * historyAdapter and hotExpertAdapter, which standardLoad and initRecyclerViews create.
     */
    @Override
    protected void lazyLoad() {
        startPosition = 1;
        endPosition = (int) itemCount;
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_wrapper:
                        // The position indexes the adapter's current data, so the tapped row's
                        // user id goes to a new details fragment pushed through itb.
                        SearchUserResponse.UserListBean userListBean = userAdapter.getData().get(position);
                        CloudUserDetailsFragment fragment = newInstance(itb, CloudUserDetailsFragment.class);
                        fragment.setEvent(new SomeOneUserIdEvent(userListBean.getUserId()));
                        itb.addFragment(fragment);
                        break;
                }
            }
        });
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete icon removes the stored record asynchronously and drops the row at
                // once. Any other tap posts the text as a SearchHistoryEvent and runs it as a
                // search, which does nothing if it equals the current keyword.
                if (view.getId() == R.id.cloud_search_history_item_iv_delete) {
                    historyAdapter.getItem(position).async().delete();
                    historyAdapter.remove(position);
                } else {
                    EventBusUtils.post(new SearchHistoryEvent(historyAdapter.getItem(position).getHistory()));
                    startSearch(historyAdapter.getItem(position).getHistory());
                }

            }
        });
        hotExpertAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e("hotExpertAdapter==============  " + position);
                // Opens the details of the tapped hot expert by its expert user id.
                CloudUserDetailsFragment fragment = newInstance(itb, CloudUserDetailsFragment.class);
                fragment.setEvent(new SomeOneUserIdEvent(hotExpertAdapter.getItem(position).getExpertUserId()));
                itb.addFragment(fragment);
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the keyword and page size; these key strings must match the ones written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            userName = savedInstanceState.getString("userName");
            itemCount = savedInstanceState.getFloat("itemConut");
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug(tag, "onDestroy");
        // userAdapter is only set in standardLoad, so this cleanup is skipped when that never ran;
        // otherwise it stops row animations, empties the data and drops pooled views.
        if (userAdapter != null) {
            userAdapter.stopAllAnimations();
            userAdapter.setNewData(new ArrayList<>());
            mUserList.getRecycledViewPool().clear();
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        LogUtil.e("onLoadMoreRequested ======== ");
        // Pull-to-refresh is disabled while a page loads so that a refresh cannot reset the window
        // mid-request; showUsers enables it again.
        mRefreshLayout.setEnabled(false);
        // move the requested range forward by one page
        startPosition += itemCount;
        endPosition += itemCount;
        // Fetches the next window for the same keyword; with itemCount 30, the second request asks
        // for 31 to 60. The last argument is false here and true for first-page requests.
        CloudHttpModel.getInstance().searchUser(userCallback, userName, startPosition, endPosition, false);
    }

    /**
     * Because the event is sticky, one posted before this fragment registers is delivered on
     * registration. Type 2 carries no keyword itself; the keyword is read from the shared
     * CloudSearchTopicModel, an empty one clears the results, and the event is removed so it is
     * not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(CloudSearchEvent event) {
        if (event.getType() == 2) {
            if (TextUtils.isEmpty(CloudSearchTopicModel.getInstance().getKeyword())) {
                clearSearch();
            } else {
                startSearch(CloudSearchTopicModel.getInstance().getKeyword());
            }
            EventBusUtils.removeStickyEvent(event);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first window; load-more is turned off so it cannot fire
        // during the reload, and showUserPage decides whether to turn it back on.
        startPosition = 1;
        endPosition = (int) itemCount;
        userAdapter.setEnableLoadMore(false);
        CloudHttpModel.getInstance().searchUser(userCallback, userName, startPosition, endPosition, true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("userName", userName);
        outState.putFloat("itemConut", itemCount);
        super.onSaveInstanceState(outState);
    }

    public void startSearch(String userName) {
        // A repeated keyword is ignored, so submitting the same text again starts no request;
        // clearSearch resets userName to allow it.
        if (this.userName.equals(userName)) {
            return;
        }
        LogUtil.e("打印 开始搜索========================");
        mRefreshLayout.setVisibility(View.VISIBLE);
        this.userName = userName;
        // SwipeRefreshLayout does not call onRefresh when the spinner is set from code, so the
        // first-page request is made directly below.
        mRefreshLayout.setRefreshing(true);
        startPosition = 1;
        endPosition = (int) itemCount;
        CloudHttpModel.getInstance().searchUser(userCallback, this.userName, startPosition, endPosition, true);
    }

    @Override
    protected void standardLoad() {
        startPosition = 1;
        endPosition = (int) itemCount;
        // 设置列表
        mUserList.setLayoutManager(new LinearLayoutManager(getContext()));
        userAdapter = new CloudSearchUserAdapter(getActivity());
        // Adds a 1 dp gap under each user row.
        mUserList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1);
            }
        });
        mUserList.setAdapter(userAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Refresh and load-more both start disabled. showUserPage turns refresh on, and load-more
        // once a full first page has arrived.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_2, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_3);
        // Binds load-more to mUserList; onLoadMoreRequested is called as the list nears its end,
        // but only while load-more is enabled.
        userAdapter.setOnLoadMoreListener(this, mUserList);
        userAdapter.disableLoadMoreIfNotFullPage();
        userAdapter.setEnableLoadMore(false);
        initRecyclerViews();
        // Registration comes last because the sticky CloudSearchEvent may be delivered during this
        // call and start a search, which needs the adapters and listeners set up above.
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Sets up the history list with a 3 dp gap below each row, and the hot-expert grid of five
     * columns with 10 dp above and 20 dp right of each cell. It then requests both lists, whose
     * results arrive in onListLoaded and showHotExperts.
     */
    private void initRecyclerViews() {

        historyAdapter = new CloudSearchHistoryAdapter();
        rv_history_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_history_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3);
            }
        });
        rv_history_list.setAdapter(historyAdapter);


        rv_hot_expert_list.setLayoutManager(new GridLayoutManager(getContext(), 5));
        hotExpertAdapter = new CloudHotExpertAdapter();
        rv_hot_expert_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = DensityUtil2.dp2px(getContext(), 10);
                outRect.right = DensityUtil2.dp2px(getContext(), 20);
            }
        });
        rv_hot_expert_list.setAdapter(hotExpertAdapter);
        CloudHttpModel.getInstance().getSearchHistory(this);
        CloudHttpModel.getInstance().getHotExperts(this);
    }


    /**
     * Reloads the search history whenever a CloudRefreshEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(CloudRefreshEvent event) {
        CloudHttpModel.getInstance().getSearchHistory(this);
    }


}
