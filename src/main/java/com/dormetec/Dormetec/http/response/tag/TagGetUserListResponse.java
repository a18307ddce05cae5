/*
 * Holds a tag's user list: two counts read from CurListNum and FollowListNum, and the users
 * themselves. It does not extend BaseResponseJson, and it reuses the user bean from the cloudV2
 * search response rather than this package's UserListItem, so both shapes stay identical.
 */
package com.dormetec.Dormetec.http.response.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;

import java.util.List;

public class TagGetUserListResponse {

    @JSONField(name = "CurListNum")
    private int curListNum;
    @JSONField(name = "FollowListNum")
    private int followListNum;
    @JSONField(name = "UserList")
    private List<SearchUserResponse.UserListBean> userList;

    public int getCurListNum() {
        return curListNum;
    }

    public int getFollowListNum() {
        return followListNum;
    }

    public List<SearchUserResponse.UserListBean> getUserList() {
        return userList;
    }

    public void setCurListNum(int curListNum) {
        this.curListNum = curListNum;
    }

    public void setFollowListNum(int followListNum) {
        this.followListNum = followListNum;
    }

    public void setUserList(List<SearchUserResponse.UserListBean> userList) {
        this.userList = userList;
    }
}
