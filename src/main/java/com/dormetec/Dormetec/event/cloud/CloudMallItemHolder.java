/*
 * Wraps one mall list entry in a public, non-final field that any code holding the instance may
 * read or reassign.
 */
package com.dormetec.Dormetec.event.cloud;

import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;

public class CloudMallItemHolder {
    public GetMallResponse.MallListBean mallItem;

    public CloudMallItemHolder(GetMallResponse.MallListBean mallItem) {
        this.mallItem = mallItem;
    }
}
