/*
 * Binds an expert's file list to RecyclerView rows, showing each file's image with its like and
 * comment counts and highlighting rows whose position is in selectedPositions. Binding a row also
 * starts a download of the file's music on the IO scheduler when the file has a music file id.
 * Rows without a file id hide the badge and all like and comment views.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.AudioStreamManager;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;

public class CloudExpertImageAdapter extends BaseQuickAdapter<ExpertListV2Response.ExpertListBean.FileListBean, BaseViewHolder> {
    /**
     * Holds layout positions of highlighted rows; bindExpert checks membership with indexOf on
     * each bind.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    protected CloudExpertImageAdapter() {
        // A layout id of 0 goes to BaseQuickAdapter; the constructor is protected, so only
        // subclasses or classes in this package create instances.
        super(0);
    }

    private void playMusic(ExpertListV2Response.ExpertListBean.FileListBean file) {
        // Wraps the single file in an Observable so the empty check and the download run as one
        // chain.
        Observable.just(file)
                .filter(new Predicate<ExpertListV2Response.ExpertListBean.FileListBean>() {
                    @Override
                    public boolean test(ExpertListV2Response.ExpertListBean.FileListBean fileListBean) throws Exception {
                        // Files with a null or empty music id are dropped and never reach the
                        // download.
                        return !TextUtils.isEmpty(fileListBean.getMusicFileId());
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<ExpertListV2Response.ExpertListBean.FileListBean>() {
                    @Override
                    public void accept(ExpertListV2Response.ExpertListBean.FileListBean
                                               fileListBean) throws Exception {
                        // Runs on every bind of a row with music, including rebinds while
                        // scrolling.
                        AudioStreamManager.getInstance().downloadMusic(fileListBean.getMusicFileId());
                    }
                });
    }

    private void bindExpert(BaseViewHolder helper, ExpertListV2Response.ExpertListBean.FileListBean file) {
        ImageView mIvBadge = helper.getView(R.id.mIvBadge);
        StrokeImageView cIv = helper.getView(R.id.expert_item_image);
        TextView tvLike = helper.getView(R.id.expert_tv_like_num);
        TextView tvComment = helper.getView(R.id.tv_comment_num);
        // A non-empty file id shows the image and all counters; counts pass through
        // CloudViewHelper.formatCount.
        if (!TextUtils.isEmpty(file.getFileId())) {
            cIv.setImageViewWithFileId(file.getFileId());
            mIvBadge.setVisibility(View.VISIBLE);
            helper.getView(R.id.expert_iv_like).setVisibility(View.VISIBLE);
            helper.getView(R.id.expert_tv_like_num).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_comment).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_comment_num).setVisibility(View.VISIBLE);
            tvLike.setText(CloudViewHelper.formatCount(file.getLikeCnt()));
            tvComment.setText(CloudViewHelper.formatCount(file.getCommentCnt()));
            // Only a like value of exactly 1 shows the liked icon.
            if (file.getIsLike() == 1) {
                ImageView ivLike = helper.getView(R.id.expert_iv_like);
                ivLike.setImageResource(R.drawable.btn_super_like_on);
            } else {
                ImageView ivLike = helper.getView(R.id.expert_iv_like);
                ivLike.setImageResource(R.drawable.btn_super_like_off);
            }
        } else {
            // Hides the badge and every like and comment view together.
            mIvBadge.setVisibility(View.GONE);
            helper.getView(R.id.expert_iv_like).setVisibility(View.GONE);
            helper.getView(R.id.expert_tv_like_num).setVisibility(View.GONE);
            helper.getView(R.id.iv_comment).setVisibility(View.GONE);
            helper.getView(R.id.tv_comment_num).setVisibility(View.GONE);
        }

        // indexOf returns -1 when the position is absent; any other result picks the selected
        // background, and the else branch resets it for recycled rows.
        if (selectedPositions.indexOf(helper.getLayoutPosition()) != -1) {
            helper.itemView.setBackgroundResource(R.drawable.component_item_selected);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.component_item);
        }
        helper.addOnClickListener(R.id.expert_item_image);
        helper.addOnClickListener(R.id.tv_comment_num);
        helper.addOnClickListener(R.id.tvLoadMore);
        helper.addOnClickListener(R.id.expert_item_action);
        helper.addOnLongClickListener(R.id.expert_item_image);

    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertListV2Response.ExpertListBean.FileListBean item) {
        bindExpert(helper, item);
        // Binding runs before the download is requested, so the row is laid out even when no music
        // follows.
        playMusic(item);
    }
}
