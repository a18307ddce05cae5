/*
 * Binds palettes to rows that show the palette name and a 20-cell color grid, and gives the row at
 * selectedPosition a different background. Hex color strings are turned into RGB cells, and the
 * list is cut or padded to exactly 20 entries before it reaches ColorPalettesGridView.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;
import com.dormetec.Dormetec.http.response.draw.PaletteListBean;

import java.util.ArrayList;
import java.util.List;

public class ColorPalettesAdapter extends BaseQuickAdapter<PaletteListBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called; it is
     * compared against each holder's layout position.
     */
    private int selectedPosition;

    public ColorPalettesAdapter() {
        super(R.layout.item_palettes);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaletteListBean item) {
        helper.setText(R.id.name, item.getName());
        setPaletteColors(helper, item);
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.itemView.setBackgroundColor(Color.parseColor("#4F5970"));
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#292F3B"));
        }
    }

    /**
     * Always gives the grid exactly 20 cells: 25 colors keep the first 20, 5 colors become 5 real
     * cells plus 15 ColorGroupBean(0) placeholders, and a null list gives 20 placeholders.
     */
    private void setPaletteColors(BaseViewHolder helper, PaletteListBean item) {
        ColorPalettesGridView colorPalettesGridView = helper.getView(R.id.color_palettes);
        List<ColorGroupBean> colorList;
        if (item.getColorList() != null) {
            List<String> colorStringList = item.getColorList();
            if (colorStringList.size() > 20) {
                colorList = toColorGroups(colorStringList, 20);
            } else {
                colorList = toColorGroups(colorStringList, colorStringList.size());
                int left = 20 - colorList.size();
                for (int i = 0; i < left; i++) {
                    colorList.add(new ColorGroupBean(0));
                }
            }
        } else {
            colorList = new ArrayList<>();
            for (int i = 0; i < 20; i++) {
                colorList.add(new ColorGroupBean(0));
            }
        }
        colorPalettesGridView.setColorList(colorList);
    }

    /**
     * Each string is decoded by ResourceUtils.hexStringToBytes and must give at least 3 bytes,
     * used as R, G, B. "& 0xFF" turns signed bytes into 0..255, so byte -1 becomes 255.
     */
    private List<ColorGroupBean> toColorGroups(List<String> colorStringList, int count) {
        List<ColorGroupBean> colorList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            byte[] colorBytes = ResourceUtils.hexStringToBytes(colorStringList.get(i));
            colorList.add(new ColorGroupBean(Color.rgb(colorBytes[0] & 0xFF, colorBytes[1] & 0xFF, colorBytes[2] & 0xFF)));
        }
        return colorList;
    }

    public void setSelectedPosition(int selectedPos) {
        // The whole list is redrawn only when the index changes, which repaints both the old and
        // the new row; passing the current value does nothing.
        if (selectedPosition != selectedPos) {
            this.selectedPosition = selectedPos;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
