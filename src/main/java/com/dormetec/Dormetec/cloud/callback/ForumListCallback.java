/*
 * Receives forum data through three methods: a forum-list response for a load, a separate one for
 * a refresh, and the tag response.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.CloudForumListResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumTagResponse;

public interface ForumListCallback {
    void onForumListLoaded(CloudForumListResponse forumListResponse);
    void onTagsLoaded(CloudForumTagResponse result);
    void onForumListRefreshed(CloudForumListResponse result);
}
