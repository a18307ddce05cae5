/*
 * Renders system notices, each a Rong IM Message wrapped in a MessageSysItem, in one of two row
 * layouts chosen by item type. convert hands normal rows to bindNormalItem and every other type to
 * bindBeReportedItem. Both binders first cancel any user-info lookup still pending on the recycled
 * holder. A report row then starts a new lookup whose Disposable is kept on the holder until it
 * finishes. Read state sets the text shading, and a JSON payload in the content's extra field
 * decides which views show and what they hold.
 */
package com.dormetec.Dormetec.view.fragment.message.view;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.message.MessageSysJson;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.message.model.MessageSysItem;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import io.reactivex.functions.Consumer;

public class MessageSystemAdapter extends BaseMultiItemQuickAdapter<MessageSysItem, MessageSystemAdapter.MessageSystemViewHolder> {

    /**
     * Holder that also keeps the subscription for the reporter lookup started in
     * bindBeReportedItem. Each binder disposes it before reuse, so a late response cannot write a
     * name or avatar into a row that now shows another message.
     */
    static class MessageSystemViewHolder extends BaseViewHolder {
        public Disposable disposable;

        public MessageSystemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Log tag, the runtime simple class name; used only for the read-status debug line in
     * bindNormalItem.
     */
    private String tag = getClass().getSimpleName();

    public MessageSystemAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
        // Each item's type must match one of the two registered constants, because convert treats
        // any type other than Normal as a report row.
        addItemType(MessageSysJson.MessageSysTypeNormal, R.layout.adapter_message_sys);
        addItemType(MessageSysJson.MessageSysTypeBeReported, R.layout.adapter_message_sys_reported);
    }

    @Override
    protected void convert(MessageSystemViewHolder holder, MessageSysItem item) {
        // Dispatch follows the holder's view type, which the base adapter derives from the item
        // type, so the layout and the binder always agree.
        if (holder.getItemViewType() == MessageSysJson.MessageSysTypeNormal) {
            bindNormalItem(holder, item.getMessage());
        } else {
            bindBeReportedItem(holder, item.getMessage());
        }
    }

    private void bindBeReportedItem(MessageSystemViewHolder holder, Message message) {
        // Cancel the previous row's reporter lookup before binding new data into this recycled
        // holder.
        if (holder.disposable != null && !holder.disposable.isDisposed()) {
            holder.disposable.dispose();
            holder.disposable = null;
        }

        TextView title = holder.getView(R.id.brTitle);
        StrokeImageView pixelImg = holder.getView(R.id.brPixel);
        TextView reportInfo = holder.getView(R.id.brInfo);
        TextView hideInfo = holder.getView(R.id.brHideInfo);
        StrokeImageView brUserAvatar = holder.getView(R.id.brUserAvatar);
        TextView brUserName = holder.getView(R.id.brUserName);
        TextView brReportTime = holder.getView(R.id.brReportTime);
        TextView brPixelName = holder.getView(R.id.brPixelName);
        TextView brTime = holder.getView(R.id.brTime);
        TextView brState = holder.getView(R.id.brState);
        ImageView imgState = holder.getView(R.id.imgState);
        Button lookBtn = holder.getView(R.id.lookBtn);


        // The sent time is in milliseconds and is divided down to whole seconds before formatting.
        // For example, 90,500 ms becomes 90.
        brTime.setText(DateFormatUtil.formatTime(message.getSentTime() / 1000));
        // Both branches set every text view, so a recycled row never keeps the previous row's
        // shading. Read rows use white_30 and unread rows use white_60.
        if (message.getReceivedStatus().isRead()) {
            reportInfo.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
            brUserName.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
            brReportTime.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
            brState.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
            title.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
            lookBtn.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
            brPixelName.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
            brTime.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
            hideInfo.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_30));
        } else {
            reportInfo.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
            brUserName.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
            brReportTime.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
            brState.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
            title.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
            lookBtn.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
            brPixelName.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
            brTime.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
            hideInfo.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_60));
        }

        // Child click targets are registered before the payload check, so they work even on rows
        // that return early.
        holder.addOnClickListener(R.id.brPixel);
        holder.addOnClickListener(R.id.brState);
        holder.addOnClickListener(R.id.brUserAvatar);
        holder.addOnClickListener(R.id.brUserName);
        holder.addOnClickListener(R.id.lookBtn);

        // Without content or an extra payload, only the time, colours and listeners are bound, and
        // the payload-driven views are left untouched.
        if (null == message.getContent() || null == message.getContent().getExtra()) {
            return;
        }
        String msg = message.getContent().getExtra();
        try {
            // The extra string is parsed into MessageSysJson. Any exception from parsing or from
            // the binding that follows is caught below, and the row keeps what was set so far.
            MessageSysJson messageSysJson = JSON.parseObject(msg, MessageSysJson.class);
            if (null != messageSysJson) {
                reportInfo.setText(messageSysJson.getReportInfo());
                pixelImg.setImageViewWithFileId(messageSysJson.getGalleryFileId());
                brPixelName.setText(messageSysJson.getGalleryName());
                // Both report commands show the full report block with the reporter, state and
                // look button. Every other command falls to the hidden-pixel layout.
                if (MessageSysJson.SysBeReported.equals(messageSysJson.getCommand()) || MessageSysJson.SysBeReportedHide.equals(messageSysJson.getCommand())) {
                    reportInfo.setVisibility(View.VISIBLE);
                    hideInfo.setVisibility(View.VISIBLE);
                    brUserAvatar.setVisibility(View.VISIBLE);
                    brUserName.setVisibility(View.VISIBLE);
                    brState.setVisibility(View.VISIBLE);
                    lookBtn.setVisibility(View.VISIBLE);
                    // The hide variant uses the choke title and shows the choke state image. A
                    // plain report uses INVISIBLE, which hides the image but keeps its space.
                    if (MessageSysJson.SysBeReportedHide.equals(messageSysJson.getCommand())) {
                        title.setText(ResourceUtils.getStringRes(R.string.message_sys_hide_choke));
                        imgState.setVisibility(View.VISIBLE);
                        imgState.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.bg_choke));
                    } else {
                        title.setText(ResourceUtils.getStringRes(R.string.message_sys_be_reported));
                        imgState.setVisibility(View.INVISIBLE);
                    }
                    // load the reporter's name and avatar
                    holder.disposable = CloudModelV2.getInstance().getSomeoneInfo(messageSysJson.getReportUserId(), true).subscribe(new Consumer() {
                        // On success, shows the reporter's nickname and avatar when a response
                        // arrived. It then clears the holder reference because the lookup is
                        // finished.
                        public void handleSomeoneInfo(GetSomeoneInfoResponseV2 someoneInfoResponseV2) {
                            if (null != someoneInfoResponseV2) {
                                brUserName.setText(someoneInfoResponseV2.getNickName());
                                brUserAvatar.setImageViewWithFileId(someoneInfoResponseV2.getHeadId());
                            }
                            holder.disposable = null;
                        }

                        @Override
                        public void accept(Object o) {
                            handleSomeoneInfo((GetSomeoneInfoResponseV2) o);
                        }
                    }, new Consumer() {
                        // On failure, only the reference is cleared, and the name and avatar views
                        // keep whatever they already showed.
                        public void handleSomeoneInfoError(Throwable throwable) {
                            holder.disposable = null;
                        }

                        @Override
                        public void accept(Object o) {
                            handleSomeoneInfoError((Throwable) o);
                        }
                    });
                } else {
                    // Non-report command: only the title and the hidden-pixel state image remain,
                    // and all report views are set GONE so they take no space.
                    title.setText(ResourceUtils.getStringRes(R.string.message_sys_pixel_hide));
                    reportInfo.setVisibility(View.GONE);
                    hideInfo.setVisibility(View.GONE);
                    brUserAvatar.setVisibility(View.GONE);
                    brUserName.setVisibility(View.GONE);
                    brState.setVisibility(View.GONE);
                    lookBtn.setVisibility(View.GONE);
                    imgState.setVisibility(View.VISIBLE);
                    imgState.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.bg_pixel_hide));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds a plain notice: the title is shaded by read state, then filled according to the
     * content class. A pixel thumbnail appears only for text messages whose extra JSON names a
     * gallery file.
     */
    private void bindNormalItem(MessageSystemViewHolder holder, Message message) {
        if (holder.disposable != null && !holder.disposable.isDisposed()) {
            holder.disposable.dispose();
            holder.disposable = null;
        }

        TextView brTitle = holder.getView(R.id.msgTitle);
        ImageView brContentImage = holder.getView(R.id.msgImage);
        TextView brTime = holder.getView(R.id.msgTime);
        StrokeImageView brPixel = holder.getView(R.id.msgPixel);

        Message.ReceivedStatus receivedStatus = message.getReceivedStatus();

        // Writes the read flag to the debug log on every bind.
        LogUtils.logDebug(tag, "status " + receivedStatus.isRead());
        // Read titles are dimmed to white_20, and unread titles use white_80.
        if (receivedStatus.isRead()) {
            brTitle.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_20));
        } else {
            brTitle.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_80));
        }
        MessageContent content = message.getContent();
        // The pixel view is hidden up front and shown only from the TextMessage branch, so rich
        // and unknown content never display it.
        brPixel.setVisibility(View.GONE);
        // Rich content shows its text plus a picture loaded by Glide from the image URL.
        if (content instanceof RichContentMessage) {
            RichContentMessage richMessage = (RichContentMessage) content;
            brTitle.setText(richMessage.getContent());
            Glide.with(brContentImage).load(richMessage.getImgUrl()).into(brContentImage);
            brContentImage.setVisibility(View.VISIBLE);
        } else if (content instanceof TextMessage) {
            TextMessage tMsg = (TextMessage) content;
            brTitle.setText(tMsg.getContent());
            brContentImage.setVisibility(View.GONE);
            brPixel.setVisibility(View.GONE);
            // The payload is parsed only when the extra is non-empty. A null parse result or a
            // parse error throws inside the try and is swallowed, leaving the pixel hidden.
            if (!TextUtils.isEmpty(tMsg.getExtra())) {
                try {
                    MessageSysJson json = JSON.parseObject(tMsg.getExtra(), MessageSysJson.class);

                    if (!TextUtils.isEmpty(json.getGalleryFileId())) {
                        brPixel.setVisibility(View.VISIBLE);
                        brPixel.setImageViewWithFileId(json.getGalleryFileId());
                    }

                } catch (Exception e) {

                }
            }
        } else {
            // Any other content class shows an empty title and no image.
            brTitle.setText("");
            brContentImage.setVisibility(View.GONE);
        }
        // The time is set after the content branches, with the same milliseconds-to-seconds
        // conversion as report rows.
        brTime.setText(DateFormatUtil.formatTime(message.getSentTime() / 1000));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
