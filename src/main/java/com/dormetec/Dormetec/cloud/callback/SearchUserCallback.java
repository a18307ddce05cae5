/*
 * Receives user-search results: a first batch with an offset, then further batches without one.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;

import java.util.List;

public interface SearchUserCallback {
   void onUsersFound(List<SearchUserResponse.UserListBean> result,int offset);
   void onMoreUsers(List<SearchUserResponse.UserListBean> result);
}
