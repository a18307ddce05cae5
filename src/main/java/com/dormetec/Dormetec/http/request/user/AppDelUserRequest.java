/*
 * Request naming the user to delete by integer id, sent under the JSON key "DelUserId".
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AppDelUserRequest extends BaseRequestJson {
    @JSONField(name = "DelUserId")
    private int delUserId;
    private String TAG = AppDelUserRequest.class.getSimpleName();

    public AppDelUserRequest() {
        // The constructor fixes the command name "App/DelUser" through the inherited setCommand,
        // so callers do not set it themselves.
        setCommand("App/DelUser");
    }

    public int getDelUserId() {
        return delUserId;
    }

    public void setDelUserId(int delUserId) {
        this.delUserId = delUserId;
    }
}
