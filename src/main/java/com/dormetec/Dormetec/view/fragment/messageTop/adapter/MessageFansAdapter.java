/*
 * Binds follower notification rows: avatar, gallery image, name, badge, flag, level and time. The
 * text is a fixed "follows you" line, greyed for rows before unReadPosition. A relation button
 * shows the friend icon for relation 3, and otherwise shows a follow label registered as a child
 * click for the host. Stable ids come from each item's hashCode, and footer rows fall back to
 * their position.
 */
package com.dormetec.Dormetec.view.fragment.messageTop.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class MessageFansAdapter  extends BaseQuickAdapter<LikeListItem, BaseViewHolder> {


    private int unReadPosition;

    public MessageFansAdapter() {
        super(R.layout.fragment_message_top_item_fans);
    }

    /**
     * Converts corner and stroke sizes from dp to pixels. A solidColor of 0 gives a transparent
     * fill, and a stroke width of 0 gives no border.
     */
    public GradientDrawable createRoundedDrawable(int cornerDp, int solidColor, int strokeWidthDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), cornerDp));
        drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), strokeWidthDp), strokeColor);
        drawable.setColor(solidColor);
        return drawable;
    }
    @Override
    protected void convert(BaseViewHolder helper, LikeListItem item) {
        LogUtil.e("MessageLikeAdapter  pos =======   "+helper.getLayoutPosition());

        StrokeImageView headStrokeImageView = helper.getView(R.id.siv_head);
        headStrokeImageView.setImageViewWithFileId(item.getHeadId());
        StrokeImageView pixelStrokeImageView = helper.getView(R.id.siv_gallery);

        pixelStrokeImageView.setImageViewWithFileId(item.getGalleryFileId());
        helper.setText(R.id.tv_item_name, item.getNickName());
        ImageView imageView = helper.getView(R.id.iv_item_expert_badge);
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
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
        CountryFlagUtils.setCountryFlag(iv_flag, item.getCountryISOCode(), item.getRegionId());
        helper.setText(R.id.tv_item_level,  "Lv."+item.getLevel());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#1D1E25"));
        // A 10dp-corner dark background behind the flag and level.
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 10));
        helper.getView(R.id.ll_flag_level).setBackground(drawable);

        TextView tv_time = helper.getView(R.id.tv_item_time);
        tv_time.setText(DateFormatUtil.formatTime(item.getDate()));


        TextView tv_item_comment = helper.getView(R.id.tv_item_comment);
        LogUtil.e("unReadCnt      " + helper.getLayoutPosition() + "  " + unReadPosition);

        // Both branches set a colour because rows are recycled. With unReadPosition 2, positions 0
        // and 1 are grey.
        if (helper.getLayoutPosition() < unReadPosition) {
            tv_item_comment.setTextColor(Color.parseColor("#BDBDBD"));
        } else {
            tv_item_comment.setTextColor(Color.parseColor("#4D4D4D"));
        }
        String comment = ResourceUtils.getStringRes(R.string.followe_you);
        tv_item_comment.setText(comment);

        TextView relationV = helper.getView(R.id.tv_item_relation);

        // Reapplied on every bind, so a recycled row that last showed the friend icon gets the
        // outline back. The text line height is passed as a dp count, so a line height of 20 gives
        // a 20dp radius once converted.
        relationV.setBackground(createRoundedDrawable(relationV.getLineHeight(), 0, 1, Color.parseColor("#FFE131")));

        // Relation 3 swaps in the friend icon, clears the label and removes any listener left from
        // an earlier binding. Other relations show the follow label and register the button as a
        // child click.
        if (item.getRelation() == 3) {
            Drawable favoritesDrawable = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.message_top_friend);
            relationV.setBackground(favoritesDrawable);
            relationV.setText("");
            relationV.setOnClickListener(null);
        } else {
            relationV.setText(ResourceUtils.getStringRes(R.string.follow_btn));
            helper.addOnClickListener(R.id.tv_item_relation);
        }


    }


    public void setUnReadPosition(int unReadPosition) {
        this.unReadPosition = unReadPosition;
    }
    @Override
    public long getItemId(int position) {
        // Footer rows past the data return their position. Data rows use the item's hashCode,
        // which backs the stable ids the host enables.
        if (position >= getData().size()) {
            return position;
        }
        LikeListItem item = getData().get(position);
        long id = item.hashCode();
        return id;
    }

}
