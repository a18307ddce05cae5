/*
 * Sends the cloud community's HTTP commands through BaseParams.postRx and keeps the signed-in
 * user's private-letter conversations in a local DiskCache JSON store. The commands cover the
 * gallery, comments, forums, follows, search, discounts, reports and manager actions. Most methods
 * subscribe themselves, doing the request on the io scheduler and handing results to a view or
 * callback interface on the Android main thread; a few return the Observable for the caller to
 * subscribe. The letter store is a CloudChatSaveBean mapping the other user's id to that
 * conversation's letters: sendLetter splits, sends and appends each accepted piece through
 * saveLetterByUserId, and loadNewLetters zips the store with the server's new letters, merges them
 * by sender, acknowledges them and saves. One shared instance comes from getInstance, so the
 * refreshing flag and the letter counter are shared by every caller.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;

import com.dormetec.Dormetec.bean.cloud.CloudSearchHistoryBean;
import com.dormetec.Dormetec.bean.cloud.CloudSearchHistoryBean_Table;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotExpertResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotTagResponse;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.view.ICloudSearchUserView;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.view.ICloudSearchWorksView;
import com.dormetec.Dormetec.view.fragment.cloudV2.search.view.IbaseCloudSearchView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudChatSaveBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.cloud.callback.CommentListCallback;
import com.dormetec.Dormetec.cloud.callback.EveryDayMissionCallback;
import com.dormetec.Dormetec.cloud.callback.ExpertListCallback;
import com.dormetec.Dormetec.cloud.callback.FansListCallback;
import com.dormetec.Dormetec.cloud.callback.ForumCommentCallback;
import com.dormetec.Dormetec.cloud.callback.ForumListCallback;
import com.dormetec.Dormetec.cloud.callback.LetterListCallback;
import com.dormetec.Dormetec.cloud.callback.MedalListCallback;
import com.dormetec.Dormetec.cloud.callback.SearchUserCallback;
import com.dormetec.Dormetec.cloud.callback.SomeoneInfoCallback;
import com.dormetec.Dormetec.cloud.chat.DiscountView;
import com.dormetec.Dormetec.cloud.home.PreviewDialog;
import com.dormetec.Dormetec.event.cloud.CloudIdHolder;
import com.dormetec.Dormetec.event.cloud.CloudLetterListHolder;
import com.dormetec.Dormetec.event.cloud.CloudLetterListSink;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.cloudV2.CloudAddWatchRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CloudForumLikeRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CloudForumListRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CloudForumTagRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CloudMedalListRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CommentLikeV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.ConfirmGetNewLetterV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.EveryDayMissionRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ExpertListV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.FollowExpertV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.ForumCommentLikeRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ForumCommentRequest;
import com.dormetec.Dormetec.http.request.cloudV2.GetCommentListV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.GetForumCommentRequest;
import com.dormetec.Dormetec.event.CommentEvent;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.http.request.cloudV2.GetCommentListV3Request;
import com.dormetec.Dormetec.http.request.manager.ManagerAddPixelAmbRequest;
import com.dormetec.Dormetec.http.request.message.MessageGroupReportRequest;
import com.dormetec.Dormetec.http.response.cloudV2.AtListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CommentChildListItem;
import com.dormetec.Dormetec.http.response.cloudV2.CommentListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV3Response;
import com.dormetec.Dormetec.http.response.cloudV2.ReportCommentV2Response;
import com.dormetec.Dormetec.view.fragment.cloudV2.details.CloudDetailsInputBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudArticleDetailsView;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudDetailsView;
import com.dormetec.Dormetec.http.request.cloudV2.GetForumUrlRequest;
import com.dormetec.Dormetec.http.request.cloudV2.GetGalleryAdvertRequest;
import com.dormetec.Dormetec.http.request.cloudV2.GetNewLetterListV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.GetSomeoneInfoRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.ReportCommentV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.ReportGalleryV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.SearchUserRequest;
import com.dormetec.Dormetec.http.request.cloudV2.SendLetterV2Request;
import com.dormetec.Dormetec.http.request.community.CommunityDeleteRequest;
import com.dormetec.Dormetec.http.request.community.ReportCommentRequest;
import com.dormetec.Dormetec.http.request.discount.DiscountDeleteRequest;
import com.dormetec.Dormetec.http.request.discount.DiscountGetMyListRequest;
import com.dormetec.Dormetec.http.request.photoFrame.PhotoFrameGetListRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ManagerLimitCommentRequest;
import com.dormetec.Dormetec.http.request.manager.ManagerLimitSuperGroupRequest;
import com.dormetec.Dormetec.http.request.manager.ManagerLimitUploadRequest;
import com.dormetec.Dormetec.http.request.user.SetUserNewSignRequest;
import com.dormetec.Dormetec.http.response.user.SetUserNewSignResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumListResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumTagResponse;
import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetFansListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumCommentResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetGalleryAdvertResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.http.response.discount.DiscountGetMyListResponse;
import com.dormetec.Dormetec.http.response.photoFrame.PhotoFrameGetListResponse;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.comment.CloudCommentFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.view.PhotoFrameListCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.xutils.common.util.LogUtil;

/**
 * Per-call data comes in as arguments; the only per-instance state is the refreshing flag, the
 * new-letter flag and the sent-piece counter, all of which reset when clearInstance drops the
 * shared instance.
 */
public class CloudHttpModel {
    /**
     * Tag for the debug and info logs of the letter-store paths.
     */
    private String logTag = "CloudHttpModel";
    /**
     * Created lazily by getInstance and set back to null by clearInstance.
     */
    private static CloudHttpModel instance;
    /**
     * Each constant carries the number that the getForumUrl overloads send as the forum type, so
     * only value matters to the server, not the constant's order.
     */
    public enum GetForumUrlType
    {
        GetForumUrlTypePixelAmbDesc(0),
        GetForumUrlTypeMatchInfo(1),
        GetForumUrlTypeShareWeb(2),
        /** One forum by its id (the clock store's workshop banners). */
        GetForumUrlTypeForumId(3);
         /**
          * Read by getForumUrl(type) and getForumUrl(type, forumId) and sent through setForumType.
          */
         public int value;
        GetForumUrlType(int value) {
            this.value=value;
        }
    }

    /**
     * Plain flag written by setRefreshing and read by getRefreshing; no method here acts on it.
     */
    private boolean refreshing;

    /**
     * Static, so it needs no instance. On a response the discount list goes to view.showDiscounts
     * on the main thread and the whole response is logged; an error reaches an empty consumer, so
     * the view is not told.
     */
    public static  void loadDiscountList(final DiscountView view) {
        BaseParams.postRx("Discount/GetMyList", new DiscountGetMyListRequest(), DiscountGetMyListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DiscountGetMyListResponse>() {
            @Override
            public void accept(DiscountGetMyListResponse discountGetMyListResponse) throws Exception {
                view.showDiscounts(discountGetMyListResponse.getDiscountList());
                LogUtil.e("返回 getDiscountList  ======  "+ JSON.toJSONString(discountGetMyListResponse));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }
    /**
     * The id is sent in the request's position field. The response is only logged, so the caller
     * gets no signal of success or failure and must update its own list.
     */
    public static  void deleteDiscount(int id) {
        DiscountDeleteRequest discountDeleteRequest=new DiscountDeleteRequest();
        discountDeleteRequest.setPosition(id);
        BaseParams.postRx("Discount/Delete",discountDeleteRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson discountGetMyListResponse) throws Exception {
                LogUtil.e("删除优惠券  ======  "+ JSON.toJSONString(discountGetMyListResponse));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * Builds the model on the first call and returns that same object afterwards, until
     * clearInstance nulls the field and the next call builds a fresh one.
     */
    public static CloudHttpModel getInstance() {
        if (instance == null) {
            instance = new CloudHttpModel();
        }

        return instance;
    }

    /**
     * Index of the next letter piece in sendLetter's subscriber. It is reset to 0 at the start of
     * each send and advanced once per response, and because it is an instance field it is shared
     * by every send on this model.
     */
    int sentCount=0;

    // Splits the text into pieces of at most chunkSize characters.
    public  static List<String> splitText(final String text,final  int chunkSize) {
        // Ceiling division. For a 320-character text and chunkSize 150, 320 / 150 is 2 with
        // remainder 20, so count becomes 3 and the pieces span 0–150, 150–300 and 300–320. An
        // empty text gives count 0 and an empty list; chunkSize 0 throws ArithmeticException here.
        int count=text.length() / chunkSize;
        if(text.length()%chunkSize!=0){
            count+=1;
        }
        return splitTextByCount(text,chunkSize,count);
    }

    /**
     * Takes count pieces by asking substringSafe for [i*chunkSize, (i+1)*chunkSize). With a count
     * larger than the text needs, the trailing entries become "" when begin equals the length and
     * null once begin passes it: 300 characters, chunkSize 150 and count 4 give two full pieces,
     * then "", then null.
     */
    public  static List<String> splitTextByCount(final String text, final int chunkSize,int count) {
        List<String> res=new ArrayList<>();
        for(int i=0;i<count;i++){
            res.add(substringSafe(text,i*chunkSize,(i+1)*chunkSize));
        }
        return res;
    }

    /**
     * Clamps end to the text length instead of throwing. A begin past the end returns null, and a
     * begin equal to the length returns "". A negative begin, or a begin above an unclamped end,
     * still makes substring throw StringIndexOutOfBoundsException.
     */
    public static String substringSafe(String text,int begin,int end){
        if(begin>text.length()){
            return null;
        }
        if(end>text.length()){
            return text.substring(begin,text.length());
        }
        return text.substring(begin,end);
    }


    public boolean getRefreshing() {
        return refreshing;
    }
    /**
     * Nothing happens when pixelBean or its data is null. For HOME_GALLERY the preview is built
     * from fileList and userId, and pixelBean is only used for that null check. Every other
     * gallery type hands pixelBean to GalleryClickHandler together with the app's current top
     * activity.
     */
    public void openGallery(PixelBean pixelBean, final GalleryEnum galleryEnum, FragmentHost activityCallback, List<ExpertListV2Response.ExpertListBean.FileListBean> fileList, int index, androidx.fragment.app.FragmentManager fragmentManager, int userId, String desc) {
        if(pixelBean==null||pixelBean.getData()==null) {
            return;
        }
        switch (galleryEnum){

            case HOME_GALLERY:
                PreviewDialog dialog=new PreviewDialog();
                // index is a position in the list toPixelBeans returns. That list skips items with
                // an empty file id, so index lines up with fileList only when nothing was skipped.
                dialog.showPreview(fragmentManager, toPixelBeans(fileList, userId),desc,index);
                break;
            default:
                // A new handler is created on each click; nothing is kept between calls.
                new GalleryClickHandler().handleClick(pixelBean, galleryEnum, GlobalApplication.getInstance().getTopActivity(),activityCallback);
                break;
        }


    }

    /**
     * Fire-and-forget: subscribe() has no consumers, so the response is discarded. Observing on io
     * is enough because nothing here touches the UI.
     */
    public void addWatch(int galleryId) {
        CloudAddWatchRequest cloudAddWatchRequest = new CloudAddWatchRequest();
        cloudAddWatchRequest.setGalleryId(galleryId);
        BaseParams.postRx("AddWatch", cloudAddWatchRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }



    /**
     * Drops the whole conversation with userId from the current user's store and writes the store
     * back through saveChat. An empty store is left as it is; a parsed store without a map is
     * still written back unchanged. The read and parse run on the calling thread.
     */
    public void removeChatEntry(int userId){
        String json=loadChatJson();
        if(!TextUtils.isEmpty(json)){
            CloudChatSaveBean bean=JSON.parseObject(json,CloudChatSaveBean.class);
            if(bean!=null&&bean.getListHashMap()!=null){
                bean.getListHashMap().remove(Integer.valueOf(userId));
            }
            saveChat(bean);
        }
    }

    /**
     * The key carries BaseRequestJson.staticGetUserId(), so each account signed in on the device
     * keeps its own conversations. The read returns the stored string directly, which is why the
     * Rx pipelines call it inside stages that subscribeOn the io scheduler.
     */
    private String loadChatJson(){
        int userId = BaseRequestJson.staticGetUserId();
        return DiskCache.getInstance().getString(GlobalApplication.getInstance(), "disk_cache", "chat_key"+userId);
    }

    /**
     * Serialises the whole bean to JSON and hands it to DiskCache.putStringAsync; no result comes
     * back, so callers cannot tell whether the write worked.
     */
    private void saveChat(CloudChatSaveBean bean){
        LogUtils.logDebug(logTag,"saveChat "+ JSON.toJSONString(bean));
        int userId=BaseRequestJson.staticGetUserId();
        DiskCache.getInstance().putStringAsync(GlobalApplication.getInstance(),"chat_key"+userId, "disk_cache",JSON.toJSONString(bean));
    }

    /**
     * Returns DiskCache.putString's boolean. saveLetterByUserId uses it to decide whether its
     * callback fires; loadNewLetters ignores it.
     */
    private boolean saveChatSync(CloudChatSaveBean bean){
        int userId=BaseRequestJson.staticGetUserId();
        LogUtils.logDebug(logTag,"saveChatSync "+JSON.toJSONString(bean));
        return DiskCache.getInstance().putString(GlobalApplication.getInstance(),"chat_key"+userId, "disk_cache",JSON.toJSONString(bean));
    }

    /**
     * Changes and returns the same bean, which must not be null. With a stored map {5: [a]},
     * letters [b, c] and userId 5, the bean ends up as {5: [a, b, c]}; with userId 8 it becomes
     * {5: [a], 8: [b, c]}.
     */
    public CloudChatSaveBean mergeLetters(CloudChatSaveBean bean, List<GetNewLetterListV2Response.LetterListBean> letters, int userId){
        if(bean.getListHashMap()==null){
            HashMap<Integer, List<GetNewLetterListV2Response.LetterListBean>> listHashMap=new HashMap<>();
            listHashMap.put(userId,letters);
            bean.setListHashMap(listHashMap);
        }else{
            // An existing conversation is extended in place. For a new sender the caller's letters
            // list itself becomes the stored list, so later changes to that list also show up in
            // the store.
            if(bean.getListHashMap().get(userId)!=null){
                bean.getListHashMap().get(userId).addAll(letters);
            }else {
                bean.getListHashMap().put(userId,letters);
            }
        }
        return bean;
    }

    /**
     * Returns the stored conversation with letters appended, which also changes the list inside
     * bean. When bean is null, has no map or has no conversation with userId, the letters argument
     * itself is returned and bean is left alone.
     */
    public List<GetNewLetterListV2Response.LetterListBean> mergeLetterLists(CloudChatSaveBean bean, List<GetNewLetterListV2Response.LetterListBean> letters, int userId){
        if(bean!=null&&bean.getListHashMap()!=null){
            List<GetNewLetterListV2Response.LetterListBean> newLetters=bean.getListHashMap().get(userId);
            if(newLetters!=null){
                newLetters.addAll(letters);
                return newLetters;
            }else{
                return letters;
            }
        }
        return letters;
    }

    /**
     * Appends one letter to the conversation with userId and saves the store synchronously, then
     * hands the separate letters list to the callback on the main thread. The callback fires only
     * when the store had a map and the write succeeded; any exception in the chain is only logged
     * at info level.
     */
    public void saveLetterByUserId(final LetterListCallback callback, final List<GetNewLetterListV2Response.LetterListBean> letters, final GetNewLetterListV2Response.LetterListBean letter, final int userId) {
        // The single true value only starts the chain, so loadChatJson and the write run on the io
        // scheduler chosen by subscribeOn below.
        Observable.just(true)
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean aBoolean) throws Exception {
                        return loadChatJson();
                    }
                })
                .map(new Function<String, CloudChatSaveBean>() {
                    @Override
                    public CloudChatSaveBean apply(String s) throws Exception {
                        // An empty store becomes a bean with an empty map, so the append step
                        // always has somewhere to put the letter.
                        if (TextUtils.isEmpty(s)) {
                            CloudChatSaveBean bean = new CloudChatSaveBean();
                            HashMap<Integer, List<GetNewLetterListV2Response.LetterListBean>> listHashMap = new HashMap<>();
                            bean.setListHashMap(listHashMap);
                            return bean;
                        } else {
                            return JSON.parseObject(s, CloudChatSaveBean.class);
                        }
                    }
                })
                .filter(new Predicate<CloudChatSaveBean>() {
                    @Override
                    public boolean test(CloudChatSaveBean cloudChatSaveBean) throws Exception {
                        return cloudChatSaveBean.getListHashMap() != null;
                    }
                })
                .map(new Function<CloudChatSaveBean, CloudChatSaveBean>() {
                    @Override
                    public CloudChatSaveBean apply(CloudChatSaveBean cloudChatSaveBean) throws Exception {
                        // Appends to the stored conversation, or starts a new one holding just
                        // this letter.
                        List<GetNewLetterListV2Response.LetterListBean> newLetter = cloudChatSaveBean.getListHashMap().get(userId);
                        if (newLetter != null) {
                            newLetter.add(letter);
                            cloudChatSaveBean.getListHashMap().put(userId, newLetter);
                        } else {
                            List<GetNewLetterListV2Response.LetterListBean> newLetters = new ArrayList<>();
                            newLetters.add(letter);
                            cloudChatSaveBean.getListHashMap().put(userId, newLetters);
                        }
                        return cloudChatSaveBean;
                    }
                })
                .filter(new Predicate<CloudChatSaveBean>() {
                    @Override
                    public boolean test(CloudChatSaveBean cloudChatSaveBean) throws Exception {
                        boolean result = saveChatSync(cloudChatSaveBean);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CloudChatSaveBean>() {
                    @Override
                    public void accept(CloudChatSaveBean cloudChatSaveBean) throws Exception {
                        // The callback gets the letters argument, not the stored conversation.
                        callback.onMoreLetters(letters);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.logInfo(logTag,"saveLetterByUserId " +throwable.getMessage());
                    }
                });
    }

    /**
     * Replaces the conversation with userId by the given list and writes the store back through
     * saveChat. An empty store is created holding just this conversation. A stored bean without a
     * map is left unsaved, so in that case the letters are not kept.
     */
    public void saveLetterList(List<GetNewLetterListV2Response.LetterListBean> letters,int userId){
        String json=loadChatJson();
        if(!TextUtils.isEmpty(json)){
            CloudChatSaveBean bean=JSON.parseObject(json,CloudChatSaveBean.class);
            if(bean.getListHashMap()!=null){
                if(bean.getListHashMap().get(userId)!=null){
                    bean.getListHashMap().remove(Integer.valueOf(userId));
                    bean.getListHashMap().put(userId,letters);
                }else{
                    bean.getListHashMap().put(userId,letters);
                }
                saveChat(bean);
            }
        }else{
            CloudChatSaveBean bean=new CloudChatSaveBean();
            HashMap<Integer,List<GetNewLetterListV2Response.LetterListBean>> listHashMap=new HashMap<>();
            listHashMap.put(userId,letters);
            bean.setListHashMap(listHashMap);
            saveChat(bean);
        }
    }

    /**
     * startPos and endPos go out as the start and end numbers together with the app language.
     * isRefresh true sends the list and the total count to onUsersFound; false appends through
     * onMoreUsers. There is no error consumer, so a failed request calls neither method.
     */
    public void searchUser(final SearchUserCallback callback, String keywards, int startPos, int endPos, final boolean isRefresh) {
        SearchUserRequest request = new SearchUserRequest();
        request.setKeywords(keywards);
        request.setStartNum(startPos);
        request.setEndNum(endPos);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("SearchUser", request, SearchUserResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchUserResponse>() {
                    @Override
                    public void accept(SearchUserResponse searchUserResponse) throws Exception {
                        if (isRefresh){
                            callback.onUsersFound(searchUserResponse.getUserList(), searchUserResponse.getTotalListNum());
                        } else {
                            callback.onMoreUsers(searchUserResponse.getUserList());
                        }
                    }
                });
    }


    /**
     * Each piece of at most 150 characters becomes its own SendLetterV2 request to the same user.
     * concatArray runs them in order, and an error in one piece ends the sequence, so later pieces
     * are not sent. An empty letter gives no pieces, and the concatenation completes without
     * calling back.
     */
    public void sendLetter(final LetterListCallback callback, final int id, final String letter, final String headID, final String username) throws Throwable {
        // Reset before any response arrives, so the first response reads piece 0.
        sentCount=0;
        // A 320-character letter gives three pieces of 150, 150 and 20 characters, and therefore
        // three requests.
        final List<String> arrays = splitText(letter,150);
        Observable[] requests=new Observable[arrays.size()];
        for(int i = 0; i< arrays.size(); i++){
            SendLetterV2Request request = new SendLetterV2Request();
            request.setTargetUserId(id);
            request.setLetter(arrays.get(i));
            Observable<BaseResponseJson> requestH = BaseParams.postRx("SendLetterV2", request, BaseResponseJson.class);
            requests[i]=requestH;
        }
        // pieces are sent one after another, so each response matches the next piece
        Observable.concatArray(requests).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                 // This works only because concatArray delivers responses in piece order.
                 // sentCount moves forward on every response, whatever its code.
                 final String piece = arrays.get(sentCount++);
                 // A piece the server rejects is neither stored nor handed to the callback; the
                 // pieces after it are still handled.
                 if(baseResponseJson.getReturnCode()==HTTP_CODE.HTTP_SUCCESS.getCode()){
                     GetNewLetterListV2Response.LetterListBean letterData = new GetNewLetterListV2Response.LetterListBean();
                     letterData.setLetter(piece);
                     // The time is stored in whole seconds, and getLatestLetters orders
                     // conversations by this field.
                     letterData.setTime(System.currentTimeMillis() / 1000L);
                     letterData.setRight(true);
                     // The recipient's id is stored on the sent letter, which is also the
                     // conversation key that saveLetterByUserId files it under.
                     letterData.setUserId(id);
                     letterData.setNickname(username);
                     letterData.setHeadId(headID);
                     List<GetNewLetterListV2Response.LetterListBean> letterList=new ArrayList<>();
                     letterList.add(letterData);
                     // The one-element list reaches callback.onMoreLetters only after this piece
                     // has been written to the store.
                     saveLetterByUserId(callback,letterList,letterData, id);
                 }
            }
        });
    }


    /**
     * Takes the last letter of each stored conversation and orders them newest first, giving one
     * row per conversation. A null bean or missing map gives an empty list, and empty
     * conversations are skipped. Last-letter times 100, 300 and 200 come back as 300, 200, 100.
     */
    public List<GetNewLetterListV2Response.LetterListBean> getLatestLetters(CloudChatSaveBean listBeans){
        List<GetNewLetterListV2Response.LetterListBean> lastLetters=new ArrayList<>();
        if(listBeans!=null&&listBeans.getListHashMap()!=null) {
            Set<Map.Entry<Integer, List<GetNewLetterListV2Response.LetterListBean>>> letters = listBeans.getListHashMap().entrySet();
            for(Map.Entry<Integer, List<GetNewLetterListV2Response.LetterListBean>> entry : letters){
                List<GetNewLetterListV2Response.LetterListBean> letterListBeans = entry.getValue();
                if(letterListBeans.size()>0){
                    lastLetters.add(letterListBeans.get(letterListBeans.size() - 1));
                }
            }
        }
        Collections.sort(lastLetters, new Comparator<GetNewLetterListV2Response.LetterListBean>() {
            @Override
            public int compare(GetNewLetterListV2Response.LetterListBean letterListBean, GetNewLetterListV2Response.LetterListBean t1) {
                // Subtracting the first argument's time from the second's sorts in descending
                // order of time.
                return (int) (t1.getTime()-letterListBean.getTime());
            }
        });
        return lastLetters;
    }

    /**
     * Converts an expert's file list into gallery beans tagged with userId. Items with an empty
     * file id are skipped, so the result can be shorter than items and positions can shift.
     */
    public List<PixelBean>  toPixelBeans(List<ExpertListV2Response.ExpertListBean.FileListBean> items, int userId){
        List<PixelBean> pixelBeans=new ArrayList<>();
        for(int i=0;i<items.size();i++){
            if(!TextUtils.isEmpty(items.get(i).getFileId())) {
                // Starts from the bean PixelMemoryCache returns for this file id when it has one,
                // otherwise from a new bean.
                PixelBean pixelBean = PixelMemoryCache.getInstance().getPixelBean(items.get(i).getFileId());
                if (pixelBean == null) {
                    pixelBean = new PixelBean();
                }
                // The new-comment count is reset to 0 and the fields below are overwritten from
                // the list item, so these values from a cached bean are replaced.
                pixelBean.setNewComment(0);
                pixelBean.setName(items.get(i).getFileName());
                pixelBean.setLike(items.get(i).getIsLike());
                pixelBean.setLikeCnt(items.get(i).getLikeCnt());
                pixelBean.setMessageCnt(items.get(i).getCommentCnt());
                pixelBean.setGalleryId(items.get(i).getGalleryId());
                pixelBean.setFileID(items.get(i).getFileId());
                pixelBean.setDate(items.get(i).getDate());
                pixelBean.setMusicFileId(items.get(i).getMusicFileId());
                pixelBean.setUserId(userId);
                pixelBean.setWatchCnt(items.get(i).getWatchCnt());
                // Only the value 1 counts as true; any other value gives false.
                pixelBean.setAddRecommend(items.get(i).getIsAddRecommend() == 1);
                pixelBean.setAddNew(items.get(i).getIsAddNew() == 1);
                pixelBean.setClassify(items.get(i).getClassify());
                // A classify equal to CloudModel.PhotoClassify.value sets the photo flag to 1;
                // every other classify sets it to 0.
                if (pixelBean.getClassify() == CloudModel.PhotoClassify.value) {
                    pixelBean.setPhotoFlag(1);
                } else {
                    pixelBean.setPhotoFlag(0);
                }
                pixelBeans.add(pixelBean);
            }
        }
        return pixelBeans;
    }


    /**
     * true is sent as 1 and false as 0. The request is fire-and-forget and the response is
     * discarded.
     */
    public void likeCommentV2(final boolean isLike, final int commentId) {
        CommentLikeV2Request request = new CommentLikeV2Request();
        request.setIsLike(isLike ? 1 : 0);
        request.setCommentId(commentId);
        BaseParams.postRx("CommentLikeV2", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    /**
     * classify tells the server which kind of comment commentId refers to. The response is only
     * logged, and no callback reports the result.
     */
    public void deleteComment(final int commentId,final int classify) {
        CommunityDeleteRequest request = new CommunityDeleteRequest();
        request.setCommentId(commentId);
        request.setCommentClassify(classify);
        BaseParams.postRx("Community/DeleteComment", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                LogUtil.e("删除评论=============   "+classify+"   "+commentId+"  "+JSON.toJSONString(baseResponseJson));
            }
        });
    }

    /**
     * reportFrom is sent as the report type. Only a success code reaches
     * FragmentUtils.setBackEnabled(false); other codes change nothing here.
     */
    public void reportComment(int commentId, final int commentClassify, String comment, int reportFrom) {
        ReportCommentRequest request = new ReportCommentRequest();
        request.setCommentId(commentId);
        request.setCommentClassify(commentClassify);
        request.setText(comment);
        request.setReportType(reportFrom);

        BaseParams.postRx("Community/ReportComment", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {
                        if(baseResponseJson.getReturnCode()==HTTP_CODE.HTTP_SUCCESS.getCode()){
                            FragmentUtils.setBackEnabled(false);
                        }
                    }
                });
    }


    /** Keeps a search word in the local history; a word already there is not stored twice. */
    public void addSearchHistory(String key) {
        // A null or empty key, or one already stored, returns without writing. Both the lookup and
        // the save run on the calling thread.
        if (TextUtils.isEmpty(key) || SQLite.select().from(CloudSearchHistoryBean.class).where(CloudSearchHistoryBean_Table.history.eq(key)).hasData()) {
            return;
        }
        CloudSearchHistoryBean bean = new CloudSearchHistoryBean();
        bean.setHistory(key);
        bean.save();
    }

    /**
     * The whole response goes to view.showHotExperts on the main thread. An error is only logged,
     * so the view is not told.
     */
    public void getHotExperts(final ICloudSearchUserView view) {
        BaseParams.postRx("Cloud/GetHotExpert", new BaseRequestJson(), CloudGetHotExpertResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showHotExperts, throwable -> LogUtil.e("getHotExperts " + throwable));
    }

    /**
     * Same flow as getHotExperts: the whole response goes to showHotTags, and errors are only
     * logged.
     */
    public void getHotTags(final ICloudSearchWorksView view) {
        BaseParams.postRx("Cloud/GetHotTag", new BaseRequestJson(), CloudGetHotTagResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showHotTags, throwable -> LogUtil.e("getHotTags " + throwable));
    }

    /**
     * Runs the query on the calling thread and passes every stored row, without filter or limit,
     * in the order the query returns them.
     */
    public void getSearchHistory(IbaseCloudSearchView view) {
        view.onListLoaded(SQLite.select().from(CloudSearchHistoryBean.class).queryList());
    }

    /**
     * Loads the placeholder drawable from the application's resources on each call and sets it on
     * the view.
     */
    public void setPlaceholderImage(StrokeImageView strokeImageView) {
        Drawable placeholderImage = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.chimu);
        strokeImageView.setImageDrawable(placeholderImage);
    }

    /**
     * The toast and the signed-in user's follow count change before the request is sent, and the
     * response is only logged, so the count is not checked against the server. A count of 10
     * becomes 11 on a follow and 9 on an unfollow.
     */
    public  void followExpert(int targetUserId, boolean isLike) {
        LogUtil.e("setFollowExpert================   "+targetUserId+"    "+isLike);
        FollowExpertV2Request request = new FollowExpertV2Request();
        request.setSomeOneUserId(targetUserId);
        request.setIsFollow(isLike ? 1 : 0);
        if (isLike){
            ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.Tab1_Channel_Text_20));
        }else {
            ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.Tab1_Channel_Text_12));
        }
        int followCnt = GlobalApplication.getInstance().getUserInfo().getFollowCnt();
        if (isLike){
            followCnt++;
        }else {
            followCnt--;
        }
        GlobalApplication.getInstance().getUserInfo().setFollowCnt(followCnt);
       BaseParams
                .postRx("FollowExpertV2", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                  .subscribe(new Consumer<BaseResponseJson>() {
                      @Override
                      public void accept(BaseResponseJson baseResponseJson) throws Exception {
                          LogUtil.e("关注  ==========  "+ JSON.toJSONString(baseResponseJson));
                      }
                  });
    }


    /**
     * The forum id and the comment text are sent.
     */
    public void commentForum(final ForumCommentCallback callback, int forumId, String comment) {
        ForumCommentRequest request = new ForumCommentRequest();
        request.setForumId(forumId);
        request.setComment(comment);
        BaseParams.
                postRx("Forum/ReportComment", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {
                        // A success code is what calls callback.onRequestFailed; other codes and
                        // errors make no call.
                        if(baseResponseJson.getReturnCode()==HTTP_CODE.HTTP_SUCCESS.getCode()){
                            callback.onRequestFailed();
                        }
                    }
                });
    }

    /**
     * isLike is sent as given, unlike likeCommentV2, which converts a boolean. The response
     * reaches an empty consumer.
     */
    public void likeForumComment(int isLike, int commentID) {
        ForumCommentLikeRequest request = new ForumCommentLikeRequest();
        request.setIsLike(isLike);
        request.setCommentId(commentID);
        BaseParams.
                postRx("Forum/CommentLike", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {

                    }
                });

    }


    /**
     * The request and the response are logged together; nothing else reacts to the result.
     */
    public void likeForum(int isLike, int forumId) {
        final CloudForumLikeRequest request = new CloudForumLikeRequest();
        request.setIsLike(isLike);
        request.setForumId(forumId);
        BaseParams.
                postRx("Forum/Like", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson o) throws Exception {
                        LogUtil.e("req  "+JSON.toJSONString(request)+"     res    "+JSON.toJSONString(o));
                    }
                });
    }

    /**
     * Plain setter for the flag read by getRefreshing.
     */
    public void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
    }

    /**
     * The static field is reset through an instance method. The next getInstance builds a model
     * with fresh flags and counter, while objects still holding the old reference keep using it.
     */
    public void clearInstance() {
        instance = null;
    }



    /**
     * On a success code the comment list is fetched again for positions 1 to 10.
     */
    public void reportCommentV2(final CloudCommentFragment commentE,final  int galleryId    ,String comment) {
        ReportCommentV2Request request=new ReportCommentV2Request();
        request.setGalleryId(galleryId);
        request.setComment(comment);
        BaseParams.postRx("ReportCommentV2",request,BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                if(baseResponseJson.getReturnCode()== HTTP_CODE.HTTP_SUCCESS.getCode()){
                    // isLoadMore is true here, so the reloaded page reaches
                    // commentE.onMoreComments rather than onCommentsLoaded.
                    loadCommentList(commentE,galleryId,1,10,true);
                }
            }
        });
    }


    /**
     * reportFrom is sent as the type. On a success code FragmentUtils.setBackEnabled(false) is
     * called; report() sends the same command but leaves subscribing to the caller.
     */
    public void reportGallery(int galleryId, String comment, int reportFrom) {
        ReportGalleryV2Request request=new ReportGalleryV2Request();
        request.setGalleryId(galleryId);
        request.setText(comment);
        request.setType(reportFrom);
        BaseParams.postRx("ReportGalleryV2",request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                if(baseResponseJson.getReturnCode()==HTTP_CODE.HTTP_SUCCESS.getCode()){
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }




    /** Manager action: the user may no longer comment. */
    public void forbidComment(int targetUserId) {
        ManagerLimitCommentRequest request = new ManagerLimitCommentRequest();
        request.setTargetUserId(targetUserId);
        // There is no observeOn and no consumer, so the result and any error are ignored; the same
        // holds for limitUpload, setGroupSpeakLimit and setPixelCreator.
        BaseParams.postRx("Manager/LimitComment", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).subscribe();
    }

    /** Manager action: the user may not upload images for a while. */
    public void limitUpload(int targetUserId) {
        ManagerLimitUploadRequest request = new ManagerLimitUploadRequest();
        request.setTargetUserId(targetUserId);
        BaseParams.postRx("Manager/LimitUpload", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).subscribe();
    }

    /** Manager action: limit 1 stops the user speaking in the super groups, 0 lifts it. */
    public void setGroupSpeakLimit(int targetUserId, int limit) {
        ManagerLimitSuperGroupRequest request = new ManagerLimitSuperGroupRequest();
        request.setTargetUserId(targetUserId);
        request.setLimit(limit);
        BaseParams.postRx("Manager/LimitSuperGroup", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).subscribe();
    }

    /** The same request as setNewSign; the caller gets the answer (needCheck) on the main thread. */
    public Observable<SetUserNewSignResponse> setUserSign(String signText) {
        SetUserNewSignRequest request = new SetUserNewSignRequest();
        request.setUserNewSign(signText);
        return BaseParams.postRx("User/SetUserNewSign", request, SetUserNewSignResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Reports a gallery work as reportGallery does; the caller gets the answer on the main thread. */
    public Observable<BaseResponseJson> report(int galleryId, String comment, int reportFrom) {
        ReportGalleryV2Request request = new ReportGalleryV2Request();
        request.setGalleryId(galleryId);
        request.setText(comment);
        request.setType(reportFrom);
        return BaseParams.postRx("ReportGalleryV2", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Reports a comment of the given classify as reportComment does; the answer comes on the main thread. */
    public Observable<BaseResponseJson> reportContent(int commentId, int commentClassify, String comment, int reportFrom) {
        ReportCommentRequest request = new ReportCommentRequest();
        request.setCommentId(commentId);
        request.setCommentClassify(commentClassify);
        request.setText(comment);
        request.setReportType(reportFrom);
        return BaseParams.postRx("Community/ReportComment", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * FragmentUtils.setBackEnabled(false) runs for any response, whatever its code. Unlike
     * setUserSign, the answer is not passed back to the caller.
     */
    public void setNewSign(String signText) {
        SetUserNewSignRequest request=new SetUserNewSignRequest();
        request.setUserNewSign(signText);
        BaseParams.postRx("User/SetUserNewSign",request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                FragmentUtils.setBackEnabled(false);

            }
        });
    }



    /**
     * Moves every letter from user id out of letters, in their original order, and returns them;
     * the input list is changed. Senders [3, 5, 3] with id "3" return both letters from 3 and
     * leave letters holding just the one from 5.
     */
    public List<GetNewLetterListV2Response.LetterListBean> takeLettersFromUser(List<GetNewLetterListV2Response.LetterListBean> letters,String id){
        List<GetNewLetterListV2Response.LetterListBean> nameIds=new ArrayList<>();
        for(int j=0;j<letters.size();j++){
            // id is parsed on every pass; a non-numeric id throws NumberFormatException.
            if(letters.get(j).getUserId()==Integer.parseInt(id)){
                nameIds.add(letters.get(j));
            }
        }
        letters.removeAll(nameIds);
        return nameIds;
    }



    private boolean newLetter;

    /** A private letter arrived while the letter list was not open. */
    public void setNewLetter(boolean newLetter) {
        this.newLetter = newLetter;
    }

    /**
     * The last index the server reported is sent back as-is. The call is fire-and-forget on io,
     * and the response reaches an empty consumer.
     */
    public void confirmNewLetter(String lastIndx){
        ConfirmGetNewLetterV2Request confirmGetNewLetterV2Request = new ConfirmGetNewLetterV2Request(lastIndx);
        BaseParams
                .postRx("ConfirmGetNewLetterV2", confirmGetNewLetterV2Request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {

                    }
                });
    }

    /**
     * The range and the gallery id are sent with the app language. isLoadMore true routes the
     * response to onMoreComments; false routes it to onCommentsLoaded. There is no error consumer.
     */
    public void loadCommentList(final CommentListCallback callback, int galleryId, int startNum, int endNum, final boolean isLoadMore) {
        final GetCommentListV2Request request = new GetCommentListV2Request();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setGalleryId(galleryId);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("GetCommentListV2", request, GetCommentListV2Response.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetCommentListV2Response>() {
            @Override
            public void accept(GetCommentListV2Response response) throws Exception {
                if (isLoadMore) {
                    callback.onMoreComments(response);
                } else {
                    callback.onCommentsLoaded(response);
                }
            }
        });
    }


    /**
     * action is the command name, so one method serves both the fans list and the follow list.
     * isRefresh true passes the list and its total to onFansLoaded; false appends through
     * onMoreFans.
     */
    public void loadFansList(final FansListCallback callback, final String action, final int startNum, final int endNum, final boolean isRefresh) {
        ExpertListV2Request request = new ExpertListV2Request();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx(action, request, GetFansListV2Response.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetFansListV2Response>() {
            @Override
            public void accept(GetFansListV2Response data) throws Exception {
                // For the follow-list command every row is marked as followed before the callback
                // sees it.
                if (action.equals("GetFollowListV2")) {
                    List<GetFansListV2Response.FollowListBean> followList = data.getFollowList();
                    for (int i = 0; i < followList.size(); i++) {
                        followList.get(i).setIsFollow(1);
                    }
                }
                if (isRefresh) {
                    callback.onFansLoaded(data.getFollowList(), data.getFollowListNum());
                } else {
                    callback.onMoreFans(data.getFollowList());
                }
            }
        });
    }

    /**
     * The request carries no fields of its own; the response goes unchanged to onMissionLoaded.
     */
    public void loadEveryDayMission(final EveryDayMissionCallback callback, int userId) {
        final EveryDayMissionRequest request = new EveryDayMissionRequest();
        // Called on the class, so this user id is not scoped to this one request.
        BaseRequestJson.setUserId(userId);

        BaseParams
                .postRx("EveryDayMission", request, EveryDayMissionResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EveryDayMissionResponse>() {
                    @Override
                    public void accept(EveryDayMissionResponse response) throws Exception {
                        callback.onMissionLoaded(response);
                    }
                });
    }


    /**
     * classify is sent as the file type and refreshIndex is passed through. A non-success code and
     * a failed request both end in onExpertsFailed, so the callback hears about either failure.
     */
    public void loadExpertList(final ExpertListCallback callback, int startNum, int endNum, final boolean isRefresh, int classify, int refreshIndex) {
        final ExpertListV2Request request = new ExpertListV2Request();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setFileType(classify);
        request.setRefreshIndex(refreshIndex);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("GetExpertListV2", request, ExpertListV2Response.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ExpertListV2Response>() {
                               @Override
                               public void accept(ExpertListV2Response response) throws Exception {
                                   // A non-success code stops here and never reaches the load
                                   // callbacks.
                                   if (response.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode()) {
                                       callback.onExpertsFailed();
                                       return;
                                   }
                                   if (isRefresh) {
                                       callback.onExpertsLoaded(response.getExpertList(), response.getExpertListNum());
                                   } else {
                                       callback.onMoreExperts(response.getExpertList());
                                   }
                               }
                           }, new

                        Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.onExpertsFailed();
                            }
                        });
    }

    /**
     * Start and end are sent as strings, so 1 and 20 go out as "1" and "20". isRefresh true calls
     * onCommentLoaded; false calls onCommentAdded.
     */
    public void loadForumComments(final ForumCommentCallback callback, int id, int start, int end, final boolean isRefresh) {
        GetForumCommentRequest request = new GetForumCommentRequest();
        request.setStartNum("" + start);
        request.setEndNum("" + end);
        request.setForumId(id);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams
                .postRx("Forum/GetCommentList", request,GetForumCommentResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetForumCommentResponse>() {
                               @Override
                               public void accept(GetForumCommentResponse response) throws Exception {
                                   if (isRefresh) {
                                       callback.onCommentLoaded(response);
                                   } else {
                                       callback.onCommentAdded(response);
                                   }
                               }
                           }

                );
    }

    /**
     * tag, the app language and the region id are sent with the range. Errors reach an empty
     * consumer.
     */
    public void loadForumList(final ForumListCallback callback, int startNum, int endNum, final boolean isRefresh, int tag) {
        CloudForumListRequest request = new CloudForumListRequest();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setTag(tag);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setRegionId(CommonUtil.getRegionId());
        LogUtil.e("getForumListData        ===      " + tag);

        BaseParams.postRx("Forum/GetList", request, CloudForumListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CloudForumListResponse>() {
            @Override
            public void accept(CloudForumListResponse response) throws Exception {
                // With a total of 0 neither callback runs, so the caller keeps what it was
                // showing.
                if (response.getTotalNum() == 0) {
                    return;
                }
                // isRefresh true calls onForumListLoaded; false calls onForumListRefreshed.
                if (isRefresh) {
                    callback.onForumListLoaded(response);
                } else {
                    callback.onForumListRefreshed(response);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * The country code and the app language choose the tag set, and the whole response goes to
     * onTagsLoaded. There is no error consumer.
     */
    public void loadForumTags(final ForumListCallback callback) {
        CloudForumTagRequest request = new CloudForumTagRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Forum/GetTag", request, CloudForumTagResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CloudForumTagResponse>() {
            @Override
            public void accept(CloudForumTagResponse response) throws Exception {
                callback.onTagsLoaded(response);
            }
        });

    }



    /** Manager action: flag 1 makes the user a pixel creator (ambassador type 14), flag 0 takes it back. */
    public void setPixelCreator(int targetUserId, int addFlag) {
        ManagerAddPixelAmbRequest request = new ManagerAddPixelAmbRequest();
        request.setTargetUserId(targetUserId);
        request.setPixelAmbTypeId(14);
        request.setAddFlag(addFlag);
        BaseParams.postRx("Manager/AddPixelAmb", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).subscribe();
    }

    /** Reports a message of a super group; the answer comes on the main thread. */
    public Observable<BaseResponseJson> reportMessageGroup(MessageGroupReportRequest request, String text, int reportType) {
        // The text and the type are written onto the caller's request object before it is sent.
        request.setReportText(text);
        request.setReportType(reportType);
        return BaseParams.postRx("Message/ReportMessageGroup", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Comments of a work with their replies; isRefresh picks showCommentListV3 over showMoreComments, which get null on failure. */
    public void getCommentListV3(final ICloudDetailsView view, int galleryId, int startNum, int endNum, final boolean isRefresh, int messageId) {
        GetCommentListV3Request request = new GetCommentListV3Request();
        request.setGalleryId(galleryId);
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setMessageId(messageId);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("GetCommentListV3", request, GetCommentListV3Response.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetCommentListV3Response>() {
            @Override
            public void accept(GetCommentListV3Response response) {
                if (isRefresh) {
                    view.showCommentListV3(response);
                } else {
                    view.showMoreComments(response);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (isRefresh) {
                    view.showCommentListV3(null);
                } else {
                    view.showMoreComments(null);
                }
            }
        });
    }

    /** Comments of a forum post; isRefresh picks showCommentReply (replace) over showCommentList (append), which get null on failure. */
    public void getForumComments(final ICloudArticleDetailsView view, int forumId, int startNum, int endNum, final boolean isRefresh, int sortMode) {
        GetForumCommentRequest request = new GetForumCommentRequest();
        request.setStartNum("" + startNum);
        request.setEndNum("" + endNum);
        request.setForumId(forumId);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Forum/GetCommentList", request, GetForumCommentResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetForumCommentResponse>() {
            @Override
            public void accept(GetForumCommentResponse response) {
                if (isRefresh) {
                    view.showCommentReply(response);
                } else {
                    view.showCommentList(response);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (isRefresh) {
                    view.showCommentReply(null);
                } else {
                    view.showCommentList(null);
                }
            }
        });
    }

    /** Reloads the first page of a forum post's comments. */
    public void refreshForumComments(ICloudArticleDetailsView view, int forumId, int sortMode) {
        // The first page is positions 1 to 30, and isRefresh true sends it to showCommentReply.
        getForumComments(view, forumId, 1, 30, true, sortMode);
    }

    /**
     * Posts a comment (reply is true for an answer to commentId) to the reportType command. On success the
     * new row goes out as a CommentEvent (position: the row answered) and the dialog closes; on failure a
     * forum page is told through onRequestError.
     */
    public void sendComment(final CloudDetailsInputBoxDialog dialog, final ReportCommentV2Request request, String reportType, final boolean reply, final int pageStart, int pageEnd, final String hintNickname) {
        // reportType is the command name the request is posted to.
        BaseParams.postRx(reportType, request, ReportCommentV2Response.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ReportCommentV2Response>() {
            @Override
            public void accept(ReportCommentV2Response response) {
                // On a non-success code the server's message is toasted, no event is posted and
                // the dialog stays open.
                if (response.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    ToastUtil.showToast(response.getReturnMessage());
                    return;
                }
                GetUserInfoResponse user = GlobalApplication.getInstance().getUserInfo();
                // Seconds since the epoch, truncated to int, used as the new row's date.
                int date = (int) (System.currentTimeMillis() / 1000);
                CommentEvent event = new CommentEvent();
                event.reply = reply;
                event.position = pageStart;
                if (reply) {
                    CommentChildListItem child = new CommentChildListItem();
                    child.setCommentId(response.getCommentId());
                    child.setUserId(user.getUserId());
                    child.setNickName(user.getNickname());
                    child.setHeadId(user.getHeadId());
                    child.setAckUserId(request.getAckUserId());
                    child.setAckUserNickName(hintNickname);
                    child.setComment(request.getComment());
                    child.setAtList((List<AtListItem>) request.getAtList());
                    child.setDate(date);
                    // Both event fields point at the same new reply, so a listener reading either
                    // one sees it.
                    event.childComment = event.childItem = child;
                } else {
                    CommentListItem item = new CommentListItem();
                    item.setCommentId(response.getCommentId());
                    item.setUserId(user.getUserId());
                    item.setNickName(user.getNickname());
                    item.setHeadId(user.getHeadId());
                    item.setComment(request.getComment());
                    item.setAtList((List<AtListItem>) request.getAtList());
                    item.setDate(date);
                    // As with replies, both fields point at the same new top-level comment.
                    event.comment = event.commentItem = item;
                }
                EventBusUtils.post(event);
                // Only a successful post reaches this line, so the dialog closes only once the
                // comment was accepted.
                dialog.dismissAllowingStateLoss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On a failed request only a parent fragment that implements
                // ICloudArticleDetailsView is told; any other parent hears nothing and the dialog
                // stays open.
                if (dialog.getParentFragment() instanceof ICloudArticleDetailsView) {
                    ((ICloudArticleDetailsView) dialog.getParentFragment()).onRequestError();
                }
            }
        });
    }

    /**
     * The help page of a device's Wi-Fi setup: the device type's number is sent as the forum type.
     */
    public Observable<GetForumUrlResponse> getForumUrl(com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum deviceType) {
        // Sends the country code, the app language and the device type's _value as the forum type;
        // the caller subscribes and gets the response on the main thread.
        GetForumUrlRequest request = new GetForumUrlRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setForumType(deviceType._value);
        return BaseParams.postRx("Forum/GetForumUrl", request, GetForumUrlResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The page of one forum: the type's number and the forum id are sent. */
    public Observable<GetForumUrlResponse> getForumUrl(GetForumUrlType type, int forumId) {
        // Same as the type-only overload, with the forum id added.
        GetForumUrlRequest request = new GetForumUrlRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setForumType(type.value);
        request.setForumId(forumId);
        return BaseParams.postRx("Forum/GetForumUrl", request, GetForumUrlResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The country code, the app language and the enum's value are sent, without a forum id.
     */
    public Observable<GetForumUrlResponse> getForumUrl(GetForumUrlType type) {

        GetForumUrlRequest request = new GetForumUrlRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setForumType(type.value);
        return BaseParams.postRx("Forum/GetForumUrl", request, GetForumUrlResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the last advert index stored in AppPrefs and the region, so the server can answer
     * relative to the advert shown before. Errors reach an empty consumer.
     */
    public void loadGalleryAdvert(int regionId, final CloudRefreshFragment fragment) {
        GetGalleryAdvertRequest request = new GetGalleryAdvertRequest();
        request.setLastIndex(AppPrefs.getGalleryAdvertLastIndex());
        request.setRegionId(regionId);
        BaseParams.postRx("GetGalleryAdvert", request, GetGalleryAdvertResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetGalleryAdvertResponse>() {
            @Override
            public void accept(GetGalleryAdvertResponse data) throws Exception {
                // Only a response with a non-empty link is shown and has its index stored; a null
                // response or an empty link leaves both the fragment and the stored index
                // untouched.
                if (data != null && !TextUtils.isEmpty(data.getLinkUrl())) {
                    fragment.setAdvert(data);
                    AppPrefs.setGalleryAdvertLastIndex(data.getLastIndex());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Reads the store on the io scheduler and passes the conversation with userId to
     * onLettersLoaded on the main thread.
     */
    public void loadChatLetters(final LetterListCallback callback, final int userId){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String json=loadChatJson();
                // An empty read is turned into "{}" so the next stage has one case for "no store".
                if(TextUtils.isEmpty(json)||"{}".equals(json)){
                    emitter.onNext("{}");
                }else {
                    emitter.onNext(json);
                }
                emitter.onComplete();
            }
        }).map(new Function<String, CloudChatSaveBean>() {
            @Override
            public CloudChatSaveBean apply(String json) throws Exception {
                if("{}".equals(json)){
                    return new CloudChatSaveBean();
                }else {
                    return JSON.parseObject(json,CloudChatSaveBean.class);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CloudChatSaveBean>() {
            @Override
            public void accept(CloudChatSaveBean bean) throws Exception {
                // The callback runs only when the bean has a map, and then receives null if there
                // is no conversation with userId.
                if(callback!=null&&bean!=null&&bean.getListHashMap()!=null) {
                    List<GetNewLetterListV2Response.LetterListBean> list = bean.getListHashMap().get(userId);
                    callback.onLettersLoaded(list);
                }
            }
        }, new Consumer<Throwable>(){
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    // Merges the letters fetched from the server into the local chat store and
    // returns the chat with the given user.
    public void loadNewLetters(final LetterListCallback callback, final int userId) {
        // When getTestAccountEnabled returns false, nothing is fetched and the callback is not
        // called.
        if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
            return;
        }
        // The store read only runs once zip subscribes below, on the io scheduler.
        Observable<CloudChatSaveBean> local=Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String json=loadChatJson();
                if(TextUtils.isEmpty(json)||"{}".equals(json)){
                    emitter.onNext("{}");
                }else {
                    emitter.onNext(json);
                }
                emitter.onComplete();

            }
        }).map(new Function<String, CloudChatSaveBean>() {
            @Override
            public CloudChatSaveBean apply(String json) throws Exception {
                if("{}".equals(json)){
                    return new CloudChatSaveBean();
                }else {
                    return JSON.parseObject(json,CloudChatSaveBean.class);
                }
            }
        });

        // The server's list of new letters.
        Observable<GetNewLetterListV2Response> old = BaseParams.postRx("GetNewLetterListV2", new GetNewLetterListV2Request(), GetNewLetterListV2Response.class);
        // zip pairs the one store with the one server response, so the combiner runs once. If
        // either source fails, the error reaches an empty consumer and the callback is not called.
        Observable.zip(local, old, new BiFunction<CloudChatSaveBean, GetNewLetterListV2Response, List<GetNewLetterListV2Response.LetterListBean>>() {
            @Override
            public List<GetNewLetterListV2Response.LetterListBean> apply(CloudChatSaveBean listBeans, GetNewLetterListV2Response response) throws Exception {
                List<GetNewLetterListV2Response.LetterListBean> userChatLetters=null;
                if(response.getReturnCode()== HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    // Captured before the loop below empties the server list, so it still holds
                    // the number of new letters for CloudIdHolder.
                    int lengthLeft = response.getLetterList().size();
                    LogUtil.e("getLoadOrNetLetterList =============   " + response.getLetterList().size());
                    List<GetNewLetterListV2Response.LetterListBean> items2 = response.getLetterList();
                    // The letters are acknowledged as soon as they arrive, before they are merged
                    // or saved.
                    confirmNewLetter(response.getLastIndex());
                    boolean hasLetter=false;
                    if (items2.size() > 0) {
                        hasLetter=true;
                    }
                    // Each pass takes every letter from the first letter's sender, so the loop
                    // ends once the list is empty. Senders [7, 9, 7] with userId 9: the first pass
                    // merges both letters from 7 into conversation 7, and the second merges the
                    // letter from 9 and keeps conversation 9 as the result.
                    while (items2.size() > 0) {
                        String name = "" + items2.get(0).getUserId();
                        List<GetNewLetterListV2Response.LetterListBean> letterListBeans = takeLettersFromUser(items2, name);
                        // Never empty, because the first letter always matches its own sender.
                        int letterUserId = letterListBeans.get(0).getUserId();
                        mergeLetters(listBeans, letterListBeans, letterUserId);
                        if(letterUserId==userId){
                            userChatLetters=listBeans.getListHashMap().get(userId);
                        }
                    }
                    // When the server brought nothing from userId, the stored conversation with
                    // userId is returned instead.
                    if(userChatLetters==null&&listBeans!=null&&listBeans.getListHashMap()!=null){
                        userChatLetters=listBeans.getListHashMap().get(userId);
                    }
                    // The store is written and the count posted only when new letters came in.
                    if(hasLetter) {
                        EventBusUtils.post(new CloudIdHolder(lengthLeft));
                        saveChatSync(listBeans);
                    }
                }
                // A non-success code, or no conversation at all, gives an empty list, so the
                // subscriber never receives null.
                if(userChatLetters==null){
                    userChatLetters=new ArrayList<>();
                }
                return userChatLetters;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GetNewLetterListV2Response.LetterListBean>>() {
                    @Override
                    public void accept(List<GetNewLetterListV2Response.LetterListBean> s) throws Exception {
                        // With a callback the conversation goes to onMoreLetters. Without one, the
                        // conversation overview is reloaded and this conversation is posted as a
                        // CloudLetterListSink event.
                        if(callback!=null) {
                            callback.onMoreLetters(s);
                        }else {
                            // This runs after saveChatSync in the zip stage has returned, so when
                            // new letters came in the overview reads a store that already holds
                            // them.
                            getInstance().loadLocalLetters(null,"-1");
                            EventBusUtils.post(new CloudLetterListSink(s));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Builds the overview of conversations, one latest letter each and newest first, from the
     * store on the io scheduler. With a callback it goes to onMoreLetters; without one it is
     * posted as a CloudLetterListHolder event.
     */
    public void loadLocalLetters(final LetterListCallback callback,String newLetter) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String json=loadChatJson();
                if(TextUtils.isEmpty(json)||"{}".equals(json)){
                    emitter.onNext("{}");
                }else {
                    emitter.onNext(json);
                }
                emitter.onComplete();
            }
        }).map(new Function<String, CloudChatSaveBean>() {
            @Override
            public CloudChatSaveBean apply(String json) throws Exception {
                // An empty store becomes a bean with an empty map, so getLatestLetters returns an
                // empty list.
                if("{}".equals(json)){
                    CloudChatSaveBean cloudChatSaveBean=new CloudChatSaveBean();
                    HashMap<Integer, List<GetNewLetterListV2Response.LetterListBean>> listHashMap=new HashMap<>();
                    cloudChatSaveBean.setListHashMap(listHashMap);
                    return cloudChatSaveBean;
                }else {
                    return JSON.parseObject(json,CloudChatSaveBean.class);
                }
            }
        }).map(new Function<CloudChatSaveBean, List<GetNewLetterListV2Response.LetterListBean>>() {
            @Override
            public List<GetNewLetterListV2Response.LetterListBean> apply(CloudChatSaveBean listBeans) throws Exception {
                List<GetNewLetterListV2Response.LetterListBean>  userChatLetters=getLatestLetters(listBeans);
                return userChatLetters;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GetNewLetterListV2Response.LetterListBean>>() {
                    @Override
                    public void accept(List<GetNewLetterListV2Response.LetterListBean> s) throws Exception {
                        if(callback!=null) {
                            callback.onMoreLetters(s);
                        }else {
                            EventBusUtils.post(new CloudLetterListHolder(s));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Sends the target user and the app language, then passes the medal list with the valid-medal
     * count to onMedalsLoaded. There is no error consumer.
     */
    public void loadMedalList(final int targetUserId, final MedalListCallback callback) {
        CloudMedalListRequest request = new CloudMedalListRequest();
        request.setTargetUserId(targetUserId);
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Medal/GetList", request, MedalListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MedalListResponse>() {
            @Override
            public void accept(MedalListResponse response) throws Exception {
                callback.onMedalsLoaded(response.getMedalList(), response.getMedalValidCnt());
            }
        });
    }

    /**
     * Only the app language is sent, and the whole response goes to onPhotoListLoaded. There is no
     * error consumer.
     */
    public void loadPhotoFrames(final PhotoFrameListCallback callback) {
        PhotoFrameGetListRequest request = new PhotoFrameGetListRequest();
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("PhotoFrame/GetList", request, PhotoFrameGetListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PhotoFrameGetListResponse>() {
            @Override
            public void accept(PhotoFrameGetListResponse response) throws Exception {
                callback.onPhotoListLoaded(response);
            }
        });
    }


    /**
     * Sends the target user id and the app language, then passes the whole response to
     * onSomeoneInfoLoaded on the main thread.
     */
    public void loadSomeoneInfo(final SomeoneInfoCallback callback,int id) {
        GetSomeoneInfoRequestV2 request = new GetSomeoneInfoRequestV2();
        request.setSomeOneUserId(id);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("GetSomeoneInfoV2", request, GetSomeoneInfoResponseV2.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 response) throws Exception {
                callback.onSomeoneInfoLoaded(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The page keeps what it shows when the lookup fails.
            }
        });
    }

}
