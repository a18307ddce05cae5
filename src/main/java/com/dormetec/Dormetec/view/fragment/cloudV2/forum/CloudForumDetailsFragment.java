/*
 * Shows a forum post in a nested-scrolling web view above a RecyclerView of comments and replies,
 * and handles liking and sharing the post and writing, replying to, liking, copying, reporting,
 * deleting and translating comments. The adapter holds a flat list: top-level comment objects from
 * commentList, each followed by wrapper rows for its replies, and every row's index points back to
 * its parent's slot in commentList. Comment pages come back through showCommentReply, which
 * replaces commentList, and showCommentList, which appends. The setters must run before the
 * fragment loads, because lazyLoad and refreshComments read their values. Comments the user posts
 * arrive as a CommentEvent and are spliced into both lists.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.forum;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.utils.UrlOpener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.cloudV2.ReportCommentV2Request;
import com.dormetec.Dormetec.http.response.cloudV2.CommentChildListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CommentListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumCommentResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.nested.NestedScrollingDetailContainer;
import com.dormetec.Dormetec.view.custom.nested.NestedScrollingWebView;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsInputBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter.CloudDetailsCommentAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudArticleDetailsView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudCommentEvent;
import com.dormetec.Dormetec.event.CloudDetailsQuitEvent;
import com.dormetec.Dormetec.event.CommentEvent;
import com.dormetec.Dormetec.event.CommentSentEvent;
import com.dormetec.Dormetec.event.ForumLikeEvent;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import com.dormetec.Dormetec.utils.TranslationManager;

/**
 * Fragment for one forum post, inflated from fragment_cloud_forum_details, which also serves as
 * the adapter's load-more listener and as the view that CloudHttpModel reports comment results to.
 */
@ContentView(R.layout.fragment_cloud_forum_details)
public class CloudForumDetailsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, ICloudArticleDetailsView {
    /**
     * Passed unchanged in each ForumLikeEvent so subscribers can tell which screen the like came
     * from.
     */
    private boolean        isHead;
    /**
     * Like state of the post: toggleLike and lazyLoad treat 1 as liked and any other value as not
     * liked.
     */
    private int            isLike;
    private int            likeCnt;
    /**
     * Post id used for every comment fetch, the like request and each comment request built in
     * showInputBox.
     */
    private int            forumId;
    /**
     * Top-level comments in adapter order. It is assigned only in showCommentReply, so that
     * callback has to run before showCommentList, insertChildComment or a CommentEvent uses it.
     */
    private List<CommentListItem> commentList;
    /**
     * Non-null only while the web page shows a full-screen video; exitFullScreen uses it to decide
     * whether there is anything to undo.
     */
    private View           customView;
    /**
     * Sort order passed unchanged to every getForumComments call.
     */
    private int            sortMode;
    private CloudDetailsCommentAdapter commentAdapter;
    /**
     * Callback received with the full-screen view; exitFullScreen calls it so the web page learns
     * the video has left full screen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String webUrl;
    /**
     * Text put in the share intent and used as the chooser title when the title-bar plus button is
     * tapped.
     */
    private String shareWebUrl;
    private int watchCnt;
    private InsideWebChromeClient webChromeClient;

    @ViewInject(R.id.nc_detailContainer)
    NestedScrollingDetailContainer nc_detailContainer;

    @ViewInject(R.id.rv_comment_list)
    RecyclerView rv_comment_list;

    @ViewInject(R.id.webContainer)
    NestedScrollingWebView webContainer;

    @ViewInject(R.id.full_video)
    FrameLayout full_video;

    @ViewInject(R.id.iv_like)
    ImageView iv_like;

    @ViewInject(R.id.tv_watch)
    TextView tv_watch;

    @ViewInject(R.id.sv_head_image)
    StrokeImageView sv_head_image;

    @ViewInject(R.id.tv_write_comment)
    TextView tv_write_comment;


    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsHead(boolean isHead) {
        this.isHead = isHead;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setLikeCnt2(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }

    public void setWatchCnt(int watchCnt) {
        this.watchCnt = watchCnt;
    }

    /**
     * The head image always opens the current user's own details page, using the signed-in user id
     * rather than any comment author.
     */
    @Event(value = {R.id.iv_like, R.id.tv_write_comment, R.id.sv_head_image})
    private void ButtonClick(View v) {
        switch (v.getId()) {
            case R.id.iv_like:
                toggleLike();
                break;
            case R.id.tv_write_comment:
                // Writing needs a signed-in user; goToLoginIfNeeded returns true when it sent the
                // user to login instead.
                if (LoginModel.goToLoginIfNeeded(itb)) return;
                // Zero comment and reply-user ids, with no hint name, build a new top-level
                // comment rather than a reply.
                showInputBox(0, 0, null,0,0,false);
                break;
            case R.id.sv_head_image:
                CloudUserDetailsFragment mCloudUserDetailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                mCloudUserDetailsFragment.setEvent(new SomeOneUserIdEvent(BaseRequestJson.staticGetUserId()));
                itb.addFragment(mCloudUserDetailsFragment);
                break;
        }
    }

    /**
     * Updates state first and sends the request afterwards, so the icon and count change at once.
     * Example: isLike 0 with likeCnt 5 becomes isLike 1 with likeCnt 6, and the event carries
     * those values.
     */
    private void toggleLike() {
        if (isLike == 1) {
            isLike = 0;
            likeCnt--;
        } else {
            isLike = 1;
            likeCnt++;
        }
        if (isLike == 1) {
            iv_like.setImageResource(R.drawable.btn_cloud_like_selected);
        } else {
            iv_like.setImageResource(R.drawable.btn_cloud_like_unselect);
        }
        CloudHttpModel.getInstance().likeForum(isLike,forumId);
        EventBusUtils.post(new ForumLikeEvent(isLike, likeCnt, isHead));
    }

    /**
     * Builds the request the input dialog sends. commentId is the comment being answered and
     * ackUserId is the user replied to, both 0 for a new comment. positionStart and positionEnd
     * are the adapter positions the dialog is given: comment taps pass -1 as the end, and
     * reply-row taps pass the same position twice.
     */
    private void showInputBox(int commentId, int ackUserId, String hintNickname,int positionStart,int positionEnd,boolean refresh) {
        CloudDetailsInputBoxDialog mCloudDetailsInputBoxDialog = new CloudDetailsInputBoxDialog();
        ReportCommentV2Request reportCommentV2Request = new ReportCommentV2Request();
        reportCommentV2Request.setForumId(forumId);
        reportCommentV2Request.setCommentId(commentId);
        LogUtil.e("handleToInputBoxDialog =============   "+commentId+"   "+ackUserId);
        reportCommentV2Request.setAckUserId(ackUserId);
        mCloudDetailsInputBoxDialog.setReportRequest(reportCommentV2Request);
        mCloudDetailsInputBoxDialog.setPageStart(positionStart);
        mCloudDetailsInputBoxDialog.setPageEnd(positionEnd);
        mCloudDetailsInputBoxDialog.setHintNickname(hintNickname);
        mCloudDetailsInputBoxDialog.setRefresh(refresh);
        // Request path the dialog is told to use for this screen's comments.
        mCloudDetailsInputBoxDialog.setReportType("Forum/ReportComment");
        // Shown with the child fragment manager, so the dialog belongs to this fragment.
        mCloudDetailsInputBoxDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Adds the next batch of up to 10 hidden replies of commentList[index] below adapter row
     * position. startNum is how many are already shown and endNum is the total.
     */
    private void addChildComments(int startNum, int endNum, int index, int position) {
        List<CommentChildListItem> mTotalCommentList = commentList.get(index).getCommentChildList();
        // Batch size is the smaller of 10 and the count still hidden. Example: startNum 1 with
        // endNum 25 gives 10; startNum 1 with endNum 5 gives 4.
        int addNum = endNum - startNum >= 10 ? 10 : endNum - startNum;
        LogUtil.e("addNewData ===========   " + endNum + "   " + startNum + " " + position + "   add " + addNum + "  " + mTotalCommentList.size());
        // Applies only when the batch lies inside the stored reply list, so a stale count cannot
        // run past its end.
        if (startNum >= 0 && (startNum + addNum) <= mTotalCommentList.size()) {
            List<CommentChildListItem> mAddList = mTotalCommentList.subList(startNum, startNum + addNum);
            // Only the last row of the batch keeps the counters and the divider. Example: 1 to 11
            // of 25 sets showNum 11 and showMore true, because 11 < 25; with 5 in total, showNum
            // becomes 5 and showMore false.
            CommentChildListItem lastChildListItem = mAddList.get(mAddList.size() - 1);
            lastChildListItem.setAllNum(endNum);
            lastChildListItem.setShowLine(true);
            lastChildListItem.setShowNum(startNum + addNum);
            lastChildListItem.setShowMore(lastChildListItem.getShowNum() < endNum);
            // Rows go directly under the row whose show-more was tapped, which onShowMore has
            // already cleared.
            commentAdapter.addData(position + 1, wrapChildComments(mAddList, commentList.get(index).getCommentId()));
        }
    }

    /**
     * Wraps each reply in a CommentListItem row carrying the parent id it receives
     * (addChildComments passes the parent comment's id) and the reply's own index, so taps on the
     * row can find the parent.
     */
    private List wrapChildComments(List<CommentChildListItem> childCommentList, int commentIndex) {
        List<CommentListItem> list = new ArrayList<>();
        for (CommentChildListItem item : childCommentList) {
            CommentListItem commentListItem = new CommentListItem(item);
            commentListItem.setCommentId(commentIndex);
            commentListItem.setIndex(item.getIndex());
            list.add(commentListItem);
        }
        return list;
    }


    /**
     * Inserts a newly posted reply to commentList[index], keeping only one visible show-more
     * marker among that comment's reply rows. position is the adapter row the reply was started
     * from.
     */
    private void insertChildComment(int position, int index, CommentChildListItem commentChildItem) {
        CommentListItem mCommentListItem = commentList.get(index);
        if (mCommentListItem.getCommentChildList() == null) {
            mCommentListItem.setCommentChildList(new ArrayList());
        }
        commentChildItem.setIndex(index);
        CommentListItem item = commentAdapter.getItem(position);
        // Starting from the comment row, the reply goes straight below it, and the comment's
        // divider is turned off because a reply row now follows it.
        if (item.t == null) { //当前的item是评论
            CommentListItem listItem = new CommentListItem(commentChildItem);
            listItem.setIndex(index);
            listItem.setCommentId(mCommentListItem.getCommentId());
            item.setShowLine(false);
            commentAdapter.notifyItemChanged(position);
            commentAdapter.addData(position + 1, listItem);
        } else {
            List<CommentListItem> data = commentAdapter.getData();
            boolean isInsert = true;
            int insertPosition = -1;
            // Scans every reply row belonging to this comment. insertPosition ends at the last
            // matching row, and isInsert is cleared if any of them still has more hidden replies.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).t != null) {
                    CommentChildListItem commentChildListItem = data.get(i).t;
                    if (commentChildListItem.getIndex() == index) { //找到可以插入的item
                        insertPosition = i;
                        // The marker moves to the new row: it inherits showNum, allNum and the
                        // show-more flag, and the old row is redrawn without them.
                        if (commentChildListItem.isShowMore()) {  //还有更多
                            isInsert = false;
                            commentChildListItem.setShowLine(false);
                            commentChildListItem.setShowMore(false);
                            commentChildItem.setShowNum(commentChildListItem.getShowNum());
                            commentChildItem.setShowMore(true);
                            commentChildItem.setShowLine(true);
                            commentChildItem.setAllNum(commentChildListItem.getAllNum());
                            commentAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            // No hidden replies are left, so the reply is also appended to the stored child list
            // before its row is added.
            if (isInsert) {
                mCommentListItem.getCommentChildList().add(commentChildItem);
                // Clears show-more on the last existing reply and places the new row just after
                // it; findChildInsertPosition returns the same slot, insertPosition + 1.
                if (insertPosition >= 0) {
                    commentAdapter.getItem(insertPosition).t.setShowMore(false);
                    commentAdapter.notifyItemChanged(insertPosition);
                    CommentListItem mCommentListItem1 = new CommentListItem(commentChildItem);
                    mCommentListItem1.setCommentId(mCommentListItem.getCommentId());
                    mCommentListItem1.setIndex(index);
                    commentAdapter.addData(findChildInsertPosition(index), mCommentListItem1);
                } else {
                    CommentListItem listItem = new CommentListItem(commentChildItem);
                    listItem.setIndex(index);
                    commentChildItem.setShowLine(true);
                    listItem.setCommentId(mCommentListItem.getCommentId());
                    commentAdapter.addData(position + 1, listItem);
                }
            } else {
                LogUtil.e("插入到显示更多的前边       " + insertPosition);
                // The new row goes right after the last visible reply, where it now carries the
                // show-more marker.
                if (insertPosition >= 0) {
                    CommentListItem mCommentListItem1 = new CommentListItem(commentChildItem);
                    mCommentListItem1.setCommentId(mCommentListItem.getCommentId());
                    mCommentListItem1.setIndex(index);
                    commentAdapter.addData(insertPosition + 1, mCommentListItem1);
                }
            }
        }
    }

    /**
     * For a row whose t is set, the comment id comes from t, otherwise from the row itself; the
     * report menu uses this as the target id.
     */
    private int getCommentIdAt(CloudDetailsCommentAdapter adapter, int position) {
        CommentListItem item = adapter.getItem(position);
        return item.t != null ? item.t.getCommentId() : item.getCommentId();
    }

    /**
     * Returns one past the last adapter row whose t has the given parent index. Example: a comment
     * at 0 with replies at 1 and 2 gives 3. With no matching row the result is 1.
     */
    private int findChildInsertPosition(int index) {
        List<CommentListItem> data = commentAdapter.getData();
        int insert = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).t != null) {
                CommentChildListItem commentChildListItem = data.get(i).t;
                if (commentChildListItem.getIndex() == index) {
                    insert = i;
                }
            }
        }
        insert++;
        return insert;
    }

    /**
     * Run before a new top-level comment is put at position 0: every stored parent index moves up
     * by one, so that 0 is free for the new comment.
     */
    private void shiftCommentIndexes() {
        List<CommentListItem> data1 = commentAdapter.getData();
        // Top-level rows are the same objects as commentList entries, so this loop moves their
        // indexes too. Reply rows copy the new value into their t.
        for (CommentListItem commentListItem : data1) {
            commentListItem.setIndex(commentListItem.getIndex() + 1);
            if (commentListItem.t != null) {
                commentListItem.t.setIndex(commentListItem.getIndex());
            }
        }
        // Stored replies, including ones not yet shown, are renumbered from their parent's list
        // position. Example: commentList [A, B] gives A's replies 1 and B's replies 2.
        for (int k = 0; k < commentList.size(); k++) {
            List<CommentChildListItem> children = commentList.get(k).getCommentChildList();
            if (children == null) continue;
            for (CommentChildListItem child : children) {
                child.setIndex(k + 1);
            }
        }
        // A full refresh, because every row's index may have changed.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until webContainer is injected. Plugins and script-opened windows are enabled
     * so embedded players can work, and the chrome client is kept in a field for the full-screen
     * handling.
     */
    private void initWebView() {
        if (webContainer == null) return;
        WebSettings webSettings = webContainer.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            // The second setCacheMode call overrides this one, so the final cache mode is
            // LOAD_DEFAULT.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webChromeClient = new InsideWebChromeClient();
            InsideWebViewClient webViewClient = new InsideWebViewClient();
            webContainer.setWebChromeClient(webChromeClient);
            webContainer.setWebViewClient(webViewClient);
        }
    }

    /**
     * Undoes onShowCustomView in reverse: it removes the video view, restores the detail container
     * and title bar, goes back to portrait and clears the full-screen window flag.
     */
    private void exitFullScreen() {
        if (customView == null) return; //不是全屏播放状态
        ViewGroup decorViewGroup = full_video;
        decorViewGroup.removeView(customView);
        decorViewGroup.setVisibility(View.GONE);
        // Tells the web page the custom view is gone before customView is reset, so the early
        // return covers any later call.
        customViewCallback.onCustomViewHidden();
        customView = null;
        nc_detailContainer.setVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Puts a web-page video into full screen by moving its view into full_video and hiding the
     * scrolling content and title bar.
     */
    private class InsideWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customView = view;
            full_video.setVisibility(View.VISIBLE);
            full_video.addView(customView);
            nc_detailContainer.setVisibility(View.GONE);
            itb.setTitleBarVisibility(View.GONE);
            // Forces landscape and the full-screen flag; onConfigurationChanged then sets the
            // matching window flags for the new orientation.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            exitFullScreen();
        }
    }

    /**
     * Keeps navigation out of the embedded page.
     */
    private class InsideWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is handed to UrlOpener, and returning true stops the WebView
            // loading the URL itself, so the post page stays in place.
            UrlOpener.open(getActivity(), url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Starts again from page 1 with one full page of itemCount comments.
     */
    private void refreshComments() {
        pageIndex = 1;
        pageSize = itemCount;
        CloudHttpModel.getInstance().getForumComments(this, forumId, pageIndex, pageSize, true, sortMode);
    }

    /**
     * The comment is copied only after the user confirms with OK; the dialog cannot be dismissed
     * by tapping outside it or with back.
     */
    private void copyToClipboard(final String comment) {
        new TimeBoxDialog(getContext()).builder().
                setMsg(getString(R.string.copy_to_clipboard))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setNegativeButton("", null)
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", comment));
                        LogUtil.e("复制成功 ============  " + comment);
                    }
                }).show();
    }

    /**
     * After confirmation, clears the row's text locally and redraws it, then sends the delete for
     * that row's id. Rows whose t is set take both the text and the id from t.
     */
    private void confirmDeleteComment(final CloudDetailsCommentAdapter adapter, final int position) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.tip_delete_comment_title))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentListItem listItem = adapter.getItem(position);
                        int commentId = 0;
                        if (listItem.t != null) {
                            listItem.t.setComment(null);
                            commentId = listItem.t.getCommentId();
                        } else {
                            commentId = listItem.getCommentId();
                            listItem.setComment(null);
                        }
                        adapter.notifyItemChanged(position);
                        CloudHttpModel.getInstance().deleteComment(commentId, 1);
                    }
                })
                .show();
    }

    /**
     * Turns a response into adapter rows. isSetOrAddMore true appends a page, and false replaces
     * everything.
     */
    private void bindComments(GetForumCommentResponse getForumCommentResponse, boolean isSetOrAddMore) {
        List<CommentListItem> list = new ArrayList<>();
        List<CommentListItem> mTotalCommentList = getForumCommentResponse.getCommentList();
        for (int j = 0; j < mTotalCommentList.size(); j++) {
            CommentListItem totalCommentItem = mTotalCommentList.get(j);
            totalCommentItem.isHeader = (true);
            // Parent indexes are offset by the rows already held. showCommentList calls this
            // before commentList.addAll, so size() is still the old count. Example: 30 loaded
            // comments give the new page indexes 30, 31 and so on.
            totalCommentItem.setIndex(isSetOrAddMore ? commentList.size() + j : j);
            list.add(totalCommentItem);
            List<CommentChildListItem> commentChildList = totalCommentItem.getCommentChildList();
            // Comments with replies lose their divider, because a reply row follows them.
            if (commentChildList != null && commentChildList.size() >= 1) {
                totalCommentItem.setShowLine(false);
                // Each reply gets its parent index and the total count, but only the first is
                // added as a row. Example: 3 replies give allNum 3 on each, and the first row
                // shows more, because 3 > 1.
                for (int i = 0; i < commentChildList.size(); i++) {
                    CommentChildListItem commentChildListItem = commentChildList.get(i);  //添加或设置的index要整体后移
                    commentChildListItem.setAllNum(commentChildList.size());
                    int index = isSetOrAddMore ? commentList.size() + j : j;
                    commentChildListItem.setIndex(index);
                    CommentListItem commentListItem = new CommentListItem(commentChildListItem);
                    commentListItem.setCommentId(totalCommentItem.getCommentId());
                    commentListItem.setIndex(index);
                    if (i == 0) {
                        commentChildListItem.setShowMore(commentChildList.size() > 1);
                        commentChildListItem.setShowLine(true);
                        list.add(commentListItem);
                    }
                }
            }
        }
        if (isSetOrAddMore) {
            commentAdapter.addData(list);
        } else {
            commentAdapter.setNewData(list);
        }
    }

    /**
     * Long-press menu for a comment or reply: copy is always offered, report is offered for
     * others' comments unless the user is a manager, and delete is offered otherwise.
     */
    public void showCommentMenu(final String comment, final long userId, final int position, final CloudDetailsCommentAdapter adapter) {
        TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
        dialog.addItem(getString(R.string.copy_text), "", new TimeBoxDialog.OnItemClickListener() {      //复制 举报 删除
            @Override
            public void onClick(int which) {
                copyToClipboard(comment);
            }
        });

        // Authors and managers get delete; everyone else gets report.
        if (userId != BaseRequestJson.staticGetUserId() && !GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
            dialog.addItem(getString(R.string.report), "", new TimeBoxDialog.OnItemClickListener() {      //复制 举报 删除
                @Override
                public void onClick(int which) {
                    CloudReportFragment mCloudReportFragment = BaseFragment.newInstance(itb, CloudReportFragment.class);
                    mCloudReportFragment.setReportEnum(CloudReportEnum.FORUM);
                    // Reports the id from getCommentIdAt, which prefers the id in the row's t.
                    mCloudReportFragment.setTargetId(getCommentIdAt(adapter, position));
                    itb.addFragment(mCloudReportFragment);
                }
            });
        } else {
            dialog.addItem(getString(R.string.delete), "", new TimeBoxDialog.OnItemClickListener() {      //删除
                @Override
                public void onClick(int which) {
                    confirmDeleteComment(adapter, position);
                }
            });
        }

        // Translation is offered only while no translation is stored for this text; when it
        // finishes, the row is redrawn.
        if (TextUtils.isEmpty(TranslationManager.getInstance().getTranslation(comment))) {
            dialog.addItem(getString(R.string.translation_tip), "", new TimeBoxDialog.OnItemClickListener() {      //翻译
                @Override
                public void onClick(int which) {
                    TranslationManager.getInstance().translate(comment).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) {
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            });
        }
        dialog.show();
    }


    @Override
    public void showCommentList(GetForumCommentResponse getForumCommentResponse) {
        if (getForumCommentResponse != null && getForumCommentResponse.getReturnCode() == 0) {
            bindComments(getForumCommentResponse, true);
            commentList.addAll(getForumCommentResponse.getCommentList());
            LogUtil.e("loadMoreData startNum==============  " + getForumCommentResponse.getCommentList().size());
            // A short or missing page tells the adapter there is nothing more to load; a full page
            // of itemCount lets it ask again.
            if (getForumCommentResponse.getCommentList() == null || getForumCommentResponse.getCommentList().size() < itemCount) {
                commentAdapter.loadMoreEnd();
            } else {
                commentAdapter.loadMoreComplete();
            }
        } else {
            // Any failed response clears the list and stops load-more.
            commentAdapter.setNewData(null);
            commentAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onRequestError() {
        LogUtil.e("sendCommentResponse =================  ");
        EventBusUtils.post(new CommentSentEvent(true));
        CloudHttpModel.getInstance().getForumComments(this, forumId, pageIndex, pageSize, true, sortMode);
    }

    @Override
    public void showCommentReply(GetForumCommentResponse getForumCommentResponse) {
        if (getForumCommentResponse != null && getForumCommentResponse.getReturnCode() == 0) {
            commentList = (getForumCommentResponse.getCommentList());
            bindComments(getForumCommentResponse, false);
        } else {
            commentAdapter.setNewData(null);
        }
    }

    /**
     * Comments per page, 30 unless onCreate restores another value.
     */
    private int itemCount = 30;

    @Override
    protected void lazyLoad() {
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e("mCommentAdapter  ==========   " + position + "   " + view.getId());
                CommentListItem listItem = commentAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_comment:
                    case R.id.layout_special_content:
                        // A tap that ends a text selection is ignored; TextView reports -1 for
                        // both selection ends when nothing is selected.
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                                // Tapping a comment replies to that comment; the reply user id is
                                // 0 and the end position is -1.
                                showInputBox(listItem.getCommentId(), 0, listItem.getNickName(), position, -1,true);
                            }
                        } else {
                            showInputBox(listItem.getCommentId(), 0, listItem.getNickName(), position, -1,true);
                        }
                        break;
                    case R.id.txt_comment:
                    case R.id.rl_root:
                        LogUtil.e("点了================   " + position + "   " + view);
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            if (textView.getSelectionStart() != -1 || textView.getSelectionEnd() != -1)
                                return;
                        }
                        // Tapping a reply answers its author: the reply user comes from t, and the
                        // row's comment id is the parent's, set when the row was wrapped.
                        CommentChildListItem childListItem = listItem.t;
                        showInputBox(listItem.getCommentId(), childListItem.getUserId(), childListItem.getNickName(), position, position,true);
                        break;
                    case R.id.img_head:
                    case R.id.txt_name:           //点击个人详情页
                        CloudUserDetailsFragment mCloudUserDetailsFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                        // Wrapper rows leave userId at 0, so the author comes from t.
                        if (listItem.getUserId()==0){
                            mCloudUserDetailsFragment.setEvent(new SomeOneUserIdEvent(listItem.t.getUserId()));
                        }else {
                            mCloudUserDetailsFragment.setEvent(new SomeOneUserIdEvent(listItem.getUserId()));
                        }
                        mCloudUserDetailsFragment.setSign(tag);
                        itb.addFragment(mCloudUserDetailsFragment);
                        break;
                    case R.id.txt_like_num:
                        // Toggles the like on the reply in t, or on the comment itself, changing
                        // the count by one before sending the request for that id.
                        if (listItem.t != null) {
                            if (listItem.t.getIsLike() == 1) {
                                listItem.t.setLikeCnt(listItem.t.getLikeCnt() - 1);
                                listItem.t.setIsLike(0);
                            } else {
                                listItem.t.setLikeCnt(listItem.t.getLikeCnt() + 1);
                                listItem.t.setIsLike(1);
                            }
                            CloudHttpModel.getInstance().likeForumComment(listItem.t.getIsLike(), listItem.t.getCommentId());
                        } else {
                            if (listItem.getIsLike() == 1) {
                                listItem.setLikeCnt(listItem.getLikeCnt() - 1);
                                listItem.setIsLike(0);
                            } else {
                                listItem.setLikeCnt(listItem.getLikeCnt() + 1);
                                listItem.setIsLike(1);
                            }
                            CloudHttpModel.getInstance().likeForumComment(listItem.getIsLike(), listItem.getCommentId());
                        }
                        commentAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });

        commentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                CommentListItem listItem = commentAdapter.getItem(position);
                // Top-level rows use their own text and author, and reply rows use t's.
                if ((view.getId() == R.id.tv_comment) || (view.getId() == R.id.layout_special_content)) {
                    showCommentMenu(listItem.getComment(), listItem.getUserId(), position, commentAdapter);
                } else if (view.getId() == R.id.txt_comment || view.getId() == R.id.rl_root) {
                    showCommentMenu(listItem.t.getComment(), listItem.t.getUserId(), position, commentAdapter);
                }
                // Consumes the long press so it is not also handled as a click.
                return true;
            }
        });

        commentAdapter.setMoreListener(new CloudDetailsCommentAdapter.OnShowMoreListener() {
            @Override
            public void onShowMore(int position) {
                // Ignored unless the debounce time has passed, which stops repeated taps loading
                // the same batch twice.
                if (CloudDetailsCommentFragment.isDebounceElapsed()) {
                    CommentListItem listItem = commentAdapter.getItem(position);
                    listItem.t.setShowMore(false);
                    listItem.t.setShowLine(false);
                    commentAdapter.notifyItemChanged(position);
                    // The tapped row's counters set the range: showNum replies are shown out of
                    // allNum, and index names the parent in commentList.
                    int startNum = listItem.t.getShowNum();
                    int endNum = listItem.t.getAllNum();
                    int index = listItem.t.getIndex();
                    addChildComments(startNum, endNum, index, position);
                }
            }
        });

        webContainer.loadUrl(webUrl);
        tv_watch.setText(getString(R.string.share_watch) + ": " + watchCnt);
        if (isLike == 1) {
            iv_like.setImageResource(R.drawable.btn_cloud_like_selected);
        } else {
            iv_like.setImageResource(R.drawable.btn_cloud_like_unselect);
        }
        refreshComments();
    }

    /**
     * Passed to user-detail pages as the caller's sign.
     */
    private final String tag = "CloudForumDetailsFragment.class";
    @Subscribe
    public void onMessage(CloudCommentEvent event) {
        CloudHttpModel.getInstance().refreshForumComments(this, forumId, event.getValue());
    }

    @Override
    public void returnLoad(boolean isShow) {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle("");
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.btn_cloud_forum_more));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a signed-in user.
                if (LoginModel.goToLoginIfNeeded(itb)) return;
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.setType("text/plain");//设置分享内容的类型
                share_intent.putExtra(Intent.EXTRA_TEXT, shareWebUrl);//添加分享内容
                share_intent = Intent.createChooser(share_intent, shareWebUrl);
                startActivity(share_intent);
            }
        });
        itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                // In landscape, back leaves video full screen first; otherwise it pops the
                // fragment.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    exitFullScreen();
                } else {
                    FragmentUtils.onBackPressed();
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        initWebView();
        rv_comment_list.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new CloudDetailsCommentAdapter(itb, getChildFragmentManager());
        rv_comment_list.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(this, rv_comment_list);
        // Load-more stays off until the first page fills the screen.
        commentAdapter.disableLoadMoreIfNotFullPage();
        sv_head_image.setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
        // When comments are forbidden, both the input field and the list are hidden.
        if (KidsModel.getInstance().isCommentForbidden()) {
            tv_write_comment.setVisibility(View.GONE);
            rv_comment_list.setVisibility(View.GONE);
        }
    }

    /**
     * Paging values sent with each request; refreshComments resets them, and onLoadMoreRequested
     * raises both by itemCount.
     */
    private int pageIndex = 1;
    private int pageSize = 30;

    @Override
    public void onLoadMoreRequested() {
        LogUtil.e("onLoadMoreRequested startNum==============  " + pageIndex);
        pageIndex += itemCount;
        pageSize += itemCount;
        CloudHttpModel.getInstance().getForumComments(this, forumId, pageIndex, pageSize, false, sortMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommentEvent event) {
        if (FragmentUtils.getTopFragment() == this) {
            EventBusUtils.post(new CommentSentEvent(true));
            if (event.isReply()) {
                CommentListItem mCommentListItem = commentAdapter.getItem(event.getPosition());
                // Header rows hold their parent index themselves, and reply rows hold it in t.
                int index = mCommentListItem.isHeader ? mCommentListItem.getIndex() : mCommentListItem.t.getIndex();
                LogUtil.e("onMessage ===========   " + event.getPosition() + "   " + index);
                CommentListItem mCommentListItem1 = commentList.get(index);
                if (mCommentListItem1.getCommentChildList() == null) {
                    mCommentListItem1.setCommentChildList(new ArrayList());
                }
                CommentChildListItem commentChildItem = event.getChildItem();
                insertChildComment(event.getPosition(), index, commentChildItem);
            } else {
                // A new top-level comment takes index 0: existing indexes move up first, then the
                // comment is put at the front of both commentList and the adapter, and the page
                // scrolls to the list top.
                CommentListItem mCommentListItem1 = event.getCommentItem();
                mCommentListItem1.setIndex(0);
                shiftCommentIndexes();
                commentList.add(0, mCommentListItem1);
                commentAdapter.addData(0, mCommentListItem1);
                nc_detailContainer.scrollTo(0, rv_comment_list.getTop());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            itemCount = savedInstanceState.getInt("itemConut");
            webUrl = savedInstanceState.getString("webUrl");
            shareWebUrl = savedInstanceState.getString("shareWebUrl");
            isHead = savedInstanceState.getBoolean("isHead");
            watchCnt = savedInstanceState.getInt("watchCnt");
            isLike = savedInstanceState.getInt("isLike");
            likeCnt = savedInstanceState.getInt("likeCnt");
            forumId = savedInstanceState.getInt("forumId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itb != null) {
            EventBusUtils.unregister(this);
            itb.setTitleBarListener(null);
            webContainer.destroy();
        }
        EventBusUtils.post(new CloudDetailsQuitEvent());
    }

    @Override
    public void onPause() {
        super.onPause();
        webContainer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webContainer.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("itemConut", itemCount);
        outState.putString("webUrl", webUrl);
        outState.putString("shareWebUrl", shareWebUrl);
        outState.putBoolean("isHead", isHead);
        outState.putInt("watchCnt", watchCnt);
        outState.putInt("isLike", isLike);
        outState.putInt("likeCnt", likeCnt);
        outState.putInt("forumId", forumId);
        super.onSaveInstanceState(outState);
    }
}
