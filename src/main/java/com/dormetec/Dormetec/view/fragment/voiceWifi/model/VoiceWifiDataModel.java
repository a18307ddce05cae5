/*
 * Keeps the local store of the current user's messages and pulls new voice messages from the
 * server into it. Local queries and deletes go through DbUtils, filtered on ownerUser equal to the
 * current user id. fetchVoiceList posts "Voice/GetList", moves to the io scheduler and splits the
 * response into one item per voice. For each item it downloads the attachment synchronously, saves
 * it as an unplayed message, marks the attachment on the server and posts a refresh event. A
 * failure in one item is caught inside the consumer, so later items are still processed.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi.model;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.bean.voice.VoiceBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.voice.VoiceMarkedRequest;
import com.dormetec.Dormetec.http.response.voice.VoiceGetListResponse;

import com.dormetec.Dormetec.event.VoiceMessageUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class VoiceWifiDataModel {

    private static String TAG = "VoiceModel";

    /**
     * Removes every stored message owned by the current user, whether sent or received.
     */
    public static void deleteOwnVoices() {
        DbUtils.deleteWhere("dibot_db", 45, VoiceBean.class, "ownerUser", BaseRequestJson.staticGetUserId());
    }

    public static void deleteVoice(VoiceBean voice) {
        DbUtils.deleteRecord("dibot_db", 45, voice);
    }

    /**
     * Copies the query result into a new list. A null result gives an empty list, so callers never
     * receive null.
     */
    public static List loadVoices() {
        List list = DbUtils.findWhere("dibot_db", 45, VoiceBean.class, "ownerUser", BaseRequestJson.staticGetUserId());
        List result = new ArrayList();
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                result.add((VoiceBean) list.get(j));
            }
        }
        return result;
    }

    public static void fetchVoiceList() {
        BaseParams.postRx("Voice/GetList", new BaseRequestJson(), VoiceGetListResponse.class)
                .observeOn(Schedulers.io())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        VoiceGetListResponse voiceGetListResponse = (VoiceGetListResponse) o;
                        return Observable.fromIterable(voiceGetListResponse.getVoiceList());
                    }
                }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                VoiceGetListResponse.VoiceListBean voiceListBean = (VoiceGetListResponse.VoiceListBean) o;
                try {
                    byte[] fileByte = BaseParams.downloadFileSync(voiceListBean.getVoiceAttachmentId());
                    LogUtils.logDebug(TAG, "getVoiceFile RecordTime " + voiceListBean.getRecordTime());
                    // The server's recordTime is multiplied by 1000 to get milliseconds, matching
                    // the System.currentTimeMillis values used for local messages: 90 becomes
                    // 90000. The 1000L literal makes the product a long, so it cannot wrap at the
                    // int limit.
                    saveVoice(fileByte, voiceListBean.getUserId(), false, voiceListBean.getLength(), voiceListBean.getRecordTime() * 1000L);
                    // Marked only after the download and save return; if either throws, the
                    // attachment stays unmarked.
                    markAttachment(voiceListBean.getVoiceAttachmentId());
                    EventBus.getDefault().post(new VoiceMessageUpdateEvent());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            // Handles a failure of the list request or of the flattening step; errors inside the
            // per-item consumer are caught there and never reach this handler.
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The reply is ignored, and errors are only printed.
     */
    private static void markAttachment(String attachmentId) {
        VoiceMarkedRequest voiceMarkedRequest = new VoiceMarkedRequest();
        voiceMarkedRequest.setAttachmentId(attachmentId);
        BaseParams.postRx("Voice/Marked", voiceMarkedRequest, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Stores a received message owned by the current user, with sourceUser set to the sender id
     * given by the server. Lengths above 60 are cut to 60, so 75 is stored as 60.
     */
    private static void saveVoice(final byte[] encodeData, int userId, boolean isPlay, int length, long recordTime) throws DbException {
        VoiceBean voice = new VoiceBean();
        voice.setVoiceData(encodeData);
        voice.setOwnerUser(BaseRequestJson.staticGetUserId());
        voice.setSourceUser(userId);
        voice.setIsPlay(isPlay);
        if (length > 60) {
            length = 60;
        }
        voice.setLength(length);
        voice.setRecordTime(recordTime);
        // Saved through the DbManager itself, so a failed save throws and the voice stays unmarked.
        DbUtils.openDb("dibot_db", 45).save(voice);
    }
}
