/*
 * Backs a grid of ColorPicketBean swatches. An entry marked isLast gets the btn_filter background
 * instead of a color, and a checked entry shows a contrasting dot. The selection methods uncheck
 * the first checked entry before checking another. Entering edit mode removes the isLast entry,
 * leaving it appends a bean built as (0, true), and addColor inserts new colors just before the
 * last element. getColors skips isLast entries and passes the rest to toColorList, which encodes
 * each as an RGB triple through ResourceUtils.base64Encode.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.ColorPicketBean;
import com.dormetec.Dormetec.view.custom.color.ColorLittleDotView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 颜色选取adapter
 */
public class ColorPicketAdapter extends BaseQuickAdapter<ColorPicketBean, BaseViewHolder> {

    private boolean  editMode;
    /**
     * getMaxCount only reports this value; no method here compares the list size with it.
     */
    private final int maxColors = 200;

    public ColorPicketAdapter() {
        super(R.layout.view_rv_item_color_picket);
    }

    public int getMaxCount() {
        return maxColors;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 设置是否可编辑
     */
    public void toggleEditMode() {
        List<ColorPicketBean> list = getData();
        if (!editMode) {
            editMode = true;
            // Only the first isLast entry is removed, so edit mode shows just the color swatches.
            for (int i = 0; i < list.size(); i++) {
                ColorPicketBean item = list.get(i);
                if (item.isLast()) {
                    remove(i);
                    break;
                }
            }
        } else {
            editMode = false;
            // Appended at the end, so addColor's insertion at size-1 lands in front of it.
            list.add(new ColorPicketBean(0, true));
        }
        setNewData(list);
    }

    public void clearAnimations(RecyclerView rv) {
        int count=rv.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);

            if (child != null) {
                child.clearAnimation();
            }
        }
    }

    public void removeColor(int currentColor) {
        // The argument is used as a list position, not as a color value.
        remove(currentColor);
    }

    /**
     * 列表添加颜色
     */
    public void addColor(int newColor) {
        List<ColorPicketBean> list = getData();
        for (int i = 0; i < list.size(); i++) {
            ColorPicketBean item = list.get(i);
            if (item.isCheck()) {
                item.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        ColorPicketBean newPicketBean = new ColorPicketBean(newColor, false);
        newPicketBean.setCheck(true);
        // Inserting at size-1 keeps the last element last: with three colors plus the tail (size
        // 4), the new bean goes to index 3 and the tail moves to index 4.
        addData(getData().size() - 1, newPicketBean);
        LogUtil.e("颜色数量=====================   " + getData().size());
    }

    /**
     * 更新当前选择的颜色
     */
    public void updateCheckedColor(int color) {
        List<ColorPicketBean> list = getData();
        for (int i = 0; i < list.size(); i++) {
            ColorPicketBean item = list.get(i);
            if (item.isCheck()) {
                // Only the first checked entry is recolored; if none is checked, nothing changes.
                item.setColor(color);
                notifyItemChanged(i);
                break;
            }
        }
    }
    /**
     * Drops alpha and keeps one byte per channel: 0xFF336699 becomes {0x33, 0x66, 0x99}, where
     * 0x99 is stored as byte -103 with the same bits. Each triple is encoded on its own, and a
     * null array yields an empty list.
     */
    public List toColorList(int[] colorArr) {
        if (colorArr == null) {
            return new ArrayList();
        }
        List rgbList = new ArrayList();
        for (int color : colorArr) {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            byte[] color3Byte = new byte[]{(byte)r,(byte) g,(byte) b};
            rgbList.add(ResourceUtils.base64Encode(color3Byte));
        }
        return rgbList;
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorPicketBean item) {
        // A tag on the item view is cast to an OnAttachStateChangeListener and detached before
        // rebinding, so any other tag type would fail the cast.
        if (helper.itemView.getTag() != null) {
            helper.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) helper.itemView.getTag());
        }

        if (item.isLast()) {
            helper.setBackgroundRes(R.id.ll_draw_color, R.drawable.btn_filter);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), 5f));
            gradientDrawable.setColor(item.getColor());
            helper.getView(R.id.ll_draw_color).setBackground(gradientDrawable);
            ColorLittleDotView dotView = helper.getView(R.id.check_color);
            float[] hsv = new float[3];
            Color.colorToHSV(item.getColor(), hsv);
            float value = hsv[2];
            // The dot contrasts with the swatch by HSV value: 0xFF336699 has a max channel of
            // 0x99, so V = 153/255 = 0.6 and the dot is black; a V below 0.5 gives white.
            if(value >= 0.5){
                dotView.setColor(Color.BLACK);
            }else{
                dotView.setColor(Color.WHITE);
            }
        }
        helper.setVisible(R.id.check_color,item.isCheck());
        // Taps on the swatch area go to the adapter's child-click listener, not the item-click
        // listener.
        helper.addOnClickListener(R.id.ll_draw_color);
    }

    /**
     * 列表选中颜色
     */
    public void selectColor(int checkIndex) {
        List<ColorPicketBean> list = getData();
        for (int i = 0; i < list.size(); i++) {
            ColorPicketBean item = list.get(i);
            if (item.isCheck()) {
                item.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        // If checkIndex was already checked, it is unchecked and then checked again; an index
        // outside the list throws.
        list.get(checkIndex).setCheck(true);
        notifyItemChanged(checkIndex);

    }

    public int getCheckedIndex() {
        List<ColorPicketBean> list = getData();
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).isCheck()) {
                return j;
            }
        }
        return -1;
    }

    public List getColors() {
        List<ColorPicketBean> list = getData();
        List<Integer> colors = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            // Skipping isLast entries makes the result hold one triple per color swatch, whether
            // or not edit mode is on.
            if(!list.get(j).isLast()) {
                colors.add(list.get(j).getColor());
            }
        }
        int []ints = new int[colors.size()];
        for(int i = 0;i<colors.size();i++){
            ints[i] = colors.get(i);
        }
        LogUtil.e("getColors===============   "+colors.size());
        return toColorList(ints);
    }
}
