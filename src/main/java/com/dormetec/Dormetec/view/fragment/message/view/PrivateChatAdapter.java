/*
 * Binds the messages of one private conversation into a single row layout that holds views for
 * both sides and for every supported content kind. convert first cancels the holder's pending
 * avatar lookup and resets the views. A recall notice is then drawn as a centred line, while any
 * other message is aligned by sender and gets a bubble or none. Every row gets a time label based
 * on the gap to the previous item. Non-recall rows start an avatar lookup kept on the Holder and
 * show the one view that matches the content class. The partner name set through setChatUserName
 * feeds the recall notice text.
 */
package com.dormetec.Dormetec.view.fragment.message.view;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.message.message.GalleryMessage;
import com.dormetec.Dormetec.view.fragment.message.message.RGBMessage;
import com.dormetec.Dormetec.view.fragment.message.model.PrivateChatModel;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.functions.Consumer;

public class PrivateChatAdapter extends BaseQuickAdapter<Message, PrivateChatAdapter.Holder> {

    /**
     * Name of the other party, passed into the recall notice text. It is never null because the
     * setter maps null to an empty string.
     */
    private String chatUserName = "";

    public PrivateChatAdapter() {
        super(R.layout.adapter_private_chat);
    }

    /**
     * Clears the avatar first, so a recycled row does not show the previous sender's picture while
     * the lookup runs. The sender id string is parsed to an int for the lookup. Only a response
     * with return code 0 sets the head image, and errors are ignored. The subscription is stored
     * on the holder so convert can cancel it on rebind.
     */
    private void loadSenderAvatar(Holder holder, final StrokeImageView avatarView, String senderUserId) {
        avatarView.setImageViewWithFileId("");
        holder.disposable = CloudModelV2.getInstance().getSomeoneInfo(ResourceUtils.parseInt(senderUserId), true)
                .subscribe(new Consumer() {
                    public void handleSomeoneInfo(GetSomeoneInfoResponseV2 response) {
                        if (null != response && 0 == response.getReturnCode()) {
                            avatarView.setImageViewWithFileId(response.getHeadId());
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        handleSomeoneInfo((GetSomeoneInfoResponseV2) o);
                    }
                }, new Consumer() {
                    public void handleSomeoneInfoError(Throwable throwable) {

                    }

                    @Override
                    public void accept(Object o) {
                        handleSomeoneInfoError((Throwable) o);
                    }
                });
    }

    /**
     * Shows the time only when this message is at least five minutes from the item above it,
     * comparing absolute differences in milliseconds. For example, gaps of 299,000 ms hide the
     * label and 301,000 ms show it. The first row, and a holder whose position is -1, always show
     * the time.
     */
    private void bindTimeLabel(Holder holder, TextView pcTime, Message message) {
        long sentTime = message.getSentTime();
        int position = holder.getAdapterPosition();

        boolean showTime = true;
        if (position > 0) {
            Message previousMessage = getItem(position - 1);
            if (null != previousMessage) {
                long previousSentTime = previousMessage.getSentTime();
                // 两条消息间隔不超过5分钟，不显示时间
                if (Math.abs(sentTime - previousSentTime) <= 5 * 60 * 1000) {
                    showTime = false;
                }
            }
        }

        if (showTime) {
            pcTime.setVisibility(View.VISIBLE);
            // Formats the millisecond timestamp as month-day hour:minute in the device's default
            // locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            pcTime.setText(sdf.format(sentTime));
        } else {
            pcTime.setVisibility(View.GONE);
        }
    }

    /**
     * A message counts as the user's own when its direction is SEND. Otherwise its parsed sender
     * id must equal the logged-in user id. A null message or an empty sender id counts as not own.
     */
    private boolean isSelfMessage(Message message) {
        if (null == message) {
            return false;
        }

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            return true;
        }
        if (TextUtils.isEmpty(message.getSenderUserId())) {
            return false;
        }
        return ResourceUtils.parseInt(message.getSenderUserId()) == BaseRequestJson.staticGetUserId();
    }

    /**
     * Draws a recall as a centred grey notice: avatars, side time columns and all media views are
     * hidden. The content spans the full width with no bubble. These layout changes stay on the
     * recycled holder, which is why convert restores start alignment and widths for every other
     * message.
     */
    private void bindRecalledMessage(Holder holder, Message message, LinearLayout pcItem,
                                     StrokeImageView pcAvatar, StrokeImageView pcAvatarMine,
                                     View llRightTime, View llLeftTime,
                                     View pcContent, LinearLayout.LayoutParams pcParams,
                                     TextView pcText) {
        pcAvatar.setVisibility(View.GONE);
        pcAvatarMine.setVisibility(View.GONE);
        llRightTime.setVisibility(View.GONE);
        llLeftTime.setVisibility(View.GONE);
        holder.getView(R.id.pcImage).setVisibility(View.GONE);
        holder.getView(R.id.pcVideo).setVisibility(View.GONE);
        holder.getView(R.id.pcPixel).setVisibility(View.GONE);
        holder.getView(R.id.pcPlay).setVisibility(View.GONE);

        pcItem.setGravity(Gravity.CENTER_HORIZONTAL);

        pcParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        pcParams.gravity = Gravity.CENTER_HORIZONTAL;
        pcContent.setLayoutParams(pcParams);
        ((LinearLayout) pcContent).setGravity(Gravity.CENTER_HORIZONTAL);
        pcContent.setBackground(null);
        // 2 dp in pixels. For example, density 2.0 gives 4 px of padding.
        int pad = (int) (pcContent.getResources().getDisplayMetrics().density * 2);
        pcContent.setPadding(pad, pad, pad, pad);

        ViewGroup.LayoutParams textLp = pcText.getLayoutParams();
        textLp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        pcText.setLayoutParams(textLp);
        // Before the row is laid out, its width is 0, so the limit falls back to screen width
        // minus 48 dp. For example, 1080 px at density 3 gives 1080 − 144 = 936 px.
        pcText.setMaxWidth(pcItem.getWidth() > 0 ? pcItem.getWidth() :
                (int) (pcItem.getResources().getDisplayMetrics().widthPixels
                        - pcItem.getResources().getDisplayMetrics().density * 48));
        pcText.setVisibility(View.VISIBLE);
        pcText.setGravity(Gravity.CENTER);
        pcText.setTextSize(12);
        pcText.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_64));
        // The notice wording comes from PrivateChatModel, given the recall content, the sender id,
        // whether the user sent it, and the partner name.
        pcText.setText(PrivateChatModel.getRecallNotifyText(
                message.getContent(), message.getSenderUserId(),
                isSelfMessage(message), chatUserName));
    }

    @Override
    protected void convert(final Holder holder, Message message) {
        // Cancel the previous row's avatar lookup so its result cannot land on this reused holder.
        if (null != holder.disposable && !holder.disposable.isDisposed()) {
            holder.disposable.dispose();
            holder.disposable = null;
        }

        TextView pcTime = holder.getView(R.id.pcTime);
        StrokeImageView pcAvatar = holder.getView(R.id.pcAvatar);
        StrokeImageView pcAvatarMine = holder.getView(R.id.pcAvatarMine);
        View pcContent = holder.getView(R.id.pcContent);
        TextView pcText = holder.getView(R.id.pcText);
        ImageView pcImage = holder.getView(R.id.pcImage);
        StrokeImageView pcPixel = holder.getView(R.id.pcPixel);
        // Registered on every bind so the adapter's item-child click and long-click listeners
        // receive taps on these child views.
        holder.addOnClickListener(new int[]{R.id.pcAvatar, R.id.pcAvatarMine,
                R.id.pcImage, R.id.pcPixel, R.id.pcVideo, R.id.pcText, R.id.pcPlay, R.id.pcContent});
        holder.addOnLongClickListener(new int[]{R.id.pcContent, R.id.pcText, R.id.pcImage,
                R.id.pcPixel, R.id.pcPlay, R.id.pcVideo});

        // Reset the content views that a recycled holder may have left visible. The video frame
        // and play icon are reset later, or by the recall binder.
        pcText.setVisibility(View.GONE);
        pcImage.setVisibility(View.GONE);
        pcPixel.setVisibility(View.GONE);
        LinearLayout pcItem = holder.getView(R.id.pcItem);
        View llRightTime = holder.getView(R.id.llRightTime);
        View llLeftTime = holder.getView(R.id.llLeftTime);
        LinearLayout.LayoutParams pcParams = (LinearLayout.LayoutParams) pcContent.getLayoutParams();
        MessageContent content = message.getContent();

        // Recalled messages still get a time label but return before the avatar lookup, so no
        // subscription is held for them.
        if (content instanceof RecallNotificationMessage) {
            bindTimeLabel(holder, pcTime, message);
            bindRecalledMessage(holder, message, pcItem, pcAvatar, pcAvatarMine,
                    llRightTime, llLeftTime, pcContent, pcParams, pcText);
            return;
        }

        boolean isMine = isSelfMessage(message);

        // Own messages show the right-hand avatar and time column, and the partner's messages show
        // the left-hand ones.
        pcAvatar.setVisibility(isMine ? View.GONE : View.VISIBLE);
        pcAvatarMine.setVisibility(isMine ? View.VISIBLE : View.GONE);
        llRightTime.setVisibility(isMine ? View.VISIBLE : View.GONE);
        llLeftTime.setVisibility(isMine ? View.GONE : View.VISIBLE);

        // Undo any centring, full width and padding left by a recall notice previously bound to
        // this holder.
        pcItem.setGravity(Gravity.START);
        pcParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        pcParams.gravity = Gravity.START;
        pcContent.setLayoutParams(pcParams);
        ((LinearLayout) pcContent).setGravity(Gravity.START);

        ViewGroup.LayoutParams textLp = pcText.getLayoutParams();
        textLp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        pcText.setLayoutParams(textLp);
        // Ordinary text wraps at 240 dp. For example, density 2.75 gives 660 px.
        pcText.setMaxWidth((int) (pcText.getResources().getDisplayMetrics().density * 240));
        pcText.setGravity(Gravity.START);
        pcText.setTextSize(15);

        int dp10 = (int) (pcContent.getResources().getDisplayMetrics().density * 10);
        // Media and pixel content is drawn without a bubble or padding. Text and unsupported types
        // get the side's bubble with 10 dp padding.
        boolean isPixelLike = content instanceof GalleryMessage ||
                content instanceof RGBMessage ||
                content instanceof ImageMessage ||
                content instanceof GIFMessage ||
                content instanceof SightMessage;
        if (isPixelLike) {
            pcContent.setBackground(null);
            pcContent.setPadding(0, 0, 0, 0);
        } else {
            pcContent.setBackgroundResource(isMine ? R.drawable.bg_bubble_right : R.drawable.bg_bubble_left);
            pcContent.setPadding(dp10, dp10, dp10, dp10);
        }
        // Own text is black and the partner's text uses black_15, chosen to suit the two bubble
        // backgrounds.
        pcText.setTextColor(GlobalApplication.getInstance().getResources().getColor(
                isMine ? R.color.black : R.color.black_15));

        bindTimeLabel(holder, pcTime, message);

        // The lookup fills whichever avatar is visible for this side.
        StrokeImageView contentAvatar = isMine ? pcAvatarMine : pcAvatar;
        loadSenderAvatar(holder, contentAvatar, message.getSenderUserId());

        View pcVideo = holder.getView(R.id.pcVideo);
        ImageView pcPlay = holder.getView(R.id.pcPlay);
        // Reset the video frame and play icon, so only the branch below that needs them shows
        // them.
        pcVideo.setVisibility(View.GONE);
        pcPlay.setVisibility(View.GONE);

        if (content instanceof TextMessage) {
            pcText.setVisibility(View.VISIBLE);
            pcText.setText(((TextMessage) content).getContent());
            return;
        }

        // Rich content always shows its text, and it adds the framed picture only when an image
        // URL is present.
        if (content instanceof RichContentMessage) {
            pcText.setVisibility(View.VISIBLE);
            RichContentMessage rich = (RichContentMessage) content;
            pcText.setText(rich.getContent());
            String imgUrl = rich.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                pcVideo.setVisibility(View.VISIBLE);
                pcImage.setVisibility(View.VISIBLE);
                Glide.with(pcImage).load(imgUrl).into(pcImage);
            }
            return;
        } else if (content instanceof ImageMessage) {
            pcVideo.setVisibility(View.VISIBLE);
            pcImage.setVisibility(View.VISIBLE);
            ImageMessage image = (ImageMessage) content;
            // Picks the first available source in the order local file, thumbnail, then remote. If
            // all three are null, Glide receives null.
            Uri uri = image.getLocalUri();
            if (null == uri) {
                uri = image.getThumUri();
            }
            if (null == uri) {
                uri = image.getRemoteUri();
            }
            Glide.with(pcImage).load(uri).into(pcImage);
            return;
        } else if (content instanceof GIFMessage) {
            pcVideo.setVisibility(View.VISIBLE);
            pcImage.setVisibility(View.VISIBLE);
            GIFMessage gif = (GIFMessage) content;
            // A GIF loads from the local file, else the remote URI, and is decoded as an animated
            // GIF.
            Uri uri = gif.getLocalUri();
            if (null == uri) {
                uri = gif.getRemoteUri();
            }
            Glide.with(pcImage).asGif().load(uri).into(pcImage);
            return;
        } else if (content instanceof SightMessage) {
            pcVideo.setVisibility(View.VISIBLE);
            pcImage.setVisibility(View.VISIBLE);
            pcPlay.setVisibility(View.VISIBLE);
            SightMessage sight = (SightMessage) content;
            // A video shows its thumbnail, falling back to the local path, with the play icon on
            // top.
            Uri uri = sight.getThumbUri();
            if (null == uri) {
                uri = sight.getLocalPath();
            }
            Glide.with(pcImage).load(uri).into(pcImage);
            return;
        } else if (content instanceof GalleryMessage) {
            pcPixel.setVisibility(View.VISIBLE);
            GalleryMessage gallery = (GalleryMessage) content;
            // The file id stays null when the message has no gallery JSON, and an empty id is
            // passed on as an empty string.
            String fileId = null;
            if (null != gallery.getGalleryJson()) {
                fileId = gallery.getGalleryJson().getFileId();
            }
            pcPixel.setImageViewWithFileId(TextUtils.isEmpty(fileId) ? "" : fileId);
            return;
        } else if (content instanceof RGBMessage) {
            pcPixel.setVisibility(View.VISIBLE);
            // Clears whatever this recycled pixel view drew for its previous row before decoding
            // the new data.
            pcPixel.release();
            try {
                // If decoding fails or yields no bytes, the pixel view stays visible and is left
                // blank.
                byte[] pixelData = ResourceUtils.base64Decode(((RGBMessage) content).getContent());
                if (null != pixelData && pixelData.length > 0) {
                    // The decoded bytes are turned into a PixelBean, which the view then draws.
                    pcPixel.setImageWithPixelBean(PixelBean.initWithCloudData(pixelData));
                }
            } catch (Exception e) {
            }
            return;
        }

        // Any content class not handled above falls through to a fixed "not supported" text.
        pcText.setVisibility(View.VISIBLE);
        pcText.setText(R.string.not_support_message_type);
    }

    public void setChatUserName(String chatUserName) {
        // Rows that are already bound keep the old name in their recall text until they are bound
        // again.
        this.chatUserName = null == chatUserName ? "" : chatUserName;
    }

    /**
     * Row holder that carries the avatar lookup subscription between binds of the same row.
     */
    public static class Holder extends BaseViewHolder {
        Disposable disposable;

        public Holder(View view) {
            super(view);
        }
    }
}
