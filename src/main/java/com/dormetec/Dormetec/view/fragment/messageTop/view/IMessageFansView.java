/*
 * Receives fan list pages, where a null response means failure. It has no pixel callback.
 */
package com.dormetec.Dormetec.view.fragment.messageTop.view;

import com.dormetec.Dormetec.http.response.message.MessageGetFansListResponse;

public interface IMessageFansView {
    void onFansRefreshed(MessageGetFansListResponse response);

    void onFansLoadedMore(MessageGetFansListResponse response);
}
