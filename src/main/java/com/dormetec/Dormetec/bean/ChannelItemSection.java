/*
 * Wraps one row of a sectioned list: either a header carrying a title or an item carrying a
 * ChannelItemBean.
 */
package com.dormetec.Dormetec.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ChannelItemSection extends SectionEntity<ChannelItemBean> {

    public ChannelItemSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ChannelItemSection(ChannelItemBean item) {
        super(item);
    }


}
