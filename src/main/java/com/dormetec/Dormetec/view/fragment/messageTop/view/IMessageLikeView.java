/*
 * Receives like list pages and pixel results. A null response means the request failed.
 */
package com.dormetec.Dormetec.view.fragment.messageTop.view;

import com.dormetec.Dormetec.http.response.message.MessageGetLikeListResponse;

public interface IMessageLikeView extends IBaseMessageView {
    void onLikesRefreshed(MessageGetLikeListResponse response);

    void onLikesLoadedMore(MessageGetLikeListResponse response);
}
