/*
 * Binds channel programs to rows showing the title, the duration formatted by
 * ResourceUtils.formatDuration, the update time text as supplied, and a paid label.
 */
package com.dormetec.Dormetec.adapter.qingting;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import fm.qingting.qtsdk.entity.ChannelProgram;

public class QtChannelAdapter extends BaseQuickAdapter<ChannelProgram, BaseViewHolder> {
   protected QtChannelAdapter() {
      super(0);
   }

   protected void convert(BaseViewHolder holder, ChannelProgram program) {
      TextView titleView = (TextView)holder.getView(R.id09.titleView_3);
      TextView durationView = (TextView)holder.getView(R.id09.durationView);
      TextView updateTimeView = (TextView)holder.getView(R.id09.updateTimeView);
      TextView paidView = (TextView)holder.getView(R.id09.paidView);
      titleView.setText(program.getTitle());
      durationView.setText(ResourceUtils.formatDuration(program.getDuration().intValue()));
      updateTimeView.setText(program.getUpdateTime());
      // The paid label is shown for programs that are not free and hidden with GONE otherwise.
      // Both branches set visibility, so a recycled row never keeps a stale label.
      if(program.isFree()) {
         paidView.setVisibility(View.GONE);
      } else {
         paidView.setVisibility(View.VISIBLE);
      }

   }
}
