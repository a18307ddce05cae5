/*
 * Shows moderators a refreshable, paged list of reported super-group messages fetched from
 * Manager/GetReportMessageGroupList, and lets them act on each report. createListConfig tells the
 * base list fragment which endpoint, response type, row layout and views to use. Its convert fills
 * each row and hands the content area to renderReportItem, which shows text, a pixel image, a
 * picture or a video according to the report type. Every tap on a row child arrives in the one
 * listener set in initView, which opens user details, a private chat, a copy, an image preview or
 * one of the confirm dialogs. Confirmed actions show loading and pass the row position and this
 * fragment to VerifyModel, and the public removeItem drops a row by position and hides that
 * loading.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.manager.ManagerGetReportMessageGroupListResponse;
import com.dormetec.Dormetec.http.response.manager.MessageGroupReportListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.verify.model.VerifyModel;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel;
import com.dormetec.Dormetec.view.fragment.video.VideoPlayerFragment;

import io.rong.imlib.model.Conversation;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout named here must contain the refresh layout and list that the two injected fields
 * below bind to by id.
 */
@ContentView(R.layout.fragment_manage_report_item)
public class CloudVerifySuperGroupFragment extends BaseListFragment<MessageGroupReportListItem, ManagerGetReportMessageGroupListResponse> {

    /**
     * Filled by xUtils view injection from the ContentView layout, so it stays null until
     * injection runs; loadData and the list config both use it.
     */
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Shows exactly one content view per report type and hides the rest, because row views are
     * recycled and would otherwise keep the previous item's visibility. Type 0 is text, 1 is a
     * pixel image by file id, 2 is a picture and 3 is a video still with a play button. Any other
     * value matches no case, so only the play button is hidden and the other views stay as the
     * recycled row left them.
     */
    private void renderReportItem(BaseViewHolder helper, MessageGroupReportListItem item) {
        StrokeImageView avatar = helper.getView(R.id.iv_avatar);
        ImageView iv_image = helper.getView(R.id.iv_image);
        ImageView tv_video = helper.getView(R.id.tv_video);
        TextView tv_text_content = helper.getView(R.id.tv_text_content);
        ImageView play = helper.getView(R.id.iv_play);
        // Hidden up front so that only the video case turns it back on.
        play.setVisibility(View.GONE);
        switch (item.getReportType()) {
            case 0:
                tv_text_content.setVisibility(View.VISIBLE);
                avatar.setVisibility(View.GONE);
                iv_image.setVisibility(View.GONE);
                tv_video.setVisibility(View.GONE);
                tv_text_content.setText("举报的消息: "+item.getMessageText());
                break;
            case 1:
                tv_text_content.setVisibility(View.GONE);
                avatar.setVisibility(View.VISIBLE);
                iv_image.setVisibility(View.GONE);
                tv_video.setVisibility(View.GONE);
                avatar.setImageViewWithFileId(item.getMessagePixelFileId());
                break;
            case 2:
                tv_text_content.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
                iv_image.setVisibility(View.VISIBLE);
                tv_video.setVisibility(View.GONE);
                GlideApp.with(iv_image).load(item.getMessageImageUrl()).into(iv_image);
                break;
            case 3:
                tv_text_content.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
                iv_image.setVisibility(View.GONE);
                tv_video.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                // The video view is an ImageView, so loadImage asks Glide for a single frame and
                // the row shows a still instead of playing.
                loadImage(item.getMessageVideoUrl(), tv_video);
                // A new listener is set on each bind and replaces the one left on the recycled
                // row, so the click always opens the current item's video.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPlayerFragment videoPlayerFragment = BaseFragment.newInstance(itb, VideoPlayerFragment.class);
                        // The path is set before addFragment so that it is already in place when
                        // the player fragment is shown.
                        videoPlayerFragment.videoPath = item.getMessageVideoUrl();
                        itb.addFragment(videoPlayerFragment);
                    }
                });
                break;
        }
    }

    /**
     * Copies the reported message and the report reason, joined by a newline, as plain text. For
     * example, message "hi" and reason "spam" give "hi\nspam". Java string concatenation turns a
     * null part into "null".
     */
    private void copyMessageText(int position) {
        MessageGroupReportListItem item = listAdapter.getItem(position);
        String copy = item.getMessageText()+"\n"+item.getReportText();
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(CloudVerifySuperGroupFragment.class.getSimpleName(), copy));
        ToastUtil.showToast("复制成功");
    }

    /**
     * Supplies what the base list needs: the response class, the endpoint path, a vertical linear
     * layout, the injected list and refresh views, the row layout, the row binding, and how to
     * pull the rows out of a response.
     */
    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {

            @Override
            public Class<ManagerGetReportMessageGroupListResponse> getResponseClass() {
                return ManagerGetReportMessageGroupListResponse.class;
            }

            @Override
            public String getUrl() {
                return "Manager/GetReportMessageGroupList";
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
                return R.layout.item_cloud_report_list;
            }

            @Override
            public void convert(BaseViewHolder helper, MessageGroupReportListItem item, List data) {
                StrokeImageView civ_header = helper.getView(R.id.civ_header);
                civ_header.setImageViewWithFileId(item.getBeReportHeadId());
                helper.setText(R.id.tv_name, item.getBeReportNickName());
                helper.setText(R.id.tv_report_reason, "举报原因: " + item.getReportText());
                // Only ids registered here send taps to the OnItemChildClickListener set in
                // initView; a child that is not registered never reaches that switch.
                helper.addOnClickListener(R.id.tv_user_info);
                helper.addOnClickListener(R.id.tv_private_chat);
                helper.addOnClickListener(R.id.tv_first_action);
                helper.addOnClickListener(R.id.tv_second_action);
                helper.addOnClickListener(R.id.tv_ignore);
                helper.addOnClickListener(R.id.tv_stop);
                helper.addOnClickListener(R.id.tv_name);
                helper.addOnClickListener(R.id.civ_header);
                // The image view is registered on every row whatever its type, so the listener
                // must check the report type before it opens a preview.
                helper.addOnClickListener(R.id.iv_image);
                renderReportItem(helper, item);
            }

            @Override
            public List getItems(ManagerGetReportMessageGroupListResponse response) {
                return response.getReportList();
            }
        };
    }

    /**
     * Turns the refresh spinner on first so progress is visible, then asks the base list to load
     * with true.
     */
    @Override
    public void loadData() {
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    /**
     * Removes the row at the given adapter position and hides the loading view that the confirm
     * dialogs turn on. It is public, and this fragment is handed to VerifyModel together with that
     * position.
     */
    public void removeItem(int position) {
        listAdapter.remove(position);
        itb.hideLoading();
    }

    /**
     * Reads the item when the dialog is built, so the confirm acts on whatever row held that
     * position at that moment.
     */
    private void confirmDelete(int position) {
        MessageGroupReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder()
                .setMsg("是否删除?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        // The message is recalled remotely using its target, channel, UID and sent
                        // time, and only then is the report marked passed with the same position.
                        MessageGroupModel.getInstance().recallRemoteMessage(item.getTargetId(),item.getBusChannel(),item.getMessageUID(),item.getSentTime());
                        VerifyModel.getInstance().passReportMessageGroup(item.getReportId(), position, CloudVerifySuperGroupFragment.this);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Called with false from the row's stop action, this shows the same prompt twice. The first
     * confirm calls back with true, and only the second confirm shows loading and sends the limit
     * request. Cancel at either step does nothing.
     */
    private void confirmLimitSpeech(int position, boolean confirm) {
        MessageGroupReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder()
                .setMsg("是否限制用户超级群发言?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirm) {
                            itb.showLoading("");
                            VerifyModel.getInstance().limitSuperGroupAndPassReport(item.getReportId(), item.getBeReportUesrId(), position, CloudVerifySuperGroupFragment.this, 1);
                            // Without this return, the confirmed call would fall through and open
                            // yet another prompt.
                            return;
                        }
                        // the first confirmation asks a second time before limiting
                        confirmLimitSpeech(position, true);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Passes the report without recalling the message, then clears the report tag stored for that
     * message UID.
     */
    private void confirmIgnore(int position) {
        MessageGroupReportListItem item = listAdapter.getItem(position);
        new TimeBoxDialog(getActivity()).builder()
                .setMsg("是否忽略?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        VerifyModel.getInstance().passReportMessageGroup(item.getReportId(), position, CloudVerifySuperGroupFragment.this);
                        MessageGroupModel.getInstance().clearReportTag(item.getMessageUID());
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * frame(0) in Glide's request options asks for the frame at time zero, so a video URL yields a
     * still picture. The options are set as defaults on this view's request manager.
     */
    public void loadImage(String url, ImageView iv) {
        GlideApp.with(iv).setDefaultRequestOptions(new RequestOptions().frame(0)).load(url).into(iv);
    }

    /**
     * Sets the paging request, adds a bottom gap under every row and wires the single child-click
     * listener for all row actions.
     */
    @Override
    public void initView() {
        setRequest(new BaseLoadMoreRequest());
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the bottom offset is set, so each row gets space below it and none above.
                outRect.bottom = DensityUtil2.dp2px(getContext(), 10.0F);
            }
        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up once by adapter position, and every branch below uses it.
                MessageGroupReportListItem item = CloudVerifySuperGroupFragment.this.listAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_second_action:
                        confirmDelete(position);
                        break;
                    case R.id.tv_stop:
                        confirmLimitSpeech(position, false);
                        break;
                    case R.id.tv_user_info:
                    case R.id.civ_header:
                    // Taps on the avatar, the name or user info all open the details of the
                    // reported user, not the reporter.
                    case R.id.tv_name:
                        CloudUserDetailsFragment email = BaseFragment.newInstance(itb, CloudUserDetailsFragment.class);
                        email.setEvent(new SomeOneUserIdEvent(item.getBeReportUesrId()));
                        itb.addFragment(email);
                        break;
                    case R.id.tv_first_action:
                        copyMessageText(position);
                        break;
                    case R.id.tv_ignore:
                        confirmIgnore(position);
                        break;
                    case R.id.tv_private_chat:
                        // The private chat opens with the reporting user. The empty-string prefix
                        // turns the id into a String.
                        JumpControl.create().openPrivateConversation(itb, "" + item.getReportUserId(), Conversation.ConversationType.PRIVATE);
                        break;
                    case R.id.iv_image:
                        // Only picture reports (type 2) open a preview; for any other type the tap
                        // is ignored.
                        if (item.getReportType() != 2) return;
                        if (view instanceof ImageView) {
                            // The preview closes on tap or drag and shows no download button.
                            ImagePreview.getInstance()
                                    .setContext(getActivity())
                                    .setImage(item.getMessageImageUrl())
                                    .setEnableClickClose(true)
                                    .setEnableDragClose(true)
                                    .setShowDownButton(false)
                                    .start();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

}
