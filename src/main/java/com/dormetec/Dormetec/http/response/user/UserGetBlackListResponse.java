/*
 * Reply body holding a list of blocked entries, each a nested BlackListJson carrying only an int
 * UserId.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class UserGetBlackListResponse extends BaseResponseJson {

    /**
     * The list stays null until setBlackList is called, and the setter keeps the given list
     * reference rather than a copy.
     */
    private List<BlackListJson> BlackList;

    public List<BlackListJson> getBlackList() {
        return BlackList;
    }

    public void setBlackList(List<BlackListJson> BlackList) {
        this.BlackList = BlackList;
    }

    public static class BlackListJson {

        private int UserId;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }
    }
}
