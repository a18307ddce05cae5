/*
 * Wraps the CustomList array as a list of CustomListItem entries, with the key bound through the
 * fastjson name on the field. The list stays null when the key is absent.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetCustomListResponse extends BaseResponseJson {
    @JSONField(name = "CustomList")
    private List<CustomListItem> customList;

    public List<CustomListItem> getCustomList() {
        return customList;
    }

    public void setCustomList(List<CustomListItem> customList) {
        this.customList = customList;
    }
}
