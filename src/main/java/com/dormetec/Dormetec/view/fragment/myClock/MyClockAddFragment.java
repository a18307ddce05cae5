/*
 * Shows the detail page for one clock. The page has a preview card, like and comment counters, an
 * author row, a one-line tip and, for clock type 0 when comments are allowed, a paged two-level
 * comment list. lazyLoad lays out the views from clockItem and previewMode, shows loading and
 * requests the clock config, plus the component display when the device supports it.
 * onClockConfigLoaded then fills the counters, author and tip, registers for EventBus and fetches
 * the first comment page. Comments are held twice: `comments` is the server's top-level list, and
 * the adapter holds a flat list in which each row points back into `comments` through its index.
 * setClockItem must run before lazyLoad, because lazyLoad reads clockItem's type without a null
 * check.
 */
package com.dormetec.Dormetec.view.fragment.myClock;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.utils.TranslationManager;

import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.event.ClockListChangedEvent;
import com.dormetec.Dormetec.event.CommentEvent;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.request.cloudV2.ReportCommentV2Request;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockComponentDisplayResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockConfigResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CommentChildListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CommentListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV3Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.InputBoxView;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.clock.ClockComponentPreviewView;
import com.dormetec.Dormetec.view.custom.clock.ClockPreviewLayoutHelper;
import com.dormetec.Dormetec.view.custom.clock.ClockSideActionLayoutHelper;
import com.dormetec.Dormetec.view.custom.clock.ClockSystemTopHeaderHelper;
import com.dormetec.Dormetec.view.custom.textView.CollapsedTextView;
import com.dormetec.Dormetec.view.fragment.bluePhoto.view.IBluePhotoView;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingTipsDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelClockSelectView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSettingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsInputBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter.CloudDetailsCommentAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudDetailsView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.report.CloudReportFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements several model callback interfaces so the shared models can report results here. Only
 * refresh, the clock config, the component display and the two comment list callbacks do work; the
 * other overrides are empty.
 */
@ContentView(R.layout.fragment_my_clock_add)
public class MyClockAddFragment extends BaseFragment implements ICloudDetailsView, IWifiChannelSettingView, BaseQuickAdapter.RequestLoadMoreListener, IWifiChannelClockSelectView, IBluePhotoView {
    
    /**
     * Static, so the 500 ms window in canTriggerClick is shared by every instance of this
     * fragment, not tracked per screen.
     */
    private static long lastClickTime;
    private int index = 1;
    private boolean previewLoaded = false;

    @ViewInject(R.id.cpv_preview)
    ClockComponentPreviewView cpv_preview;
    @ViewInject(R.id.tv_add)
    TextView tv_add;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.sv_head)
    StrokeImageView sv_head;
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    @ViewInject(R.id.cl_author_layout)
    View cl_author_layout;
    @ViewInject(R.id.sv_user_head)
    StrokeImageView sv_user_head;
    @ViewInject(R.id.tv_level)
    TextView tv_level;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.tv_component_tip)
    CollapsedTextView tv_component_tip;
    @ViewInject(R.id.tv_explain)
    CollapsedTextView tv_explain;
    @ViewInject(R.id.tv_like)
    TextView tv_like;
    @ViewInject(R.id.tv_comment_cnt)
    TextView tv_comment_cnt;
    @ViewInject(R.id.tv_comment_section_title)
    TextView tv_comment_section_title;
    @ViewInject(R.id.rv_comment_list)
    RecyclerView rv_comment_list;
    @ViewInject(R.id.tv_input_txt)
    TextView tv_input_txt;
    @ViewInject(R.id.tv_input_bg)
    InputBoxView tv_input_bg;
    @ViewInject(R.id.cl_comment_title_layout)
    ConstraintLayout cl_comment_title_layout;
    @ViewInject(R.id.fl_preview_card)
    View fl_preview_card;
    @ViewInject(R.id.ll_side_actions)
    LinearLayout ll_side_actions;
    @ViewInject(R.id.nv_scroll)
    NestedScrollView nv_scroll;
    @ViewInject(R.id.tv_comment_sort_type)
    TextView tv_comment_sort_type;
    /**
     * Margins and icon size in dp for the side action column and counter icons; updateSideActions
     * adds 3 dp to the top margin when the preview is not square.
     */
    private static final int PORTRAIT_SIDE_LAYOUT_MARGIN_TOP_DP = 16;
    private static final int PORTRAIT_SIDE_LAYOUT_MARGIN_START_DP = 4;
    private static final int PORTRAIT_SIDE_LAYOUT_MARGIN_END_DP = 0;
    private static final int PORTRAIT_SIDE_LAYOUT_MARGIN_BOTTOM_DP = 0;
    private static final int PORTRAIT_SIDE_ICON_SIZE_DP = 18;
    /**
     * pageStart and pageEnd form an inclusive 1-based window. The first page is 1..10,
     * onLoadMoreRequested shifts it to 11..20, 21..30 and so on, and a re-sort resets it to
     * 1..pageSize.
     */
    private int pageStart = 1;
    private int pageSize = 10;
    private int pageEnd = 10;
    /**
     * Set true when the last page came back shorter than pageSize or failed; onLoadMoreRequested
     * does nothing while it is true.
     */
    private boolean commentListEnd;
    /**
     * Stays false until the config response arrives, so refreshClockTip shows no tip before then;
     * lazyLoad resets it on every load.
     */
    private boolean clockInfoLoaded;
    /**
     * Holds the store-list and translation subscriptions so onDestroyView can dispose them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Top-level comments from the server, in server order. Each adapter row's index points into
     * this list: it is replaced by the first page, extended by later pages, and a newly posted
     * top-level comment is inserted at position 0.
     */
    private List comments = new ArrayList<>();
    private CloudDetailsCommentAdapter commentAdapter;
    /**
     * Footer inflated once in setupCommentList; its load and nothing children are toggled by
     * setCommentFooterVisible.
     */
    private View commentFooter;
    
    /**
     * Current like state for the clock, taken from the config response and flipped by toggleLike.
     */
    private boolean liked;
    private ClockSelectListener selectListener;
    private ClockListItem clockItem;
    /**
     * In preview mode the page uses the five-LCD banner layout from applyFiveLcdLayout, skips the
     * component display request and the side action column, and the add button takes the
     * onAddClick path.
     */
    private boolean previewMode;
    /**
     * True when the preview aspect is not square (set by applyPreviewAspect); it only changes the
     * side column's top margin.
     */
    private boolean expanded;

    /**
     * Routes taps on comment rows. Parent rows open the reply dialog addressed to the comment
     * itself with user 0. Child rows address the child's author and pass the row position as both
     * dialog positions. For TextViews, a tap opens the dialog only while no text is selected: both
     * selection ends are -1 in that case, so long-press text selection does not also start a
     * reply.
     */
    private class CommentChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // For child rows the adapter item is a wrapper whose t field holds the child comment;
            // parent rows have t null.
            CommentListItem commentListItem = commentAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.layout_special_content:
                case R.id.tv_comment:
                    if (view instanceof TextView) {
                        if (((TextView) view).getSelectionStart() == -1 && ((TextView) view).getSelectionEnd() == -1) {
                            showReportDialog(commentListItem.getCommentId(), 0, commentListItem.getNickName(), position, -1, true);
                        }
                    } else {
                        showReportDialog(commentListItem.getCommentId(), 0, commentListItem.getNickName(), position, -1, true);
                    }
                    break;
                case R.id.rl_root:
                case R.id.txt_comment:
                    if (view instanceof TextView) {
                        if (((TextView) view).getSelectionStart() == -1 && ((TextView) view).getSelectionEnd() == -1) {
                            CommentChildListItem t = commentListItem.t;
                            showReportDialog(commentListItem.getCommentId(), t.getUserId(), t.getNickName(), position, position, true);
                        }
                    } else {
                        CommentChildListItem t = commentListItem.t;
                        showReportDialog(commentListItem.getCommentId(), t.getUserId(), t.getNickName(), position, position, true);
                    }
                    break;
                case R.id.img_head:
                case R.id.txt_name:
                    // A row whose own user id is 0 falls back to the child item's user id in t.
                    CloudUserDetailsFragment userInfoFragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                    if (commentListItem.getUserId() == 0) {
                        userInfoFragment.setEvent(new SomeOneUserIdEvent(commentListItem.t.getUserId()));
                    } else {
                        userInfoFragment.setEvent(new SomeOneUserIdEvent(commentListItem.getUserId()));
                    }
                    itb.addFragment(userInfoFragment);
                    break;
                // Optimistic like toggle: the count and flag change locally first, then the
                // request is sent with the new state. For example likeCnt 5 with isLike 1 becomes
                // likeCnt 4 with isLike 0 and sends likeComment(false, id). Child rows update and
                // send the child's own comment id, not the parent's.
                case R.id.txt_like_num:
                    if (commentListItem.t == null) {
                        if (commentListItem.getIsLike() == 1) {
                            commentListItem.setLikeCnt(commentListItem.getLikeCnt() - 1);
                            commentListItem.setIsLike(0);
                        } else {
                            commentListItem.setLikeCnt(commentListItem.getLikeCnt() + 1);
                            commentListItem.setIsLike(1);
                        }
                        WifiChannelModel.getInstance().likeComment(commentListItem.getIsLike() == 1, commentListItem.getCommentId());
                    } else {
                        if (commentListItem.t.getIsLike() == 1) {
                            commentListItem.t.setLikeCnt(commentListItem.t.getLikeCnt() - 1);
                            commentListItem.t.setIsLike(0);
                        } else {
                            commentListItem.t.setLikeCnt(commentListItem.t.getLikeCnt() + 1);
                            commentListItem.t.setIsLike(1);
                        }
                        WifiChannelModel.getInstance().likeComment(commentListItem.t.getIsLike() == 1, commentListItem.t.getCommentId());
                    }
                    // Re-binds only this row so the new count and icon show at once.
                    commentAdapter.notifyItemChanged(position);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Long press on a parent or child row opens the copy / delete-or-report / translate menu for
     * that row's text. Returning true consumes the event, so the plain click handler does not also
     * fire.
     */
    private class CommentChildLongClickListener implements BaseQuickAdapter.OnItemChildLongClickListener {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            CommentListItem commentListItem = commentAdapter.getItem(position);
            if ((view.getId() == R.id.layout_special_content || view.getId() == R.id.tv_comment)) {
                showCommentOptions(commentListItem.getComment(), commentListItem.getUserId(), position, commentAdapter);
            } else if (view.getId() == R.id.rl_root || view.getId() == R.id.txt_comment) {
                showCommentOptions(commentListItem.t.getComment(), commentListItem.t.getUserId(), position, commentAdapter);
            }
            return true;
        }

    }
    /**
     * Handles "show more" on the last visible child of a parent. Taps within 500 ms of the
     * previous one are dropped. The tapped row loses its more marker and connector line, then the
     * next batch is read from the parent's stored child list, starting at the count already shown
     * and inserted directly after this row.
     */
    private class CommentShowMoreListener implements CloudDetailsCommentAdapter.OnShowMoreListener {
        @Override
        public void onShowMore(int position) {
            if (canTriggerClick()) {
                CommentListItem item = commentAdapter.getItem(position);
                item.t.setShowMore(false);
                item.t.setShowLine(false);
                commentAdapter.notifyItemChanged(position);
                int start = item.t.getShowNum();
                int end = item.t.getAllNum();
                appendChildComments(start, end, item.t.getIndex(), position);
            }
        }
    }

    // Allows a click only if at least 500 ms passed since the previous call
    public static boolean canTriggerClick() {
        long current = System.currentTimeMillis();
        boolean allowed = current - lastClickTime >= 500L;
        lastClickTime = current;
        return allowed;
    }

    /**
     * Counters are shown only when a clock is set and its type is not in the display-only set;
     * type 0, for example, shows them.
     */
    private boolean canShowCounters() {
        ClockListItem current = clockItem;
        return current != null && !isDisplayOnlyClock(current.getClockType());
    }

    private void showAuthorLayout() {
        if (cl_author_layout == null) {
            return;
        }
        cl_author_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides or shows the author's avatar and name and re-anchors the tip under them. The level
     * badge is only hidden here, because bindUserInfo decides it from the response's level.
     */
    private void setAuthorInfoVisible(boolean visible) {
        if (sv_user_head != null) {
            sv_user_head.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (tv_user_name != null) {
            tv_user_name.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible && tv_level != null) {
            tv_level.setVisibility(View.GONE);
        }
        updateAuthorLayoutConstraints(visible);
        showAuthorLayout();
    }

    private void applyTextDrawable(TextView target, int iconRes) {
        applyDrawableToView(target, iconRes, PORTRAIT_SIDE_ICON_SIZE_DP);
    }

    /**
     * Scales the drawable into a square box of iconSizeDp while keeping its own aspect, then puts
     * it in the top slot, above the text. With a 54 px box, a 40x20 icon has ratio 2 and gets
     * bounds 54x27; a 20x40 icon has ratio 0.5 and gets 27x54. Math.max keeps each side at least 1
     * px. A drawable with no intrinsic size keeps the full square box.
     */
    private void applyDrawableToView(TextView target, int iconRes, float iconSizeDp) {
        if (target == null || getContext() == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(iconRes);
        if (drawable == null) {
            return;
        }
        Drawable tinted = drawable.mutate();
        int boxPx = DensityUtil2.dp2px(getContext(), iconSizeDp);
        int iconWidth = tinted.getIntrinsicWidth();
        int iconHeight = tinted.getIntrinsicHeight();
        int boundsWidth = boxPx;
        int boundsHeight = boxPx;
        if (iconWidth > 0 && iconHeight > 0) {
            float ratio = iconWidth * 1.0f / iconHeight;
            if (ratio >= 1f) {
                boundsHeight = Math.max(1, Math.round(boxPx / ratio));
            } else {
                boundsWidth = Math.max(1, Math.round(boxPx * ratio));
            }
        }
        tinted.setBounds(0, 0, boundsWidth, boundsHeight);
        target.setCompoundDrawables(null, tinted, null, null);
    }

    /**
     * Confirmation dialog that cannot be dismissed by tapping outside or by back. The text reaches
     * the system clipboard only when the positive button is pressed.
     */
    private void copyToClipboardDialog(String text) {
        TimeBoxDialog centerDialog = new TimeBoxDialog(getContext()).builder()
                .setMsg(getString(R.string.my_clock_add_fragment_msg_2))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false).setNegativeButton("", null)
                .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);//获取系统剪贴板
                        ClipData clipData = ClipData.newPlainText("Label", text);//复制内容到粘贴板
                        cm.setPrimaryClip(clipData);
                    }
                });
        centerDialog.show();
    }

    /**
     * On confirm, the comment text is set to null while the row stays in the adapter, so the
     * positions and index values held by other rows do not shift. A child row's own comment id is
     * used when t is present, otherwise the parent's. A ClockListChangedEvent is then posted.
     */
    private void showDeleteCommentDialog(CloudDetailsCommentAdapter adapter, int position) {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_title_2))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int commentId;
                        CommentListItem item = adapter.getItem(position);
                        if (item.t != null) {
                            item.t.setComment(null);
                            commentId = item.t.getCommentId();
                        } else {
                            commentId = item.getCommentId();
                            item.setComment(null);
                        }
                        adapter.notifyItemChanged(position);
                        CloudHttpModel.getInstance().deleteComment(commentId, 2);

                        EventBusUtils.post(new ClockListChangedEvent());

                    }
                })
                .show();
    }

    /**
     * Turns one server page into adapter rows. Each parent becomes a header row followed by at
     * most its first child; the rest of its children stay in its child list for
     * appendChildComments. Example: a parent with 3 children gives two rows, the parent and child
     * 0 with showMore true and showLine true. On an appended page the index offset is
     * comments.size() taken before the page is added to comments, so a second page of 10 after 10
     * existing comments gets indexes 10..19.
     */
    private void setCommentData(GetCommentListV3Response getCommentListV3Response, boolean isRefresh) {
        List<CommentListItem> items = new ArrayList<>();
        List<CommentListItem> _commentList = getCommentListV3Response.getCommentList();
        for (int i = 0; i < _commentList.size(); i++) {
            CommentListItem parentItem = _commentList.get(i);
            parentItem.isHeader = true;
            // Position within comments, as its children's index below.
            parentItem.setIndex(isRefresh ? i + comments.size() : i);
            items.add(parentItem);

            List<CommentChildListItem> childList = parentItem.getCommentChildList();
            if (childList != null && childList.size() >= 1) {
                // A parent with children drops its own connector line; the line is drawn on the
                // last visible child instead.
                parentItem.setShowLine(false);
                for (int j = 0; j < childList.size(); j++) {
                    CommentChildListItem child = childList.get(j);
                    // Every child, shown or not, records the total child count and its parent's
                    // index so later expansions can read them.
                    child.setAllNum(childList.size());
                    int index = isRefresh ? i + comments.size() : i;
                    child.setIndex(index);

                    CommentListItem childItem = new CommentListItem(child);
                    childItem.setCommentId(parentItem.getCommentId());
                    childItem.setIndex(index);
                    if (j == 0) {
                        // 默认展示1条二级评论，剩余的折叠，点击展开
                        child.setShowMore(childList.size() > 1);
                        child.setShowLine(true);
                        items.add(childItem);
                    }
                }
            }
        }
        // Append for later pages; replace everything for the first page or a re-sort.
        if (isRefresh) {
            commentAdapter.addData(items);
        } else {
            commentAdapter.setNewData(items);
        }

    }

    /**
     * ConstraintSet side constants here are 3 for TOP and 4 for BOTTOM, and 0 means the parent.
     * With an author, the tip's top is pinned 8 dp below the avatar's bottom; without one it moves
     * up to the parent's top. The tip height is fixed at 16 dp in both cases.
     */
    private void updateAuthorLayoutConstraints(boolean hasAuthor) {
        if (!(cl_author_layout instanceof ConstraintLayout) || tv_component_tip == null || getContext() == null) {
            return;
        }
        int tipHeightPx = DensityUtil2.dp2px(getContext(), 16f);
        int topMargin = hasAuthor ? DensityUtil2.dp2px(getContext(), 8f) : 0;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) cl_author_layout);
        constraintSet.clear(R.id.tv_component_tip, 3);
        if (hasAuthor) {
            constraintSet.connect(R.id.tv_component_tip, 3, R.id.sv_user_head, 4, topMargin);
        } else {
            constraintSet.connect(R.id.tv_component_tip, 3, 0, 3, 0);
        }
        constraintSet.constrainHeight(R.id.tv_component_tip, tipHeightPx);
        constraintSet.applyTo((ConstraintLayout) cl_author_layout);
    }

    /**
     * Shifts every row's index up by one ahead of inserting a new top-level comment at position 0
     * of `comments`, so each row still points at its own parent. Example: rows indexed 0, 0, 1
     * become 1, 1, 2. A child row's t gets the same value as its wrapper.
     */
    private void incrementCommentIndexes() {
        for (CommentListItem item : commentAdapter.getData()) {
            item.setIndex(item.getIndex() + 1);
            if (item.t != null) {
                item.t.setIndex(item.getIndex());
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Records whether the list has ended and shows either the "nothing more" view or the loading
     * view in the footer.
     */
    private void setCommentFooterVisible(boolean endOfLoader) {
        commentListEnd = endOfLoader;
        if (commentFooter != null) {
            View load = commentFooter.findViewById(R.id.load);
            View nothing = commentFooter.findViewById(R.id.nothing);
            load.setVisibility(endOfLoader ? View.GONE : View.VISIBLE);
            nothing.setVisibility(endOfLoader ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Expands up to 10 more children of the parent at `comments[parentIndex]`, inserting them
     * after parentPosition, the row whose "show more" was tapped. With offset 1 and total 25, rows
     * 1..10 are added and the last gets showNum 11 with showMore true. The next tap adds 11..20,
     * then 21..24 with showNum 25 and showMore false. It returns without change when offset is
     * negative or the stored list is shorter than offset plus delta.
     */
    private void appendChildComments(int offset, int total, int parentIndex, int parentPosition) {
        List<CommentChildListItem> childList = ((CommentListItem) comments.get(parentIndex)).getCommentChildList();
        int delta = total - offset >= 10 ? 10 : total - offset;
        if (offset < 0 || offset + delta > childList.size()) {
            return;
        }
        // subList is a view of the stored child list, so setIndex here changes the stored child
        // objects themselves.
        List<CommentChildListItem> newChildren = childList.subList(offset, offset + delta);
        for (CommentChildListItem child : newChildren) {
            child.setIndex(parentIndex);
        }
        // Only the last new child carries the line, the shown count and the "show more" marker,
        // making it the row the next tap acts on.
        CommentChildListItem last = newChildren.get(newChildren.size() - 1);
        last.setAllNum(total);
        last.setShowLine(true);
        last.setShowNum(offset + delta);
        last.setShowMore(last.getShowNum() < total);
        // 添加二级评论
        commentAdapter.addData(parentPosition + 1, convertChildrenToItems(newChildren, ((CommentListItem) comments.get(parentIndex)).getCommentId()));
    }

    /**
     * Sets fl_preview_card's ratio as "width:height", for example 2 and 1 give "2:1", then lets
     * ClockPreviewLayoutHelper adjust the same set before it is applied. Any non-square ratio sets
     * expanded, which moves the side column down by 3 dp. Preview mode and non-positive weights
     * leave the layout alone.
     */
    private void applyPreviewAspect(int widthWeight, int heightWeight) {
        if (previewMode || widthWeight <= 0 || heightWeight <= 0 || cl_bg_layout == null || fl_preview_card == null) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cl_bg_layout);
        constraintSet.setDimensionRatio(R.id.fl_preview_card, widthWeight + ":" + heightWeight);
        ClockPreviewLayoutHelper.applyToConstraintSet(constraintSet, getContext());
        constraintSet.applyTo(cl_bg_layout);
        setExpanded(widthWeight != heightWeight);
    }

    /**
     * Five-LCD clock types always get a square card; other types follow the device's canvas width
     * and height.
     */
    private void updatePreviewLayout() {
        if (previewMode) {
            return;
        }
        if (clockItem != null && isFiveLcdClock(clockItem.getClockType())) {
            applyPreviewAspect(1, 1);
            return;
        }
        int[] size = DeviceFunction.getInstance().getCanvasSize();
        applyPreviewAspect(size[0], size[1]);
    }

    /**
     * Builds the preview-mode banner layout. The add, like and comment count views are first moved
     * into cl_bg_layout, because a ConstraintSet applied to cl_bg_layout only positions its own
     * children. The side column is hidden, the card is re-constrained by the helper from the
     * preview image aspect, and the three buttons sit 16 dp under the card. On tablets, when the
     * helper did not adjust the height, a relayout is posted for when sizes are known.
     */
    private void applyFiveLcdLayout() {
        if (cl_bg_layout == null || fl_preview_card == null || getContext() == null) {
            return;
        }
        ClockPreviewLayoutHelper.markFiveLcdPreview(fl_preview_card);
        int countTopMargin = DensityUtil2.dp2px(getContext(), 16f);
        int countRightMargin = DensityUtil2.dp2px(getContext(), 25f);
        if (tv_component_tip != null && cl_author_layout instanceof ConstraintLayout) {
            ConstraintSet authorLayoutSet = new ConstraintSet();
            authorLayoutSet.clone((ConstraintLayout) cl_author_layout);
            // Pins the tip to the parent's top (3 to 3) and both sides (1 LEFT, 2 RIGHT) so it is
            // centred across the author layout.
            authorLayoutSet.clear(R.id.tv_component_tip, 3);
            authorLayoutSet.connect(R.id.tv_component_tip, 3, 0, 3, 0);
            authorLayoutSet.connect(R.id.tv_component_tip, 1, 0, 1);
            authorLayoutSet.connect(R.id.tv_component_tip, 2, 0, 2);
            authorLayoutSet.applyTo((ConstraintLayout) cl_author_layout);
        }
        addViewIfNeeded(cl_bg_layout, tv_add);
        addViewIfNeeded(cl_bg_layout, tv_like);
        addViewIfNeeded(cl_bg_layout, tv_comment_cnt);
        if (ll_side_actions != null) {
            ll_side_actions.setVisibility(View.GONE);
        }
        applyAddButtonStyle();

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cl_bg_layout);
        constraintSet.clear(R.id.fl_preview_card);
        boolean adjustedHeight = ClockPreviewLayoutHelper.constrainFiveLcdBanner(
                constraintSet, getContext(), cl_bg_layout, cpv_preview != null ? cpv_preview.getPreviewImageAspect() : 0f);

        if (ll_side_actions != null) {
            constraintSet.setVisibility(R.id.ll_side_actions, ConstraintSet.GONE);
        }
        if (tv_add != null) {
            constraintSet.clear(R.id.tv_add);
            // -2 is ConstraintSet.WRAP_CONTENT. The add button is centred horizontally under the
            // card between its left and right edges.
            constraintSet.constrainWidth(R.id.tv_add, -2);
            constraintSet.constrainHeight(R.id.tv_add, -2);
            constraintSet.connect(R.id.tv_add, 3, R.id.fl_preview_card, 4, countTopMargin);
            constraintSet.connect(R.id.tv_add, 1, R.id.fl_preview_card, 1);
            constraintSet.connect(R.id.tv_add, 2, R.id.fl_preview_card, 2);
            constraintSet.connect(R.id.tv_add, 4, 0, 4);
            constraintSet.setHorizontalBias(R.id.tv_add, 0.5f);
        }
        if (tv_comment_cnt != null) {
            constraintSet.clear(R.id.tv_comment_cnt);
            constraintSet.constrainWidth(R.id.tv_comment_cnt, -2);
            constraintSet.constrainHeight(R.id.tv_comment_cnt, -2);
            constraintSet.connect(R.id.tv_comment_cnt, 3, R.id.fl_preview_card, 4, countTopMargin);
            // The comment count's right edge is inset 20 dp from the card's right edge, and the
            // like count is chained 25 dp to its left.
            constraintSet.connect(R.id.tv_comment_cnt, 2, R.id.fl_preview_card, 2, DensityUtil2.dp2px(getContext(), 20f));
            constraintSet.connect(R.id.tv_comment_cnt, 4, 0, 4);
        }
        if (tv_like != null) {
            constraintSet.clear(R.id.tv_like);
            constraintSet.constrainWidth(R.id.tv_like, -2);
            constraintSet.constrainHeight(R.id.tv_like, -2);
            constraintSet.connect(R.id.tv_like, 3, R.id.fl_preview_card, 4, countTopMargin);
            constraintSet.connect(R.id.tv_like, 2, R.id.tv_comment_cnt, 1, countRightMargin);
            constraintSet.connect(R.id.tv_like, 4, 0, 4);
        }
        constraintSet.applyTo(cl_bg_layout);

        fl_preview_card.setPadding(0, 0, 0, 0);
        fl_preview_card.setBackground(null);
        ClockPreviewLayoutHelper.markFiveLcdPreview(fl_preview_card);

        // Phones, and tablets where the banner height was already adjusted, need no second pass.
        if (adjustedHeight || !CommonUtil.isTablet(getContext())) {
            return;
        }

        if (cl_bg_layout != null) {
            cl_bg_layout.post(this::relayoutPreviewIfReady);
        }
    }

    /**
     * Preview-mode add. A clock already added (addFlag 1) goes straight to its settings. A cached
     * "storage full" state shows a toast and stops. Otherwise loading is shown and the add request
     * runs, with the result handled in onAddFlagUpdated.
     */
    private void onAddClick() {
        if (clockItem == null) {
            return;
        }
        if (clockItem.getAddFlag() == 1) {
            showClockSettingFragment();
            return;
        }
        if (DeviceStorageStatusHelper.isStorageFullCached()) {
            ToastUtil.showToast(getString(R.string.wifi_channel_eq_make_fragment_show));
            return;
        }
        itb.showLoading("");
        WifiChannelLcdModel.getInstance().addMy5LcdClock(clockItem.getClockId(), aBoolean -> onAddFlagUpdated(aBoolean));
    }

    /**
     * Prefers the pixel image id and falls back to the preview image id when it is empty. When
     * cpv_preview exists it receives the cover, and non-five-LCD clocks on fixed-canvas devices
     * also get the canvas size; sv_head is used only when cpv_preview is absent.
     */
    private void refreshClockCover() {
        if (clockItem == null) {
            return;
        }
        String clockCoverId = clockItem.getImagePixelId();
        if (TextUtils.isEmpty(clockCoverId)) {
            clockCoverId = clockItem.getPreviewImageId();
        }
        if (cpv_preview != null) {
            cpv_preview.setClockCoverImage(clockItem.getClockType(), clockItem.getClockId(), clockCoverId);
            if (!isFiveLcdClock(clockItem.getClockType()) && DeviceFunction.getInstance().hasFixedCanvas()) {
                int[] size = DeviceFunction.getInstance().getCanvasSize();
                cpv_preview.presetCanvasSize(size[0], size[1]);
            }
            return;
        }
        if (sv_head != null) {
            sv_head.setClockCoverImage(clockItem.getClockType(), clockItem.getClockId(), clockCoverId);
        }
    }

    /**
     * True exactly for types 1 to 21, 33 and 34.
     */
    private static boolean isFiveLcdClock(int clockType) {
        if (clockType == 1 || (clockType >= 13 && clockType <= 21) || clockType == 2) {
            return true;
        }
        return clockType >= 3 && clockType <= 12
                || clockType == 33
                || clockType == 34;
    }

    /**
     * Type 34 gets its own message and, in blue-arch mode, first checks that it is not the last
     * stored clock. Otherwise the delete request is sent for the album (type 34) or the pixel
     * clock, and back navigation is disabled right after the request is started.
     */
    private void showDeleteClockDialog() {
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(clockItem.getClockType() == 34 ? R.string.my_clock_add_fragment_msg : R.string.wifi_channel_subscribe_fragment_msg))
                .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_value), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clockItem.getClockType() == 34) {
                            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
                                checkLastClockAndDelete();
                                return;
                            }
                            PhotoWifiSendModel.getInstance().delNewPhotoAlbum(null, clockItem.getClockId(), false);
                            FragmentUtils.setBackEnabled(false);
                        } else {
                            WifiChannelModel.getInstance().deletePixelClock(clockItem.getClockId());
                            FragmentUtils.setBackEnabled(false);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                .show();
    }

    /**
     * Fetches the stored clock list. With one clock or none, it hides loading and shows a toast
     * instead of deleting; otherwise it deletes the album and passes this fragment to the model.
     * On error it only hides loading. The subscription is held in disposables so it is dropped in
     * onDestroyView.
     */
    private void checkLastClockAndDelete() {
        itb.showLoading("");
        disposables.add(PhotoWifiSendModel.getInstance().getStoreClockList().subscribe(new Consumer() {
                    public void onStoreClockList(MyClockStoreClockGetListResponse getStoreClockListResponse) {
                        if (getStoreClockListResponse.getClockList().size() <= 1) {
                            itb.hideLoading();
                            ToastUtil.showToast(getString(R.string.my_clock_add_fragment_show));
                            return;
                        }
                        PhotoWifiSendModel.getInstance().delNewPhotoAlbum(MyClockAddFragment.this, clockItem.getClockId(), false);
                    }

                    @Override
                    public void accept(Object o) {
                        onStoreClockList((MyClockStoreClockGetListResponse) o);
                    }
                }, throwable -> itb.hideLoading()));
    }

    /**
     * Marks the clock as added locally, so the next tap on add skips the request and opens the
     * settings screen directly.
     */
    private void onAddFlagUpdated(Boolean result) {
        itb.hideLoading();
        if (!result) {
            return;
        }
        clockItem.setAddFlag(1);
        showClockSettingFragment();
    }

    /**
     * Works only while the like counter is visible, that is, when counters are shown. It reads the
     * current count back from the label, flips the state and sends 1 or 0. Example: "7" while not
     * liked becomes liked with 8; unliking at "0" stays at 0 through Math.max.
     */
    private void toggleLike() {
        if (tv_like == null || tv_like.getVisibility() != View.VISIBLE) {
            return;
        }
        int likeCount = ResourceUtils.parseInt(tv_like.getText().toString());
        liked = !liked;
        setLikeCount(liked ? likeCount + 1 : Math.max(0, likeCount - 1), liked);
        MyClockModel.getInstance().likeClock(clockItem.getClockId(), liked ? 1 : 0);
    }

    /**
     * Runs once per adapter; later calls return early. The footer starts in the "ended" state, so
     * no loader shows before the first page arrives. Further pages are requested when the scroll
     * view reaches its bottom, where scrollY equals content height minus viewport height: with
     * content 3000 px and viewport 1800 px that is scrollY 1200. No request is made while comments
     * are forbidden.
     */
    private void setupCommentList() {
        if (rv_comment_list == null || commentAdapter != null) {
            return;
        }
        commentAdapter = new CloudDetailsCommentAdapter(itb, getChildFragmentManager());
        commentAdapter.setBackgroundColor(getResources().getColor(R.color.my_clock_add_fragment_background_color));
        rv_comment_list.setLayoutManager(new LinearLayoutManager(getContext()));

        commentFooter = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_clock_add_comment_footer, null);
        setCommentFooterVisible(true);
        commentAdapter.addFooterView(commentFooter);

        nv_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !KidsModel.getInstance().isCommentForbidden()) {
                    onLoadMoreRequested();
                }
            }
        });
        commentAdapter.setOnItemChildClickListener(new CommentChildClickListener());
        commentAdapter.setOnItemChildLongClickListener(new CommentChildLongClickListener());
        commentAdapter.setMoreListener(new CommentShowMoreListener());
        rv_comment_list.setAdapter(commentAdapter);
    }

    /**
     * Opens the comment input dialog with a request naming this clock, the comment being answered
     * and the user answered. The tv_input_txt entry passes 0 for both, parent rows pass the parent
     * id with user 0, and child rows pass the parent id with the child's author. The two positions
     * and the refresh flag are handed to the dialog as given.
     */
    private void showReportDialog(int commentId, int targetUserId, String targetNickName, int pageStartPosition, int pageEndPosition, boolean refreshAfterSuccess) {
        CloudDetailsInputBoxDialog inputBoxDialog = new CloudDetailsInputBoxDialog();
        ReportCommentV2Request reportCommentRequest = new ReportCommentV2Request();
        reportCommentRequest.setClockId(clockItem.getClockId());
        reportCommentRequest.setCommentId(commentId);
        reportCommentRequest.setAckUserId(targetUserId);
        inputBoxDialog.setReportRequest(reportCommentRequest);
        inputBoxDialog.setPageStart(pageStartPosition);
        inputBoxDialog.setPageEnd(pageEndPosition);
        inputBoxDialog.setHintNickname(targetNickName);
        inputBoxDialog.setRefresh(refreshAfterSuccess);
        inputBoxDialog.setReportType("Channel/ReportClockComment");
        inputBoxDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Wraps each child in a row object whose own comment id is the parent's; the child's own id
     * stays on t.
     */
    private List convertChildrenToItems(List source, int parentCommentId) {
        List parentItems = new ArrayList<>();
        for (Object obj : source) {
            CommentListItem item = new CommentListItem((CommentChildListItem) obj);
            item.setCommentId(parentCommentId);
            parentItems.add(item);
        }
        return parentItems;
    }

    /**
     * Each option sets filterValueTwo (0 or 1), resets the window to the first page, 1..pageSize,
     * updates the label and reloads with the first-page flag true.
     */
    private void showSortDialog() {
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext()).builder();
        timeBoxDialog.addItem(getString(R.string.my_clock_add_fragment_item_5), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                filterValueTwo = 0;
                pageStart = 1;
                pageEnd = pageStart + pageSize - 1;
                tv_comment_sort_type.setText(getString(R.string.my_clock_add_fragment_item_5));
                WifiChannelModel.getInstance().loadCommentList(MyClockAddFragment.this, clockItem.getClockId(),
                        pageStart, pageEnd, true, filterValueOne, filterValueTwo);
            }
        });
        timeBoxDialog.addItem(getString(R.string.my_clock_add_fragment_item_6), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                filterValueTwo = 1;
                pageStart = 1;
                pageEnd = pageStart + pageSize - 1;
                tv_comment_sort_type.setText(getString(R.string.my_clock_add_fragment_item_6));
                WifiChannelModel.getInstance().loadCommentList(MyClockAddFragment.this, clockItem.getClockId(),
                        pageStart, pageEnd, true, filterValueOne, filterValueTwo);
            }
        });
        timeBoxDialog.show();
    }

    /**
     * filterValueOne is never assigned in this class, so it stays 0; filterValueTwo is set by the
     * sort dialog. Both are sent with every comment page request.
     */
    private int filterValueOne, filterValueTwo;

    /**
     * xUtils routes clicks on the listed view ids to this method.
     */
    @Event(value = {R.id.tv_like,R.id.tv_input_txt, R.id.cl_comment_title_layout, R.id.tv_add, R.id.tv_explain, R.id.tv_component_tip, R.id.tv_del})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_input_txt:
                showReportDialog(0, 0, null, 0, 0, false);
                break;
            // Outside preview mode, add records the clock with the model, then opens the channel
            // clock screen; clocks chosen there are passed on to selectListener when one is set.
            case R.id.tv_add:
                if (previewMode) {
                    onAddClick();
                    break;
                }
                if (DeviceStorageStatusHelper.isStorageFullCached()) {
                    ToastUtil.showToast(getString(R.string.wifi_channel_eq_make_fragment_show));
                    break;
                }
                MyClockModel.getInstance().addClock(clockItem.getClockId());
                JumpControl.create().openChannelClock(itb, new JumpClockInfo(clockItem), true,
                        this, false, new WifiClockSettingListener() {
                            @Override
                            public void onClockItemSelected(ClockListItem selectedClock) {
                                if (MyClockAddFragment.this.selectListener != null) {
                                    MyClockAddFragment.this.selectListener.onClockSelect(selectedClock);
                                }
                            }
                        });
                break;
            case R.id.tv_del:
                showDeleteClockDialog();
                break;
            // Both the explain text and the tip open the same dialog showing the clock's explain
            // text and picture id.
            case R.id.tv_explain:
            case R.id.tv_component_tip:
                WifiChannelClockSettingTipsDialog wifiChannelClockSettingTipsDialog = new WifiChannelClockSettingTipsDialog();
                wifiChannelClockSettingTipsDialog.setMessage(clockItem.getClockExPlain());
                wifiChannelClockSettingTipsDialog.setImagePath(clockItem.getClockExPlainPicId());
                wifiChannelClockSettingTipsDialog.show(getChildFragmentManager(), "");
                break;
            case R.id.cl_comment_title_layout:
                showSortDialog();
                break;
            case R.id.tv_like:
                toggleLike();
                break;
        }
    }

    /**
     * In preview mode, with a null response, or with author user id 0, the author row is hidden.
     * Otherwise the nickname falls back to the clock name when empty, and the level badge shows as
     * "Lv.N" only for a positive level. The avatar is set only when a head id exists. Every path
     * ends by refreshing the tip.
     */
    private void bindUserInfo(WifiChannelGetClockConfigResponse response) {
        if (previewMode) {
            setAuthorInfoVisible(false);
            refreshClockTip();
            return;
        }
        if (response == null || response.getAuthorUserId() == 0) {
            setAuthorInfoVisible(false);
            refreshClockTip();
            return;
        }

        String nickName = response.getNickName();
        if (TextUtils.isEmpty(nickName) && clockItem != null) {
            nickName = clockItem.getClockName();
        }

        setAuthorInfoVisible(true);
        if (tv_user_name != null) {
            tv_user_name.setText(nickName);
        }
        if (tv_level != null) {
            if (response.getLevel() > 0) {
                tv_level.setText("Lv." + response.getLevel());
                tv_level.setVisibility(View.VISIBLE);
            } else {
                tv_level.setVisibility(View.GONE);
            }
        }
        if (sv_user_head != null && !TextUtils.isEmpty(response.getHeadId())) {
            sv_user_head.setImageViewWithFileId(response.getHeadId());
        }
        refreshClockTip();
    }

    /**
     * For clocks without counters the label is hidden and cleared, icon included. Otherwise a
     * negative count shows as 0 with the comment icon above it. Both paths schedule a side column
     * update, since the column's content changed.
     */
    private void setCommentCount(int count) {
        if (tv_comment_cnt == null) {
            return;
        }
        if (!canShowCounters()) {
            tv_comment_cnt.setVisibility(View.GONE);
            tv_comment_cnt.setText("");
            tv_comment_cnt.setCompoundDrawables(null, null, null, null);
            postSideActionsUpdate();
            return;
        }
        tv_comment_cnt.setVisibility(View.VISIBLE);
        tv_comment_cnt.setCompoundDrawablePadding(DensityUtil2.dp2px(getContext(), 4));
        tv_comment_cnt.setText(String.valueOf(Math.max(0, count)));
        applyTextDrawable(tv_comment_cnt, R.drawable.my_clock_add_fragment_apply_text_drawable_2);
        postSideActionsUpdate();
    }


    /**
     * Same visibility rule as setCommentCount; the icon above the number shows the liked or
     * not-liked state.
     */
    private void setLikeCount(int count, boolean likedState) {
        if (tv_like == null) {
            return;
        }
        if (!canShowCounters()) {
            tv_like.setVisibility(View.GONE);
            tv_like.setText("");
            tv_like.setCompoundDrawables(null, null, null, null);
            postSideActionsUpdate();
            return;
        }
        tv_like.setVisibility(View.VISIBLE);
        tv_like.setCompoundDrawablePadding(DensityUtil2.dp2px(getContext(), 4));
        tv_like.setText(String.valueOf(Math.max(0, count)));
        applyTextDrawable(tv_like, likedState ? R.drawable.mix_record_adapter_image_resource : R.drawable.my_clock_add_fragment_apply_text_drawable);
        postSideActionsUpdate();
    }

    /**
     * Adds delta to the number read back from the visible label, clamped at 0; a hidden label is
     * left unchanged.
     */
    private void incrementCommentCount(int delta) {
        if (tv_comment_cnt == null || tv_comment_cnt.getVisibility() != View.VISIBLE) {
            return;
        }
        int currentCount = ResourceUtils.parseInt(tv_comment_cnt.getText().toString());
        setCommentCount(Math.max(0, currentCount + delta));
    }

    /**
     * Before the config loads there is no tip. After it loads, the clock's explain text is used,
     * and an empty one is replaced by a built-in text chosen by type: 1 and 13–21 get a five-line
     * text, 2 and 35/36/38 share one text, 3–12 one, and 33 and 34 another. Other types, such as 0
     * with no server text, end up with no tip. tv_explain is always hidden here.
     */
    private void refreshClockTip() {
        String tip = clockInfoLoaded ? (clockItem != null ? clockItem.getClockExPlain() : null) : null;
        if (clockInfoLoaded && TextUtils.isEmpty(tip) && clockItem != null) {
            int clockType = clockItem.getClockType();
            if (clockType == 1 || (clockType >= 13 && clockType <= 21)) {
                tip = getString(R.string.wifi_channel_subscribe_fragment_tip_message)
                        + "\n" + getString(R.string.wifi_channel_subscribe_fragment_value_3)
                        + "\n" + getString(R.string.wifi_channel_subscribe_fragment_value_4)
                        + "\n" + getString(R.string.wifi_channel_subscribe_fragment_value_5)
                        + "\n" + getString(R.string.wifi_channel_subscribe_fragment_value_6) + "\n";
            } else if (clockType == 2) {
                tip = getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root);
            } else if (clockType >= 3 && clockType <= 12) {
                tip = getString(R.string.my_clock_add_fragment_tip);
            } else if (clockType == 33) {
                tip = getString(R.string.my_clock_add_fragment_tip_2);
            } else if (clockType == 34) {
                tip = getString(R.string.my_clock_add_fragment_tip_2);
            } else if (clockType == 35 || clockType == 36 || clockType == 38) {
                tip = getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root);
            }
        }
        setClockTip(tip);
        if (tv_explain != null) {
            tv_explain.setVisibility(View.GONE);
        }
    }

    /**
     * An empty tip makes the view INVISIBLE, not GONE, so it keeps its 16 dp slot and the author
     * row does not shift.
     */
    private void setClockTip(String message) {
        if (tv_component_tip == null) {
            return;
        }
        resetComponentTipHeight();
        if (!TextUtils.isEmpty(message)) {
            tv_component_tip.setVisibility(View.VISIBLE);
            ClockSystemTopHeaderHelper.setOneLineTipWithMore(tv_component_tip, message);
        } else {
            tv_component_tip.setText("");
            tv_component_tip.setVisibility(View.INVISIBLE);
        }
        showAuthorLayout();
    }

    /**
     * Fixes the tip at 16 dp. setLayoutParams requests a new layout, so it is called only when the
     * height differs.
     */
    private void resetComponentTipHeight() {
        if (tv_component_tip == null || getContext() == null) {
            return;
        }
        int tipHeightPx = DensityUtil2.dp2px(getContext(), 16f);
        ViewGroup.LayoutParams layoutParams = tv_component_tip.getLayoutParams();
        if (layoutParams != null && layoutParams.height != tipHeightPx) {
            layoutParams.height = tipHeightPx;
            tv_component_tip.setLayoutParams(layoutParams);
        }
        tv_component_tip.setMinHeight(tipHeightPx);
    }

    /**
     * Reparents child into parent with WRAP_CONTENT params, first removing it from its current
     * parent; a view already in parent is left alone.
     */
    private void addViewIfNeeded(ConstraintLayout parent, View child) {
        if (parent == null || child == null || child.getParent() == parent) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Type 34 can always be deleted. Other types need device delete support and a type from 1 to
     * 21. clockItem must be non-null here.
     */
    private boolean canShowDelete() {
        if (clockItem.getClockType() == 34) {
            return true;
        }
        return DeviceFunction.getInstance().supportClockDelete
                && clockItem.getClockType() >= 1
                && clockItem.getClockType() <= 21;
    }

    private void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
        postSideActionsUpdate();
    }

    /**
     * Posts the update to the preview card, or to the column itself when the card is missing, so
     * fl_preview_card's height is read later rather than during this call. Nothing runs in preview
     * mode or while the column is not visible.
     */
    private void postSideActionsUpdate() {
        if (previewMode || getContext() == null || ll_side_actions == null || ll_side_actions.getVisibility() != View.VISIBLE) {
            return;
        }
        View target = fl_preview_card != null ? fl_preview_card : ll_side_actions;
        target.post(() -> updateSideActions());
    }

    /**
     * Lays out the side column against the preview card's current height, which is 0 when the card
     * has not been measured; the top margin is 16 dp, or 19 dp when expanded.
     */
    private void updateSideActions() {
        if (previewMode || getContext() == null || ll_side_actions == null) {
            return;
        }
        int marginTop = DensityUtil2.dp2px(getContext(), PORTRAIT_SIDE_LAYOUT_MARGIN_TOP_DP + (expanded ? 3 : 0));
        int marginStart = DensityUtil2.dp2px(getContext(), PORTRAIT_SIDE_LAYOUT_MARGIN_START_DP);
        int marginEnd = DensityUtil2.dp2px(getContext(), PORTRAIT_SIDE_LAYOUT_MARGIN_END_DP);
        int marginBottom = DensityUtil2.dp2px(getContext(), PORTRAIT_SIDE_LAYOUT_MARGIN_BOTTOM_DP);
        int previewHeight = fl_preview_card != null ? fl_preview_card.getHeight() : 0;
        ClockSideActionLayoutHelper.adapt(ll_side_actions, previewHeight, marginTop, marginStart, marginEnd, marginBottom);
    }

    /**
     * Preview-mode setup: builds the banner layout, then shows the preview image. On tablets a
     * size callback is installed to redo the banner once the preview knows its size; phones clear
     * it. sv_head is used only when cpv_preview is absent, and it is cleared when there is no
     * image id.
     */
    private void refreshPreview() {
        applyFiveLcdLayout();
        String previewImageId = clockItem != null ? clockItem.getPreviewImageId() : null;
        if (cpv_preview != null) {
            if (CommonUtil.isTablet(getContext())) {
                cpv_preview.setOnPreviewSizeReady(() -> onPreviewSizeReady());
            } else {
                cpv_preview.setOnPreviewSizeReady(null);
            }
            cpv_preview.setFillCoverImage(previewImageId);
            return;
        }
        if (sv_head != null) {
            if (TextUtils.isEmpty(previewImageId)) {
                sv_head.setImageBitmap(null);
            } else {
                sv_head.setImageViewWithFileId(previewImageId);
            }
        }
    }

    /**
     * Ignored once the fragment is no longer added or has left preview mode.
     */
    private void onPreviewSizeReady() {
        if (isAdded() && previewMode) {
            applyFiveLcdLayout();
        }
    }

    /**
     * Restyles add as a wrap-content text button with no background and a 36 dp icon above the
     * text.
     */
    private void applyAddButtonStyle() {
        if (tv_add == null || getContext() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = tv_add.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv_add.setLayoutParams(layoutParams);
        }
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setBackground(null);
        tv_add.setText(R.string.my_clock_add_fragment_text_2);
        tv_add.setTextColor(Color.parseColor("#DADADA"));
        tv_add.setTextSize(12f);
        tv_add.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_add.setIncludeFontPadding(false);
        applyDrawableToView(tv_add, R.drawable.my_clock_add_fragment_apply_drawable_to_view, 36f);
        tv_add.setCompoundDrawablePadding(DensityUtil2.dp2px(getContext(), 4f));
    }

    /**
     * Types 1–21 and 33–36; unlike isFiveLcdClock it also includes 35 and 36. These types hide the
     * like and comment counters.
     */
    private static boolean isDisplayOnlyClock(int clockType) {
        if (clockType == 1 || (clockType >= 13 && clockType <= 21)) {
            return true;
        }
        if (clockType == 2) {
            return true;
        }
        if (clockType >= 3 && clockType <= 12) {
            return true;
        }
        return clockType == 33 || clockType == 34 || clockType == 35 || clockType == 36;
    }

    /**
     * Notifies selectListener with the current clock first, then opens its settings screen in
     * import mode; clocks selected there are passed on to the same listener.
     */
    private void showClockSettingFragment() {
        if (selectListener != null) {
            selectListener.onClockSelect(clockItem);
        }
        WifiChannelClockSettingFragment wifiChannelClockSettingFragment = BaseFragment.newInstance(itb, WifiChannelClockSettingFragment.class);
        wifiChannelClockSettingFragment.setJumpClockInfo(new JumpClockInfo(clockItem));
        wifiChannelClockSettingFragment.setImportMode(true);
        wifiChannelClockSettingFragment.setClockSettingListener(new WifiClockSettingListener() {
            @Override
            public void onClockItemSelected(ClockListItem selectedClock) {
                if (selectListener != null) {
                    selectListener.onClockSelect(selectedClock);
                }
            }
        });
        itb.addFragment(wifiChannelClockSettingFragment);
    }

    /**
     * Posted from applyFiveLcdLayout; it re-runs the banner only while the fragment is added,
     * still in preview mode, the container has a width and the preview image has a known aspect.
     */
    private void relayoutPreviewIfReady() {
        if (!isAdded()
                || !previewMode
                || cl_bg_layout.getWidth() <= 0
                || cpv_preview == null
                || cpv_preview.getPreviewImageAspect() <= 0f) {
            return;
        }
        applyFiveLcdLayout();
    }

    @Override
    public void showMessage(String originContent, String destContent) {

    }

    @Override
    public void onClockConfigUpdated(WifiChannelGetClockConfigResponse wifiChannelGetClockConfigResponse) {

    }

    /**
     * Hides loading and calls FragmentUtils.setBackEnabled(false).
     */
    @Override
    public void refresh() {
        itb.hideLoading();
        FragmentUtils.setBackEnabled(false);
    }

    /**
     * A failed response, or one without a preview image id, falls back to the static cover from
     * refreshClockCover. Otherwise the preview binds the reported width, height and image.
     */
    @Override
    public void onComponentDisplayLoaded(WifiChannelGetClockComponentDisplayResponse response) {
        if (previewMode) {
            return;
        }
        if (response == null || response.getReturnCode() != 0
                || TextUtils.isEmpty(response.getPreviewImageId())) {
            previewLoaded = false;
            refreshClockCover();
            return;
        }

        previewLoaded = false;
        if (cpv_preview != null) {
            cpv_preview.bindData(
                    response.getWidth(),
                    response.getHeight(),
                    response.getPreviewImageId(),
                    null
            );
        }
    }

    @Override
    public void showTitle(String title) {

    }

    /**
     * Marks the config as loaded, so refreshClockTip may now show a tip. For type 0 outside
     * preview mode, the server's explain text replaces the local one only when non-empty, while
     * its picture id is always copied. After the counters are filled, preview mode re-runs the
     * banner layout so the newly visible counters are positioned. EventBus registration happens
     * here, and the first comment page is then requested; loading is hidden at once when no
     * comment request follows.
     */
    @Override
    public void onClockConfigLoaded(WifiChannelGetClockConfigResponse response) {
        clockInfoLoaded = true;
        if (response != null) {
            if (!previewMode && clockItem != null && clockItem.getClockType() == 0) {
                if (!TextUtils.isEmpty(response.getClockExPlain())) {
                    clockItem.setClockExPlain(response.getClockExPlain());
                }
                clockItem.setClockExPlainPicId(response.getClockExPlainPicId());
            }
            liked = response.getIsMyLike() == 1;
            setLikeCount(response.getLikeCnt(), liked);
            setCommentCount(response.getCommentCnt());
            bindUserInfo(response);
            if (previewMode) {
                applyFiveLcdLayout();
            }
        } else {
            setAuthorInfoVisible(false);
            refreshClockTip();
        }
        EventBusUtils.registerIfNeeded(this);
        DeviceStorageStatusHelper.request();

        if (clockItem != null && clockItem.getClockType() == 0 && !KidsModel.getInstance().isCommentForbidden()) {
            WifiChannelModel.getInstance().loadCommentList(MyClockAddFragment.this, clockItem.getClockId(),
                    pageStart, pageEnd, true, filterValueOne, filterValueTwo);
        } else {
            itb.hideLoading();
        }
    }

    @Override
    public void setSwitchState(boolean switchState) {

    }

    @Override
    public void setTimeValues(int startTime, int endTime) {

    }

    @Override
    public void dismissLoading() {

    }

    
    /**
     * The first page replaces `comments` before setCommentData runs, so parent indexes start at 0.
     * A page shorter than pageSize marks the list as ended. On failure the adapter is emptied and
     * loading stops, so no further pages are requested.
     */
    @Override
    public void showCommentListV3(GetCommentListV3Response getCommentListV3Response) {
        if (getCommentListV3Response != null && getCommentListV3Response.getReturnCode() == 0) {
            comments = getCommentListV3Response.getCommentList();
            setCommentData(getCommentListV3Response, false);
            setCommentCount(getCommentListV3Response.getDisplayCommentCnt());
            if (getCommentListV3Response.getCommentList().size() < pageSize) {
                setCommentFooterVisible(true);
            } else {
                setCommentFooterVisible(false);
            }
        } else {
            commentAdapter.setNewData(null);
            setCommentFooterVisible(true);
        }
        itb.hideLoading();
    }

    /**
     * setCommentData must run before addAll: it reads comments.size() as the index offset for the
     * new parents. On failure the list is marked ended; pageStart and pageEnd have already
     * advanced.
     */
    @Override
    public void showMoreComments(GetCommentListV3Response getCommentListV3Response) {
        if (getCommentListV3Response != null && getCommentListV3Response.getReturnCode() == 0) {
            setCommentData(getCommentListV3Response, true);
            comments.addAll(getCommentListV3Response.getCommentList());
            if (getCommentListV3Response.getCommentList().size() < pageSize) {
                setCommentFooterVisible(true);
                return;
            }
            setCommentFooterVisible(false);
            return;
        }
        setCommentFooterVisible(true);
    }

    /**
     * No menu for an empty comment, which includes a deleted row whose text was set to null. The
     * comment's author or a manager gets "delete"; anyone else gets "report", which targets the
     * child's id on a child row and otherwise the parent's. "Translate" is offered only when no
     * translation is cached for this text, and the row is re-bound when the result arrives.
     */
    public void showCommentOptions(final String comment, long userId, int position, final CloudDetailsCommentAdapter commentAdapter) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
        dialog.addItem(getString(R.string.my_clock_add_fragment_item), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                copyToClipboardDialog(comment);
            }
        });
        if (userId == BaseRequestJson.staticGetUserId() || GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
            dialog.addItem(getString(R.string.my_clock_add_fragment_item_2), "", new TimeBoxDialog.OnItemClickListener() {

                @Override

                public void onClick(int which) {

                    showDeleteCommentDialog(commentAdapter, position);

                }

            });
        } else {
            dialog.addItem(getString(R.string.my_clock_add_fragment_item_3), "", new TimeBoxDialog.OnItemClickListener() {

                @Override

                public void onClick(int which) {

                    CloudReportFragment fragment2 = BaseFragment.newInstance(itb, CloudReportFragment.class);

                    fragment2.setReportEnum(CloudReportEnum.CLOCK);

                    // Reads through the fragment's adapter field; the parameter with the same name
                    // shadows it inside this method.
                    CommentListItem reportItem = MyClockAddFragment.this.commentAdapter.getItem(position);

                    fragment2.setTargetId(reportItem.t != null ? reportItem.t.getCommentId() : reportItem.getCommentId());

                    itb.addFragment(fragment2);

                }

            });
        }
        if (TextUtils.isEmpty(TranslationManager.getInstance().getTranslation(comment))) {
            dialog.addItem(getString(R.string.my_clock_add_fragment_item_4), "", new TimeBoxDialog.OnItemClickListener() {
                @Override

                public void onClick(int which) {
                    disposables.add(
                            TranslationManager.getInstance().translate(comment).
                                    subscribe(new Consumer() {
                                        public void onTranslationResult(String string) {
                                            MyClockAddFragment.this.commentAdapter.notifyItemChanged(position);
                                        }

                                        @Override
                                        public void accept(Object o) {
                                            onTranslationResult((String) o);
                                        }
                                    }));
                }
            });
        }
        dialog.show();
    }

    /**
     * Runs the page setup in order: delete button, add button style, zeroed counters (hidden for
     * display-only types) and the comment section, shown only for type 0 when comments are
     * allowed. Then the explain text is seeded, the tip is cleared, the preview card is laid out,
     * loading is shown and the config is requested, plus the component display outside preview
     * mode when the device supports it.
     */
    @Override
    protected void lazyLoad() {
        if (tv_del != null) {
            if (canShowDelete()) {
                tv_del.setVisibility(View.VISIBLE);
                // Pill background with a 26 dp corner radius and a 1 dp stroke.
                GradientDrawable pillBg = new GradientDrawable();
                pillBg.setCornerRadius(DensityUtil2.dp2px(getContext(), 26f));
                pillBg.setColor(Color.parseColor("#18191F"));
                pillBg.setStroke(DensityUtil2.dp2px(getContext(), 1f), Color.parseColor("#26272C"));
                tv_del.setBackground(pillBg);
                tv_del.setText(R.string.my_clock_add_fragment_text);
            } else {
                tv_del.setVisibility(View.GONE);
            }
        }
        if (tv_explain != null) {
            tv_explain.setVisibility(View.GONE);
        }
        if (tv_add != null && !previewMode) {
            applyAddButtonStyle();
        }
        setLikeCount(0, false);
        setCommentCount(0);
        boolean showComments = clockItem != null && clockItem.getClockType() == 0 && !KidsModel.getInstance().isCommentForbidden();
        if (tv_input_bg != null) {
            tv_input_bg.setVisibility(showComments ? View.VISIBLE : View.GONE);
        }
        if (tv_input_txt != null) {
            tv_input_txt.setVisibility(showComments ? View.VISIBLE : View.GONE);
        }
        if (tv_comment_section_title != null) {
            tv_comment_section_title.setVisibility(showComments ? View.VISIBLE : View.GONE);
        }
        if (cl_comment_title_layout != null) {
            cl_comment_title_layout.setVisibility(showComments ? View.VISIBLE : View.GONE);
        }
        if (rv_comment_list != null) {
            rv_comment_list.setVisibility(showComments ? View.VISIBLE : View.GONE);
        }
        if (showComments) {
            setupCommentList();
        }

        // Seeds explain text for types 1, 2 and 3–12 before the config arrives; standardLoad also
        // covers 13–21, 33–36 and 38.
        if (clockItem.getClockType() == 1) {
            clockItem.setClockExPlain(getString(R.string.wifi_channel_subscribe_fragment_tip_message));
        } else if (clockItem.getClockType() == 2) {
            clockItem.setClockExPlain(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
        } else if (clockItem.getClockType() >= 3 && clockItem.getClockType() <= 12) {
            clockItem.setClockExPlain(getString(R.string.my_clock_add_fragment_tip));
        }
        // Resetting this hides the tip until onClockConfigLoaded sets it again, even when explain
        // text was just seeded.
        clockInfoLoaded = false;
        setAuthorInfoVisible(false);
        setClockTip(null);
        if (clockItem != null) {
            if (previewMode) {
                refreshPreview();
            } else {
                updatePreviewLayout();
                applyPreviewSize();
            }
            itb.showLoading("");
            JumpClockInfo jumpClockInfo = new JumpClockInfo(clockItem);
            WifiChannelModel.getInstance().loadClockConfig(this, jumpClockInfo);
            if (!previewMode && DeviceFunction.getInstance().supportComponentDisplay) {
                WifiChannelModel.getInstance().loadClockComponentDisplay(this, jumpClockInfo);
            }
        }
    }

    /**
     * Without component display support the static cover is shown now. With it, only non-five-LCD
     * clocks get their canvas size preset, and the image arrives later through
     * onComponentDisplayLoaded.
     */
    private void applyPreviewSize() {
        if (previewMode || clockItem == null) {
            return;
        }
        if (!DeviceFunction.getInstance().supportComponentDisplay) {
            refreshClockCover();
            return;
        }
        if (!isFiveLcdClock(clockItem.getClockType())) {
            int[] size = DeviceFunction.getInstance().getCanvasSize();
            if (cpv_preview != null) {
                cpv_preview.presetCanvasSize(size[0], size[1]);
            }
        }
    }

    /**
     * Only tablets redo the preview layout on a configuration change: the banner in preview mode,
     * the aspect ratio otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            if (previewMode) {
                applyFiveLcdLayout();
            } else {
                updatePreviewLayout();
            }
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Shows the title bar with the clock's name and hides its plus and menu buttons.
     */
    @Override
    public void returnLoad(boolean isReturn) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
        if (clockItem != null) {
            itb.setTitle(clockItem.getClockName());
        }
    }

    /**
     * Seeds the built-in explain text for types 1–21, 33–36 and 38; other types, including 0, keep
     * whatever text they have until the server's config arrives.
     */
    @Override
    protected void standardLoad() {
        if (clockItem != null) {
            if (clockItem.getClockType() == 1 || (clockItem.getClockType() >= 13 && clockItem.getClockType() <= 21)) {
                clockItem.setClockExPlain(getString(R.string.wifi_channel_subscribe_fragment_tip_message)
                        + "\n" + getString(R.string.wifi_channel_subscribe_fragment_value_3)
                        + "\n" + getString(R.string.wifi_channel_subscribe_fragment_value_4)
                        + "\n" + getString(R.string.wifi_channel_subscribe_fragment_value_5)
                        + "\n" + getString(R.string.wifi_channel_subscribe_fragment_value_6) + "\n");
            } else if (clockItem.getClockType() == 2) {
                clockItem.setClockExPlain(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
            } else if (clockItem.getClockType() >= 3 && clockItem.getClockType() <= 12) {
                clockItem.setClockExPlain(getString(R.string.my_clock_add_fragment_tip));
            } else if (clockItem.getClockType() == 33) {
                clockItem.setClockExPlain(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
            } else if (clockItem.getClockType() == 34) {
                clockItem.setClockExPlain(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
            } else if (clockItem.getClockType() == 35 || clockItem.getClockType() == 36 || clockItem.getClockType() == 38) {
                clockItem.setClockExPlain(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
            }
        }
    }

    @Override
    public void showUserInfo(GetSomeoneInfoResponseV2 someoneInfoResponse) {

    }

    @Override
    public void setSelectedIndex(int selectedIndex) {

    }

    @Override
    public void onSettingSaved() {

    }

    @Override
    public void showItemList(List list) {

    }

    /**
     * Disposes pending subscriptions and unregisters from EventBus before the views go away, so
     * later results and events do not reach this fragment.
     */
    @Override
    public void onDestroyView() {
        disposables.dispose();
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    /**
     * Moves the window forward by one page, for example 1..10 to 11..20, and requests it with the
     * first-page flag false. Nothing is requested once the list has ended.
     */
    @Override
    public void onLoadMoreRequested() {
        if (commentListEnd) {
            return;
        }
        pageStart = pageStart + pageSize;
        pageEnd = pageEnd + pageSize;
        WifiChannelModel.getInstance().loadCommentList(MyClockAddFragment.this, clockItem.getClockId(),
                pageStart, pageEnd, false, filterValueOne, filterValueTwo);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    /**
     * Must be set before the fragment loads; lazyLoad and most handlers read it.
     */
    public void setClockItem(ClockListItem clockItem) {
        this.clockItem = clockItem;
    }

    public void setSelectListener(ClockSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * In blue-arch mode an OK dialog is shown, and pressing OK leaves this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent jumpEvent) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_eq64_fragment_ok_msg), v -> itb.goBack());
        }
    }

    /**
     * A storage status with full equal to 1 shows the storage-full message, provided the fragment
     * is still attached to an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse getStorageStatusResponse) {
        if (getStorageStatusResponse.getFull() == 1) {
            if (getActivity() != null)
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.wifi_channel_eq_make_fragment_show))
                        .setPositiveButton("", v -> {
                        }).show();
        }
    }

    /**
     * For a reply, the parent's index comes from the row at the event's position: a header row
     * carries it itself, a child row carries it on t. For a new top-level comment, every existing
     * index is shifted before the item is added with index 0, so the new item is not shifted to 1.
     * It then goes to the front of both `comments` and the adapter, and the count rises by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommentEvent commentEvent) {
        if (commentEvent.isReply()) {
            int index = commentAdapter.getItem(commentEvent.getPosition()).isHeader ? commentAdapter.getItem(commentEvent.getPosition()).getIndex() : commentAdapter.getItem(commentEvent.getPosition()).t.getIndex();
            CommentListItem item = (CommentListItem) comments.get(index);
            if (item.getCommentChildList() == null) {
                item.setCommentChildList(new ArrayList<>());
            }
            CommentChildListItem childListItem = commentEvent.getChildItem();
            insertChildComment(commentEvent.getPosition(), index, childListItem);
        } else {
            CommentListItem commentListItem = commentEvent.getCommentItem();
            commentListItem.setIndex(0);
            incrementCommentIndexes();
            comments.add(0, commentListItem);
            commentAdapter.addData(0, commentListItem);
            incrementCommentCount(1);
        }
    }

    /**
     * Inserts a new reply under parent `comments[parentIndex]`. When the answered row is the
     * parent itself, the reply goes directly below it and the parent's line is cleared. When it is
     * a child row, the rows of this parent are scanned: if one still has hidden children, its
     * "show more" marker, shown count and total move to the new reply, which goes after the
     * parent's last visible row. Otherwise the reply joins the stored child list and follows the
     * last row, or the answered row when no child rows exist.
     */
    private void insertChildComment(int position, int parentIndex, CommentChildListItem childListItem) {
        CommentListItem parentItem = (CommentListItem) comments.get(parentIndex);
        if (parentItem.getCommentChildList() == null) {
            parentItem.setCommentChildList(new ArrayList<>());
        }
        childListItem.setIndex(parentIndex);
        CommentListItem item = commentAdapter.getItem(position);
        if (commentAdapter.getItem(position).t == null) {
            CommentListItem listItem = new CommentListItem(childListItem);
            listItem.setIndex(parentIndex);
            listItem.setCommentId(parentItem.getCommentId());
            item.setShowLine(false);
            commentAdapter.notifyItemChanged(position);
            commentAdapter.addData(position + 1, listItem);
        } else {
            boolean isAdd = true;
            List<CommentListItem> commentListItems = commentAdapter.getData();
            int lastPosition = -1;
            for (int i = 0; i < commentListItems.size(); i++) {
                if (commentListItems.get(i).t == null) {
                    continue;
                }
                if (commentListItems.get(i).t.getIndex() == parentIndex) {
                    if (commentListItems.get(i).t.isShowMore()) {
                        commentListItems.get(i).t.setShowLine(false);
                        commentListItems.get(i).t.setShowMore(false);
                        childListItem.setShowNum(commentListItems.get(i).t.getShowNum());
                        childListItem.setShowMore(true);
                        childListItem.setShowLine(true);
                        childListItem.setAllNum(commentListItems.get(i).t.getAllNum());
                        commentAdapter.notifyItemChanged(i);
                        isAdd = false;
                    }
                    lastPosition = i;
                }
            }
            if (isAdd) {
                parentItem.getCommentChildList().add(childListItem);
                if (lastPosition >= 0) {
                    commentAdapter.getItem(lastPosition).t.setShowMore(false);
                    commentAdapter.notifyItemChanged(lastPosition);

                    CommentListItem listItem = new CommentListItem(childListItem);
                    listItem.setCommentId(parentItem.getCommentId());
                    listItem.setIndex(parentIndex);
                    commentAdapter.addData(findInsertPosition(parentIndex), listItem);
                } else {
                    CommentListItem listItem = new CommentListItem(childListItem);
                    listItem.setIndex(parentIndex);
                    childListItem.setShowLine(true);
                    listItem.setCommentId(parentItem.getCommentId());
                    commentAdapter.addData(position + 1, listItem);
                }
            } else if (lastPosition >= 0) {
                CommentListItem listItem = new CommentListItem(childListItem);
                listItem.setCommentId(parentItem.getCommentId());
                listItem.setIndex(parentIndex);
                commentAdapter.addData(lastPosition + 1, listItem);
            }
        }
    }

    /**
     * Returns one past the last adapter row whose child index equals index. Example: child rows of
     * parent 3 at positions 4 and 5 give 6. With no matching row it returns 1, because
     * lastPosition starts at 0.
     */
    private int findInsertPosition(int index) {
        List<CommentListItem> commentListItems = commentAdapter.getData();
        int lastPosition = 0;
        for (int i = 0; i < commentListItems.size(); i++) {
            if (commentListItems.get(i).t == null) {
                continue;
            }
            int currentIndex = commentListItems.get(i).t.getIndex();
            if (currentIndex == index) {
                lastPosition = i;
            }
        }
        return lastPosition + 1;
    }
}
