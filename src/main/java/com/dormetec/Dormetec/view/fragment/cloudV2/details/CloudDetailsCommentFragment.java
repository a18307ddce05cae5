/*
 * Shows the comments of one gallery item as a flat RecyclerView list, where each top-level comment
 * row is followed by some of its replies, each wrapped in a row of its own. Pages of top-level
 * comments are requested through CloudHttpModel and come back through showCommentListV3 for the
 * first page and showMoreComments for later ones. Both hand the response to fillCommentList, which
 * builds the rows. The field comments holds the raw top-level items, and every row carries an
 * index into that list, so inserts, replies and refreshItemIndexes must keep both in step. New
 * comments and replies arrive as CommentEvent on the main thread.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.utils.TranslationManager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.cloudV2.ReportCommentV2Request;
import com.dormetec.Dormetec.http.response.cloudV2.CommentChildListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CommentListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV3Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter.CloudDetailsCommentAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudDetailsView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CommentEvent;
import com.dormetec.Dormetec.event.ClockListChangedEvent;

/**
 * standardLoad must run before any other callback, because it creates commentAdapter and every
 * other method reads it.
 */
@ContentView(R.layout.fragment_cloud_comment_list)
public class CloudDetailsCommentFragment extends BaseFragment implements ICloudDetailsView, BaseQuickAdapter.RequestLoadMoreListener {
 private int messageId;//要跳到的id
 /**
  * Owner of the commented works; when it equals the current user, every comment offers delete
  * instead of report.
  */
 private int worksUserId;
 /**
  * Static, so the debounce window is shared by every instance of this fragment.
  */
 private static long lastClickTime;
 private int galleryId;
 private boolean showInputBoxOnLoad;
 /**
  * CommentAdapter
  */
 private CloudDetailsCommentAdapter commentAdapter;
 /**
  * pageStart and pageLimit are sent to getCommentListV3, and both grow by pageSize on each
  * load-more; pageSize is also the threshold below which a page counts as the last.
  */
 private int pageStart = 1;
 private float pageSize = 30;
 private int pageLimit = (int) pageSize;
 /**
  * Top-level items in list order; the index stored on each adapter row and on each reply is a
  * position in this list.
  */
 private List comments = new ArrayList();
 @ViewInject(R.id.rv_comment_list)
 RecyclerView rv_comment_list;

 /**
  * Opens the input box for a new top-level comment: comment id and reply-to user are 0, and no row
  * position is passed.
  */
 @Event(value = {R.id.tv_show_comment_input_dialog})
 private void onClick(View view) {
  showInputBoxDialog(0, 0, null, 0, 0, false);
 }

 /**
  * Builds a long-press menu for one row: copy is always offered, then delete or report, then
  * translate if no translation is cached yet. Empty text shows no menu at all.
  */
 public void showCommentMenu(String commentString, long userId, int position, CloudDetailsCommentAdapter adapter) {
  if (TextUtils.isEmpty(commentString)) return;
  TimeBoxDialog dialog = new TimeBoxDialog(this.getContext()).builder();
  dialog.addItem(getString(R.string.tools_copy), "", new TimeBoxDialog.OnItemClickListener() {
   @Override
   public void onClick(int position) {
    copyCommentText(CloudDetailsCommentFragment.this, commentString);
   }
  });
  // Delete is offered to the comment's author, to the owner of the works and to managers; everyone
  // else gets report.
  if (userId == BaseRequestJson.staticGetUserId() || worksUserId == BaseRequestJson.staticGetUserId() || GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
   dialog.addItem(getString(R.string.tools_delete), "", new TimeBoxDialog.OnItemClickListener() {
    @Override
    public void onClick(int position2) {
     // The listener parameter is named position2 so that the row position captured from the outer
     // method is the one used.
     deleteCommentItem(CloudDetailsCommentFragment.this, adapter, position);
    }
   });
  } else {
   dialog.addItem(getString(R.string.tools_report), "", new TimeBoxDialog.OnItemClickListener() {
    @Override
    public void onClick(int position2) {
     CloudReportFragment cloudReportFragment = BaseFragment.newInstance(itb, CloudReportFragment.class);
     cloudReportFragment.setReportEnum(CloudReportEnum.IMAGE);
     CommentListItem reportItem = getCommentAdapter(CloudDetailsCommentFragment.this).getItem(position);
     // For a row that wraps a reply, the reply's own id is reported rather than the parent
     // comment's id.
     cloudReportFragment.setTargetId(reportItem.t != null ? reportItem.t.getCommentId() : reportItem.getCommentId());
     itb.addFragment(cloudReportFragment);
    }
   });
  }
  // Translate is offered only while TranslationManager has no cached translation for this text.
  if (TextUtils.isEmpty(TranslationManager.getInstance().getTranslation(commentString))) {
   dialog.addItem(getString(R.string.tools_translation), "", new TimeBoxDialog.OnItemClickListener() {
    @Override
    public void onClick(int position2) {
     TranslationManager.getInstance().translate(commentString).subscribe(new Consumer<String>() {
      @Override
      public void accept(String s) {
       // On success only the row is redrawn, and the adapter shows the translation from there.
       getCommentAdapter(CloudDetailsCommentFragment.this).notifyItemChanged(position);
      }
     }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) {
       LogUtil.e("translate error " + throwable);
      }
     });
    }
   });
  }
  dialog.show();
 }

 public void setGalleryId(int galleryId) {
  this.galleryId = galleryId;
 }

 public void setShowInputBoxOnLoad(boolean showInputBoxOnLoad) {
  this.showInputBoxOnLoad = showInputBoxOnLoad;
 }

 public void setMessageId(int messageId) {
  this.messageId = messageId;
 }

 public void setWorksUserId(int worksUserId) {
  this.worksUserId = worksUserId;
 }

 /**
  * First-page callback: a null or non-zero return code clears the list; otherwise the rows are
  * rebuilt from scratch.
  */
 @Override
 public void showCommentListV3(GetCommentListV3Response commentList) {
  if (commentList == null || commentList.getReturnCode() != 0) {
   commentAdapter.setNewData(null);
  } else {
   // comments now refers to the response's own list, so later adds and inserts also change that
   // list.
   comments = commentList.getCommentList();
   fillCommentList(commentList, false);
   // A page shorter than pageSize (30) means there is nothing more to fetch, so load-more is
   // switched off.
   if (commentList.getCommentList().size() < pageSize) {
    commentAdapter.loadMoreEnd();
   }
  }
  itb.hideLoading();
 }

 @Override
 public void onCreate(@Nullable Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // Restores the ids written by onSaveInstanceState; the keys, including "getGalleryId", must
  // match the ones used there.
  if (savedInstanceState != null) {
   messageId = savedInstanceState.getInt("messageId");
   worksUserId = savedInstanceState.getInt("worksUserId");
   galleryId = savedInstanceState.getInt("getGalleryId");
  }
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
  EventBusUtils.unregister(this);
 }

 @Override
 public void onLoadMoreRequested() {
  LogUtil.e("onLoadMoreRequested     getCommentListV3");
  pageStart += pageSize;
  pageLimit += pageSize;
  CloudHttpModel.getInstance().getCommentListV3(this, galleryId, pageStart, pageLimit, false, messageId);
 }


 @Subscribe(threadMode = ThreadMode.MAIN)
 public void onMessage(CommentEvent commentItem) {
  if (commentItem.isReply()) {
   CommentListItem tempItem = commentAdapter.getItem(commentItem.getPosition());
   // A header row carries its own index, while a reply row keeps the parent's index on its wrapped
   // reply.
   int type = tempItem.isHeader ? tempItem.getIndex() : tempItem.t.getIndex();
   LogUtil.e("onMessage ===========   " + commentItem.getPosition() + "   " + type);
   CommentListItem listItem = (CommentListItem) comments.get(type);
   if (listItem.getCommentChildList() == null) {
    listItem.setCommentChildList(new ArrayList());
   }
   CommentChildListItem item = commentItem.getChildItem();
   insertChildComment(commentItem.getPosition(), type, item);
  } else {
   CommentListItem item = commentItem.getCommentItem();
   LogUtil.e("当前id   " + commentItem.getCommentItem().getCommentId());
   // The new item gets index 0, and refreshItemIndexes runs before the item is added, so only the
   // existing rows shift up by one and the new one stays at 0.
   item.setIndex(0);
   refreshItemIndexes();
   comments.add(0, item);
   commentAdapter.addData(0, item);
  }
 }

 @Override
 public void onSaveInstanceState(@NonNull Bundle outState) {
  outState.putInt("messageId", messageId);
  outState.putInt("worksUserId", worksUserId);
  outState.putInt("getGalleryId", galleryId);
  super.onSaveInstanceState(outState);
 }

 @Override
 public void returnLoad(boolean isLoadMore) {
  itb.setBottomBarVisibility(View.GONE);
  itb.setTitleBarVisibility(View.VISIBLE);
  itb.setTitle(getString(R.string.album_comments_title));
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
  // Registration happens here and is undone in onDestroy, so CommentEvent is only received after
  // the first load.
  EventBusUtils.registerIfNeeded(this);
  // Paging is reset so a reload always starts again from the first page.
  pageStart = 1;
  pageLimit = (int) pageSize;
  commentAdapter = new CloudDetailsCommentAdapter(itb, getChildFragmentManager());
  rv_comment_list.setLayoutManager(new LinearLayoutManager(this.getContext()));
  LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
  commentAdapter.setOnLoadMoreListener(CloudDetailsCommentFragment.this, rv_comment_list);
  rv_comment_list.setAdapter(commentAdapter);
  commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
   @Override
   public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    CommentListItem item = getCommentAdapter(CloudDetailsCommentFragment.this).getItem(
      position);
    switch (view.getId()) {
     case R.id.img_head:
     case R.id.txt_name: {//评论的头像昵称进入用户主页
      CloudUserDetailsFragment detailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
      // A row that wraps a reply has user id 0 of its own, so the reply's author is opened
      // instead.
      if (item.getUserId() == 0) {
       detailsFragment.setEvent(new SomeOneUserIdEvent(item.t.getUserId()));
      } else {
       detailsFragment.setEvent(new SomeOneUserIdEvent(item.getUserId()));
      }
      itb.addFragment(detailsFragment);
     }
     break;
     case R.id.tv_comment:
     case R.id.layout_special_content: {//回复整条评论
      if (view instanceof TextView) {
       TextView tv_content = (TextView) view;
       // Both selection ends are -1 only when no text is selected, so a tap made while selecting
       // text does not open the reply box.
       if (tv_content.getSelectionStart() == -1 && tv_content.getSelectionEnd() == -1) {
        // A reply to the whole comment has no reply-to user (0) and target -1.
        replyWithInputBox(CloudDetailsCommentFragment.this, item.getCommentId(), 0, item.getNickName(), position, -1, true);
       }
      } else {
       replyWithInputBox(CloudDetailsCommentFragment.this, item.getCommentId(), 0, item.getNickName(), position, -1, true);
      }
     }
     break;
     case R.id.txt_comment:
     case R.id.rl_root: {//回复被回复者
      LogUtil.e("点了================   " + position + "   " + view);
      if (view instanceof TextView) {
       TextView tv_content = (TextView) view;
       if (tv_content.getSelectionStart() == -1 && tv_content.getSelectionEnd() == -1) {
        CommentChildListItem commentChildListItem = item.t;
        // A reply to a reply names that reply's author as the user replied to and passes the
        // tapped row as target.
        replyWithInputBox(CloudDetailsCommentFragment.this, item.getCommentId(), commentChildListItem.getUserId(), commentChildListItem.getNickName(), position, position, true);
       }
      } else {
       CommentChildListItem commentChildListItem = item.t;
       replyWithInputBox(CloudDetailsCommentFragment.this, item.getCommentId(), commentChildListItem.getUserId(), commentChildListItem.getNickName(), position, position, true);
      }
     }
     break;
     case R.id.txt_like_num: {//点赞评论
      // The like is toggled on the row at once, by flipping the flag and moving the count by one,
      // and the request then sends the new state. The wrapped reply is used when the row holds
      // one.
      if (item.t == null) {
       if (item.getIsLike() == 1) {
        item.setLikeCnt(item.getLikeCnt() - 1);
        item.setIsLike(0);
       } else {
        item.setLikeCnt(item.getLikeCnt() + 1);
        item.setIsLike(1);
       }
       CloudHttpModel.getInstance().likeCommentV2(item.getIsLike() == 1, item.getCommentId());
      } else {
       if (item.t.getIsLike() == 1) {
        item.t.setLikeCnt(item.t.getLikeCnt() - 1);
        item.t.setIsLike(0);
       } else {
        item.t.setLikeCnt(item.t.getLikeCnt() + 1);
        item.t.setIsLike(1);
       }
       CloudHttpModel.getInstance().likeCommentV2(item.t.getIsLike() == 1, item.t.getCommentId());
      }
      getCommentAdapter(CloudDetailsCommentFragment.this).notifyItemChanged(position);
     }
     break;
     default:
      break;
    }
   }
  });
  commentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
   @Override
   public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    CommentListItem item = CloudDetailsCommentFragment.getCommentAdapter(CloudDetailsCommentFragment.this).getItem(position);
    if (view.getId() == R.id.tv_comment || view.getId() == R.id.layout_special_content) {
     showCommentMenu(item.getComment(), item.getUserId(), position, CloudDetailsCommentFragment.getCommentAdapter(CloudDetailsCommentFragment.this));
    } else if (view.getId() == R.id.txt_comment || view.getId() == R.id.rl_root) {
     showCommentMenu(item.t.getComment(), item.t.getUserId(), position, CloudDetailsCommentFragment.getCommentAdapter(CloudDetailsCommentFragment.this));
    }
    // Returning true consumes the long press, so it is not also handled as a click.
    return true;
   }
  });
  commentAdapter.setMoreListener(new CloudDetailsCommentAdapter.OnShowMoreListener() {
   @Override
   public void onShowMore(int position) {
    // Taps closer than 500 ms apart are ignored, so one "show more" cannot load the same batch
    // twice.
    if (isDebounceElapsed()) {
     CommentListItem item = getCommentAdapter(CloudDetailsCommentFragment.this).getItem(position);
     // The marker is cleared on the current last reply, because appendChildComments places a new
     // marker on the last reply of the batch it adds.
     item.t.setShowMore(false);
     item.t.setShowLine(false);
     getCommentAdapter(CloudDetailsCommentFragment.this).notifyItemChanged(position);
     int start = item.t.getShowNum();
     loadMoreChildComments(CloudDetailsCommentFragment.this, start, item.t.getAllNum(), item.t.getIndex(), position);
    }
   }
  });
  itb.showLoading("");
  // The result arrives later in showCommentListV3, which also hides the loading indicator.
  CloudHttpModel.getInstance().getCommentListV3(this, galleryId, pageStart, pageLimit, true, messageId);
  // When requested by the caller, the box for a new top-level comment opens as soon as loading
  // starts.
  if (showInputBoxOnLoad) {
   showInputBoxDialog(0, 0, null, 0, 0, false);
  }
 }

 @Override
 public void showMoreComments(GetCommentListV3Response commentList) {
  if (commentList == null || commentList.getReturnCode() != 0) {
   commentAdapter.loadMoreEnd();
  } else {
   fillCommentList(commentList, true);
   comments.addAll(commentList.getCommentList());
   if (commentList.getCommentList().size() < pageSize) {
    commentAdapter.loadMoreEnd();
   } else {
    commentAdapter.loadMoreComplete();
   }
  }
 }

 @Override
 public void showUserInfo(GetSomeoneInfoResponseV2 someOneUserInfable) {

 }

 @Override
 protected void lazyLoad() {
 }

 /**
  * Adds the next batch of replies, at most 10, below the tapped row. start is how many replies are
  * shown so far and end is the total; for example, start 1 and end 25 adds replies 1 to 10 and
  * records 11 as shown.
  */
 private void appendChildComments(int start, int end, int commentType, int position) {//加载更多
  List<CommentChildListItem> comments = ((CommentListItem) this.comments.get(commentType)).getCommentChildList();
  int num = (end - start);
  num = num >= 10 ? 10 : num;
  LogUtil.e("addNewData ===========   " + end + "   " + start + " " + position + "   add " + num + "  " + comments.size());
  // A range reaching past the stored replies is skipped and nothing is added.
  if (start < 0 || start + num > comments.size()) {
   return;
  }
  List<CommentChildListItem> newList = comments.subList(start, start + num);
  // The "show more" state moves onto the last reply of the batch: with 11 of 25 shown it stays on,
  // and once showNum reaches 25 it turns off.
  CommentChildListItem commentChildListItem = newList.get(newList.size() - 1);
  commentChildListItem.setAllNum(end);
  commentChildListItem.setShowLine(true);
  commentChildListItem.setShowNum(start + num);
  commentChildListItem.setShowMore(commentChildListItem.getShowNum() < end);
  commentAdapter.addData(position + 1, toCommentItems(newList, ((CommentListItem) this.comments.get(commentType)).getCommentId()));
 }

 /**
  * Wraps replies in rows tagged with the parent comment id, so tapping such a row replies within
  * the same thread.
  */
 private List<CommentListItem> toCommentItems(List<CommentChildListItem> newList, int commentId) {
  List<CommentListItem> items = new ArrayList<>();
  for (CommentChildListItem commentChildListItem : newList) {
   CommentListItem item = new CommentListItem(commentChildListItem);
   item.setCommentId(commentId);
   items.add(item);
  }
  return items;
 }

 /**
  * Places a reply just posted into thread type. position is the row it was written from, used to
  * decide where the new row goes.
  */
 private void insertChildComment(int position, int type, CommentChildListItem item) {
  CommentListItem commentItem = (CommentListItem) comments.get(type);
  if (commentItem.getCommentChildList() == null) {
   commentItem.setCommentChildList(new ArrayList<>());
  }
  LogUtil.e("打印 type   === " + type + "   " + position);
  item.setIndex(type);
  CommentListItem rvItem = commentAdapter.getItem(position);
  LogUtil.e("findShowMoreItem   ===  rvItem.t  " + rvItem.t + "    " + commentItem.getCommentId() + " " + comments.size());
  // Written from the header: the row goes right below it, and the header's connecting line is
  // hidden.
  if (rvItem.t == null) {
   CommentListItem commentListItem = new CommentListItem(item);
   commentListItem.setIndex(type);
   commentListItem.setCommentId(commentItem.getCommentId());
   rvItem.setShowLine(false);
   commentAdapter.notifyItemChanged(position);
   commentAdapter.addData(position + 1, commentListItem);
  } else {
   List<CommentListItem> data = commentAdapter.getData();
   int index = -1;
   boolean showMore = true;
   // Finds the last visible row of this thread; if any of its rows still shows "show more", the
   // new reply takes over that marker and its counts.
   for (int i = 0; i < data.size(); i++) {
    CommentChildListItem c = data.get(i).t;
    if (c == null) continue;
    if (c.getIndex() == type) {
     index = i;
     if (c.isShowMore()) {
      c.setShowLine(false);
      c.setShowMore(false);
      item.setShowNum(c.getShowNum());
      item.setShowMore(true);
      item.setShowLine(true);
      item.setAllNum(c.getAllNum());
      commentAdapter.notifyItemChanged(i);
      showMore = false;
     }
    }
   }
   LogUtil.e("index ==============   " + index + "   " + position + "   " + showMore + "   " + commentItem.getCommentId());
   // With no pending "show more", the reply is also kept in the parent's reply list, and its row
   // goes after the thread's last row, or below the tapped row if the thread shows none.
   if (showMore) {
    commentItem.getCommentChildList().add(item);
    if (index >= 0) {
     commentAdapter.getItem(index).t.setShowMore(false);
     commentAdapter.notifyItemChanged(index);
     CommentListItem commentListItem = new CommentListItem(item);
     commentListItem.setCommentId(commentItem.getCommentId());
     commentListItem.setIndex(type);
     commentAdapter.addData(findLastChildPosition(type), commentListItem);
    } else {
     CommentListItem commentListItem = new CommentListItem(item);
     commentListItem.setIndex(type);
     item.setShowLine(true);
     commentListItem.setCommentId(commentItem.getCommentId());
     commentAdapter.addData(position + 1, commentListItem);
    }
   } else {
    LogUtil.e("插入到显示更多的前边       " + index);
    // With a pending "show more", the new row goes directly after the thread's last visible row,
    // as found by the scan above.
    if (index >= 0) {
     CommentListItem commentListItem = new CommentListItem(item);
     commentListItem.setCommentId(commentItem.getCommentId());
     commentListItem.setIndex(type);
     commentAdapter.addData(index + 1, commentListItem);
    }
   }
  }
 }

 /**
  * Returns the adapter position just after the last reply row of thread type. For rows H0, C0, H1,
  * C1 and type 1, that is 4; if no row matches, it is 1.
  */
 private int findLastChildPosition(int type) {
  List<CommentListItem> data = commentAdapter.getData();
  int position = 0;
  for (int i = 0; i < data.size(); i++) {
   CommentChildListItem c = data.get(i).t;
   if (c == null) continue;
   if (c.getIndex() == type) {
    position = i;
   }
  }
  return ++position;
 }

 /**
  * Static helpers below only forward to instance methods, and are used from the anonymous
  * listeners.
  */
 private static CloudDetailsCommentAdapter getCommentAdapter(CloudDetailsCommentFragment cloudDetailsFragment) {
  return cloudDetailsFragment.commentAdapter;
 }

 private static void loadMoreChildComments(CloudDetailsCommentFragment cloudDetailsCommentFragment, int start, int end, int commentType, int position) {
  cloudDetailsCommentFragment.appendChildComments(start, end, commentType, position);
 }

 private static void replyWithInputBox(CloudDetailsCommentFragment fragment, int commentId, int ackUid, String hintNickName, int position, int target, boolean isV2) {
  fragment.showInputBoxDialog(commentId, ackUid, hintNickName, position, target, isV2);
 }

 private static void copyCommentText(CloudDetailsCommentFragment fragment, String commentString) {
  fragment.copyToClipboard(commentString);
 }

 private static void deleteCommentItem(CloudDetailsCommentFragment fragment, CloudDetailsCommentAdapter adapter, int position) {
  fragment.showDeleteConfirm(adapter, position);
 }

 /**
  * Opens the input dialog with a ready request: commentId 0 means a new top-level comment and
  * ackUid 0 means no user is replied to. Row position and target are passed as the dialog's page
  * start and end.
  */
 private void showInputBoxDialog(int commentId, int ackUid, String hintNickName, int position, int target, boolean isV2) {
  CloudDetailsInputBoxDialog inputDialog = new CloudDetailsInputBoxDialog();
  ReportCommentV2Request request = new ReportCommentV2Request();
  request.setGalleryId(galleryId);
  request.setCommentId(commentId);
  request.setAckUserId(ackUid);
  LogUtil.e("handleToInputBoxDialog    " + JSON.toJSONString(request));
  inputDialog.setReportRequest(request);
  inputDialog.setPageStart(position);
  inputDialog.setPageEnd(target);
  inputDialog.setHintNickname(hintNickName);
  inputDialog.setRefresh(isV2);
  inputDialog.show(getChildFragmentManager(), "");
 }

 /**
  * Returns true only if at least 500 ms have passed since the previous call. The time is stored on
  * every call, even a rejected one, so taps at 0, 300 and 700 ms fail the second and third.
  */
 public static boolean isDebounceElapsed() {
  long currentTime = System.currentTimeMillis();
  boolean elapsed = (currentTime - lastClickTime) >= (500);
  lastClickTime = currentTime;
  return elapsed;
 }

 /**
  * Asks for confirmation first, and copies the text as plain clip data only when the user
  * confirms.
  */
 private void copyToClipboard(String commentString) {
  new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string.copy_tip)).
    setCanceledOnTouchOutside(false).setCancelable(false)
    .setNegativeButton("", null).
     setPositiveButton(getString(R.string.clock_ok),
       new View.OnClickListener() {
        @Override
        public void onClick(View v) {
         ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
         ClipData clip = ClipData.newPlainText("Label", commentString);
         clipboard.setPrimaryClip(clip);
        }
       }).show();
 }

 /**
  * On confirmation, the text is set to null on the row that was pressed, which stays in the list.
  * The delete request is then sent, and ClockListChangedEvent is posted for other listeners.
  */
 private void showDeleteConfirm(CloudDetailsCommentAdapter adapter, int position) {
  new TimeBoxDialog(getActivity())
    .builder()
    .setTitle(
      ResourceUtils.getStringRes(R.string.delete_moment_title))
    .setNegativeButton(ResourceUtils.getStringRes(R.string.tools_cancel),
      null)
    .setPositiveButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_positive_button),
      new View.OnClickListener() {
       @Override
       public void onClick(View v) {
        CommentListItem item = adapter.getItem(position);
        LogUtil.e("删除评论==========   " + item.t);
        int id;
        // A row that wraps a reply deletes the reply; otherwise the top-level comment itself is
        // deleted.
        if (item.t != null) {
         item.t.setComment(null);
         id = item.t.getCommentId();
        } else {
         id = item.getCommentId();
         item.setComment(null);
        }
        adapter.notifyItemChanged(position);
        CloudHttpModel.getInstance().deleteComment(id, 0);
        EventBusUtils.post(new ClockListChangedEvent());
       }
      }).show();
 }

 private void fillCommentList(GetCommentListV3Response commentList, boolean isNextPage) {
  // Turns a page into rows: a header row for each comment, and for a comment with replies, one row
  // for its first reply.
  List<CommentListItem> items = new ArrayList<>();
  List<CommentListItem> commentList1 = commentList.getCommentList();
  for (int i = 0; i < commentList1.size(); i++) {
   CommentListItem item = commentList1.get(i);
   // On a next page the header index is offset by the comments already loaded, like the reply index.
   item.isHeader = true;
   item.setIndex(isNextPage ? (comments.size() + i) : i);
   items.add(item);
   List<CommentChildListItem> commentChildList = item.getCommentChildList();
   if (commentChildList == null || commentChildList.size() < 1) continue;
   // The header's own line is hidden when it has replies, and the first reply's row draws the line
   // instead.
   item.setShowLine(false);
   for (int j = 0; j < commentChildList.size(); j++) {
    CommentChildListItem childListItem = commentChildList.get(j);
    // Every reply records the thread's total, so "show more" knows how far appendChildComments can
    // go.
    childListItem.setAllNum(commentChildList.size());
    int type = isNextPage ? (comments.size() + i) : i;
    childListItem.setIndex(type);
    CommentListItem listItem = new CommentListItem(childListItem);
    listItem.setCommentId(item.getCommentId());
    listItem.setIndex(type);
    // only the first reply is listed; the rest are loaded through "show more"
    if (j == 0) {
     childListItem.setShowMore(commentChildList.size() > 1);
     childListItem.setShowLine(true);
     items.add(listItem);
    }
   }
  }
  // A later page is appended below the current rows, while the first page replaces them.
  if (isNextPage) {
   commentAdapter.addData(items);
  } else {
   commentAdapter.setNewData(items);
  }
 }

 /**
  * Shifts every index up by one after a new comment enters comments at position 0, in both the
  * adapter rows and the stored replies.
  */
 private void refreshItemIndexes() {
  List<CommentListItem> data = commentAdapter.getData();
  for (CommentListItem item : data) {
   item.setIndex(item.getIndex() + 1);
   if (item.t != null) {
    item.t.setIndex(item.getIndex());
   }
  }
  // Replies are numbered k+1 from their current place in comments, which is their place once the
  // new item is inserted at 0.
  for (int k = 0; k < comments.size(); k++) {
   List<CommentChildListItem> children = ((CommentListItem) comments.get(k)).getCommentChildList();
   if (children == null) continue;
   for (CommentChildListItem child : children) {
    child.setIndex(k + 1);
   }
  }
  commentAdapter.notifyDataSetChanged();
 }
}
