/*
 * Lists reported comments loaded from Manager/GetReportCommentList and gives a moderator an action
 * for each report. Each row shows the reported user's avatar, name, comment and report reason.
 * Taps on a row's child views open the reporter's private chat, the reported user's profile, the
 * place the comment was posted, or a confirm dialog. Confirmed delete, ban and ignore actions show
 * the loading overlay and pass the row position and this fragment to VerifyModel; removeItem drops
 * a row by position and hides the overlay. A reload asked for through showLoading(true) waits for
 * the next onResume.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.http.response.cloudV2.ReportListItem;
import com.dormetec.Dormetec.http.response.manager.ManagerGetReportCommentListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.model.VerifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.view.CloudVerifyCommonView;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import io.rong.imlib.model.Conversation;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_verify_comment)
public class CloudVerifyCommentFragment extends BaseListFragment<ReportListItem, ManagerGetReportCommentListResponse> implements CloudVerifyCommonView {

    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {

            @Override
            public Class<ManagerGetReportCommentListResponse> getResponseClass() {
                return ManagerGetReportCommentListResponse.class;
            }
            @Override
            public String getUrl() {
                return "Manager/GetReportCommentList";
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_verify_commment;
            }

            @Override
            public void convert(BaseViewHolder helper, ReportListItem item, List payloads) {
                StrokeImageView strokeImageView = helper.getView(R.id.iv_userhead);
                strokeImageView.setImageViewWithFileId(item.getBeReportHeadId());
                helper.setText(R.id.tv_name,item.getBeReportNickName());
                // The prefixes label the text as the reported comment and the report reason.
                helper.setText(R.id.tv_comment, "举报的评论: "+item.getComment());
                helper.setText(R.id.tv_report, "举报原因: "+item.getReportInfo());
                // Every clickable child is registered here, and the listener in initView picks the
                // action by view id: the edit, trash and ignore icons map to delete, ban and
                // ignore.
                helper.addOnClickListener(R.id.cloud_verify_comment_fragment_new_instance);
                helper.addOnClickListener(R.id.cloud_verify_comment_fragment_on_click_listener);
                helper.addOnClickListener(R.id.iv_edit);
                helper.addOnClickListener(R.id.iv_trash);
                helper.addOnClickListener(R.id.iv_ignore);
                helper.addOnClickListener(R.id.tv_name);
                helper.addOnClickListener(R.id.iv_userhead);
                helper.addOnClickListener(R.id.tv_comment);
            }

            @Override
            public List getItems(ManagerGetReportCommentListResponse response) {
                return response.getReportList();
            }
        };
    }

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    /**
     * Set only by showLoading and consumed by onResume.
     */
    private boolean needRefresh;
    @Override
    public void onResume() {
        if (needRefresh) {
            // The flag is cleared before loading, so a second resume while the load is running
            // doesn't start another one.
            needRefresh = false;
            sl_refresh_layout.setRefreshing(true);
            // Reloads with the request set in initView; the spinner is shown by hand because no
            // swipe started it.
            loadData(true);
        }
        super.onResume();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(boolean loading) {
        // Displays nothing: true schedules a reload for the next onResume, and false cancels a
        // pending one.
        needRefresh = loading;
    }

    public void openForumPost(int id, int commentId) {
        itb.showLoading("");
        // Resolves the forum post by id. On success, the forum details opened at commentId are
        // pushed before the overlay is hidden.
        CloudHttpModel.getInstance().getForumUrl(CloudHttpModel.GetForumUrlType.GetForumUrlTypeForumId, id).subscribe(new Consumer() {
            public void onForumUrl(GetForumUrlResponse item) {
                LogUtil.e("handleGetForumUrl   " + JSON.toJSONString(item));
                itb.addFragment(CloudViewMode.openForumDetailsAt(item, itb, commentId));
                itb.hideLoading();
            }

            @Override
            public void accept(Object o) {
                // The raw Consumer type forces this cast: the first consumer receives the forum
                // response and the second receives the error.
                onForumUrl((GetForumUrlResponse) o);
            }
        },  new Consumer() {
            public void onError(Throwable item) {
                // An error only hides the overlay; nothing is opened and no message is shown.
                itb.hideLoading();
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    public void removeItem(int position) {
        // The position must still point at the handled row; it is the index captured when the
        // confirm dialog was built.
        listAdapter.remove(position);
        itb.hideLoading();
    }

    @Override
    public void initView() {
        // The request must be in place before any loadData call, because the base class loads with
        // it.
        setRequest(new BaseLoadMoreRequest());
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 10dp gap under every row, the last one included, converted to pixels for
                // the screen density.
                outRect.bottom = DensityUtil2.dp2px(getContext(), 10.0F);
            }
        });
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ReportListItem item = listAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.cloud_verify_comment_fragment_on_click_listener:
                    // Opens a private chat with the reporter, whose id is passed as a string.
                    JumpControl.create().openPrivateConversation(itb, "" + item.getReportUserId(), Conversation.ConversationType.PRIVATE);
                    break;
                case R.id.iv_edit://删除评论
                    deleteCommentAt(position);
                    break;
                case R.id.iv_trash://禁止评论
                    banUserAt(position);
                    break;
                case R.id.iv_ignore://忽略
                    ignoreReportAt(position);
                    break;
                // All three views open the profile of the reported user, not the reporter.
                case R.id.cloud_verify_comment_fragment_new_instance:
                case R.id.iv_userhead:
                case R.id.tv_name://用户信息
                    CloudUserDetailsFragment fragment = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                    fragment.setEvent(new SomeOneUserIdEvent(item.getBeReportUesrId()));
                    itb.addFragment(fragment);
                    break;
                case R.id.tv_comment://点击举报
                    openReportDetail(item);
                    break;
            }

        });
    }

    private void deleteCommentAt(int position) {
        // The row is read when the dialog is built, so confirm sends that row's ids and position
        // even if the list changes in between.
        ReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder().setMsg( "是否删除评论?").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.showLoading("");
                VerifyModel.getInstance().deleteCommentAndPassReport(item.getCommentId(),item.getReportId(), item.getCommentClassify(), position, CloudVerifyCommentFragment.this);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void banUserAt(int position) {
        ReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder().setMsg( "是否禁止评论?").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.showLoading("");
                // Bans by the reported user's id and passes the report id. Unlike delete, it sends
                // no comment classify.
                VerifyModel.getInstance().limitCommentAndPassReport(item.getBeReportUesrId(),item.getReportId(), position, CloudVerifyCommentFragment.this);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void ignoreReportAt(int position) {
        ReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder().setMsg( "是否忽略?").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.showLoading("");
                // Sends only the report id and comment classify; no comment id is passed.
                VerifyModel.getInstance().passReportComment(item.getReportId(), item.getCommentClassify(), position, CloudVerifyCommentFragment.this);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void openReportDetail(ReportListItem item) {
        // commentClassify picks where the comment lives: 0 opens the gallery comment details, 1
        // resolves the forum post, and 2 opens the clock comment screen. Any other value does
        // nothing.
        if (item.getCommentClassify() == 0) {
            CloudDetailsCommentFragment detailsCommentFragment = BaseFragment.newInstance(itb, CloudDetailsCommentFragment.class);
            // Passes the gallery id, the comment id as the message id, and the reported user as
            // the works owner.
            detailsCommentFragment.setGalleryId(item.getGalleryId());
            detailsCommentFragment.setMessageId(item.getCommentId());
            detailsCommentFragment.setWorksUserId(item.getBeReportUesrId());
            itb.addFragment(detailsCommentFragment);
        } else if (item.getCommentClassify() == 1) {
            // Unlike the other branches, this one is asynchronous: the screen is pushed only after
            // getForumUrl answers, and the overlay covers the wait.
            openForumPost(item.getForumId(), item.getCommentId());
        } else if (item.getCommentClassify() == 2) {
            WifiChannelClockCommentFragment clockCommentFragment = BaseFragment.newInstance(itb, WifiChannelClockCommentFragment.class);
            clockCommentFragment.setClockId(item.getClockId());
            clockCommentFragment.setMessageId(item.getCommentId());
            itb.addFragment(clockCommentFragment);
        }
    }

}
