/*
 * Receives comment list pages from MessageTopModel. A null response means the request failed.
 */
package com.dormetec.Dormetec.view.fragment.messageTop.view;

import com.dormetec.Dormetec.http.response.message.MessageGetCommentListResponse;

public interface IMessageCommentView extends IBaseMessageView {
    void onCommentsRefreshed(MessageGetCommentListResponse response);

    void onCommentsLoadedMore(MessageGetCommentListResponse response);
}
