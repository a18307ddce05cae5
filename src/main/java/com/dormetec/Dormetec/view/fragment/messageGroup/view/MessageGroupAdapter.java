/*
 * Binds each group chat message to one row: an avatar, nickname and time header, translated text,
 * quoted content, media thumbnails, upload progress and a grid of emoji reactions. convert runs on
 * every bind and first disposes any user-info lookup still pending on the recycled holder. It then
 * calls bindExpansion, whose result, stored as item.hasDelay, decides whether the message is
 * blanked out. That flag and item.showTime then choose which views are shown and, through a
 * ConstraintSet, which view the reaction list sits under. Nickname and avatar arrive later from
 * CloudModelV2 subscriptions kept on the holder. Reaction taps change counts locally and are
 * reported through the public IMessageGroup listener, while long-presses on reactions go to this
 * adapter's own row long-click listener.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import com.dormetec.Dormetec.utils.TranslationManager;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.message.MessageEmojiBean;
import com.dormetec.Dormetec.bean.message.MessageEmojiCntJson;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.message.message.GalleryMessage;
import com.dormetec.Dormetec.view.fragment.message.message.UploadMessageContent;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Rows are inflated from item_message_group and held in GroupBaseViewHolder, so each row can track
 * its own pending user-info subscriptions.
 */
public class MessageGroupAdapter extends BaseQuickAdapter<MessageGroupModel.MessageInfo, MessageGroupAdapter.GroupBaseViewHolder> {

    /**
     * Receives reaction toggles from the click handler in bindExpansion, which calls it without a
     * null check, so it must be assigned before any reaction is tapped.
     */
    public IMessageGroup listener;

    /**
     * Shared MessageGroupModel instance used to decode reaction keys, look up the user's own
     * reactions and extract message text.
     */
    private MessageGroupModel model;

    private MessageGroupExpansionAdapter expansionAdapter;

    private GridLayoutManager expansionLayoutManager;

    public MessageGroupAdapter() {
        super(R.layout.item_message_group);
        model = MessageGroupModel.getInstance();
        expansionAdapter = null;
        expansionLayoutManager = null;
    }

    // Fills the reaction list; returns true when the expansion carries MessageGroupModel.reportTag.
    private boolean bindExpansion(RecyclerView recyclerView, Message message, GroupBaseViewHolder holder) {
        // A fresh adapter and a five-column grid are attached on every bind, so reaction state
        // never carries over from the message the recycled row showed before.
        MessageGroupExpansionAdapter adapter = new MessageGroupExpansionAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(GlobalApplication.getInstance(), 5));
        // A message with no expansion map, or an empty one, just hides the list and returns false.
        if (message.getExpansion() != null && message.getExpansion().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            List<MessageGroupExpansionItem> items = new ArrayList<>();
            // Each expansion entry maps an encoded key to a JSON value that holds a count and a
            // time.
            for (Map.Entry<String, String> entry : message.getExpansion().entrySet()) {
                String s = model.decodeEmojiKey(entry.getKey());
                // The report marker overrides everything else: as soon as it is seen the list is
                // hidden and true is returned, and any items already collected are dropped.
                if (s.equals(MessageGroupModel.reportTag)) {
                    recyclerView.setVisibility(View.GONE);
                    return true;
                }
                // Keys for which containsEmoji returns true are skipped and never shown.
                if (MessageGroupModel.containsEmoji(s)) {
                    continue;
                }
                // A non-null result from queryEmojiBean marks the reaction as selected, and that
                // flag later decides whether a tap increments or decrements it.
                MessageEmojiBean bean = model.queryEmojiBean(message, s);
                try {
                    // An entry whose value fails to parse is logged and dropped, and the other
                    // entries are still shown.
                    MessageEmojiCntJson json = JSON.parseObject(entry.getValue(), MessageEmojiCntJson.class);
                    items.add(new MessageGroupExpansionItem(s, json.getCnt(), json.getTime(), bean != null));
                } catch (Exception e) {
                    LogUtils.logError(TAG, "MessageEmojiCntJson " + e.getMessage());
                }
            }
            // If every entry was skipped or failed to parse, the list is hidden rather than shown
            // empty.
            if (items.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                return false;
            }
            // Sorted by ascending time so the earliest reaction comes first; for example, times
            // 30, 10 and 20 are shown in the order 10, 20, 30.
            Collections.sort(items, new Comparator<MessageGroupExpansionItem>() {
                @Override
                public int compare(MessageGroupExpansionItem o1, MessageGroupExpansionItem o2) {
                    return Long.compare(o1.time, o2.time);
                }
            });
            adapter.setNewData(items);
            // A long-press on any reaction is passed to the outer adapter's long-click listener,
            // with the reaction list as the view and the message row's position, so it acts like a
            // long-press on the message. That listener must be set before a reaction is
            // long-pressed.
            adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    getOnItemLongClickListener().onItemLongClick(MessageGroupAdapter.this, recyclerView, holder.getLayoutPosition());
                    LogUtils.logDebug(TAG, "expansion onItemLongClick");
                    return true;
                }
            });
            // Toggles the tapped reaction locally, then reports it. For example, an unselected
            // reaction with count 3 becomes selected with count 4, while a selected reaction with
            // count 1 becomes unselected with count 0.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    LogUtils.logDebug(TAG, "expansion onItemClick");
                    MessageGroupExpansionItem item = adapter.getData().get(position);
                    if (item.selected) {
                        item.selected = false;
                        item.count--;
                    } else {
                        item.count++;
                        item.selected = true;
                    }
                    // A count that reaches zero removes the cell; otherwise the cell is redrawn in
                    // place with its new count and highlight.
                    if (item.count == 0) {
                        adapter.remove(position);
                    } else {
                        adapter.setData(position, item);
                    }
                    // The third argument is the selected state after the toggle: true when the
                    // user has just added the reaction, false when they have taken it back.
                    listener.onExpansionToggle(message, item.emoji, item.selected);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * One reaction cell: the decoded emoji, its total count, the time used for ordering, and
     * whether the current user has reacted with it.
     */
    static class MessageGroupExpansionItem {
        public String emoji;
        public int count;
        public long time;
        public boolean selected;

        public MessageGroupExpansionItem(String emoji, int count, long time, boolean selected) {
            this.emoji = emoji;
            this.count = count;
            this.time = time;
            this.selected = selected;
        }
    }

    /**
     * Draws each reaction as its emoji and count, and uses the coloured background only when the
     * cell is selected.
     */
    static class MessageGroupExpansionAdapter extends BaseQuickAdapter<MessageGroupExpansionItem, BaseViewHolder> {
        public MessageGroupExpansionAdapter() {
            super(R.layout.item_message_group_expansion);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageGroupExpansionItem item) {
            TextView tvEmoji = helper.getView(R.id.tv_expansion_emoji);
            TextView tvCnt = helper.getView(R.id.tv_cnt);
            ConstraintLayout background = helper.getView(R.id.card_background);
            tvEmoji.setText(item.emoji);
            // The shown count is capped at 99, so a count of 150 displays as 99 while item.count
            // keeps the real value.
            tvCnt.setText("" + Math.min(item.count, 99));
            if (item.selected) {
                background.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.message_group_expansion_background));
            } else {
                background.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.message_group_expansion_background_nocolor));
            }
        }
    }


    /**
     * Loads the image twice: first into a CustomTarget to read its pixel size, then into the
     * ImageView itself. When width is non-zero, the view's height is set so the image keeps its
     * aspect ratio at that width in dp; a width of 0 leaves the layout height as it is.
     */
    private void loadThumbnail(Context context, ImageView imageView, Uri uri, int width) {
        Glide.with(context)
                .load(uri)
                .into(new CustomTarget<Drawable>() {
                    public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (width != 0) {
                            Bitmap bitmap = null;
                            // The height is bitmapHeight times px(width) divided by bitmapWidth,
                            // multiplying first so integer division loses little. For example, if
                            // dp2px gives 500 and the bitmap is 400 by 300, the height becomes
                            // 300*500/400 = 375. GIFs are measured by their first frame, and any
                            // other drawable type leaves the height unchanged.
                            if (resource instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) resource).getBitmap();
                                ((ConstraintLayout.LayoutParams) imageView.getLayoutParams()).height = bitmap.getHeight() * DensityUtil2.dp2px(context, width) / bitmap.getWidth();
                            } else if (resource instanceof GifDrawable) {
                                bitmap = ((GifDrawable) resource).getFirstFrame();
                                ((ConstraintLayout.LayoutParams) imageView.getLayoutParams()).height = bitmap.getHeight() * DensityUtil2.dp2px(context, width) / bitmap.getWidth();
                            }
                        }
                        // The view is filled only after the first load has finished and after any
                        // height change above.
                        Glide.with(context)
                                .load(uri)
                                .into(imageView);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // onResourceReady only delegates, so all the sizing logic is in
                        // onDrawableReady.
                        onDrawableReady(resource, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }
    /**
     * Chooses the thumbnail URI for a media message. Images prefer the local URI over the remote
     * one, and videos use their thumbnail URI and show the play icon when one is passed. Callers
     * must pass only ImageMessage, SightMessage or GIFMessage content, because any other type
     * reaches the GIFMessage cast.
     */
    private void loadMessageThumbnail(Context context,MessageContent content, ImageView imageView, ImageView playImageView,int thumbnailWidth) {
        if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            if (imageMessage.getLocalUri() != null) {
                loadThumbnail(context, imageView, imageMessage.getLocalUri(),thumbnailWidth);
            } else {
                loadThumbnail(context, imageView, imageMessage.getRemoteUri(),thumbnailWidth);
            }
        } else if (content instanceof SightMessage) {
            SightMessage sightMessage = (SightMessage) content;
            loadThumbnail(context, imageView, sightMessage.getThumbUri(),thumbnailWidth);
            if (playImageView != null) {
                playImageView.setVisibility(View.VISIBLE);
            }
        } else {
            GIFMessage gifMessage = (GIFMessage) content;
            loadThumbnail(context, imageView, gifMessage.getRemoteUri(),thumbnailWidth);
        }
    }


    /**
     * Keeps the row's in-flight user-info subscriptions so the next bind can dispose them. Reads
     * and writes are synchronized on the holder because the success callbacks also clear these
     * fields.
     */
    public class GroupBaseViewHolder extends BaseViewHolder {
        public Disposable userDisposable;
        public Disposable refUserDisposable;

        public GroupBaseViewHolder(View itemView) {
            super(itemView);
            userDisposable = null;
            refUserDisposable = null;
        }
    }

    @Override
    protected void convert(GroupBaseViewHolder helper, MessageGroupModel.MessageInfo item) {

        // A recycled holder may still have a lookup pending for the message it showed before;
        // disposing it stops that late result from writing the previous sender's name and avatar
        // into this row.
        synchronized (helper) {
            if (helper.userDisposable != null && !helper.userDisposable.isDisposed()) {
                LogUtils.logDebug(TAG, "userDisposable");
                helper.userDisposable.dispose();
                helper.userDisposable = null;
            }
            if (helper.refUserDisposable != null && !helper.refUserDisposable.isDisposed()) {
                LogUtils.logDebug(TAG, "refUserDisposable");
                helper.refUserDisposable.dispose();
                helper.refUserDisposable = null;
            }
        }

        Message message = item.message;
        StrokeImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageView ivBadge = helper.getView(R.id.iv_badge);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvNickName = helper.getView(R.id.name);
        RecyclerView recyclerViewExpansion = helper.getView(R.id.rv_message_group_expansion);
        ConstraintLayout background = helper.getView(R.id.layout_theme_bg);
        StrokeImageView ivPicture = helper.getView(R.id.iv_picture);
        ImageView ivLoading = helper.getView(R.id.iv_loading);
        ImageView ivPlayGif = helper.getView(R.id.iv_play_gif);
        ConstraintLayout layoutUploadingMsg = helper.getView(R.id.layout_uploading_message);
        ProgressBar progressBar = helper.getView(R.id.pb_uploading_message);

        // Child click and long-click targets are registered again on every bind;
        // message_group_adapter_value gets only a click listener, not a long-click one.
        helper.addOnClickListener(R.id.iv_loading, R.id.iv_avatar, R.id.name,
                R.id.reference_avatar, R.id.reference_nick_name, R.id.reference_content,
                R.id.reference_picture, R.id.reference_picture_iv, R.id.message_group_adapter_value, R.id.iv_picture,R.id.rv_message_group_expansion);
        helper.addOnLongClickListener(R.id.iv_loading, R.id.iv_avatar, R.id.name,
                R.id.reference_avatar, R.id.reference_nick_name, R.id.reference_content,
                R.id.reference_picture, R.id.reference_picture_iv, R.id.iv_picture,R.id.rv_message_group_expansion);
        // The result is stored on the item: true means the message carries the report marker, and
        // the rest of convert then blanks its text, header and media.
        item.hasDelay = bindExpansion(recyclerViewExpansion, message, helper);

        // atMe becomes true when any mentioned user ID parses to the current user's ID, and the
        // quote branch below can also set it. Its only use is choosing the row's background colour
        // at the end.
        boolean atMe = false;
        if (message.getContent() != null && message.getContent().getMentionedInfo() != null && message.getContent().getMentionedInfo().getMentionedUserIdList() != null) {
            List<String> list = message.getContent().getMentionedInfo().getMentionedUserIdList();
            for (String s : list) {
                int userId = ResourceUtils.parseInt(s);
                if (userId == BaseRequestJson.staticGetUserId()) {
                    atMe = true;
                    break;
                }
            }
        }


        Context context = GlobalApplication.getInstance();
        if (!item.hasDelay) {
            // A blacklisted sender's text is cleared, and its header is suppressed by forcing
            // showTime to false.
            if(CloudModelV2.getInstance().isBlacklisted(ResourceUtils.parseInt(message.getSenderUserId()))){
                tvContent.setText("");
                item.showTime = false;
            }else {
                // Only text and quote messages have body text. A non-empty translation is appended
                // directly after the original text, and an empty one leaves the text alone.
                if (message.getContent() instanceof ReferenceMessage || message.getContent() instanceof TextMessage) {
                    String text = model.getMessageText(message.getContent());
                    String translation = TranslationManager.getInstance().getTranslation(text);
                    tvContent.setText(!TextUtils.isEmpty(translation) ? text + translation : text);
                } else {
                    tvContent.setText("");
                }
            }
        } else {
            tvContent.setText("");
            // Setting showTime to false here also feeds the header check below, so a blanked
            // message never shows an avatar, name or time.
            item.showTime = false;
        }


        // Header rows clear the name, avatar and badge first, so the recycled row shows nothing
        // stale while the sender lookup runs.
        if (item.showTime) {
            tvNickName.setText("");
            ivAvatar.setImageViewWithFileId("");
            ivBadge.setVisibility(View.GONE);
            synchronized (helper) {
                // The subscription is stored so a later bind can dispose it, and the success
                // callback clears the field again once the data has been applied.
                helper.userDisposable = CloudModelV2.getInstance().getSomeoneInfo(ResourceUtils.parseInt(item.message.getSenderUserId()), true)
                        .subscribe(new Consumer() {
                            public void onResult(GetSomeoneInfoResponseV2 obj) {
                                tvNickName.setText(obj.getNickName());
                                ivAvatar.setImageViewWithFileId(obj.getHeadId());
                                // A non-empty pixel ID shows the badge, loaded from the file
                                // server URL joined to the ID with "/"; otherwise the badge is
                                // hidden.
                                if(!TextUtils.isEmpty(obj.getPixelAmbId())){
                                    ivBadge.setVisibility(View.VISIBLE);
                                    GlideApp.with(ivBadge)
                                            .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + obj.getPixelAmbId()).into(ivBadge);
                                }else {
                                    ivBadge.setVisibility(View.GONE);
                                }
                                synchronized (helper) {
                                    helper.userDisposable = null;
                                }
                            }

                            @Override
                            public void accept(Object o) {
                                onResult((GetSomeoneInfoResponseV2) o);
                            }
                        }, new Consumer() {
                            // Failures are only logged, so the cleared name and avatar stay in
                            // place.
                            public void onError(Throwable arg) {
                                LogUtils.logError(TAG, "!!! userDisposable Dis !!!");
                            }

                            @Override
                            public void accept(Object o) {
                                onError((Throwable) o);
                            }
                        });
            }
            ivAvatar.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvNickName.setVisibility(View.VISIBLE);
            // The send time is divided by 1000 before formatting; for example, 5500 becomes 5
            // because this is integer division.
            tvTime.setText(DateFormatUtil.formatTime(message.getSentTime() / 1000));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvContent.getLayoutParams();
            // Header rows give the text a 6 dp top margin and the row 10 dp of vertical padding.
            // Rows without a header use 0 and 3 dp, so they sit closer together.
            layoutParams.setMargins(DensityUtil2.dp2px(context, 64), DensityUtil2.dp2px(context, 6), DensityUtil2.dp2px(context, 12), 0);
            tvContent.setLayoutParams(layoutParams);
            background.setPadding(0, DensityUtil2.dp2px(context, 10), 0, DensityUtil2.dp2px(context, 10));
        } else {
            ivAvatar.setVisibility(View.GONE);
            ivBadge.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvNickName.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvContent.getLayoutParams();
            layoutParams.setMargins(DensityUtil2.dp2px(context, 64), 0, DensityUtil2.dp2px(context, 12), 0);
            tvContent.setLayoutParams(layoutParams);
            background.setPadding(0, DensityUtil2.dp2px(context, 3), 0, DensityUtil2.dp2px(context, 3));
        }


        StrokeImageView ivReferenceAvatar = helper.getView(R.id.reference_avatar);
        TextView tvReferenceContent = helper.getView(R.id.reference_content);
        TextView tvReferenceName = helper.getView(R.id.reference_nick_name);
        StrokeImageView ivReferencePicture = helper.getView(R.id.reference_picture);
        ImageView ivReferencePictureDefault = helper.getView(R.id.reference_picture_iv);
        // A report-marked message hides every media, upload and quote view, leaving only the blank
        // row.
        if (item.hasDelay) {
            ivLoading.setVisibility(View.GONE);
            layoutUploadingMsg.setVisibility(View.GONE);
            ivPicture.setVisibility(View.GONE);
            ivReferenceAvatar.setVisibility(View.GONE);
            tvReferenceName.setVisibility(View.GONE);
            ivPlayGif.setVisibility(View.GONE);
            tvReferenceContent.setVisibility(View.GONE);
            ivReferencePicture.setVisibility(View.GONE);
            ivReferencePictureDefault.setVisibility(View.GONE);
        } else if (message.getContent() instanceof ReferenceMessage) {
            ivLoading.setVisibility(View.GONE);
            layoutUploadingMsg.setVisibility(View.GONE);
            ivReferenceAvatar.setVisibility(View.VISIBLE);
            tvReferenceName.setVisibility(View.VISIBLE);
            ivPicture.setVisibility(View.GONE);
            tvReferenceContent.setVisibility(View.GONE);
            ivReferencePicture.setVisibility(View.GONE);
            ivPlayGif.setVisibility(View.GONE);
            ivReferencePictureDefault.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams;
            layoutParams = (ConstraintLayout.LayoutParams) tvNickName.getLayoutParams();
            // The nickname gets a 15 dp top margin in quote rows, and other rows reset it to 0
            // below, because the same holder may last have been laid out for the other case.
            layoutParams.setMargins(DensityUtil2.dp2px(context, 12), DensityUtil2.dp2px(context, 15), 0, 0);
            tvNickName.setLayoutParams(layoutParams);


            ReferenceMessage referenceMessage = (ReferenceMessage) message.getContent();
            MessageContent content = referenceMessage.getReferenceContent();
            // The quoted content is shown by type: text or a nested quote as text, a gallery item
            // by its file ID, and an image, GIF or video as a thumbnail. The thumbnail width is 0,
            // so its height is not changed, and any other type shows nothing.
            if (content instanceof TextMessage || content instanceof ReferenceMessage) {
                tvReferenceContent.setText(model.getMessageText(referenceMessage.getReferenceContent()));
                tvReferenceContent.setVisibility(View.VISIBLE);
            } else if (content instanceof GalleryMessage) {
                ivReferencePicture.setVisibility(View.VISIBLE);
                ivReferencePicture.setImageViewWithFileId(((GalleryMessage) content).getGalleryJson().getFileId());
            } else if (content instanceof ImageMessage || content instanceof GIFMessage || content instanceof SightMessage) {
                ivReferencePictureDefault.setVisibility(View.VISIBLE);
                loadMessageThumbnail(context,content,ivReferencePictureDefault,null,0);
            }
            tvReferenceName.setText("");
            ivReferenceAvatar.setImageViewWithFileId("");

            // Each branch anchors the reaction list again with a ConstraintSet, because the same
            // holder may last have had it pinned under a picture or thumbnail; here it sits under
            // the text.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(background);
            constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.TOP, R.id.tv_content, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.START, R.id.tv_content, ConstraintSet.START);
            constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.applyTo(background);

            synchronized (helper) {
                // The quoted author's name and avatar load the same way as the sender's, but with
                // their own disposable, so both lookups can be pending at once.
                helper.refUserDisposable = CloudModelV2.getInstance().getSomeoneInfo(ResourceUtils.parseInt(referenceMessage.getUserId()), true)
                        .subscribe(new Consumer() {
                            public void onResult(GetSomeoneInfoResponseV2 obj) {
                                tvReferenceName.setText(obj.getNickName());
                                ivReferenceAvatar.setImageViewWithFileId(obj.getHeadId());
                                synchronized (helper) {
                                    helper.refUserDisposable = null;
                                }
                            }

                            @Override
                            public void accept(Object o) {
                                onResult((GetSomeoneInfoResponseV2) o);
                            }
                        }, new Consumer() {
                            public void onError(Throwable arg) {
                                LogUtils.logError(TAG, "!!! Ref userDisposable Dis !!!");
                            }

                            @Override
                            public void accept(Object o) {
                                onError((Throwable) o);
                            }
                        });
            }

            // Quoting one of the current user's messages counts as mentioning them, so it also
            // highlights the row.
            if (ResourceUtils.parseInt(referenceMessage.getUserId()) == BaseRequestJson.staticGetUserId()) {
                atMe = true;
            }

        } else {
            ivReferenceAvatar.setVisibility(View.GONE);
            ivReferencePicture.setVisibility(View.GONE);
            ivReferencePictureDefault.setVisibility(View.GONE);
            tvReferenceContent.setVisibility(View.GONE);
            tvReferenceName.setVisibility(View.GONE);


            ConstraintLayout.LayoutParams layoutParams;
            layoutParams = (ConstraintLayout.LayoutParams) tvNickName.getLayoutParams();
            layoutParams.setMargins(DensityUtil2.dp2px(context, 12), 0, 0, 0);
            tvNickName.setLayoutParams(layoutParams);


            // Non-quote rows: the content type decides which media view shows and which view the
            // reaction list hangs under.
            if (message.getContent() instanceof GalleryMessage) {
                ivPicture.setVisibility(View.VISIBLE);
                ivLoading.setVisibility(View.GONE);
                ivPlayGif.setVisibility(View.GONE);
                layoutUploadingMsg.setVisibility(View.GONE);
                ivPicture.setImageViewWithFileId(((GalleryMessage) message.getContent()).getGalleryJson().getFileId());
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(background);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.TOP, R.id.iv_picture, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.START, R.id.iv_picture, ConstraintSet.START);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                constraintSet.applyTo(background);
            } else if (message.getContent() instanceof ImageMessage ||
                    message.getContent() instanceof GIFMessage || message.getContent() instanceof SightMessage) {
                ivPicture.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                ivPlayGif.setVisibility(View.GONE);
                layoutUploadingMsg.setVisibility(View.GONE);
                // Thumbnails are sized to a width of 250 dp. The play icon was just hidden, and
                // only a video message turns it back on.
                loadMessageThumbnail(context,message.getContent(),ivLoading,ivPlayGif,250);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(background);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.TOP, R.id.iv_loading, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.START, R.id.iv_loading, ConstraintSet.START);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                constraintSet.applyTo(background);
            } else if (message.getContent() instanceof UploadMessageContent) {
                ivPicture.setVisibility(View.GONE);
                ivLoading.setVisibility(View.GONE);
                ivPlayGif.setVisibility(View.GONE);
                layoutUploadingMsg.setVisibility(View.VISIBLE);
                progressBar.setProgress(item.index);
            } else {
                ivPicture.setVisibility(View.GONE);
                ivLoading.setVisibility(View.GONE);
                ivPlayGif.setVisibility(View.GONE);
                layoutUploadingMsg.setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(background);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.TOP, R.id.tv_content, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.START, R.id.tv_content, ConstraintSet.START);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.rv_message_group_expansion, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                constraintSet.applyTo(background);
            }
        }
        // This runs last so that a mention found in either the mention list or the quote branch is
        // reflected. For example, a message that mentions the current user gets group_has_at_me,
        // and every other message gets group_other.
        background.setBackgroundColor(context.getResources().getColor(atMe ? R.color.group_has_at_me : R.color.group_other));
    }

    /**
     * The implementation is assigned to listener and is told which message and emoji a tap
     * toggled.
     */
    public interface IMessageGroup {
        void onExpansionToggle(Message message, String emoji, boolean remove);
    }
}
