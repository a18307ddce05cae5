/*
 * Lists the programs of a Qingting channel. Each row shows the title, the duration formatted by
 * ResourceUtils.formatDuration, the update time, and a lock label that is visible only for
 * programs that are not free.
 */
package com.dormetec.Dormetec.view.fragment.music.qingting.view;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import fm.qingting.qtsdk.entity.ChannelProgram;

public class QtChannelAdapter extends BaseQuickAdapter<ChannelProgram, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ChannelProgram item) {
        TextView title = helper.getView(R.id.tv_title);
        TextView duration = helper.getView(R.id.tv_duration);
        TextView updateTime = helper.getView(R.id.tv_update_time);
        TextView lock = helper.getView(R.id.tv_lock);
        title.setText(item.getTitle());
        duration.setText(ResourceUtils.formatDuration(item.getDuration()));
        updateTime.setText(item.getUpdateTime());
        // Both branches set visibility because rows are recycled: a lock hidden for a free program
        // must show again when the row is reused for a paid one.
        if (item.isFree()) {
            lock.setVisibility(View.GONE);
        } else {
            lock.setVisibility(View.VISIBLE);
        }

    }

    protected QtChannelAdapter() {
        super(0);
    }

}
