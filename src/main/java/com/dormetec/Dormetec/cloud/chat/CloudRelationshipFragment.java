/*
 * Shows one paged list of either the user's followers or the accounts they follow, chosen by the
 * relationship set before the view loads. standardLoad builds the adapter and sends the first
 * request through CloudHttpModel. Results come back through FansListCallback: onFansLoaded
 * replaces the list and onMoreFans appends to it. Pull-to-refresh and scrolling to the end move
 * the pageIndex/offset pair that loadList sends, and totalCount from the first page decides when
 * paging stops.
 */
package com.dormetec.Dormetec.cloud.chat;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudRelationshipAdapter;
import com.dormetec.Dormetec.enums.CloudRelationshipEnum;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.http.response.cloudV2.GetFansListV2Response;
import com.dormetec.Dormetec.cloud.callback.FansListCallback;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.cloud_follow_layout)
public class CloudRelationshipFragment extends CloudBaseFragment implements FansListCallback, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
	@ViewInject(R.id.cloud_follow_list)
	RecyclerView recyclerView;
	private CloudRelationshipAdapter adapter;
	private CloudRelationshipEnum relationship;
	@ViewInject(R.id.cloud_follow_swipe_layout)
	SwipeRefreshLayout refreshLayout;
	/**
	 * Start of the requested window. It is 1 on first load and after refresh, then
	 * onLoadMoreRequested advances it.
	 */
	private int pageIndex;
	/**
	 * End of the requested window and the count already covered. Paging stops once it reaches
	 * totalCount.
	 */
	private int offset;
	/**
	 * A float, so the remaining/pageSize ratio in onLoadMoreRequested is a real division rather
	 * than an integer one.
	 */
	private float pageSize = 50 ;
	private int totalCount;
	
	public CloudRelationshipFragment() {
		
	}
	
	/**
	 * Picks the server method from the relationship. When relationship is null, no request is
	 * sent.
	 */
	public void loadList(boolean tip) {
		if (relationship == CloudRelationshipEnum.FOLLOWERS) {
			CloudHttpModel.getInstance().loadFansList(this, "GetFansListV2", pageIndex, offset, tip);
		} else if (relationship == CloudRelationshipEnum.FOLLOWIMG) {
			CloudHttpModel.getInstance().loadFansList(this,"GetFollowListV2", pageIndex, offset, tip);
		}
	}

	/**
	 * Must be called before the view loads, because standardLoad hands the value to the adapter
	 * and loadList reads it.
	 */
	public void setRelationship(CloudRelationshipEnum relationship) {
		this.relationship = relationship;
	}

	/**
	 * First-page result: replaces the list, stops the refresh spinner and turns load-more back on
	 * after onRefresh switched it off.
	 */
	@Override
	public  void onFansLoaded(List<GetFansListV2Response.FollowListBean> followsByFilterResponse,int totalCnt) {
		this.totalCount = totalCnt ;
		adapter.setNewData(followsByFilterResponse);
		refreshLayout.setRefreshing(false);
		adapter.setEnableLoadMore(true);
	}

	@Override
	public void onMoreFans(List<GetFansListV2Response.FollowListBean> followsByFilterResponse) {
		adapter.addData(followsByFilterResponse);
		adapter.loadMoreComplete();
		refreshLayout.setEnabled(true);
	}

	@Override
	public void onLoadMoreRequested() {
		// Example with total 120: (120-50)/50 = 1.4 gives 51 and 100. Then (120-100)/50 = 0.4
		// gives pageIndex 101 and offset 121. On the next call, 121 >= 120 ends loading.
		if (offset >= totalCount){
			adapter.loadMoreEnd();
		}else{
			// The test is strict. With exactly 100 in total, (100-50)/50 = 1.0 takes the else
			// branch, which requests from 51 and sets offset to 101, so the next call ends
			// loading.
			if ( (totalCount-offset)/pageSize > 1){
				pageIndex = (int) (pageIndex + pageSize);
				offset = (int) (offset + pageSize);
			}else{
				pageIndex = offset + 1;
				offset = totalCount+1;
			}
			loadList(false);
		}
	}

	/**
	 * Resets the window to the first 50 and keeps load-more off until the fresh first page
	 * arrives.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1 ;
		offset = (int) pageSize;
		adapter.setEnableLoadMore(false);
		loadList(true);
	}

	@Override
	protected void returnLoad(boolean b) {
		itb.setTitleBarVisibility(View.VISIBLE);
		itb.setBottomBarVisibility(View.GONE);
		if (relationship != null && relationship == CloudRelationshipEnum.FOLLOWIMG) {
			itb.setTitle(getString(R.string.cloud_me_no_following_hint_text));
		}else if (relationship != null && relationship == CloudRelationshipEnum.FOLLOWERS) {
			itb.setTitle(getString(R.string.cloud_me_no_follower_hint_text));
		}
	}

	@Override
	protected void lazyLoad() {
		
	}

	/**
	 * Runs once the view exists. It sets up the layout manager, the adapter with the relationship,
	 * the refresh and load-more listeners and a custom footer, then makes the first load with the
	 * spinner already showing.
	 */
	@Override
	protected void standardLoad() {
		pageIndex = 1 ;
		offset = (int) pageSize;
		adapter = new CloudRelationshipAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),  RecyclerView.VERTICAL, false));
		adapter.setRelationship(relationship);
		recyclerView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
		refreshLayout.setRefreshing(true);
		adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
		adapter.setLoadMoreView(new LoadMoreView() {
			@Override
			public int getLayoutId() {
				return R.layout.layout_rv_custom_load_more;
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
		
		// A follow toggle on a row is sent straight to the server by user id, and the list is not
		// reloaded here.
		adapter.setChangeListener(new CloudRelationshipAdapter.FollowChangeListener() {
			@Override
			public void onFollowChanged(boolean isFollowed, GetFansListV2Response.FollowListBean followEntity) {
				CloudHttpModel.getInstance().followExpert(followEntity.getUserId(), isFollowed);
			}

		});
		
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.iv_head:
					case R.id09.luck_record_adapter_text:
						// The user id is posted sticky before the profile fragment is added, so
						// that fragment can still receive it after it subscribes. The outer
						// adapter field is named in full because the listener parameter shadows
						// it.
						EventBusUtils.postSticky(new CodeHolder(CloudRelationshipFragment.this.adapter.getData().get(position).getUserId()));
						BaseFragment fragment = BaseFragment.newInstance(itb, UserProfileFragment.class);
						itb.addFragment(fragment);
						break;
					case R.id.iv_gif:
						ForumDialog.showForumDialog(getChildFragmentManager(), itb, CloudRelationshipFragment.this.adapter.getData().get(position).getPixelAmbName(), CloudRelationshipFragment.this.adapter.getData().get(position).getPixelAmbId());


						break;
				}
			}
		});
		
		loadList(true);
	}
	
}
