/*
 * Receives like-user pages from CloudDetailsModel: setUserList replaces on refresh, appendUserList
 * adds a further page.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details.view;

import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;

import java.util.List;

public interface ICloudLikeUserListView {
    void setUserList(List<SearchUserResponse.UserListBean> userList);
    void appendUserList(List<SearchUserResponse.UserListBean> userList);
}
