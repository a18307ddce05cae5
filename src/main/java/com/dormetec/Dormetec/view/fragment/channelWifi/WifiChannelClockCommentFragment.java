/*
 * Shows the comment thread for one clock face as a flat RecyclerView list where each top-level
 * comment is a header row followed by some of its replies as child rows, and lets the user reply,
 * like, copy, delete, report and open author profiles. standardLoad builds the adapter and asks
 * WifiChannelModel for the first page; results come back through showCommentListV3 and
 * showMoreComments, which fill commentList and the adapter rows. Every row carries an index into
 * commentList, so adapter rows and the server comment list must be kept aligned whenever rows are
 * inserted. New comments and replies arrive as CommentEvent on the EventBus and are spliced into
 * the list by onMessage without reloading.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsInputBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter.CloudDetailsCommentAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudDetailsView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CommentEvent;
import com.dormetec.Dormetec.event.ClockListChangedEvent;

/**
 * 表盘评论列表fragment
 */
@ContentView(R.layout.cloud_fragment_video_comment_v2)
public class WifiChannelClockCommentFragment extends BaseFragment implements ICloudDetailsView,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Clock whose comments are listed. Set before the fragment loads, and saved and restored with
     * instance state so it survives recreation.
     */
    private int clockId;
    //评论
    private CloudDetailsCommentAdapter commentAdapter;
    @ViewInject(R.id.rv_comment_list)
    RecyclerView rv_comment_list;
    /**
     * Paging window sent to loadCommentList. Each load-more adds pageSize to both pageNum and
     * pageLimit, so the first request is 1/30 and the second is 31/60.
     */
    private int pageNum = 1;
    private float pageSize = 30;
    private int pageLimit = (int) pageSize;
    /**
     * Passed unchanged to every loadCommentList call, and kept across recreation like clockId.
     */
    private int messageId;
    /**
     * When true, standardLoad opens the top-level comment input right after it starts the first
     * load.
     */
    private boolean openInputOnLoad;
    /**
     * Compared with the current user id in showCommentOptions, where a match offers delete instead
     * of report on every comment. Saved and restored with instance state.
     */
    private int worksUserId;

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the setters would be lost when the system recreates the fragment, so they
        // are read back from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            messageId = savedInstanceState.getInt("messageId");
            worksUserId = savedInstanceState.getInt("worksUserId");
            clockId = savedInstanceState.getInt("clockId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad, so CommentEvent stops reaching this
        // fragment after it is destroyed.
        EventBusUtils.unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        // Resets paging so a repeated standardLoad starts again from the first page rather than
        // continuing from an earlier load-more.
        pageNum = 1;
        pageLimit = (int) pageSize;
        commentAdapter = new CloudDetailsCommentAdapter(itb, getChildFragmentManager());
        rv_comment_list.setLayoutManager(new LinearLayoutManager(getContext()));
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_header_v2, null);
        // Binds this fragment as the load-more callback, so scrolling to the end calls
        // onLoadMoreRequested.
        commentAdapter.setOnLoadMoreListener(this, rv_comment_list);
        rv_comment_list.setAdapter(commentAdapter);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentListItem rvItem = commentAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_comment:
                    case R.id.layout_special_content:
                        // A TextView with a text selection is being copied by the user, so only a
                        // tap with no selection (start and end both -1) opens the reply box.
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                                // A tap on a top-level comment replies to that comment with no
                                // target user (ackUserId 0), and passes -1 as the dialog type to
                                // mark a header reply.
                                startReplyInput(rvItem.getCommentId(), 0, rvItem.getNickName(), position, -1, true);
                            }
                        } else {
                            startReplyInput(rvItem.getCommentId(), 0, rvItem.getNickName(), position, -1, true);
                        }
                        break;
                    case R.id.txt_comment:
                    case R.id.rl_root:
                        LogUtil.e("点了================   " + position + "   " + view);
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                                // Child rows wrap a CommentChildListItem in t and carry the
                                // parent's commentId, so the reply is posted under the parent
                                // comment and addressed to the child's author.
                                CommentChildListItem commentChild = rvItem.t;
                                startReplyInput(rvItem.getCommentId(), commentChild.getUserId(), commentChild.getNickName(), position, position, true);
                            }
                        } else {
                            CommentChildListItem commentChild = rvItem.t;
                            startReplyInput(rvItem.getCommentId(), commentChild.getUserId(), commentChild.getNickName(), position, position, true);
                        }
                        break;
                    case R.id.img_head:
                    case R.id.txt_name:
                        CloudUserDetailsFragment fragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                        // Child rows are built from a CommentChildListItem, so when the row's own
                        // userId is 0 the profile opens for the wrapped child's author.
                        if (rvItem.getUserId() == 0) {
                            fragment.setEvent(new SomeOneUserIdEvent(rvItem.t.getUserId()));
                        } else {
                            fragment.setEvent(new SomeOneUserIdEvent(rvItem.getUserId()));
                        }
                        itb.addFragment(fragment);
                        break;
                    case R.id.txt_like_num:
                        // Likes are toggled locally first: the count moves by one and isLike
                        // flips, then the new state is sent and the row redrawn. For example,
                        // liked with 5 likes becomes unliked with 4, and likeComment gets false.
                        if (rvItem.t == null) {
                            if (rvItem.getIsLike() == 1) {
                                rvItem.setLikeCnt(rvItem.getLikeCnt() - 1);
                                rvItem.setIsLike(0);
                            } else {
                                rvItem.setLikeCnt(rvItem.getLikeCnt() + 1);
                                rvItem.setIsLike(1);
                            }
                            WifiChannelModel.getInstance().likeComment(rvItem.getIsLike() == 1, rvItem.getCommentId());
                        } else {
                            if (rvItem.t.getIsLike() == 1) {
                                rvItem.t.setLikeCnt(rvItem.t.getLikeCnt() - 1);
                                rvItem.t.setIsLike(0);
                            } else {
                                rvItem.t.setLikeCnt(rvItem.t.getLikeCnt() + 1);
                                rvItem.t.setIsLike(1);
                            }
                            WifiChannelModel.getInstance().likeComment(rvItem.t.getIsLike() == 1, rvItem.t.getCommentId());
                        }
                        // Redraws the row so the new like count and state appear at once, without
                        // waiting for the server.
                        commentAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });

        commentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {

            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                CommentListItem rvItem = commentAdapter.getItem(position);
                // Header text and child text pass different comment text and author to the menu.
                // Other child views fall through, and the long press is still consumed by
                // returning true.
                if (view.getId() == R.id.tv_comment || view.getId() == R.id.layout_special_content) {
                    showCommentOptions(rvItem.getComment(), rvItem.getUserId(), position, commentAdapter);
                } else if (view.getId() == R.id.txt_comment || view.getId() == R.id.rl_root) {
                    showCommentOptions(rvItem.t.getComment(), rvItem.t.getUserId(), position, commentAdapter);
                }
                return true;
            }
        });
        commentAdapter.setMoreListener(new CloudDetailsCommentAdapter.OnShowMoreListener() {

            @Override
            public void onShowMore(int position) {
                // Guards against double taps, which would append the same batch of replies twice.
                if (isNotRapidClick()) {
                    CommentListItem rvItem = commentAdapter.getItem(position);
                    // Clears the show-more marker and line on the child that owned it before the
                    // next batch is appended, so only the new last child shows them.
                    rvItem.t.setShowMore(false);
                    rvItem.t.setShowLine(false);
                    commentAdapter.notifyItemChanged(position);
                    int from = rvItem.t.getShowNum();
                    int to = rvItem.t.getAllNum();
                    addChildComments(from, to, rvItem.t.getIndex(), position);
                }
            }
        });
        // Hidden in showCommentListV3 on both success and failure.
        itb.showLoading("");
        WifiChannelModel.getInstance().loadCommentList(this, clockId, pageNum, pageLimit, true, messageId, 0);
        if (openInputOnLoad) {
            startReplyInput(0, 0, null, 0, 0, false);
        }
    }

    /**
     * Reveals up to ten more replies of commentList[index], starting at child position from, and
     * inserts them right after the clicked row. With from 1 and to 25 it adds children 1 to 10,
     * and the last one gets showNum 11 and showMore true. The next click adds 11 to 20, then 21 to
     * 24, and the final batch clears showMore.
     */
    private void addChildComments(int from, int to, int index, int position) {
        List<CommentChildListItem> commentChildList = commentList.get(index).getCommentChildList();
        // Caps each batch at 10 replies; fewer are taken when fewer remain before to.
        int add = to - from >= 10 ? 10 : to - from;
        LogUtil.e("addNewData ===========   " + to + "   " + from + " " + position + "   " + "add " + add + "  " + commentChildList.size());
        // Skips the batch if the range would run past the stored reply list, so subList never
        // throws.
        if (from >= 0 && from + add <= commentChildList.size()) {
            // subList is a view of the stored reply list, so setting the index below changes the
            // same child objects the list holds.
            List<CommentChildListItem> newData = commentChildList.subList(from, from + add);
            for (CommentChildListItem child : newData) {
                child.setIndex(index);
            }
            // Only the last child in the batch holds the paging state: allNum, showNum and
            // showMore, which the next onShowMore reads.
            CommentChildListItem commentChildListItem = newData.get(newData.size() - 1);
            commentChildListItem.setAllNum(to);
            commentChildListItem.setShowLine(true);
            commentChildListItem.setShowNum(from + add);
            commentChildListItem.setShowMore(commentChildListItem.getShowNum() < to);
            List<CommentListItem> convertListBeans2 = convertListBeans2(newData, commentList.get(index).getCommentId());
            commentAdapter.addData(position + 1, convertListBeans2);
        }
    }

    /**
     * Wraps each reply in a list row. The row's commentId is the parent's, not the reply's own, so
     * replying from a child row posts under the parent comment.
     */
    private List<CommentListItem> convertListBeans2(List<CommentChildListItem> oldDatas, int commentId) {
        List<CommentListItem> newBeanList = new ArrayList<>();
        for (CommentChildListItem commentChildListItem : oldDatas) {
            CommentListItem item = new CommentListItem(commentChildListItem);
            item.setCommentId(commentId);
            newBeanList.add(item);
        }
        return newBeanList;
    }

    /**
     * 增加子评论
     */
    private void insertChildComment(int position, int index, CommentChildListItem commentChildListItem) {
        // Stored top-level comment for this thread, found by the index carried on the rows.
        // position is the adapter row the reply was started from.
        CommentListItem commentListItem = commentList.get(index);
        if (commentListItem.getCommentChildList() == null) {
            commentListItem.setCommentChildList(new ArrayList<CommentChildListItem>());
        }
        LogUtil.e("打印 type   === " + index + "   " + position);
        commentChildListItem.setIndex(index);
        CommentListItem rvItem = commentAdapter.getItem(position);
        LogUtil.e("findShowMoreItem   ===  rvItem.t  " + rvItem.t + "    " + commentListItem.getCommentId() + " " + commentList.size());
        // A reply started from the header row is placed directly under the header, and the
        // header's line is hidden because a child row now follows it.
        if (rvItem.t == null) {
            CommentListItem commentListItem1 = new CommentListItem(commentChildListItem);
            commentListItem1.setIndex(index);
            commentListItem1.setCommentId(commentListItem.getCommentId());
            rvItem.setShowLine(false);
            commentAdapter.notifyItemChanged(position);
            commentAdapter.addData(position + 1, commentListItem1);
            return;
        }
        List<CommentListItem> data1 = commentAdapter.getData();
        boolean isInsertLast = true;
        int pos = -1;
        // Scans every child row of this thread. pos ends at the last one, and if any of them
        // carries the show-more marker, the new reply takes over showNum, allNum and the marker so
        // the expand link stays at the end.
        for (int i = 0; i < data1.size(); i++) {
            CommentListItem data = data1.get(i);
            if (data.t == null) {
                continue;
            }
            CommentChildListItem childListItem = (CommentChildListItem) data.t;
            if (childListItem.getIndex() == index) {
                pos = i;
                if (childListItem.isShowMore()) {
                    isInsertLast = false;
                    childListItem.setShowLine(false);
                    childListItem.setShowMore(false);
                    commentChildListItem.setShowNum(childListItem.getShowNum());
                    commentChildListItem.setShowMore(true);
                    commentChildListItem.setShowLine(true);
                    commentChildListItem.setAllNum(childListItem.getAllNum());
                    commentAdapter.notifyItemChanged(i);
                }
            }
        }
        LogUtil.e("index ==============   " + pos + "   " + position + "   " + isInsertLast + "   " + commentListItem.getCommentId());
        // No show-more marker was found, so the reply is also appended to the stored reply list,
        // keeping later addChildComments ranges in step.
        if (isInsertLast) {
            commentListItem.getCommentChildList().add(commentChildListItem);
            // With visible children, the reply goes after the last one and the previous last child
            // loses its marker. With none, it goes right after the clicked row and shows the line.
            if (pos >= 0) {
                CommentListItem item1 = commentAdapter.getItem(pos);
                item1.t.setShowMore(false);
                commentAdapter.notifyItemChanged(pos);
                CommentListItem commentListItem1 = new CommentListItem(commentChildListItem);
                commentListItem1.setCommentId(commentListItem.getCommentId());
                commentListItem1.setIndex(index);
                commentAdapter.addData(findInsertPositionAfter(index), commentListItem1);
            } else {
                CommentListItem commentListItem1 = new CommentListItem(commentChildListItem);
                commentListItem1.setIndex(index);
                commentChildListItem.setShowLine(true);
                commentListItem1.setCommentId(commentListItem.getCommentId());
                commentAdapter.addData(position + 1, commentListItem1);
            }
        } else {
            LogUtil.e("插入到显示更多的前边       " + pos);
            // The reply is placed after the last visible child of the thread and, now holding the
            // marker, sits where the expand link was shown.
            if (pos >= 0) {
                CommentListItem commentListItem1 = new CommentListItem(commentChildListItem);
                commentListItem1.setCommentId(commentListItem.getCommentId());
                commentListItem1.setIndex(index);
                commentAdapter.addData(pos + 1, commentListItem1);
            }
        }

    }

    /**
     * Returns one past the last child row whose index matches. With children of index 2 at rows 5
     * and 6 it returns 7, and with no match it returns 1.
     */
    private int findInsertPositionAfter(int index) {
        List<CommentListItem> data = commentAdapter.getData();
        int pos = 0;
        for (int i = 0; i < data.size(); i++) {
            CommentListItem data1 = data.get(i);
            if (data1.t == null) {
                continue;
            }
            CommentChildListItem childListItem = (CommentChildListItem) data1.t;
            if (childListItem.getIndex() == index) {
                pos = i;
            }
        }
        pos += 1;
        return pos;
    }

    /**
     * Debounces taps across all instances through the static lastClickTime. The time is updated
     * even when a tap is rejected, so with taps at 0, 300 and 700 ms only the first passes,
     * because each gap is under 500 ms.
     */
    public static boolean isNotRapidClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= 500) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    private static long lastClickTime;

    /**
     * commendId 0 means a new top-level comment, and replayId 0 means no target user. position and
     * type are handed to the dialog as pageStart and pageEnd.
     */
    private void startReplyInput(int commendId, int replayId, String nickname, int position, int type, boolean isRefresh) {
        CloudDetailsInputBoxDialog inputBoxDialog = new CloudDetailsInputBoxDialog();
        ReportCommentV2Request reportCommentV2Request = new ReportCommentV2Request();
        reportCommentV2Request.setClockId(clockId);
        reportCommentV2Request.setCommentId(commendId);
        reportCommentV2Request.setAckUserId(replayId);
        LogUtil.e("handleToInputBoxDialog    " + JSON.toJSONString(reportCommentV2Request));
        inputBoxDialog.setReportRequest(reportCommentV2Request);
        inputBoxDialog.setPageStart(position);
        inputBoxDialog.setPageEnd(type);
        inputBoxDialog.setHintNickname(nickname);
        inputBoxDialog.setRefresh(isRefresh);
        inputBoxDialog.setReportType("Channel/ReportClockComment");
        inputBoxDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Runs on the main thread because it changes adapter data. The event's position is read as an
     * adapter row of this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommentEvent commentEvent) {
        if (commentEvent.isReply()) {
            CommentListItem rvItem = commentAdapter.getItem(commentEvent.getPosition());
            // Header rows keep the thread index on themselves and child rows on t, so both kinds
            // of row resolve to the same stored comment.
            int index = rvItem.isHeader ? rvItem.getIndex() : rvItem.t.getIndex();
            LogUtil.e("onMessage ===========   " + commentEvent.getPosition() + "   " + index);
            CommentListItem commentListItem = commentList.get(index);
            if (commentListItem.getCommentChildList() == null) {
                commentListItem.setCommentChildList(new ArrayList<CommentChildListItem>());
            }
            CommentChildListItem commentChildListItem = commentEvent.getChildComment();
            insertChildComment(commentEvent.getPosition(), index, commentChildListItem);
        } else {
            CommentListItem item = commentEvent.getComment();
            LogUtil.e("当前id   " + commentEvent.getComment().getCommentId());
            // A new top-level comment goes to the front. Every existing row index is shifted up by
            // one before the new item is inserted with index 0; in the other order the new item
            // would be shifted to 1 as well.
            item.setIndex(0);
            refreshCommentIndexes();
            commentList.add(0, item);
            commentAdapter.addData(0, item);
        }
    }

    /**
     * Shows the long-press menu. Copy is always offered. Delete is offered to the comment's
     * author, the works user or a manager; everyone else gets report.
     */
    public void showCommentOptions(String commentText, long itemUid, int position, CloudDetailsCommentAdapter adapter) {
        // Deleted comments have their text cleared in showDeleteConfirm, so they get no menu.
        if (TextUtils.isEmpty(commentText)) {
            return;
        }
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext()).builder();
        timeBoxDialog.addItem(getString(R.string.IDS_20200406_792), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                copyCommentText(commentText);
            }
        });

        if (itemUid == BaseRequestJson.staticGetUserId() || worksUserId == BaseRequestJson.staticGetUserId() || GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
            timeBoxDialog.addItem(getString(R.string.IDS_20200406_797), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    showDeleteConfirm(adapter, position);
                }
            });
        } else {
            timeBoxDialog.addItem(getString(R.string.IDS_20200406_795), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    CloudReportFragment cloudReportFragment = BaseFragment.newInstance(itb, CloudReportFragment.class);
                    cloudReportFragment.setReportEnum(CloudReportEnum.CLOCK);
                    CommentListItem reportItem = commentAdapter.getItem(position);
                    // Reports the reply itself on a child row, because that row's own commentId is
                    // the parent's.
                    cloudReportFragment.setTargetId(reportItem.t != null ? reportItem.t.getCommentId() : reportItem.getCommentId());
                    itb.addFragment(cloudReportFragment);
                }
            });
        }

        timeBoxDialog.show();
    }

    /**
     * Asks for confirmation first; only the positive button puts the text on the clipboard as
     * plain text.
     */
    private void copyCommentText(String commentText) {
        TimeBoxDialog timeBoxDialog;
        timeBoxDialog = new TimeBoxDialog(getContext()).builder()
                .setMsg(getString(R.string.IDS_20200406_793))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setNegativeButton("", null)
                .setPositiveButton(getString(R.string.IDS_20200406_796), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("Label", commentText);
                        myClipboard.setPrimaryClip(myClip);
                    }
                });
        timeBoxDialog.show();
    }

    /**
     * On confirmation the comment text is cleared locally rather than removing the row, so row
     * positions and indexes stay valid. The server delete is then sent, and ClockListChangedEvent
     * is posted for other screens.
     */
    private void showDeleteConfirm(final CloudDetailsCommentAdapter adapter, final int position) {
        TimeBoxDialog mTimeBoxDialog = new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.IDS_20200313_86))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.IDS_20200116_73),null )
                .setPositiveButton(ResourceUtils.getStringRes(R.string.IDS_20191221_38), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentListItem item = adapter.getItem(position);
                        LogUtil.e("删除评论==========   " + item.t);
                        int id;
                        // A child row's own commentId is the parent's, so the id to delete comes
                        // from t for replies.
                        if (item.t != null) {
                            item.t.setComment(null);
                            id = item.t.getCommentId();
                        } else {
                            id = item.getCommentId();
                            item.setComment(null);
                        }
                        adapter.notifyItemChanged(position);
                        CloudHttpModel.getInstance().deleteComment(id, 2);
                        EventBusUtils.post(new ClockListChangedEvent());
                    }
                });
        mTimeBoxDialog.show();
    }

    @Override
    public void returnLoad(boolean isMore) {
        itb.setMenuVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.IDS_20200312_74));
    }

    /**
     * Top-level comments in server order. The index field on each adapter row is a position in
     * this list.
     */
    private List<CommentListItem> commentList = new ArrayList<>();

    @Override
    public void showCommentListV3(GetCommentListV3Response response) {
        if (response != null && response.getReturnCode() == 0) {
            // A first page replaces the stored list and rebuilds every row. A short page (fewer
            // than pageSize items) means no further pages are requested.
            commentList = response.getCommentList();
            addCommentList(response, false);
            if (response.getCommentList().size() < pageSize) {
                commentAdapter.loadMoreEnd();
            }
        } else {
            // On failure or a non-zero return code the list is emptied rather than showing stale
            // rows.
            commentAdapter.setNewData(null);
        }
        itb.hideLoading();

    }

    /**
     * Turns top-level comments into rows: one header per comment plus only its first reply, which
     * carries showMore when more replies exist. With load-more, indexes continue from the current
     * stored list size, so this must run before the new page is appended to commentList.
     */
    private void addCommentList(GetCommentListV3Response response, boolean isLoadMore) {
        List<CommentListItem> commentItems = new ArrayList<>();
        List<CommentListItem> commentList = response.getCommentList();
        for (int i = 0; i < commentList.size(); i++) {
            CommentListItem commentListBean = commentList.get(i);
            commentListBean.isHeader = true;
            commentListBean.setIndex(isLoadMore ? this.commentList.size() + i : i);
            commentItems.add(commentListBean);
            List<CommentChildListItem> commentChildList = commentListBean.getCommentChildList();
            // Comments without replies keep their line and add just the header row.
            if (commentChildList == null || commentChildList.size() < 1) {
                continue;
            }
            commentListBean.setShowLine(false);
            for (int k = 0; k < commentChildList.size(); k++) {
                CommentChildListItem commentChildListItem = commentChildList.get(k);
                // Every reply of the thread records the total count, which becomes the upper bound
                // for later show-more batches.
                commentChildListItem.setAllNum(commentChildList.size());
                int newIndex = isLoadMore ? this.commentList.size() + i : i;
                commentChildListItem.setIndex(newIndex);
                CommentListItem childListItem = new CommentListItem(commentChildListItem);
                childListItem.setCommentId(commentListBean.getCommentId());
                childListItem.setIndex(newIndex);
                if (k == 0) {
                    commentChildListItem.setShowMore(commentChildList.size() > 1);
                    commentChildListItem.setShowLine(true);
                    commentItems.add(childListItem);
                }
            }
        }
        if (isLoadMore) {
            commentAdapter.addData(commentItems);
        } else {
            commentAdapter.setNewData(commentItems);
        }
    }

    /**
     * Moves every row, header or child, one index up, keeping the child's own index equal to the
     * row's, because a new top-level comment is about to take position 0 in commentList.
     */
    private void refreshCommentIndexes() {
        List<CommentListItem> data = commentAdapter.getData();
        for (CommentListItem datum : data) {
            datum.setIndex(datum.getIndex() + 1);
            if (datum.t != null) {
                datum.t.setIndex(datum.getIndex());
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreRequested() {
        LogUtil.e("onLoadMoreRequested     getCommentListV3");
        // Both bounds move by one page. The float pageSize is cast back to int, so 1 and 30 become
        // 31 and 60.
        pageNum = (int) (pageNum + pageSize);
        pageLimit = (int) (pageLimit + pageSize);
        WifiChannelModel.getInstance().loadCommentList(this,clockId, pageNum, pageLimit, false, messageId, 0);
    }

    @Override
    public void showUserInfo(GetSomeoneInfoResponseV2 userInfo) {
    }

    @Override
    public void showMoreComments(GetCommentListV3Response response) {
        if (response != null && response.getReturnCode() == 0) {
            // Rows are built before the stored list grows, so the new comments get indexes
            // starting at the old size. For example, after 30 comments the next page is indexed 30
            // to 59.
            addCommentList(response, true);
            commentList.addAll(response.getCommentList());
            if (response.getCommentList().size() < pageSize) {
                commentAdapter.loadMoreEnd();
            } else {
                commentAdapter.loadMoreComplete();
            }
        } else {
            // A failed load-more stops further requests instead of retrying.
            commentAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written here and read back in onCreate when the fragment is recreated.
        outState.putInt("messageId", messageId);
        outState.putInt("worksUserId", worksUserId);
        outState.putInt("clockId", clockId);
        super.onSaveInstanceState(outState);
    }

    @Event(R.id.ll_input)
    private void onClick(View v) {
        // The input bar always starts a new top-level comment: no parent comment, no target user,
        // and no refresh flag.
        startReplyInput(0, 0, null, 0, 0, false);
    }

}
