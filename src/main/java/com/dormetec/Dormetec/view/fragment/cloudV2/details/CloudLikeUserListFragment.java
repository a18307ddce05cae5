/*
 * Shows a paged list of users fetched by CloudDetailsModel.loadLikeUserList for targetUserId, with
 * pull-to-refresh and load-more. standardLoad builds the list and requests the first page. The
 * model answers through setUserList for a first page or refresh and through appendUserList for
 * later pages, and returnLoad sets the title. Tapping a row opens that user's details fragment.
 * The page size and the target id survive a saved-state restore.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.model.CloudDetailsModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.view.ICloudLikeUserListView;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter.CloudSearchUserAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_topic_user_list)
public class CloudLikeUserListFragment extends BaseFragment implements ICloudLikeUserListView
        , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.recycleView)
    RecyclerView mUserList;

    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private CloudSearchUserAdapter adapter;
    private int targetUserId;
    /**
     * Rows per page. It is kept as a float, cast where an int is needed, and saved under the key
     * itemCount.
     */
    private float pageSize = 30f;
    /**
     * Pages are 1-based inclusive windows: 1..30 first, then 31..60 with the default size.
     */
    private int pageStart;
    private int pageEnd;

    @Override
    public void appendUserList(List list) {
        LogUtil.e("loadMoreData ============= ");
        // Adds the page, then turns the swipe back on, which onLoadMoreRequested had turned off;
        // an empty page ends load-more for good.
        adapter.addData(list);
        adapter.loadMoreComplete();
        mRefreshLayout.setEnabled(true);
        if (list.size() == 0) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void setUserList(List list) {
        // Replaces all rows and stops the spinner; an empty result turns load-more off and a
        // non-empty one turns it on.
        adapter.setNewData(list);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
        if (list.size() == 0) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void returnLoad(boolean refresh) {
        // Only sets the title; the refresh flag is not used.
        itb.setTitle(getString(R.string.cloud_like_user_list_fragment_message));
    }

    @Override
    protected void lazyLoad() {
        pageStart = 1;
        pageEnd = (int) pageSize;
        // Uses the adapter created in standardLoad, so that method must have run first.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_wrapper:
                        SearchUserResponse.UserListBean userListBean = CloudLikeUserListFragment.this.adapter.getData().get(position);
                        //查看别人信息
                        CloudUserDetailsFragment cloudUserDetailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                        // Passes the tapped row's user id to the details fragment before it is
                        // pushed.
                        cloudUserDetailsFragment.setEvent(new SomeOneUserIdEvent(userListBean.getUserId()));
                        itb.addFragment(cloudUserDetailsFragment);
                        break;
                }
            }
        });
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
                // Leaves a 1 dp gap under each row.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0F);
            }
        });
        mUserList.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        // The swipe gesture stays off until the first page arrives.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources,
                R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_2,
                R.color.wifi_channel_five_lcd_store_fragment_color_scheme_resources_3);
        adapter.setOnLoadMoreListener(this, mUserList);
        // Load-more stays off until setUserList sees a non-empty first page.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(false);
        // Shows the spinner for the first load; setUserList stops it.
        mRefreshLayout.setRefreshing(true);
        CloudDetailsModel.getInstance().loadLikeUserList(this, targetUserId, pageStart, pageEnd, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            //恢复保存的状态
            pageSize = savedInstanceState.getFloat("itemCount");
            // Keeps the current id if the key is absent.
            targetUserId = savedInstanceState.getInt("targetUserId", targetUserId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        LogUtil.e("onLoadMoreRequested ======== ");
        // Swipe refresh is off while a page loads, so a refresh cannot reset the window mid-load;
        // appendUserList turns it back on.
        mRefreshLayout.setEnabled(false);
        // The compound assignment adds the float size and truncates back to int, so 1 and 30
        // become 31 and 60.
        pageStart += pageSize;
        pageEnd += pageSize;
        CloudDetailsModel.getInstance().loadLikeUserList(this, targetUserId, pageStart, pageEnd, false);
    }

    @Override
    public void onRefresh() {
        pageStart = 1;
        pageEnd = (int) pageSize;
        // Load-more is off during the refresh; setUserList turns it back on when the new first
        // page has rows.
        adapter.setEnableLoadMore(false);
        CloudDetailsModel.getInstance().loadLikeUserList(this, targetUserId, pageStart, pageEnd, true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //保存状态 写数据
        outState.putFloat("itemCount", pageSize);
        outState.putInt("targetUserId", targetUserId);
        super.onSaveInstanceState(outState);
    }

    public void setTargetUserId(int targetUserId) {
        // The first request in standardLoad reads this value, so set it before that runs.
        this.targetUserId = targetUserId;
    }
}
