/*
 * Pages through user search results in a list with pull-to-refresh and load-more. Requests go
 * through CloudHttpModel.searchUser with this fragment as the SearchUserCallback: a new search or
 * a refresh fills the list through onUsersFound, and load-more appends through onMoreUsers.
 * pageIndex and pageSize bound the requested range. They step by pageStep and are capped by the
 * maxPage total that arrives with the first results. Pull-to-refresh is disabled until the first
 * results arrive and while more results load.
 */
package com.dormetec.Dormetec.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudSearchUserAdapter;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.cloud.callback.SearchUserCallback;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_search_user)
public class SearchUserFragment extends BaseFragment implements SearchUserCallback, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.rcy_search_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.swipe_search_layout)
    SwipeRefreshLayout refreshLayout;
    private CloudSearchUserAdapter adapter;
    /**
     * Despite the name, this holds the last position of the range most recently requested, not a
     * count.
     */
    private int pageSize;
    private int pageIndex;
    /**
     * Range width, kept as a float so the remaining-range division in onLoadMoreRequested is not
     * truncated.
     */
    private float pageStep = 30;
    private String keyword;
    /**
     * Total from the last onUsersFound. Load-more stops once pageSize reaches it.
     */
    private int maxPage;

    /**
     * Starts at the first range, 1 to 30. The last argument is true here
     * and in onRefresh, and false only for load-more.
     */
    public void startSearch(String keyword) {
        this.keyword = keyword;
        pageIndex = 1;
        pageSize = (int) pageStep;
        refreshLayout.setRefreshing(true);
        CloudHttpModel.getInstance().searchUser(this, keyword, pageIndex, pageSize, true);
    }

    @Override
    public void onUsersFound(List<SearchUserResponse.UserListBean> userList, int maxPage) {
        // Replaces the list and stores the total, then re-enables pull-to-refresh and the
        // load-more that onRefresh turned off.
        this.maxPage = maxPage;
        adapter.setNewData(userList);
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onMoreUsers(List<SearchUserResponse.UserListBean> userList) {
        // Appends the results and marks loading complete, so the adapter can ask for the next
        // range.
        adapter.addData(userList);
        adapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    @Override
    protected void lazyLoad() {
        // Tapping a row's user view posts that user's id on the event bus and opens
        // UserProfileFragment. Tapping the GIF view opens the forum dialog with the row's
        // getPixelAmbName and getPixelAmbId values.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id09.tip_dialog_fragment_value:
                        SearchUserResponse.UserListBean bean = SearchUserFragment.this.adapter.getData().get(position);
                        EventBusUtils.post(new CodeHolder(bean.getUserId()));
                        itb.addFragment(newInstance(itb, UserProfileFragment.class));
                        break;
                    case R.id.iv_gif:
                        ForumDialog.showForumDialog(getChildFragmentManager(),
                                itb,
                                SearchUserFragment.this.adapter.getData().get(position).getPixelAmbName(),
                                SearchUserFragment.this.adapter.getData().get(position).getPixelAmbId());
                        break;
                }
            }
        });
    }

    @Override
    protected void returnLoad(boolean own) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is off while a range loads, and onMoreUsers turns it back on.
        refreshLayout.setEnabled(false);
        // Ends at once when the current range already reaches the total. Example: maxPage 25 after
        // the first range of 1 to 30.
        if (pageSize >= maxPage) {
            adapter.loadMoreEnd();
            refreshLayout.setEnabled(true);
        } else {
            // pageIndex and pageSize hold the first and last position of the next range to load
            if ((float) (maxPage - pageSize) / pageStep > 1) {
                pageIndex += pageStep;
                pageSize += pageStep;
            } else {
                pageIndex = pageSize + 1;
                pageSize = maxPage;
            }
            CloudHttpModel.getInstance().searchUser(this, keyword, pageIndex, pageSize, false);
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at the first range with the stored keyword. Load-more stays off until
        // onUsersFound turns it back on.
        pageIndex = 1;
        pageSize = (int) pageStep;
        adapter.setEnableLoadMore(false);
        CloudHttpModel.getInstance().searchUser(this, keyword, pageIndex, pageSize, true);
    }

    @Override
    protected void standardLoad() {
        pageIndex = 1;
        pageSize = (int) pageStep;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CloudSearchUserAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled because no keyword exists yet. onUsersFound enables it.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.search_user_fragment_color_scheme_resources, R.color.search_user_fragment_color_scheme_resources_2, R.color.search_user_fragment_color_scheme_resources_3);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
    }
}
