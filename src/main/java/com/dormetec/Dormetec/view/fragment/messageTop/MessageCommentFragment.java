/*
 * Shows a paged list of comment notifications, fetched through MessageTopModel in windows of 50
 * rows, with pull-to-refresh and adapter load-more. standardLoad clears the comment unread
 * counter, registers for events, builds the adapter and requests rows 1–50. lazyLoad then wires
 * the row and footer handlers. It needs standardLoad to have run first, because only standardLoad
 * creates the adapter. The model answers through onCommentsRefreshed or onCommentsLoadedMore, and
 * each decides from the returned row count whether more pages remain. Row taps route by comment
 * type to a forum thread, a channel clock comment page, or a gallery lookup whose result arrives
 * in onPixelResult.
 */
package com.dormetec.Dormetec.view.fragment.messageTop;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.request.cloudV2.ReportCommentV2Request;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.http.response.message.LikeListItem;
import com.dormetec.Dormetec.http.response.message.MessageGetCommentListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsInputBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.messageTop.adapter.MessageCommentAdapter;
import com.dormetec.Dormetec.view.fragment.messageTop.model.MessageTopModel;
import com.dormetec.Dormetec.view.fragment.messageTop.view.IMessageCommentView;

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

@ContentView(R.layout.fragment_message_comment)
public class MessageCommentFragment extends BaseFragment implements IMessageCommentView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
  @ViewInject(R.id.fragment_image_base_back)
  ImageView fragment_image_base_back;
  @ViewInject(R.id.fragment_text_base_title)
  TextView fragment_text_base_title;
  @ViewInject(R.id.sl_refresh_layout)
  SwipeRefreshLayout sl_refresh_layout;
  @ViewInject(R.id.rv_comment_list)
  RecyclerView rv_comment_list;
  private MessageCommentAdapter adapter;
  /**
   * First position of the window last requested: 1 after a refresh, 51 after one load-more.
   */
  private int pageStart;
  /**
   * Last position of that window: 50 after a refresh, 100 after one load-more.
   */
  private int pageEnd;
  /**
   * Rows per page. Every bound update casts the result back to int, and any response with fewer
   * rows than this ends paging.
   */
  private float pageSize = 50;


  @Event(R.id.fragment_image_base_back)
  private void ButtonClick(View view) {
    FragmentUtils.setBackEnabled(false);
  }

  /**
   * Callback for MessageTopModel.loadGalleryPixel. It first hides the loading spinner that the
   * caller showed before the request, so a null result leaves the screen unchanged but not stuck
   * loading.
   */
  @Override
  public void onPixelResult(PixelBean pixelBean, int messageId, int type) {
    itb.hideLoading();
    if (pixelBean == null) return;


    // type 5 opens the work itself instead of its comment page
    if (type == 5) {
      // A one-item list, so the details list opens on just this work.
      List datas = new ArrayList<>();
      datas.add(pixelBean.getCloudResponseInfo());
      CloudWorksDetailsListFragment cloudWorksDetailsListFragment = newInstance(itb, CloudWorksDetailsListFragment.class);
      cloudWorksDetailsListFragment.setCachedData(datas);
      cloudWorksDetailsListFragment.setPageOffset(hashCode());
      cloudWorksDetailsListFragment.setTitle(ResourceUtils.getStringRes(R.string.works_details));
      itb.addFragment(cloudWorksDetailsListFragment);
      return;
    }
    // Any type other than 5 opens the comment page for the gallery, passing the gallery owner's
    // user id along with messageId.
    CloudDetailsCommentFragment cloudDetailsFragment = newInstance(itb, CloudDetailsCommentFragment.class);
    cloudDetailsFragment.setGalleryId(pixelBean.getGalleryId());
    cloudDetailsFragment.setMessageId(messageId);
    cloudDetailsFragment.setWorksUserId(pixelBean.getUserId());
    itb.addFragment(cloudDetailsFragment);
  }

  /**
   * Resolves the forum URL for forum id parent, then opens the forum details positioned at reply.
   * The raw Consumer objects receive Object, so each accept casts to the expected type. The
   * spinner shown here is hidden on both the success path and the error path.
   */
  public void openForumComment(int parent, int reply) {
    itb.showLoading("");
    CloudHttpModel
        .getInstance()
        .getForumUrl(CloudHttpModel.GetForumUrlType.GetForumUrlTypeForumId, parent)
        .subscribe(new Consumer() {
          public void onForumUrl(GetForumUrlResponse result) {
            itb.addFragment(CloudViewMode.openForumDetailsAt(result, itb, reply));
            itb.hideLoading();
          }

          @Override
          public void accept(Object o) {
            onForumUrl((GetForumUrlResponse) o);
          }
        }, new Consumer() {
          // A failed lookup only hides the spinner; nothing is opened.
          public void onError(Throwable result) {
            itb.hideLoading();
          }

          @Override
          public void accept(Object o) {
            onError((Throwable) o);
          }
        });
  }

  /**
   * Replaces the whole list with the first page. A null response empties the list and leaves
   * load-more as onRefresh set it, which is off.
   */
  @Override
  public void onCommentsRefreshed(MessageGetCommentListResponse messageGetCommentListResponse) {
    sl_refresh_layout.setRefreshing(false);
    if (messageGetCommentListResponse == null) {
      adapter.setNewData(null);
      return;
    }
    int unReadCnt = messageGetCommentListResponse.getUnReadCnt();
    // The adapter receives the unread count as a position.
    adapter.setUnReadPosition(unReadCnt);
    adapter.setNewData(messageGetCommentListResponse.getLikeList());
    // Fewer than 50 rows means there is no next page. For example, 30 rows marks the footer as
    // ended and turns load-more off. Exactly 50 rows turns load-more on, so scrolling to the end
    // asks for rows 51–100.
    float size = messageGetCommentListResponse.getLikeList().size();
    if (size < pageSize) {
      sl_refresh_layout.setEnabled(true);
      adapter.loadMoreEnd();
      adapter.setEnableLoadMore(false);
      return;
    }
    adapter.setEnableLoadMore(true);
  }

  /**
   * Appends one page. Every path re-enables the pull-to-refresh that onLoadMoreRequested turned
   * off.
   */
  @Override
  public void onCommentsLoadedMore(MessageGetCommentListResponse messageGetCommentListResponse) {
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
    // A short page, for example 20 rows for the window 51–100, marks the end. A full page
    // completes the load, so the next scroll to the bottom calls onLoadMoreRequested again.
    float size = messageGetCommentListResponse.getLikeList().size();
    if (size < pageSize) {
      sl_refresh_layout.setEnabled(true);
      adapter.loadMoreEnd();
      return;
    }
    adapter.loadMoreComplete();
  }

  /**
   * Opens a report input dialog for one row. It copies the row's gallery, comment, forum, user and
   * clock ids into the request and passes -1 as both page bounds.
   */
  private void showReportInputDialog(LikeListItem item) {
    CloudDetailsInputBoxDialog inputCommentDialog = new CloudDetailsInputBoxDialog();
    ReportCommentV2Request request = new ReportCommentV2Request();
    request.setGalleryId(item.getGalleryId());
    request.setCommentId(item.getCommentId());
    request.setForumId(item.getForumId());
    request.setAckUserId(item.getUserId());
    request.setClockId(item.getClockId());
    inputCommentDialog.setReportRequest(request);
    inputCommentDialog.setPageStart(-1);
    inputCommentDialog.setPageEnd(-1);
    inputCommentDialog.setHintNickname(item.getNickName());
    // Picks the report endpoint: type 6 goes to the channel clock route. Other types use the forum
    // route when forumId is non-zero, otherwise the V2 route.
    if (item.getCommentType() == 6) {
      inputCommentDialog.setReportType("Channel/ReportClockComment");
    } else {
      inputCommentDialog.setReportType(item.getForumId() != 0 ? "Forum/ReportComment" : "ReportCommentV2");
    }
    // The dialog's refresh flag is set only for rows whose ackUserId is non-zero.
    inputCommentDialog.setRefresh(item.getAckUserId() != 0);
    inputCommentDialog.show(getChildFragmentManager(), "");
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
   * Runs on a long press of a row child. Rows with empty text and type 5 rows are skipped. If a
   * translation is already cached, nothing is shown. Otherwise a confirm dialog starts the
   * translation, and on success only that row is redrawn. The translated string itself is not used
   * here.
   */
  private void translateComment(int position) {
    String comment = adapter.getItem(position).getComment();
    System.out.println("showTranslateDialog ==========  " + comment + "  " + adapter.getItem(position).getCommentType());

    if (TextUtils.isEmpty(comment) || adapter.getItem(position).getCommentType() == 5) return;
    TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
    // only offer a translation when none is cached yet
    if (TextUtils.isEmpty(TranslationManager.getInstance().getTranslation(comment))) {
      dialog
          .setMsg(getString(R.string.translate_to)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null)
          .setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              TranslationManager
                  .getInstance()
                  .translate(comment)
                  .subscribe(new Consumer() {
                    public void onTranslated(String t) {
                      adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void accept(Object o) {
                      onTranslated((String) o);
                    }
                  });
            }
          });

      dialog.show();
    }
  }

  /**
   * Routes a row to its target by comment type. Types 3 and 4 open the forum thread at the
   * comment, and type 6 opens the channel clock comment page. Any other type starts a gallery
   * lookup, but only when galleryFileId is non-empty, otherwise nothing happens. The spinner shown
   * before the lookup is hidden in onPixelResult.
   */
  private void openComment(LikeListItem item) {
    LogUtil.e("item.getLikeType()  " + item.getLikeType());

    if (item.getCommentType() == 3 || item.getCommentType() == 4) {
      openForumComment(item.getForumId(), item.getCommentId());
    } else if (item.getCommentType() == 6) {
      WifiChannelClockCommentFragment channelClockCommentFragment = BaseFragment.newInstance(itb, WifiChannelClockCommentFragment.class);
      channelClockCommentFragment.setClockId(item.getClockId());
      channelClockCommentFragment.setMessageId(item.getCommentId());
      itb.addFragment(channelClockCommentFragment);
    } else if (!TextUtils.isEmpty(item.getGalleryFileId())) {
      itb.showLoading("");
      MessageTopModel.getInstance().loadGalleryPixel(this, item.getGalleryId(), item.getGalleryFileId(), item.getCommentId(), item.getCommentType());
    }
  }

  @Override
  protected void lazyLoad() {
    fragment_image_base_back.setVisibility(View.VISIBLE);
    adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
      @Override
      public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        translateComment(position);
        return true;
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Child clicks route by view id: the avatar opens the profile and the action text opens
        // the report dialog. The gallery thumbnail looks up the work with type 5 so onPixelResult
        // opens the work itself. The comment text behaves like a row tap.
        if (view.getId() == R.id.siv_head) {
          openUserDetails(MessageCommentFragment.this.adapter.getItem(position).getUserId());
        } else if (view.getId() == R.id.tv_item_action) {
          showReportInputDialog(MessageCommentFragment.this.adapter.getItem(position));
        } else if (view.getId() == R.id.siv_gallery) {
          LikeListItem item = MessageCommentFragment.this.adapter.getItem(position);
          if (!TextUtils.isEmpty(item.getGalleryFileId())) {
            itb.showLoading("");
            MessageTopModel.getInstance().loadGalleryPixel(MessageCommentFragment.this, item.getGalleryId(), item.getGalleryFileId(), item.getCommentId(), 5);
          }

        } else if (view.getId() == R.id.tv_item_comment) {
          openComment(MessageCommentFragment.this.adapter.getItem(position));
        }
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LikeListItem item = MessageCommentFragment.this.adapter.getItem(position);
        openComment(item);
      }
    });
    // The footer layout holds the loading, end and fail views. loadMoreComplete, loadMoreEnd and
    // loadMoreFail switch between them.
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
   * Balances the registerIfNeeded call in standardLoad, which is required for the
   * CloudDetailsQuitEvent subscription.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  /**
   * Advances the window by one page, for example from 1–50 to 51–100. Pull-to-refresh is disabled
   * while the page loads, so a pull cannot reset the window to 1 mid-request. onCommentsLoadedMore
   * turns it back on.
   */
  @Override
  public void onLoadMoreRequested() {
    sl_refresh_layout.setEnabled(false);
    pageStart = (int) (pageStart + pageSize);
    pageEnd = (int) (pageEnd + pageSize);
    MessageTopModel.getInstance().getCommentList(this, pageStart, pageEnd, false);
  }

  /**
   * When a details page closes and this fragment is on top again, returnLoad re-applies the hidden
   * app bars and this screen's title.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(CloudDetailsQuitEvent event) {
    LogUtil.e("CloudDetailsQuitEvent =======   " + FragmentUtils.getTopFragment());
    if (FragmentUtils.getTopFragment() == this)
      returnLoad(true);

  }

  /**
   * Restarts at rows 1–50 and keeps load-more off until onCommentsRefreshed sees a full page.
   */
  @Override
  public void onRefresh() {
    pageStart = 1;
    pageEnd = (int) pageSize;
    adapter.setEnableLoadMore(false);
    MessageTopModel.getInstance().getCommentList(this, pageStart, pageEnd, true);
  }

  /**
   * Hides the host's title and bottom bars and uses this fragment's own title view instead.
   */
  @Override
  public void returnLoad(boolean isPrivate) {
    itb.setTitleBarVisibility(View.GONE);
    itb.setBottomBarVisibility(View.GONE);
    fragment_text_base_title.setText(ResourceUtils.getStringRes(R.string.channel_clock_medal_title_discription));
  }

  @Override
  protected void standardLoad() {
    // Zeroes the comment unread counter before posting MessageReadEvent, so listeners that read it
    // see zero.
    MessageModel.getInstance().commentUnreadCount = 0;
    EventBusUtils.post(new MessageReadEvent());
    EventBusUtils.registerIfNeeded(this);
    adapter = new MessageCommentAdapter();
    rv_comment_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    rv_comment_list.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds a 3dp gap under every row.
        outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0F);


      }
    });
    adapter.setHasStableIds(true);
    rv_comment_list.setAdapter(adapter);
    sl_refresh_layout.setOnRefreshListener(this);
    sl_refresh_layout.setColorSchemeResources(R.color.bg_color_red,
        R.color.bg_color_blue,
        R.color.bg_color_gray);
    // Shows the spinner by code, because the first load does not come from a pull gesture.
    sl_refresh_layout.setRefreshing(true);
    adapter.setOnLoadMoreListener(this, rv_comment_list);
    adapter.disableLoadMoreIfNotFullPage();
    pageStart = 1;
    pageEnd = (int) pageSize;
    // First request, with true selecting the refresh callback rather than the load-more one.
    MessageTopModel.getInstance().getCommentList(this, pageStart, pageEnd, true);
  }
}
