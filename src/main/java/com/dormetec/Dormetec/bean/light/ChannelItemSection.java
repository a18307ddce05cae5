/*
 * Wraps ChannelItemBean for a sectioned list. One constructor builds an item row; the other builds
 * a header row with its text.
 */
package com.dormetec.Dormetec.bean.light;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ChannelItemSection extends SectionEntity<ChannelItemBean> {
   public ChannelItemSection(ChannelItemBean bean) {
      super(bean);
   }

   public ChannelItemSection(boolean isHeader, String header) {
      super(isHeader, header);
   }
}
