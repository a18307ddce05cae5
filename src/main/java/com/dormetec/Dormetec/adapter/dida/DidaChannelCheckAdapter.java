/*
 * Holds the chosen channels for a list whose capacity is 12 entries, each drawn with its name in
 * the selected state. addChannel adds at the end until the list is full; once full it replaces the
 * last entry and returns the replaced id, so the caller can undo that choice elsewhere. The id
 * helpers give the current ids in list order, and removeChannel deletes by id.
 */
package com.dormetec.Dormetec.adapter.dida;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.ChannelItemBean;

import java.util.ArrayList;
import java.util.List;

public class DidaChannelCheckAdapter extends BaseQuickAdapter<ChannelItemBean, BaseViewHolder> {
    public DidaChannelCheckAdapter() {
        super(R.layout0c.item_dida_channel_check);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChannelItemBean channelItemBean) {
        baseViewHolder.setText(R.id.item_key, channelItemBean.getChannelName());
        baseViewHolder.getView(R.id.item_key).setSelected(true);
    }

    public int addChannel(ChannelItemBean channelItemBean) {
        List<ChannelItemBean> data = getData();
        int displacedId = -1;
        // When full, slot 11 is replaced and its id returned. setData keeps the size at 12, so the
        // append check below then fails and the item is not added twice. Otherwise -1 is returned.
        if (data.size() == 12) {
            displacedId = data.get(11).getChannelId();
            setData(11, channelItemBean);
        }
        if (data.size() < 12) {
            addData(channelItemBean);
        }
        return displacedId;
    }

    /**
     * Ids come out in display order; an empty list gives an empty result.
     */
    public List<Integer> getChannelIds() {
        ArrayList arrayList = new ArrayList();
        for (ChannelItemBean item : getData()) {
            arrayList.add(Integer.valueOf(item.getChannelId()));
        }
        return arrayList;
    }

    public int[] getChannelIdArray() {
        List<ChannelItemBean> data = getData();
        int[] ids = new int[data.size()];
        for (int i = 0; i < data.size(); i++) {
            ids[i] = data.get(i).getChannelId();
        }
        return ids;
    }

    public boolean isFull() {
        return getData().size() == 12;
    }

    public void removeChannel(int channelId) {
        List<ChannelItemBean> data = getData();
        // remove(i) shifts later items down while i still advances, so with ids [4, 4] one call
        // removes only the first.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getChannelId() == channelId) {
                remove(i);
            }
        }
    }
}
