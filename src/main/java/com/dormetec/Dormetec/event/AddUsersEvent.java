package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AddUsersEvent {
    public List<SearchUserResponse.UserListBean> users;

    public AddUsersEvent(List<SearchUserResponse.UserListBean> users) {
        this.users = users;
    }

    public List<SearchUserResponse.UserListBean> getUsers() {
        return users;
    }
}
