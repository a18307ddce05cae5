/*
 * Forum view callbacks: a forum list that is either appended or shown, and the forum tags with a
 * flag passed alongside.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.http.response.cloudV2.CloudForumListResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumTagResponse;

public interface ICloudForumView {
    void appendForumList(CloudForumListResponse cloudForumListResponse);

    void showForumList(CloudForumListResponse cloudForumListResponse);

    void showForumTags(CloudForumTagResponse cloudForumTagResponse,boolean b);
}
