/*
 * Holds the editable list of picker colors, shown as square swatches sized for eight per row, with
 * an optional trailing "+" tile flagged as last. Outside edit mode that tile is appended when
 * there are fewer than maxColors colors. toggleEditMode removes the tile when editing starts and
 * restores it when editing ends. While editing, each swatch shakes and shows its delete icon.
 * Selection is a checked flag on the beans, which selectColor, addColor and updateSelectedColor
 * act on, and getColors returns the colors without the "+" tile.
 */
package com.dormetec.Dormetec.view.fragment.colorPlate;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.ColorPicketBean;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.color.ColorLittleDotView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ColorPicketAdapter extends BaseQuickAdapter<ColorPicketBean, BaseViewHolder> {
    private boolean editMode;
    private final int maxColors = 64; // 最大颜色数量
    private int itemSize;

    public ColorPicketAdapter() {
        super(R.layout.item_color_picker);

            // Screen width minus 80dp, split into eight; e.g. a 1080 px screen at three pixels per
            // dp gives (1080 - 240) / 8 = 105 px.
            itemSize = ( WindowUtil.getScreenWidth() -  DensityUtil2.dp2px(GlobalApplication.getInstance(), 80) ) / 8;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }


    public void toggleEditMode() {
        List<ColorPicketBean> list = getData();


        if (editMode) {//结束编辑模式
            // 在末尾添加"+"号项
            editMode = false;
            // The "+" tile comes back only below 64 colors, the same rule setColorItems and
            // setColorsFromArray apply.
            if (list.size() < maxColors) {
                list.add(new ColorPicketBean(0, true));
            }
        } else {//开始编辑模式
            // editMode is set before the empty-list return, so an empty list still enters edit
            // mode, just without a refresh.
            editMode = true;
            if (list.size() == 0) {
                return;
            }
            // Remove "+" item if present
            if (list.get(list.size() - 1).isLast()) {
                list.remove(list.size() - 1);
            }
        }
        setNewData(list);
    }


    public void setColorItems(List<ColorPicketBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!editMode && list.size() < maxColors) {
            list.add(new ColorPicketBean(0, true));
        }
        setNewData(list);
    }


    //根据颜色数组构造数据集合
    public void setColorsFromArray(int[] colors) {
        List<ColorPicketBean> list = new ArrayList<>();
        if (colors != null) {
            for (int color : colors) {
                list.add(new ColorPicketBean(color, false));
            }
        }
        if (!editMode && list.size() < maxColors) {
            list.add(new ColorPicketBean(0, true));
        }
        setNewData(list);
    }


    //选中
    public void selectColor(int position) {
        List<ColorPicketBean> lsit = getData();

        // Clears only the first checked entry found, relying on a single selection, then checks
        // the requested position and refreshes both rows.
        for (int i = 0; i < lsit.size(); i++) {
            ColorPicketBean bean = lsit.get(i);
            if (bean.isCheck()) {
                bean.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        ColorPicketBean temp = lsit.get(position);
        temp.setCheck(true);
        notifyItemChanged(position);
    }

    //添加颜色
    public void addColor(int color) {
        List<ColorPicketBean> list = getData();
        for (int i = 0; i < list.size(); i++) {
            ColorPicketBean bean = list.get(i);
            if (bean.isCheck()) {
                bean.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }

        ColorPicketBean temp = new ColorPicketBean(color, false);
        temp.setCheck(true);
        // Inserts before the last entry, normally the "+" tile. Reaching 65 entries means 64
        // colors plus the tile, so the tile is dropped; e.g. 63 colors plus "+" become 64 colors.
        addData(getData().size() - 1, temp);
        if (getData().size() == 65) {
            remove(getData().size() - 1);
        }
        LogUtil.e("颜色数量=====================   " + getData().size());
    }

    //修改选中的颜色
    public void updateSelectedColor(int color) {
        List<ColorPicketBean> list = getData();
        // Recolors the first checked entry in place; if none is checked, nothing changes.
        for (int i = 0; i < list.size(); i++) {
            ColorPicketBean bean = list.get(i);
            if (bean.isCheck()) {
                bean.setColor(color);
                notifyItemChanged(i);
                break;
            }
        }


    }


    @Override
    protected void convert(BaseViewHolder helper, ColorPicketBean item) {
        ViewGroup.LayoutParams i;
        i = helper.itemView.getLayoutParams();
        // Forces every swatch to an itemSize square so that eight of them fill a row.
        i.height = i.width = itemSize;
        helper.itemView.setLayoutParams(i);

        // 移除之前的监听器
        if (helper.itemView.getTag() != null) {
            // Views are recycled, so the listener stored in the tag by an earlier bind is removed
            // first; otherwise listeners would pile up on the same view.
            helper.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) helper.itemView.getTag());
        }


        // Set background
        if (item.isLast()) {
            helper.setBackgroundRes(R.id.iv_item_selector, R.drawable.color_picket_adapter_background_res);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), 5));
            shape.setColor(item.getColor());
            helper.getView(R.id.iv_item_selector).setBackground(shape);

            ColorLittleDotView colorLittleDot = helper.getView(R.id.color_little_dot);
            float[] hsv = new float[3];
            Color.colorToHSV(item.getColor(), hsv);
            // The selection dot contrasts with the swatch by HSV value: a value of at least 0.5
            // gives a black dot and anything darker a white one; e.g. pure yellow has value 1 and
            // gets black.
            if (hsv[2] >= 0.5) {
                colorLittleDot.setColor(Color.BLACK);
            } else {
                colorLittleDot.setColor(Color.WHITE);
            }
        }

        if (editMode) {
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The shake starts when the view is attached, and only if none is already
                    // running, so attaching the view again does not restart it.
                    if (helper.itemView.getAnimation() == null) {
                        helper.itemView.startAnimation(createShakeAnimation(4));
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };

            helper.itemView.addOnAttachStateChangeListener(listener);
            helper.itemView.setTag(listener);

        } else {
            // Stops any shake left on a recycled view once edit mode is off.
            helper.itemView.clearAnimation();
        }

        helper.setVisible(R.id.iv_delet, editMode);
        helper.setVisible(R.id.color_little_dot, item.isCheck());
        // Registers the delete icon so the adapter's child click listener receives its taps.
        helper.addOnClickListener(R.id.iv_delet);
    }

    public int[] getColors() {
        List<ColorPicketBean> list = getData();
        List<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Skips the "+" tile so that only real colors are returned.
            if (!list.get(i).isLast()) {
                tempList.add(list.get(i).getColor());
            }
        }
        int[] colorsArray = new int[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            colorsArray[i] = tempList.get(i);
        }
        LogUtil.e("getColors===============   " + tempList.size());

        return colorsArray;
    }


    public boolean isEditMode() {
        return editMode;
    }


    public Animation createShakeAnimation(int modulationFactor) {
        // Rotates about the view's center. CycleInterpolator follows a sine curve, so the angle
        // swings between -5 and 5 degrees modulationFactor times in each one-second pass,
        // repeating without end; e.g. the value 4 from convert gives four swings a second.
        Animation shakeAnimation = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        CycleInterpolator interpolator = new CycleInterpolator(modulationFactor);
        shakeAnimation.setInterpolator(interpolator);
        shakeAnimation.setDuration(1000); // Durata dell'animazione in millisecondi
        shakeAnimation.setRepeatCount(Animation.INFINITE); // Ripeti infinitamente
        return shakeAnimation;
    }


    public void clearAnimations(RecyclerView recyclerView) {
        // Reaches only the children the RecyclerView currently holds; views reused later lose
        // their shake in convert once edit mode is off.
        int childCount = recyclerView.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View view = recyclerView.getChildAt(index);
            if (view != null) {
                view.clearAnimation();
            }
        }
    }


}
