/*
 * Provides helpers for third-party login and web sharing. thirdLogin and twitterLogin post a login
 * request through BaseParams.postRx and then map the response. A non-success return code is passed
 * through unchanged. On success they fetch user info synchronously, find or create an AccountBean,
 * fill it with the tokens and user id, save it, post country and region, and emit the user info in
 * place of the login response. Any throwable in that step becomes a BaseHttpException.
 * shareWebpage builds a web page message and sends it through the SDK; the reply arrives in
 * WXEntryActivity.onResp.
 */
package com.dormetec.Dormetec.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.WebShareInfo;
import com.dormetec.Dormetec.bean.login.AccountBean;
import com.dormetec.Dormetec.http.BaseHttpException;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.ThirdLoginRequest;
import com.dormetec.Dormetec.http.request.user.TwitterLoginRequest;
import com.dormetec.Dormetec.http.response.user.ThirdLoginResponse;
import com.dormetec.Dormetec.http.response.user.UserLoginGetUserInfoJson;
import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class WxHelper {

    /**
     * Appends the current time in milliseconds to type. For example, "webpage" at 12345 ms gives
     * "webpage12345", and a null type gives "12345".
     */
    private static String buildTransactionId(final String type) {
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : (String.valueOf(type) + System.currentTimeMillis()));
    }

    /**
     * type selects the stored user type: 0 gives TypeWeChat, 1 gives TypeFacebook, and any other
     * value gives 3. Subscribers receive either the raw ThirdLoginResponse, when the return code
     * is not success, or the user info JSON.
     */
    public static Observable<BaseResponseJson> thirdLogin(final int type,String code){
        ThirdLoginRequest thirdLoginRequest=new ThirdLoginRequest();
        thirdLoginRequest.setIsAndroid(1);
        thirdLoginRequest.setType(type);
        thirdLoginRequest.setCode(code);
        // No observeOn is applied here, so results reach subscribers on the thread that postRx
        // emits on, whereas twitterLogin switches to the main thread.
        return BaseParams.postRx("ThirdLogin", thirdLoginRequest, ThirdLoginResponse.class)
                .map(new Function<ThirdLoginResponse, BaseResponseJson>() {
                    @Override
                    public BaseResponseJson apply(ThirdLoginResponse loginJson) throws Exception {
                        if(loginJson.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode()){
                            return loginJson;
                        }
                        try {
                            // This is a blocking call inside map. The saved account is looked up
                            // by the email from the fetched info, so an existing entry is updated
                            // instead of a second one being added.
                            UserLoginGetUserInfoJson json = LoginServer.getUserInfoSync(loginJson.getUserId(), loginJson.getToken(), loginJson.getUserToken());
                            AccountBean bean = LoginModel.findAccount(json.getEmail());
                            if (bean == null) {
                                bean = new AccountBean();
                            }
                            bean.setEmail(GlobalApplication.getInstance().getToken());
                            bean.setToken(loginJson.getToken());
                            bean.setUserToken(loginJson.getUserToken());
                            bean.setUserId(loginJson.getUserId());
                            if(type==0){
                                bean.setUserType(AccountBean.TypeWeChat);
                            }else if(type==1) {
                                bean.setUserType(AccountBean.TypeFacebook);
                            }else{
                                bean.setUserType(3);//other login
                            }
                            // The account is saved and the region is posted before the user info
                            // is emitted, so subscribers can rely on the stored account.
                            LoginModel.saveAccount(bean);
                            LoginServer.postCountryAndRegion();
                            return json;
                        }catch (Throwable throwable){
                            throwable.printStackTrace();
                            throw new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                        }
                    }
                });
    }

    /**
     * Follows the same flow as thirdLogin but sends the four Twitter credentials, always stores
     * TypeTwitter, and delivers results on the Android main thread.
     */
    public static Observable<BaseResponseJson> twitterLogin(String twitterUserId, String twitterToken, String twitterSecret, String twitterName){
        TwitterLoginRequest twitterLoginRequest=new TwitterLoginRequest();
        twitterLoginRequest.setIsAndroid(1);
        twitterLoginRequest.setTwitterUserId(twitterUserId);
        twitterLoginRequest.setTwitterToken(twitterToken);
        twitterLoginRequest.setTwitterSecret(twitterSecret);
        twitterLoginRequest.setTwitterName(twitterName);
        return BaseParams.postRx("TwitterLogin", twitterLoginRequest, ThirdLoginResponse.class)
                .map(new Function<ThirdLoginResponse, BaseResponseJson>() {
                    @Override
                    public BaseResponseJson apply(ThirdLoginResponse loginJson) throws Exception {
                        if(loginJson.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode()){
                            return loginJson;
                        }
                            try {
                                UserLoginGetUserInfoJson json = LoginServer.getUserInfoSync(loginJson.getUserId(), loginJson.getToken(), loginJson.getUserToken());
                                AccountBean bean = LoginModel.findAccount(json.getEmail());
                                if (bean == null) {
                                    bean = new AccountBean();
                                }
                                bean.setEmail(GlobalApplication.getInstance().getToken());
                                bean.setToken(loginJson.getToken());
                                bean.setUserToken(loginJson.getUserToken());
                                bean.setUserId(loginJson.getUserId());
                                bean.setUserType(AccountBean.TypeTwitter);
                                LoginModel.saveAccount(bean);
                                LoginServer.postCountryAndRegion();
                                return json;
                            }catch (Throwable throwable){
                        throwable.printStackTrace();
                        throw new BaseHttpException(HTTP_CODE.HTTP_NORMAL_ERROR.getCode());
                    }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the login helpers this is an instance method. isWeChat true targets WXSceneSession
     * and false switches to WXSceneTimeline. The thumbnail bytes come from BitmapUtil.toBytes on
     * the share info's bitmap.
     */
    public void shareWebpage(Activity activity,WebShareInfo webShareInfo,boolean isWeChat) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webShareInfo.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = webShareInfo.title;
        msg.description = webShareInfo.description;
        Bitmap thumb = webShareInfo.bitmap;
        msg.thumbData= BitmapUtil.toBytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id starts with "webpage" followed by the time; WXEntryActivity logs
        // baseResp.transaction, so the response can be matched to this request.
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if(!isWeChat){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // A new IWXAPI is created for each share. Its result is delivered to WXEntryActivity,
        // which finishes when it gets a SendMessageToWX.Resp.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.sendReq(req);
    }
}
