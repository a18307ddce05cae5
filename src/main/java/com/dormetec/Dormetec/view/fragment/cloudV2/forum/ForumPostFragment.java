/*
 * Shows one forum post: a WebView loads the post page, a paged comment list sits below it, and the
 * shared title bar gets a share button and a back action. The setters must run before
 * standardLoad, which reads url, viewCount, likeState and forumId, builds the comment adapter and
 * asks CloudHttpModel for the first page. CloudHttpModel reports back through the
 * ForumCommentCallback methods, and comments typed in ForumCommentInputFragment arrive as
 * CloudStringHolder events. ForumWebChromeClient and exitFullscreen share customView and
 * customViewCallback to swap the page between the detail container and a full-screen container.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.forum;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudForumCommentAdapter;
import com.dormetec.Dormetec.event.cloud.CloudCountState;
import com.dormetec.Dormetec.event.cloud.CloudFlagState;
import com.dormetec.Dormetec.event.cloud.CloudStringHolder;
import com.dormetec.Dormetec.cloud.callback.ForumCommentCallback;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumCommentResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.utils.web.WebUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.nested.NestedScrollingDetailContainer;
import com.dormetec.Dormetec.view.custom.nested.NestedScrollingWebView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.comment.CloudReportEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.comment.CloudReportFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_forum_post)
public class ForumPostFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, ForumCommentCallback {

    @ViewInject(R.id.fragment_forum_web_view)
    NestedScrollingWebView webView;
    @ViewInject(R.id.fragment_forum_detail_container)
    NestedScrollingDetailContainer detailContainer;
    @ViewInject(R.id.fragment_forum_post_recycler_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.fragment_forum_post_time_text)
    TextView timeText;
    @ViewInject(R.id.fragment_forum_post_like_button)
    ImageView likeButton;
    @ViewInject(R.id.fragment_forum_post_full_screen_container)
    FrameLayout fullscreenContainer;
    //控制分页逻辑
    private float pageSize = 30;
    /**
     * pageIndex and pageEnd are the 1-based, inclusive first and last comment positions of the
     * current request, so the first page is 1..30; pageSize is a float so the division in
     * onLoadMoreRequested keeps its fraction.
     */
    private int pageIndex = 1, pageEnd = 30;
    private ForumWebChromeClient chromeClient;
    /**
     * shareText serves as both the shared text and the chooser title.
     */
    private String url, shareText;
    /**
     * A likeState of 1 means liked and any other value means not liked; commentTotal is the
     * server's comment count and is what stops paging.
     */
    private int viewCount, likeState, likeCount, forumId, commentTotal;
    private boolean isAuthor;
    private CloudForumCommentAdapter commentAdapter;
    /**
     * customView is non-null only while web content is shown full screen; exitFullscreen uses that
     * to tell whether there is anything to undo.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Toggles the like locally before the request is sent: likeState 0 with likeCount 5 becomes 1
     * with 6 and icon dz_12. The new state, count and isAuthor are then posted as a
     * CloudCountState.
     */
    @Event(R.id.fragment_forum_post_like_button)
    private void ButtonClick(View view) {
        if (likeState == 1) {
            likeState = 0;
            likeCount--;
        } else {
            likeState = 1;
            likeCount++;
        }
        if (likeState == 1) {
            likeButton.setImageResource(R.drawable.dz_12);
        } else {
            likeButton.setImageResource(R.drawable.dz_11);
        }
        //发送点赞请求
        CloudHttpModel.getInstance().likeForum(likeState, forumId);
        //通知点赞状态变化
        EventBusUtils.post(new CloudCountState(likeState, likeCount, isAuthor));
    }

    /**
     * Portrait swaps FLAG_FULLSCREEN for FLAG_FORCE_NOT_FULLSCREEN and landscape does the reverse;
     * any other orientation leaves the window flags as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) { //屏幕旋转时调用此方法
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Handles the first page of comments, and enables load-more only once that page is on screen.
     */
    @Override
    public void onCommentLoaded(GetForumCommentResponse getForumCommentResponse) {
        commentTotal = getForumCommentResponse.getCommentListNum();
        List<GetForumCommentResponse.CommentListBean> beanList = getForumCommentResponse.getCommentList();
        GetForumCommentResponse.CommentListBean bean = new GetForumCommentResponse.CommentListBean();
        bean.setUserId(BaseRequestJson.staticGetUserId());
        bean.setItemType(1);
        // Puts an extra row with item type 1 and the current user's id at index 0, inserted into
        // the response's own list, which therefore has to be mutable. Every adapter position,
        // including those passed to the click handlers, counts this row.
        beanList.add(0, bean);
        commentAdapter.setNewData(beanList);
        // Load-more is switched on after the first page is shown.
        commentAdapter.setEnableLoadMore(true);
    }

    /**
     * Posts CloudFlagState(true) and asks again for the current pageIndex..pageEnd window, passing
     * the same true flag that loadComments uses for the first page.
     */
    @Override
    public void onRequestFailed() {
        EventBusUtils.post(new CloudFlagState(true));
        CloudHttpModel.getInstance().loadForumComments(this, forumId, pageIndex, pageEnd, true);
    }

    /**
     * Appends a further page; loadMoreComplete lets the adapter call onLoadMoreRequested again
     * when the user next reaches the end of the list.
     */
    @Override
    public void onCommentAdded(GetForumCommentResponse getForumCommentResponse) {
        commentAdapter.addData(getForumCommentResponse.getCommentList());
        commentAdapter.loadMoreComplete();
    }

    /**
     * These setters only store values; they take effect only if called before standardLoad, which
     * reads them once.
     */
    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsAuthor(boolean isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Uses commentAdapter, which loadComments creates, so it must not run before standardLoad.
     */
    @Override
    protected void lazyLoad() {
        //设置评论item的点击与长按监听
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Replying opens the input fragment without the account check that the actions
                // further down need.
                if (view.getId() == R.id.item_forum_comment_bottom_comment_text) {
                    itb.addFragment(BaseFragment.newInstance(itb, ForumCommentInputFragment.class));
                    return;
                }
                if (view.getId() == R.id.item_forum_comment_top_dormetec_text) {
                    ForumDialog.showForumDialog(getChildFragmentManager(), itb, commentAdapter.getData().get(position).getPixelAmbName(), commentAdapter.getData().get(position).getPixelAmbId());
                    return;
                }
                // Report, delete and like all need getTestAccountEnabled() to return true; when it
                // returns false, the login dialog is shown instead.
                if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                    CloudViewHelper.showLoginDialog(getActivity(), itb);
                    return;
                }
                if (view.getId() == R.id.item_forum_comment_top_flag_text) {
                    CloudReportFragment cloudReportFragment = BaseFragment.newInstance(itb, CloudReportFragment.class);
                    cloudReportFragment.setReportEnum(CloudReportEnum.FORUM);
                    cloudReportFragment.setCommentId(commentAdapter.getData().get(position).getCommentId());
                    itb.addFragment(cloudReportFragment);
                    return;
                }
                if (view.getId() == R.id.item_forum_comment_top_delete_text) {
                    showDeleteDialog(position);
                    return;
                }
                // Any other child view counts as a like toggle: isLike 0 with likeCnt 3 becomes
                // isLike 1 with likeCnt 4, the row is redrawn, and 1 is sent for that comment id.
                GetForumCommentResponse.CommentListBean bean = commentAdapter.getData().get(position);
                if (bean.getIsLike() == 1) {
                    bean.setLikeCnt(bean.getLikeCnt() - 1);
                } else {
                    bean.setLikeCnt(bean.getLikeCnt() + 1);
                }
                bean.setIsLike(bean.getIsLike() == 1 ? 0 : 1);
                commentAdapter.notifyItemChanged(position);
                CloudHttpModel.getInstance().likeForumComment(bean.getIsLike(), bean.getCommentId());
            }
        });
        // Long-pressing any child view offers to copy the comment, and returning true consumes the
        // long press.
        commentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                showCopyDialog(position);
                return true;
            }
        });
    }

    private void showCopyDialog(int position) {
        // The dialog can only be closed through its buttons; the positive button copies that row's
        // comment text to the clipboard as plain text.
        new TimeBoxDialog(getContext()).builder().setMsg(
                getString(R.string.zhumanbang_snxx)).setCanceledOnTouchOutside(false)
                .setCancelable(false).setNegativeButton("",
                null).setPositiveButton(getString(R.string.kjnr), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", commentAdapter.getData().get(position).getComment());
                cmb.setPrimaryClip(clip);
            }
        }).show();
    }

    /**
     * Configures the title bar shared through itb; onDestroy clears the listener and status set
     * here.
     */
    @Override
    protected void returnLoad(boolean result) {
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitle("");
        //设置分享按钮
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.fx_1));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent = Intent.createChooser(shareIntent, shareText);
                startActivity(shareIntent);
            }
        });
        // The status action works as back: in landscape it first leaves full screen, otherwise it
        // pops the fragment.
        itb.setStatus(new Refreshable() {
            @Override
            public void refresh() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    exitFullscreen();
                } else {
                    FragmentUtils.onBackPressed();
                }
            }
        });
    }

    /**
     * Undoes onShowCustomView: moves the view out of the full-screen container, tells the WebView
     * through onCustomViewHidden, shows the details again and forces portrait without the
     * full-screen flag. It returns at once when nothing is full screen, so onHideCustomView and
     * the title bar can both call it.
     */
    private void exitFullscreen() {
        if (customView == null) {
            return;
        }
        fullscreenContainer.removeView(customView);
        fullscreenContainer.setVisibility(View.GONE);
        customViewCallback.onCustomViewHidden();
        customView = null;
        detailContainer.setVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * initWebView must run before loadUrl so that JavaScript and both clients are in place for the
     * first load.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        initWebView();
        webView.loadUrl(url);
        timeText.setText(getString(R.string.time_manager_time) + ": " + viewCount);
        if (likeState == 1) {
            likeButton.setImageResource(R.drawable.dz_12);
        } else {
            likeButton.setImageResource(R.drawable.dz_11);
        }
        loadComments();
    }

    /**
     * Resets paging to 1..30 and builds a fresh adapter. disableLoadMoreIfNotFullPage keeps
     * load-more off until onCommentLoaded enables it.
     */
    private void loadComments() {
        pageIndex = 1;
        pageEnd = (int) pageSize;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new CloudForumCommentAdapter(itb);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        commentAdapter.disableLoadMoreIfNotFullPage();
        CloudHttpModel.getInstance().loadForumComments(this, forumId, pageIndex, pageEnd, true);
    }

    /**
     * Turns on JavaScript, file access and a wide viewport. The second setCacheMode call replaces
     * the first, so LOAD_DEFAULT is the mode in effect.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        chromeClient = new ForumWebChromeClient();
        ForumWebViewClient webViewClient = new ForumWebViewClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Moves the 1-based window forward by 30 while more than a full page remains, otherwise takes
     * the rest. With 75 comments: (75-30)/30 = 1.5 gives 31..60, (75-60)/30 = 0.5 gives 61..75,
     * and then 75 >= 75 calls loadMoreEnd. With 60 comments, 30/30 = 1 is not greater than 1, so
     * the request is 31..60.
     */
    @Override
    public void onLoadMoreRequested() {
        if (pageEnd >= commentTotal) {
            commentAdapter.loadMoreEnd();
        } else {
            if ((commentTotal - pageEnd) / pageSize > 1) {
                pageIndex += pageSize;
                pageEnd += pageSize;
            } else {
                pageIndex = pageEnd + 1;
                pageEnd = commentTotal;
            }
            CloudHttpModel.getInstance().loadForumComments(this, forumId, pageIndex, pageEnd, false);
        }
    }

    /**
     * Receives the text that ForumCommentInputFragment posts and submits it as a new comment on
     * this post, with this fragment as the callback.
     */
    @Subscribe
    public void onMessage(CloudStringHolder text) {
        CloudHttpModel.getInstance().commentForum(this, forumId, text.getText());
    }

    /**
     * The WebView is paused and resumed along with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Unregisters from the event bus and clears the title bar's listener and status, so the shared
     * title bar stops calling into this fragment; the WebView is destroyed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        if (itb != null) {
            itb.setTitleBarVisibility(View.GONE);
            itb.setPlusListener(null);
            itb.setStatus(null);
        }
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 删除评论Dialog
     */
    private void showDeleteDialog(int position) {
        // Confirming sends the delete for that comment id, removes the row without waiting for a
        // reply and posts CloudFlagState(false).
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.comment_prompt)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancle), null).setPositiveButton(ResourceUtils.getStringRes(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudHttpModel.getInstance().deleteComment(commentAdapter.getData().get(position).getCommentId(), 1);
                commentAdapter.remove(position);
                EventBusUtils.post(new CloudFlagState(false));
            }
        }).show();
    }

    /**
     * Shows full-screen content from the page in a separate container and restores the normal
     * layout when the page asks to hide it.
     */
    private class ForumWebChromeClient extends WebChromeClient {
        @Override
        public void onHideCustomView() {
            exitFullscreen();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Stores the view and callback for exitFullscreen, hides the details and title bar,
            // and forces landscape with the full-screen window flag.
            customView = view;
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.addView(customView);
            detailContainer.setVisibility(View.GONE);
            itb.setTitleBarVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            customViewCallback = callback;
        }
    }

    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from following links, which
     * go to WebUtils.openWebUrl instead; only the URL given to loadUrl is shown in place.
     */
    private class ForumWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebUtils.openWebUrl(getContext(), url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
