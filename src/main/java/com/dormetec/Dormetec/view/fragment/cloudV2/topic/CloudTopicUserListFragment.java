/*
 * Shows every user of one tag as a list with pull-to-refresh and load-more. standardLoad sets up
 * the list and adapter, then asks CloudTopicModel for the first page. Results come back through
 * setUsers for a first page or refresh, and through appendUsers for each further page. Pages are
 * fixed windows from pageStart to pageEnd that move forward by pageSize. The tag name, user count
 * and page size are saved and restored so a recreated fragment can repeat its query.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.topic;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter.CloudSearchUserAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.model.CloudTopicModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.view.ICloudTopicUserView;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_topic_user_list)
public class CloudTopicUserListFragment extends BaseFragment implements ICloudTopicUserView
        , SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Bounds of the requested page, e.g. 1 to 30, then 31 to 60 after one load-more with pageSize
     * 30.
     */
    private int pageStart;
    private int pageEnd;
    /**
     * Kept as a float but used as a whole number of items; a page shorter than this marks the end
     * of the data.
     */
    private float pageSize = 30;
    private CloudSearchUserAdapter adapter;
    private int userCount;
    private String tagName = "";

    static CloudSearchUserAdapter getAdapter(CloudTopicUserListFragment cloudTopicUserListFragment){
        return cloudTopicUserListFragment.adapter;
    }


    @ViewInject(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @ViewInject(R.id.mUserList)
    RecyclerView mUserList;

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * Called with a later page; refresh is enabled again here because onLoadMoreRequested disables
     * it while the page loads.
     */
    @Override
    public void appendUsers(List users) {
        LogUtil.e("loadMoreData ============= ");
        adapter.addData(users);
        adapter.loadMoreComplete();
        mRefreshLayout.setEnabled(true);
        // A short page, e.g. 12 users when 30 were asked for, means no more pages, so load-more is
        // ended.
        if (users.size() < pageSize) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void setUsers(List users) {
        // Replaces all rows and stops the refresh spinner; a full first page turns load-more on
        // and a short one keeps it off.
        adapter.setNewData(users);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
        if (users.size() < pageSize) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    protected void lazyLoad() {
        // Uses the adapter that standardLoad creates.
        pageStart = 1;
        pageEnd = (int) pageSize;
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rl_wrapper) {
                    // Reads the row through the accessor because the listener's own adapter
                    // parameter hides the field; the user's id is passed to the details page.
                    SearchUserResponse.UserListBean userListBean = getAdapter(CloudTopicUserListFragment.this).getData().get(position);
                    CloudUserDetailsFragment cloudUserDetailsFragment = BaseFragment.newInstance(CloudTopicUserListFragment.this.itb, CloudUserDetailsFragment.class);
                    cloudUserDetailsFragment.setEvent(new SomeOneUserIdEvent(userListBean.getUserId()));
                    CloudTopicUserListFragment.this.itb.addFragment(cloudUserDetailsFragment);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            userCount = savedInstanceState.getInt("userCnt");
            tagName = savedInstanceState.getString("tagName");
            pageSize = savedInstanceState.getFloat("itemCount");
        }
    }

    @Override
    public void onDestroy() {
        // The adapter exists only once standardLoad has run, so cleanup is skipped before then.
        if (adapter != null) {
            adapter.stopAllAnimations();
            adapter.setNewData(new ArrayList());
            mUserList.getRecycledViewPool().clear();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        LogUtil.e("onLoadMoreRequested ======== ");
        // Pull-to-refresh is off until appendUsers returns, so a refresh cannot reset the window
        // while a page is loading.
        mRefreshLayout.setEnabled(false);
        // Both bounds move forward by one page, e.g. from 1–30 to 31–60.
        pageStart += pageSize;
        pageEnd += pageSize;
        CloudTopicModel.getInstance().loadUserList(this, this.tagName, pageStart, pageEnd, false);
    }

    @Override
    public void onRefresh() {
        // Refresh goes back to the first window and turns load-more off; setUsers turns it back on
        // if the new first page is full.
        pageStart = 1;
        pageEnd = (int) pageSize;
        adapter.setEnableLoadMore(false);
        CloudTopicModel.getInstance().loadUserList(this, tagName, pageStart, pageEnd, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("userCnt", userCount);
        outState.putFloat("itemCount", pageSize);
        outState.putString("tagName", tagName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean isLoaded) {
        // Shows the title bar with the user count whenever the page is shown again.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);

        itb.setTitle(getString(R.string.cloud_topic_user_list_fragment_title)+": "+ CloudViewMode.formatCount(userCount));
    }

    @Override
    protected void standardLoad() {
        pageStart = 1;
        pageEnd = (int) pageSize;

        mUserList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CloudSearchUserAdapter(getActivity());

        mUserList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // A 1dp gap under each row acts as a divider.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1f);
            }
        });

        mUserList.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until the first page reaches setUsers; the spinner below is
        // started by hand for that first load.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_2, R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_3);

        adapter.setOnLoadMoreListener(this, mUserList);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(false);
        mRefreshLayout.setRefreshing(true);
        itb.setTitle(getString(R.string.cloud_topic_user_list_fragment_title)+": "+CloudViewMode.formatCount(userCount));

        // The final true marks a first-page load, answered through setUsers like a refresh.
        CloudTopicModel.getInstance().loadUserList(this, tagName, pageStart, pageEnd, true);
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
