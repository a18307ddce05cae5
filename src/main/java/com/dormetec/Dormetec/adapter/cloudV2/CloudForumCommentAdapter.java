/*
 * Binds a forum comment list whose rows use one of two layouts: type 0 for an ordinary comment and
 * type 1 for a leading sender row. convert registers the child click and long-click ids for the
 * hosting screen. It also adds a direct head-image listener that posts the commenter's id on the
 * event bus and then pushes a profile fragment through the FragmentHost given at construction. A
 * type 1 row at position 0 shows only the signed-in user's head; every other row fills flag, text,
 * date, counts, own-comment buttons, like state, head and pixel art.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumCommentResponse;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import java.text.SimpleDateFormat;

import org.xutils.common.util.LogUtil;

public class CloudForumCommentAdapter
        extends BaseMultiItemQuickAdapter<GetForumCommentResponse.CommentListBean, BaseViewHolder> {

    private FragmentHost fragmentHost;

    public CloudForumCommentAdapter(FragmentHost fragmentHost) {
        super(null);
        this.fragmentHost = fragmentHost;
        // Item type 0 maps to the ordinary comment layout and type 1 to the first-comment layout;
        // each bean's reported type picks its layout.
        addItemType(0, R.layout.item_forum_comment);
        addItemType(1, R.layout.item_forum_first_comment);
    }


    private void loadHeadImage(String headId, BaseViewHolder holder, int position) {
        // An empty or null id shows the bundled default head; otherwise the StrokeImageView loads
        // the image by file id.
        if (TextUtils.isEmpty(headId)) {
            ((StrokeImageView) holder.getView(R.id.iv_user_head)).setImageResource(R.drawable.icon_default_head);
        } else {
            ((StrokeImageView) holder.getView(R.id.iv_user_head)).setImageViewWithFileId(headId);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, GetForumCommentResponse.CommentListBean item) {
        holder.addOnLongClickListener(R.id.tv_pixel_content);
        holder.addOnClickListener(R.id.iv_user_head);
        holder.addOnClickListener(R.id.iv_pixel_art);

        holder.getView(R.id.iv_user_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile fragment is created without the user id; the id travels only on the
                // event bus, posted before the fragment is added.
                EventBusUtils.post(new CodeHolder(item.getUserId()));
                fragmentHost.addFragment(BaseFragment.newInstance(fragmentHost, UserProfileFragment.class));
            }
        });

        // Both checks are required: a type 1 item at any other position falls through and is bound
        // like an ordinary comment.
        if (holder.getLayoutPosition() == 0 && holder.getItemViewType() == 1) {
            //发送者
            ((StrokeImageView) holder.getView(R.id.iv_user_head)).setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
            // Returning here leaves every comment field below unbound for the sender row.
            holder.addOnClickListener(R.id.full_edittext);
            return;
        }

//设置国家国旗
        ImageView ivCountryFlag = holder.getView(R.id.iv_flag);
        CountryFlagUtils.setCountryFlag(ivCountryFlag, item.getCountryISOCode(), item.getRegionId());



        // A null nickname or comment is shown as empty text.
        holder.setText(R.id.tv_nickname, item.getNickName() == null ? "" : item.getNickName());
        holder.setText(R.id.tv_pixel_content, item.getComment() == null ? "" : item.getComment());
        holder.setText(R.id.tv_time_format, formatDate(item.getDate()));
        holder.setText(R.id.tv_forum_like_count, "" + CloudViewHelper.formatCount(item.getLikeCnt()));
        holder.setText(R.id.tv_level, "Lv. " + item.getLevel());
        holder.addOnClickListener(R.id.iv_forum_heart);

        holder.addOnClickListener(R.id.iv_forum_message);
        holder.addOnClickListener(R.id.iv_forum_delete);
        LogUtil.e("打印==============   " + item.getUserId() + "    " + BaseRequestJson.staticGetUserId());
        // With this library's setGone the boolean means visible, so the user's own comments show
        // delete and hide reply, and everyone else's show the opposite.
        if (item.getUserId() == BaseRequestJson.staticGetUserId()) {
            ///是自己的
            holder.setGone(R.id.iv_forum_message, false);
            holder.setGone(R.id.iv_forum_delete, true);
        } else {
            holder.setGone(R.id.iv_forum_message, true);
            holder.setGone(R.id.iv_forum_delete, false);
        }
        // Only the value 1 counts as liked; any other value shows the empty heart.
        if (item.getIsLike() == 1) {
            holder.setImageResource(R.id.iv_forum_heart, R.drawable.forum_love_fill);
        } else {
            holder.setImageResource(R.id.iv_forum_heart, R.drawable.forum_love_empty);
        }
        loadHeadImage(item.getHeadId(), holder, holder.getLayoutPosition());
        ImageView imageView = (ImageView) holder.getView(R.id.iv_pixel_art);
        // The URL is the file server base, a slash, then the id. Without an id the view is hidden,
        // so a recycled row does not keep an old picture.
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getPixelAmbId())
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the input as seconds and multiplies by 1000 for milliseconds, then formats in the
     * device time zone. For example, 86400 becomes 86400000 ms, one day after the epoch. A new
     * formatter is built on every call.
     */
    public String formatDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        time = time * 1000;
        return simpleDateFormat.format(time);
    }
}
