/*
 * Changes the password, then logs in again with the new password so the request layer holds a
 * current user id and token. changePassword posts ChangPassword and, when that reply reports
 * HTTP_SUCCESS, runs a synchronous UserLogin inside the map step. The original change reply always
 * reaches the subscriber on the main thread.
 */
package com.dormetec.Dormetec.view.fragment.more.Account.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.ChangPasswordRequest;
import com.dormetec.Dormetec.http.request.user.UserLoginRequest;
import com.dormetec.Dormetec.http.response.user.GetAllInfoResponse;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

public class PasswordServer {
    public static Observable changePassword(String oldPassword, String newPassword) {
        ChangPasswordRequest changPasswordRequest = new ChangPasswordRequest();
        changPasswordRequest.setOldPassword(oldPassword);
        changPasswordRequest.setNewPassword(newPassword);
        return BaseParams.postRx("ChangPassword", changPasswordRequest, BaseResponseJson.class).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<BaseResponseJson, BaseResponseJson>() {
            public BaseResponseJson handleChangeResult(BaseResponseJson result) {
                LogUtils.logDebug("PasswordModel", "msg " + result.getReturnMessage());
                // A new login is tried only on success. Any other return code passes the reply
                // through unchanged.
                if (result.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    UserLoginRequest request = new UserLoginRequest();
                    request.setEmail(GlobalApplication.getInstance().getToken());
                    request.setPassword(newPassword);
                    request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
                    request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
                    // postSync blocks. The earlier observeOn(io) keeps this map step off the main
                    // thread.
                    try {
                        String resultStr = BaseParams.postSync("UserLogin", request);
                        GetAllInfoResponse message = BaseJson.parseObject(resultStr, GetAllInfoResponse.class);
                        LogUtils.logDebug("PasswordModel", "result " + message.getReturnCode());
                        // Token and user id change only when the login return code is 0. Otherwise
                        // the previous values stay.
                        if (message.getReturnCode() == 0) {
                            BaseRequestJson.setUserId(message.getUserId());
                            BaseRequestJson.setToken(message.getToken());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // The ChangPassword reply is returned, not the login result, so callers see only
                // the change's return code.
                return result;
            }

            @Override
            public BaseResponseJson apply(BaseResponseJson result) {
                return this.handleChangeResult(result);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
