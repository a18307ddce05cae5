/*
 * Receives whole comment-list responses: one method for a first load, one for further results.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV2Response;

public interface CommentListCallback {
    void onCommentsLoaded(GetCommentListV2Response result);
    void onMoreComments(GetCommentListV2Response result);
}
