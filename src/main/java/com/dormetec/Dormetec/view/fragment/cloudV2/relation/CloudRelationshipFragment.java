/*
 * Shows a paged list of either followers or followed users, chosen by relationshipType, in a
 * RecyclerView with pull-to-refresh and load-more. standardLoad builds the adapter and sets the
 * first page window. lazyLoad and onRefresh request that page, and onLoadMoreRequested moves the
 * window by itemCount before requesting the next one. Results come back through
 * ICloudRelationshipView: showFanList replaces the rows and stops the refresh spinner,
 * showFollowList appends them, and both turn load-more off once a page comes back shorter than
 * itemCount.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.relation;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.CloudRelationshipEnum;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudRelationshipView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_relationship_v2)
public class CloudRelationshipFragment extends CloudBaseFragment implements ICloudRelationshipView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private CloudRelationshipEnum relationshipType;
    private CloudRelationshipAdapter adapter;
    /**
     * Page size, kept as a float but used as an int bound, so 50 gives windows 1–50, 51–100 and so
     * on.
     */
    private float itemCount = 50;
    /**
     * The current page window starts at 1, and both indices stay 0 until standardLoad or onRefresh
     * sets them.
     */
    private int startIndex;
    private int endIndex;
    private String TAG = getClass().getSimpleName();
    @ViewInject(R.id.cloud_recycler_friend_list)
    RecyclerView rv_relationship_list;
    @ViewInject(R.id.cloud_swipe_refrsh_layout_friend)
    SwipeRefreshLayout mRefreshLayout;

    public void loadDataList(boolean isRefresh) {
        LogUtil.e("getDataList =============        "+relationshipType +"  " +startIndex+"   "+endIndex);
        // Any other type, null included, sends no request at all.
        if (relationshipType == CloudRelationshipEnum.FOLLOWERS) {
            CloudHttpModel.getInstance().loadFansList(this, "GetFansListV2", startIndex, endIndex, isRefresh);
        } else if (relationshipType == CloudRelationshipEnum.FOLLOWIMG) {
            CloudHttpModel.getInstance().loadFansList(this, "GetFollowListV2", startIndex, endIndex, isRefresh);
        }
    }

    public void setRelationshipType(CloudRelationshipEnum type) {
        this.relationshipType = type;

    }

    @Override
    protected void lazyLoad() {
        // Requests with isRefresh true, using the window that standardLoad set.
        loadDataList(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the type and page size survive recreation. The window is rebuilt in standardLoad,
        // so a restored screen starts again at page one. The key strings must match the ones read
        // in onCreate.
        outState.putSerializable("mTypeEnum", relationshipType);
        outState.putFloat("itemConut", itemCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
             relationshipType=(CloudRelationshipEnum) savedInstanceState.getSerializable("mTypeEnum") ;
             itemCount=savedInstanceState.getFloat("itemConut") ;
        }

    }


    @Override
    public void showFanList(List list) {
        adapter.setNewData(list);
        mRefreshLayout.setRefreshing(false);
        LogUtil.e("newslist  ========="+"  " +list.size());
        // A short page means there is no more data. For example, 37 rows against a size of 50
        // turns load-more off and shows the end footer, while a full 50 leaves it on.
        if (list.size() <itemCount){
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd();
        }else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showFollowList(List list) {
        adapter.addData(list);
        if (list.size() <itemCount){
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd();
        }else {
            // A full page only finishes the current load-more, so the next scroll to the bottom
            // asks for another page.
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the window to page one and blocks load-more while refreshing, so a scroll cannot
        // request a later page while the list is being replaced.
        startIndex = 1;
        endIndex = (int) itemCount;
        adapter.setEnableLoadMore(false);
        loadDataList(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves the window by one page, e.g. 1–50 to 51–100; the compound assignment narrows the
        // float sum back to int.
        startIndex += itemCount;
        endIndex += itemCount;
        loadDataList(false);
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug(TAG, "onDestroy");

        // Releases avatars, empties the list and drops recycled holders. This is skipped when
        // standardLoad never built the adapter.
        if(adapter != null) {
            adapter.stopAllAnimations();
            // Also clear the data
            adapter.setNewData(new ArrayList<SearchUserResponse.UserListBean>());
            // Clear RecyclerView cache
            rv_relationship_list.getRecycledViewPool().clear();
        }
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean isViewPager) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        if (relationshipType != null ) {
            if (relationshipType == CloudRelationshipEnum.FOLLOWIMG) {
                itb.setTitle(getString(R.string.cloud_following));
            } else if (relationshipType == CloudRelationshipEnum.FOLLOWERS) {
                itb.setTitle(getString(R.string.cloud_Followers));
            }
        }

        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        startIndex = 1;
        endIndex = (int) itemCount;
        adapter = new CloudRelationshipAdapter();
        rv_relationship_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter.setRelationshipType(relationshipType);
        rv_relationship_list.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(
                R.color.desin_title_color,
                R.color.colorNumber,
                R.color.edittext_focus);
        // The spinner stays on until showFanList delivers a page.
        mRefreshLayout.setRefreshing(true);
        adapter.setOnLoadMoreListener(this, rv_relationship_list);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.cloud_layout_friend_footview;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.cloud_follow_footview_loading;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.cloud_follow_footview_load_failed_text;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.cloud_follow_footview_load_all_text;

            }
        });
        adapter.setChangeListener(new CloudRelationshipAdapter.OnCheckedListener() {
            @Override
            public void onChecked(boolean isFollow, SearchUserResponse.UserListBean item) {
                // The adapter has already written the new state into the item; here it goes to the
                // server as a follow or unfollow of that user.
                CloudHttpModel.getInstance().followExpert(item.getUserId(), isFollow);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the name and avatar open user details. The position indexes this fragment's
                // adapter data to get the user id passed on in a SomeOneUserIdEvent.
                switch (view.getId()) {
                    case R.id.cloud_label_rowname:
                    case R.id.cloud_icon_roundbg_rowfriendicon:
                        CloudUserDetailsFragment userDetailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                        userDetailsFragment.setEvent(new SomeOneUserIdEvent(CloudRelationshipFragment.this.adapter.getData().get(position).getUserId()));
                        itb.addFragment(userDetailsFragment);
                        break;
                }

            }
        });

    }
}
