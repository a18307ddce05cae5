/*
 * Receives a tag's info once CloudTopicModel.loadTagInfo completes.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.topic.view;

import com.dormetec.Dormetec.http.response.tag.TagGetTagInfoResponse;

public interface ICloudTopicView {
    void showTagInfo(TagGetTagInfoResponse response);
}
