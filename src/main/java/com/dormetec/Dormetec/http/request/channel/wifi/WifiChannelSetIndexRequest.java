/*
 * Request that sends one int SelectIndex on top of the fields inherited from BaseChannelRequest.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetIndexRequest extends BaseChannelRequest {
    @JSONField(name = "SelectIndex")
    private int selectIndex;

    public int getSelectIndex() {
        return this.selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
