/*
 * View callbacks for an article's comments: a reply result, a comment list, and a failed request.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.http.response.cloudV2.GetForumCommentResponse;

public interface ICloudArticleDetailsView {
    void showCommentReply(GetForumCommentResponse getForumCommentResponse);

    void showCommentList(GetForumCommentResponse getForumCommentResponse);

    void onRequestError();
}
