/*
 * Singleton model that sends the clock-related server commands through BaseParams.postRx, running
 * each request on the io scheduler and delivering the result on the Android main thread. It covers
 * the user's own clock list (add, remove, move, batch remove, like), store listings, banners and
 * topics, and a thumbnail cache held on disk and in PixelMemoryCache. Results reach callers
 * through view interfaces, caller-supplied Consumers, EventBus events, or a Bluetooth request. In
 * Bluetooth arch mode, a successful move or remove reloads entries 1 to 100 through
 * loadMyClockList, which forwards the resulting clock ids to the device.
 */
package com.dormetec.Dormetec.view.fragment.myClock.model;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.MyClockBatchRemoveRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockConfigRequest;
import com.dormetec.Dormetec.http.request.myCLock.DeviceGetMyClockRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockAddRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockGetListRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockInsertPositionRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockLikeClockRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockRemoveRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreClockGetListRequest;
import com.dormetec.Dormetec.http.request.myCLock.MyClockStoreTop20Request;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockConfigResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockGetListResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetListResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreForumBannerListResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreGetBannerResponse;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreTopicListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockStoreDiscoverView;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockStoreView;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockStoreWorkshopView;

import com.dormetec.Dormetec.event.ClockEvent;

import com.dormetec.Dormetec.event.ClockAddedEvent;
import com.dormetec.Dormetec.event.ClockRemovedEvent;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.AccountManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import io.reactivex.functions.Consumer;

public class MyClockModel {
    /**
     * Keys disk-cache entries by device and clock; when the current device id is empty it falls
     * back to the stored default. Example: device "abc" and clock 7 give "BluePhoto-abc-7".
     */
    private String buildCacheKey(int clockId) {
        String deviceId = DeviceManager.getInstance().getDeviceId();
        String prefix = "BluePhoto-" + (TextUtils.isEmpty(deviceId) ? PreferenceUtil.getDefaultDeviceId() : deviceId);
        return prefix + "-" + clockId;
    }

    public static MyClockModel getInstance() {
        return SingletonInstance.getInstance();
    }

    /**
     * Any delivered response counts as success here: the return code is not read before
     * ClockAddedEvent is posted and the clock becomes the selected one in WifiChannelModel. A
     * failed request changes nothing.
     */
    public void addClock(int clockId) {
        MyClockAddRequest request = new MyClockAddRequest();
        request.setClockId(clockId);
        BaseParams.postRx("Channel/MyClockAdd", request, BaseResponseJson.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseJson>() {
                public void accept(BaseResponseJson baseResponseJson) {
                    EventBusUtils.post(new ClockAddedEvent(clockId));
                    WifiChannelModel.getInstance().setClockSelectId(clockId);
                }
            }, new Consumer<Throwable>() {
                public void accept(Throwable th) {
                }
            });
    }

    /**
     * Clears the memory-cache entries for this clock's thumbnail under the relative path, the same
     * path with a leading slash, and the bare clock id, so an entry stored under any of these keys
     * is dropped.
     */
    public void deleteThumbnail(int clockId) {
        String path = "userdata/dormetec_thumb/album/" + clockId + ".webp";
        PixelMemoryCache.getInstance().remove(path);
        PixelMemoryCache.getInstance().remove("/" + path);
        PixelMemoryCache.getInstance().remove(clockId);
    }

    /**
     * Builds the HTTP address of the clock's webp thumbnail from the server IP stored by
     * AccountManager, using the same relative path that deleteThumbnail clears.
     */
    public String getThumbnailUrl(int clockId) {
        String g = AccountManager.getInstance().getServerIp();
        return "http://" + g + ":9000/userdata/dormetec_thumb/album/" + clockId + ".webp";
    }

    /**
     * Returns null when the disk cache has nothing under this clock's key, holds something other
     * than a byte array, or holds an empty array.
     */
    public byte[] loadCachedImage(int clockId) {
        Object i = DiskCache.getInstance().getObject(GlobalApplication.getInstance(), "disk_cache", buildCacheKey(clockId));
        if (!(i instanceof byte[]) || ((byte[]) i).length <= 0) {
            return null;
        }
        try {
            return (byte[]) i;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports the like count and whether the current user likes the clock; a failed request
     * reports (0, 0), so the view always gets a callback.
     */
    public void loadLikeState(final IMyClockLikeView iMyClockLikeView, int clockId) {
        WifiChannelGetClockConfigRequest wifiChannelGetClockConfigRequest = new WifiChannelGetClockConfigRequest();
        wifiChannelGetClockConfigRequest.setClockId(clockId);
        wifiChannelGetClockConfigRequest.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        wifiChannelGetClockConfigRequest.setCommand("Channel/GetClockConfig");
        BaseParams.postRx("Channel/GetClockConfig", wifiChannelGetClockConfigRequest, WifiChannelGetClockConfigResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiChannelGetClockConfigResponse>() {
                    public void accept(WifiChannelGetClockConfigResponse wifiChannelGetClockConfigResponse) {
                        iMyClockLikeView.onLikeChanged(wifiChannelGetClockConfigResponse.getLikeCnt(), wifiChannelGetClockConfigResponse.getIsMyLike());
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable th) {
                        iMyClockLikeView.onLikeChanged(0, 0);
                    }
                });
    }

    /**
     * autoLoad is passed back unchanged on both paths. A failure gives a null response.
     */
    public Disposable loadStoreBanner(IMyClockStoreView iMyClockStoreView, boolean autoLoad) {
        return BaseParams.postRx("Channel/StoreGetBanner", new BaseLoadMoreRequest(), MyClockStoreGetBannerResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> iMyClockStoreView.showBanner(response, autoLoad), throwable -> iMyClockStoreView.showBanner(null, autoLoad));
    }

    /**
     * A failure hands the view null, so showClassify must handle a missing response.
     */
    public Disposable loadStoreClassify(IMyClockStoreView iMyClockStoreView) {
        return BaseParams.postRx("Channel/StoreClockGetClassify", new BaseLoadMoreRequest(), MyClockStoreClockGetClassifyResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> iMyClockStoreView.showClassify(response), throwable -> iMyClockStoreView.showClassify(null));
    }

    /**
     * The top-20 and new-20 commands send only the flag and ignore startNum and endNum; any other
     * command sends the flag with the requested range.
     */
    public Disposable loadStoreClockList(String command, int flag, int startNum, int endNum, Consumer<MyClockStoreClockGetListResponse> resultConsumer, Consumer<Throwable> errorConsumer) {
        if ("Channel/StoreTop20".equals(command) || "Channel/StoreNew20".equals(command)) {
            MyClockStoreTop20Request request = new MyClockStoreTop20Request();
            request.setFlag(flag);
            return BaseParams.postRx(command, request, MyClockStoreClockGetListResponse.class).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(resultConsumer, errorConsumer);
        }
        MyClockStoreClockGetListRequest request = new MyClockStoreClockGetListRequest();
        request.setFlag(flag);
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        return BaseParams.postRx(command, request, MyClockStoreClockGetListResponse.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(resultConsumer, errorConsumer);
    }

    /**
     * Wraps loadForumBannerList so that a failure reaches the workshop view as a null response.
     */
    public Disposable loadWorkshopBanners(IMyClockStoreWorkshopView iMyClockStoreWorkshopView) {
        return loadForumBannerList(response -> iMyClockStoreWorkshopView.showForumBannerList(response), throwable -> iMyClockStoreWorkshopView.showForumBannerList(null));
    }

    public Disposable loadForumBannerList(Consumer<MyClockStoreForumBannerListResponse> resultConsumer, Consumer<Throwable> errorConsumer) {
        return BaseParams.postRx("Channel/StoreGetForumBannerList", new BaseLoadMoreRequest(), MyClockStoreForumBannerListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultConsumer, errorConsumer);
    }

    /**
     * Feeds appendTopicList, while loadTopicList below feeds showTopicList; both pass null on
     * failure.
     */
    public Disposable loadTopicBannerList(IMyClockStoreDiscoverView iMyClockStoreDiscoverView) {
        return BaseParams.postRx("Channel/StoreGetTopicBannerList", new BaseLoadMoreRequest(), MyClockStoreTopicListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> iMyClockStoreDiscoverView.appendTopicList(response), throwable -> iMyClockStoreDiscoverView.appendTopicList(null));
    }

    public Disposable loadTopicList(IMyClockStoreDiscoverView iMyClockStoreDiscoverView) {
        return BaseParams.postRx("Channel/StoreGetTopicList", new BaseLoadMoreRequest(), MyClockStoreTopicListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> iMyClockStoreDiscoverView.showTopicList(response), throwable -> iMyClockStoreDiscoverView.showTopicList(null));
    }

    /**
     * Moves clock clockId to the position of newPositionClockId. Errors are dropped.
     */
    public void moveClock(int clockId, int newPositionClockId) {
        MyClockInsertPositionRequest myClockInsertPositionRequest = new MyClockInsertPositionRequest();
        myClockInsertPositionRequest.setClockId(clockId);
        myClockInsertPositionRequest.setNewPositionClockId(newPositionClockId);
        BaseParams.postRx("Channel/MyClockInsertPosition", myClockInsertPositionRequest, BaseResponseJson.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    public void accept(BaseResponseJson baseResponseJson) {
                        // Only in Bluetooth arch mode does a successful move refresh the list and
                        // push the clock ids to the device.
                        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
                            BaseLoadMoreRequest baseLoadMoreRequest = new BaseLoadMoreRequest();
                            baseLoadMoreRequest.setStartNum(1);
                            baseLoadMoreRequest.setEndNum(100);
                            getInstance().loadMyClockList(baseLoadMoreRequest);
                        }
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable th) {
                    }
                });
    }

    /**
     * The consumer receives true only when a response arrives with return code 0; any other code
     * or a failed request gives false. notifyRemoved controls only whether ClockRemovedEvent is
     * posted.
     */
    public void removeClockFromServer(int clockId, boolean notifyRemoved, Consumer<Boolean> resultConsumer) {
        MyClockRemoveRequest request = new MyClockRemoveRequest();
        request.setClockId(clockId);
        BaseParams.postRx("Channel/MyClockRemove", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    public void accept(BaseResponseJson baseResponseJson) throws Exception, UnsupportedEncodingException,
                            IllegalAccessException, InterruptedException, NoSuchFieldException, NoSuchMethodException,
                            InvocationTargetException, ExecutionException {
                        boolean removed = baseResponseJson != null && baseResponseJson.getReturnCode() == 0;
                        if (removed) {
                            if (notifyRemoved) {
                                EventBusUtils.post(new ClockRemovedEvent(clockId));
                            }
                            // The Bluetooth reload runs only after a confirmed removal, and before
                            // the caller's consumer is told the result.
                            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
                                BaseLoadMoreRequest loadMoreRequest = new BaseLoadMoreRequest();
                                loadMoreRequest.setStartNum(1);
                                loadMoreRequest.setEndNum(100);
                                getInstance().loadMyClockList(loadMoreRequest);
                            }
                        }
                        resultConsumer.accept(removed);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable th) throws Exception, UnsupportedEncodingException, IllegalAccessException,
                            InterruptedException, NoSuchFieldException, NoSuchMethodException,
                            InvocationTargetException, ExecutionException {
                        resultConsumer.accept(Boolean.FALSE);
                    }
                });
    }

    /**
     * Scales the bitmap to DeviceFunction's square thumbnail size before writing it to disk in the
     * background; the entry uses buildCacheKey(clockId) and the "disk_cache" name, as
     * loadCachedImage does.
     */
    public void cacheThumbnail(int clockId, Bitmap bitmap) {
        Bitmap scaledBitmap = BitmapUtil.scale(bitmap, DeviceFunction.getInstance().thumbnailSize, DeviceFunction.getInstance().thumbnailSize);
        DiskCache.getInstance().putObjectAsync(GlobalApplication.getInstance(), buildCacheKey(clockId), "disk_cache", BitmapUtil.toBytes(scaledBitmap));
    }

    /**
     * Fetches the user's clock list for the given range and, on success, sends the clock ids in
     * list order to the device over Bluetooth; a failed fetch sends nothing.
     */
    public void loadMyClockList(BaseLoadMoreRequest baseLoadMoreRequest) {
        MyClockGetListRequest myClockGetListRequest = new MyClockGetListRequest();
        myClockGetListRequest.setStartNum(baseLoadMoreRequest.getStartNum());
        myClockGetListRequest.setEndNum(baseLoadMoreRequest.getEndNum());
        BaseParams.postRx("Channel/MyClockGetList", myClockGetListRequest, MyClockGetListResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyClockGetListResponse>() {
                    public void accept(MyClockGetListResponse myClockGetListResponse) {
                        DeviceGetMyClockRequest deviceGetMyClockRequest = new DeviceGetMyClockRequest();
                        deviceGetMyClockRequest.setCommand("Channel/DeviceGetMyClock");
                        List<Integer> arrayList = new ArrayList<>();
                        for (ClockListItem clockListItem : myClockGetListResponse.getClockList()) {
                            arrayList.add(clockListItem.getClockId());
                        }
                        deviceGetMyClockRequest.setClockList(arrayList);
                        BluetoothManager3.getInstance().sendRequest(deviceGetMyClockRequest);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable th) {
                    }
                });
    }

    /**
     * Fire-and-forget: neither the response nor a failure is reported to anyone.
     */
    public void likeClock(int clockId, int likeFlag) {
        MyClockLikeClockRequest request = new MyClockLikeClockRequest();
        request.setLikeFlag(likeFlag);
        request.setClockId(clockId);
        BaseParams.postRx("Channel/LikeClock", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    public void accept(BaseResponseJson baseResponseJson) {
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable th) {
                    }
                });
    }

    /**
     * A delivered response posts a plain ClockEvent without looking at its contents; a failure
     * posts nothing.
     */
    public void batchRemoveClocks(MyClockBatchRemoveRequest myClockBatchRemoveRequest) {
        BaseParams.postRx("Channel/MyClockBatchRemove", myClockBatchRemoveRequest, MyClockGetListResponse.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyClockGetListResponse>() {
                    public void accept(MyClockGetListResponse myClockGetListResponse) {
                        EventBusUtils.post(new ClockEvent());
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable th) {
                    }
                });
    }

    private MyClockModel() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static class SingletonInstance {
        private static final MyClockModel INSTANCE = new MyClockModel();

        static MyClockModel getInstance() {
            return INSTANCE;
        }
    }
}
