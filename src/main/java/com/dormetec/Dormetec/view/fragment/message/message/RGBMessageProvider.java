/*
 * Displays chat messages of type RGBMessage, whose content is base64 pixel data, in the RongCloud
 * IMKit message list. Binding decodes the content into a PixelBean and draws it in a
 * StrokeImageView, or hides the view when decoding yields no bytes. The conversation summary is a
 * fixed string resource. A click decodes the content again and sends the image to the device when
 * its width suits the current Bluetooth mode.
 */
package com.dormetec.Dormetec.view.fragment.message.message;

import com.dormetec.Dormetec.utils.LogUtils;
import org.xutils.common.util.LogUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class RGBMessageProvider extends BaseMessageItemProvider<RGBMessage> {






    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RGBMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        StrokeImageView vImageView=holder.getView(R.id.imageView);
        // The base64 content is decoded on every bind.
        byte[] b=ResourceUtils.base64Decode(content.getContent());
        // When the content decodes to null or to no bytes, the image view is hidden.
        if(b!=null&&b.length>0){
            vImageView.setVisibility(View.VISIBLE);
            vImageView.setImageWithPixelBean(PixelBean.initWithCloudData(b));
        }else {
            // INVISIBLE hides the image but keeps its space in the row, so the row size does not
            // change.
            vImageView.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public Spannable getSummarySpannable(Context context, RGBMessage s) {
        // The summary is always the same string resource, whatever the pixel content is.
        return new SpannableString(ResourceUtils.getStringRes(R.string12.rgb_message_provider_spannable_string));
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, RGBMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Decodes the content again on each click instead of reusing the bound image.
        PixelBean pixelBean=PixelBean.initWithCloudData(ResourceUtils.base64Decode(content.getContent()));
        // A width of 16 plays only in NewMode, and a width of 11 plays only in OldMode. For
        // example, a 16-wide image clicked while in OldMode returns false without playing, while
        // any other width plays in either mode.
        if(pixelBean.getWidth()==16&&DeviceFunction.BlueModeEnum.getMode()!= DeviceFunction.BlueModeEnum.NewMode){
            return false;
        }
        if(pixelBean.getWidth()==11&&DeviceFunction.BlueModeEnum.getMode()!= DeviceFunction.BlueModeEnum.OldMode){
            return false;
        }
        LogUtils.logDebug("RGBMessageProvider","play pixelBean");
        // Subscribing starts the send to the device, and whatever it emits is ignored.
        pixelBean.playToDevice().subscribe();
        // Every path returns false, whether or not the image was sent.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Matches RGBMessage and any subclass of it.
        if(messageContent instanceof RGBMessage){
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // Uses the same item_rgb_message layout as GalleryMessageProvider.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout0c.item_rgb_message, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(),v);
    }
}
