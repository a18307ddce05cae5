package com.dormetec.Dormetec.view.fragment.voiceWifi;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.voice.VoiceBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

/**
 * Holds both the sent and the received layout of one chat row; bind shows exactly one of them per
 * message.
 */
public class VoiceMessageHolder extends RecyclerView.ViewHolder {
    public LinearLayout contentLayout;
    public LinearLayout timeLayout;
    public TextView messageTextView;
    public StrokeImageView messagePhotoView;
    public StrokeImageView receiverPhotoView;
    public StrokeImageView senderPhotoView;
    public ImageView senderBackgroundImage;
    public ImageView receiverBackgroundImage;
    public ImageView senderAvatar;
    public ImageView receiverAvatar;
    public TextView senderTimeText;
    public TextView receiverTimeText;
    public ImageView senderVoiceAnimView;
    public ImageView receiverVoiceAnimView;
    public AnimationDrawable senderVoiceAnimation;
    public AnimationDrawable receiverVoiceAnimation;
    public TextView durationText;

    private LinearLayout senderLayout;
    private LinearLayout receiverLayout;
    private TextView senderNameText;
    private ImageView playStatusIcon;
    private TextView receiverNameText;

    public VoiceMessageHolder(View root) {
        super(root);

        contentLayout = root.findViewById(R.id.content_layout);
        senderLayout = root.findViewById(R.id.content_layout_sent_layout);
        receiverLayout = root.findViewById(R.id.content_layout_received_layout);
        playStatusIcon = root.findViewById(R.id.content_layout_receiver_play_status_load);
        receiverNameText = root.findViewById(R.id.content_layout_received_receiver_name);
        senderNameText = root.findViewById(R.id.content_layout_sent_sender_name);
        senderTimeText = root.findViewById(R.id.chat_message_time_sent);
        receiverTimeText = root.findViewById(R.id.chat_message_time_received);
        senderAvatar = root.findViewById(R.id.chat_avatar_sent);
        receiverAvatar = root.findViewById(R.id.chat_avatar_received);
        receiverPhotoView = root.findViewById(R.id.content_layout_received_photo);
        senderPhotoView = root.findViewById(R.id.content_layout_sent_photo);
        receiverBackgroundImage = root.findViewById(R.id.content_layout_received_bg);
        senderBackgroundImage = root.findViewById(R.id.content_layout_sent_bg);
        senderVoiceAnimView = root.findViewById(R.id.content_layout_sent_voice_anim);
        receiverVoiceAnimView = root.findViewById(R.id.content_layout_receiver_voice_anim);
        // Both voice animation views must carry an AnimationDrawable in the layout, or these casts
        // throw ClassCastException when the holder is created.
        senderVoiceAnimation = (AnimationDrawable) senderVoiceAnimView.getDrawable();
        receiverVoiceAnimation = (AnimationDrawable) receiverVoiceAnimView.getDrawable();
        messagePhotoView = root.findViewById(R.id.content_layout_sent_message_photo);
        messageTextView = root.findViewById(R.id.content_layout_sent_message_text);
        timeLayout = root.findViewById(R.id.content_layout_sent_time_layout);
        durationText = root.findViewById(R.id.content_layout_voice_duration);
    }

    /**
     * Sets only the visibility of the two halves, the name labels and the receiver's play icon.
     * Recycled holders keep whatever else the previous binding left.
     */
    public void bind(VoiceBean message) {
        if (message.isSender()) {
            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);
            bindSenderView(message);
        } else {
            senderLayout.setVisibility(View.GONE);
            receiverLayout.setVisibility(View.VISIBLE);
            updatePlayState(message);
        }

        // The label of the hidden side is set GONE and the label of the shown side VISIBLE.
        if (message.isSender()) {
            senderNameText.setVisibility(View.VISIBLE);
            receiverNameText.setVisibility(View.GONE);
        } else {
            receiverNameText.setVisibility(View.VISIBLE);
            senderNameText.setVisibility(View.GONE);
        }
    }

    private void bindSenderView(VoiceBean message) {

    }

    /**
     * The icon is hidden while the message is marked as playing and shown otherwise. It lives in
     * the received layout only.
     */
    private void updatePlayState(VoiceBean message) {
        if (message.getIsPlay()) {
            playStatusIcon.setVisibility(View.GONE);
        } else {
            playStatusIcon.setVisibility(View.VISIBLE);
        }
    }
}
