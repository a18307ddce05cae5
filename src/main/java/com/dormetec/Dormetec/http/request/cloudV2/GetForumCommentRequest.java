/*
 * Request body asking for a range of comments on one forum. StartNum and EndNum bound the range,
 * and a Language string is sent with them.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetForumCommentRequest extends BaseRequestJson {

    /**
     * Declared as a String, unlike the int range fields in CloudForumListRequest and
     * SearchUserRequest. Fastjson therefore writes it as a JSON string, and a null value drops the
     * key entirely. The same holds for startNum.
     */
    @JSONField(name = "EndNum")
    private String endNum;
    @JSONField(name = "ForumId")
    private int forumId;
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "StartNum")
    private String startNum;

    public String getEndNum() {
        return endNum;
    }

    public int getForumId() {
        return forumId;
    }

    public String getLanguage() {
        return language;
    }

    public String getStartNum() {
        return startNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }
}
