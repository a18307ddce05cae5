/*
 * Renders a list of VoiceBean messages as chat rows, using one item_voice layout per entry, and
 * connects each row's taps to the models that play, resend or delete it. Rows sent by the current
 * user show a sending animation and, after a failed send, a retry control. Their content depends
 * on the message type: a voice bubble whose width grows with length, plain text, or a pixel design
 * drawn by VoiceDesignModel. A time label appears on the first row and on any row recorded more
 * than a minute after the row before it. Instances come only from create(), and setList swaps the
 * backing list and rebinds every row.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi;

import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.voice.VoiceBean;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.PlayModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.RecordModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.TextModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.VoiceDesignModel;
import com.dormetec.Dormetec.view.fragment.voiceWifi.model.VoiceWifiDataModel;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

/**
 * 绘制消息气泡
 */
public class VoiceWifiMessageAdapter extends RecyclerView.Adapter<VoiceMessageHolder> {
    private static String TAG = "VoiceMessageAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose entries are cast to VoiceBean when bound. Its order is the display order, and
     * the time-gap check compares each entry with the one before it.
     */
    private List list;
    /**
     * One player is shared by all rows, so starting a clip in one row first stops whatever clip
     * another row started.
     */
    private PlayModel playModel;

    private VoiceWifiMessageAdapter() {
    }

    /**
     * Fills the fields that the private constructor leaves empty. The inflater is built once from
     * the given context and reused in onCreateViewHolder.
     */
    public static VoiceWifiMessageAdapter create(Context context, List list, PlayModel playModel) {
        VoiceWifiMessageAdapter voiceWifiMessageAdapter = new VoiceWifiMessageAdapter();
        voiceWifiMessageAdapter.context = context;
        voiceWifiMessageAdapter.inflater = LayoutInflater.from(context);
        voiceWifiMessageAdapter.list = list;
        voiceWifiMessageAdapter.playModel = playModel;
        return voiceWifiMessageAdapter;
    }

    public int getVoiceCount() {
        return list.size();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(VoiceMessageHolder holder, int position) {
        final VoiceBean voiceBean = (VoiceBean) list.get(position);
        holder.bind(voiceBean);
        // The first row has no earlier entry to compare with, so its time label is always shown.
        if (position == 0) {
            holder.durationText.setText(DateFormatUtil.formatTime(voiceBean.getRecordTime()));
            holder.durationText.setVisibility(View.VISIBLE);
        }
        if (position >= 1) {
            VoiceBean preVoiceBean = (VoiceBean) list.get(position - 1);
            // Example: with the previous entry at recordTime 100000 and this one at 160500, the
            // gap is 60500 ms and the label shows; at 159000 the gap is 59000 and the label is
            // hidden. Setting GONE matters because recycled holders may still show an earlier
            // row's label.
            if (voiceBean.getRecordTime() - preVoiceBean.getRecordTime() > 60000L) {
                holder.durationText.setText(DateFormatUtil.formatTime(voiceBean.getRecordTime()));
                holder.durationText.setVisibility(View.VISIBLE);
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
        }

        // Rows sent by the current user: holder.bind has already run, and the views below are then
        // adjusted to match the send state and the message type.
        if (voiceBean.isSender()) {
            holder.receiverPhotoView.setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
            if (voiceBean.isSending()) {
                holder.senderAvatar.setVisibility(View.VISIBLE);
                // The linear interpolator keeps the send animation moving at a constant rate for
                // as long as isSending is set.
                Animation animation = AnimationUtils.loadAnimation(GlobalApplication.getInstance(), R.anim.view_send_animation);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                holder.senderAvatar.startAnimation(animation);
            } else {
                holder.senderAvatar.setVisibility(View.GONE);
            }

            // In this branch receiverAvatar acts as the retry control: tapping it restores the
            // sending animation, hides itself and sends the same bean again.
            if (voiceBean.isSendFail()) {
                holder.receiverAvatar.setVisibility(View.VISIBLE);
                holder.receiverAvatar.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        holder.senderAvatar.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(GlobalApplication.getInstance(), R.anim.view_send_animation);
                        LinearInterpolator lin = new LinearInterpolator();
                        animation.setInterpolator(lin);
                        holder.senderAvatar.startAnimation(animation);
                        holder.receiverAvatar.setVisibility(View.GONE);

                        // The resend runs on the io scheduler so the network call stays off the
                        // main thread; the subscription is not kept, which the CheckResult
                        // suppression allows.
                        Observable.just(1)
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer() {
                                    @Override
                                    public void accept(Object value) {
                                        new RecordModel().sendToServer(voiceBean);
                                    }
                                });
                    }
                });
            } else {
                holder.receiverAvatar.setVisibility(View.GONE);
            }

            // Voice bubbles widen linearly from voiceHight dp to voiceMax dp as the length goes
            // from 0 to maxVoiceSeconds.
            if (voiceBean.getVoiceType() == VoiceBean.TYPE_VOICE) {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.messageTextView.setVisibility(View.GONE);
                holder.messagePhotoView.setVisibility(View.GONE);
                holder.senderTimeText.setText(voiceBean.getLength() + "″");
                ViewGroup.LayoutParams layoutParams = holder.senderBackgroundImage.getLayoutParams();
                // Example: a 30 s clip gives 66 + (30 / 60) * (200 - 66) = 133 dp, 0 s gives 66
                // and 60 s gives 200. RecordModel and VoiceWifiDataModel cap stored lengths at 60,
                // which keeps the width in that range.
                int currentWidth = (int) ((voiceHight + ((double) voiceBean.getLength() / maxVoiceSeconds) * (double) (voiceMax - voiceHight)));
                layoutParams.width = DensityUtil2.dp2px(GlobalApplication.getInstance(), currentWidth);
                holder.senderBackgroundImage.setLayoutParams(layoutParams);
            } else if (voiceBean.getVoiceType() == VoiceBean.TYPE_TEXT) {
                holder.timeLayout.setVisibility(View.GONE);
                holder.messageTextView.setVisibility(View.VISIBLE);
                holder.messagePhotoView.setVisibility(View.GONE);
                holder.messageTextView.setText(voiceBean.getText());
            } else {
                holder.timeLayout.setVisibility(View.GONE);
                holder.messageTextView.setVisibility(View.GONE);
                holder.messagePhotoView.setVisibility(View.VISIBLE);
                VoiceDesignModel.showDesign(voiceBean, holder.messagePhotoView);
            }
        } else {
            // Received rows only get their duration text here; their other views come from
            // holder.bind.
            holder.receiverTimeText.setText(voiceBean.getLength() + "″");
        }

        // The action is chosen from the bean's type at click time: a voice message plays, a text
        // message is resent through TextModel, and a design is replayed on the device.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceBean.getVoiceType() == VoiceBean.TYPE_VOICE) {
                    //正常播放点击音频
                    try {

                        // The finish callback runs when the clip ends, or when a later play call
                        // replaces it, and returns this row's icon to its idle frame. The
                        // AnimationDrawable is read again after setImageResource because that call
                        // installs a new drawable, and the next start() must act on the new one.
                        playModel.play(voiceBean.getVoiceData(), new PlayModel.IPlayComplete() {
                            @Override
                            public void finish() {
                                if (voiceBean.isSender()) {
                                    holder.senderVoiceAnimation.stop();
                                    holder.senderVoiceAnimView.setImageResource(R.drawable.sender_3);
                                    holder.senderVoiceAnimation = (AnimationDrawable) holder.senderVoiceAnimView.getDrawable();//AnimationDrawable是一个Drawable对象
                                } else {
                                    holder.receiverVoiceAnimation.stop();
                                    holder.receiverVoiceAnimView.setImageResource(R.drawable.receiver_3);
                                    holder.receiverVoiceAnimation = (AnimationDrawable) holder.receiverVoiceAnimView.getDrawable();//AnimationDrawable是一个Drawable对象
                                }
                            }
                        });
                        // The icon animation starts only after play returned without throwing, so
                        // a clip that fails to load leaves the icon still.
                        if (voiceBean.isSender()) {
                            holder.senderVoiceAnimation.start();//开始播放  
                        } else {
                            holder.receiverVoiceAnimation.start();//开始播放  
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtils.logDebug(TAG, "Play error");
                        return;
                    }
                    // Only the first successful play writes the played flag to the database and
                    // rebinds the list; later plays skip both steps.
                    if (!voiceBean.getIsPlay()) {
                        //更新已播放标记
                        voiceBean.setIsPlay(true);
                        DbUtils.updateRecord("dibot_db", 45, voiceBean);
                        VoiceWifiMessageAdapter.this.notifyDataSetChanged();
                    }
                } else if (voiceBean.getVoiceType() == VoiceBean.TYPE_TEXT) {
                    TextModel.sendText(voiceBean);
                } else if (voiceBean.getVoiceType() == VoiceBean.TYPE_DESIGN) {
                    VoiceDesignModel.playDesign(voiceBean);
                }
            }
        });
        // A long press opens a confirmation dialog on the top activity. Returning true consumes
        // the event, so the click listener does not also fire.
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                TimeBoxDialog timeBoxDialog = new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity());
                timeBoxDialog.builder()
                        .setMsg(ResourceUtils.getStringRes(R.string.delete_the_voice))
                        .setPositiveButton(ResourceUtils.getStringRes(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming deletes the stored record and removes the entry at
                                // the position that was captured when this row was bound.
                                VoiceWifiMessageAdapter.this.notifyDataSetChanged();
                                VoiceWifiDataModel.deleteVoice((VoiceBean) list.get(position));
                                list.remove(position);
                            }
                        }).show();
                return true;
            }
        });
    }


    final int timeGroupThresholdMs = 60000;//一分钟应该打印一次
    /**
     * Length in seconds at which a voice bubble reaches voiceMax.
     */
    final double maxVoiceSeconds = 60f;
    final int voiceHight = 66;//声音气泡的起始宽度
    final int voiceMax = 200;//声音最大气泡的宽度

    @Override
    public VoiceMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View view = inflater.inflate(R.layout.item_voice, parent, false);
        return new VoiceMessageHolder(view);
    }

    /**
     * Replaces the list reference instead of copying its entries, then rebinds all rows.
     */
    public void setList(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
}
