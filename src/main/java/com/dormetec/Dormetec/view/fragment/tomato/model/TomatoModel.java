/*
 * Sends the tomato-timer and focus-session requests to the server through BaseParams.postRx and,
 * for several of them, passes the results on to the connected device through BluetoothManager3.
 * Most public methods build one request, post it on the io scheduler and deliver the reply on the
 * Android main thread, where callbacks tell a view it has been saved or should refresh. JSON
 * coming from the device enters through updateTomatoFromDevice, sendFocusAction and
 * sendTomatoList, which read server state and answer over Bluetooth. loadFocusList splits the
 * returned sessions into per-day groups with groupByDay and isDifferentDay before the view sees
 * them. The single shared instance has no fields of its own.
 */
package com.dormetec.Dormetec.view.fragment.tomato.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.CloudUploadPictureRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoDeleteFocusRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoDeleteRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoDevUpdateRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoEditFocusRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoFocusActionRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoFocusDoneRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoGetFocusListRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoGetListRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoListCountRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoListenRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoListenVolumeRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoSetRequest;
import com.dormetec.Dormetec.http.request.tomato.TomatoStartRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.http.response.tomato.TomatoFocusItem;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetFocusListResponse;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetListResponse;
import com.dormetec.Dormetec.http.response.tomato.TomatoSetResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.tomato.view.ITomatoAddView;
import com.dormetec.Dormetec.view.fragment.tomato.view.ITomatoFocusEditView;
import com.dormetec.Dormetec.view.fragment.tomato.view.TomatoFocusMainView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class TomatoModel {

    private TomatoModel() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * creates the single instance exactly once.
     */
    private static class SingletonInstance {
        private static final TomatoModel instance = new TomatoModel();

        static TomatoModel getInstance() {
            return instance;
        }
    }

    public static TomatoModel getInstance() {
        return TomatoModel.SingletonInstance.getInstance();
    }

    /**
     * Every field of the item is copied into a Set request, then the finishFlag argument replaces
     * the item's own flag: true is sent as 0 and false as 1.
     */
    public void updateTomato(ITomatoAddView view, TomatoGetListResponse.TomatoItem item, boolean finishFlag) {
        TomatoSetRequest request = new TomatoSetRequest();
        request.setTomatoId(item.getTomatoId());
        request.setTomatoName(item.getTomatoName());
        request.setTomatoExplain(item.getTomatoExplain());
        request.setWorkTime(item.getWorkTime());
        request.setShortRestTime(item.getShortRestTime());
        request.setLongRestTime(item.getLongRestTime());
        request.setTimeCyclerType(item.getTimeCyclerType());
        request.setImageFileId(item.getImageFileId());
        request.setSoundOnOff(item.getSoundOnOff());
        request.setSoundType(item.getSoundType());
        request.setSoundSystem(item.getSoundSystem());
        request.setSoundVoiceFileId(item.getSoundVoiceFileId());
        request.setFinishFlag(item.getFinishFlag());
        request.setImageFileId(item.getImageFileId());
        request.setTargetDate(item.getTargetDate());
        request.setEstimateTime(item.getEstimateTime());
        // This later setter wins over the earlier copy of item.getFinishFlag(), so the item's own
        // flag is never what gets sent.
        request.setFinishFlag(finishFlag ? 0 : 1);
        request.setSoundVolume(item.getSoundVolume());
        // The Consumers are raw types, so each accept casts its Object argument, and a reply of
        // another type would throw ClassCastException at the cast.
        BaseParams.postRx("Tomato/Set", request, TomatoSetResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(TomatoSetResponse response) {
                // In Bluetooth mode the same request object goes on to the device, now carrying
                // the id from the server's reply, the "Tomato/Set" command and an empty
                // explanation.
                if (DeviceFunction.getInstance().bluetoothMode) {
                    request.setTomatoId(response.getTomatoId());
                    request.setCommand("Tomato/Set");
                    request.setTomatoExplain("");
                    BluetoothManager3.getInstance().sendRequest(request);
                }
                // onSaved is called after the Bluetooth send on success and also on error, so the
                // screen is told to finish whichever way the post ends.
                view.onSaved();
            }

            @Override
            public void accept(Object o) {
                onResult((TomatoSetResponse) o);
            }
        }, new Consumer() {
            public void onError(Throwable error) {
                view.onSaved();
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Posts the edited start, end and note of one session, and the view is refreshed on success
     * and on failure alike, so it reloads what the server now holds.
     */
    public void editFocus(ITomatoFocusEditView view, int tomatoId, TomatoGetFocusListResponse.FocusItem focusItem) {
        TomatoEditFocusRequest request = new TomatoEditFocusRequest();
        request.setTomatoId(tomatoId);
        request.setFocusId(focusItem.getFocusId());
        request.setStartTime(focusItem.getStartTime());
        request.setEndTime(focusItem.getEndTime());
        request.setNote(focusItem.getNote());
        BaseParams.postRx("Tomato/EditFocus", request, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(BaseResponseJson response) {
                view.refresh();
            }

            @Override
            public void accept(Object o) {
                onResult((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable error) {
                view.refresh();
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    public void loadFocusList(TomatoFocusMainView tomatoFocusMainView, int tomatoId, int startNum, int endNum, boolean isRefresh) {
        TomatoGetFocusListRequest request = new TomatoGetFocusListRequest();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setTomatoId(tomatoId);
        // The delay postpones delivery of the reply by 100 ms; in RxJava 2 delay uses the
        // computation scheduler by default, and observeOn then moves the result to the main
        // thread.
        BaseParams.postRx("Tomato/GetFocusList", request, TomatoGetFocusListResponse.class).delay(100L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(TomatoGetFocusListResponse response) {
                // The per-day groups are stored in the response's data list before the view sees
                // it, and isRefresh decides between showing a fresh list and appending another
                // page.
                response.setDataList(groupByDay(response.getFocusList()));
                if (isRefresh) {
                    tomatoFocusMainView.showFocusList(response);
                } else {
                    tomatoFocusMainView.showMoreFocusList(response);
                }
            }

            @Override
            public void accept(Object o) {
                onResult((TomatoGetFocusListResponse) o);
            }
        }, new Consumer() {
            // Failures are not passed on, so the view keeps whatever it showed before.
            public void onError(Throwable error) {
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Walks the sessions in order and opens a new group whenever a start time falls on a different
     * calendar day from the first session of the current group. Only neighboring sessions are
     * merged, so for starts on Monday 09:00, Monday 14:00 and Tuesday 08:00 the result is [[09:00,
     * 14:00], [08:00]]. Empty input yields an empty list.
     */
    private List<TomatoFocusItem> groupByDay(List<TomatoGetFocusListResponse.FocusItem> data) {
        List<TomatoFocusItem> result = new ArrayList<>();
        // The key begins at 0, the epoch, so the first session of any later date opens the first
        // group.
        long groupKey = 0;
        TomatoFocusItem currentTimeGroup = null;
        for (int i = 0; i < data.size(); i++) {
            TomatoGetFocusListResponse.FocusItem currentFocusItem = data.get(i);
            if (isDifferentDay(groupKey, currentFocusItem.getStartTime())) {
                // A group is added to the result only when the next one opens, so the last group
                // needs the separate step after the loop.
                if (null != currentTimeGroup) {
                    result.add(currentTimeGroup);
                }
                currentTimeGroup = new TomatoFocusItem();
                currentTimeGroup.setFocusList(new ArrayList<>());
                // The key is the start time of the group's first session, and later sessions are
                // compared against that one.
                groupKey = currentFocusItem.getStartTime();
            }
            currentTimeGroup.getFocusList().add(currentFocusItem);
        }
        // Appends the group that is still open; for empty input currentTimeGroup stays null and
        // nothing is added.
        if (result.indexOf(currentTimeGroup) < 0 && null != currentTimeGroup) {
            result.add(currentTimeGroup);
        }
        return result;
    }

    /**
     * Both times are Unix seconds turned into milliseconds and compared by year, month and day of
     * month in the default time zone, so 23:59 and 00:01 of the next day count as different while
     * 09:00 and 21:00 of one date do not.
     */
    private boolean isDifferentDay(long oldTime, long newTime) {
        boolean res = false;
        Calendar oldCalendar = Calendar.getInstance();
        Calendar newCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(oldTime * 1000);
        int oldYear = oldCalendar.get(Calendar.YEAR);
        int oldMonth = oldCalendar.get(Calendar.MONTH);
        int oldDay = oldCalendar.get(Calendar.DATE);
        newCalendar.setTimeInMillis(newTime * 1000);
        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DATE);
        if (year != oldYear || month != oldMonth || day != oldDay) {
            res = true;
        }
        return res;
    }

    /**
     * Applies settings changed on the device to the server's copy: it parses the device JSON,
     * fetches the tomatoes with finish flag 0, finds the one with the same id and posts a merged
     * Set request. Work time, short and long rest, cycle type, sound type and sound system come
     * from the device, and every other field keeps the server's value. If no id matches, nothing
     * is posted.
     */
    public void updateTomatoFromDevice(String obj) {
        final TomatoDevUpdateRequest devUpdate = BaseJson.parseObject(obj, TomatoDevUpdateRequest.class);
        TomatoGetListRequest getListRequest = new TomatoGetListRequest();
        getListRequest.setFinishFlag(0);
        BaseParams.postRx("Tomato/GetList", getListRequest, TomatoGetListResponse.class).map(new Function() {
            public Boolean applyDeviceUpdate(TomatoGetListResponse res) {
                for (TomatoGetListResponse.TomatoItem tomatoItem : res.getTomatoList()) {
                    if (tomatoItem.getTomatoId() == devUpdate.getTomatoId()) {
                        TomatoSetRequest request = new TomatoSetRequest();
                        request.setTomatoId(tomatoItem.getTomatoId());
                        request.setTomatoName(tomatoItem.getTomatoName());
                        request.setTomatoExplain(tomatoItem.getTomatoExplain());
                        request.setWorkTime(devUpdate.getWorkTime());
                        request.setShortRestTime(devUpdate.getShortRestTime());
                        request.setLongRestTime(devUpdate.getLongRestTime());
                        request.setTimeCyclerType(devUpdate.getTimeCyclerType());
                        request.setImageFileId(tomatoItem.getImageFileId());
                        request.setSoundOnOff(tomatoItem.getSoundOnOff());
                        request.setSoundType(devUpdate.getSoundType());
                        request.setSoundSystem(devUpdate.getSoundSystem());
                        request.setSoundVoiceFileId(tomatoItem.getSoundVoiceFileId());
                        request.setFinishFlag(tomatoItem.getFinishFlag());
                        request.setImageFileId(tomatoItem.getImageFileId());
                        request.setTargetDate(tomatoItem.getTargetDate());
                        request.setEstimateTime(tomatoItem.getEstimateTime());
                        request.setFinishFlag(tomatoItem.getFinishFlag());
                        request.setSoundVolume(tomatoItem.getSoundVolume());
                        request.setForcePostServer(true);

                        // This inner post is subscribed without handlers, so its reply is thrown
                        // away, and break stops at the first matching id.
                        BaseParams.postRx("Tomato/Set", request, TomatoGetListResponse.class).subscribe();
                        break;
                    }
                }
                // The mapped value is always true and the outer subscribe ignores it; the map's
                // only effect is the merge and post above.
                return true;
            }

            @Override
            public Object apply(Object o) {
                return applyDeviceUpdate((TomatoGetListResponse) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Passes a focus action reported by the device to the server after parsing it with fastjson.
     * Only a return code of 0 sends FocusDone back to the device with the same tomato id and start
     * time, so on any other code the device hears nothing.
     */
    public void sendFocusAction(String obj) {
        final TomatoFocusActionRequest focusAction = JSON.parseObject(obj, TomatoFocusActionRequest.class);
        BaseParams.postRx("Tomato/FocusAction", focusAction, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(BaseResponseJson res) {
                if (res.getReturnCode() == 0) {
                    TomatoFocusDoneRequest request = new TomatoFocusDoneRequest();
                    request.setCommand("Tomato/FocusDone");
                    request.setStartTime(focusAction.getStartTime());
                    request.setTomatoId(focusAction.getTomatoId());
                    BluetoothManager3.getInstance().sendRequest(request);
                }
            }

            @Override
            public void accept(Object o) {
                onResult((BaseResponseJson) o);
            }
        });
    }

    /**
     * Sends the device every tomato with finish flag 0: the count goes first, then one
     * "Tomato/SendOneByOne" request per item in the order the server returned them.
     */
    public void sendTomatoList(String obj) {

        TomatoGetListRequest request = new TomatoGetListRequest();
        request.setFinishFlag(0);
        BaseParams.postRx("Tomato/GetList", request, TomatoGetListResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(TomatoGetListResponse baseResponseJson) {
                if (baseResponseJson.getReturnCode() == 0) {
                    // 告诉设备多少条目
                    TomatoListCountRequest countRequest = new TomatoListCountRequest();
                    // An empty list still sends a count of 0 and then no items.
                    countRequest.setListCount(baseResponseJson.getTomatoList().size());
                    countRequest.setCommand("Tomato/ListCount");
                    BluetoothManager3.getInstance().sendRequest(countRequest);

                    for (TomatoGetListResponse.TomatoItem item : baseResponseJson.getTomatoList()) {
                        TomatoSetRequest setRequest = new TomatoSetRequest();
                        setRequest.setTomatoId(item.getTomatoId());
                        setRequest.setTomatoName(item.getTomatoName());
                        // The explanation is blanked for every item, as in the other Bluetooth
                        // sends, and the finish flag set from the item is then replaced by 0.
                        setRequest.setTomatoExplain("");
                        setRequest.setWorkTime(item.getWorkTime());
                        setRequest.setShortRestTime(item.getShortRestTime());
                        setRequest.setLongRestTime(item.getLongRestTime());
                        setRequest.setTimeCyclerType(item.getTimeCyclerType());
                        setRequest.setImageFileId(item.getImageFileId());
                        setRequest.setSoundOnOff(item.getSoundOnOff());
                        setRequest.setSoundType(item.getSoundType());
                        setRequest.setSoundSystem(item.getSoundSystem());
                        setRequest.setSoundVoiceFileId(item.getSoundVoiceFileId());
                        setRequest.setFinishFlag(item.getFinishFlag());
                        setRequest.setImageFileId(item.getImageFileId());
                        setRequest.setTargetDate(item.getTargetDate());
                        setRequest.setEstimateTime(item.getEstimateTime());
                        setRequest.setFinishFlag(0);
                        setRequest.setSoundVolume(item.getSoundVolume());
                        setRequest.setCommand("Tomato/SendOneByOne");


                        BluetoothManager3.getInstance().sendRequest(setRequest);
                    }
                }
            }

            @Override
            public void accept(Object o) {
                onResult((TomatoGetListResponse) o);
            }
        });
    }

    /**
     * Deletes one focus session, and the view is refreshed after success or failure so it shows
     * the server's current list.
     */
    public void deleteFocus(ITomatoFocusEditView view, int tomatoId, int focusId) {
        TomatoDeleteFocusRequest request = new TomatoDeleteFocusRequest();
        request.setTomatoId(tomatoId);
        request.setFocusId(focusId);
        BaseParams.postRx("Tomato/DeleteFocus", request, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(BaseResponseJson response) {
                view.refresh();
            }

            @Override
            public void accept(Object o) {
                onResult((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable error) {
                view.refresh();
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Both handlers are empty, so the caller gets no sign of whether the delete succeeded.
     */
    public void deleteTomato(int tomatoId) {
        TomatoDeleteRequest request = new TomatoDeleteRequest();
        request.setTomatoId(tomatoId);
        BaseParams.postRx("Tomato/Delete", request, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(BaseResponseJson baseResponseJson) {

            }

            @Override
            public void accept(Object o) {
                onResult((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable error) {

            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * The slider value is posted as it is, with no range check here, and the reply and any error
     * are ignored.
     */
    public void setListenVolume(int progress) {
        TomatoListenVolumeRequest request = new TomatoListenVolumeRequest();
        request.setVolume(progress);
        BaseParams.postRx("Tomato/ListenVolume", request, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(BaseResponseJson baseResponseJson) {

            }

            @Override
            public void accept(Object o) {
                onResult((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable error) {

            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Saves a tomato whose file id may come from a fresh upload. Observable.just(TRUE) only serves
     * to run the map on the io scheduler, where the bytes are uploaded synchronously. The
     * resulting id is stored as the sound voice file id, and the Set request is then posted as in
     * updateTomato, except that the item's own finish flag is kept.
     */
    public void saveTomatoWithPicture(ITomatoAddView view, TomatoGetListResponse.TomatoItem item, byte[] picture) {

        TomatoSetRequest request = new TomatoSetRequest();
        request.setTomatoId(item.getTomatoId());
        request.setTomatoName(item.getTomatoName());
        request.setTomatoExplain(item.getTomatoExplain());
        request.setWorkTime(item.getWorkTime());
        request.setShortRestTime(item.getShortRestTime());
        request.setLongRestTime(item.getLongRestTime());
        request.setTimeCyclerType(item.getTimeCyclerType());
        request.setImageFileId(item.getImageFileId());
        request.setSoundOnOff(item.getSoundOnOff());
        request.setSoundType(item.getSoundType());
        request.setSoundSystem(item.getSoundSystem());
        request.setSoundVoiceFileId(item.getSoundVoiceFileId());
        request.setFinishFlag(item.getFinishFlag());
        request.setImageFileId(item.getImageFileId());
        request.setTargetDate(item.getTargetDate());
        request.setEstimateTime(item.getEstimateTime());
        request.setSoundVolume(item.getSoundVolume());

        Observable.just(Boolean.TRUE).map(new Function() {
            public String resolveFileId(Boolean aBoolean) {
                String pictureUrl = "";
                // Non-empty bytes are uploaded and their returned FileId is cached locally with
                // the same bytes; a null or zero-length array falls back to the item's existing
                // sound voice file id, and TextUtils.isEmpty turns both null and "" into "".
                if (null != picture && picture.length > 0) {
                    List<byte[]> bytes = new ArrayList<>();
                    bytes.add(picture);
                    List<String> parmName = new ArrayList<>();
                    parmName.add("upFile");
                    // This upload request is a separate local that hides the outer Set request
                    // inside this method; the Set request is only changed later, in onResult.
                    CloudUploadPictureRequest request = new CloudUploadPictureRequest();
                    String url = "Cloud/UploadPicture";
                    final FileResponse res = BaseParams.uploadFileRxSync(url, bytes, parmName, request, FileResponse.class);
                    BaseParams.saveFileCache(res.FileId, picture);
                    pictureUrl = res.FileId;
                } else {
                    if (TextUtils.isEmpty(item.getSoundVoiceFileId())) {
                        pictureUrl = "";
                    } else {
                        pictureUrl = item.getSoundVoiceFileId();
                    }
                }
                return pictureUrl;
            }

            @Override
            public Object apply(Object o) {
                return resolveFileId((Boolean) o);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            public void onResult(String pictureUrl) {
                request.setSoundVoiceFileId(pictureUrl);

                BaseParams.postRx("Tomato/Set", request, TomatoSetResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    public void onResult(TomatoSetResponse response) {
                        // Here onSaved runs before the Bluetooth send, the reverse of
                        // updateTomato, and no command is set on the request before it goes to the
                        // device.
                        view.onSaved();

                        if (DeviceFunction.getInstance().bluetoothMode) {
                            request.setTomatoId(response.getTomatoId());
                            request.setTomatoExplain("");
                            BluetoothManager3.getInstance().sendRequest(request);
                        }

                    }

                    @Override
                    public void accept(Object o) {
                        onResult((TomatoSetResponse) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable error) {
                        view.onSaved();
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
            }

            @Override
            public void accept(Object o) {
                onResult((String) o);
            }
        });
    }

    /**
     * Posts the listen request with the given sound type, volume and start flag, and both the
     * reply and any error are ignored.
     */
    public void startListen(int soundType, int soundVolume, int startFlag) {
        TomatoListenRequest request = new TomatoListenRequest();
        request.setVolume(soundVolume);
        request.setStartFlag(startFlag);
        request.setSoundType(soundType);
        BaseParams.postRx("Tomato/Listen", request, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(BaseResponseJson baseResponseJson) {

            }

            @Override
            public void accept(Object o) {
                onResult((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable error) {

            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });

    }

    /**
     * Posts a start request for one tomato id; the empty handlers mean the caller learns nothing
     * of the outcome.
     */
    public void startTomato(int tomatoId) {
        TomatoStartRequest request = new TomatoStartRequest();
        request.setTomatoId(tomatoId);
        BaseParams.postRx("Tomato/Start", request, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(BaseResponseJson baseResponseJson) {

            }

            @Override
            public void accept(Object o) {
                onResult((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable error) {

            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }
}
