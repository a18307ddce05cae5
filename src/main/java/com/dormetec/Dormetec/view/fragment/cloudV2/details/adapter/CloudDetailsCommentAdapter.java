/*
 * Renders a comment thread as a sectioned list. Each section header is a top-level comment bound
 * by convertHead, and each row after it is a reply bound by convert from the CommentChildListItem
 * held in item.t. Both binders build one spannable string from the comment text, an optional
 * translation and a smaller gray timestamp, then pass the @-mention list to highlightAtMention,
 * whose clickable spans push a user profile fragment onto the shared container. The background
 * color, show-more listener and container are shared by every row. Likes are toggled locally, sent
 * to the server, and the row is rebound; other taps are reported through the base adapter's child
 * click and long-click callbacks.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import com.dormetec.Dormetec.utils.TranslationManager;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.AtListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CommentChildListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CommentListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.LinkMovementClickMethod;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.textView.LinearGradientFontSpan;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.messageTop.adapter.MessageLikeAdapter;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class CloudDetailsCommentAdapter extends BaseSectionQuickAdapter<CommentListItem, BaseViewHolder> {
    /**
     * Host whose addFragment opens a profile for every mention click and reply-name click.
     */
    private final FragmentHost container;
    /**
     * Row background applied on each bind; it starts as the white color resource and is replaced
     * by setBackgroundColor.
     */
    private int backgroundColor;
    /**
     * Receives the position of a reply row whose show-more label is pressed; while it is null,
     * presses are ignored.
     */
    private OnShowMoreListener moreListener;
    private final FragmentManager fragmentManager;
    public CloudDetailsCommentAdapter(FragmentHost containerNow, FragmentManager fragmentManager) {
        // The first layout is for reply rows and the second for section headers; the list starts
        // with no data.
        super(R.layout.item_cloud_compon_second, R.layout.item_cloud_compon_first, null);
        container = containerNow;
        backgroundColor = GlobalApplication.getInstance().getResources().getColor(R.color.white);
        this.fragmentManager = fragmentManager;
    }
    public void setMoreListener(OnShowMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Called with getLayoutPosition of the pressed row, so the position counts header rows too.
     */
    public interface OnShowMoreListener{
        void onShowMore(int pos);
    }

    /**
     * 子评论@ 用户
     */
    private void applyChildAtSpans(String text, CommentChildListItem data, SpannableString spannableString) {
        List<AtListItem> atListItems = data.getAtList();
        // A null or empty mention list leaves the text unstyled.
        if (atListItems != null && atListItems.size() > 0) {
            for (AtListItem atListItem2 : atListItems) {
                String name = atListItem2.getAtNickName();
                String atTxt = "@" + name;
                highlightAtMention(atTxt, text, spannableString,atListItem2);
            }
        }
    }

    /**
     * 评论@ 用户
     */
    private void applyAtSpans(String text, CommentListItem item, SpannableString spannableString) {
        List<AtListItem> atListItems = item.getAtList();
        if (atListItems != null && atListItems.size() > 0) {
            for (AtListItem atListItem2 : atListItems) {
                String name = atListItem2.getAtNickName();
                String atTxt = "@" + name;
                highlightAtMention(atTxt, text, spannableString,atListItem2);
            }
        }
    }



    private void highlightAtMention(String atTxt, String text, SpannableString spannableString, AtListItem atListItem) {
        // Despite its name, start is the search step, equal to the mention's length.
        int start = atTxt.length();

        // Each pass searches from index for the next match, then index grows by the mention
        // length. Tracing "@Al x @Al" (length 9) with "@Al": index 0 finds 0, index 3 finds 6,
        // index 6 finds 6 again, and index 9 finds nothing. Every occurrence gets spans, some more
        // than once.
        for (int index = 0; index <= text.length(); index += start) {
             int index1 = text.indexOf(atTxt, index);
             int end = atTxt.length() + index1;
            // With no match left, continue just advances the loop, which still ends once index
            // passes the text length.
            if (index1 == -1){
                continue;
            }
            // 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at a span's end would
            // extend it; every span in this adapter uses the same flag.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#828282")), index1, end, 33);
            // 增加一个点击部分的方法
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            LogUtil.e("点了 ClickableSpan==================  ");
                                            CloudUserDetailsFragment f = BaseFragment.newInstance(container,
                                                    CloudUserDetailsFragment.class);
                                            // The mention's user id is parsed as a decimal int;
                                            // Integer.parseInt throws NumberFormatException for a
                                            // null or non-numeric id.
                                            f.setEvent(new SomeOneUserIdEvent(Integer.parseInt(atListItem.getAtUserId())));
                                            container.addFragment(f);
                                        }

                                        // Overrides the default link look so mentions stay gray
                                        // with no underline, matching the foreground span set just
                                        // above.
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(Color.parseColor("#828282"));
                                            ds.setUnderlineText(false);
                                        }
                                    }
                    , index1, end, 33);
        }
    }

    /**
     * Public static so both binders format timestamps the same way through DateFormatUtil.
     */
    public static String formatDate(long date) {
        return DateFormatUtil.formatTime(date);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListItem item) {
        helper.setBackgroundColor(R.id.rl_root,backgroundColor);
        // In a section list, a reply row's payload sits in the t field of the CommentListItem.
        CommentChildListItem data = item.t;
        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id.img_country),data.getCountryISOCode(),data.getRegionId());

        StrokeImageView sImg = helper.getView(R.id.img_head);
        TextView txtViewComment=helper.getView(R.id.txt_comment);
        sImg.setImageViewWithFileId(data.getHeadId());

        helper.setText(R.id.txt_like_num,"" + CloudViewMode.formatCount(data.getLikeCnt()));
        helper.setText(R.id.txt_name,data.getNickName());
        helper.setText(R.id.txt_level,"Lv."+ data.getLevel());
        // The author-liked badge shows only when authorLike is 1, and the show-more label only
        // when isShowMore is true.
        helper.setGone(R.id.image_author_like,data.getAuthorLike()==1);
        helper.setGone(R.id.tv_more,data.isShowMore());

        ImageView img_amb = helper.getView(R.id.img_amb);
        // Badge visibility is set in both branches because rows are recycled.
        if(!TextUtils.isEmpty(data.getPixelAmbId())){
            img_amb.setVisibility(View.VISIBLE);
            String imgBaseUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String url = imgBaseUrl + data.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext()).load(url).into(img_amb);
        }else {
            img_amb.setVisibility(View.GONE);
        }
        // The relation label is filled by MessageLikeAdapter's static helper, so both lists format
        // it the same way.
        MessageLikeAdapter.setRelationLabel(helper.getView(R.id.txt_relation), data.getRelation());
        if (data.isShowMore()) {
            String showMore = ResourceUtils.getStringRes(R.string.show_more_xxx_reply);
            // The label counts replies not yet shown: allNum 8 and showNum 3 put 5 into the format
            // string.
            String format = String.format(showMore,data.getAllNum()-data.getShowNum());
            SpannableStringBuilder builder = new SpannableStringBuilder(format);
            builder.setSpan(new LinearGradientFontSpan(Color.parseColor("#FFE032"), Color.parseColor("#FD7872")), 0, builder.length(), 33);
            helper.setText(R.id.tv_more,builder);
        }
        // A new listener is attached on every bind, replacing the one from the row's previous
        // item. It returns true for every event, so the view's own click handling never receives
        // them and the request fires on press, with the position at that moment.
        helper.getView(R.id.tv_more).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (moreListener != null) {
                        moreListener.onShowMore(helper.getLayoutPosition());
                    }
                }
                return true;
            }
        });


        // The icon is chosen from isLike on every bind, so after the click handler's rebind it
        // matches the toggled state.
        TextView mTvLike = (TextView) helper.getView(R.id.txt_like_num);
        if (data.getIsLike() == 1) {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(null,
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ic_like),
                    null, null);
        } else {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(null,
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ic_like_gray),
                    null, null);
        }
        // Optimistic toggle: the local flag and count change first, so a liked comment with 4
        // likes becomes unliked with 3. The new state is then sent with likeCommentV2, and
        // notifyItemChanged rebinds the row so the icon and count redraw from the updated data.
        mTvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getIsLike() == 1) {
                    data.setLikeCnt(data.getLikeCnt() - 1);
                    data.setIsLike(0);
                } else {
                    data.setLikeCnt(data.getLikeCnt() + 1);
                    data.setIsLike(1);
                }

                CloudHttpModel.getInstance().likeCommentV2(data.getIsLike() == 1, data.getCommentId());
                notifyItemChanged(helper.getLayoutPosition());
            }
        });

        // An empty comment shows the deleted label and returns, which skips the movement method
        // and every click and long-click registration below for this bind.
        if (TextUtils.isEmpty(data.getComment())) {
            helper.setText(R.id.txt_comment, ResourceUtils.getStringRes(R.string.deleted_lower));
            return;
        }else {
            // An ack user id of 0 means the comment replies to no one; otherwise the text is
            // prefixed with the reply tip and the target's nickname.
            if (data.getAckUserId() == 0) {

                String strTranslation = TranslationManager.getInstance().getTranslation(data.getComment());
                String txt;
                if (!TextUtils.isEmpty(strTranslation)) {
                    // A non-empty translation is appended directly to the original text, with no
                    // separator.
                    txt = data.getComment() + strTranslation;
                }else {
                    txt = data.getComment();
                }

                String date = formatDate(data.getDate());
                String date2 = txt + " " + date;
                SpannableString spannableString = new SpannableString(date2);
                int index = date2.indexOf(date);
                if (index >= 0) {
                    int end = index + date.length();
                    // AbsoluteSizeSpan with dip set to true draws the timestamp at 10dp in dark
                    // gray, smaller than the comment text.
                    spannableString.setSpan(new AbsoluteSizeSpan(10, true), index, end, 33);// 又添加 字体大小
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4F4F4F")), index, end, 33);
                }

                // Mention spans are matched against the whole composed string, timestamp included.
                applyChildAtSpans(date2, data, spannableString);

                txtViewComment.setText(spannableString);
            } else {
                String strTranslation = TranslationManager.getInstance().getTranslation(data.getComment());
                String txt;
                if (!TextUtils.isEmpty(strTranslation)) {
                    txt = data.getComment() + strTranslation;
                }else {
                    txt = data.getComment();
                }

                String date = formatDate(data.getDate());
                final String txt2 = ResourceUtils.getStringRes(R.string.reply_tip) + " ";
                String str = data.getAckUserNickName() + " : ";
                String s = txt + " ";
                // The order is tip, space, nickname, " : ", text, space, date. With a
                // five-character tip and the nickname Bo, the name covers offsets 6 to 8.
                String date2 = txt2 + str + s + date;
                SpannableString ss = new SpannableString(date2);
                int index = date2.indexOf(date);
                if (index >= 0) {
                    int end = index + date.length();
                    ss.setSpan(new AbsoluteSizeSpan(10, true), index, end, 33);// 又添加 字体大小
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4F4F4F")), index, end, 33);
                }
                // The clickable span covers the first occurrence of the nickname, which follows
                // the tip unless the tip itself contains the name; tapping it opens the profile of
                // ackUserId.
                if (date2.indexOf(data.getAckUserNickName()) >= 0) {
                    int i = date2.indexOf(data.getAckUserNickName());
                    int end = i + data.getAckUserNickName().length();
                    ss.setSpan(new ClickableSpan() {
                                   @Override
                                   public void onClick(View widget) {
                                       LogUtil.e("点了 ClickableSpan==================  ");
                                       CloudUserDetailsFragment f = BaseFragment.newInstance(container,
                                               CloudUserDetailsFragment.class);
                                       f.setEvent(new SomeOneUserIdEvent(data.getAckUserId()));
                                       container.addFragment(f);
                                   }

                                   @Override
                                   public void updateDrawState(TextPaint ds) {
                                       super.updateDrawState(ds);
                                       ds.setColor(Color.parseColor("#828282"));
                                       ds.setUnderlineText(false);
                                   }
                               }
                            , i, end, 33);
                }

                applyChildAtSpans(date2, data, ss);

                txtViewComment.setText(ss);
            }
        }
        // Without a link-aware movement method, the ClickableSpans would draw but not respond to
        // taps.
        txtViewComment.setMovementMethod(LinkMovementClickMethod.getInstance());
        // These ids are reported to the base adapter's child click and long-click listeners, which
        // the owning screen sets.
        helper.addOnClickListener(R.id.txt_comment);
        helper.addOnClickListener(R.id.txt_name);
        helper.addOnClickListener(R.id.img_head);
        helper.addOnClickListener(R.id.txt_like_num);
        helper.addOnClickListener(R.id.tv_more);

        helper.addOnLongClickListener(R.id.txt_comment);
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnLongClickListener(R.id.txt_comment);
        helper.addOnLongClickListener(R.id.rl_root);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CommentListItem item) {
        // Header rows use layout_special_content as their root, so the background and whole-row
        // taps target it rather than rl_root.
        helper.setBackgroundColor(R.id.layout_special_content,backgroundColor);

        // The separator line shows only when the item asks for it.
        helper.setGone(R.id.v_line,item.isShowLine());

        helper.setText(R.id.txt_level,"Lv."+ item.getLevel());
        helper.setGone(R.id.image_author_like,item.getAuthorLike()==1);

        helper.setText(R.id.txt_like_num,"" + CloudViewMode.formatCount(item.getLikeCnt()));
        ImageView img_amb = helper.getView(R.id.img_amb);
        if(!TextUtils.isEmpty(item.getPixelAmbId())){
            img_amb.setVisibility(View.VISIBLE);
            String imgBaseUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String url = imgBaseUrl + item.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext()).load(url).into(img_amb);
        }else {
            img_amb.setVisibility(View.GONE);
        }
        MessageLikeAdapter.setRelationLabel(helper.getView(R.id.txt_relation), item.getRelation());
        TextView mTvLike = (TextView) helper.getView(R.id.txt_like_num);
        if (item.getIsLike() == 1) {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(null,
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ic_like),
                    null, null);
        } else {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(null,
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ic_like_gray),
                    null, null);
        }


        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id.img_country),item.getCountryISOCode(),item.getRegionId());
        StrokeImageView sImg = helper.getView(R.id.img_head);
        sImg.setImageViewWithFileId(item.getHeadId());
        helper.setText(R.id.txt_name,item.getNickName());
        // The raw comment is set first; further down it is replaced by the styled text or by the
        // deleted label.
        helper.setText(R.id.tv_comment,item.getComment());


        String strTranslation = TranslationManager.getInstance().getTranslation(item.getComment());
        String txt;
        if (!TextUtils.isEmpty(strTranslation)) {
            txt = item.getComment() + strTranslation;
        }else {
            txt = item.getComment();
        }

        // The timestamp span is built before the empty check and is dropped when the comment turns
        // out to be empty.
        String date = formatDate(item.getDate());
        String date2 = txt + " " + date;
        SpannableString spannableString = new SpannableString(date2);
        int index = date2.indexOf(date);
        if (index >= 0) {
            int end = index + date.length();
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), index, end, 33);// 又添加 字体大小
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4F4F4F")), index, end, 33);
        }

        // As in convert, returning early skips the movement method and all click registrations.
        if (TextUtils.isEmpty(item.getComment())) {
            helper.setText(R.id.tv_comment, ResourceUtils.getStringRes(R.string.deleted_lower));
            return;
        }else {

            // Headers take mentions from the top-level item's own list, while replies use their
            // child data's list.
            applyAtSpans(date2, item, spannableString);

            helper.setText(R.id.tv_comment, spannableString);

            TextView mTvComment = (TextView) helper.getView(R.id.tv_comment);

            mTvComment.setMovementMethod(LinkMovementClickMethod.getInstance());
        }
        helper.addOnClickListener(R.id.txt_like_num);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.txt_name);
        helper.addOnClickListener(R.id.img_head);
        helper.addOnClickListener(R.id.layout_special_content);

        helper.addOnLongClickListener(R.id.tv_comment);
        helper.addOnLongClickListener(R.id.layout_special_content);
    }

    /**
     * The color is only read during binding, so rows already on screen keep the old color until
     * they are rebound, for example after notifyDataSetChanged.
     */
    public void setBackgroundColor(int color){
        this.backgroundColor=color;
    }
}
