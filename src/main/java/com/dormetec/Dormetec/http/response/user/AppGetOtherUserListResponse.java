/*
 * Carries a list of other users, each one a nested User with an int id, a name and a nickname. The
 * outer object only holds the list reference, which is null until setUserList runs; an empty list
 * is kept as given.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class AppGetOtherUserListResponse extends BaseResponseJson {

    /**
     * UserList : [{}]
     * UserId : int
     * UserName : String
     * UserNickName : String
     */

    private String TAG = AppGetOtherUserListResponse.class.getSimpleName();

    private List<User> UserList;

    /**
     * Returns the stored list itself rather than a copy, so any edits made through it change this
     * response.
     */
    public List<User> getUserList() {
        return UserList;
    }

    public void setUserList(List<User> UserList) {
        this.UserList = UserList;
    }

    /**
     * Static nested, so it can be created without an outer instance; its three fields follow the
     * keys listed in the class comment.
     */
    public static class User {
        private int UserId;
        private String UserName;
        private String UserNickName;

        public int getUserId() {
            return UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }
    }
}
