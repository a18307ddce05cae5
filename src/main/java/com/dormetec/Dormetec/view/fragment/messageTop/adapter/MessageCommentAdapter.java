/*
 * Binds like and comment notification rows. Each row shows the avatar, an optional gallery
 * thumbnail, name, badge, flag, level, time and relation tag. The comment line is built from a
 * prefix chosen by comment type plus any cached translation, and its colour depends on whether the
 * row is before unReadPosition. The row registers child click and long-click ids for the host to
 * handle, and the adapter derives stable ids from each item's hashCode.
 */
package com.dormetec.Dormetec.view.fragment.messageTop.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import com.dormetec.Dormetec.utils.TranslationManager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.message.LikeListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import org.xutils.common.util.LogUtil;

public class MessageCommentAdapter  extends BaseQuickAdapter<LikeListItem, BaseViewHolder> {


    /**
     * Rows whose layout position is below this value get grey comment text. The default of 0 greys
     * none.
     */
    private int unReadPosition;

    public MessageCommentAdapter() {
        super(R.layout.fragment_message_top_item_like);
    }


    @Override
    protected void convert(BaseViewHolder helper, LikeListItem item) {
        LogUtil.e("MessageLikeAdapter  pos =======   "+helper.getLayoutPosition());
        StrokeImageView headStrokeImageView = helper.getView(R.id.siv_head);
        headStrokeImageView.setImageViewWithFileId(item.getHeadId());
        StrokeImageView pixelStrokeImageView = helper.getView(R.id.siv_gallery);
        // A row without a gallery file stops the thumbnail's animation instead of loading an
        // image.
        if (TextUtils.isEmpty(item.getGalleryFileId())){
            pixelStrokeImageView.stopAni();
        }else {
            pixelStrokeImageView.setImageViewWithFileId(item.getGalleryFileId());
        }
        helper.setText(R.id.tv_item_name, item.getNickName());
        ImageView imageView = helper.getView(R.id.iv_item_expert_badge);
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
        // The badge URL is the file server URL, then "/", then the pixel id. An empty id hides the
        // view, so a recycled row does not keep an earlier badge.
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            imageView.setVisibility(View.VISIBLE);
            String pixelUrl = url + item.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext())
                    .load(pixelUrl)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        ImageView iv_flag = helper.getView(R.id.iv_flag);
        CountryFlagUtils.setCountryFlag(iv_flag, item.getCountryISOCode(),item.getRegionId());
        helper.setText(R.id.tv_item_level,  "Lv."+item.getLevel());
        helper.getView(R.id.ll_flag_level).setBackground(createRoundedDrawable(10, Color.parseColor("#1D1E25"),0,0));
        // Gives the action label a 10dp-corner outline with a transparent fill (colour 0) and a
        // 1dp yellow stroke.
        helper.getView(R.id.tv_item_action).setBackground(createRoundedDrawable(10, 0,1,Color.parseColor("#FFE131")));

        TextView tv_time = helper.getView(R.id.tv_item_time);
        tv_time.setText(DateFormatUtil.formatTime(item.getDate()));
        setRelationBadge(helper,item);

        setCommentText(helper,item);


        // Registers the child ids the host's click listener filters on by view id; the comment
        // text also takes long presses.
        helper.addOnClickListener(R.id.siv_gallery);
        helper.addOnClickListener(R.id.siv_head);
        helper.addOnClickListener(R.id.tv_item_action);
        helper.addOnClickListener(R.id.tv_item_comment);
        helper.addOnLongClickListener(R.id.tv_item_comment);

    }

    private void setCommentText(BaseViewHolder helper, LikeListItem item) {

        String newString = "";
        String commentText = item.getComment();
        String translatedText = TranslationManager.getInstance().getTranslation(commentText);
        commentText = item.getComment();
        // Appends the translation straight after the original with no separator, so "Hi" plus
        // "Salut" becomes "HiSalut".
        if (!TextUtils.isEmpty(translatedText)) {
            commentText = commentText + translatedText;
        }

        // Types 1 and 3 share the reply prefix, and types 2 and 4 share the favourite prefix. Any
        // other value sets no text here.
        switch (item.getCommentType()) {
            case 0:
                newString = ResourceUtils.getStringRes(R.string.comment_fragment) + commentText;
                helper.setText(R.id.tv_item_comment, newString);
                break;
            case 3:
            case 1:
                newString = ResourceUtils.getStringRes(R.string.comment_reply) + commentText;
                helper.setText(R.id.tv_item_comment, newString);
                break;
            case 2:
            case 4:
                newString = ResourceUtils.getStringRes(R.string.comment_favorite) + commentText;
                helper.setText(R.id.tv_item_comment, newString);
                break;
            case 5:
                // Type 5 ignores the comment and its translation. It shows the gallery prefix,
                // plus ":" and the gallery name when the name is not empty.
                newString = ResourceUtils.getStringRes(R.string.comment_gallery);
                if (!TextUtils.isEmpty(item.getGalleryName()))
                    newString = newString + ":" + item.getGalleryName();
                helper.setText(R.id.tv_item_comment, newString);
                break;
            case 6:
                newString = ResourceUtils.getStringRes(R.string.comment_tag) + commentText;
                helper.setText(R.id.tv_item_comment, newString);
                break;
        }


        TextView tv_item_comment = helper.getView(R.id.tv_item_comment);
        LogUtil.e("unReadCnt      " + helper.getLayoutPosition() + "  " + unReadPosition);

        // Both branches set a colour because rows are recycled. With unReadPosition 3, positions 0
        // to 2 are grey and the rest are dark.
        if (helper.getLayoutPosition() < unReadPosition) {
            tv_item_comment.setTextColor(Color.parseColor("#BDBDBD"));
        } else {
            tv_item_comment.setTextColor(Color.parseColor("#4D4D4D"));
        }

    }

    /**
     * Converts the corner radius and stroke width from dp to pixels. A stroke width of 0 leaves no
     * visible border, and a solidColor of 0 gives a transparent fill.
     */
    public GradientDrawable createRoundedDrawable(int cornerDp, int solidColor, int strokeWidthDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), cornerDp));
        drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), strokeWidthDp), strokeColor);
        drawable.setColor(solidColor);

        return drawable;
    }
    private void setRelationBadge(BaseViewHolder helper,LikeListItem item) {

        // The tag is visible only for a nonzero relation. Values 1 to 4 pick a label, and any
        // other nonzero value keeps whatever text the view already held.
        helper.setGone(R.id.tv_item_relation_tag, item.getRelation() != 0);
        int relation = item.getRelation();

        switch (relation) {
            case 1:
                helper.setText(R.id.tv_item_relation_tag, ResourceUtils.getStringRes(R.string.KRelationShip2Following));
                break;
            case 2:
                helper.setText(R.id.tv_item_relation_tag, ResourceUtils.getStringRes(R.string.KRelationShip2Followed));
                break;
            case 3:
                helper.setText(R.id.tv_item_relation_tag, ResourceUtils.getStringRes(R.string.dormetec_favorites_KRS_friend));
                break;
            case 4:
                helper.setText(R.id.tv_item_relation_tag, ResourceUtils.getStringRes(R.string.shield));
                break;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#232327"));
        // This stroke width is 1 raw pixel, not dp, while the corner radius is 3dp.
        drawable.setStroke(1, Color.parseColor("#3D3D3D"));
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3));
        helper.getView(R.id.tv_item_relation_tag).setBackground(drawable);

    }


    public void setUnReadPosition(int unReadPosition) {
        this.unReadPosition = unReadPosition;
    }


    @Override
    public long getItemId(int position) {
        // Positions past the data, such as a load-more footer row, return the position itself.
        // Data rows use the item's hashCode as their stable id.
        if (position >= getData().size()) {
            return position;
        }
        LikeListItem item = getData().get(position);
        long id = item.hashCode();
        return id;
    }

}
