/*
 * Holds three ints that fastjson serializes as MyAppFlag, NewPosition and ReplaceAppFlag, added to
 * the BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationMoveMyAppRequest extends BaseRequestJson {
    @JSONField(name = "MyAppFlag")
    private int myAppFlag;
    /**
     * The position is sent as given, with no bounds check here, and defaults to 0 if never set.
     */
    @JSONField(name = "NewPosition")
    private int newPosition;
    /**
     * All three fields are primitives, so none can be left out of the JSON; any field not set is
     * sent as 0.
     */
    @JSONField(name = "ReplaceAppFlag")
    private int replaceAppFlag;

    public int getMyAppFlag() {
        return this.myAppFlag;
    }

    public int getNewPosition() {
        return this.newPosition;
    }

    public int getReplaceAppFlag() {
        return this.replaceAppFlag;
    }

    public void setMyAppFlag(int myAppFlag) {
        this.myAppFlag = myAppFlag;
    }

    public void setNewPosition(int newPosition) {
        this.newPosition = newPosition;
    }

    public void setReplaceAppFlag(int replaceAppFlag) {
        this.replaceAppFlag = replaceAppFlag;
    }
}
