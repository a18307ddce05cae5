/*
 * Binds each LikeListItem to an item_message_easy row through BaseQuickAdapter's convert. Each row
 * gets avatar and pixel images by file id, an optional animated image from the file server, a
 * flag, the level, the time, a relation label and a content line chosen by the like type. The host
 * sets fadeBeforePosition so that rows above that position get dimmed text. Taps on the pixel and
 * avatar, and long presses on the content text, are registered as child listeners for the host to
 * handle. For positions inside the data, item ids come from each item's hashCode.
 */
package com.dormetec.Dormetec.view.fragment.messageTop.adapter;

import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;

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

public class MessageLikeAdapter extends BaseQuickAdapter<LikeListItem, BaseViewHolder> {
    /**
     * Layout positions below this value get the light grey text, and the default 0 dims no row.
     * For example, 3 dims positions 0, 1 and 2. It is read only during binding, so rows already on
     * screen keep their color until they are rebound.
     */
    private int fadeBeforePosition;

    public MessageLikeAdapter() {
        super(R.layout.item_message_easy);
    }

    private void setCommentText(BaseViewHolder helper, LikeListItem item) {
        String translation = TranslationManager.getInstance().getTranslation(item.getComment());
        String commentInfo = item.getComment();
        // A non-empty translation is appended right after the original comment with no separator.
        // A null or empty one leaves the comment unchanged.
        if (!TextUtils.isEmpty(translation)) {
            commentInfo = commentInfo + translation;
        }
        // Type 0 shows only the liked label, while types 1 to 3 show the replied label followed by
        // the comment. Any other type leaves the text view untouched, so a recycled row keeps its
        // previous text.
        switch (item.getLikeType()) {
            case 0:
                helper.setText(R.id.tv_message_content, ResourceUtils.getStringRes(R.string.common_liked_pixel));
                break;
            case 1: {
                helper.setText(R.id.tv_message_content, ResourceUtils.getStringRes(R.string.common_replied) + commentInfo);
                break;
            }
            case 2: {
                helper.setText(R.id.tv_message_content, ResourceUtils.getStringRes(R.string.common_replied) + commentInfo);
                break;
            }
            case 3: {
                helper.setText(R.id.tv_message_content, ResourceUtils.getStringRes(R.string.common_replied) + commentInfo);
                break;
            }
        }
        // 位置在 fadeBeforePosition 之前的条目文字颜色为#BDBDBD，其余为#4D4D4D
        TextView tv_message_content = (TextView) helper.getView(R.id.tv_message_content);
        // Both branches set a color on every bind, because a recycled row would otherwise keep the
        // color of the row it last showed.
        if (helper.getLayoutPosition() < fadeBeforePosition) {
            tv_message_content.setTextColor(Color.parseColor("#BDBDBD"));
        } else {
            tv_message_content.setTextColor(Color.parseColor("#4D4D4D"));
        }

    }

    /**
     * Shared static helper. Relation 0 hides the label, 1 to 4 each pick a text, and any other
     * value shows the label with whatever text it already had. The background is rebuilt on each
     * call as a dark fill with a 1 px border and 3 dp corners.
     */
    public static void setRelationLabel(TextView textView, int Relation) {
        textView.setVisibility(Relation == 0 ? View.GONE : View.VISIBLE);
        switch (Relation) {
            case 1:
                textView.setText(ResourceUtils.getStringRes(R.string.common_followed_both));
                break;
            case 2:
                textView.setText(ResourceUtils.getStringRes(R.string.common_following));
                break;
            case 3:
                textView.setText(ResourceUtils.getStringRes(R.string.moment_follow));
                break;
            case 4:
                textView.setText(ResourceUtils.getStringRes(R.string.common_me));
                break;
            default:
                break;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#232327"));
        gradientDrawable.setStroke(1, Color.parseColor("#3D3D3D"));
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0F));
        textView.setBackground(gradientDrawable);
    }


    @Override
    protected void convert(BaseViewHolder helper, LikeListItem item) {
        LogUtil.e("MessageLikeAdapter  pos =======   " + helper.getLayoutPosition());
        StrokeImageView rivHead = helper.getView(R.id.item_message_easy_head);
        rivHead.setImageViewWithFileId(item.getHeadId());
        StrokeImageView rivPixel = helper.getView(R.id.item_message_easy_pixel);
        rivPixel.setImageViewWithFileId(item.getGalleryFileId());
        helper.setText(R.id.item_message_easy_name, item.getNickName());
        //gif 点赞列表gif
        ImageView item_message_easy_gif = helper.getView(R.id.item_message_easy_gif);
        String cdnUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
        // Visibility is set in both branches because rows are recycled. The URL is the file server
        // URL, then a slash, then the id.
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            item_message_easy_gif.setVisibility(View.VISIBLE);
            String url = cdnUrl+item.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext())
                    .load(url)
                    .into(item_message_easy_gif);
        } else {
            item_message_easy_gif.setVisibility(View.GONE);
        }

        ImageView item_message_easy_country_icon = helper.getView(R.id.item_message_easy_country_icon);
        CountryFlagUtils.setCountryFlag(item_message_easy_country_icon, item.getCountryISOCode(), item.getRegionId());
        helper.setText(R.id.item_message_easy_level, "Lv." + item.getLevel());
        // A fresh rounded background with 10 dp corners is built for the content area on every
        // bind.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#1D1E25"));
        background.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F));
        helper.getView(R.id.layoutContent).setBackground(background);
        TextView tvTimeMessage = helper.getView(R.id.item_message_easy_time);
        tvTimeMessage.setText(DateFormatUtil.formatTime(item.getDate()));
        TextView textView = helper.getView(R.id.tv_relation);
        setRelationLabel(textView, item.getRelation());
        setCommentText(helper, item);
        // These child views are registered with BaseQuickAdapter, so its child click and
        // long-click listeners receive taps on them.
        helper.addOnClickListener(R.id.item_message_easy_pixel);
        helper.addOnClickListener(R.id.item_message_easy_head);
        helper.addOnLongClickListener(R.id.tv_message_content);
    }

    public void setFadeBeforePosition(int fadeBeforePosition) {
        this.fadeBeforePosition = fadeBeforePosition;
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end of the data return the position itself. Other positions return
        // the item's hashCode widened to long, so items with equal hashCodes share an id.
        // RecyclerView only uses these ids when stable ids are enabled.
        if (position >= getData().size()) {
            return position;
        } else {
            return getData().get(position).hashCode();
        }
    }
}
