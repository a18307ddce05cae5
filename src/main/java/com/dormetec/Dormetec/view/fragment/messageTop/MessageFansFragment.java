/*
 * Shows a paged list of user rows, each with a relation value and a follow button, loaded through
 * MessageTopModel in windows of 50. standardLoad zeroes the unread counter, builds the adapter and
 * requests rows 1–50 with load-more off. lazyLoad, which needs that adapter, wires the row taps.
 * onFansRefreshed and onFansLoadedMore use the returned row count to decide whether paging
 * continues. A row tap opens the user's profile, and the relation button follows the user when the
 * relation is not 3.
 */
package com.dormetec.Dormetec.view.fragment.messageTop;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.event.MessageReadEvent;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.response.message.LikeListItem;
import com.dormetec.Dormetec.http.response.message.MessageGetFansListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.messageTop.adapter.MessageFansAdapter;
import com.dormetec.Dormetec.view.fragment.messageTop.model.MessageTopModel;
import com.dormetec.Dormetec.view.fragment.messageTop.view.IMessageFansView;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_message_fans)
public class MessageFansFragment extends BaseFragment implements IMessageFansView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
  @ViewInject(R.id.fragment_image_base_back)
  ImageView fragment_image_base_back;
  @ViewInject(R.id.fragment_text_base_title)
  TextView fragment_text_base_title;
  @ViewInject(R.id.sl_refresh_layout)
  SwipeRefreshLayout sl_refresh_layout;
  @ViewInject(R.id.rv_fans_list)
  RecyclerView rv_fans_list;
  private MessageFansAdapter adapter;
  /**
   * Window bounds, 1–50 after a refresh, moved by pageSize on each load-more.
   */
  private int pageStart;
  private int pageEnd;
  /**
   * Rows per page. Any response with fewer rows ends paging.
   */
  private float pageSize = 50;

  /**
   * Flips the row's relation between 3 and 1, sends followExpert with the matching flag, and
   * redraws the row without waiting for the request. The only shown caller skips relation 3, so
   * from there this always sets 3 and follows.
   */
  private void toggleFollow(int position) {
    LikeListItem item = adapter.getItem(position);
    LogUtil.e("handleFollow =============   " + item.getGalleryId());
    // changeFollowStatus
    if (item.getRelation() == 3) {
      item.setRelation(1);
      CloudHttpModel
          .getInstance()
          .followExpert(item.getUserId(), false);
    } else {
      item.setRelation(3);
      CloudHttpModel
          .getInstance()
          .followExpert(item.getUserId(), true);
    }
    adapter.setData(position, item);
  }

  @Event(R.id.fragment_image_base_back)
  private void ButtonClick(View view) {
    FragmentUtils.setBackEnabled(false);
  }

  /**
   * Opens a user's profile page, passing the id wrapped in a SomeOneUserIdEvent.
   */
  private void openUserDetails(int someOneUserId) {
    CloudUserDetailsFragment cloudUserDetailsFragment = newInstance(itb, CloudUserDetailsFragment.class);
    cloudUserDetailsFragment.setEvent(new SomeOneUserIdEvent(someOneUserId));
    itb.addFragment(cloudUserDetailsFragment);
  }

  /**
   * Replaces the list with the first page, and a null response empties it. The adapter gets the
   * unread count as a position. Fewer than 50 rows, for example 12, turns load-more off and marks
   * the end. Exactly 50 rows turns load-more on.
   */
  @Override
  public void onFansRefreshed(MessageGetFansListResponse messageGetCommentListResponse) {
    sl_refresh_layout.setRefreshing(false);
    if (messageGetCommentListResponse == null) {
      adapter.setNewData(null);
      return;
    }
    int unReadCnt = messageGetCommentListResponse.getUnReadCnt();
    adapter.setUnReadPosition(unReadCnt);
    adapter.setNewData(messageGetCommentListResponse.getLikeList());
    float size = messageGetCommentListResponse.getLikeList().size();
    if (size < pageSize) {
      adapter.setEnableLoadMore(false);
      adapter.loadMoreEnd();
      return;
    }
    adapter.setEnableLoadMore(true);

  }

  /**
   * Appends one page and re-enables pull-to-refresh on every path. A short page such as 7 rows for
   * the window 51–100 marks the end. A full page completes, so scrolling asks for 101–150.
   */
  @Override
  public void onFansLoadedMore(MessageGetFansListResponse messageGetCommentListResponse) {
    // A null load-more response keeps the loaded rows, steps the window back so a retry asks for
    // the same page, and shows the fail footer.
    if (messageGetCommentListResponse == null) {
      pageStart = (int) (pageStart - pageSize);
      pageEnd = (int) (pageEnd - pageSize);
      sl_refresh_layout.setEnabled(true);
      adapter.loadMoreFail();
      return;
    }
    adapter.addData(messageGetCommentListResponse.getLikeList());
    sl_refresh_layout.setEnabled(true);
    float size = messageGetCommentListResponse.getLikeList().size();
    if (size < pageSize) {
      sl_refresh_layout.setEnabled(true);
      adapter.loadMoreEnd();
      return;
    }
    adapter.loadMoreComplete();
  }

  /**
   * Depends on the adapter created in standardLoad.
   */
  @Override
  protected void lazyLoad() {
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LikeListItem item = MessageFansFragment.this.adapter.getItem(position);

        // The button only acts when the relation is not 3, so an already-followed row ignores the
        // tap.
        if (view.getId() == R.id.tv_item_relation && item.getRelation() != 3) {
          toggleFollow(position);

        }
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openUserDetails(MessageFansFragment.this.adapter.getItem(position).getUserId());
      }
    });
    // The footer layout whose loading, end and fail views the load-more calls switch between.
    adapter.setLoadMoreView(new LoadMoreView() {
      @Override
      public int getLayoutId() {
        return R.layout.layout_footer;
      }

      @Override
      protected int getLoadingViewId() {
        return R.id.ll_loading;
      }

      @Override
      protected int getLoadEndViewId() {
        return R.id.ll_end;
      }

      @Override
      protected int getLoadFailViewId() {
        return R.id.ll_fail;
      }
    });
  }

  /**
   * Moves the window forward one page and blocks pull-to-refresh until onFansLoadedMore answers,
   * so a pull cannot reset the window mid-request.
   */
  @Override
  public void onLoadMoreRequested() {
    sl_refresh_layout.setEnabled(false);
    pageStart = (int) (pageStart + pageSize);
    pageEnd = (int) (pageEnd + pageSize);
    MessageTopModel.getInstance().getFansList(this, pageStart, pageEnd, false);
  }

  /**
   * Restarts at rows 1–50 with load-more off until onFansRefreshed sees a full page.
   */
  @Override
  public void onRefresh() {
    pageStart = 1;
    pageEnd = (int) pageSize;
    adapter.setEnableLoadMore(false);
    MessageTopModel.getInstance().getFansList(this, pageStart, pageEnd, true);
  }

  /**
   * Hides the host's title and bottom bars and sets this screen's own title.
   */
  @Override
  public void returnLoad(boolean isPrivate) {
    itb.setTitleBarVisibility(View.GONE);
    itb.setBottomBarVisibility(View.GONE);
    fragment_text_base_title.setText(ResourceUtils.getStringRes(R.string.PushSettings_Fan));
  }

  @Override
  protected void standardLoad() {

    // Zeroes the unread counter before posting MessageReadEvent, so listeners that read it see
    // zero.
    MessageModel.getInstance().fansUnreadCount = 0;
    EventBusUtils.post(new MessageReadEvent());
    fragment_image_base_back.setVisibility(View.VISIBLE);
    adapter = new MessageFansAdapter();
    rv_fans_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    rv_fans_list.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0F);


      }
    });
    adapter.setHasStableIds(true);
    rv_fans_list.setAdapter(adapter);
    sl_refresh_layout.setOnRefreshListener(this);
    sl_refresh_layout.setColorSchemeResources(R.color.bg_color_red,
        R.color.bg_color_blue,
        R.color.bg_color_gray);
    sl_refresh_layout.setRefreshing(true);
    adapter.setOnLoadMoreListener(this, rv_fans_list);
    adapter.disableLoadMoreIfNotFullPage();
    // Keeps load-more off until the first full page arrives.
    adapter.setEnableLoadMore(false);
    pageStart = 1;
    pageEnd = (int) pageSize;
    MessageTopModel.getInstance().getFansList(this, pageStart, pageEnd, true);
  }
}
