/*
 * Works view callbacks that receive a comment list response, either to show or to append.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV2Response;

public interface ICloudWorksView {
    void showWorkComments(GetCommentListV2Response commentListV2Response);

    void appendWorkComments(GetCommentListV2Response commentListV2Response);
}
