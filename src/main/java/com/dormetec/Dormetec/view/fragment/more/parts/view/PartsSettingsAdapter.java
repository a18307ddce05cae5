/*
 * Shows the four stored PartsSettingsBean rows after one leading list item, so each row's index is
 * its layout position minus one. Rows 0 and 1 each have a single-press and a long-press action,
 * while rows 2 and 3 have only a single-press one. That gives six slots, numbered 0 to 5.
 * resolveButtonIndex works out the slot from a click, and the getters, updateConfig and
 * getConfigBytes all address slots in that same numbering. getConfigBytes packs the slots into the
 * 12-byte layout that PartsModel unpacks.
 */
package com.dormetec.Dormetec.view.fragment.more.parts.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class PartsSettingsAdapter extends BaseQuickAdapter<PartsSettingsBean, BaseViewHolder> {

    /**
     * Indexed by a bean's stored action index, so stored indexes must fall in 0 to 9.
     */
    private int[] textResIds = {R.string.parts_fire, R.string.movie_play_or_stop, R.string.weather, R.string.parts_energy_decrease, R.string.parts_energy_increase, R.string.next_song, R.string.previous_song, R.string.volume_utralowering, R.string.no_action
            , R.string.parts_power_on};
    /**
     * Indexed by row, 0 to 3, in the same order as titleResIds.
     */
    private int[] imageResIds = {R.drawable.parts_icon_fist_key_1_gray, R.drawable.parts_icon_palm_key_1_gray, R.drawable.parts_icon_palm_key_2_gray, R.drawable.parts_icon_fist_key_2_gray,};
    private int[] titleResIds = {R.string.parts_fist, R.string.parts_palm, R.string.parts_on_the_light, R.string.parts_out_the_light};

    public PartsSettingsAdapter() {
        super(R.layout.item_parts_settings);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartsSettingsBean item) {
        // Rows 2 and 3 (layout positions 3 and 4) hide the long-press title and button; rows 0 and
        // 1 show both and fill in the long-press action text.
        if (helper.getLayoutPosition() - 1 > 1){
            helper.setVisible(R.id.tv_long_title, false);
            helper.setGone(R.id.iv_longClick, false);
            helper.setText(R.id.tv_click, textResIds[item.getSingleIndex()]);
        }else {
            helper.setVisible(R.id.tv_long_title, true);
            helper.setGone(R.id.iv_longClick, true);
            helper.setText(R.id.tv_click, textResIds[item.getSingleIndex()]);
            helper.setText(R.id.tv_long, textResIds[item.getLongIndex()]);
        }



        // For example, layout position 3 is row 2 and gets the third image and the third title; a
        // row past 3 would throw ArrayIndexOutOfBoundsException.
        helper.setImageResource(R.id.iv_left, imageResIds[helper.getLayoutPosition() - 1]);
        helper.setText(R.id.tv_title, titleResIds[helper.getLayoutPosition() - 1]);



        // Clicks on both buttons reach the fragment's child-click listener, which
        // resolveButtonIndex then turns into a slot.
        helper.addOnClickListener(R.id.iv_editClick);
        helper.addOnClickListener(R.id.iv_longClick);
    }


    /**
     * Maps a row and the clicked view to a slot. Row 0 gives 0 for the edit button and 1 for the
     * long button, and row 1 gives 2 and 3. Rows 2 and 3 give 4 and 5 whatever view was clicked.
     * Any other row, or an unknown view on rows 0 and 1, falls back to slot 0.
     */
    public int resolveButtonIndex(int buttonIndex, int viewId) {
        if (buttonIndex == 0) {
            if (viewId == R.id.iv_editClick) {
                return 0;
            } else if (viewId == R.id.iv_longClick) {
                return 1;
            }
        } else if (buttonIndex == 1) {
            if (viewId == R.id.iv_editClick) {
                return 2;
            } else if (viewId == R.id.iv_longClick) {
                return 3;
            }

        } else if (buttonIndex == 2) {
            return 4;
        } else if (buttonIndex == 3) {
            return 5;
        }

        return 0;
    }

    /**
     * Returns the picture of a slot; an unknown slot gives null.
     */
    public byte[] getPixelDataByIndex(int index) {
        List<PartsSettingsBean> data = getData();
        byte[] partsPicBytes = null;

        switch (index) {
            case 0:
                partsPicBytes = data.get(0).getSinglePicData();
                break;
            case 1:
                partsPicBytes = data.get(0).getLongPicData();
                break;
            case 2:
                partsPicBytes = data.get(1).getSinglePicData();
                break;
            case 3:
                partsPicBytes = data.get(1).getLongPicData();
                break;
            case 4:
                partsPicBytes = data.get(2).getSinglePicData();
                break;
            case 5:
                partsPicBytes = data.get(3).getSinglePicData();
                break;
            default:
                break;
        }
        LogUtil.e("getDataByIndex============   " + partsPicBytes);
        return partsPicBytes;
    }


    public byte[] getConfigBytes() {
        List<PartsSettingsBean> data = getData();
        // Bytes 0-3 come from row 0 and bytes 4-7 from row 1, each as single index, single switch,
        // long index, long switch. Bytes 8-9 and 10-11 hold the single index and switch of rows 2
        // and 3. A switch is written as 1 for on and 0 for off.
        byte[] configBytes = new byte[12];
        configBytes[0] = (byte) data.get(0).getSingleIndex();
        configBytes[1] = (byte) (data.get(0).isSingleSwitch() ? 1 : 0);
        configBytes[2] = (byte) data.get(0).getLongIndex();
        configBytes[3] = (byte) (data.get(0).isLongSwitch() ? 1 : 0);

        configBytes[4] = (byte) data.get(1).getSingleIndex();
        configBytes[5] = (byte) (data.get(1).isSingleSwitch() ? 1 : 0);
        configBytes[6] = (byte) data.get(1).getLongIndex();
        configBytes[7] = (byte) (data.get(1).isLongSwitch() ? 1 : 0);

        configBytes[8] = (byte) data.get(2).getSingleIndex();
        configBytes[9] = (byte) (data.get(2).isSingleSwitch() ? 1 : 0);
        configBytes[10] = (byte) data.get(3).getSingleIndex();
        configBytes[11] = (byte) (data.get(3).isSingleSwitch() ? 1 : 0);
        return configBytes;
    }

    public boolean getSwitchByIndex(int index) {
        List<PartsSettingsBean> data = getData();
        // An unknown slot reports the switch as on.
        boolean switchStatus = true;

        switch (index) {
            case 0:
                switchStatus = data.get(0).isSingleSwitch();
                break;
            case 1:
                switchStatus = data.get(0).isLongSwitch();
                break;
            case 2:
                switchStatus = data.get(1).isSingleSwitch();
                break;
            case 3:
                switchStatus = data.get(1).isLongSwitch();
                break;
            case 4:
                switchStatus = data.get(2).isSingleSwitch();
                break;
            case 5:
                switchStatus = data.get(3).isSingleSwitch();
                break;
            default:
                break;
        }
        LogUtil.e("getSwitchByIndex============   " + switchStatus);
        return switchStatus;
    }

    public int getIndexByIndex(int index) {
        List<PartsSettingsBean> data = getData();
        // An unknown slot gives action index 0.
        int singleIndex = 0;

        switch (index) {
            case 0:
                singleIndex = data.get(0).getSingleIndex();
                break;
            case 1:
                singleIndex = data.get(0).getLongIndex();
                break;
            case 2:
                singleIndex = data.get(1).getSingleIndex();
                break;
            case 3:
                singleIndex = data.get(1).getLongIndex();
                break;
            case 4:
                singleIndex = data.get(2).getSingleIndex();
                break;
            case 5:
                singleIndex = data.get(3).getSingleIndex();
                break;
            default:
                break;
        }
        return singleIndex;
    }

    /**
     * Writes the action index, picture and switch of one slot into the in-memory beans and hands
     * the same list back to setNewData to redraw; nothing is written to the database here.
     */
    public void updateConfig(int index, int position, byte[] pixelData, boolean isSwitchOpen) {
        LogUtil.e("updateConfig====    " + isSwitchOpen + "       " + index + "     " + position);
        List<PartsSettingsBean> data = getData();
        switch (index) {
            case 0:
                data.get(0).setSingleIndex(position);
                data.get(0).setSinglePicData(pixelData);
                data.get(0).setSingleSwitch(isSwitchOpen);
                break;
            case 1:
                data.get(0).setLongIndex(position);
                data.get(0).setLongPicData(pixelData);
                data.get(0).setLongSwitch(isSwitchOpen);
                break;
            case 2:
                data.get(1).setSingleIndex(position);
                data.get(1).setSinglePicData(pixelData);
                data.get(1).setSingleSwitch(isSwitchOpen);
                break;
            case 3:
                data.get(1).setLongIndex(position);
                data.get(1).setLongPicData(pixelData);
                data.get(1).setLongSwitch(isSwitchOpen);
                break;
            case 4:
                data.get(2).setSingleIndex(position);
                data.get(2).setSinglePicData(pixelData);
                data.get(2).setSingleSwitch(isSwitchOpen);
                break;
            case 5:
                data.get(3).setSingleIndex(position);
                data.get(3).setSinglePicData(pixelData);
                data.get(3).setSingleSwitch(isSwitchOpen);
                break;
            default:
                break;
        }
        setNewData(data);
    }
}
