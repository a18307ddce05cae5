/*
 * Changes the account password over HTTP. When the server accepts it, logs in again on the same io
 * thread with the new password to refresh the user id and token used by later requests.
 * Subscribers always receive the original change-password response on the main thread. The
 * re-login result never changes it, and a failed re-login is only printed.
 */
package com.dormetec.Dormetec.model;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.user.ChangPasswordRequest;
import com.dormetec.Dormetec.http.request.user.UserLoginRequest;
import com.dormetec.Dormetec.http.response.user.UserLoginResponseJson;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class PasswordModel {
	public static io.reactivex.Observable<BaseResponseJson> changePassword(final String oldPassword,
			final String newPassword) {
		ChangPasswordRequest request = new ChangPasswordRequest();
		request.setOldPassword(oldPassword);
		request.setNewPassword(newPassword);
		io.reactivex.Observable<BaseResponseJson> observable = BaseParams.postRx("ChangPassword", request,
				BaseResponseJson.class);
		return observable.observeOn(Schedulers.io())
				.map(new Function<BaseResponseJson, BaseResponseJson>() {
					@Override
					public BaseResponseJson apply(BaseResponseJson baseResponseJson) throws Exception {
						LogUtils.logDebug("PasswordModel", "msg " + baseResponseJson.getReturnMessage());
						// Re-login happens only when the change succeeded; otherwise the response
						// is passed on untouched.
						if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
							UserLoginRequest loginRequest = new UserLoginRequest();
							// The value from getToken is sent as the login email.
							loginRequest.setEmail(GlobalApplication.getInstance().getToken());
							loginRequest.setPassword(newPassword);
							loginRequest.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication
									.getInstance()));
							loginRequest.setLanguage(CommonUtil.getLanguage2(GlobalApplication
									.getInstance()));
							try {
								// This blocking call is fine here because map runs on the io
								// scheduler set above.
								String result = BaseParams.postSync("UserLogin", loginRequest);
								UserLoginResponseJson loginResponse = BaseJson.parseObject(result,
										UserLoginResponseJson.class);
								LogUtils.logDebug("PasswordModel", "result " + result);
								// Credentials are replaced only when the login returns code 0;
								// otherwise the earlier user id and token stay in place.
								if (loginResponse.getReturnCode() == 0) {
									BaseRequestJson.setUserId(loginResponse.getUserId());
									BaseRequestJson.setToken(loginResponse.getToken());
								}
							} catch (Throwable throwable) {
								throwable.printStackTrace();
							}
						}
						return baseResponseJson;
					}
				}).observeOn(AndroidSchedulers.mainThread());
	}
}
