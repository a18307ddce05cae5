/*
 * Binds cloud work entries into a RecyclerView list through BaseQuickAdapter: convert tags the
 * main image with the row's layout position and loads it, then bindItemDetails fills counters,
 * icons, flags and touch handling. Two values are computed off the main thread: the size label on
 * an io thread and the spannable description on a computation thread. Each result is applied on
 * the main thread only if the view's tag still holds the position it was started for, so a
 * recycled row does not show another item's text. Topic and @ spans in the description open
 * fragments through the FragmentHost given to the constructor. Gestures on the main image go to an
 * optional OnDoubleTapListener, and releaseImageViews frees image resources of laid-out rows when
 * the owner calls it.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details.adapter;

import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.AtListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.textView.CollapsedTextView;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.CloudTopicFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

public class CloudWorksDetailsAdapter extends BaseQuickAdapter<CloudListResponseV2.FileListBean, BaseViewHolder> {
    /**
     * Navigation target for span clicks: topic and user-detail fragments are created with it and
     * pushed onto it with addFragment.
     */
    private FragmentHost host;

    /**
     * Every row inflates layout_cloud_works_details; the host is only stored here for later use by
     * the span click handlers.
     */
    public CloudWorksDetailsAdapter(FragmentHost host) {
        super(R.layout.layout_cloud_works_details);
        this.host = host;
    }

    /**
     * Builds the description spannable on a computation thread and sets it on the main thread. The
     * consumer's check relies on bindItemDetails setting the tag before this call, since casting
     * an unset (null) tag to int would throw.
     */
    private void loadCollapsedText(CollapsedTextView tvDes, CloudListResponseV2.FileListBean item, int position) {
        Observable.just(true).map(new Function<Boolean, SpannableStringBuilder>() {
            @Override
            public SpannableStringBuilder apply(Boolean aBoolean) {
                return buildText(item);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SpannableStringBuilder>() {
                    @Override
                    public void accept(SpannableStringBuilder spannableStringBuilder) {
                        // 如果当前TextView仍然绑定的是同一个position，才更新文本
                        if ((int) tvDes.getTag() == position) {
                            tvDes.setText(spannableStringBuilder);
                        }
                    }
                });
    }

    private void highlightAtMentions(String description, CloudListResponseV2.FileListBean item, SpannableStringBuilder ssb) {
        List<AtListItem> atList = item.getAtList();
        if (atList != null && atList.size() > 0) {
            for (AtListItem atItem : atList) {
                String atNickName = atItem.getAtNickName(); // 获取用户名
                String atNickNameTag = "@" + atNickName;
                highlightAtUser(atNickNameTag, description, ssb, atItem);
            }
        }
    }

    /**
     * Marks occurrences of a "#topic" tag as blue, non-underlined links that open the topic
     * fragment. The search offset grows by the tag length each pass rather than jumping past the
     * match, e.g. "#ab" (3 chars) in a 10-char text is searched from 0, 3, 6 and 9. The tag always
     * has at least one character because callers prefix "#", so the loop ends.
     */
    private void highlightTopicTags(String tagName, String description, SpannableStringBuilder ssb) {
        int tagLength = tagName.length();
        int start = 0;
        while (start <= description.length()) {
            int index = description.indexOf(tagName, start);
            int end = index + tagName.length();
            start += tagLength;
            // A miss still advances the offset, so the loop keeps going until start passes the
            // text length instead of stopping at the first -1.
            if (index == -1) {
                continue;
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // When the login helper returns true the click stops here and no topic page is
                    // opened.
                    if (LoginModel.goToLoginIfNeeded(host)) {
                        return;
                    }
                    CloudTopicFragment fm = BaseFragment.newInstance(host, CloudTopicFragment.class);
                    // Drops the leading "#" so the fragment gets the bare name, e.g. "#sunset"
                    // becomes "sunset".
                    String substring = tagName.substring(1);
                    fm.setTagName(substring);
                    host.addFragment(fm);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#61A2D5"));
                    ds.setUnderlineText(false);
                }
            };
            ssb.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void highlightAtUser(String atNickNameTag, String description, SpannableStringBuilder ssb, AtListItem atItem) {
        int tagLength = atNickNameTag.length();
        int start = 0;
        while (start <= description.length()) {
            int index = description.indexOf(atNickNameTag, start);
            int end = index + atNickNameTag.length();
            start += tagLength;
            if (index == -1) {
                continue;
            }
            // 设置超链接，当点击时跳转到用户详情页
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#828282")), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    LogUtil.e("点了 ClickableSpan==================  ");
                    CloudUserDetailsFragment fm =
                            BaseFragment.newInstance(host, CloudUserDetailsFragment.class);
                    // The at user id is parsed as an int at click time; a non-numeric id throws
                    // NumberFormatException inside the click handler.
                    fm.setEvent(new SomeOneUserIdEvent(Integer.parseInt(atItem.getAtUserId())));
                    host.addFragment(fm);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#61A2D5"));
                    ds.setUnderlineText(false);
                }
            };
            ssb.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * The text is the file name, a newline, then the content; Java string concatenation writes
     * "null" for a missing part. Tags parsed from the text take priority, and the item's own tag
     * array is used only when none are found.
     */
    private SpannableStringBuilder buildText(CloudListResponseV2.FileListBean item) {
        String fileName = item.getFileName();
        String text = item.getContent();
        String description = fileName + "\n" + text;
        SpannableStringBuilder ssb = new SpannableStringBuilder(description);
        List<String> topicList = ResourceUtils.getTags(description);
        // Example: "Cat\nhello" with no inline tags and tag array [art, fun] becomes
        // "Cat\nhello#art#fun", and those two tags are then highlighted.
        if (topicList.size() == 0 && item.getFileTagArray() != null && item.getFileTagArray().size() > 0) {
            topicList = item.getFileTagArray();
            Iterator<String> it = topicList.iterator();
            while (it.hasNext()) {
                String value = it.next();
                description = description + "#" + value;
            }
            // The builder is rebuilt from the extended text so that offsets found in description
            // match positions in ssb.
            ssb.clear();
            ssb.append(description);
        }
        // Mentions are marked before topics, and both scan the final description, which must stay
        // identical to the text held by ssb.
        highlightAtMentions(description, item, ssb);
        for (String topic : topicList) {
            String topicName = "#" + topic;
            highlightTopicTags(topicName, description, ssb);
        }
        return ssb;
    }

    private void bindItemDetails(final BaseViewHolder helper, final CloudListResponseV2.FileListBean item) {
        helper.setVisible(R.id.item_comment_follow, item.getIsFollow() != 1);
        // Captured at bind time so the async size result can be compared with the image tag that
        // convert set.
        final int position = helper.getLayoutPosition();
        // Size and Date
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, String>() {
            @Override
            public String apply(Integer integer) {
                // Runs on an io thread because observeOn(io) sits before map; the result is a
                // label such as "64x64", the circle label, or an empty string.
                String size = "";
                // A cached pixel entry wins: a circle shows the circle label, otherwise its size is
                // rows*16 by columns*16, e.g. 2 rows and 4 columns give "32x64".
                PixelBean pixelBean = PixelMemoryCache.getInstance().getPixelBean(item.getFileId());
                if (pixelBean != null && pixelBean.isCircle()) {
                    return ResourceUtils.getStringRes(R.string.diy_circle);
                }
                if (pixelBean == null) {
                    // Without a cache entry the file size code picks a fixed label, 1, 2, 4, 16
                    // and 32 mapping to 16x16 through 256x256; any other code leaves the label
                    // empty, so the date line ends in " - ".
                    if (item.getFileSize() == 1) {
                        size = "16x16";
                    } else if (item.getFileSize() == 2) {
                        size = "32x32";
                    } else if (item.getFileSize() == 4) {
                        size = "64x64";
                    } else if (item.getFileSize() == 16) {
                        size = "128x128";
                    } else if (item.getFileSize() == 32) {
                        size = "256x256";
                    }
                    return size;
                }
                return pixelBean.getRowCnt() * 16 + "x" + pixelBean.getColumnCnt() * 16;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Drops the result when the row has been rebound to another position since the
                // work was started.
                if ((int) helper.getView(R.id.item_img_bg).getTag() != position) {
                    return;
                }
                // Displayed as "<formatted date> - <size label>".
                helper.setText(R.id.item_comment_date, DateFormatUtil.formatDate(item.getDate()) + " - " + s);
            }
        });
        // Counts
        helper.setText(R.id.item_watch_cnt, String.format(ResourceUtils.getStringRes(R.string.Cloud_View_Cnt), CloudViewMode.formatCount(item.getWatchCnt()) + ""));
        // A "·" and a relative time are appended only when likeUTC is non-zero; the value is
        // multiplied by 1000, treating it as seconds, because getRelativeTimeSpanString takes
        // milliseconds. The comment count below follows the same rule with commentUTC.
        helper.setText(R.id.item_like_cnt, String.format(ResourceUtils.getStringRes(R.string.Cloud_Like_Cnt), CloudViewMode.formatCount(item.getLikeCnt()) + "") +
                (item.getLikeUTC() == 0 ?
                        "" :
                        "·" + DateUtils.getRelativeTimeSpanString(item.getLikeUTC() * 1000)));
        helper.setText(R.id.item_comment_Cnt, String.format(ResourceUtils.getStringRes(R.string.Cloud_Comment_Cnt), CloudViewMode.formatCount(item.getCommentCnt()) + "") +
                (item.getCommentUTC() == 0 ?
                        "" :
                        "·" + DateUtils.getRelativeTimeSpanString(item.getCommentUTC() * 1000)));
        // Artist and Topic
        helper.setText(R.id.item_comment_name, item.getUserName());
        CollapsedTextView tvDescription = helper.getView(R.id.item_artist_content);
        // The tag must be set before loadCollapsedText runs so its consumer has a position to
        // compare.
        tvDescription.setTag(helper.getLayoutPosition());
        loadCollapsedText(tvDescription, item, helper.getLayoutPosition());

        // HeaderImage
        StrokeImageView userHeadIcon = helper.getView(R.id.item_comment_user_head);
        // A null or empty header id falls back to the bundled placeholder head image.
        if (TextUtils.isEmpty(item.getUserHeaderId())) {
            userHeadIcon.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ic_empty_head4));
        } else {
            userHeadIcon.setImageViewWithFileId(item.getUserHeaderId());
        }
        // LikeView
        if (item.getIsLike() == 1) {
            helper.setImageResource(R.id.item_like_icon, R.drawable.tab_fragment_cloudv2_favorites);
        } else {
            helper.setImageResource(R.id.item_like_icon, R.drawable.tab_fragment_cloudv2_favorites_nor);
        }
        // FlagImageView
        ImageView flagView = helper.getView(R.id.item_comment_flag);
        // The region id is converted through its string form into an int; a value whose text is
        // not an integer throws NumberFormatException.
        CountryFlagUtils.setCountryFlag(flagView, item.getCountryISOCode(), Integer.parseInt(String.valueOf(item.getRegionId())));

        helper.setVisible(R.id.item_comment_follow, item.getIsFollow() != 1);

        // Music
        ImageView btnMusic = helper.getView(R.id.bottom_music);
        if (!TextUtils.isEmpty(item.getMusicFileId())) {
            btnMusic.setVisibility(View.VISIBLE);
        } else {
            btnMusic.setVisibility(View.GONE);
        }
        // The music icon follows the global sound preference, whether or not the button is visible
        // for this item.
        if (PreferenceUtil.isSoundOn()) {
            btnMusic.setImageResource(R.drawable.img_general_sound_on);
        } else {
            btnMusic.setImageResource(R.drawable.img_general_sound_off);
        }

        // Lighting
        if (item.getUserId() != BaseRequestJson.staticGetUserId() && item.getCopyrightFlag() == 1) {
            helper.setImageResource(R.id.item_light_btn, R.drawable.img_cloud_discover_gallery_light_dis);
            helper.setImageResource(R.id.bottom_light, R.drawable.tab_fragment_cloudv2_light_dis);
        } else {
            helper.setImageResource(R.id.item_light_btn, R.drawable.img_cloud_discover_gallery_light);
            helper.setImageResource(R.id.bottom_light, R.drawable.tab_fragment_cloudv2_light);
        }

        // A new detector is built on every bind and captures this item; the position is read from
        // the holder when the gesture happens, not from the bind-time value. The listener's return
        // values are not used; each callback returns the SimpleOnGestureListener default.
        GestureDetector gestureDetector = new GestureDetector(GlobalApplication.getInstance(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap2(e, item, helper.getLayoutPosition());
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.onLongPress2(item, helper.getLayoutPosition());
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.onSingleTapConfirmed2(e, item, helper.getLayoutPosition(), helper.getView(R.id.item_img_bg));
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        helper.getView(R.id.item_img_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims the whole touch stream, which the detector needs to see
                // down and up events for double-tap, confirmed single-tap and long-press; it also
                // keeps the image's own onTouchEvent and click handling from running.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        ImageView albumFlagView = helper.getView(R.id.item_bottom_amb);
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            albumFlagView.setVisibility(View.VISIBLE);
            // The album badge image URL is the file server URL, a "/", then the amb id, loaded
            // into the badge view with Glide.
            String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String dirPath = url + item.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext()).load(dirPath).into(albumFlagView);
        } else {
            albumFlagView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, CloudListResponseV2.FileListBean item) {
        StrokeImageView bgView = helper.getView(R.id.item_img_bg);
        ImageView userFlagView = helper.getView(R.id.item_bottom_user);
        // Position tag read by the size callback in bindItemDetails to drop stale results, so it
        // has to be set before bindItemDetails is called.
        bgView.setTag(helper.getLayoutPosition());
        bgView.setDynamicShowAll(true);
        // Only hides the user badge; when the feature is enabled its visibility is left as it
        // already is.
        if (!DeviceFunction.getInstance().userButtonEnabled) {
            userFlagView.setVisibility(View.GONE);
        }

        // fullIcon
        bgView.setImageViewWithFileId(item.getFileId());
        bindItemDetails(helper, item);
        // AI icon
        helper.setVisible(R.id.item_ai_flag, item.getAIFlag() == 1);
        // BaseViewHolder.setGone(id, true) shows the view and false hides it, so with comments
        // forbidden both the comment entry and the comment count are hidden.
        if (KidsModel.getInstance().isCommentForbidden()) {
            helper.setGone(R.id.item_comment_des, false);
        } else {
            helper.setGone(R.id.item_comment_des, true);
        }
        if (KidsModel.getInstance().isCommentForbidden()) {
            helper.setGone(R.id.item_comment_Cnt, false);
        } else {
            helper.setGone(R.id.item_comment_Cnt, true);
        }
        // Registers these child views so their taps go to the adapter's item-child click listener
        // rather than being handled in this class.
        helper.addOnClickListener(R.id.item_comment_des);
        helper.addOnClickListener(R.id.item_comment_user_head);
        helper.addOnClickListener(R.id.item_comment_date);
        // remake
        helper.setGone(R.id.item_remake_btn, DeviceFunction.getInstance().remakeEnabled);
        helper.addOnClickListener(R.id.item_remake_btn);
        helper.addOnClickListener(R.id.bottom_light);
        helper.addOnClickListener(R.id.item_watch_cnt);
        helper.addOnClickListener(R.id.item_bottom_user);
        helper.addOnClickListener(R.id.item_light_btn);
        helper.addOnClickListener(R.id.cloud_works_details_list_fragment_fill_game_model);
        helper.addOnClickListener(R.id.item_comment_follow);
        helper.addOnClickListener(R.id.item_like_icon);
        helper.addOnClickListener(R.id.bottom_music);
        helper.addOnClickListener(R.id.bottom_time);
        helper.addOnClickListener(R.id.bottom_comment);
        helper.addOnClickListener(R.id.item_like_cnt);
        helper.addOnClickListener(R.id.item_comment_Cnt);
        helper.addOnClickListener(R.id.cloud_works_details_list_fragment_new_instance_2);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        int itemPosition = holder.getLayoutPosition();
        StrokeImageView imageViewHead = holder.getView(R.id.item_comment_user_head);
        StrokeImageView imageView = holder.getView(R.id.item_img_bg);
        super.onViewDetachedFromWindow(holder);
    }

    // 手动调用此方法释放所有ImageView资源
    public void releaseImageViews() {
        // Every data index is checked, but findViewByPosition returns null for positions not
        // currently laid out, so only rows that have a view get their main and head images
        // released.
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            int totalItemCount = getData().size();
            for (int i = 0; i < totalItemCount; i++) {
                View itemView = layoutManager.findViewByPosition(i);
                if (itemView != null) {
                    StrokeImageView imageViewWithFileId = itemView.findViewById(R.id.item_img_bg);
                    if (imageViewWithFileId != null) {
                        imageViewWithFileId.release();
                        LogUtils.logDebug(TAG, "clear " + i);
                    }
                    StrokeImageView imageViewHead = itemView.findViewById(R.id.item_comment_user_head);
                    if (imageViewHead != null) {
                        imageViewHead.release();
                        LogUtils.logDebug(TAG, "clear head " + i);
                    }
                }
            }
        }
    }

    /**
     * Optional receiver for gestures on the main image; while null, gestures only run the default
     * handlers.
     */
    private OnDoubleTapListener doubleTapListener;

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }


    /**
     * Callbacks for gestures on a row's main image, with the item and its current layout position;
     * onSingleTapConfirmed2 also gets the image view itself. The adapter ignores the booleans they
     * return.
     */
    public interface OnDoubleTapListener {
        boolean onDoubleTap2(MotionEvent e, CloudListResponseV2.FileListBean item, int position);

        boolean onSingleTapConfirmed2(MotionEvent e, CloudListResponseV2.FileListBean item, int position, View v);

        boolean onLongPress2(CloudListResponseV2.FileListBean item, int position);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        int itemPosition = holder.getLayoutPosition();
        StrokeImageView imageViewHead = holder.getView(R.id.item_comment_user_head);
        StrokeImageView imageView = holder.getView(R.id.item_img_bg);

        super.onViewAttachedToWindow(holder);
    }

}
