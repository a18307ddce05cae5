/*
 * Adds a callback for hot-tag results to the base list callback.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.view;

import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotTagResponse;

public interface ICloudSearchWorksView extends IbaseCloudSearchView{
    void showHotTags(CloudGetHotTagResponse response);
}
