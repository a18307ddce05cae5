package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseResponseJson;

import org.xutils.common.util.LogUtil;

import io.reactivex.functions.Consumer;

class PaletteModel$8 implements Consumer {
    PaletteModel$8() {
    }

    /**
     * Logs the whole response as JSON at error level, whatever its return code.
     */
    public void onResult(BaseResponseJson baseResponseJson) {
        LogUtil.e("\u8bbe\u7f6e\u8272\u7ec4   ======  " + JSON.toJSONString(baseResponseJson));
    }

    @Override
    public void accept(Object o) {
        onResult((BaseResponseJson) o);
    }
}
