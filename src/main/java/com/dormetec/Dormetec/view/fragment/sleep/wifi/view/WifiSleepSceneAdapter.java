/*
 * List adapter for sleep scenes that shows a name, an icon and a check mark per row, and keeps at
 * most one row checked. Rows are created from sceneNameIds. Each bound row looks up its text and
 * icon by layout position in the two id arrays.
 */
package com.dormetec.Dormetec.view.fragment.sleep.wifi.view;

import com.dormetec.Dormetec.utils.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.sleep.DIdaSleepItemBean;

import java.util.ArrayList;
import java.util.List;

public class WifiSleepSceneAdapter extends BaseQuickAdapter<DIdaSleepItemBean, BaseViewHolder> {

    /**
     * Both arrays are indexed by layout position in convert, so each needs at least as many
     * entries as the data list.
     */
    private int[] sceneIconIds=new int[]{};
    private int[] sceneNameIds = new int[]{};

    public WifiSleepSceneAdapter() {
        super(R.layout.item_wifi_sleep_scene);

        // One unchecked item is added per name id; with the empty arrays here, the list starts
        // empty.
        List<DIdaSleepItemBean> datas = new ArrayList<>();
        for (int i:sceneNameIds) {
            datas.add(new DIdaSleepItemBean(false));
        }
        setNewData(datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DIdaSleepItemBean item) {
        baseViewHolder.setText(R.id.tv_scene_name,ResourceUtils.getStringRes(sceneNameIds[baseViewHolder.getLayoutPosition()]));
        baseViewHolder.setImageResource(R.id.iv_icon, sceneIconIds[baseViewHolder.getLayoutPosition()]);
        baseViewHolder.setVisible(R.id.iv_select, item.isCheck());
    }

    /**
     * Clears the first checked row and then checks pos; pos must be a valid index, or datas.get
     * throws.
     */
    public void selectScene(int pos) {
        List<DIdaSleepItemBean> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            DIdaSleepItemBean item = datas.get(i);
            if (item.isCheck()) {
                item.setCheck(false);
                setData(i, item);
                break;
            }
        }
        DIdaSleepItemBean newItem = datas.get(pos);
        newItem.setCheck(true);
        setData(pos, newItem);
    }
}
