/*
 * Backs a list of saved color palettes in which at most one entry is marked checked and the final
 * entry is a placeholder tile flagged as last. setPaletteList appends that placeholder, and
 * addPalette inserts new palettes just before it, so the placeholder stays at the end. convert
 * draws the placeholder as an image and every other entry as a title over a ColorPalettesGridView.
 * The selection lives in the item beans, so the select, add and remove methods change those flags
 * and then notify the affected rows.
 */
package com.dormetec.Dormetec.view.fragment.colorPlate;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;
import com.dormetec.Dormetec.bean.design.PalettesItemBean;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPalettesAdapter extends BaseQuickAdapter<PalettesItemBean, BaseViewHolder> {

    public ColorPalettesAdapter() {
        super(R.layout.item_dynamic_palettes);
    }

    /**
     * Copies each group's color into a new array in list order, or returns null when the bean or
     * its group list is null.
     */
    public int[] getPaletteColors(int position) {
        PalettesItemBean item = getData().get(position);
        if (item == null || item.getGroupBeanList() == null) {
            return null;
        }

        List<ColorGroupBean> groupBeanList = item.getGroupBeanList();
        int[] result = new int[groupBeanList.size()];

        for (int i = 0; i < groupBeanList.size(); i++) {
            result[i] = groupBeanList.get(i).getColor();
        }
        return result;
    }

    public void setPaletteList(List<PalettesItemBean> list) {
        // A null list becomes an empty one, so the adapter always holds at least the placeholder.
        if (list == null)
            list = new ArrayList<>();
        list.add(new PalettesItemBean(null, true));
        setNewData(list);
    }

    public void selectPalette(int position) {
        List<PalettesItemBean> itemList = getData();

        // Unchecks only the first checked entry found, which relies on a single selection, then
        // checks the requested row and refreshes both rows.
        for (int i = 0; i < itemList.size(); i++) {
            PalettesItemBean bean = itemList.get(i);
            if (bean.isCheck()) {
                bean.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        PalettesItemBean temp = itemList.get(position);
        temp.setCheck(true);
        notifyItemChanged(position);
    }

    public void addPalette(String title) {
        List<PalettesItemBean> itemList = getData();
        for (int i = 0; i < itemList.size(); i++) {
            PalettesItemBean bean = itemList.get(i);
            if (bean.isCheck()) {
                bean.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        PalettesItemBean bean = new PalettesItemBean(title, false);
        bean.setCheck(true);
        // The new palette starts checked and goes in at size - 1, ahead of the placeholder; e.g.
        // with two palettes plus the placeholder it lands at index 2.
        addData(itemList.size() - 1, bean);
    }

    public void removePalette(int position) {
        List<PalettesItemBean> itemList = getData();
        // Read before removal, since afterwards the position refers to the next entry.
        boolean removeItemIsSelect = itemList.get(position).isCheck();
        getData().remove(position);
        if (removeItemIsSelect) {
            // size - 2 is the entry just before the placeholder, so the selection moves to the
            // last real palette; e.g. removing the checked one of three palettes leaves three
            // entries and checks index 1.
            int index = getData().size() - 2;
            if (index < 0)
                index = 0;
            getData().get(index).setCheck(true);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PalettesItemBean item) {
        helper.setVisible(R.id.iv, item.isLast());
        helper.setVisible(R.id.grid_view, !item.isLast());
        if (item.isLast()) {
            helper.setVisible(R.id.tv_title, false);
            helper.setBackgroundRes(R.id.iv, R.drawable.color_palettes_adapter_background_res);
        } else {
            helper.setVisible(R.id.tv_title, true);
            helper.setText(R.id.tv_title, item.getTitle());
            populateColorGrid(helper, item);
        }

        if (item.isCheck()) {
            helper.itemView.setBackgroundColor(Color.parseColor("#F5A522"));
        } else {
            // Color 0 is transparent, so this clears a highlight left on a recycled row.
            helper.itemView.setBackgroundColor(0);
        }
    }

    /**
     * Always passes the grid exactly 20 cells: longer lists are cut to their first 20 colors, and
     * shorter ones are padded with transparent color 0; e.g. 7 colors get 13 padding cells.
     */
    private void populateColorGrid(BaseViewHolder helper, PalettesItemBean item) {
        ColorPalettesGridView gridView = helper.getView(R.id.grid_view);
        List<ColorGroupBean> tempColors;
        if (item.getGroupBeanList() != null) {
            if (item.getGroupBeanList().size() > 20) {
                tempColors = copyColorGroups(item.getGroupBeanList(), 20);
            } else {
                tempColors = copyColorGroups(item.getGroupBeanList(), item.getGroupBeanList().size());
                int fillerCount = 20 - tempColors.size();
                for (int i = 0; i < fillerCount; i++) {
                    tempColors.add(new ColorGroupBean(0));
                }
            }
        } else {
            tempColors = new ArrayList<>();
            for (int i = 0; i < 20; i++) {
                tempColors.add(new ColorGroupBean(0));
            }
        }
        gridView.setColorList(tempColors);
    }

    /**
     * New beans hold only the color, so padding never touches the palette's own list; count must
     * not exceed the source size.
     */
    private List<ColorGroupBean> copyColorGroups(List<ColorGroupBean> source, int count) {
        List<ColorGroupBean> copy = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ColorGroupBean original = source.get(i);
            copy.add(new ColorGroupBean(original.getColor()));
        }
        return copy;
    }
}
