/*
 * Fetches the server's list of pending voice messages. For each one it downloads the audio, stores
 * it in the local database, reports it as marked to the server and posts a NewVoiceEvent.
 * Everything after the list request runs on the RxJava io scheduler, which keeps the blocking
 * download and database save off the caller's thread. Per-item failures are caught inside the
 * loop, so one bad item does not stop the rest.
 */
package com.dormetec.Dormetec.voice.sync;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.bean.voice.VoiceBean;
import com.dormetec.Dormetec.event.voice.NewVoiceEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.voice.VoiceMarkedRequest;
import com.dormetec.Dormetec.http.response.voice.VoiceGetListResponse;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

public class VoiceSyncModel {

    private static String TAG = "VoiceModel";

    // Downloads each pending voice message, marks it on the server and stores it locally
    @SuppressLint("CheckResult")
    public static void syncVoiceList() {
        // The list result is moved to the io scheduler, and flatMap splits it into one emission
        // per voice entry. A null list would make fromIterable fail and reach the error consumer
        // below.
        BaseParams.postRx("Voice/GetList", new BaseRequestJson(), VoiceGetListResponse.class)
                .observeOn(Schedulers.io())
                .flatMap(new Function<VoiceGetListResponse, ObservableSource<VoiceGetListResponse.VoiceListBean>>() {
                    @Override
                    public ObservableSource<VoiceGetListResponse.VoiceListBean> apply(VoiceGetListResponse voiceGetListResponse) throws Exception {
                        return Observable.fromIterable(voiceGetListResponse.getVoiceList());
                    }
                })
                .subscribe(new Consumer<VoiceGetListResponse.VoiceListBean>() {
                    @Override
                    public void accept(VoiceGetListResponse.VoiceListBean voiceListBean) throws Exception {
                        try {
                            // Blocking download, which is why items are handled on the io
                            // scheduler.
                            byte[] data = BaseParams.downloadFileSync(voiceListBean.getVoiceAttachmentId());
                            LogUtils.logDebug(TAG, "getVoiceFile RecordTime " + voiceListBean.getRecordTime());
                            // Record time is multiplied by 1000L, which forces long arithmetic:
                            // 1700000000 becomes 1700000000000, a value an int product would
                            // overflow. New voices are stored as not yet played.
                            saveVoiceToDb(data, voiceListBean.getUserId(), false, voiceListBean.getLength(), voiceListBean.getRecordTime() * 1000L);
                            // Runs only after the download and save returned; if either throws, no
                            // mark request is sent for that attachment.
                            markVoiceMarked(voiceListBean.getVoiceAttachmentId());
                            // Posted once per item, so subscribers may receive several events in
                            // one sync.
                            EventBus.getDefault().post(new NewVoiceEvent());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fire-and-forget POST: the response is ignored and errors are only printed, so a failed mark
     * is not retried here.
     */
    private static void markVoiceMarked(String attachmentId) {
        VoiceMarkedRequest voiceMarkedRequest = new VoiceMarkedRequest();
        voiceMarkedRequest.setAttachmentId(attachmentId);
        BaseParams.postRx("Voice/Marked", voiceMarkedRequest, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    private static void saveVoiceToDb(byte[] data, int sourceUserId, boolean isPlay, int voiceLength, long recordTime) throws DbException {
        VoiceBean bean = new VoiceBean();
        bean.setVoiceData(data);
        // Owner is the current user id from BaseRequestJson, while the source user is the sender
        // taken from the list entry.
        bean.setOwnerUser(BaseRequestJson.staticGetUserId());
        bean.setSourceUser(sourceUserId);
        bean.setIsPlay(isPlay);
        // Length is capped at 60, so 75 is stored as 60 and 42 stays 42.
        int length = 60;
        if (voiceLength <= 60) {
            length = voiceLength;
        }
        bean.setLength(length);
        bean.setRecordTime(recordTime);
        // Saved through the DbManager itself, so a failed save throws and the voice stays unmarked.
        DbUtils.openDb("dibot_db", 20).save(bean);
    }
}
