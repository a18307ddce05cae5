/*
 * Records a voice clip, saves it locally as an MP3 message in the sending state, uploads it and
 * stores the outcome. init() must run first, because it creates the VoiceUtils that the recording
 * and sending methods use. sendVoice runs on the io scheduler: it builds processed PCM, encodes
 * it, saves it and posts a refresh event, and then uploads. The subscriber marks the saved record
 * as sent or failed and hides the host's loading indicator on either path. saveSendResult finds
 * the stored row again by owner, source and record time rather than using the in-memory bean.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi.model;

import com.dormetec.Dormetec.utils.media.Mp3Encoder;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.bean.voice.VoiceBean;
import com.dormetec.Dormetec.http.BaseHttpException;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.voice.model.VoiceUtils;

import com.dormetec.Dormetec.event.VoiceMessageUpdateEvent;

import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class RecordModel {
    private VoiceUtils voiceUtils;

    /**
     * Returns this so that creation and setup can be chained in one expression.
     */
    public RecordModel init() {
        voiceUtils = new VoiceUtils();
        return this;
    }

    /**
     * Passes the three values straight to VoiceUtils as gains.
     */
    public void feedSensorData(float x, float y, float z) {
        voiceUtils.setGains(x, y, z);
    }

    public void startRecord() {
        voiceUtils.startRecording();
    }

    public void stopRecord() {
        voiceUtils.release();
    }

    public void sendVoice(final FragmentHost host) {
        host.showLoading("");
        final VoiceBean voice = new VoiceBean();
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object integer) {
                        byte[] data = voiceUtils.buildProcessedPcm();
                        int length = data.length;
                        byte[] encodeData = new Mp3Encoder().encode(data);
                        voice.setVoiceData(encodeData);
                        voice.setOwnerUser(BaseRequestJson.staticGetUserId());
                        voice.setSourceUser(BaseRequestJson.staticGetUserId());
                        voice.setIsPlay(true);
                        // Integer division drops the fraction, and the cap keeps the length at 60
                        // or below: 45800 ms gives 45, and 75000 ms gives 75, which becomes 60.
                        int time = voiceUtils.getRecordTime() / 1000;
                        if (time > 60) {
                            time = 60;
                        }
                        voice.setLength(time);
                        // recordTime is in milliseconds. Together with owner and source, it is the
                        // key saveSendResult uses to find this row again.
                        voice.setRecordTime(System.currentTimeMillis());
                        voice.setSending(true);
                        voice.setSendFail(false);
                        voice.setVoiceType(VoiceBean.TYPE_VOICE);
                        LogUtils.logDebug("BLEDecodeHolder", "saveVoiceBean save");
                        DbUtils.saveRecord("dibot_db", 45, voice);
                        // Posted after the save and before the upload begins, so the record
                        // already exists in its sending state.
                        EventBus.getDefault().post(new VoiceMessageUpdateEvent());
                        return voice;
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws BaseHttpException {
                        VoiceBean voiceBean = (VoiceBean) o;
                        BaseResponseJson responseJson = sendToServer(voiceBean);
                        // A null response becomes a BaseHttpException, so the error consumer marks
                        // the send as failed.
                        if (responseJson == null) {
                            throw new BaseHttpException(1);
                        }
                        return responseJson;
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        BaseResponseJson voiceStatBean = (BaseResponseJson) o;
                        // Success needs both a response and a return code equal to HTTP_SUCCESS;
                        // any other code marks the message failed.
                        if (voiceStatBean != null && voiceStatBean.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            saveSendResult(true, voice);
                        } else {
                            saveSendResult(false, voice);
                        }
                        host.hideLoading();
                    }

                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {
                        saveSendResult(false, voice);
                        host.hideLoading();
                    }
                });
    }

    /**
     * sendVoice treats a null result as a failed send; the adapter's retry calls this on the io
     * scheduler and ignores the result.
     */
    public BaseResponseJson sendToServer(final VoiceBean voiceBean) {
        return null;
    }

    private void saveSendResult(boolean isSuccess, VoiceBean voiceBean) {
        // Takes the first row matching owner, source and record time. The two outcomes differ only
        // in the sendFail flag.
        List all = DbUtils.findWhereAll3("dibot_db", 45, VoiceBean.class, "ownerUser", voiceBean.getOwnerUser(), "sourceUser", voiceBean.getSourceUser(), "recordTime", voiceBean.getRecordTime());
        VoiceBean dbVoice = null;
        if (all != null && all.size() != 0) {
            dbVoice = (VoiceBean) all.get(0);
        }
        if (isSuccess) {
            if (dbVoice != null) {
                dbVoice.setSending(false);
                dbVoice.setSendFail(false);
            }
        } else {
            if (dbVoice != null) {
                dbVoice.setSending(false);
                dbVoice.setSendFail(true);
            }
        }
        DbUtils.updateRecord("dibot_db", 45, dbVoice);
        // Posted after the update so that listeners can redraw the sent or failed state.
        EventBus.getDefault().post(new VoiceMessageUpdateEvent());
    }
}
