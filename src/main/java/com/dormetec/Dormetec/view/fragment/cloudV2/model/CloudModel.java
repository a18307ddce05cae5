/*
 * Holds the client logic for the cloud gallery: a fixed set of Category2 tabs with ids, static
 * helpers that build a request and post it through BaseParams.postRx, and per-instance paging that
 * turns a list response into a stream of PixelIndex items. Most helpers return an Observable for
 * the caller to subscribe to; the others subscribe themselves and report through a toast, a
 * dialog, a log or a FragmentHost. For one page, fetchCloudList gets the list, then loadFileList
 * emits each file either from the memory cache or after a download. The shared counter decides
 * when that stream completes. Tab names and ids are built once per instance from pixelMatchOn and
 * the manager flag.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.pixel.PixelIndex;
import com.dormetec.Dormetec.event.cloud.CloudPixelInfo;
import com.dormetec.Dormetec.chat.ChatFragment;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.cloudV2.AddDownloadsV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.AddRemoveRecommendRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ChangeClassifyRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ChangeRecommendRequest;
import com.dormetec.Dormetec.http.request.cloudV2.DeleteGalleryV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.GalleryLikeV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.GetSomeoneInfoRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.ManagerAddGoodRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ManagerPassGalleryRequest;
import com.dormetec.Dormetec.http.request.fillGame.FillGameSetScoreRequest;
import com.dormetec.Dormetec.http.request.track.PostCountryISOCodeRequest;
import com.dormetec.Dormetec.http.request.user.DialogGetMatchInfoRequest;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.HotGetUpdateGalleryListResponse;
import com.dormetec.Dormetec.http.response.user.DialogGetMatchInfoResponse;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class CloudModel {
    /**
     * Every label here is resolved once, when CloudModel is first loaded, and then kept. Only
     * pixelMatch.label is ever replaced later, by setPixelMatchState. The two-argument constructor
     * leaves sendable and moderated false and sizeLevel 0, so an entry like this one differs from
     * editor or manager only in those flags.
     */
    public static Category2 featured = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_7), 0);
    public static Category2 latest = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_5), 1);
    public static Category2 editor = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_12), 2, true, false);
    public static Category2 popular = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_2), 3);
    public static Category2 daily = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_6), 4);
    public static Category2 weekly = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_5), 5);
    public static Category2 monthly = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_7), 6);
    public static Category2 newest = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_9), 7);
    public static Category2 hot = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_8), 8);
    public static Category2 newcomer = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_3), 9);
    public static Category2 follow = new Category2(ResourceUtils.getStringRes(R.string.cloud_follow), 10);
    public static Category2 animal = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_13), 12);
    public static Category2 manager = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value), 13, true, false);
    public static Category2 special = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_2), 14);
    public static Category2 sport = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_4), 15);
    public static Category2 nature = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_3), 16);
    public static Category2 game = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_6), 17);
    public static Category2 tag = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_9), 18);
    public static Category2 holiday = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_8), 19, true, false);
    public static Category2 defaultCategory = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_10), 20);
    /**
     * Unlike most entries, these two labels are literal text rather than resources, so they do not
     * follow the app language.
     */
    public static Category2 reviewPhoto = new Category2("审核相片", 21, true, true);
    public static Category2 reviewStolen = new Category2("审核盗图", 22, true, true);

    /**
     * The three 16 tabs carry sizeLevel 1 and the three 32 tabs below carry sizeLevel 2. The same
     * six objects are listed in hotTabs and in the manager part of getVisibleNames and
     * getVisibleIds.
     */
    public static Category2 hot16 = new Category2("Hot16", 23, true, true, 1);
    public static Category2 col16 = new Category2("Col16", 24, true, true, 1);
    public static Category2 holiday16 = new Category2("Holiday16", 25, true, true, 1);

    public static Category2 hot32 = new Category2("Hot32", 26, true, true, 2);
    public static Category2 col32 = new Category2("Col32", 27, true, true, 2);
    public static Category2 holiday32 = new Category2("Holiday32", 28, true, true, 2);

    public static Category2 feed = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_11), 29, true, true);
    /**
     * pixelMatch is built with both flags false. Its label may be overwritten at runtime, and it
     * appears in the visible tabs only when pixelMatchOn was true at the moment the cache was
     * built.
     */
    public static Category2 pixelMatch = new Category2("Pixel Match", 30, false, false);
    public static Category2 ranking = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_15), 31, true, true);
    public static Category2 community = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2), 32, true, true);
    public static Category2 festival = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_14), 33, true, true);
    public static Category2 rookie = new Category2(ResourceUtils.getStringRes(R.string10.channel_sub_adapter_value_6), 34, true, true);
    public static Category2 artwork = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_12), 35, true, true);
    public static Category2 classic = new Category2(ResourceUtils.getStringRes(R.string10.cloud_model_category2_13), 36, true, true);

    /**
     * These copy references from CloudClassifyModel when this class loads. If CloudClassifyModel
     * later reassigns its own fields, these keep the old objects.
     */
    public static CloudClassifyModel.classifyInfo PhotoClassify = CloudClassifyModel.photoClassify;
    public static CloudClassifyModel.classifyInfo LedClassify = CloudClassifyModel.ledClassify;
    public static CloudClassifyModel.classifyInfo PlanetClassify = CloudClassifyModel.planetClassify;

    private static String TAG = "CloudModelV2";
    /**
     * Read only while getVisibleNames and getVisibleIds build their cache. Changing it through
     * setPixelMatchState after an instance has cached its tabs does not change that instance's
     * result.
     */
    private static boolean pixelMatchOn = false;

    /**
     * Filled lazily by getCategoryById on its first call, then only read.
     */
    private static Map<Integer, Category2> categoryById = new HashMap();

    public static final Category2[] hotTabs = new Category2[]{
            CloudModel.hot16, CloudModel.col16, CloudModel.holiday16,
            CloudModel.hot32, CloudModel.col32, CloudModel.holiday32,
    };

    /**
     * Parallel to categoryIds: the label at index i belongs to the id at index i. Both arrays must
     * be edited together and kept in the same order. For example, index 0 is latest, whose id is
     * 1.
     */
    private static final String[] categoryNames = new String[]{
            latest.label,
            popular.label,
            game.label,
            daily.label,
            weekly.label,
            monthly.label,
            hot.label,
            sport.label,
            newcomer.label,
            newest.label,
            nature.label,
            animal.label,
    };

    private static final int[] categoryIds = new int[]{
            latest.id,
            popular.id,
            game.id,
            daily.id,
            weekly.id,
            monthly.id,
            hot.id,
            sport.id,
            newcomer.id,
            newest.id,
            nature.id,
            animal.id,
    };

    public static final Category2[] allCategories = new Category2[]{manager, popular, game, daily, hot, newcomer, monthly, weekly, sport, newest, nature, latest, animal, editor, holiday};

    /**
     * Parallel to visibleIds, with 17 entries in the same order. Both are appended after the
     * default and pixel-match tabs when the visible list is built, so an index in the combined
     * list is shifted by one or two.
     */
    private static final String[] visibleNames = new String[]{
            tag.label,
            special.label,
            featured.label,
            popular.label,
            game.label,
            daily.label,
            hot.label,
            newcomer.label,
            monthly.label,
            weekly.label,
            sport.label,
            newest.label,
            nature.label,
            latest.label,
            animal.label,
            editor.label,
            holiday.label,
    };

    private static final int[] visibleIds = new int[]{
            tag.id,
            special.id,
            featured.id,
            popular.id,
            game.id,
            daily.id,
            hot.id,
            newcomer.id,
            monthly.id,
            weekly.id,
            sport.id,
            newest.id,
            nature.id,
            latest.id,
            animal.id,
            editor.id,
            holiday.id,
    };

    /**
     * Null until the first call to getVisibleNames or getVisibleIds. After that, each instance
     * returns the same array object on every call.
     */
    private String[] cachedNames;
    private int[] cachedIds;
    /**
     * Incremented only through nextCount. Cached emits, downloads and download failures all share
     * it to decide when the page stream completes.
     */
    private int counter = 0;

    /**
     * Does a linear scan that compares each entry by unboxing it, so a null entry in the list
     * throws a NullPointerException. An empty list returns false.
     */
    static boolean containsId(int id, List<Integer> list) {
        for (Integer value : list) {
            if (value == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up the profile of the fixed user id, which is used both in the request and in the
     * posted event. The event is posted sticky before ChatFragment is added, so it is already
     * waiting when the fragment starts. On failure only the loading indicator is hidden and no
     * fragment is opened.
     */
    public static void loadUserProfile(FragmentHost callback) {
        GetSomeoneInfoRequestV2 request = new GetSomeoneInfoRequestV2();
        request.setSomeOneUserId(300000001);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        callback.setTitle("");
        // Runs the request on the io scheduler and delivers the result on the main thread, because
        // both callbacks touch the FragmentHost and add a fragment.
        BaseParams.postRx("GetSomeoneInfoV2", request, GetSomeoneInfoResponseV2.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
            @Override
            public void accept(GetSomeoneInfoResponseV2 response) throws Exception {
                callback.hideLoading();
                // The pixel slot is passed as null; only the id, head id and nickname from the
                // response fill the event.
                EventBusUtils.postSticky(new CloudPixelInfo(300000001, (PixelBean)null, response.getHeadId(), response.getNickName()));
                callback.addFragment(BaseFragment.newInstance(callback, ChatFragment.class));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.hideLoading();
            }
        });
    }

    /**
     * No scheduler is applied here, so the caller chooses the threads when it subscribes. state is
     * passed to setAddGood unchanged.
     */
    public static Observable<BaseResponseJson> addManagerGood(PixelBean pixel, int state) {
        ManagerAddGoodRequest request = new ManagerAddGoodRequest();
        request.setGalleryId(pixel.getGalleryId());
        request.setAddGood(state);
        return BaseParams.postRx("Manager/AddGood", request, BaseResponseJson.class);
    }

    public static Observable<BaseResponseJson> setFillGameScore(int galleryId, int score) {
        FillGameSetScoreRequest request = new FillGameSetScoreRequest();
        request.setGalleryId(galleryId);
        request.setScore(score);
        // Unlike the other Manager/ helpers, this one already switches to io for the request and
        // to the main thread for the result.
        return BaseParams.postRx("Manager/SetFillGameScore", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the given list through HotModel and reports through a toast on a return code, or a
     * dialog on an error. This method sets no scheduler of its own, so the callbacks run on
     * whatever thread HotModel's observable delivers on.
     */
    public static void uploadHot(FragmentHost callback, Context context, List<PixelBean> pixels) {
        callback.setTitle("");
        HotModel.getInstance().uploadHot(pixels).subscribe(new Consumer<HotModel.UploadResult>() {
            @Override
            @SuppressLint("CheckResult")
            public void accept(HotModel.UploadResult result) throws Exception {
                callback.hideLoading();
                if (result.response.getReturnCode() == 0) {
                    ToastUtil.showToast("上传成功");
                } else {
                    ToastUtil.showToast("上传失败，请重试");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.hideLoading();
                if (throwable instanceof HotModel.UploadHotException) {
                    HotModel.UploadHotException ex = (HotModel.UploadHotException)throwable;
                    // On overflow the dialog suggests how many items to drop from the end:
                    // pixels.size() minus the count the exception reports. For example, 40 pixels
                    // with a count of 32 gives 8.
                    if (ex.info.overflow) {
                        (new TimeBoxDialog(context)).builder().setMsg("Hot数量太多，建议删除最后" + (pixels.size() - ex.info.count) + "个").setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), null).show();
                    } else {
                        (new TimeBoxDialog(context)).builder().setMsg("有黑图，请检查重新刷新").setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), null).show();
                    }
                } else {
                    (new TimeBoxDialog(context)).builder().setMsg(ResourceUtils.getStringRes(R.string10.register_helper_msg_3)).setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), null).show();
                }

            }
        });
    }

    /**
     * Before uploading, asks the server which gallery ids of this category still need updating and
     * keeps only the matching beans. If none match, it only shows a toast and uploads nothing.
     * Otherwise the filtered list goes to uploadHot, which shows its own result.
     */
    @SuppressLint("CheckResult")
    public static void uploadNewHot(FragmentHost callback, Context context, List<PixelBean> pixels, int category) {
        callback.setTitle("");
        HotModel.getInstance().requestUpdateGalleryList(category).map(new Function<HotGetUpdateGalleryListResponse, List<PixelBean>>() {
            @Override
            public List<PixelBean> apply(HotGetUpdateGalleryListResponse response) throws Exception {
                // Keeps the original order of pixels. Each bean is tested with containsId against
                // the id list from the response.
                List<PixelBean> out = new ArrayList();
                for (PixelBean bean : pixels) {
                    if (CloudModel.containsId(bean.getGalleryId(), response.getGalleryId())) {
                        out.add(bean);
                    }
                }

                return out;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<PixelBean>>() {
            @Override
            public void accept(List<PixelBean> pixelBeans) throws Exception {
                callback.hideLoading();
                if (pixelBeans.size() == 0) {
                    ToastUtil.showToastText("之前已经上传过了。不用再上传了");
                } else {
                    CloudModel.uploadHot(callback, context, pixelBeans);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.hideLoading();
                ToastUtil.showToastText(throwable.getMessage());
            }
        });
    }

    /**
     * Sends the like or unlike request without changing any local state. The outcome is only
     * logged, and failures are not retried.
     */
    @SuppressLint("CheckResult")
    public static void likeGallery(int galleryId, int isLike) {
        GalleryLikeV2Request request = new GalleryLikeV2Request();
        request.setGalleryId(galleryId);
        request.setIsLike(isLike);
        postGalleryLike(request).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                if (baseResponseJson.getReturnCode() == 0) {
                    LogUtils.logDebug(CloudModel.TAG, "---------->点赞 success");
                } else {
                    LogUtils.logDebug(CloudModel.TAG, "---------->点赞 fail" + baseResponseJson.getReturnCode());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.logDebug(CloudModel.TAG, "---------->点赞  Throwable" + throwable.getMessage());
            }
        });
    }

    /**
     * Flips the local flag and count at once and then sends the matching request. likeGallery only
     * logs the server result, so a failed request leaves the local change in place. For example, a
     * bean with isLike 1 and 5 likes becomes isLike 0 with 4 likes and sends isLike 0.
     */
    public static void toggleLike(PixelBean bean) {
        if (bean.isLike() == 1) {
            bean.setLikeCnt(bean.getLikeCnt() - 1);
            bean.setLike(0);
            likeGallery(bean.getGalleryId(), 0);
        } else {
            bean.setLikeCnt(bean.getLikeCnt() + 1);
            bean.setLike(1);
            likeGallery(bean.getGalleryId(), 1);
        }

    }

    /**
     * pass and classify are forwarded unchanged. As with the other Manager/ helpers, the caller
     * subscribes and picks the threads.
     */
    public static Observable<BaseResponseJson> passGallery(PixelBean bean, int pass, int classify) {
        ManagerPassGalleryRequest request = new ManagerPassGalleryRequest();
        request.setGalleryId(bean.getGalleryId());
        request.setPass(pass);
        request.setClassify(classify);
        return BaseParams.postRx("Manager/PassGallery", request, BaseResponseJson.class);
    }

    /**
     * The dialog cannot be cancelled by the user; onComplete and onError dismiss it. onNext does
     * nothing here.
     */
    @SuppressLint("CheckResult")
    public static void playEqAnimation(PixelBean bean, Context context) {
        // The loading timeout is set to 10000 before the dialog is shown, and cancellation is
        // turned off so it stays up until a terminal event.
        final TimeBoxDialog dialog = (new TimeBoxDialog(context)).builder();
        dialog.setLoadingTimeoutTime(10000).setCanceledOnTouchOutside(false).setCancelable(false);
        dialog.setLoading("");
        dialog.show();
        // The animation stream comes from the bean itself through sendEqAni. Results are observed
        // on the main thread because both terminal callbacks dismiss the dialog and show a toast.
        Observable.just(bean).flatMap(new Function<PixelBean, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(PixelBean pixelBean) throws Exception {
                return pixelBean.sendEqAni();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onComplete() {
                dialog.dismiss();
                ToastUtil.showToastText(ResourceUtils.getStringRes(R.string10.cloud_model_toast_text));
                LogUtil.e("integer    sendEqAni   ");
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                ToastUtil.showToast(ResourceUtils.getStringRes(R.string10.register_helper_msg_3));
            }
        });
    }

    /**
     * A null or empty label keeps the current pixelMatch label, while the flag is always stored.
     * Both are static and affect only instances that have not yet built their tab cache.
     */
    public static void setPixelMatchState(boolean enable, String label) {
        if (!TextUtils.isEmpty(label)) {
            pixelMatch.label = label;
        }

        pixelMatchOn = enable;
    }

    /**
     * Copies the cloud listing fields onto the bean. It is used for fresh downloads and for cached
     * beans alike, so both paths carry the same listing data.
     */
    private void bindCloudInfo(PixelBean bean, CloudListResponseV2.FileListBean cloudListBean) {
        bean.setBeanInfoForCloudResponse(cloudListBean);
    }

    public static Observable<BaseResponseJson> setRecommend(PixelBean bean, boolean add, int type) {
        AddRemoveRecommendRequest request = new AddRemoveRecommendRequest();
        request.setGalleryId(bean.getGalleryId());
        // The boolean is sent as 1 for add and 0 for remove.
        request.setAdd(add ? 1 : 0);
        request.setType(type);
        return BaseParams.postRx("Manager/AddRemoveRecommend", request, BaseResponseJson.class);
    }

    public static Observable<BaseResponseJson> changeClassify(PixelBean bean, int classify) {
        ChangeClassifyRequest request = new ChangeClassifyRequest();
        request.setGalleryId(bean.getGalleryId());
        request.setClassify(classify);
        return BaseParams.postRx("Manager/ChangeClassify", request, BaseResponseJson.class);
    }

    /**
     * Sends both gallery ids: bean's as the current one and newBean's as the new one, with type
     * forwarded unchanged.
     */
    public static Observable<BaseResponseJson> changeRecommend(PixelBean bean, PixelBean newBean, int type) {
        ChangeRecommendRequest request = new ChangeRecommendRequest();
        request.setGalleryId(bean.getGalleryId());
        request.setNewGalleryId(newBean.getGalleryId());
        request.setType(type);
        return BaseParams.postRx("Manager/ChangeRecommend", request, BaseResponseJson.class);
    }

    /**
     * Only the result is moved to the main thread. No subscribeOn is applied, so the request runs
     * on the thread the caller subscribes on, unless postRx sets one.
     */
    public static Observable<GetSomeoneInfoResponseV2> getSomeoneInfo(int id) {
        GetSomeoneInfoRequestV2 request = new GetSomeoneInfoRequestV2();
        request.setSomeOneUserId(id);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        return BaseParams.postRx("GetSomeoneInfoV2", request, GetSomeoneInfoResponseV2.class).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reuses DeleteGalleryV2Request as the request body but posts to HideGalleryV2, so only the
     * endpoint differs from deleteGallery.
     */
    public static Observable<BaseResponseJson> hideGallery(int galleryId) {
        DeleteGalleryV2Request request = new DeleteGalleryV2Request();
        request.setGalleryId(galleryId);
        return BaseParams.postRx("HideGalleryV2", request, BaseResponseJson.class);
    }

    @SuppressLint("CheckResult")
    public static void addDownloads(int fileId) {
        AddDownloadsV2Request request = new AddDownloadsV2Request();
        request.setGalleryId(fileId);
        BaseParams.postRx("AddDownloadsV2", request, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson responseJson) throws Exception {
                LogUtils.logDebug(CloudModel.TAG, "addDownloadsV2 " + responseJson.getReturnCode());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void modifyCountryIsoCode(String code) {
        PostCountryISOCodeRequest request = new PostCountryISOCodeRequest();
        request.setCountryISOCode(code);
        BaseParams.postRx("User/ModifyCountryISOCode", request, BaseResponseJson.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) throws Exception {
                if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string10.update_controller_toast));
                    GlobalApplication.getInstance().getUserInfo().setCountryISOCode(code);
                } else {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string10.cloud_model_toast_3));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showToast(ResourceUtils.getStringRes(R.string10.cloud_model_toast_3));
            }
        });
    }

    /**
     * Looks up a local row by the bean's name and height with TAG 0. It emits the first row's _id,
     * or -1 when nothing matches or the query returns null. It always emits exactly one value and
     * then completes, running the query on io and delivering on the main thread.
     */
    public static Observable<Integer> queryLocalId(final PixelBean pixel) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                List<Object> pixels = DbUtils.findWhereAll3("dibot_db", 20, PixelBean.class, "NAME", pixel.getName(), "HEIGHT", pixel.getHeight(), "TAG", 0);
                if (pixels != null && pixels.size() > 0) {
                    emitter.onNext(((PixelBean)pixels.get(0)).get_id());
                } else {
                    emitter.onNext(-1);
                }

                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponseJson> deleteGallery(int galleryId) {
        DeleteGalleryV2Request request = new DeleteGalleryV2Request();
        request.setGalleryId(galleryId);
        return BaseParams.postRx("DeleteGalleryV2", request, BaseResponseJson.class);
    }

    /**
     * Sends one DeleteGalleryV2 request per bean. flatMap merges the responses as they arrive, so
     * they can come in a different order than the list. An error from any request ends the whole
     * stream. An empty list completes with no emissions.
     */
    public static Observable<BaseResponseJson> deleteGalleries(List<PixelBean> pixels) {
        return Observable.just(pixels).observeOn(Schedulers.io()).flatMap(new Function<List<PixelBean>, ObservableSource<PixelBean>>() {
            @Override
            public ObservableSource<PixelBean> apply(List<PixelBean> pixels) throws Exception {
                return Observable.fromIterable(pixels);
            }
        }).flatMap(new Function<PixelBean, ObservableSource<BaseResponseJson>>() {
            @Override
            public ObservableSource<BaseResponseJson> apply(PixelBean pixelBean) throws Exception {
                new BaseResponseJson();
                DeleteGalleryV2Request request = new DeleteGalleryV2Request();
                request.setGalleryId(pixelBean.getGalleryId());
                return BaseParams.postRx("DeleteGalleryV2", request, BaseResponseJson.class);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both size levels must pass each check. Examples: (1, 1) is allowed. (4, 4) is refused with a
     * toast when draw mode 4 is unsupported. (2, 3) is refused only when draw mode 2 is
     * unsupported and the mode is BlueArchMode. (2, 1) passes, because neither refusing branch
     * needs just one level to be high.
     */
    public static boolean canDownload(int fileSizeLevelByChannel, int fileSizeLevelByRequest) {
        if (fileSizeLevelByChannel < 2 && fileSizeLevelByRequest < 2) {
            return true;
        } else if (fileSizeLevelByChannel >= 4 && fileSizeLevelByRequest >= 4 && !GlobalApplication.getInstance().supportsDrawMode4()) {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string10.cloud_model_toast_2));
            return false;
        } else {
            // This check also runs for (4, 4) when draw mode 4 is supported, so such a file can
            // still be refused here on a BlueArchMode device without draw mode 2.
            if (fileSizeLevelByChannel >= 2 && fileSizeLevelByRequest >= 2 && !GlobalApplication.getInstance().supportsDrawMode2() && DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
                ToastUtil.showToast(ResourceUtils.getStringRes(R.string10.cloud_model_toast));
                return false;
            }

            return true;
        }
    }

    /**
     * Every outcome advances the shared counter, so the stream can still complete. A parsed file
     * is cached and emitted, then counted, so the stream completes only after it; a file that
     * parses to null is counted but not emitted, and a failure is counted and logged.
     */
    @SuppressLint("CheckResult")
    private void downloadAndEmit(final int pos, final CloudListResponseV2.FileListBean bean, final int total, final ObservableEmitter<PixelIndex> emit) {
        // The start time is used only for the debug log of how long the download took.
        final long start = System.currentTimeMillis();
        BaseParams.downloadFileRx(bean.getFileId(), false).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] download) throws Exception {
                LogUtils.logDebug(CloudModel.TAG, "网络发送 time " + (System.currentTimeMillis() - start));
                // initWithCloudData can return null for bytes it cannot parse. In that case
                // nothing is cached or emitted, but the item still counts toward completion.
                PixelBean clientBean = PixelBean.initWithCloudData(download);
                if (clientBean != null) {
                    bindCloudInfo(clientBean, bean);
                    AudioStreamManager.getInstance().downloadMusic(bean.getMusicFileId());
                    // Only successfully parsed downloads are stored in the memory cache, keyed by
                    // the file id.
                    PixelMemoryCache.getInstance().putPixelData(bean.getFileId(), download);
                    emit.onNext(new PixelIndex(clientBean, pos));
                    if (nextCount() >= total) {
                        emit.onComplete();
                    }
                } else if (nextCount() >= total) {
                    emit.onComplete();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The counter value doubles as the position of the placeholder. When the failed
                // item is the last one counted, an empty PixelBean is emitted just before
                // completion.
                int index = nextCount();
                LogUtils.logDebug(CloudModel.TAG, "错误 " + index + " " + throwable.getMessage());
                if (index >= total) {
                    emit.onNext(new PixelIndex(new PixelBean(), index));
                    emit.onComplete();
                }

            }
        });
    }

    /**
     * Shared by likeGallery. It applies no scheduler, so the caller controls the threads.
     */
    public static Observable<BaseResponseJson> postGalleryLike(GalleryLikeV2Request request) {
        return BaseParams.postRx("GalleryLikeV2", request, BaseResponseJson.class);
    }

    // Counts handled items of the current page; the emitter completes once it reaches the page size.
    synchronized int nextCount() {
        // Synchronized because download callbacks and cached emits can call it from different
        // threads. The pre-increment means the first item handled returns 1, so with a total of 20
        // the twentieth item completes the stream.
        return ++this.counter;
    }

    /**
     * The response is checked on io before being delivered on the main thread. The firstLoad
     * argument does not take part in the request or the filtering.
     */
    public Observable<CloudListResponseV2> fetchCloudList(GetCloudBaseRequestV2 request, String api, boolean firstLoad) {
        return BaseParams.postRx(api, request, CloudListResponseV2.class).observeOn(Schedulers.io()).map(new Function<CloudListResponseV2, CloudListResponseV2>() {
            private CloudListResponseV2 filterFiles(CloudListResponseV2 response) throws Exception {
                // A null response, a non-zero return code, or a null or empty file list is passed
                // through unchanged.
                if (response != null && response.getReturnCode() == 0 && response.getFileList() != null && response.getFileList().size() > 0) {
                    for (CloudListResponseV2.FileListBean file : response.getFileList()) {
                        if (file.getOriginalGalleryId() != 0) {
                            LogUtils.logDebug(CloudModel.TAG, file.getFileName() + "这是盗图");
                        }

                        // Files with no original gallery id that belong to another user get their
                        // own gallery id copied into that field. Files owned by the current user
                        // keep 0. Files already marked stay as they are and are only logged.
                        if (file.getOriginalGalleryId() == 0 && file.getUserId() != BaseRequestJson.staticGetUserId()) {
                            file.setOriginalGalleryId(file.getGalleryId());
                        }
                    }
                }

                return response;
            }

            @Override
            public CloudListResponseV2 apply(CloudListResponseV2 cloudListResponseV2) throws Exception {
                return this.filterFiles(cloudListResponseV2);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Walks the response's file list once and, for each file, emits from the memory cache or
     * starts a download. Completion is counted against getCurListNum rather than the list size, so
     * the two must agree for the stream to complete. Subscription runs on BaseParams.downloadExec,
     * and items are delivered on the main thread.
     */
    public Observable<PixelIndex> loadFileList(final int startIndex, final CloudListResponseV2 response) {
        return Observable.create(new ObservableOnSubscribe<PixelIndex>() {
            @Override
            public void subscribe(ObservableEmitter<PixelIndex> emitter) throws Exception {
                ObservableEmitter<PixelIndex> emit = emitter.serialize(); // the downloads emit from several threads
                // Positions are startIndex + n - 1, so a caller passing a 1-based start gets
                // 0-based positions. For example, startIndex 21 with 20 files yields positions 20
                // to 39.
                for(int n = 0; n < response.getFileList().size(); ++n) {
                    CloudListResponseV2.FileListBean fileListBean = response.getFileList().get(n);
                    PixelBean bean = PixelMemoryCache.getInstance().getPixelBean(fileListBean.getFileId());
                    if (bean != null) {
                        // Cached beans are emitted synchronously inside this loop, while downloads
                        // emit later from their own callbacks. The order of emissions therefore
                        // does not follow the list order, and consumers must place items by their
                        // position.
                        emitCachedBean(startIndex + n - 1, bean, fileListBean, response.getCurListNum(), emit);
                    } else {
                        downloadAndEmit(startIndex + n - 1, fileListBean, response.getCurListNum(), emit);
                    }
                }

            }
        }).subscribeOn(Schedulers.from(BaseParams.downloadExec)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rebinds the listing info and music onto the cached bean, so the cached object is updated in
     * place. It then counts the item the same way a download does.
     */
    private void emitCachedBean(int pos, final PixelBean bean, final CloudListResponseV2.FileListBean fileListInfo, final int total, final ObservableEmitter<PixelIndex> emit) {
        bindCloudInfo(bean, fileListInfo);
        AudioStreamManager.getInstance().downloadMusic(bean.getMusicFileId());
        emit.onNext(new PixelIndex(bean, pos));
        if (this.nextCount() >= total) {
            emit.onComplete();
        }

    }

    /**
     * Sends the match index saved from the previous call, and saves the index in the reply so the
     * next call continues from it. The save happens in map, before the result reaches the main
     * thread.
     */
    public static Observable<DialogGetMatchInfoResponse> getMatchInfo() {
        DialogGetMatchInfoRequest request = new DialogGetMatchInfoRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        request.setIndex(AppPrefs.getMatchIndex());
        return BaseParams.postRx("Dialog/GetMatchInfo", request, DialogGetMatchInfoResponse.class).subscribeOn(Schedulers.io()).map(new Function<DialogGetMatchInfoResponse, DialogGetMatchInfoResponse>() {
            private DialogGetMatchInfoResponse saveMatchInfo(DialogGetMatchInfoResponse response) throws Exception {
                AppPrefs.setMatchIndex(response.getIndex());
                return response;
            }

            @Override
            public DialogGetMatchInfoResponse apply(DialogGetMatchInfoResponse dialogGetMatchInfoResponse) throws Exception {
                return this.saveMatchInfo(dialogGetMatchInfoResponse);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes it for every
     * later caller. The same holds for getCategoryNames.
     */
    public static int[] getCategoryIds() {
        return categoryIds;
    }

    public static String[] getCategoryNames() {
        return categoryNames;
    }

    // Tab order: own works, pixel match when enabled, the public tabs, then the manager tabs.
    public synchronized String[] getVisibleNames() {
        if (this.cachedNames != null) {
            return this.cachedNames;
        } else {
            this.cachedNames = new String[]{defaultCategory.label};
            if (pixelMatchOn) {
                this.cachedNames = CommonUtil.appendStrings(this.cachedNames, new String[]{pixelMatch.label});
            }

            this.cachedNames = CommonUtil.appendStrings(this.cachedNames, visibleNames);
            if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
                String[] managerNames = new String[]{manager.label, reviewPhoto.label, reviewStolen.label, hot16.label, col16.label, holiday16.label, hot32.label, col32.label, holiday32.label};
                this.cachedNames = CommonUtil.appendStrings(this.cachedNames, managerNames);
            }

            return this.cachedNames;
        }
    }

    /**
     * Mirrors getVisibleNames entry for entry, so the name and id at each index describe the same
     * tab. Any change to one method's order or conditions has to be made in the other too.
     */
    public synchronized int[] getVisibleIds() {
        if (this.cachedIds != null) {
            return this.cachedIds;
        } else {
            this.cachedIds = new int[]{defaultCategory.id};
            if (pixelMatchOn) {
                this.cachedIds = CommonUtil.appendInts(this.cachedIds, new int[]{pixelMatch.id});
            }

            this.cachedIds = CommonUtil.appendInts(this.cachedIds, visibleIds);
            if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
                int[] managerIds = new int[]{manager.id, reviewPhoto.id, reviewStolen.id, hot16.id, col16.id, holiday16.id, hot32.id, col32.id, holiday32.id};
                this.cachedIds = CommonUtil.appendInts(this.cachedIds, managerIds);
            }

            return this.cachedIds;
        }
    }

    /**
     * Fills the map on the first call, then only reads it. Ids not put here, such as editor's 2,
     * monthly's 6, follow's 10 or feed's 29, return null, so callers must handle a null result.
     */
    public static Category2 getCategoryById(int id) {
        if (categoryById.isEmpty()) {
            categoryById.put(featured.id, featured);
            categoryById.put(latest.id, latest);
            categoryById.put(popular.id, popular);
            categoryById.put(daily.id, daily);
            categoryById.put(weekly.id, weekly);
            categoryById.put(newest.id, newest);
            categoryById.put(hot.id, hot);
            categoryById.put(newcomer.id, newcomer);
            categoryById.put(animal.id, animal);
            categoryById.put(manager.id, manager);
            categoryById.put(special.id, special);
            categoryById.put(sport.id, sport);
            categoryById.put(nature.id, nature);
            categoryById.put(game.id, game);
            categoryById.put(tag.id, tag);
            categoryById.put(holiday.id, holiday);
            categoryById.put(defaultCategory.id, defaultCategory);
            categoryById.put(reviewPhoto.id, reviewPhoto);
            categoryById.put(reviewStolen.id, reviewStolen);
            categoryById.put(hot16.id, hot16);
            categoryById.put(col16.id, col16);
            categoryById.put(holiday16.id, holiday16);
            categoryById.put(hot32.id, hot32);
            categoryById.put(col32.id, col32);
            categoryById.put(holiday32.id, holiday32);
            categoryById.put(pixelMatch.id, pixelMatch);
        }

        return categoryById.get(id);
    }

    /**
     * A tab descriptor. The constructors set id and label and, optionally, sendable, moderated and
     * sizeLevel. hideEmptyTip is not set by any constructor, so it starts false. label is public
     * and mutable, as setPixelMatchState relies on.
     */
    public static class Category2 {
        public int id;
        public String label;
        public boolean sendable = false;
        public boolean moderated = false;
        public int sizeLevel = 0;
        public boolean hideEmptyTip = false;

        Category2(String label, int id) {
            this.label = label;
            this.id = id;
        }

        Category2(String label, int id, boolean sendable, boolean moderated) {
            this.label = label;
            this.id = id;
            this.sendable = sendable;
            this.moderated = moderated;
        }

        /**
         * This constructor is used only for the 16 and 32 tab groups, with a sizeLevel of 1 or 2.
         */
        Category2(String label, int id, boolean sendable, boolean moderated, int sizeLevel) {
            this.label = label;
            this.id = id;
            this.sendable = sendable;
            this.moderated = moderated;
            this.sizeLevel = sizeLevel;
        }
    }
}
