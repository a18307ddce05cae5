/*
 * Shows a list of color palettes that always ends with an "add" tile, which setPalettes appends
 * and marks as last. Each real palette draws a fixed 20-cell grid. selectPalette and addNewPalette
 * uncheck the first checked item before checking another, so one checked item stays one. The
 * checked row gets an orange background. New palettes go just before the add tile. Removing the
 * checked palette moves the check to the item just before the add tile.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Color;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;
import com.dormetec.Dormetec.bean.design.PalettesItemBean;
import com.dormetec.Dormetec.view.custom.ColorPalettesGridView;

import java.util.ArrayList;
import java.util.List;

public class ColorPalettesAdapter extends BaseQuickAdapter<PalettesItemBean, BaseViewHolder> {

    public ColorPalettesAdapter() {
        super(R.layout.item_color_palettes);

    }
    /**
     * Always passes exactly 20 new beans to the grid. With 25 colors, the first 20 are copied.
     * With 7 colors, those 7 are copied and followed by 13 transparent cells. A null list gives 20
     * transparent cells.
     */
    private void fillColorGrid(BaseViewHolder baseViewHolder, PalettesItemBean palettesItemBean) {
        ColorPalettesGridView colorPalettesGridView = baseViewHolder.getView(R.id.cppg_colors_palettes);

        List<ColorGroupBean> copyList = null;
        if (palettesItemBean.getGroupBeanList() != null) {
            if (palettesItemBean.getGroupBeanList().size() > 20) {
                copyList = copyColorGroups(palettesItemBean.getGroupBeanList(), 20);

            } else {
                copyList = copyColorGroups(palettesItemBean.getGroupBeanList(), palettesItemBean.getGroupBeanList().size());
                int size = 20 - copyList.size();
                for (int i = 0; i < size; i++) {
                    copyList.add(new ColorGroupBean(Color.TRANSPARENT));
                }
            }
        } else {
            copyList = new ArrayList<>();

            // 填充 ArrayList 使其包含 20 个 Color.TRANSPARENT
            for (int i = 0; i < 20; i++) {
                copyList.add(new ColorGroupBean(Color.TRANSPARENT));
            }
        }

        colorPalettesGridView.setColorList(copyList);
    }
    /**
     * count must not exceed sourceList.size(). Only the colors are copied into new beans, so the
     * grid never holds the palette's own objects.
     */
    private List<ColorGroupBean> copyColorGroups(List<ColorGroupBean> sourceList, int count ) {
        List<ColorGroupBean> targetList = new ArrayList<>();
        for (int i = 0; i < count ; i++) {
            ColorGroupBean sourceBean = sourceList.get(i);
            // 创建一个新的 ColorGroupBean 对象并将其添加到目标列表中
            ColorGroupBean newBean = new ColorGroupBean(sourceBean.getColor());
            targetList.add(newBean);
        }
        return targetList;
    }
    public void addNewPalette(String newName){
        List<PalettesItemBean> data = getData();
        //找到选中的那个item把他取消check
        for (int i = 0; i < data.size(); i++) {
            PalettesItemBean palettesItemBean = data.get(i);
            if(palettesItemBean.isCheck()){
                palettesItemBean.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        PalettesItemBean palettesItemBean=new PalettesItemBean(newName,false);
        palettesItemBean.setCheck(true);
        // data.size()-1 is the add tile's index, so the new checked palette goes just before it.
        // For example, with 3 palettes plus the tile, size 4 puts it at index 3. This needs
        // setPalettes to have run so the tile exists.
        addData(data.size()-1,palettesItemBean);

    }

    public  void selectPalette(int position){
        List<PalettesItemBean> data = getData();
        //找到选中的那个item把他取消check
        for (int i = 0; i < data.size(); i++) {
            PalettesItemBean palettesItemBean = data.get(i);
            if(palettesItemBean.isCheck()){
                palettesItemBean.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        // position must be a valid index. The row that was unchecked and the newly checked row are
        // refreshed separately.
        data.get(position).setCheck(true);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PalettesItemBean item) {
        // The add tile shows only the add icon. Every other item shows a title and a color grid.
        helper.setVisible(R.id.iv_add_custom_color,item.isLast());
        helper.setVisible(R.id.cppg_colors_palettes,!item.isLast());
        if(item.isLast()){
            helper.setVisible(R.id.tv_title,false);
            helper.setBackgroundRes(R.id.iv_add_custom_color, R.drawable.icon_addpalettes);
        }else{
            helper.setVisible(R.id.tv_title,true);
            helper.setText(R.id.tv_title,item.getTitle());
            fillColorGrid(helper, item);

        }

        if(item.isCheck())
        {

            helper.itemView.setBackgroundColor(Color.parseColor("#F5A522"));

        }else {
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 根据position 获取当前的颜色
     */
    public int[] getColorsAt(int position){
        // Returns the palette's full color list, not padded or cut to 20, or null when the item
        // has no color list.
        PalettesItemBean item = getData().get(position);
        if(item!=null&&item.getGroupBeanList()!=null)
        {
            List<ColorGroupBean> groupBeanList = item.getGroupBeanList();
            int[] colorS=new int[groupBeanList.size()];
            for (int i = 0; i <groupBeanList.size(); i++) {
                colorS[i]=groupBeanList.get(i).getColor();
            }
            return colorS;
        }
        return null;
    }

    public void removePalette(int position) {
        PalettesItemBean item = getData().get(position);
        boolean isCheck=item.isCheck();
        getData().remove(position);
        if (isCheck) {

            // After removal, size-2 is the last real palette before the add tile. For example,
            // removing checked B from [A, B, C, add] leaves size 3, so index 1 (C) is checked. If
            // only the tile remains, -1 is clamped to 0 and the tile itself is checked.
            int select =  getData().size() - 2;
            if (select < 0) {
                select = 0;
            }
            getData().get(select).setCheck(true);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument becomes an empty list. When a list is passed in, the add tile is appended to
     * that same list before it becomes the adapter's data.
     */
    public void setPalettes(List<PalettesItemBean> groupBeanList) {
        if (groupBeanList==null){
            groupBeanList=new ArrayList<>();
        }
        groupBeanList.add(new PalettesItemBean(null,true));
        setNewData(groupBeanList);
    }
}
