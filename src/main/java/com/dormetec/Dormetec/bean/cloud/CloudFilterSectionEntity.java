/*
 * Wraps a filter section bean for a sectioned list: one constructor makes a titled header row, the
 * other an item row.
 */
package com.dormetec.Dormetec.bean.cloud;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CloudFilterSectionEntity extends SectionEntity<CloudFilterSectionBean> {
    public CloudFilterSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CloudFilterSectionEntity(CloudFilterSectionBean t) {
        super(t);
    }


}
