/*
 * Binds comment rows to a RecyclerView: nickname, text, date, like count, level, country flag,
 * head image and an optional image attachment. Delete is offered on the current user's own
 * comments and report on everyone else's, decided by comparing the comment's user id with the
 * request user id. Like, delete, report, head and attachment taps and a long press on the text are
 * forwarded as child events. The head also posts the user id on the event bus and opens the
 * profile fragment through the host.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV2Response;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudCommentAdapter extends BaseQuickAdapter<GetCommentListV2Response.CommentListBean, BaseViewHolder> {
    /**
     * Used to push the profile fragment when a head is tapped.
     */
    private FragmentHost host;

    public CloudCommentAdapter(FragmentHost host) {
        super(R.layout.item_cloud_comment);
        this.host = host;
    }

    private void loadHeadImage(String headId, BaseViewHolder helper, int position) {
        // A null or empty head id shows the built-in default image.
        if (TextUtils.isEmpty(headId)) {
            ((StrokeImageView) helper.getView(R.id.mIvCommentHead)).setImageResource(R.drawable.page_icon_cloudrecord_dimian);
        } else {
            ((StrokeImageView) helper.getView(R.id.mIvCommentHead)).setImageViewWithFileId(headId);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetCommentListV2Response.CommentListBean comment) {
        // A null nickname or comment is shown as empty text.
        helper.setText(R.id.CommentName, comment.getNickName() == null ? "" : comment.getNickName());
        helper.setText(R.id.CommentContent, comment.getComment() == null ? "" : comment.getComment());
        // The date arrives in seconds and is turned into text by formatDate.
        helper.setText(R.id.CommentDate, formatDate(comment.getDate()) + "");
        helper.setText(R.id.comment_tv_like_num, CloudViewHelper.formatCount(comment.getLikeCnt()) + "");
        helper.setText(R.id.mTvLv, "Lv. " + comment.getLevel());
        helper.addOnClickListener(R.id.mIvLike);
        helper.addOnClickListener(R.id.mIvDelete);
        helper.addOnClickListener(R.id.mIvReport);
        // Only a value of exactly 1 shows the liked icon.
        if (comment.getIsLike() == 1) {
            helper.setImageResource(R.id.mIvLike, R.drawable.btn_like_on);
        } else {
            helper.setImageResource(R.id.mIvLike, R.drawable.btn_like_off);
        }
        // BaseViewHolder.setGone's flag means visible, so own comments show delete and hide
        // report, and others' comments show report and hide delete.
        if (comment.getUserId() == BaseRequestJson.staticGetUserId()) {
            helper.setGone(R.id.mIvDelete, true);
            helper.setGone(R.id.mIvReport, false);
        } else {
            helper.setGone(R.id.mIvDelete, false);
            helper.setGone(R.id.mIvReport, true);
        }
        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id.mIvFlag), comment.getCountryISOCode(), comment.getRegionId());
        helper.getView(R.id.mIvCommentHead)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event bus post happens before the profile fragment is created and
                        // added.
                        EventBusUtils.post(new CodeHolder(comment.getUserId()));
                        host.addFragment(BaseFragment.newInstance(host, UserProfileFragment.class));
                    }
                });
        loadHeadImage(comment.getHeadId(), helper, helper.getLayoutPosition());
        ImageView cView = helper.getView(R.id.mIvComment);
        // A non-empty id makes Glide load fileServerUrl + "/" + id; the local host shadows the
        // field inside this branch.
        if (!TextUtils.isEmpty(comment.getPixelAmbId())) {
            cView.setVisibility(View.VISIBLE);
            String host = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String resource = host + comment.getPixelAmbId();
            Glide.with(helper.itemView.getContext())
                    .load(resource).into(cView);
        } else {
            // Hiding it here clears an attachment left over from a recycled row.
            cView.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.mIvCommentHead);
        helper.addOnClickListener(R.id.mIvComment);
        helper.addOnLongClickListener(R.id.CommentContent);

    }


    public String formatDate(long date) {
        // SimpleDateFormat uses the default locale and time zone, so the same timestamp can print
        // a different day on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Seconds to milliseconds: 86400 becomes 86,400,000, one day after the epoch.
        long lt = date * 1000;
        Date time = new Date(lt);
        return sdf.format(time);
    }
}
