/*
 * Backs a grid of colour swatches. The list holds ColorPicketBean entries and can end with a
 * special "last" entry, which is shown as an add tile, and at most one entry is checked at a time.
 * setColors and setBeans load the list. addColor, selectColor and updateSelectedColor change the
 * checked entry in place and refresh only the rows they touch, and getColors reads the colours
 * back without the add tile. toggleEditing flips an edit mode that drops the add tile, shows a
 * delete button on each cell and makes the cells wobble, and convert reads that shared flag on
 * every bind.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.ColorPicketBean;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.CircleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ColorPicketAdapter extends BaseQuickAdapter<ColorPicketBean, BaseViewHolder> {
    /**
     * Edit mode, read by convert on every bind; while it is true the list is kept without the add
     * tile.
     */
    private boolean editing;
    /**
     * Side of each square cell in pixels, fixed at construction so that eight cells fill the
     * screen width minus 80dp.
     */
    private int itemSize;

    public ColorPicketAdapter() {
        super(R.layout.item_hold_colars);
        // Example: a 1080px screen at density 3 gives (1080 - 240) / 8 = 105px per cell.
        itemSize = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 80.0f)) / 8;
    }

    /**
     * Moves the check to a new colour inserted just before the final entry, assuming the list ends
     * with the add tile, so the new swatch lands in front of it.
     */
    public void addColor(final int newColor) {
        List<ColorPicketBean> oldData = getData();
        // Only the first checked entry is cleared, which keeps at most one entry checked.
        for (int i = 0; i < oldData.size(); i++) {
            ColorPicketBean bean = oldData.get(i);
            if (bean.isCheck()) {
                bean.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        ColorPicketBean colorPicketBean = new ColorPicketBean(newColor, false);
        colorPicketBean.setCheck(true);
        // Inserting at size - 1 needs the list to be non-empty here.
        addData(getData().size() - 1, colorPicketBean);
        // Example: 63 colours plus the add tile make 64 entries, the insert makes 65, and the add
        // tile at the end is dropped, leaving 64 colours and no add tile.
        if (getData().size() == 65) {
            //集合达到最大数量 移除最末尾的超出项
            remove(getData().size() - 1);
        }
        LogUtil.e("颜色数量=====================   " + getData().size());
    }

    /**
     * Runs the same uncheck pass as addColor, then checks the entry at position, which must be a
     * valid index; each of the two rows is refreshed on its own.
     */
    public void selectColor(final int position) {
        List<ColorPicketBean> oldData = getData();
        for (int i = 0; i < oldData.size(); i++) {
            ColorPicketBean bean = oldData.get(i);
            if (bean.isCheck()) {
                bean.setCheck(false);
                notifyItemChanged(i);
                break;
            }
        }
        oldData.get(position).setCheck(true);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ColorPicketBean item) {
        // Forces each cell to a square of itemSize.
        final ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.height = layoutParams.width = itemSize;
        helper.itemView.setLayoutParams(layoutParams);
        // A recycled view may still hold the attach listener from an earlier bind in its tag;
        // removing it first stops listeners from piling up on one view.
        if (helper.itemView.getTag() != null) {
            helper.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) helper.itemView.getTag());
        }
        // The add tile gets a fixed drawable and none of the colour styling below.
        if (item.isLast()) {
            helper.setBackgroundRes(R.id.item_hold_colars_para, R.drawable.cloud_mesh_add);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0f));
            drawable.setColor(item.getColor());
            helper.getView(R.id.item_hold_colars_para).setBackground(drawable);
            CircleView viewById = (CircleView) helper.getView(R.id.mesh_item_check);
            float[] array = new float[3];
            Color.colorToHSV(item.getColor(), array);
            // The check mark contrasts with the swatch by HSV value: black at 0.5 or more, white
            // below. Example: 0xFFFFFF00 has value 1.0 and gets black, while 0xFF202020 has value
            // about 0.13 and gets white.
            if (array[2] >= 0.5) {
                viewById.setColor(Color.BLACK);
            } else {
                viewById.setColor(Color.WHITE);
            }
        }
        if (editing) {
            // The wobble starts when the view attaches, and only if no animation is already set,
            // so a reattach does not restart it.
            final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (helper.itemView.getAnimation() == null) {
                        helper.itemView.startAnimation(createRotateAnimation(4));
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            helper.itemView.addOnAttachStateChangeListener(listener);
            // Stored in the tag so the next bind of this view can detach it.
            helper.itemView.setTag(listener);
        } else {
            // Outside edit mode any running wobble is stopped.
            helper.itemView.clearAnimation();
        }
        helper.setVisible(R.id.item_hold_colars_del, editing);
        helper.setVisible(R.id.mesh_item_check, item.isCheck());
        // Registers the delete button with BaseQuickAdapter's child-click handling, so the host's
        // child click listener receives taps on it.
        helper.addOnClickListener(R.id.item_hold_colars_del);
    }

    /**
     * Copies the colours of every entry except the add tile, in list order.
     */
    public int[] getColors() {
        List<ColorPicketBean> data = getData();
        List<Integer> newColors = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isLast()) {
                newColors.add(data.get(i).getColor());
            }
        }
        int[] colors = new int[newColors.size()];
        for (int i = 0; i < newColors.size(); i++) {
            colors[i] = newColors.get(i);
        }

        LogUtil.e("getColors===============   " + newColors.size());
        return colors;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Leaving edit mode puts the add tile back when there are fewer than 64 entries; entering edit
     * mode drops a trailing add tile. setNewData then rebinds every row so the delete buttons and
     * the wobble follow the new flag. On entry with an empty list the flag is set and the method
     * returns without a refresh.
     */
    public void toggleEditing() {
        List<ColorPicketBean> data = getData();
        if (editing) {
            editing = false;
            if (data.size() < 64) {
                data.add(new ColorPicketBean(0, true));
            }
        } else {
            editing = true;
            if (data.size() == 0) {
                return;
            }
            if (data.get(data.size() - 1).isLast()) {
                data.remove(data.size() - 1);
            }
        }
        setNewData(data);
    }

    /**
     * A null list is treated as empty. When not editing and below 64 entries, the add tile is
     * appended to the given list itself.
     */
    public void setBeans(final List<ColorPicketBean> newBeans) {
        List<ColorPicketBean> colorPicketBeans = newBeans;
        if (colorPicketBeans == null) {
            colorPicketBeans = new ArrayList<>();
        }
        if (!editing && colorPicketBeans.size() < 64) {
            colorPicketBeans.add(new ColorPicketBean(0, true));
        }
        setNewData(colorPicketBeans);
    }

    /**
     * Each colour starts unchecked. The add tile is appended when not editing, only below 64
     * entries.
     */
    public void setColors(final int[] newColors) {
        final List<ColorPicketBean> data = new ArrayList<>();
        // Null input leaves only the add tile, or an empty list while editing.
        if (newColors != null) {
            int[] array = newColors;
            for (int i = 0; i < array.length; ++i) {
                data.add(new ColorPicketBean(array[i], false));
            }
        }
        if (!editing && data.size() < 64) {
            data.add(new ColorPicketBean(0, true));
        }
        setNewData(data);
    }

    /**
     * Rotates about the view's centre. CycleInterpolator gives a sine between -1 and 1, so the
     * angle swings from -5 to 5 degrees, times full swings per 1000ms, repeating forever. Example:
     * times 4 gives four swings a second.
     */
    public Animation createRotateAnimation(int times) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 5,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(times));
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }

    /**
     * Stops animations only on the children the RecyclerView currently has laid out.
     */
    public void clearAnimations(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null) {
                itemView.clearAnimation();
            }

        }


    }

    /**
     * Recolours the checked entry in place and refreshes that row; does nothing when no entry is
     * checked.
     */
    public void updateSelectedColor(int newColor) {
        List<ColorPicketBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            ColorPicketBean bean = data.get(i);
            if (bean.isCheck()) {
                bean.setColor(newColor);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
