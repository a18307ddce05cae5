/*
 * Response type holding a list of users, each entry a UserListBean. The list stays null until
 * setUserList runs. The setter stores the given list reference, so later changes to that list show
 * through getUserList.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DeviceGetNoMasterListV2 extends BaseResponseJson {

    private List<UserListBean> UserList;

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> UserList) {
        this.UserList = UserList;
    }

    /**
     * Declared static, so entries can be built without an enclosing DeviceGetNoMasterListV2
     * instance. A missing UserId reads 0, while UserHeadId and UserNickName read null.
     */
    public static class UserListBean {

        private String UserHeadId;
        private int UserId;
		private String UserNickName;

        public String getUserHeadId() {
            return UserHeadId;
        }

        public void setUserHeadId(String UserHeadId) {
            this.UserHeadId = UserHeadId;
        }

		public int getUserId() {
			return UserId;
		}

		public String getUserNickName() {
			return UserNickName;
		}

		public void setUserId(int userId) {
			this.UserId = userId;
		}

		public void setUserNickName(String userNickName) {
			this.UserNickName = userNickName;
		}
	}
}
