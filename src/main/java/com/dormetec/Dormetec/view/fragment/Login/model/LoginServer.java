/*
 * Drives sign-in against the server and fills the application's shared login state. userLogin and
 * qqLogin post the login and store the account through LoginModel. userLogin passes its reply
 * straight to applyUserInfo; qqLogin reaches it through getUserInfoSync, which also serves an
 * already known id and token. applyUserInfo writes the static user id and token in
 * BaseRequestJson, GlobalApplication's user and buddy info, the head images, the IM connection and
 * the score. saveLoginState and the restore methods carry that state across process recreation in
 * a Bundle. Track, country, region and log reports are sent fire-and-forget, and most returned
 * Observables deliver on the Android main thread.
 */
package com.dormetec.Dormetec.view.fragment.Login.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.login.AccountBean;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.misc.TextWrapper;
import com.dormetec.Dormetec.http.BaseHttpException;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.cloudV2.GetStartLogoRequest;
import com.dormetec.Dormetec.http.request.track.PostCountryISOCodeRequest;
import com.dormetec.Dormetec.http.request.track.PostTrackRequest;
import com.dormetec.Dormetec.http.request.track.PostUserRegionIdRequest;
import com.dormetec.Dormetec.http.request.track.SetAppVersionRequest;
import com.dormetec.Dormetec.http.mqtt.MqttRequest;
import com.dormetec.Dormetec.http.request.user.AppSetIpRequest;
import com.dormetec.Dormetec.http.request.user.GetUserInfoRequest;
import com.dormetec.Dormetec.http.request.user.LogSendLogRequest;
import com.dormetec.Dormetec.http.request.user.QQLoginRequest;
import com.dormetec.Dormetec.http.request.user.UserLoginRequest;
import com.dormetec.Dormetec.http.response.chat.GetBuddyInfoResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.user.GetStartLogoResponse;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.http.response.user.ThirdLoginResponse;
import com.dormetec.Dormetec.http.response.user.UserLoginGetUserInfoJson;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.fragment.chat.RongImHandler;
import com.dormetec.Dormetec.view.fragment.chat.model.ChatRequestWrapper;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.message.model.RongIMInit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class LoginServer {
    /**
     * Bundle keys shared by saveLoginState and the two restore methods; renaming one stops state
     * saved under the old key from being restored.
     */
    private static final String STATE_USER_ID = "LoginStateUserId";
    private static final String STATE_TOKEN = "LoginStateToken";
    private static final String STATE_ACCOUNT = "LoginStateAccount";
    private static final String STATE_USER_INFO = "LoginStateUserInfo";
    private static final String STATE_LOGGED_IN = "LoginStateLoggedIn";
    private static final String STATE_DEVICE_TYPE = "LoginStateDeviceType";

    /** Keeps who is logged in, and the device type, in the home activity's saved state. */
    public static void saveLoginState(android.os.Bundle outState) {
        GlobalApplication app = GlobalApplication.getInstance();
        outState.putInt(STATE_USER_ID, BaseRequestJson.staticGetUserId());
        outState.putInt(STATE_TOKEN, new BaseRequestJson().getToken());
        outState.putString(STATE_ACCOUNT, app.getToken());
        // The user info is stored as a fastjson string and parsed back by restoreLoginState.
        outState.putString(STATE_USER_INFO, com.alibaba.fastjson.JSON.toJSONString(app.getUserInfo()));
        outState.putBoolean(STATE_LOGGED_IN, app.isLoggedIn());
        // The device type is stored by enum ordinal, so reordering DeviceTypeEnum changes which
        // type a saved bundle restores to.
        outState.putInt(STATE_DEVICE_TYPE, DeviceFunction.DeviceTypeEnum.getDeviceType().ordinal());
    }

    /** Puts back the login that saveLoginState kept, after the process was recreated. */
    public static void restoreLoginState(android.os.Bundle savedState) {
        // A bundle without the user id key holds no saved login, so nothing is restored.
        if (!savedState.containsKey(STATE_USER_ID)) {
            return;
        }
        GlobalApplication app = GlobalApplication.getInstance();
        BaseRequestJson.setUserId(savedState.getInt(STATE_USER_ID));
        BaseRequestJson.setToken(savedState.getInt(STATE_TOKEN));
        app.setEmail(savedState.getString(STATE_ACCOUNT));
        // A missing user info string falls back to an empty string before parsing.
        app.setUserInfo(BaseJson.parseObject(savedState.getString(STATE_USER_INFO, ""), GetUserInfoResponse.class));
        app.setLoggedIn(savedState.getBoolean(STATE_LOGGED_IN));
    }

    /** Puts back the device type that saveLoginState kept, so pages recreated with it match. */
    public static void restoreDeviceMode(android.os.Bundle savedState) {
        if (savedState.containsKey(STATE_DEVICE_TYPE)) {
            // values()[ordinal] reverses the ordinal saved above; an ordinal beyond the enum's
            // size throws ArrayIndexOutOfBoundsException.
            DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.values()[savedState.getInt(STATE_DEVICE_TYPE)]);
        }
    }

    /**
     * Logs in with a third-party open id and access token. On return code 0 the full user info is
     * fetched synchronously and emitted in place of the login reply; any other code passes the raw
     * ThirdLoginResponse through.
     */
    public static Observable<BaseResponseJson> qqLogin(String openId, String accessToken) {
        QQLoginRequest qqLoginRequest = new QQLoginRequest();
        qqLoginRequest.setIsAndroid(1);
        qqLoginRequest.setOpendid(openId);
        qqLoginRequest.setAccess_token(accessToken);
        return BaseParams.postRx("QQLogin", qqLoginRequest, ThirdLoginResponse.class)
                .map(new Function<ThirdLoginResponse, BaseResponseJson>() {
                    @Override
                    public BaseResponseJson apply(ThirdLoginResponse thirdLoginResponse) throws Exception {
                        if (thirdLoginResponse.getReturnCode() == 0) {
                            try {
                                // The fetch runs inside map, so it blocks whichever thread emits
                                // the login reply; it also sets the shared id and token and
                                // applies the user info.
                                UserLoginGetUserInfoJson userLoginGetUserInfoJson = getUserInfoSync(thirdLoginResponse.getUserId(), thirdLoginResponse.getToken(), thirdLoginResponse.getUserToken());
                                AccountBean accountBean = LoginModel.findAccount(userLoginGetUserInfoJson.getEmail());
                                if (accountBean == null) {
                                    accountBean = new AccountBean();
                                }
                                accountBean.setEmail(GlobalApplication.getInstance().getToken());
                                accountBean.setToken(thirdLoginResponse.getToken());
                                accountBean.setUserToken(thirdLoginResponse.getUserToken());
                                accountBean.setUserId(thirdLoginResponse.getUserId());
                                // This path stores user type 3; userLogin stores 1 or 0.
                                accountBean.setUserType(3);
                                LoginModel.saveAccount(accountBean);
                                postCountryAndRegion();
                                return userLoginGetUserInfoJson;
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                throw new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                            }
                        }
                        return thirdLoginResponse;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * just(1) only triggers the chain; observeOn(io) moves the blocking getUserInfoSync onto an IO
     * thread, and the result or error is delivered on the main thread.
     */
    public static Observable<BaseResponseJson> getUserInfo(int userId, int token, String userToken) {
        return Observable.just(1)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Integer, BaseResponseJson>() {

                    @Override
                    public BaseResponseJson apply(Integer integer) throws Exception {
                        try {
                            return getUserInfoSync(userId, token, userToken);
                        } catch (Throwable throwable) {
                            // Function.apply may only throw Exception, so the Throwable from
                            // getUserInfoSync is wrapped.
                            throw new Exception(throwable);
                        }
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Posts GetUserAllInfo with the device's time zone, country and language and blocks until the
     * reply arrives. On return code 0 it turns on auto login, applies the user info, refreshes the
     * device list, sends the app IP and starts MQTT. Any other code returns the parsed reply
     * without those steps.
     */
    public static UserLoginGetUserInfoJson getUserInfoSync(int userId, int token, String userToken) throws Throwable {
        // The shared id and token are set before the post, so they stay set even when the server
        // rejects them.
        BaseRequestJson.setUserId(userId);
        BaseRequestJson.setToken(token);
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setTimeZone(getTimeZoneOffset());
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        String result = BaseParams.postSync("GetUserAllInfo", request);
        LogUtils.logDebug("LoginServer ", "result "+result);
        UserLoginGetUserInfoJson resultGetUserInfo = BaseJson.parseObject(result, UserLoginGetUserInfoJson.class);
        if (resultGetUserInfo.getReturnCode() == 0) {
            postCountryAndRegion();
            DevicePrefs.setAutoLogin(true);
            // The given user token is copied onto the reply before applyUserInfo, which reads it
            // for the selected name, the IM token and the IM connection.
            resultGetUserInfo.setUserToken(userToken);
            applyUserInfo(resultGetUserInfo.getEmail(), resultGetUserInfo);
            DeviceManager.getInstance().requestDeviceList();
            DeviceManager.getInstance().reset();
            AppSetIpRequest.sendAppIp();
            MqttRequest.getInstance().startServer();
        }
        return resultGetUserInfo;
    }

    @SuppressLint("CheckResult")
    public static void loadHeadImage(String headImg, final int type) {
        if (TextUtils.isEmpty(headImg)) {
            // An empty id uses the app's launcher drawable as the avatar.
            Bitmap slc = ((BitmapDrawable) GlobalApplication.getInstance().getResources().getDrawable(R.drawable.ic_launcher_sel)).getBitmap();
            if (type == ChatRequestWrapper.UserType.Self.ordinal()) {
                ChatRequestWrapper.updateAvatar(slc, BaseRequestJson.staticGetUserId(), type);
            } else if (type == ChatRequestWrapper.UserType.Buddy.ordinal()) {
                // Buddy avatars are keyed by the buddy's user id, so buddy info must already be
                // set in GlobalApplication before this call.
                ChatRequestWrapper.updateAvatar(slc, GlobalApplication.getInstance().getBuddyInfo().getUserId(), type);
            }
        } else {
            // The download and its handling both run on IO threads; an error only logs its
            // message.
            BaseParams.downloadFileRx(headImg, false)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] fileData) throws Exception {
                            // An empty download, or an image that yields no pixel data, leaves the
                            // avatar unchanged.
                            if (fileData == null || fileData.length == 0) {
                                return;
                            }
                            AccountBean accountBean = LoginModel.findAccount(GlobalApplication.getInstance().getToken());
                            PixelBean pixelBean = PixelBean.initWithCloudData(fileData);
                            if (pixelBean == null || pixelBean.getData() == null || pixelBean.getData().length == 0) {
                                return;
                            }
                            byte count = fileData[0];
                            byte[] temp;
                            // first frame: 16x16 or 11x11 RGB
                            if (pixelBean.getData().length % 768 == 0) {
                                temp = new byte[768];
                            } else {
                                temp = new byte[363];
                            }
                            // Only the first frame is copied: 768 bytes when the data length is a
                            // multiple of 768 (e.g. 1536 bytes, first of two frames taken), else
                            // 363. Data shorter than the chosen size makes arraycopy throw, which
                            // ends in the error consumer's log.
                            System.arraycopy(pixelBean.getData(), 0, temp, 0, temp.length);
                            if (type == ChatRequestWrapper.UserType.Self.ordinal()) {
                                ChatRequestWrapper.updateAvatarFromBytes(temp, BaseRequestJson.staticGetUserId(), type);
                            } else if (type == ChatRequestWrapper.UserType.Buddy.ordinal() && accountBean != null) {
                                accountBean.setBuddyHead(pixelBean.getData());
                                LoginModel.saveAccount(accountBean);
                                ChatRequestWrapper.updateAvatarFromBytes(temp, GlobalApplication.getInstance().getBuddyInfo().getUserId(), type);
                                EventBus.getDefault().post(new TextWrapper("Buddy update head"));
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.logDebug("LoginServer ", "getHeadImg " + throwable.getMessage());
                        }
                    });
        }

    }

    /**
     * Fetches the start logo for the user's region and caches the response in AppPrefs before
     * handing it to the main thread.
     */
    public static Observable<GetStartLogoResponse> getStartLogo() {
        GetStartLogoRequest getStartLogoRequest = new GetStartLogoRequest();
        getStartLogoRequest.setRegionId(CommonUtil.getRegionId());
        return BaseParams.postRx("GetStartLogo", getStartLogoRequest, GetStartLogoResponse.class)
                .map(new Function<GetStartLogoResponse, GetStartLogoResponse>() {
                    @Override
                    public GetStartLogoResponse apply(GetStartLogoResponse getStartLogoResponse) throws Exception {
                        AppPrefs.setStartAdv(getStartLogoResponse);
                        return getStartLogoResponse;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Whole hours of the default zone's raw offset with an explicit sign: UTC gives +0, UTC+8
     * gives +8, UTC+5:30 gives +5 and UTC-3:30 gives -3, since integer division truncates toward
     * zero. A raw offset excludes daylight saving.
     */
    private static String getTimeZoneOffset() {
        int offset = TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60;
        if (offset >= 0) {
            return "+" + String.valueOf(offset);
        } else {
            return String.valueOf(offset);
        }
    }

    @SuppressLint("CheckResult")
    public static Observable<Integer> refreshScore() {
        return CloudModel.getSomeoneInfo(BaseRequestJson.staticGetUserId())
                .map(new Function<GetSomeoneInfoResponseV2, Integer>() {
                    @Override
                    public Integer apply(GetSomeoneInfoResponseV2 getSomeoneInfoResponseV2) throws Exception {
                        GlobalApplication.getInstance().getUserInfo().setScore(getSomeoneInfoResponseV2.getScore());
                        GlobalApplication.getInstance().getUserInfo().setFollowCnt(getSomeoneInfoResponseV2.getFollowCnt());
                        return getSomeoneInfoResponseV2.getScore();
                    }
                });
    }

    public static void postTrack() {
        // Nothing is sent when no array is saved. Index 0 is skipped and each later index becomes
        // the track type with its value as time, e.g. {x, 12, 40} sends type 1 at 12 and type 2 at
        // 40.
        int[] times = DevicePrefs.getSavedIntArray();
        if (times == null) {
            return;
        }
        PostTrackRequest trackRequest = new PostTrackRequest();
        List<PostTrackRequest.TrackListBean> trackListBeans = new ArrayList<>();
        for (int i = 1; i < times.length; i++) {
            PostTrackRequest.TrackListBean trackListBean = new PostTrackRequest.TrackListBean();
            trackListBean.setTrackType(i);
            trackListBean.setTrackTime(times[i]);
            trackListBeans.add(trackListBean);
        }
        trackRequest.setTrackList(trackListBeans);
        // Fire-and-forget: the response and any error are ignored, and the saved array is left in
        // place.
        BaseParams.postRx("PostTrack", trackRequest, BaseResponseJson.class).subscribe(response -> {}, throwable -> {});
    }

    public static void postCountryAndRegion() {
        // Runs on the application's executor, off the calling thread.
        GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                // The country-code table is initialised first because the region lookup below
                // reads Constant.countryCodes.
                Constant.initCountryCodes();
                try {
                    String county = CommonUtil.getCountryCode(GlobalApplication.getInstance());
                    // With no country code none of the posts below are sent, the app version
                    // included.
                    if (TextUtils.isEmpty(county)) {
                        return;
                    }
                    LogUtils.logDebug("LoginServer ", "postCountryIso " + county);
                    PostCountryISOCodeRequest request = new PostCountryISOCodeRequest();
                    request.setCountryISOCode(county);
                    BaseParams.postRx("User/PostCountryISOCode", request, BaseResponseJson.class)
                            .subscribe(response -> {}, throwable -> {});
                    SetAppVersionRequest setAppVersionRequest = new SetAppVersionRequest();
                    BaseParams.postRx("User/SetAppVersion", setAppVersionRequest, BaseResponseJson.class).subscribe(response -> {}, throwable -> {});
                    // The table is keyed by upper-case ISO code and holds the region id as a
                    // string. No entry means no region post. A non-numeric entry is caught below,
                    // after the first two posts have already gone out.
                    String regionIdString = Constant.countryCodes.get(county.toUpperCase());
                    if (regionIdString != null) {
                        int regionId = Integer.parseInt(regionIdString);
                        LogUtils.logDebug("LoginServer ", "postUserRegion " + regionId);
                        PostUserRegionIdRequest postUserRegionIdRequest = new PostUserRegionIdRequest();
                        postUserRegionIdRequest.setRegionId(regionId);
                        BaseParams.postRx("PostUserRegionId", postUserRegionIdRequest, BaseResponseJson.class).subscribe(response -> {}, throwable -> {});
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Copies a successful login or user info reply into the shared state; a non-zero return code
     * leaves everything unchanged. Order matters: the user id is set before the own head image
     * loads, buddy info is stored before the buddy head image, and user info is stored before
     * refreshScore writes into it.
     */
    private static void applyUserInfo(String email, UserLoginGetUserInfoJson resultGetUserInfo) {
        if (resultGetUserInfo.getReturnCode() == 0) {
            //userId
            if (resultGetUserInfo.getUserId() != 0) {
                // A zero id or token in the reply keeps the value already set, such as the one
                // getUserInfoSync set before its post.
                BaseRequestJson.setUserId(resultGetUserInfo.getUserId());
            }
            //token
            if (resultGetUserInfo.getToken() != 0) {
                BaseRequestJson.setToken(resultGetUserInfo.getToken());
            }
            if (!TextUtils.isEmpty(resultGetUserInfo.getUserToken())) {
                GlobalApplication.getInstance().setSelectedName(resultGetUserInfo.getUserToken());
            }
            //email
            if (!TextUtils.isEmpty(email)) {
                GlobalApplication.getInstance().setEmail(email);
            }
            CloudModel.setPixelMatchState(resultGetUserInfo.getGalleryHadMatch() == 1, resultGetUserInfo.getGalleryMatchName());
            GlobalApplication.getInstance().setLoggedIn(true);
            loadHeadImage(resultGetUserInfo.getHeadId(), ChatRequestWrapper.UserType.Self.ordinal());
            postTrack();
            GetBuddyInfoResponse buddyInfoResponse = new GetBuddyInfoResponse();
            buddyInfoResponse.setHeadId(resultGetUserInfo.getBuddyHeadId());
            buddyInfoResponse.setNickName(resultGetUserInfo.getBuddyNickname());
            buddyInfoResponse.setBuddyFlag(resultGetUserInfo.getBuddyFlag());
            buddyInfoResponse.setEmail(resultGetUserInfo.getBuddyEmail());
            buddyInfoResponse.setRename(resultGetUserInfo.getBuddyRename());
            buddyInfoResponse.setUserId(resultGetUserInfo.getBuddyUserId());
            buddyInfoResponse.setUserSign(resultGetUserInfo.getBuddyUserSign());
            GlobalApplication.getInstance().setBuddyInfo(buddyInfoResponse);
            loadHeadImage(resultGetUserInfo.getBuddyHeadId(), ChatRequestWrapper.UserType.Buddy.ordinal());
            // hasBuddy is set true only here; a reply with another flag leaves it as it was.
            if (buddyInfoResponse.getBuddyFlag() == 1) {
                GlobalApplication.getInstance().setHasBuddy(true);
            }

            GetUserInfoResponse userInfo = new GetUserInfoResponse();
            userInfo.setNickname(resultGetUserInfo.getNickname());
            userInfo.setSex(resultGetUserInfo.getSex());
            userInfo.setBirthday(resultGetUserInfo.getBirthday());
            userInfo.setUserSign(resultGetUserInfo.getUserSign());
            userInfo.setHeadId(resultGetUserInfo.getHeadId());
            userInfo.setManagerFlag(resultGetUserInfo.isManagerFlag());
            userInfo.setVendorFlag(resultGetUserInfo.isVendorFlag());
            userInfo.setUserType(resultGetUserInfo.getUserType());
            userInfo.setTimeStamp(resultGetUserInfo.getTimeStamp());
            userInfo.setCountryISOCode(resultGetUserInfo.getCountryISOCode());
            userInfo.setTestFlag(resultGetUserInfo.getTestFlag());
            userInfo.setUserId(resultGetUserInfo.getUserId());
            userInfo.setImToken(resultGetUserInfo.getUserToken());
            userInfo.setThirdBindType(resultGetUserInfo.getThirdBindType());
            userInfo.setBackgroundId(resultGetUserInfo.getBackgroundId());
            // When the server sends no country code the device's own is used; an exception there
            // leaves the field empty.
            if (TextUtils.isEmpty(userInfo.getCountryISOCode())) {
                try {
                    userInfo.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
                } catch (Exception e) {
                }
            }
            userInfo.setRegionId(resultGetUserInfo.getRegionId());
            GlobalApplication.getInstance().setUserInfo(userInfo);
            // The IM library is initialised before connecting with the user token, and the user
            // info provider is registered after the connect call.
            RongIMInit.getInstance().initRongLib(GlobalApplication.getInstance());
            RongIMInit.getInstance().connectRongCloud(resultGetUserInfo.getUserToken());
            RongImHandler.initUserInfoProvider();
            // Subscribed without handlers; refreshScore's map writes into the user info stored
            // just above.
            refreshScore().subscribe();

        }
    }

    @SuppressLint("CheckResult")
    public static void sendLog(String content, String account) {
        try {
            LogSendLogRequest logSendLogRequest = AppPrefs.getSendLog();
            // With no new content and nothing queued there is nothing to send.
            if (TextUtils.isEmpty(content) && logSendLogRequest == null) {
                return;
            }
            if (logSendLogRequest == null) {
                logSendLogRequest = new LogSendLogRequest();
            }
            if (!TextUtils.isEmpty(content)) {
                LogSendLogRequest.LogListBean logListBean = new LogSendLogRequest.LogListBean();
                logListBean.setType(1);
                // UTC time in whole seconds.
                logListBean.setuTC(System.currentTimeMillis() / 1000);
                logListBean.setUserName(account);
                logListBean.setIsAndroid(1);
                if (!TextUtils.isEmpty(content)) {
                    logListBean.setInfo(content);
                } else {
                    logListBean.setInfo("");
                }
                if (logSendLogRequest.getLogList() == null) {
                    logSendLogRequest.setLogList(new ArrayList<>());
                }
                logSendLogRequest.getLogList().add(logListBean);
                AppPrefs.setSendLog(logSendLogRequest);

            }

            BaseParams.postRx("Log/SendLog", logSendLogRequest, BaseResponseJson.class)
                    .subscribe(new Consumer<BaseResponseJson>() {
                        @Override
                        public void accept(BaseResponseJson baseResponseJson) throws Exception {
                            AppPrefs.clearSendLog();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });

        } catch (Exception e) {

        }

    }


    /**
     * Logs in by email or account name, sending an MD5 of the password. On success the account is
     * stored locally (user type 1 for an email, 0 otherwise), then the country, region, app IP and
     * device list requests follow. The reply is passed to the main thread either way.
     */
    public static Observable<BaseResponseJson> userLogin(String email, String pwd) {
        // Auto login is switched on before the request is sent, whatever its result.
        DevicePrefs.setAutoLogin(true);
        UserLoginRequest request = new UserLoginRequest();
        request.setEmail(email);
        request.setPassword(Md5Util.md5String(pwd));
        request.setTimeZone(getTimeZoneOffset());
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        return BaseParams.postRx("UserLogin", request, UserLoginGetUserInfoJson.class)
                .map(new Function<UserLoginGetUserInfoJson, BaseResponseJson>() {
                    @Override
                    public BaseResponseJson apply(UserLoginGetUserInfoJson resultLogin) throws Exception {
                        if (resultLogin.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            AccountBean accountBean = LoginModel.findAccount(email);
                            if (accountBean == null) {
                                accountBean = new AccountBean();
                            }
                            accountBean.setEmail(email);
                            accountBean.setPassword(pwd);
                            accountBean.setToken(resultLogin.getToken());
                            accountBean.setUserToken(resultLogin.getUserToken());
                            accountBean.setUserId(resultLogin.getUserId());
                            accountBean.setAreaFlag(resultLogin.getAreaFlag());
                            if (ResourceUtils.isEmail(email)) {
                                accountBean.setUserType(1);
                            } else {
                                accountBean.setUserType(0);
                            }
                            LoginModel.saveAccount(accountBean);
                        }
                        // Called for every reply; applyUserInfo itself ignores replies whose
                        // return code is not 0.
                        applyUserInfo(email, resultLogin);
                        if (resultLogin.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            postCountryAndRegion();
                            AppSetIpRequest.sendAppIp();
                            DeviceManager.getInstance().requestDeviceList();
                            DeviceManager.getInstance().reset();
                        }
                        return resultLogin;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }
}
