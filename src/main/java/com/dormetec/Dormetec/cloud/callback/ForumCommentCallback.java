/*
 * Receives forum-comment responses for loading and for adding a comment, plus a failure signal
 * without details.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.GetForumCommentResponse;

public interface ForumCommentCallback {
    void onCommentLoaded(GetForumCommentResponse result);
    void onCommentAdded(GetForumCommentResponse result);
    void onRequestFailed();
}
