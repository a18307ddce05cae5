/*
 * Shows one gallery pixel with its counters, date, like state and author profile above a paged
 * comment list. The pixel arrives as a sticky PixelLabel event once lazyLoad registers with
 * EventBus; onMessage then binds the header and asks CloudHttpModel for the first page. Responses
 * come back through onMoreComments, which replaces the list and sets the total, or
 * onCommentsLoaded, which appends a later page. pageIndex, loadedCount and totalCount form a
 * shared paging window that load-more, refresh and delete all move. Each local change to like or
 * comment counts is rebroadcast as a PixelEntry carrying the same label, pixel and index.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudCommentAdapter;
import com.dormetec.Dormetec.event.gallery.PixelEntry;
import com.dormetec.Dormetec.event.gallery.PixelLabel;
import com.dormetec.Dormetec.event.cloud.SizeBox;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.cloud.callback.CommentListCallback;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_comment)
public class CloudCommentFragment extends CloudBaseFragment implements CommentListCallback,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.avatar_image)
    StrokeImageView avatarImage;

    @ViewInject(R.id.nickname_text) TextView nicknameText;
    @ViewInject(R.id.level_text) TextView levelText;
    @ViewInject(R.id.watch_count_text) TextView watchCountText;
    @ViewInject(R.id.like_count_text) TextView likeCountText;
    @ViewInject(R.id.message_count_text) TextView messageCountText;
    @ViewInject(R.id.date_text) TextView dateText;
    @ViewInject(R.id.input_edit) EditText inputEdit;
    @ViewInject(R.id.country_flag) ImageView countryFlag;
    @ViewInject(R.id.pixel_amb_image) ImageView pixelAmbImage;
    /**
     * First position of the window for the next request; it starts at 1.
     */
    private int pageIndex;
    /**
     * Last position requested so far, passed as the window's end to loadCommentList; once it
     * reaches totalCount, paging stops.
     */
    private int loadedCount;
    /**
     * Server-side comment count, set only by onMoreComments and lowered on delete; it is 0 until
     * the first response.
     */
    private int totalCount;
    /**
     * Kept as a float so the remaining-pages test in onLoadMoreRequested divides without
     * truncating.
     */
    private float pageSize = 30f;
    /**
     * Set by onMessage and null until the sticky event arrives, which is why the send, report and
     * refresh paths check it.
     */
    private PixelLabel pixelBean;
    @ViewInject(R.id.comment_list) RecyclerView commentList;
    private CloudCommentAdapter commentAdapter;
    @ViewInject(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.name_text) TextView nameText;
    @ViewInject(R.id.iv_like_image) ImageView likeIcon;
    private String pixelAmbId;
    private String pixelAmbName;
    private String logTag2 = CloudCommentFragment.class.getSimpleName();

    @Override
    public void onCommentsLoaded(GetCommentListV2Response comments) {
        // Appends a later page and closes the load-more spinner. It then re-enables swipe refresh,
        // which onLoadMoreRequested switched off so the two loads cannot overlap.
        commentAdapter.addData(comments.getCommentList());
        commentAdapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    @Override
    protected void lazyLoad() {
        // Registering delivers any pending sticky PixelLabel to onMessage straight away, so the
        // header and the first page start loading from here.
        EventBusUtils.registerIfNeeded(this);
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                    CloudViewHelper.showLoginDialog(getActivity(), itb);
                    return;
                }
                // The icon and count are read back from the pixel after toggleLike, so they show
                // whatever state it left.
                CloudModel.toggleLike(pixelBean.pixel);
                if (pixelBean.pixel.isLike() == 1) {
                    likeIcon.setImageResource(R.mipmap.iv_like);
                } else {
                    likeIcon.setImageResource(R.mipmap.iv_unlike);
                }
                // Rebroadcast so other views holding this pixel can pick up the new like state.
                EventBusUtils.post(new PixelEntry(pixelBean.label, pixelBean.pixel, pixelBean.index));
                likeCountText.setText(pixelBean.pixel.getLikeCnt() + "");
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the window one page at a time. With totalCount 100 and pageSize 30, the first
        // load covered 1..30. Next, 70/30 is over 1, so it asks for 31..60, and then 40/30 gives
        // 61..90. After that, 10/30 is not over 1, so it asks for 91..100 and sets loadedCount to
        // 100, and the following call reaches loadMoreEnd. A remainder of exactly 30 also takes
        // the final branch.
        refreshLayout.setEnabled(false);
        if (loadedCount >= totalCount) {
            refreshLayout.setEnabled(true);
            commentAdapter.loadMoreEnd();
            return;
        }
        if ((totalCount - loadedCount) / pageSize > 1) {
            // Compound assignment narrows the float sum back to int, so each step adds exactly 30.
            pageIndex += pageSize;
            loadedCount += pageSize;
        } else {
            pageIndex = loadedCount + 1;
            loadedCount = totalCount;
        }
        // Passes false where the first-page and refresh requests pass true.
        CloudHttpModel.getInstance().loadCommentList(this,
                pixelBean.pixel.getGalleryId(), pageIndex, loadedCount, false);
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        // Hides the title bar and turns the plus button into a report action for the whole pixel.
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle("");
        itb.setTitleBarVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.iv_comment_warn));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                    CloudViewHelper.showLoginDialog(getActivity(), itb);
                    return;
                }
                if (pixelBean != null) {
                    // The gallery id travels as a sticky SizeBox, which CloudReportFragment reads
                    // and removes in its standardLoad. Its reportEnum stays DEFAULT, so this
                    // becomes a gallery report.
                    EventBusUtils.postSticky(new SizeBox(pixelBean.pixel.getGalleryId()));
                    itb.addFragment(BaseFragment.newInstance(itb, CloudReportFragment.class));
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Sets the first window to 1..30 and wires the adapter. onMessage reads these page fields,
        // so they must be set before the sticky PixelLabel is handled.
        pageIndex = 1;
        loadedCount = (int)pageSize;

        commentAdapter = new CloudCommentAdapter(itb);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        commentList.setAdapter(commentAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorBlue, R.color.colorOrange, R.color.colorRed);
        // The spinner shows until onMoreComments delivers the first page.
        refreshLayout.setRefreshing(true);
        commentAdapter.setOnLoadMoreListener(this, commentList);
        commentAdapter.disableLoadMoreIfNotFullPage();
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId())  {
                    case R.id.mIvCommentHead: {
                        // Posted as sticky so the profile fragment can read the user id after it
                        // is created.
                        EventBusUtils.postSticky(new CodeHolder(commentAdapter.getData().get(position).getUserId()));
                        itb.addFragment(BaseFragment.newInstance(itb, UserProfileFragment.class));
                        break;
                    }
                    case R.id.mIvReport: {
                        CloudReportFragment reportFragment = BaseFragment.newInstance(itb, CloudReportFragment.class);
                        // IMAGE makes the report fragment call reportComment with this comment's
                        // id and ordinal 0.
                        reportFragment.setReportEnum(CloudReportEnum.IMAGE);
                        reportFragment.setCommentId(commentAdapter.getData().get(position).getCommentId());
                        itb.addFragment(reportFragment);
                        break;
                    }
                    case R.id.mIvLike: {
                        if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                            CloudViewHelper.showLoginDialog(getActivity(), itb);
                            return;
                        }
                        GetCommentListV2Response.CommentListBean commentBean = commentAdapter.getData().get(position);
                        // Optimistic update: the count moves according to the old like flag before
                        // the flag is flipped, and then the request sends the new state. For
                        // example, a liked comment at 5 becomes 4 and unliked, and false is sent.
                        if (commentBean.getIsLike() == 1) {
                            commentBean.setLikeCnt(commentBean.getLikeCnt() - 1);
                        } else {
                            commentBean.setLikeCnt(commentBean.getLikeCnt() + 1);
                        }
                        commentBean.setIsLike((commentBean.getIsLike() == 1 ? 0 : 1));
                        commentAdapter.notifyItemChanged(position);
                        CloudHttpModel.getInstance().likeCommentV2(commentBean.getIsLike() == 1, commentBean.getCommentId());
                        LogUtils.logDebug(logTag2, "iv_like_image     " + commentBean.getIsLike());
                        break;
                    }

                    case R.id.mIvDelete: {
                        showDeleteCommentDialog(position);
                        break;
                    }

                    case R.id.mIvComment: {
                        ForumDialog.showForumDialog(getChildFragmentManager(), itb, commentAdapter.getData().get(position).getPixelAmbName(), commentAdapter.getData().get(position).getPixelAmbId());
                        break;
                    }
                }
            }
        });
        // A long press on any child view offers to copy the comment text; returning true consumes
        // the event.
        commentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                showCopyCommentDialog(position);
                return true;
            }
        });
    }

    private void showCopyCommentDialog(int position) {
        // The positive button puts the comment at position on the clipboard as plain text. The
        // negative button has an empty label and no action.
        new TimeBoxDialog(getContext()).builder()
                .setMsg(getString(R.string.cloud_tips_copy_comment))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setNegativeButton("", null)
                .setPositiveButton(getString(R.string.contents_copy), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {  // 复制便签到剪贴板
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", commentAdapter.getData().get(position).getComment()));

                    }
                }).show();
    }

    private void showDeleteCommentDialog(int position) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.cloud_input_comment_delete))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.dialog_btn_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.dialog_btn_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request goes out and the row is removed locally without
                        // waiting for a response.
                        CloudHttpModel.getInstance().deleteComment(commentAdapter.getData().get(position).getCommentId(), 0);
                        commentAdapter.remove(position);
                        // The server list shrinks by one, so the total and the paging window
                        // shift back by one.
                        totalCount--;
                        pageIndex--;
                        loadedCount--;
                        // The message count mirrors the reduced total and is rebroadcast like
                        // other count changes.
                        pixelBean.pixel.setMessageCnt(totalCount);
                        messageCountText.setText(CloudViewHelper.formatCount(pixelBean.pixel.getMessageCnt()));
                        EventBusUtils.post(new PixelEntry(pixelBean.label, pixelBean.pixel, pixelBean.index));
                    }
                }).show();
    }

    // subscribe
    @Subscribe(sticky = true)
    public void onMessage(PixelLabel pixelBean) {
        // The header is bound from the event itself. The field is assigned next because the list
        // callbacks read pixelBean.
        bindPixelInfo(pixelBean);
        this.pixelBean = pixelBean;
        // Requests the window set by standardLoad or onRefresh, flagged true like a refresh.
        CloudHttpModel.getInstance().loadCommentList(this,
                pixelBean.pixel.getGalleryId(), pageIndex, loadedCount, true);
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBusUtils.removeStickyEventOfClass(PixelLabel.class);
    }

    /**
     * Handles header and input taps. Actions that change data first require
     * getTestAccountEnabled(), and otherwise show the login dialog.
     */
    @Event(value = {R.id.send_button, R.id.share_icon, R.id.avatar_image, R.id.level_text, R.id.pixel_amb_image},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button: {
                if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                    CloudViewHelper.showLoginDialog(getActivity(), itb);
                    return;
                }
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    // 评论信息不能为空
                    return;
                }
                if (pixelBean == null) {
                    return;
                }
                // Posts the input text as a new comment on this pixel's gallery, with this
                // fragment passed as the callback.
                CloudHttpModel.getInstance().reportCommentV2(this, pixelBean.pixel.getGalleryId(), inputEdit.getText().toString());
                WindowUtil.setLightStatusIcons(getView());
                WindowUtil.hideSoftInput(inputEdit, getActivity());
                inputEdit.setText("");
                // Raises the pixel's stored message count by one locally.
                pixelBean.pixel.setMessageCnt(pixelBean.pixel.getMessageCnt() + 1);
                break;
            }
            case R.id.share_icon: {
                if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
                    CloudViewHelper.showLoginDialog(getActivity(), itb);
                    return;
                }
                pixelBean.pixel.shareToSocial((BaseActivity) getActivity(), this, fragmentPermission);
                break;
            }

            case R.id.avatar_image: {
                // Same sticky hand-off as the comment avatar, using the pixel owner's id.
                EventBusUtils.postSticky(new CodeHolder(pixelBean.pixel.getUserId()));
                itb.addFragment(BaseFragment.newInstance(itb, UserProfileFragment.class));
                break;
            }

            case R.id.pixel_amb_image: {
                // Uses the ambassador name and id cached by bindPixelInfo. Both stay null until a
                // profile response with a non-empty ambassador id arrives.
                ForumDialog.showForumDialog(getChildFragmentManager(), itb, pixelAmbName, pixelAmbId);

                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets the window to 1..30 and blocks load-more until onMoreComments re-enables it.
        pageIndex = 1;
        loadedCount = (int)pageSize;
        commentAdapter.setEnableLoadMore(false);
        if (pixelBean != null) {
            CloudHttpModel.getInstance().loadCommentList(this,
                    pixelBean.pixel.getGalleryId(), pageIndex, loadedCount, true);
        }
    }

    @Override
    public void onMoreComments(GetCommentListV2Response comments) {
        // Replaces the list with the first page and takes totalCount from the server's count. That
        // count also becomes the pixel's message count and header text before being rebroadcast.
        totalCount = comments.getCommentListNum();
        commentAdapter.setNewData(comments.getCommentList());
        refreshLayout.setRefreshing(false);
        commentAdapter.setEnableLoadMore(true);
        pixelBean.pixel.setMessageCnt(comments.getCommentListNum());
        messageCountText.setText(comments.getCommentListNum() + "");
        EventBusUtils.post(new PixelEntry(pixelBean.label, pixelBean.pixel, pixelBean.index));
    }


    public String formatDate(long ts) {
        // The input is in seconds, so it is scaled by 1000 to the milliseconds Date expects.
        // Formatting uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(new Date(ts * 1000));
    }

    public void bindPixelInfo(PixelLabel pixelLabel) {
        // Counters, date and like icon fill in from the pixel at once. The author's profile
        // arrives asynchronously, and a failed request leaves those views unchanged.
        watchCountText.setText(CloudViewHelper.formatCount(pixelLabel.pixel.getWatchCnt()));
        likeCountText.setText(CloudViewHelper.formatCount(pixelLabel.pixel.getLikeCnt()));
        messageCountText.setText(CloudViewHelper.formatCount(pixelLabel.pixel.getMessageCnt()));
        dateText.setText(formatDate(pixelLabel.pixel.getDate()));
        if (pixelLabel.pixel.isLike() == 1) {
            likeIcon.setImageResource(R.mipmap.iv_like);
        } else {
            likeIcon.setImageResource(R.mipmap.iv_unlike);
        }
        CloudModel.getSomeoneInfo(pixelLabel.pixel.getUserId()).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) throws Exception {
                // The ambassador badge shows only when the profile carries a non-empty ambassador
                // id. Its image is loaded from the file server URL plus "/" plus that id.
                if (!TextUtils.isEmpty(getSomeoneInfoResponseV2.getPixelAmbId())) {
                    pixelAmbImage.setVisibility(View.VISIBLE);
                    pixelAmbName = getSomeoneInfoResponseV2.getPixelAmbName();
                    pixelAmbId = getSomeoneInfoResponseV2.getPixelAmbId();
                    Glide.with(pixelAmbImage).load(GlobalApplication.getInstance().getFileServerUrl() +"/" +getSomeoneInfoResponseV2.getPixelAmbId())
                            .into(pixelAmbImage);
                } else {
                    pixelAmbImage.setVisibility(View.GONE);
                }

                LogUtil.e("打印结果       " + JSON.toJSONString(getSomeoneInfoResponseV2));
                avatarImage.setImageViewWithFileId(getSomeoneInfoResponseV2.getHeadId());
                nicknameText.setText(getSomeoneInfoResponseV2.getNickName());
                nameText.setText(pixelLabel.pixel.getName());
                levelText.setText("Lv. " + getSomeoneInfoResponseV2.getLevel());
                // getRegionId must return numeric text for Integer.parseInt.
                CountryFlagUtils.setCountryFlag(countryFlag, getSomeoneInfoResponseV2.getCountryISOCode(), Integer.parseInt(getSomeoneInfoResponseV2.getRegionId()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
