/*
 * Adds callbacks for user results, hot experts, and a page of users with its total page count to
 * the base list callback.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.view;

import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotExpertResponse;

import java.util.List;

public interface ICloudSearchUserView extends IbaseCloudSearchView {
    void showUsers(List list);
    void showHotExperts(CloudGetHotExpertResponse response);
    void showUserPage(List items, int totalPage);
}
