/*
 * Runs the chat screen for one ultra group: it loads a page of messages into a list, prepends
 * older pages when the user reaches the top, and appends messages that arrive, are sent, are
 * recalled or are updated through EventBus handlers. The group bean is set before loading and is
 * saved and restored as JSON. It holds the group's unread count, which drives both the unread
 * banner and where the list first scrolls. Sending text, media and gallery items passes through a
 * send permission flag and the model's interval checks. Media uploads show a placeholder row that
 * progress events update and the send result replaces. Long-pressing a row opens a menu for reply,
 * mention, copy, translate, recall, report and emoji reactions.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.UriPathUtil;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.GroupUpdateEvent;
import com.dormetec.Dormetec.event.UltraGroupMessageUpdateEvent;
import com.dormetec.Dormetec.event.UltraGroupRecallMessageEvent;
import com.dormetec.Dormetec.event.UltraGroupMessageEvent;
import com.dormetec.Dormetec.event.group.ProgressEvent;
import com.dormetec.Dormetec.event.SendResultEvent;

import com.dormetec.Dormetec.event.KeyboardEvent;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.message.MessageEmojiBean;
import com.dormetec.Dormetec.bean.message.MessageEmojiCntJson;
import com.dormetec.Dormetec.bean.message.MessageGroupSendTimeBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.message.MessageGroupReportRequest;
import com.dormetec.Dormetec.http.response.cloudV2.AtListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.bottomDialog.BottomDialog;
import com.dormetec.Dormetec.view.custom.dialog.RuleDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudWorksDetailsListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.message.message.GalleryMessage;
import com.dormetec.Dormetec.view.fragment.message.message.UploadMessageContent;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel.MessageInfo;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel.MessageList;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupUploadModel;
import com.dormetec.Dormetec.view.fragment.messageGroup.view.MessageGroupAdapter;
import com.dormetec.Dormetec.view.fragment.messageGroup.view.MessageGroupEmojiDialogView;
import com.dormetec.Dormetec.view.fragment.messageGroup.view.MessageGroupEmojiSelectView;
import com.dormetec.Dormetec.view.fragment.messageGroup.view.MessageGroupInputView;
import com.dormetec.Dormetec.view.fragment.video.VideoPlayerFragment;

import com.dormetec.Dormetec.utils.PermissionHelper;


import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.TranslationManager;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dormetec.Dormetec.utils.FileUtils;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Content view is injected by xUtils from the layout id, and the annotated fields are bound to
 * views by id, so they are usable only once the view exists, as in standardLoad and the handlers.
 */
@ContentView(R.layout.fragment_message_group_con)
public class MessageGroupConFragment extends BaseFragment {
  @ViewInject(R.id.input_view)
  MessageGroupInputView inputView;
  @ViewInject(R.id.recyclerView)
  RecyclerView recyclerView;
  @ViewInject(R.id.refreshView)
  SwipeRefreshLayout refreshView;
  @ViewInject(R.id.layout)
  ConstraintLayout layout;
  /**
   * Log tag for this screen. Helper classes read it through getLogTag.
   */
  private String tag = "MessageGroupConFragment";
  private MessageGroupAdapter adapter;
  /**
   * True while the model reports older messages still to fetch. loadHistory does nothing once a
   * page arrives with hasMore false.
   */
  private boolean hasMore = true;
  /**
   * Shared model instance; initMessages points its groupId, groupName and channelId at this group
   * before any other call uses them.
   */
  private MessageGroupModel model = MessageGroupModel.getInstance();
  /**
   * Owns media uploads; isUploading blocks a second pick, and it drives the placeholder row added
   * by startUpload.
   */
  private MessageGroupUploadModel uploadModel = new MessageGroupUploadModel();
  @ViewInject(R.id.message_group_title)
  TextView message_group_title;
  @ViewInject(R.id.reply_text_title)
  TextView replyTextView;
  @ViewInject(R.id.reply_layout)
  ConstraintLayout replyLayout;


  /**
   * Message being replied to; set and cleared only through setReplyTarget, and read once by
   * sendTextMessage.
   */
  private Message replyMessage = null;
  private LinearLayoutManager layoutManager;
  /**
   * When true, incoming messages scroll the list to the bottom. The scroll listener sets it true
   * only while the last row is fully visible.
   */
  private boolean autoScroll = true;
  private ImagePickerBuilder imagePicker = new ImagePickerBuilder();
  /**
   * Mentions collected from the item menu's at action, passed with the next text send and cleared
   * when that send succeeds or fails.
   */
  private List atList = new ArrayList<AtListItem>();
  @ViewInject(R.id.message_group_unread_text)
  TextView message_group_unread_text;
  @ViewInject(R.id.message_group_unread_layout)
  ConstraintLayout message_group_unread_layout;
  @ViewInject(R.id.message_group_down)
  ImageView message_group_down;
  /**
   * Unread counts above this show the banner; counts at or below it make the list stack from the
   * end so the newest messages are visible.
   */
  private int unreadThreshold = 5;

  /**
   * Dispatches taps on child views of a row by view id. The row's message is read first, so every
   * branch acts on the tapped message.
   */
  BaseQuickAdapter.OnItemChildClickListener itemChildClickListener =
      new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
          Message message = adapter.getItem(position).message;
          switch (view.getId()) {
            case R.id.iv_loading:
              previewContent(message.getContent());
              break;
            case R.id.iv_picture:
              // Picture taps open the gallery details only for gallery messages; other picture
              // content ignores the tap.
              if (message.getContent() instanceof GalleryMessage) {
                openCloudWorks(message.getContent());
              }
              break;
            case R.id.reference_content:
            case R.id.reference_nick_name:
            case R.id.reference_picture:
            case R.id.reference_avatar:
            case R.id.reference_picture_iv:
              onReferenceClick(message);
              break;
            case R.id.name:
            case R.id.iv_avatar:
              openUserDetailsById(message.getSenderUserId());
              break;
            // A tap on the failed-send marker reports a result with no message and code zero to
            // the upload model.
            case R.id.tv_item_send_faild:
              uploadModel.notifySendResult(null, 0);
              break;
          }
        }
      };
  /**
   * Mirrors KeyboardEvent, so the list only asks the input view to hide a keyboard that is
   * showing.
   */
  private boolean keyboardVisible = false;
  /**
   * Watches scrolling to close input panels, load older pages at the top, keep autoScroll in step
   * and show or hide the jump-down button.
   */
  RecyclerView.OnScrollListener scrollListener =
      new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          long now = System.currentTimeMillis();
          // Scrolls started within one second of adding a message, such as the smooth scroll in
          // addMessageToList, leave the keyboard and extra panel open; only later, user-driven
          // scrolls close them.
          if (now - lastSendTime > 1000) {
            if (keyboardVisible) {
              inputView.hideKeyboard();
            }
            inputView.hideExtraPanel();
          }
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // canScrollVertically(-1) is false when nothing lies above, so settling at the top
            // fetches the next older page.
            if (!recyclerView.canScrollVertically(-1)) {
              LogUtils.logDebug(tag, "到顶部了");
              loadHistory();
            }
          }
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int childCount = layoutManager.getChildCount();
            int itemCount = layoutManager.getItemCount();
            // lastVisiblePosition comes from onScrolled as the last fully visible row. If it is
            // the final row, the user is at the bottom, so unread is zeroed, the banner hides and
            // new messages will auto-scroll.
            if (childCount > 0 && lastVisiblePosition >= itemCount - 1) {
              autoScroll = true;
              groupBean.setUnread(0);
              message_group_unread_layout.setVisibility(View.GONE);
            } else {
              autoScroll = false;
            }
            // The jump-down button shows only when over 20 rows are loaded and the user is more
            // than ten rows from the end. With 50 rows, a last visible row of 35 (below 40) shows
            // it; 45 hides it.
            if (itemCount > 20) {
              if (lastVisiblePosition < itemCount - 10) {
                message_group_down.setVisibility(View.VISIBLE);
                LogUtils.logDebug(tag, "show message_group_down");
              } else {
                message_group_down.setVisibility(View.GONE);
                LogUtils.logDebug(tag, "hide message_group_down");
              }
            } else {
              message_group_down.setVisibility(View.GONE);
              LogUtils.logDebug(tag, "hide message_group_down");
            }
          }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          RecyclerView.LayoutManager layoutManager = (recyclerView.getLayoutManager());
          // Holds -1 when no row is fully visible.
          int lastPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
          lastVisiblePosition = lastPosition;
        }
      };
  /**
   * Time of the last row added by a send or incoming message, read by the scroll listener's
   * one-second guard.
   */
  private long lastSendTime = 0;
  /**
   * Starts false and is set from the model's message flag check in standardLoad; until that result
   * arrives every send attempt shows the blocking dialog.
   */
  private boolean canSend = false;
  private int lastVisiblePosition;

  // Gives the log tag to helper classes of this package.
  static String getLogTag(MessageGroupConFragment fragment) {
    return fragment.tag;
  }

  /**
   * Shows the unread banner with the time of the first unread row. Counts at or below the
   * threshold return early and leave the banner's visibility as it was.
   */
  private void updateUnreadIndicator() {
    if (groupBean.getUnread() <= unreadThreshold) {
      return;
    }
    // The first unread row sits unread rows from the end. With 30 rows and 12 unread it is row 18;
    // with 40 unread only 30 rows are loaded, so -10 is clamped to row 0.
    int newUnReadIndex = adapter.getItemCount() - groupBean.getUnread();
    if (newUnReadIndex < 0 || newUnReadIndex >= adapter.getItemCount()) {
      newUnReadIndex = 0;
    }
    LogUtils.logDebug(tag, "newUnReadIndex " + newUnReadIndex);
    // Sent time is in milliseconds and is divided by 1000 before formatting, so the formatter
    // receives seconds.
    String date = DateFormatUtil.formatTime((adapter.getItem(newUnReadIndex).message.getSentTime() / 1000));
    // The count shown never exceeds the loaded rows: 40 unread with 30 rows shows 30.
    int unreadCnt = Math.min(adapter.getItemCount(), groupBean.getUnread());
    String unReadTips;
    // Chinese and English builds get a sentence with the date and count; any other language gets a
    // resource string followed by the count.
    if (CommonUtil.getLanguage2(getActivity()).equals("zh-hans")) {
      unReadTips = String.format("自从%s以来有%d条以上的新消息", date, unreadCnt);
    } else {
      if (CommonUtil.getLanguage2(getActivity()).startsWith("en")) {
        unReadTips = String.format("%d new message since %s", unreadCnt, date);
      } else {
        unReadTips = getString(R.string.a0_message_unread_text) + " " + unreadCnt;
      }
    }
    message_group_unread_text.setText(unReadTips);
    message_group_unread_layout.setVisibility(groupBean.getUnread() <= 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * Group shown by this screen, set by the opener before loading and restored in onCreate. Most
   * methods assume it is non-null once standardLoad passes its check.
   */
  public MessageGetGroupListResponse.ClassifyListBean.GroupListBean groupBean;
  /**
   * Sent time of the newest message seen on the last visit, loaded from preferences in
   * standardLoad. Zero turns off unread trimming in updateUnreadFromList.
   */
  long lastReadTime = 0;


  /**
   * Shows the group's rules dialog if the group has any. Without force it shows once per group id,
   * tracked by a preference flag set after showing. Any exception, such as a detached activity, is
   * swallowed.
   */
  private void showGroupRule(boolean force) {
    try {
      if (!TextUtils.isEmpty(groupBean.getGroupExplain())) {
        if (!force && PreferenceUtil.isShown(groupBean.getGroupId())) {
          LogUtils.logDebug(tag, "已经显示过了");
          return;
        }
        RuleDialog ruleDialog = new RuleDialog();
        ruleDialog.title = getString(R.string.livewallpaper_rule_label);
        ruleDialog.msg = groupBean.getGroupExplain();
        ruleDialog.show(getActivity().getSupportFragmentManager(), "MessageGroupConFragment");
        PreferenceUtil.setShown(groupBean.getGroupId(), true);
      }
    } catch (Exception e) {
    }
  }


  /**
   * Opens a full-screen viewer for video, image or GIF content; other types do nothing.
   */
  private void previewContent(MessageContent content) {
    if (content instanceof SightMessage) {
      SightMessage sightMessage = (SightMessage) content;
      VideoPlayerFragment fragment = BaseFragment.newInstance(itb, VideoPlayerFragment.class);
      // Videos play from the local path when the file is on the device, otherwise from the remote
      // media URL.
      if (sightMessage.getLocalPath() != null) {
        fragment.videoUri = sightMessage.getLocalPath();
      } else {
        fragment.videoPath = sightMessage.getMediaUrl().toString();
      }
      itb.addFragment(fragment);
    } else if (content instanceof ImageMessage) {
      ImageMessage message = (ImageMessage) content;
      // Images prefer the local URI and fall back to the remote one.
      Uri imageUri = message.getLocalUri();
      if (imageUri == null) {
        imageUri = message.getRemoteUri();
      }

      ImagePreview.getInstance()
          .setContext(getActivity())
          .setImage(imageUri.toString())
          .setEnableClickClose(true)
          .setEnableDragClose(true)
          .setShowDownButton(false)
          .start();

    } else if (content instanceof GIFMessage) {
      GIFMessage message = (GIFMessage) content;
      ImagePreview.getInstance()
          .setContext(getActivity())
          .setImage(message.getRemoteUri().toString())
          .setEnableClickClose(true)
          .setEnableDragClose(true)
          .setShowDownButton(false)
          .start();
    }
  }

  /**
   * Shows or hides the reply bar and re-anchors the message list's bottom edge to the reply bar or
   * the input view, so the list does not sit under the bar.
   */
  private void setReplyTarget(boolean visible, Message message) {
    if (visible) {
      replyLayout.setVisibility(View.VISIBLE);
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(layout);
      constraintSet.connect(
          R.id.refreshView, ConstraintSet.TOP, R.id.v_message_group_sticky_head, ConstraintSet.BOTTOM);
      constraintSet.connect(
          R.id.refreshView, ConstraintSet.BOTTOM, R.id.reply_layout, ConstraintSet.TOP);
      constraintSet.applyTo(layout);

      // The target is stored before the nickname lookup, so a send made before the lookup finishes
      // still replies to it; the label is filled in when the user info arrives.
      replyMessage = message;
      CloudModelV2.getInstance()
          .getSomeoneInfo(ResourceUtils.parseInt(message.getSenderUserId()), true)
          .subscribe(
              new Consumer<GetSomeoneInfoResponseV2>() {
                @Override
                public void accept(GetSomeoneInfoResponseV2 info) {
                  replyTextView.setText(getString(R.string.a2_all_reply) + " " + info.getNickName());
                }
              });
    } else {
      replyLayout.setVisibility(View.GONE);

      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(layout);
      constraintSet.connect(
          R.id.refreshView, ConstraintSet.TOP, R.id.v_message_group_sticky_head, ConstraintSet.BOTTOM);
      constraintSet.connect(
          R.id.refreshView, ConstraintSet.BOTTOM, R.id.input_view, ConstraintSet.TOP);
      constraintSet.applyTo(layout);

      // Cleared here, which is why sendTextMessage copies the target before calling this.
      replyMessage = null;
    }
  }

  /**
   * Lowers the unread count using the last-read time. Scanning from the newest row back, the first
   * row sent at or before lastReadTime marks where unread messages begin.
   */
  private void updateUnreadFromList(List<MessageInfo> messages) {
    if (groupBean.getUnread() == 0 || lastReadTime == 0) {
      return;
    }
    for (int i = messages.size() - 1; i >= 0; i--) {
      MessageInfo info = messages.get(i);
      if (info.message.getSentTime() <= lastReadTime) {
        // Rows after index i are newer than the last read. With 10 rows and the match at index 6,
        // rows 7 to 9 give 3 unread.
        int newUnRead = messages.size() - i - 1;
        LogUtils.logDebug(tag, "newUnRead " + newUnRead);
        if (newUnRead < 0) {
          newUnRead = 0;
        }
        // Only ever lowers the count, so a server count already below the computed one stands. If
        // no row is old enough the loop ends with the count unchanged.
        if (newUnRead < groupBean.getUnread()) {
          groupBean.setUnread(newUnRead);
        }
        break;
      }
    }
  }

  /**
   * Removes a row and fixes the time header of the row that moves up into its slot. That row gets
   * a header if it is now first or its sender differs from the row above. It is never set back to
   * false.
   */
  private void removeMessageAt(int i) {
    adapter.remove(i);
    if (i < adapter.getItemCount()) {
      MessageInfo item = adapter.getItem(i);
      if (i == 0) {
        item.showTime = true;
      } else if (!adapter.getItem(i - 1).message.getSenderUserId().equals(item.message.getSenderUserId())) {
        item.showTime = true;
      }
      adapter.notifyItemChanged(i);
    }
  }

  /**
   * Fetches the next older page and prepends it at index 0. It is called by the scroll listener at
   * the top, by the unread banner and by initMessages when unread rows reach past what is loaded.
   */
  private void loadHistory() {
    if (!hasMore) {
      return;
    }
    refreshView.setRefreshing(true);
    model
        .getMessageList(false)
        .subscribe(
            new Consumer<MessageList>() {
              @Override
              public void accept(MessageList messageList) {
                if (messageList.messages != null && messageList.messages.size() > 0) {
                  adapter.addData(0, messageList.messages);
                }
                hasMore = messageList.hasMore;
                refreshView.setRefreshing(false);
                // After prepending a page of 20, row 19 is the message just above what was
                // previously the top, so the list is positioned there instead of jumping to the
                // oldest row.
                int newUnReadIndex = messageList.messages.size() - 1;
                if (newUnReadIndex >= 0 && newUnReadIndex < adapter.getItemCount()) {
                  LogUtils.logDebug(tag, "ScrollTo " + newUnReadIndex);
                  layoutManager.scrollToPositionWithOffset(newUnReadIndex, Integer.MIN_VALUE);
                }
                // Recomputes unread over all loaded rows now that older ones are present, then
                // refreshes the banner.
                updateUnreadFromList(adapter.getData());
                updateUnreadIndicator();
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                refreshView.setRefreshing(false);
              }
            });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogUtils.logDebug(tag, "onCreate " + savedInstanceState);
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      String string = savedInstanceState.getString("GroupListBean");
      {
        MessageGetGroupListResponse.ClassifyListBean.GroupListBean groupListBean =
            JSON.parseObject(string, MessageGetGroupListResponse.ClassifyListBean.GroupListBean.class);
        groupBean = groupListBean;
      }
    }
  }

  /**
   * Returns the first placeholder upload row and records its position in the content's index field
   * for the caller. Returns null when no upload is shown.
   */
  private UploadMessageContent findUploadMessage() {
    for (int i = 0; i < adapter.getItemCount(); i++) {
      MessageInfo item = adapter.getItem(i);
      if (item != null) {
        if (item.message.getContent() instanceof UploadMessageContent) {
          ((UploadMessageContent) item.message.getContent()).index = i;
          return (((UploadMessageContent) item.message.getContent()));
        }
      }
    }
    return null;
  }

  @SuppressLint("CheckResult")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(ProgressEvent event) {
    if (groupBean.getGroupId().equals(event.groupId)) {
      UploadMessageContent uploadMessageContent = findUploadMessage();
      if (uploadMessageContent != null) {
        ProgressBar progressBar =
            (ProgressBar) adapter.getViewByPosition(uploadMessageContent.index, R.id.pb_uploading_message);
        if (progressBar != null) {
          progressBar.setProgress((int) (event.progress * 100.0F));
        }
      }
    }
  }

  /**
   * Marks the group read on leaving: zeroes the bean's unread, clears the model's count and posts
   * the updated bean for other screens before unregistering.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (groupBean != null) {
      groupBean.setUnread(0);
      model.clearUnread();
      EventBusUtils.post(new GroupUpdateEvent(groupBean));
    }
    EventBusUtils.unregister(this);
  }

  @SuppressLint("CheckResult")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(SendResultEvent event) {
    synchronized (MessageGroupConFragment.this) {
      if (!groupBean.getGroupId().equals(event.groupId)) {
        return;
      }
      UploadMessageContent uploadMessageContent = findUploadMessage();
      if (uploadMessageContent != null) {
        adapter.remove(uploadMessageContent.index);
      }
      if (event.message != null) {
        addMessageToList(event.message);
      }
      if (event.errorCode == IRongCoreEnum.CoreErrorCode.FORBIDDEN_IN_ULTRA_GROUP.code) {
        ToastUtil.showToast(getString(R.string.TAG20231107_141724_950));
      } else if (event.errorCode
          == IRongCoreEnum.CoreErrorCode.RC_GIF_MSG_SIZE_LIMIT_EXCEED.code) {
        ToastUtil.showToast(getString(R.string.TAG20220929_211814_226));
      }
    }
  }

  /**
   * Appends a sent message to the end of the list. The message gets a time header unless the model
   * says none is needed after the current last row; an empty list always gets one.
   */
  private void addMessageToList(Message message) {
    MessageInfo messageInfo = new MessageInfo(message);
    messageInfo.showTime = true;
    if (adapter.getItemCount() > 0) {
      if (!model
          .needsTimeSeparator(messageInfo.message, adapter.getItem(adapter.getItemCount() - 1).message)) {
        messageInfo.showTime = false;
      }
    }
    // Set before the smooth scroll so the scroll listener's one-second guard keeps the keyboard
    // open for this scroll.
    lastSendTime = System.currentTimeMillis();
    adapter.addData(messageInfo);
    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
  }

  /**
   * Zeroes unread before saving so a restored screen does not show the banner again, then stores
   * the bean as JSON under the key onCreate reads.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    LogUtils.logDebug(tag, "onSaveInstanceState");
    groupBean.setUnread(0);
    String string = JSON.toJSONString(groupBean);
    outState.putString("GroupListBean", string);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void returnLoad(boolean isShow) {
    if (itb != null) {
      itb.setTitleBarVisibility(View.GONE);
      itb.setBottomBarVisibility(View.GONE);
      WindowUtil.setStatusBarColor(getActivity(), R.color.color_202020);
      if (groupBean != null) {
        message_group_title.setText(groupBean.getGroupName());
      }
    }
  }

  @Override
  protected void lazyLoad() {
  }

  /**
   * Adds a placeholder row holding UploadMessageContent for the upload just starting. The row is
   * added on the main thread without a time header. SendResultEvent later removes it, and
   * ProgressEvent finds it through findUploadMessage.
   */
  private void startUpload() {
    UploadMessageContent uploadMessageContent = new UploadMessageContent();
    Message message = Message
        .obtain(groupBean.getGroupId(), Conversation.ConversationType.ULTRA_GROUP,
            groupBean.getChannelId(), uploadMessageContent);
    Observable.just(1).observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer() {
              @Override
              public void accept(Object o) {
                synchronized (MessageGroupConFragment.this) {
                  MessageInfo messageInfo = new MessageInfo(message);
                  messageInfo.showTime = false;
                  lastSendTime = System.currentTimeMillis();
                  adapter.addData(messageInfo);
                  recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
              }
            });
  }

  /**
   * Looks up the gallery item behind a gallery message and opens its details screen with a
   * single-item list. The loading indicator is hidden on success and on error.
   */
  private void openCloudWorks(MessageContent content) {
    itb.showLoading("");
    GalleryMessage galleryMessage = (GalleryMessage) content;
    CloudModelV2.getInstance()
        .getPixelBeanByGalleryId(
            galleryMessage.getGalleryJson().getGalleryId(), galleryMessage.getGalleryJson().getFileId(),
            false)
        .subscribe(
            new Consumer<PixelBean>() {
              @Override
              public void accept(PixelBean pixelBean) {
                itb.hideLoading();
                List cloudResponseInfos = new ArrayList<>();
                cloudResponseInfos.add(pixelBean.getCloudResponseInfo());
                CloudWorksDetailsListFragment detailsFragment =
                    BaseFragment.newInstance(itb, CloudWorksDetailsListFragment.class);
                detailsFragment.setCachedData(cloudResponseInfos);
                // The fragment's hash code serves as the details page offset, so each chat screen
                // gets its own value.
                detailsFragment.setPageOffset(MessageGroupConFragment.this.hashCode());
                detailsFragment.setTitle(pixelBean.getName());

                itb.addFragment(detailsFragment);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                // Only gallery lookup errors show a toast: type 1 gets one message and every other
                // type gets another. Other errors just hide the loading indicator.
                if (throwable instanceof CloudModelV2.GalleryInfoException) {
                  int type = ((CloudModelV2.GalleryInfoException) throwable).type;
                  if (type == 1) {
                    ToastUtil.showToast(getString(R.string.cancel));
                  } else {
                    ToastUtil.showToast(getString(R.string.NewUserFinish_Notice_Info));
                  }
                }
                itb.hideLoading();
              }
            });
  }

  /**
   * xUtils binds this handler to the listed view ids.
   */
  @Event(
      value = {
          R.id.message_group_cancle,
          R.id.message_group_back,
          R.id.message_group_set,
          R.id.message_group_rule,
          R.id.message_group_unread_layout,
          R.id.message_group_con_fragment_unread,
          R.id.message_group_down
      }
  )
  private void onClick(View view) {
    switch (view.getId()) {
      case R.id.message_group_cancle:
        setReplyTarget(false, null);
        break;
      case R.id.message_group_back:
        itb.goBack();
        break;
      case R.id.message_group_set:
        MessageGroupSetFragment listFragment = BaseFragment.newInstance(itb, MessageGroupSetFragment.class);
        listFragment.groupId = groupBean.getGroupId();
        listFragment.groupName = groupBean.getGroupName();
        itb.addFragment(listFragment);
        break;
      case R.id.message_group_down:
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        break;
      case R.id.message_group_rule:
        showGroupRule(true);
        break;
      // If fewer rows are loaded than are unread and older pages exist, fetch another page first.
      // The banner stays and the next tap tries again.
      case R.id.message_group_unread_layout:
        if (adapter.getItemCount() < groupBean.getUnread() && hasMore) {
          loadHistory();
        } else {
          ToastUtil.showToast(getString(R.string.loading));
          // Otherwise scroll to the first unread row. With 30 rows and 12 unread that is row 18.
          // If unread covers every loaded row, the index is 0, so the list scrolls to the top and
          // also loads older history.
          int unReadIndex = Math.max(adapter.getItemCount() - groupBean.getUnread(), 0);
          groupBean.setUnread(0);
          message_group_unread_layout.setVisibility(View.GONE);
          if (unReadIndex < adapter.getItemCount()) {
            recyclerView.smoothScrollToPosition(unReadIndex);
          }
          if (unReadIndex == 0) {
            loadHistory();
          }
        }
        break;
      case R.id.message_group_con_fragment_unread:
        groupBean.setUnread(0);
        message_group_unread_layout.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Finds the quoted message among loaded rows by UID and scrolls to it. If it is not loaded,
   * shows the quoted content itself: media in the viewer, text and nested quotes in a dialog,
   * gallery items in their details screen.
   */
  private void onReferenceClick(Message message) {
    Observable.create(
            new ObservableOnSubscribe() {
              @Override
              public void subscribe(ObservableEmitter emitter) {
                ReferenceMessage referenceMessage = (ReferenceMessage) message.getContent();
                List<MessageInfo> data = adapter.getData();
                int foundIndex = -1;
                for (int i = 0; i < data.size(); i++) {
                  MessageInfo messageInfo = data.get(i);
                  if (messageInfo.message.getUId().equals(referenceMessage.getReferMsgUid())) {
                    foundIndex = i;
                    break;
                  }
                }
                emitter.onNext(foundIndex);
                emitter.onComplete();
              }
            })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer() {
              @Override
              public void accept(Object o) {
                int i = (int) o;
                if (i >= 0) {
                  recyclerView.smoothScrollToPosition(i);
                } else {
                  //展示原消息
                  ReferenceMessage referenceMessage = (ReferenceMessage) message.getContent();
                  MessageContent referenceContent = referenceMessage.getReferenceContent();
                  if (referenceContent instanceof SightMessage
                      || referenceContent instanceof ImageMessage
                      || referenceContent instanceof GIFMessage) {
                    previewContent(referenceContent);
                  } else if (referenceContent instanceof TextMessage
                      || referenceContent instanceof ReferenceMessage) {
                    String text = model.getMessageText(referenceContent);
                    TimeBoxDialog.showOKMsg(getActivity(), text, null);
                  } else if (referenceContent instanceof GalleryMessage) {
                    openCloudWorks(referenceContent);
                  }
                }
              }
            });
  }

  /**
   * Sender IDs must be numeric strings, because Integer.parseInt throws on anything else.
   */
  private void openUserDetailsById(String userId) {
    CloudUserDetailsFragment detailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
    detailsFragment.setEvent(new SomeOneUserIdEvent(Integer.parseInt(userId)));
    itb.addFragment(detailsFragment);
  }


  /**
   * Points the shared model at this group and loads the newest page. It trims the unread count,
   * decides stack-from-end and the start position, and stores the newest sent time as the read
   * time. It then sets up the picker, clears the model's unread and starts watching the group.
   */
  private void initMessages() {
    model.groupId = groupBean.getGroupId();
    model.groupName = groupBean.getGroupName();
    model.channelId = groupBean.getChannelId();
    model
        .getMessageList(true)
        .subscribe(
            new Consumer<MessageList>() {
              @Override
              public void accept(MessageList messageList) {
                updateUnreadFromList(messageList.messages);
                // Re-checked after trimming, since updateUnreadFromList may have dropped the count
                // to or below the threshold.
                if (groupBean.getUnread() <= unreadThreshold) {
                  layoutManager.setStackFromEnd(true);
                }
                if (messageList.messages != null && messageList.messages.size() > 0) {
                  adapter.setNewData(messageList.messages);
                }

                hasMore = messageList.hasMore;

                updateUnreadIndicator();
                if (messageList.messages != null && messageList.messages.size() > 0) {
                  PreferenceUtil.setGroupReadTime(
                      groupBean.getGroupId(),
                      messageList.messages.get(messageList.messages.size() - 1).message.getSentTime());
                }
                // First unread row: with 30 rows and 8 unread it is 22. The scroll runs 300 ms
                // later so the list has laid out the new data; a count of 5 still qualifies here.
                int scrollTo = adapter.getItemCount() - groupBean.getUnread();
                scrollTo = Math.max(scrollTo, 0);
                LogUtils.logDebug(
                    tag, "groupBean.getUnread() " + groupBean.getUnread() + " " + scrollTo + " "
                        + adapter.getItemCount());
                if (groupBean.getUnread() >= unreadThreshold && scrollTo > 0 && scrollTo < adapter.getItemCount()) {
                  int finalScrollTo = scrollTo;
                  Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                          new Consumer() {
                            @Override
                            public void accept(Object o) {
                              LogUtils.logDebug(tag, "ScrollTo " + finalScrollTo);
                              layoutManager.scrollToPositionWithOffset(finalScrollTo, Integer.MIN_VALUE);
                              message_group_down.setVisibility(View.VISIBLE);
                            }
                          });
                }
                // Zero means unread reaches past every loaded row, or no rows loaded, so older
                // history is fetched at once.
                if (scrollTo == 0) {
                  loadHistory();
                }
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {

              }
            });

    initImagePicker();

    model.clearUnread();
    model.watchGroup(model.groupId);
    model.rejoinIfNotMember(model.groupId);

  }

  @SuppressLint("CheckResult")
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessage(NetworkPixelBeanEvent event) {
    LogUtils.logDebug(tag, "NetworkPixelBeanEvent");
    itb.showLoading("");
    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer() {
              @Override
              public void accept(Object o) {
                sendPixelBean(event.pixelBean);
              }
            });
    EventBusUtils.clearStickyEvents();
  }

  @SuppressLint("CheckResult")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(ImagePickEvent event) {
    LogUtils.logDebug(tag, "DesignCameraEvent");
    if (event.tag.contains("MessageGroupConFragment")) {
      FragmentUtils.setBackEnabled(false); // closes the picker, as the private chat does
      Single observable = imagePicker.resolveUri(event);
      if (observable != null) {
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Uri>() {
          @Override
          public void accept(Uri uri) {
            sendMediaUri(uri);
          }
        });
      }
    }
  }

  /**
   * Sets the shared picker config for this screen: images and GIFs, no camera, no video, one item
   * at a time.
   */
  private void initImagePicker() {
    ImagePickerConfig config = ImagePickerConfig.getInstance();
    config.setShowImage(true);
    config.setShowCamera(false);
    config.setShowGif(true);
    config.setLoadType(ImagePickerLoadEnum.ALL);
    config.setSelectLimit(1);
    config.setShowVideo(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public synchronized void onMessage(UltraGroupMessageEvent event) {
    LogUtils.logDebug(tag, "NewGroupMessageEvent");
    if (groupBean == null) {
      return;
    }
    if (groupBean.getGroupId().equals(event.message.getTargetId()) && ResourceUtils.parseInt(event.message.getSenderUserId()) != BaseRequestJson
        .staticGetUserId()) {
      if (adapter.getItemCount() > 0) {
        if (adapter.getItem(adapter.getItemCount() - 1).message.getUId().equals(event.message.getUId())) {
          LogUtils.logDebug(tag, "收到重复的消息");
          return;
        }
      }
      MessageInfo messageInfo = new MessageInfo(event.message);
      messageInfo.showTime = true;
      if (adapter.getItemCount() > 0) {
        if (!model
            .needsTimeSeparator(messageInfo.message, adapter.getItem(adapter.getItemCount() - 1).message)) {
          messageInfo.showTime = false;
        }
      }
      lastSendTime = System.currentTimeMillis();
      adapter.addData(messageInfo);
      if (autoScroll) {
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
      }
      model.clearUnread();
      PreferenceUtil.setGroupReadTime(groupBean.getGroupId(), messageInfo.message.getSentTime());
    } else {
      LogUtils.logDebug(tag, "不同组或者自身发送");
    }
  }

  /**
   * Builds and shows the long-press menu for a row. Rows flagged hasDelay get no menu. Items are
   * added by content type and sender, and clicks are matched back by their localized label text.
   */
  private void showItemMenu(int position) {

    LogUtils.logDebug(tag, "onItemLongClick " + position);

    if (adapter.getItem(position).hasDelay) {
      return;
    }
    final BottomDialog dialog = new BottomDialog();
    final Message message = adapter.getItem(position).message;


    View itemView = layoutManager.findViewByPosition(position);
    if (itemView != null) {
      // Highlights the pressed row for 300 ms, if its view is on screen.
      itemView.setBackgroundColor(getResources().getColor(R.color.color_80));
      Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new Consumer() {
                @Override
                public void accept(Object o) {
                  itemView.setBackgroundColor(getResources().getColor(R.color.danmaku_color_dialog_color_drawable));
                }
              });
    }

    MessageGroupEmojiDialogView emojiDialogView = new MessageGroupEmojiDialogView(getActivity());
    emojiDialogView
        .setEmojiDialogOnClick(
            new MessageGroupEmojiDialogView.IEmojiDialogOnClick() {
              @Override
              public void onEmojiClick(final String emoji) {
                dialog.dismissAllowingStateLoss();
                // An empty emoji string opens the full emoji picker; any other value is counted
                // straight away.
                if (emoji.equals("")) {
                  MessageGroupEmojiSelectView selectView = new MessageGroupEmojiSelectView();
                  selectView.selectListener = new MessageGroupEmojiSelectView.ISelectView() {
                    @Override
                    public void onEmojiSelected(String emojiInput) {
                      addEmojiCount(message, emojiInput, position);
                    }
                  };
                  selectView.show(MessageGroupConFragment.this.getChildFragmentManager(), null);
                } else {
                  addEmojiCount(message, emoji, position);
                }
              }
            });
    dialog.setTopView(emojiDialogView, DensityUtil2.dp2px(getActivity(), 60.0F));

    dialog.addItem(getString(R.string.message_group_menu_replay), R.drawable.svg_message_reply);
    dialog.addItem(getString(R.string.a1_message_at), R.drawable.svg_message_at);
    // Copy and translate appear only for text and quote messages, the types the model can turn
    // into text.
    if (message.getContent() instanceof TextMessage
        || message.getContent() instanceof ReferenceMessage) {
      dialog.addItem(getString(R.string.message_group_menu_copy), R.drawable.svg_message_copy);
      dialog.addItem(getString(R.string.TAG20220809_112213_288), R.drawable.svg_message_translate);
    }
    // Recall is offered to managers and to the message's own sender; report only for messages by
    // other users.
    if (GlobalApplication.getInstance().getUserInfo().getManagerFlag() || ResourceUtils
        .parseInt(message.getSenderUserId()) == BaseRequestJson.staticGetUserId()) {
      dialog.addItem(getString(R.string.message_group_menu_remove), R.drawable.svg_message_remove);
    }

    if (ResourceUtils.parseInt(message.getSenderUserId()) != BaseRequestJson.staticGetUserId()) {
      dialog.addItem(getString(R.string.Setting_Item_Report), R.drawable.svg_report_message);
    }
    dialog.setItemClickListener(
        new BottomDialog.ItemClickListener() {
          @Override
          public void onClick(String key) {
            if (key.equals(getString(R.string.message_group_menu_replay))) {
              setReplyTarget(true, message);
              Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                      new Consumer() {
                        @Override
                        public void accept(Object o) {
                          inputView.showKeyboard();
                        }
                      });
            } else if (key.equals(getString(R.string.a1_message_at))) {
              CloudModelV2.getInstance()
                  .getSomeoneInfo(ResourceUtils.parseInt(message.getSenderUserId()), true)
                  .subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
                    @Override
                    public void accept(GetSomeoneInfoResponseV2 info) {
                      AtListItem item = new AtListItem();
                      item.setAtNickName(info.getNickName());
                      item.setAtUserId(message.getSenderUserId());
                      atList.add(item);
                      int start = inputView.inputEdit.getSelectionStart();
                      Editable editable = inputView.inputEdit.getEditableText();
                      // Inserts the mention at the cursor, or appends it when the cursor is
                      // invalid or at the end. The item is added to atList so the send can carry
                      // it.
                      if (start < 0 || start >= editable.length()) {
                        editable.append("@" + info.getNickName() + " ");
                      } else {
                        editable.insert(start, "@" + info.getNickName() + " ");
                      }
                    }
                  });


            } else if (key.equals(getString(R.string.message_group_menu_remove))) {
              TimeBoxDialog.showOkCancelMsg(getActivity(),
                  getString(R.string.message_group_menu_remove) + "?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // The recall is sent and the row is removed locally without waiting for a
                      // result. The row is looked up by UID when the removal is confirmed.
                      model.recallMessage(message, GlobalApplication.getInstance().getUserInfo().getManagerFlag());
                      synchronized (MessageGroupConFragment.this) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                          if (message.getUId().equals(adapter.getItem(i).message.getUId())) {
                            removeMessageAt(i);
                            break;
                          }
                        }
                      }
                    }
                  }, null);
            } else if (key.equals(getString(R.string.message_group_menu_copy))) {
              ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
              ClipData clip = ClipData.newPlainText("Label", model.getMessageText(message.getContent()));
              clipboard.setPrimaryClip(clip);
            } else if (key.equals(getString(R.string.TAG20220809_112213_288))) {
              String originText = model.getMessageText(message.getContent());
              TranslationManager.getInstance().translate(originText)
                  .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                      adapter.notifyItemChanged(position);
                      if (position == adapter.getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                      }
                    }
                  });
            } else if (key.equals(getString(R.string.Setting_Item_Report))) {
              reportMessageItem(message);
            } else if (key.equals("删除所有消息")) {
              model.deleteRemoteMessages();
            }
          }
        });
    dialog.show(getChildFragmentManager(), null);
  }

  /**
   * Adds the current user's reaction to a message. It returns early when
   * MessageGroupModel.containsEmoji is true or the model already has this user's reaction. Counts
   * live in the message expansion under the encoded key as JSON holding a count and a time. The
   * row refreshes before the model sends the update.
   */
  private synchronized void addEmojiCount(Message message, String emojiCode, final int position) {

    if (MessageGroupModel.containsEmoji(emojiCode)) {
      return;
    }
    MessageEmojiBean emojiBean = model.queryEmojiBean(message, emojiCode);
    String emojiKey = model.encodeEmojiKey(emojiCode);
    if (emojiBean != null) {
      LogUtils.logDebug(tag, "Emoji已经点赞");
      return;
    }
    if (message.getExpansion() == null) {
      message.setExpansion(new HashMap<>());
    }
    MessageEmojiCntJson emojiCntJson = null;
    String emojiCntStr = message.getExpansion().get(emojiKey);
    if (!TextUtils.isEmpty(emojiCntStr)) {
      emojiCntJson = JSON.parseObject(emojiCntStr, MessageEmojiCntJson.class);
      if (emojiCntJson != null) {
        // An existing entry with count 3 becomes 4. A missing or unparsable entry starts at 1,
        // with the time in seconds.
        emojiCntJson.setCnt(emojiCntJson.getCnt() + 1);
      }

    }
    if (emojiCntJson == null) {
      emojiCntJson = new MessageEmojiCntJson();
      emojiCntJson.setCnt(1);
      emojiCntJson.setTime(System.currentTimeMillis() / 1000);
    }
    message.getExpansion().put(emojiKey, JSON.toJSONString(emojiCntJson));
    adapter.notifyItemChanged(position);
    model.updateEmojiExpansion(message, emojiCode, true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(final KeyboardEvent event) {
    keyboardVisible = event.visible;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public synchronized void onMessage(UltraGroupRecallMessageEvent event) {
    int itemCount = adapter.getItemCount();
    int recallCount = event.messages.size();
    LogUtils.logDebug(tag, "消息撤回" + recallCount);
    for (int o = 0; o < recallCount; o++) {
      Message message = event.messages.get(o);
      if (groupBean.getGroupId().equals(message.getTargetId()) && ResourceUtils.parseInt(message.getSenderUserId())
          != BaseRequestJson.staticGetUserId()) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
          if (adapter.getItem(i).message.getUId().equals(message.getUId())) {
            removeMessageAt(i);
            break;
          }
        }
      } else {
        LogUtils.logDebug(tag, "不同组或者自身发送");
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public synchronized void onMessage(UltraGroupMessageUpdateEvent event) {
    int itemCount = adapter.getItemCount();
    int updateCount = event.messages.size();
    LogUtils.logDebug(tag, "消息扩展更新 " + updateCount);
    for (int o = 0; o < updateCount; o++) {
      Message message = event.messages.get(o);
      if (groupBean.getGroupId().equals(message.getTargetId())) {
        for (int i = 0; i < itemCount; i++) {
          if (adapter.getItem(i).message.getUId().equals(message.getUId())) {
            MessageInfo messageInfo = new MessageInfo(message);
            messageInfo.showTime = adapter.getItem(i).showTime;
            adapter.getData().set(i, messageInfo);
            adapter.notifyItemChanged(i);
            break;
          }
        }
      } else {
        LogUtils.logDebug(tag, "不同组更新");
      }
    }
  }


  /**
   * Applies a reaction toggle from the adapter: plus one when adding, minus one when removing. A
   * count reaching zero removes the key, so 1 minus 1 leaves no entry. It runs only when
   * containsEmoji is false. Any exception is swallowed, and then the model is not updated.
   */
  private void removeEmojiReaction(Message message, String emojiCode, boolean isAdd) {
    if (!MessageGroupModel.containsEmoji(emojiCode)) {
      try {
        String emojiKey = model.encodeEmojiKey(emojiCode);
        MessageEmojiCntJson emojiCntJson =
            JSON.parseObject(message.getExpansion().get(emojiKey), MessageEmojiCntJson.class);
        emojiCntJson.setCnt(emojiCntJson.getCnt() + (isAdd ? 1 : -1));
        if (emojiCntJson.getCnt() == 0) {
          message.getExpansion().remove(emojiKey);
        } else {
          message.getExpansion().put(emojiKey, JSON.toJSONString(emojiCntJson));
        }
        model.updateEmojiExpansion(message, emojiCode, isAdd);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Asks for media permissions and opens the picker once they are granted. The picker tag is what
   * the ImagePickEvent handler matches.
   */
  private void requestPickMediaPermission() {
    PermissionHelper permissionHelper = PermissionHelper.getInstance();
    permissionHelper
        .requestPermissions(
            new PermissionRequester.PermissionCallback() {
              @Override
              public void superPermission() {
                imagePicker.openPicker(itb, "MessageGroupConFragment", 1, 25, 1, 1, ImagePickerLoadEnum.ALL);
              }
            },
            this,
            new String[] {
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
  }

  /**
   * Opens the report screen with a request built from the message's ids, sender, time and text.
   * reportType is 3 for video, 2 for image or GIF, 1 for gallery and 0 otherwise, and each media
   * type adds its URL or file id.
   */
  private void reportMessageItem(Message message) {
    CloudReportFragment fragment = BaseFragment.newInstance(itb, CloudReportFragment.class);
    fragment.setReportEnum(CloudReportEnum.MESSAGEGROUP);
    MessageGroupReportRequest messageGroupReportRequest = new MessageGroupReportRequest();
    messageGroupReportRequest.setMessageUID(message.getUId());
    messageGroupReportRequest.setTargetId(message.getTargetId());
    messageGroupReportRequest.setBusChannel(message.getChannelId());
    messageGroupReportRequest.setSentTime(message.getSentTime());
    messageGroupReportRequest.setTargetUserId(ResourceUtils.parseInt(message.getSenderUserId()));
    messageGroupReportRequest.setMessageText(model.getMessageText(message.getContent()));

    if (message.getContent() instanceof SightMessage) {
      SightMessage sightMessage = (SightMessage) message.getContent();
      messageGroupReportRequest.setReportType(3);
      messageGroupReportRequest.setMessageVideoUrl(sightMessage.getMediaUrl().toString());
    } else if (message.getContent() instanceof ImageMessage) {
      ImageMessage imageMessage = (ImageMessage) message.getContent();
      messageGroupReportRequest.setReportType(2);
      messageGroupReportRequest.setMessageImageUrl(imageMessage.getRemoteUri().toString());
    } else if (message.getContent() instanceof GIFMessage) {
      GIFMessage imageMessage = (GIFMessage) message.getContent();
      messageGroupReportRequest.setReportType(2);
      messageGroupReportRequest.setMessageImageUrl(imageMessage.getRemoteUri().toString());
    } else if (message.getContent() instanceof GalleryMessage) {
      GalleryMessage galleryMessage = (GalleryMessage) message.getContent();
      messageGroupReportRequest.setReportType(1);
      messageGroupReportRequest.setMessagePixelFileId(galleryMessage.getGalleryJson().getFileId());
    } else {
      messageGroupReportRequest.setReportType(0);
    }
    fragment.setMessageGroupRequest(messageGroupReportRequest);
    LogUtils.logDebug(tag, "举报 " + JSON.toJSONString(messageGroupReportRequest));
    itb.addFragment(fragment);
    fragment.setCallback(new CloudReportFragment.IReportCallback() {
      // The report tag is added on every result, whether or not success is true.
      @Override
      public void onResult(boolean success) {
        model.addReportTag(message);
      }
    });
  }

  /**
   * Sends a gallery item and appends the sent message under the fragment lock. On error only the
   * blocked-in-group code shows a toast; loading is hidden either way.
   */
  private void sendPixelBean(PixelBean pixelBean) {
    model
        .sendGalleryMessage(pixelBean)
        .subscribe(
            new Consumer() {
              @Override
              public void accept(Object o) {
                Message message = (Message) o;
                itb.hideLoading();
                synchronized (MessageGroupConFragment.this) {
                  addMessageToList(message);
                }
              }
            },
            new Consumer() {
              @Override
              public void accept(Object o) {
                Throwable throwable = (Throwable) o;
                itb.hideLoading();
                LogUtils.logError(tag, "SendMessage " + throwable);
                if (throwable instanceof MessageGroupModel.MessageGroupThrow) {
                  if (((MessageGroupModel.MessageGroupThrow) throwable).errorCode == IRongCoreEnum.CoreErrorCode.FORBIDDEN_IN_ULTRA_GROUP
                      .code) {
                    ToastUtil.showToast(getString(R.string.TAG20231107_141724_950));
                  }
                }
              }
            });
  }

  /**
   * Sends a picked image, GIF or video. A second upload is refused while one runs. The media's own
   * interval and the general interval must both be ready, otherwise a toast shows the wait time.
   * It then adds the placeholder and hands the URI to the upload model.
   */
  private void sendMediaUri(Uri uri) {
    if (uploadModel.isUploading()) {
      ToastUtil.showToast(getString(R.string.uploading_with_wait));
      return;
    }
    boolean isVideo = MimeTypeUtil.isVideo(MimeTypeUtil.getMimeType(GlobalApplication.getInstance(), uri));
    if (isVideo) {
      if (model.isIntervalReady(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalVideo)
          && model.isIntervalReady(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalNormal)) {
      } else {
        ToastUtil
            .showToast(getString(R.string.TAG20231109_194749_536) + model
                .getIntervalText(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalVideo) + " " +
                getString(R.string.compute_unit));
        return;
      }
      startUpload();
      uploadModel.sendCloudVideo(groupBean.getGroupId(), uri);
    } else {
      if (model.isIntervalReady(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalPicture)
          && model.isIntervalReady(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalNormal)) {
      } else {
        ToastUtil.showToast(getString(R.string.TAG20231109_194841_023) + model
            .getIntervalText(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalPicture) + " " +
            getString(R.string.compute_unit));
        return;
      }

      MimeTypeUtil checkUtil = new MimeTypeUtil();
      // GIFs are the only type size-checked here: over 2 × 1024 × 1024 = 2,097,152 bytes is
      // refused, so a 3 MB GIF shows the size toast and is not uploaded.
      boolean large = checkUtil.isGif(uri);
      if (large) {
        String imagePath = UriPathUtil.getPath(GlobalApplication.getInstance(), uri);
        File file = new File(imagePath);
        long length = file.length();
        if (length > 2 * 1024 * 1024) {
          ToastUtil.showToast(getString(R.string.image_exceed_2));
          return;
        }
      }
      startUpload();
      uploadModel.sendMedia(groupBean.getGroupId(), uri);
    }
  }

  /**
   * Sends text with the current reply target and mentions, returning false to the input view when
   * blocked by the send flag or the text interval and true once the send starts.
   */
  private boolean sendTextMessage(String text) {
    if (!canSend) {
      TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.TAG20231116_205145_561), null);
      return false;
    }
    if (model.isIntervalReady(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalText) &&
        model.isIntervalReady(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalNormal)) {
    } else {
      ToastUtil
          .showToast(getString(R.string.TAG20231109_194851_133) + model
              .getIntervalText(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalText) + " " +
              getString(R.string.compute_unit));
      return false;
    }
    itb.showLoading("");
    // Copied before setReplyTarget(false, null) nulls replyMessage, so the send still quotes the
    // chosen message.
    Message finalReplyMessage = replyMessage;
    setReplyTarget(false, null);
    model
        .sendTextMessage(text, finalReplyMessage, atList)
        .subscribe(
            new Consumer() {
              @Override
              public void accept(Object o) {
                Message message = (Message) o;
                atList.clear();
                itb.hideLoading();
                synchronized (MessageGroupConFragment.this) {
                  addMessageToList(message);
                }
              }
            },
            new Consumer() {
              @Override
              public void accept(Object o) {
                Throwable throwable = (Throwable) o;
                atList.clear();
                itb.hideLoading();
                LogUtils.logError(tag, "SendMessage " + throwable);
                if (throwable instanceof MessageGroupModel.MessageGroupThrow) {
                  if (((MessageGroupModel.MessageGroupThrow) throwable).errorCode == IRongCoreEnum.CoreErrorCode.FORBIDDEN_IN_ULTRA_GROUP
                      .code) {
                    ToastUtil.showToast(getString(R.string.TAG20231107_141724_950));
                  }
                }
              }
            });
    return true;
  }

  @Override
  protected void standardLoad() {
    EventBusUtils.registerIfNeeded(this);
    MessageModel.getInstance().checkMessageFlag().subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) {
        canSend = aBoolean;
      }
    });
    if (groupBean == null) {
      LogUtils.logError(tag, "groupBean==null");
      return;
    }
    lastReadTime = PreferenceUtil.getGroupReadTime(groupBean.getGroupId());
    adapter = new MessageGroupAdapter();
    // Pull-to-refresh is disabled; older pages load from the scroll listener instead.
    refreshView.setEnabled(false);
    layoutManager = new LinearLayoutManager(getActivity());
    // Low unread counts stack from the end so the newest messages fill the view; higher counts
    // leave it off so initMessages can scroll to the first unread row.
    if (groupBean.getUnread() <= unreadThreshold) {
      layoutManager.setStackFromEnd(true);
    }
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(scrollListener);
    adapter.bindToRecyclerView(recyclerView);
    adapter.setEnableLoadMore(false);
    adapter.setOnItemClickListener(
        new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
            LogUtils.logDebug(tag, "setOnItemClickListener " + view);
            if (keyboardVisible) {
              inputView.hideKeyboard();
            }
            inputView.hideExtraPanel();
          }
        });
    adapter.setOnItemLongClickListener(
        new BaseQuickAdapter.OnItemLongClickListener() {
          @Override
          public boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
            showItemMenu(position);
            // Returning false leaves the event unconsumed after the menu is shown.
            return false;
          }
        });
    adapter.setOnItemChildLongClickListener(
        new BaseQuickAdapter.OnItemChildLongClickListener() {
          @Override
          public boolean onItemChildLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
            showItemMenu(position);
            return false;
          }
        });
    adapter.setOnItemChildClickListener(itemChildClickListener);
    adapter.listener = new MessageGroupAdapter.IMessageGroup() {
      @Override
      public void onExpansionToggle(Message message, String emoji, boolean isAdd) {
        removeEmojiReaction(message, emoji, isAdd);
      }
    };
    inputView.setMessageType(groupBean.getMessageType());
    inputView.setMessageGroupInput(
        new MessageGroupInputView.IMessageGroupInput() {
          @Override
          public boolean onSend(String text) {
            return sendTextMessage(text);
          }

          @Override
          public void onVideoClick() {
            if (!canSend) {
              TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.TAG20231116_205145_561), null);
              return;
            }
            // Sending a gallery item needs the pixel interval and the general interval ready, the
            // same pairing the other send paths use.
            if (model.isIntervalReady(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalPixel) &&
                model.isIntervalReady(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalNormal)) {
            } else {
              ToastUtil
                  .showToast(getString(R.string.TAG20231111_153236_013) + model
                      .getIntervalText(MessageGroupSendTimeBean.MessageGroupIntervalType.MessageGroupIntervalPixel) + " " +
                      getString(R.string.compute_unit));
              return;
            }
            JumpControl.create().setGalleryEnum(GalleryEnum.VERIFY_NETWORK_GALLERY)
                .openImportGallery(itb);
          }

          @Override
          public void onImageClick() {
            if (!canSend) {
              TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.TAG20231116_205145_561), null);
              return;
            }
            requestPickMediaPermission();
          }
        });
    initMessages();
    setReplyTarget(false, null);
    showGroupRule(false);
  }

/**
 * Glide target that writes a loaded bitmap to a fixed PNG in the temp video-picture folder. The
 * field gives it the fragment whose log tag it uses.
 */
class MessageGroupConFragment$21 extends CustomTarget {
  MessageGroupConFragment fragment;

  public void saveDrawable(Drawable drawable, Transition animation) {
    if (drawable instanceof BitmapDrawable) {
      OutputStream outStream = null;
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      String outFile = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/MessageGroup.png";
      File file = new File(outFile);
      // The previous file is deleted first so each save replaces it.
      file.delete();
      try {
        outStream = new FileOutputStream(outFile);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        // Quality 100 is passed, which PNG's lossless format does not use.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        outStream.close();
        LogUtils.logDebug(MessageGroupConFragment.getLogTag(fragment), "保存成功");
      } catch (Exception e) {
        LogUtils.logError(MessageGroupConFragment.getLogTag(fragment), "", e);
        if (outStream != null) {
          try {
            outStream.close();
          } catch (Exception ignored) {
          }
        }
      }
    } else if (drawable instanceof GifDrawable) {
    }
  }

  @Override
  public void onResourceReady(Object resource, Transition animation) {
    saveDrawable((Drawable) resource, animation);
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
  }
}
}
