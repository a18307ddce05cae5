/*
 * A single shared model for the cloud gallery screens builds request objects, posts them through
 * BaseParams, and either hands the RxJava Observable back to the caller or subscribes itself and
 * logs or drops the result. It holds three pieces of shared state. The first is a blacklist map,
 * filled by paging User/GetBlackList and updated by setUserBlocked; requestCloudList uses it to
 * strip blocked users' items. The second is a per-user cache of GetSomeoneInfoV2 responses. The
 * third is a pending/sent pair of maps that batches gallery view reports. addToWeakWatchQueue must
 * run before flushPendingWeakWatch can send anything, because the maps are created lazily there.
 * fetchCloudList wraps the synchronous requestCloudList in a retry loop on an io thread.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.view.base.BaseFragment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.AddRemoveRecommendRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ChangeClassifyRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CloudToDeviceRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CloudWeakWatchGalleryRequest;
import com.dormetec.Dormetec.http.request.cloudV2.DeleteGalleryV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.GalleryLikeV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.GetGalleryInfoRequest;
import com.dormetec.Dormetec.http.request.cloudV2.GetSomeoneInfoRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.UserBlackListRequest;
import com.dormetec.Dormetec.http.request.fillGame.FillGameSetScoreRequest;
import com.dormetec.Dormetec.http.request.user.DialogGetMatchInfoRequest;
import com.dormetec.Dormetec.http.request.user.UserGetBlackListRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.GetGalleryInfoResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.user.DialogGetMatchInfoResponse;
import com.dormetec.Dormetec.http.response.user.UserGetBlackListResponse;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.userDetails.CloudUserDetailsFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.message.model.MessageModel;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.util.LogUtil;

import com.dormetec.Dormetec.event.UserBlockEvent;
import com.dormetec.Dormetec.event.MeRefreshEvent;

public class CloudModelV2 {
    /**
     * Gallery ids waiting to be reported, each stored as both key and value. It stays null until
     * the first addToWeakWatchQueue call made while report view is enabled.
     */
    private HashMap pendingWeakWatchMap;
    /**
     * Ids already passed to sendWeakWatchGallery. addToWeakWatchQueue never queues an id found
     * here again, and nothing shown ever clears this map.
     */
    private HashMap sentWeakWatchMap;
    private static String TAG = "CloudModelV2";
    /**
     * Created lazily by getInstance and never reset, so the maps below live as long as the
     * process.
     */
    private static CloudModelV2 instance;

    static String getTag() {
        return TAG;
    }

    /**
     * Keys are blocked user ids as Integer, and the value is always Boolean.TRUE. isBlacklisted
     * looks only at whether a key is present. The current user's own id is never put here.
     */
    private HashMap blackListMap = new HashMap();
    /**
     * Maps a user id to the last GetSomeoneInfoResponseV2 fetched for it. No shown code removes
     * entries.
     */
    private HashMap someoneInfoCache = new HashMap();

    /**
     * This accessor and the two below let the anonymous callbacks reach private members through an
     * explicit instance argument.
     */
    static HashMap getSomeoneInfoCache(CloudModelV2 cloudModelV2) {
        return cloudModelV2.someoneInfoCache;
    }

    static HashMap getBlackListMap(CloudModelV2 cloudModelV2) {
        return cloudModelV2.blackListMap;
    }

    static void requestNextBlackListPage(CloudModelV2 cloudModelV2, int startNum, int endNum) {
        cloudModelV2.requestBlackList(startNum, endNum);
    }

    /**
     * Fetches blacklist entries startNum..endNum, starting at 1..100 from loadBlackList. Each non-empty page
     * triggers the next one, so paging only stops on a null or empty list.
     */
    private void requestBlackList(final int startNum, final int endNum) {
        UserGetBlackListRequest userGetBlackListRequest = new UserGetBlackListRequest();
        userGetBlackListRequest.setStartNum(startNum);
        userGetBlackListRequest.setEndNum(endNum);
        BaseParams.postRx("User/GetBlackList", userGetBlackListRequest, UserGetBlackListResponse.class).subscribe(new Consumer<UserGetBlackListResponse>() {
            public void onResponse(UserGetBlackListResponse userGetBlackListResponse) {
                // A null or empty page stores nothing and issues no further request, so the last
                // call in the chain is always the one that comes back empty.
                if (userGetBlackListResponse.getBlackList() == null || userGetBlackListResponse.getBlackList().size() <= 0) {
                    return;
                }
                // A non-empty page means there may be more, so request the next 100 entries.
                CloudModelV2.requestNextBlackListPage(CloudModelV2.this, startNum + 100, endNum + 100);
                // Pages advance in fixed steps of 100, for example 1..100, then 101..200, then
                // 201..300. Ids are map keys, so a user returned on two pages is stored only once.
                for (UserGetBlackListResponse.BlackListJson blackListJson : userGetBlackListResponse.getBlackList()) {
                    // The user's own id is skipped, so requestCloudList never filters out the
                    // user's own items.
                    if (blackListJson.getUserId() != BaseRequestJson.staticGetUserId()) {
                        CloudModelV2.getBlackListMap(CloudModelV2.this).put(Integer.valueOf(blackListJson.getUserId()), Boolean.TRUE);
                    }
                }
            }

            @Override
            public void accept(UserGetBlackListResponse obj) {
                onResponse(obj);
            }
        }, new Consumer<Throwable>() {
            // A failed page ends the paging silently. Entries stored from earlier pages stay in
            // the map.
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Throwable obj) {
                onError(obj);
            }
        });
    }

    /**
     * The method-level lock and the inner block both lock the CloudModelV2 class monitor, so only
     * one instance is ever created.
     */
    public static synchronized CloudModelV2 getInstance() {
        CloudModelV2 cloudModelV2;
        synchronized (CloudModelV2.class) {
            if (instance == null) {
                instance = new CloudModelV2();
            }
            cloudModelV2 = instance;
        }
        return cloudModelV2;
    }

    /**
     * The keys are copied into a new list. flushPendingWeakWatch clears the map right after
     * sending, and the copy keeps the list already passed to the request intact. The cast assumes
     * every key is an Integer, which addToWeakWatchQueue guarantees.
     */
    private List keysToList(HashMap hashMap) {
        ArrayList arrayList = new ArrayList();
        for (Integer next : (Set<Integer>) hashMap.keySet()) {
            arrayList.add(next);
        }
        return arrayList;
    }

    /**
     * Pairs a parsed list response with hasBlocked, which requestCloudList sets to true as soon as
     * it removes one item because of the blacklist.
     */
    public static class CloudListResponseInfo {
        public boolean hasBlocked;
        public CloudListResponseV2 response;

        public CloudListResponseInfo() {
        }
    }

    /**
     * Posts the batch of viewed gallery ids to Cloud/WeakWatchGallery. The reply is only printed
     * and errors are dropped. flushPendingWeakWatch is the only caller shown.
     */
    public void sendWeakWatchGallery(List list) {
        CloudWeakWatchGalleryRequest cloudWeakWatchGalleryRequest = new CloudWeakWatchGalleryRequest();
        cloudWeakWatchGalleryRequest.setGalleryList(list);
        System.out.println("setWeakWatchGallery       " + list);
        BaseParams.postRx("Cloud/WeakWatchGallery", cloudWeakWatchGalleryRequest, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            public void onSuccess(BaseResponseJson baseResponseJson) {
                System.out.println("setWeakWatchGallery   " + JSON.toJSONString(baseResponseJson));
            }

            @Override
            public void accept(BaseResponseJson obj) {
                onSuccess(obj);
            }
        }, new Consumer<Throwable>() {
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Throwable obj) {
                onError(obj);
            }
        });
    }

    /**
     * DeleteGalleryV2Request serves here only to carry the gallery id. No schedulers are applied
     * in this method, so threading is left to the caller and to BaseParams.postRx.
     */
    public Observable showGallery(int galleryId) {
        DeleteGalleryV2Request deleteGalleryV2Request = new DeleteGalleryV2Request();
        deleteGalleryV2Request.setGalleryId(galleryId);
        return BaseParams.postRx("Manager/ShowGallery", deleteGalleryV2Request, BaseResponseJson.class);
    }

    /**
     * Fire-and-forget: the reply is printed on the main thread, and any error is swallowed without
     * telling the caller.
     */
    public void sendToDevice(int classify, int type) {
        CloudToDeviceRequest cloudToDeviceRequest = new CloudToDeviceRequest();
        cloudToDeviceRequest.setClassify(classify);
        cloudToDeviceRequest.setType(type);
        BaseParams.postRx("Cloud/ToDevice", cloudToDeviceRequest, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            public void onSuccess(BaseResponseJson baseResponseJson) {
                System.out.println("toDevice   " + JSON.toJSONString(baseResponseJson));
            }

            @Override
            public void accept(BaseResponseJson obj) {
                onSuccess(obj);
            }
        }, new Consumer<Throwable>() {
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Throwable obj) {
                onError(obj);
            }
        });
    }

    /**
     * isAdd true sends Add = 1; false sends 0.
     */
    public Observable addRemoveRecommend(PixelBean pixelBean, boolean isAdd, int type) {
        AddRemoveRecommendRequest addRemoveRecommendRequest = new AddRemoveRecommendRequest();
        addRemoveRecommendRequest.setGalleryId(pixelBean.getGalleryId());
        addRemoveRecommendRequest.setAdd(isAdd ? 1 : 0);
        addRemoveRecommendRequest.setType(type);
        return BaseParams.postRx("Manager/AddRemoveRecommend", addRemoveRecommendRequest, BaseResponseJson.class);
    }

    /**
     * Only the bean's gallery id and the new classify value are sent, and the bean itself is not
     * changed.
     */
    public Observable changeClassify(PixelBean pixelBean, int classify) {
        ChangeClassifyRequest changeClassifyRequest = new ChangeClassifyRequest();
        changeClassifyRequest.setGalleryId(pixelBean.getGalleryId());
        changeClassifyRequest.setClassify(classify);
        return BaseParams.postRx("Manager/ChangeClassify", changeClassifyRequest, BaseResponseJson.class);
    }

    public Observable hideGallery(int galleryId) {
        DeleteGalleryV2Request deleteGalleryV2Request = new DeleteGalleryV2Request();
        deleteGalleryV2Request.setGalleryId(galleryId);
        return BaseParams.postRx("HideGalleryV2", deleteGalleryV2Request, BaseResponseJson.class);
    }

    /**
     * Uses BaseParams.postSync, which is why fetchCloudList calls it inside an Observable
     * subscribed on Schedulers.io(). Any thrown error, including a parse failure, turns into a
     * null return rather than an exception.
     */
    public CloudListResponseInfo requestCloudList(GetCloudBaseRequestV2 request, String url) {
        try {
            CloudModelV2.CloudListResponseInfo cloudListResponseInfo = new CloudModelV2.CloudListResponseInfo();
            CloudListResponseV2 response = BaseJson.parseObject(BaseParams.postSync(url, request), CloudListResponseV2.class);
            // Id fixing and blacklist filtering run only for a successful, non-empty list. Any
            // other response, including a non-zero return code, is returned untouched with
            // hasBlocked false.
            if (response != null && response.getReturnCode() == 0 && response.getFileList() != null && response.getFileList().size() > 0) {
                Iterator<CloudListResponseV2.FileListBean> it = response.getFileList().iterator();
                while (it.hasNext()) {
                    CloudListResponseV2.FileListBean next = it.next();
                    next.getOriginalGalleryId();

                    // Another user's item with no original id gets its own gallery id. For
                    // example, galleryId 42 with originalGalleryId 0 becomes originalGalleryId 42.
                    // The user's own items keep 0.
                    if (next.getOriginalGalleryId() == 0 && next.getUserId() != BaseRequestJson.staticGetUserId()) {
                        next.setOriginalGalleryId(next.getGalleryId());
                    }

                    // Drop items from blocked users and remember that something was filtered.
                    if (isBlacklisted(next.getUserId())) {
                        // Removing through the iterator lets items be dropped from the live list
                        // while looping over it. A plain list remove inside the for-each loop
                        // would throw ConcurrentModificationException.
                        it.remove();
                        cloudListResponseInfo.hasBlocked = true;
                    }
                }
            }
            cloudListResponseInfo.response = response;
            return cloudListResponseInfo;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * addFlag is 1 to block targetUserId or 0 to unblock. The local map changes only after the
     * server call succeeds. Errors are ignored and leave the map unchanged.
     */
    public void setUserBlocked(final int targetUserId, final int addFlag, final CloudUserDetailsFragment cloudUserDetailsFragment) {
        UserBlackListRequest request = new UserBlackListRequest();
        request.setAddFlag(addFlag);
        request.setTargetUserId(targetUserId);
        BaseParams.postRx("User/BlackList", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            public void onSuccess(BaseResponseJson baseResponseJson) {
                // Managers, and a target equal to the user's own id, never change the map. This
                // matches loadBlackList, which never fills the map for managers.
                if (!GlobalApplication.getInstance().getUserInfo().getManagerFlag() && targetUserId != BaseRequestJson.staticGetUserId()) {
                    if (addFlag == 1) {
                        CloudModelV2.getBlackListMap(CloudModelV2.this).put(Integer.valueOf(targetUserId), Boolean.TRUE);
                        // Only blocking posts UserBlockEvent, so other screens can react.
                        // Unblocking just removes the key.
                        EventBusUtils.post(new UserBlockEvent(targetUserId));
                    } else {
                        CloudModelV2.getBlackListMap(CloudModelV2.this).remove(Integer.valueOf(targetUserId));
                    }
                }
                // Unblocking refreshes the fragment even for managers, so the fragment must be
                // non-null whenever addFlag is 0.
                if (addFlag == 0) {
                    cloudUserDetailsFragment.refreshList();
                }
            }

            @Override
            public void accept(BaseResponseJson obj) {
                onSuccess(obj);
            }
        }, new Consumer<Throwable>() {
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Throwable obj) {
                onError(obj);
            }
        });
    }

    /**
     * Does nothing while report view is disabled, so ids seen in that state are never reported
     * later.
     */
    public void addToWeakWatchQueue(int galleryId) {
        if (GlobalApplication.getInstance().isReportViewEnabled()) {
            // If either map is null, both are replaced with new maps, which also empties any
            // existing sent map.
            if (this.pendingWeakWatchMap == null || this.sentWeakWatchMap == null) {
                this.pendingWeakWatchMap = new HashMap();
                this.sentWeakWatchMap = new HashMap();
            }
            // Only queue galleries that have not been reported yet.
            if (this.sentWeakWatchMap.get(Integer.valueOf(galleryId)) == null) {
                // Because the id is the key, viewing the same gallery several times before a flush
                // leaves a single pending entry.
                this.pendingWeakWatchMap.put(Integer.valueOf(galleryId), Integer.valueOf(galleryId));
            }
        }
    }

    public Observable deleteGallery(int galleryId) {
        DeleteGalleryV2Request deleteGalleryV2Request = new DeleteGalleryV2Request();
        deleteGalleryV2Request.setGalleryId(galleryId);
        return BaseParams.postRx("DeleteGalleryV2", deleteGalleryV2Request, BaseResponseJson.class);
    }

    /**
     * Managers skip the load, so their blacklist stays empty and requestCloudList filters nothing
     * for them.
     */
    public void loadBlackList() {
        if (!GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
            requestBlackList(1, 100);
        }
    }

    /**
     * Sends the stored match-info index. The map step saves the index from the server before the
     * subscriber sees the response, so the next call continues from the new index. The request
     * runs on io and results arrive on the main thread.
     */
    public Observable getDialogMatchInfo() {
        DialogGetMatchInfoRequest dialogGetMatchInfoRequest = new DialogGetMatchInfoRequest();
        dialogGetMatchInfoRequest.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        dialogGetMatchInfoRequest.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        dialogGetMatchInfoRequest.setIndex(PreferenceUtil.getMatchInfoIndex());
        return BaseParams.postRx("Dialog/GetMatchInfo", dialogGetMatchInfoRequest, DialogGetMatchInfoResponse.class).subscribeOn(Schedulers.io()).map(new Function<DialogGetMatchInfoResponse, DialogGetMatchInfoResponse>() {
            public DialogGetMatchInfoResponse saveIndex(DialogGetMatchInfoResponse dialogGetMatchInfoResponse) {
                PreferenceUtil.setMatchInfoIndex(dialogGetMatchInfoResponse.getIndex());
                return dialogGetMatchInfoResponse;
            }

            @Override
            public DialogGetMatchInfoResponse apply(DialogGetMatchInfoResponse dialogGetMatchInfoResponse) {
                return saveIndex(dialogGetMatchInfoResponse);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable fetchCloudList(final GetCloudBaseRequestV2 getCloudBaseRequestV2, final String apiName) {
        // When KidsModel forbids like-only sorting, every list except the user's uploads and likes
        // is forced to FileSort 1. The caller's request object is changed in place.
        if (KidsModel.getInstance().isOnlyLikeSortForbidden() && !apiName.equals("GetMyUploadListV3") && !apiName.equals("GetMyLikeListV3")) {
            getCloudBaseRequestV2.setFileSort(1);
        }
        return Observable.create(new ObservableOnSubscribe<CloudListResponseV2>() {
            @Override
            public void subscribe(ObservableEmitter<CloudListResponseV2> emitter) {
                // Up to 5 attempts. A page emptied by blocking moves the range forward and tries
                // again, and a null info or response retries the same range. Anything else is
                // emitted and completes, including a non-zero return code or a page where only
                // some items were removed. After 5 such attempts the stream fails with a bare
                // Throwable.
                for (int attempt = 0; attempt < 5; attempt++) {
                    CloudModelV2.CloudListResponseInfo requestCloudList = CloudModelV2.this.requestCloudList(getCloudBaseRequestV2, apiName);
                    // GetSomeoneListV3 never skips pages, so on that list an all-blocked page is
                    // emitted as an empty list.
                    if (!apiName.equals("GetSomeoneListV3") && requestCloudList != null && requestCloudList.hasBlocked && requestCloudList.response.getFileList() != null && requestCloudList.response.getFileList().size() == 0) {
                        // Every item on this page was blocked: move on to the next page and try again.
                        int endNum = (getCloudBaseRequestV2.getEndNum() - getCloudBaseRequestV2.getStartNum()) + 1;
                        // Because the caller's request object is advanced in place, its range
                        // afterwards describes the page that was actually emitted.
                        getCloudBaseRequestV2.setStartNum(getCloudBaseRequestV2.getStartNum() + endNum);
                        getCloudBaseRequestV2.setEndNum(getCloudBaseRequestV2.getEndNum() + endNum);
                        LogUtils.logDebug(CloudModelV2.getTag(), "由于图片都被拉黑,继续重试");
                    } else if (requestCloudList == null || requestCloudList.response == null) {
                        continue;
                    } else {
                        emitter.onNext(requestCloudList.response);
                        emitter.onComplete();
                        return;
                    }
                }
                emitter.onError(new Throwable());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type 0 means the server returned a non-zero code. type 1 covers both a deleted gallery and
     * one rejected by CheckConfirm.
     */
    public static class GalleryInfoException extends Exception {
        public int type;

        GalleryInfoException(int type) {
            this.type = type;
        }
    }

    public enum CloudRefreshType {
        GalleriaType,
        SomeOneType,
        MyUploadType,
        OtherType
    }

    /**
     * fileId is the file id used to build the bean, and skipChecks skips the deletion and
     * CheckConfirm checks. A plain Exception signals that no bean could be built from fileId.
     */
    public Observable getPixelBeanByGalleryId(final int galleryId, final String fileId, final boolean skipChecks) {
        GetGalleryInfoRequest galleryInfoRequest = new GetGalleryInfoRequest();
        galleryInfoRequest.setGalleryId(galleryId);
        // The conversion runs after the io-thread request and before the switch to the main
        // thread, so its exceptions reach the subscriber's error callback.
        return BaseParams.postRx("Cloud/GalleryInfo", galleryInfoRequest, GetGalleryInfoResponse.class).subscribeOn(Schedulers.io()).map(new Function<GetGalleryInfoResponse, PixelBean>() {
            public PixelBean convert(GetGalleryInfoResponse getGalleryInfoResponse) throws Exception {
                if (getGalleryInfoResponse.getReturnCode() != 0) {
                    throw new GalleryInfoException(0);
                } else if (skipChecks || getGalleryInfoResponse.getIsDel() == 0) {
                    // Without skipChecks, CheckConfirm 1 is always rejected, and 3 is rejected only
                    // when CommonUtil.isChinaServer() is true.
                    if (skipChecks || (getGalleryInfoResponse.getCheckConfirm() != 1 && (getGalleryInfoResponse.getCheckConfirm() != 3 || !CommonUtil.isChinaServer()))) {
                        LogUtil.e("getPixelBeanByGalleryId =======  " + JSON.toJSONString(getGalleryInfoResponse));
                        PixelBean initWithFileId = PixelBean.initWithFileId(fileId);
                        if (initWithFileId != null) {
                            initWithFileId.setBeanInfoForGalleryInfo(galleryId, getGalleryInfoResponse);
                            // Setting the file id last keeps fileId as the bean's file id, whatever
                            // setBeanInfoForGalleryInfo assigns.
                            initWithFileId.setFileID(fileId);
                            return initWithFileId;
                        }
                        throw new Exception();
                    }
                    // Reached only without skipChecks when CheckConfirm rejects the gallery. It
                    // uses the same type 1 as a deleted gallery, so callers cannot tell the two
                    // cases apart.
                    throw new GalleryInfoException(1);
                } else {
                    throw new GalleryInfoException(1);
                }
            }

            @Override
            public PixelBean apply(GetGalleryInfoResponse getGalleryInfoResponse) throws Exception {
                return convert(getGalleryInfoResponse);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * useCache true lets a cached entry answer without a network call. false always fetches and
     * overwrites the cache, including responses with a non-zero return code.
     */
    public Observable getSomeoneInfo(final int userId, boolean useCache) {
        GetSomeoneInfoRequestV2 someoneInfoRequestV2 = new GetSomeoneInfoRequestV2();
        someoneInfoRequestV2.setSomeOneUserId(userId);
        someoneInfoRequestV2.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        // A cache hit skips the network and ignores the request built above. The stored response
        // is emitted when the Observable is subscribed and delivered on the main thread.
        if (useCache && this.someoneInfoCache.get(Integer.valueOf(userId)) != null) {
            return Observable.create(new ObservableOnSubscribe<GetSomeoneInfoResponseV2>() {
                @Override
                public void subscribe(ObservableEmitter<GetSomeoneInfoResponseV2> emitter) {
                    emitter.onNext((GetSomeoneInfoResponseV2) CloudModelV2.getSomeoneInfoCache(CloudModelV2.this).get(Integer.valueOf(userId)));
                    emitter.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread());
        }
        // No subscribeOn is applied on this path, unlike the other fetches, so threading before
        // observeOn depends on BaseParams.postRx.
        return BaseParams.postRx("GetSomeoneInfoV2", someoneInfoRequestV2, GetSomeoneInfoResponseV2.class).map(new Function<GetSomeoneInfoResponseV2, GetSomeoneInfoResponseV2>() {
            public GetSomeoneInfoResponseV2 cacheResponse(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) {
                // The cache is written inside map, before observeOn, so it is already updated when
                // the subscriber receives the response.
                CloudModelV2.getSomeoneInfoCache(CloudModelV2.this).put(Integer.valueOf(userId), getSomeoneInfoResponseV2);
                return getSomeoneInfoResponseV2;
            }

            @Override
            public GetSomeoneInfoResponseV2 apply(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) {
                return cacheResponse(getSomeoneInfoResponseV2);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isBlacklisted(int userId) {
        return this.blackListMap.get(Integer.valueOf(userId)) != null;
    }

    public void openPrivateChat(FragmentHost fragmentHost) {
        // The conversation target is MessageModel's customUserId, turned into a String by
        // concatenating it with an empty string.
        JumpControl.create().openPrivateConversation(fragmentHost, "" + MessageModel.getInstance().customUserId, Conversation.ConversationType.PRIVATE);
    }

    /**
     * The request runs on io and results arrive on the main thread. Errors go to whoever
     * subscribes.
     */
    public Observable setFillGameScore(int galleryId, int score) {
        FillGameSetScoreRequest fillGameSetScoreRequest = new FillGameSetScoreRequest();
        fillGameSetScoreRequest.setGalleryId(galleryId);
        fillGameSetScoreRequest.setScore(score);
        return BaseParams.postRx("Manager/SetFillGameScore", fillGameSetScoreRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * isLike is 1 to like or 0 to unlike. On success a BaseFragment event is posted. Failures are only
     * logged and do not revert toggleLike's local change.
     */
    public void galleryLike(int galleryId, int isLike, int classify, int type) {
        GalleryLikeV2Request galleryLikeV2Request = new GalleryLikeV2Request();
        galleryLikeV2Request.setGalleryId(galleryId);
        galleryLikeV2Request.setIsLike(isLike);
        galleryLikeV2Request.setClassify(classify);
        galleryLikeV2Request.setType(type);
        // There is no observeOn here, so MeRefreshEvent is posted on whatever thread
        // BaseParams.postRx delivers on.
        BaseParams.postRx("GalleryLikeV2", galleryLikeV2Request, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            public void onSuccess(BaseResponseJson baseResponseJson) {
                // A reply with a non-zero return code counts as a failure, but it is only logged.
                if (baseResponseJson.getReturnCode() == 0) {
                    EventBusUtils.post(new MeRefreshEvent());
                    LogUtils.logDebug(CloudModelV2.getTag(), "---------->点赞 success");
                    return;
                }
                LogUtils.logDebug(CloudModelV2.getTag(), "---------->点赞 fail" + baseResponseJson.getReturnCode());
            }

            @Override
            public void accept(BaseResponseJson obj) {
                onSuccess(obj);
            }
        }, new Consumer<Throwable>() {
            public void onError(Throwable th) {
                LogUtils.logDebug(CloudModelV2.getTag(), "---------->点赞  Throwable" + th.getMessage());
            }

            @Override
            public void accept(Throwable obj) {
                onError(obj);
            }
        });
    }

    /**
     * Optimistic update: the bean's like flag and count flip before the server answers. classify
     * and type pass through to galleryLike.
     */
    public void toggleLike(CloudListResponseV2.FileListBean fileListBean, int classify, int type) {
        // Any isLike value other than 1 counts as not liked. For example, isLike 1 with likeCnt 10
        // becomes likeCnt 9 and isLike 0, and 0 is sent.
        if (fileListBean.getIsLike() == 1) {
            fileListBean.setLikeCnt(fileListBean.getLikeCnt() - 1);
            fileListBean.setIsLike(0);
            galleryLike(fileListBean.getGalleryId(), 0, classify, type);
            return;
        }
        fileListBean.setLikeCnt(fileListBean.getLikeCnt() + 1);
        fileListBean.setIsLike(1);
        galleryLike(fileListBean.getGalleryId(), 1, classify, type);
    }

    public void sendEqAnimation(PixelBean pixelBean, Context context) {
        // LED and sand beans are rejected with a toast before any dialog is shown.
        if (pixelBean.isLedType() || pixelBean.isSandType()) {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.device_not_supported));
            return;
        }
        final TimeBoxDialog timeBoxDialog = new TimeBoxDialog(context).builder(false);
        // The dialog cannot be cancelled by the user. It closes on a result, on an error, or after
        // the loading timeout of 10000 set here.
        timeBoxDialog.setLoadingTimeoutTime(10000).setCanceledOnTouchOutside(false).setCancelable(false);
        timeBoxDialog.setLoading("");
        timeBoxDialog.show();
        // Observable.just wraps the bean so that sendEqAni's stream can be chained and its result
        // handled on the main thread.
        Observable.just(pixelBean).flatMap(new Function<PixelBean, ObservableSource<Integer>>() {
            public ObservableSource<Integer> startEqAnimation(PixelBean pixelBean) {
                return pixelBean.sendEqAni();
            }

            @Override
            public ObservableSource<Integer> apply(PixelBean pixelBean) {
                return startEqAnimation(pixelBean);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            public void onResult(Integer num) {
                timeBoxDialog.dismiss();
                // A result of 0 shows the success toast and -1 shows the unsupported toast. Any
                // other value closes the dialog without a message.
                if (num == 0) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.success_set));
                } else if (num == -1) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.not_supported_design));
                }
                LogUtil.e("integer    sendEqAni   ");
                // The counter goes up for every result emitted, whatever its value. Errors do not
                // change it.
                PreferenceUtil.eqAniSendCount++;
            }

            @Override
            public void accept(Integer obj) {
                onResult(obj);
            }
        }, new Consumer<Throwable>() {
            public void onError(Throwable th) {
                // On error the dialog is closed silently, with no toast.
                timeBoxDialog.dismiss();
            }

            @Override
            public void accept(Throwable obj) {
                onError(obj);
            }
        });
    }

    public void flushPendingWeakWatch() {
        if (GlobalApplication.getInstance().isReportViewEnabled() && this.pendingWeakWatchMap != null && this.sentWeakWatchMap != null) {
            System.out.println("sendNextSendMap ===========  " + this.pendingWeakWatchMap.size());
            // Both maps must already exist, which means addToWeakWatchQueue has run at least once
            // with report view enabled.
            if (this.pendingWeakWatchMap.size() > 0) {
                sendWeakWatchGallery(keysToList(this.pendingWeakWatchMap));
                // Ids move to the sent map as soon as the request is issued, whatever its outcome,
                // so each id is sent at most once per instance.
                this.sentWeakWatchMap.putAll(this.pendingWeakWatchMap);
                this.pendingWeakWatchMap.clear();
            }
        }
    }
}
