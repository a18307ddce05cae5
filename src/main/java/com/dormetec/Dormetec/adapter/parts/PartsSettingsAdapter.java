/*
 * Shows four button rows of a parts settings screen and keeps each row's chosen actions in
 * PartsSettingsBean objects. Rows 0 and 1 carry a single-press and a long-press choice, and rows 2
 * and 3 carry only a single-press one. That gives six slots numbered 0 to 5 in row order: 0 and 1
 * for row 0, 2 and 3 for row 1, 4 for row 2, and 5 for row 3. getActionCode turns a click into a
 * slot, updateConfig writes that slot back, and getConfigBytes packs every slot. Each slot method
 * reads list positions 0 to 3 directly, so the data must hold at least four beans.
 */
package com.dormetec.Dormetec.adapter.parts;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean;

import com.dormetec.Dormetec.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class PartsSettingsAdapter extends BaseQuickAdapter<PartsSettingsBean, BaseViewHolder> {
    /**
     * Label strings chosen by a bean's single or long index, so those indexes must lie in 0 to 9;
     * any other value throws ArrayIndexOutOfBoundsException when the row is bound.
     */
    private int[] labelIds = {R.string10.parts_settings_adapter_label_ids_6, R.string10.parts_settings_adapter_label_ids_9, R.string10.parts_settings_adapter_label_ids_8, R.string10.parts_settings_adapter_label_ids_4, R.string10.parts_settings_adapter_label_ids_5, R.string10.parts_settings_adapter_label_ids_7, R.string10.parts_settings_adapter_label_ids_3, R.string10.parts_settings_adapter_label_ids, R.string10.parts_settings_adapter_label_ids_10, R.string10.parts_settings_adapter_label_ids_2};
    /**
     * imageIds and titleIds hold one entry per row and are indexed by layout position minus one,
     * so layout positions 1 to 4 map to rows 0 to 3.
     */
    private int[] imageIds = {R.drawable.icon_parts_left, R.drawable.icon_parts_right, R.drawable.icon_parts_ch, R.drawable.icon_parts_power};
    private int[] titleIds = {R.string10.parts_settings_adapter_title_ids_2, R.string10.parts_settings_adapter_title_ids_4, R.string10.parts_settings_adapter_title_ids, R.string10.parts_settings_adapter_title_ids_3};


    public PartsSettingsAdapter() {
        super(R.layout0c.item_parts_settings);
    }

    /**
     * Binds one row and registers both click areas, so the host's child-click listener receives
     * single and long presses along with the clicked view id.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, PartsSettingsBean item) {
        // rows after the second one have no long-press setting
        if (holder.getLayoutPosition() - 1 > 1) {
            // Layout position 3 or more: the long-press block is hidden and its label is left
            // unset, so only the single index needs to be valid here.
            holder.setVisible(R.id09.parts_settings_adapter_visible, false);
            holder.setGone(R.id.rel_long_click,false);
            holder.setText(R.id.tv_single_instruction, labelIds[item.getSingleIndex()]);

        } else {
            // Rows 0 and 1 show both labels, so both the single and the long index must be valid
            // labelIds entries.
            holder.setVisible(R.id09.parts_settings_adapter_visible, true);
            holder.setGone(R.id.rel_long_click,true);
            holder.setText(R.id.tv_single_instruction, labelIds[item.getSingleIndex()]);
            holder.setText(R.id.tv_long_instruction, labelIds[item.getLongIndex()]);
        }
        holder.setImageResource(R.id.iv_pic, imageIds[holder.getLayoutPosition() - 1]);
        holder.setText(R.id.tv_title, titleIds[holder.getLayoutPosition() - 1]);
        holder.addOnClickListener(R.id.rel_single_click);
        holder.addOnClickListener(R.id.rel_long_click);
    }

    /**
     * Returns the custom picture stored for a slot, numbered as in getActionCode; for example,
     * slot 3 is row 1's long press. A slot outside 0 to 5 yields null.
     */
    public byte[] getPicDataByIndex(int index) {
        byte[] data = null;
        List<PartsSettingsBean> list = getData();
        switch (index) {
            case 0:
                data = list.get(0).getSinglePicData();
                break;
            case 1:
                data = list.get(0).getLongPicData();
                break;
            case 2:
                data = list.get(1).getSinglePicData();
                break;
            case 3:
                data = list.get(1).getLongPicData();
                break;

            case 4:
                data = list.get(2).getSinglePicData();
                break;

            case 5:
                data = list.get(3).getSinglePicData();
                break;

        }
        LogUtil.e("getDataByIndex============   " + data);
        return data;
    }

    /**
     * Packs the six slots into 12 bytes as pairs of label index then switch flag (1 on, 0 off), in
     * slot order. For example, row 0 with single index 3 on and long index 7 off gives 3, 1, 7, 0
     * in bytes 0 to 3. Rows 2 and 3 contribute only single-press pairs, at bytes 8–9 and 10–11.
     */
    public byte[] getConfigBytes() {
        byte[] data = new byte[12];
        List<PartsSettingsBean> list = getData();
        data[0] = (byte) list.get(0).getSingleIndex();
        data[1] = (byte) (list.get(0).isSingleSwitch() ? 1 : 0);
        data[2] = (byte) list.get(0).getLongIndex();
        data[3] = (byte) (list.get(0).isLongSwitch() ? 1 : 0);

        data[4] = (byte) list.get(1).getSingleIndex();
        data[5] = (byte) (list.get(1).isSingleSwitch() ? 1 : 0);
        data[6] = (byte) list.get(1).getLongIndex();
        data[7] = (byte) (list.get(1).isLongSwitch() ? 1 : 0);

        data[8] = (byte) list.get(2).getSingleIndex();
        data[9] = (byte) (list.get(2).isSingleSwitch() ? 1 : 0);
        data[10] = (byte) list.get(3).getSingleIndex();
        data[11] = (byte) (list.get(3).isSingleSwitch() ? 1 : 0);

        return data;
    }

    /**
     * Reads a slot's switch state; a slot outside 0 to 5 returns true.
     */
    public boolean getSwitchByIndex(int index) {
        List<PartsSettingsBean> list = getData();
        boolean isChecked = true;
        switch (index) {
            case 0:
                isChecked = list.get(0).isSingleSwitch();
                break;
            case 1:
                isChecked = list.get(0).isLongSwitch();
                break;
            case 2:
                isChecked = list.get(1).isSingleSwitch();
                break;
            case 3:
                isChecked = list.get(1).isLongSwitch();
                break;
            case 4:
                isChecked = list.get(2).isSingleSwitch();
                break;
            case 5:
                isChecked = list.get(3).isSingleSwitch();
                break;


        }
        LogUtil.e("getSwitchByIndex============   " + isChecked);
        return isChecked;
    }


    /**
     * Reads a slot's label index; a slot outside 0 to 5 returns 0.
     */
    public int getIndexByPosition(int position) {
        List<PartsSettingsBean> list = getData();
        int index = 0;
        switch (position) {
            case 0:
                index = list.get(0).getSingleIndex();
                break;
            case 1:
                index = list.get(0).getLongIndex();
                break;
            case 2:
                index = list.get(1).getSingleIndex();
                break;
            case 3:
                index = list.get(1).getLongIndex();
                break;
            case 4:
                index = list.get(2).getSingleIndex();
                break;
            case 5:
                index = list.get(3).getSingleIndex();
                break;


        }
        return index;
    }


    /**
     * Stores a label index, picture data and switch state into one slot's bean, using the slot
     * numbering from getActionCode; an unknown slot changes nothing but still refreshes.
     */
    public void updateConfig(int adapterPosition, int index, byte[] customData, boolean isChecked) {
        LogUtil.e("updateConfig====    " + isChecked + "       " + adapterPosition + "     " + index);
        List<PartsSettingsBean> list = getData();
        switch (adapterPosition) {
            case 0:
                list.get(0).setSingleIndex(index);
                list.get(0).setSinglePicData(customData);
                list.get(0).setSingleSwitch(isChecked);
                break;
            case 1:
                list.get(0).setLongIndex(index);
                list.get(0).setLongPicData(customData);
                list.get(0).setLongSwitch(isChecked);
                break;
            case 2:
                list.get(1).setSingleIndex(index);
                list.get(1).setSinglePicData(customData);
                list.get(1).setSingleSwitch(isChecked);
                break;
            case 3:
                list.get(1).setLongIndex(index);
                list.get(1).setLongPicData(customData);
                list.get(1).setLongSwitch(isChecked);
                break;
            case 4:
                list.get(2).setSingleIndex(index);
                list.get(2).setSinglePicData(customData);
                list.get(2).setSingleSwitch(isChecked);
                break;

            case 5:
                list.get(3).setSingleIndex(index);
                list.get(3).setSinglePicData(customData);
                list.get(3).setSingleSwitch(isChecked);
                break;
        }

        // The adapter's own list is passed back, so the effect here is to redraw the rows with the
        // new values.
        setNewData(list);
    }

    /**
     * Turns a click into a slot: adapterPosition is the data row 0 to 3 and id is the clicked
     * view. For example, row 1 with rel_long_click gives 3. Rows 2 and 3 ignore id, and any
     * unmatched case gives 0.
     */
    public int getActionCode(int adapterPosition, int id) {

        int action;
        switch (adapterPosition) {//分别是点击的哪个块，点击的单击还是长按
            case 0:
                if (id == R.id.rel_single_click) {
                    action = 0;
                } else if (id == R.id.rel_long_click) {
                    action = 1;
                } else {
                    action = 0;
                }
                break;
            case 1:

                if (id == R.id.rel_single_click) {
                    action = 2;
                } else if (id == R.id.rel_long_click) {
                    action = 3;
                } else {
                    action = 0;
                }
                break;
            case 2:
                action = 4;

                break;
            case 3:
                action = 5;

                break;
            default:
                action = 0;
                break;
        }
        return action;
    }
}
