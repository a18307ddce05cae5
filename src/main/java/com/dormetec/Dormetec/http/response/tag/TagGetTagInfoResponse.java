/*
 * Carries the result of a tag info request on top of the shared BaseResponseJson fields: follower,
 * gallery and user counts, an int follow flag, and a list of users reduced to a head id and a user
 * id each. Unlike the other tag responses, no field carries a @JSONField name, so the mapping of
 * JSON keys rests on the getter and setter names.
 */
package com.dormetec.Dormetec.http.response.tag;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class TagGetTagInfoResponse extends BaseResponseJson {

    private int FollowCnt;
    private int GalleryCnt;
    private int IsFollow;
    private int UserCnt;
    /**
     * Stays null when never set, and UserCnt is a separate field, so it need not equal this list's
     * size.
     */
    private List<UserListBean> UserList;

    public int getFollowCnt() {
        return FollowCnt;
    }

    public int getGalleryCnt() {
        return GalleryCnt;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public int getUserCnt() {
        return UserCnt;
    }

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setFollowCnt(int FollowCnt) {
        this.FollowCnt = FollowCnt;
    }

    public void setGalleryCnt(int GalleryCnt) {
        this.GalleryCnt = GalleryCnt;
    }

    public void setIsFollow(int IsFollow) {
        this.IsFollow = IsFollow;
    }

    public void setUserCnt(int UserCnt) {
        this.UserCnt = UserCnt;
    }

    public void setUserList(List<UserListBean> UserList) {
        this.UserList = UserList;
    }

    public static class UserListBean {

        private String HeadId;
        private int UserId;

        public String getHeadId() {
            return HeadId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setHeadId(String HeadId) {
            this.HeadId = HeadId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }
    }
}
