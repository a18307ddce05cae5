/*
 * Displays chat messages of type GalleryMessage as an image in a message list built on the
 * RongCloud IMKit provider base. The image comes from the file id in the message's gallery JSON,
 * and the conversation summary is the message's describe text. It reuses the layout of the RGB
 * message provider and takes no action on click.
 */
package com.dormetec.Dormetec.view.fragment.message.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GalleryMessageProvider extends BaseMessageItemProvider<GalleryMessage> {



    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GalleryMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        StrokeImageView vImageView=holder.getView(R.id.imageView);
        // The image is loaded by the file id carried in the message's gallery JSON.
        vImageView.setImageViewWithFileId(content.getGalleryJson().getFileId());
    }

    @Override
    public Spannable getSummarySpannable(Context context, GalleryMessage s) {
        return new SpannableString(s.getDescribe());
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, GalleryMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

        // A click performs no action and returns false.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Matches GalleryMessage and any subclass of it.
        if(messageContent instanceof GalleryMessage){
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // Inflates item_rgb_message, the same layout RGBMessageProvider uses, which supplies the
        // R.id.imageView found during binding.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout0c.item_rgb_message, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(),v);
    }
}
