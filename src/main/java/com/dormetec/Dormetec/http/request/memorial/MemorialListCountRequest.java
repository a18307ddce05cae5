/*
 * Request body carrying a single ListCount integer under that JSON key, plus the fields inherited
 * from BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.memorial;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MemorialListCountRequest extends BaseRequestJson {

    @JSONField(name = "ListCount")
    private int listCount;

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int ListCount) {
        this.listCount = ListCount;
    }
}
