/*
 * Shows a list of users in a full-screen dialog so one can be picked. After xUtils injects the
 * views in onCreateView, initView sets up the list, pull-to-refresh and paging, then sends the
 * first "GetFollowListV2" request through CloudHttpModel. Results return through the
 * ICloudRelationshipView callbacks. showFanList replaces the rows and showFollowList appends a
 * page, and each one stops paging when fewer than pageSize rows arrive. startIndex and endIndex
 * hold the request window: it is reset on refresh and advanced by pageSize on load-more.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details;

import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter.CloudAitFriendsAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudRelationshipView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.dormetec.Dormetec.event.AtFriendEvent;

@ContentView(R.layout.fragment_cloud_aitfriends)
public class CloudAitFriendsFragment extends DialogFragment implements ICloudRelationshipView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.rv_relationship_list)
    RecyclerView rv_relationship_list;
    @ViewInject(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    private CloudAitFriendsAdapter adapter;

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    /**
     * Rows per page. It is kept as a float and cast to int wherever it sizes the index window, so
     * the default of 50 makes the first window 1 to 50.
     */
    private float pageSize = 50;
    /**
     * First index of the window sent with the next request; it starts at 1.
     */
    private int startIndex;
    private int endIndex;

    @Event(value = {R.id.tv_cancle, R.id.rl_complete})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    @Override
    public void showFollowList(List userinfolist) {
        adapter.addData(userinfolist);
        if (userinfolist.size() < pageSize) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.loadMoreComplete();
        }
    }


    @Override
    public void showFanList(List fansinfolist) {
        adapter.setNewData(fansinfolist);
        mRefreshLayout.setRefreshing(false);
        LogUtil.e("refreshData  =========  " + fansinfolist.size() + "   ");
        if (fansinfolist.size() < pageSize) {
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd();
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * Uses the injected views, so it must run after injection; onCreateView calls it.
     */
    protected void initView() {
        LogUtil.e("CloudAitFriendsFragment ============  initView ");
        startIndex = 1;
        endIndex = (int) pageSize;
        tv_title.setText(getString(R.string.cloud_atme_follow));
        adapter = new CloudAitFriendsAdapter();
        rv_relationship_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv_relationship_list.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.cloud_refresh_color1, R.color.cloud_refresh_color2, R.color.cloud_refresh_color3);
        // Shows the spinner before the first request; showFanList clears it.
        mRefreshLayout.setRefreshing(true);
        adapter.setOnLoadMoreListener(this, rv_relationship_list);
        adapter.disableLoadMoreIfNotFullPage();
        // Footer for the loading, failed and end states; each id must exist in
        // base_list_load_more.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.base_list_load_more;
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
        // Marks the tapped user as selected and writes it back so its row redraws. It then posts
        // the nickname and user id as an AtFriendEvent and closes the dialog.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SearchUserResponse.UserListBean data = getAdapter().getItem(position);
            data.setSelect(true);
            getAdapter().setData(position, data);
            EventBusUtils.post(new AtFriendEvent(data.getNickName(), data.getUserId()));
            dismiss();
        });
        requestFollowList(true);
    }

    /**
     * Requests the current startIndex to endIndex window, with this fragment receiving the result.
     * isRefresh is true from initView and onRefresh and false from load-more.
     */
    public void requestFollowList(boolean isRefresh) {
        CloudHttpModel.getInstance().loadFansList(CloudAitFriendsFragment.this, "GetFollowListV2", startIndex, endIndex, isRefresh);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the page size written by onSaveInstanceState; both places must use the same
            // key.
            pageSize = savedInstanceState.getFloat("itemConut");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        if (null != view) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;

    }

    private CloudAitFriendsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
        // Resets the window to the first page and turns load-more off, so a scroll cannot ask for
        // the next page while the refresh is running.
        startIndex = 1;
        endIndex = (int) pageSize;
        getAdapter().setEnableLoadMore(false);
        requestFollowList(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Slides the window forward by one page: 1 to 50 becomes 51 to 100 with the default size.
        startIndex = (int) (startIndex + pageSize);
        endIndex = (int) (endIndex + pageSize);
        requestFollowList(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putFloat("itemConut", pageSize);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // The dialog and its window exist by onStart, so here the background is set to a dark
        // colour and both dimensions are stretched to fill the screen.
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#232629")));
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes((WindowManager.LayoutParams) params);
    }
}
