/*
 * Details view callbacks: user info from GetSomeoneInfoResponseV2, and comments from
 * GetCommentListV3Response, either as a first list or as more comments.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV3Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;

public interface ICloudDetailsView {
    void showUserInfo(GetSomeoneInfoResponseV2 response);

    void showMoreComments(GetCommentListV3Response getCommentListV3Response);

    void showCommentListV3(GetCommentListV3Response getCommentListV3Response);
}
