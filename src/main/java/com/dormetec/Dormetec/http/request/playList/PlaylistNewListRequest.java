/*
 * Request body carrying one name under the JSON key Name; until setName runs the field is null.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PlaylistNewListRequest extends BaseRequestJson {
    @JSONField(name = "Name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
