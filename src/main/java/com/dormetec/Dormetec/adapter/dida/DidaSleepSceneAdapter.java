/*
 * Shows a fixed set of sleep scenes, each with a title and an icon chosen by row position and a
 * dot that marks the checked scene. selectScene keeps at most one scene checked.
 */
package com.dormetec.Dormetec.adapter.dida;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.sleep.DIdaSleepItemBean;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DidaSleepSceneAdapter extends BaseQuickAdapter<DIdaSleepItemBean, BaseViewHolder> {
    private int[] iconResIds = {};
    private int[] titleResIds = {};

    /**
     * Builds one unchecked bean per title resource, so the item count always equals the length of
     * titleResIds.
     */
    public DidaSleepSceneAdapter() {
        super(R.layout0c.item_icon);
        List<DIdaSleepItemBean> itemList = new ArrayList<>();
        for (int i = 0; i < this.titleResIds.length; i++) {
            itemList.add(new DIdaSleepItemBean(false));
        }
        setNewData(itemList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DIdaSleepItemBean item) {
        // Both arrays are indexed by layout position, so iconResIds must be at least as long as
        // titleResIds.
        baseViewHolder.setText(R.id.title, ResourceUtils.getStringRes(this.titleResIds[baseViewHolder.getLayoutPosition()]));
        baseViewHolder.setImageResource(R.id09.iconView, this.iconResIds[baseViewHolder.getLayoutPosition()]);
        baseViewHolder.setVisible(R.id.status_dot, item.isCheck());
    }

    /**
     * Unchecks only the first checked scene, then checks `position`; each setData redraws the row
     * it touches.
     */
    public void selectScene(int position) {
        List<DIdaSleepItemBean> itemList = getData();
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isCheck()) {
                DIdaSleepItemBean bean = itemList.get(i);
                bean.setCheck(false);
                setData(i, bean);
                break;
            }
        }
        DIdaSleepItemBean bean2 = itemList.get(position);
        bean2.setCheck(true);
        setData(position, bean2);
    }
}
