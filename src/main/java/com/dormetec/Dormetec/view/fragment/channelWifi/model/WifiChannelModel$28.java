package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseResponseJson;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

/**
 * Only logs the setCustomId response as JSON; the result is not otherwise used.
 */
class WifiChannelModel$28 implements Consumer {

    public void onSetCustomId(BaseResponseJson obj) {
        LogUtil.e("setCustomId    " + JSON.toJSONString(obj));
    }

    @Override
    public void accept(Object o) {
        onSetCustomId((BaseResponseJson) o);
    }
}
