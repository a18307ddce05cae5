/*
 * Wraps fastjson parsing so that any reply parsed into a BaseResponseJson subclass whose return
 * code is the token-mismatch code posts a TokenMismatchEvent on the default EventBus; the parsed
 * object is still returned.
 */
package com.dormetec.Dormetec.http;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.event.login.TokenMismatchEvent;
import com.dormetec.Dormetec.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class BaseJson {
    private static final String TAG = "http.BaseJson";

    /**
     * Other types and null results pass through unchecked.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        T object = JSON.parseObject(text, clazz);
        if (object != null) {//对象不空
            if (object instanceof BaseResponseJson) {//是BaseResponseJson子类
                BaseResponseJson baseResponseJson = (BaseResponseJson) object;
                if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_ERROR_TOKEN_MISSMATCH.getCode()) {//命令TOKEN 不对。。
                    LogUtils.logDebug(TAG, "!!!!!!!!!!!!!!!!! 命令token不对  !!!!!!!!!!!!!!!!" + baseResponseJson.getCommand());
                    EventBus.getDefault().post(new TokenMismatchEvent());
                }
            }
        }
        return object;
    }
}
