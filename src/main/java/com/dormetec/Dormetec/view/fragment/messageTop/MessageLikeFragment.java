/*
 * Shows a paged list of "like" notifications and routes taps on each row to the matching detail
 * page. standardLoad clears the like unread counter and builds the list. It then asks
 * MessageTopModel for the first page. The model answers through the IMessageLikeView callbacks
 * onLikesRefreshed, onLikesLoadedMore and onPixelResult. Swipe refresh and load-more share the
 * pageStart/pageEnd window, and each disables the other while its request is in flight. lazyLoad
 * attaches its listeners to the adapter that standardLoad creates, so it depends on standardLoad
 * having run first. The fragment is registered on the event bus from standardLoad until onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.messageTop;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.utils.TranslationManager;

import com.dormetec.Dormetec.event.MessageReadEvent;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.http.response.message.LikeListItem;
import com.dormetec.Dormetec.http.response.message.MessageGetLikeListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.messageTop.adapter.MessageLikeAdapter;
import com.dormetec.Dormetec.view.fragment.messageTop.model.MessageTopModel;
import com.dormetec.Dormetec.view.fragment.messageTop.view.IMessageLikeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudDetailsQuitEvent;

@ContentView(R.layout.fragment_message_top_like)
public class MessageLikeFragment extends BaseFragment implements IMessageLikeView, SwipeRefreshLayout.OnRefreshListener,
		BaseQuickAdapter.RequestLoadMoreListener {
	@ViewInject(R.id.rv_like_list)
	RecyclerView rv_like_list;

	private MessageLikeAdapter likeAdapter;
	/**
	 * First index of the window last requested, paired with pageEnd. The first request covers
	 * 1..50, and each load-more moves both ends by pageSize, so the second page asks for 51..100.
	 */
	private int pageStart;
	private int pageEnd;
	@ViewInject(R.id.sl_refresh_layout)
	SwipeRefreshLayout sl_refresh_layout;
	@ViewInject(R.id.fragment_text_base_title)
	TextView fragment_text_base_title;
	@ViewInject(R.id.fragment_image_base_back)
	ImageView fragment_image_base_back;

	/**
	 * Used both to size the request window and as the end-of-list test: any response with fewer
	 * than 50 items means there are no further pages.
	 */
	private float pageSize=50;
	@Event({ R.id.fragment_image_base_back })
	private void ButtonClick(View v) {
		FragmentUtils.setBackEnabled(false);
	}

	@Override
	protected void lazyLoad() {
		likeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
			@Override
			public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
				// Returning true consumes the long press, so no ordinary click follows it.
				showTranslateDialog(position);
				return true;
			}
		});
		likeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				if (view.getId() == R.id.item_message_easy_head) {
					openUserDetailsAt(likeAdapter.getItem(position).getUserId());
				} else if (view.getId() == R.id.item_message_easy_pixel) {
					LikeListItem likeListItem = likeAdapter.getItem(position);
					// A row with no gallery file id does nothing on tap. The 0 passed as type
					// makes onPixelResult open the works list rather than the comment page.
					if (!TextUtils.isEmpty(likeListItem.getGalleryFileId())) {
						itb.showLoading("");
						MessageTopModel.getInstance().loadGalleryPixel(MessageLikeFragment.this,
								likeListItem.getGalleryId(), likeListItem.getGalleryFileId(),
								likeListItem.getCommentId(), 0);
					}
				}
			}
		});
		likeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				LikeListItem likeListItem = likeAdapter.getItem(position);
				if (likeListItem.getLikeType() == 2) {
					openForumUrl(likeListItem.getForumId(), likeListItem.getCommentId());
				} else {
					if (likeListItem.getLikeType() == 3) {
						WifiChannelClockCommentFragment commentFragment = BaseFragment
								.newInstance(itb, WifiChannelClockCommentFragment.class);
						commentFragment.setClockId(likeListItem.getClockId());
						commentFragment.setMessageId(likeListItem.getCommentId());
						itb.addFragment(commentFragment);
					} else {
						if (!TextUtils.isEmpty(likeListItem.getGalleryFileId())) {
							itb.showLoading("");
							MessageTopModel.getInstance().loadGalleryPixel(MessageLikeFragment.this,
									likeListItem.getGalleryId(), likeListItem.getGalleryFileId(),
									likeListItem.getCommentId(), likeListItem.getLikeType());
						}
					}
				}
			}
		});
	}

	@Override
	public void returnLoad(boolean restore) {
		itb.setTitleBarVisibility(View.GONE);
		itb.setBackVisibility(View.GONE);
		fragment_text_base_title.setText(ResourceUtils.getStringRes(R.string.like));
	}

	@Override
	protected void standardLoad() {
		MessageModel.getInstance().likeUnreadCount = 0;
		EventBusUtils.post(new MessageReadEvent());

		EventBusUtils.registerIfNeeded(this);

		fragment_image_base_back.setVisibility(View.VISIBLE);
		likeAdapter = new MessageLikeAdapter();
		rv_like_list
				.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		rv_like_list.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Leaves a 3dp gap under every row.
				int dis = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3);
				outRect.bottom = dis;
			}
		});

		likeAdapter.setHasStableIds(true);
		likeAdapter.setLoadMoreView(new LoadMoreView() {
			@Override
			public int getLayoutId() {
				return R.layout.list_load_more;
			}

			@Override
			protected int getLoadingViewId() {
				return R.id.load_more_listfresh_progressbar;
			}

			@Override
			protected int getLoadFailViewId() {
				return R.id.load_more_load_fail_view;
			}

			@Override
			protected int getLoadEndViewId() {
				return  R.id.load_more_load_end_view;
			}
		});
		rv_like_list.setAdapter(likeAdapter);
		sl_refresh_layout.setOnRefreshListener(this);
		sl_refresh_layout.setColorSchemeResources(R.color.primary, R.color.refresh_2, R.color.refresh_3);
		// Shows the spinner for the initial request; onLikesRefreshed turns it off.
		sl_refresh_layout.setRefreshing(true);
		likeAdapter.setOnLoadMoreListener(this, rv_like_list);
		likeAdapter.disableLoadMoreIfNotFullPage();
		// Load-more stays off until a refresh response holding a full page turns it on.
		likeAdapter.setEnableLoadMore(false);
		pageStart = 1;
		pageEnd = (int) pageSize;
		MessageTopModel.getInstance().getLikeList(this, pageStart, pageEnd, true);

	}

	/**
	 * 打开用户详情页
	 */
	private void openUserDetailsAt(final int user_id) {
		CloudUserDetailsFragment userDetailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
		SomeOneUserIdEvent event = new SomeOneUserIdEvent(user_id);
		userDetailsFragment.setEvent(event);
		itb.addFragment(userDetailsFragment);
	}

	/**
	 * 长按评论：尚无译文时弹出翻译对话框
	 */
	private void showTranslateDialog(int position) {
		String comment = likeAdapter.getItem(position).getComment();
		System.out.println("showTranslateDialog ==========  "+ comment +"  "+likeAdapter.getItem(position).getCommentType());

		if (!TextUtils.isEmpty(comment)) {
			TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
			if (TextUtils.isEmpty(TranslationManager.getInstance().getTranslation(comment))) {
				dialog.setMsg(getString(R.string.TranslateTipsCopy))
						.setNegativeButton(ResourceUtils.getStringRes(R.string.cancle), null)
						.setPositiveButton(ResourceUtils.getStringRes(R.string.translate), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TranslationManager.getInstance().translate(comment)
										.subscribe(new Consumer<String>() {
											@Override
											public void accept(String result) {
												likeAdapter.notifyItemChanged(position);
											}
										});
							}
						});
				dialog.show();

			}

		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resets the window to 1..50 and asks for a load that replaces the list.
		pageStart = 1;
		pageEnd   = (int) pageSize;
		likeAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
		MessageTopModel.getInstance().getLikeList(this, pageStart, pageEnd, true);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMoreRequested() {
		LogUtil.e("onLoadMoreRequested =======  ");
		// Swipe refresh is off while a page is in flight, so a refresh cannot reset the window
		// mid-load. onLikesLoadedMore turns it back on after success and after failure.
		sl_refresh_layout.setEnabled(false);
		// Moves both ends of the window by 50, for example from 1..50 to 51..100.
		pageStart += pageSize;
		pageEnd += pageSize;
		MessageTopModel.getInstance().getLikeList(this, pageStart, pageEnd, false);
	}

	@Override
	public void onLikesRefreshed(final MessageGetLikeListResponse response) {
		sl_refresh_layout.setRefreshing(false);
		// A null response empties the list. Load-more is then left as it was before the refresh,
		// which onRefresh had disabled.
		if (response==null){
			likeAdapter.setNewData(null);
			return;
		}
		LogUtil.e("refreshData =======  "+response.getLikeList().size());
		// Passes the server's unread count to the adapter along with the new rows.
		likeAdapter.setFadeBeforePosition(response.getUnReadCnt());
		likeAdapter.setNewData(response.getLikeList());
		// A short first page, for example 37 items, ends the list. A full 50 turns load-more on.
		if (response.getLikeList().size() < pageSize) {
			likeAdapter.setEnableLoadMore(false);
			likeAdapter.loadMoreEnd();
		} else {
			likeAdapter.setEnableLoadMore(true);
		}
	}

	@Override
	public void onLikesLoadedMore(final MessageGetLikeListResponse response) {
		if (response == null) {
			// Rolls the window back so a retry asks for the same page: 51..100 returns to 1..50,
			// and the next load-more requests 51..100 again.
			pageStart -= pageSize;
			pageEnd -= pageSize;
			sl_refresh_layout.setEnabled(true);
			likeAdapter.loadMoreFail();
			return;
		}
		likeAdapter.addData(response.getLikeList());
		sl_refresh_layout.setEnabled(true);
		LogUtil.e("loadMoreData =======  "+response.getLikeList().size());

		// Uses the same end test as a refresh: fewer than 50 items marks the end, and a full page
		// leaves load-more ready for the next one.
		if (response.getLikeList().size() < pageSize) {
			likeAdapter.loadMoreEnd();
		} else {
			likeAdapter.loadMoreComplete();
		}
	}

	@Override
	public void onPixelResult(PixelBean pixelBean, int messageId, int type) {
		// Hides loading before the null check, so the spinner also clears when the lookup returns
		// nothing.
		itb.hideLoading();
		if (pixelBean==null){
			return;
		}
		// Type 1 opens the comment page for the gallery with the message id. Every other type,
		// including the 0 sent from the thumbnail tap, opens the works list seeded with this
		// single item.
		if (type == 1) {
			CloudDetailsCommentFragment commentFragment = BaseFragment
					.newInstance(itb, CloudDetailsCommentFragment.class);
			commentFragment.setGalleryId(pixelBean.getGalleryId());
			commentFragment.setMessageId(messageId);
			commentFragment.setWorksUserId(pixelBean.getUserId());
			itb.addFragment(commentFragment);
		} else {
			List cloudList = new ArrayList<>();
			cloudList.add(pixelBean.getCloudResponseInfo());
			CloudWorksDetailsListFragment fragment = BaseFragment.newInstance(itb,
					CloudWorksDetailsListFragment.class);
			fragment.setCachedData(cloudList);
			fragment.setPageOffset(hashCode());
			fragment.setTitle(ResourceUtils.getStringRes(R.string.like));
			itb.addFragment(fragment);
		}
	}
// 论坛打开通知消息
	public void openForumUrl(int forumId,int commentId) {
		// Looks up the forum page by forum id and opens its details with the comment id. Loading
		// is hidden on success and on error.
		itb.showLoading("");
		CloudHttpModel.getInstance().getForumUrl(CloudHttpModel.GetForumUrlType.GetForumUrlTypeForumId, forumId)
				.subscribe(new Consumer<GetForumUrlResponse>() {
					@Override
					public void accept(GetForumUrlResponse response) {
						LogUtil.e("handleGetForumUrl   " + JSON.toJSONString(response));
						FragmentHost host_temp = itb;
						host_temp.addFragment(CloudViewMode.openForumDetailsAt(response, host_temp,commentId));
						itb.hideLoading();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						itb.hideLoading();
					}
				});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerIfNeeded call in standardLoad.
		EventBusUtils.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CloudDetailsQuitEvent event) {
		// Reapplies returnLoad's title-bar setup only when this fragment is the current one again.
		if (FragmentUtils.getCurrentFragment() == this) {
			returnLoad(true);
		}
	}

}
