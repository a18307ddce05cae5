/*
 * Callbacks through which the topic search model delivers a refreshed page, a further page or a
 * failure.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.view;

import com.dormetec.Dormetec.http.response.tag.TagSearchTagMoreResponse;

public interface ICloudSearchTopicView {
    void onTopicsRefreshed(TagSearchTagMoreResponse response);
    void onMoreTopicsLoaded(TagSearchTagMoreResponse response);
    void onTopicsLoadFailed();
}
