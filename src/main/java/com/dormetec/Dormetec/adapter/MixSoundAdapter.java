/*
 * Binds a grid of sound-mix buttons, six square buttons per row: rows whose MixSoundbean reports
 * type 1 inflate a layout of CheckBoxes, and type 2 rows inflate a layout of TextViews. A row's
 * look is chosen by its layout position, not by the bean. At positions 0 to 5 the six CheckBoxes
 * share one background and label, and positions 6 and 7 do the same for the TextViews. Every
 * button click goes to the base adapter's child-click listener, and the owner can call
 * uncheckOthers to clear every box in a row except the clicked one. setSquareSize makes each
 * button one sixth of the screen width after a 60dp margin.
 */
package com.dormetec.Dormetec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.mixrecord.MixSoundbean;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import java.util.List;

public class MixSoundAdapter extends BaseMultiItemQuickAdapter<MixSoundbean, BaseViewHolder> {
    /**
     * Ids of the six CheckBoxes in a checkbox row, in cb0 to cb5 order; uncheckOthers walks this
     * array, so a box added to the layout must be added here too.
     */
    private int[] checkBoxIds = {R.id.cb0, R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4, R.id.cb5};

    public MixSoundAdapter(List<MixSoundbean> data) {
        // The list is handed to the base adapter as the row list; each bean's item type then picks
        // one of the layouts registered below.
        super(data);
        // These type numbers must match what MixSoundbean reports as its item type: 1 picks the
        // checkbox-row layout and 2 the text-row layout.
        addItemType(1, R.layout.item_checkbox_long);
        addItemType(2, R.layout.item_long_text_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MixSoundbean item) {
        // All twelve child ids are registered on every row, whichever layout it uses, so the
        // owner's child-click listener gets clicks from CheckBoxes and TextViews alike and must
        // tell them apart by view id.
        helper.addOnClickListener(R.id.cb0)
                .addOnClickListener(R.id.cb1)
                .addOnClickListener(R.id.cb2)
                .addOnClickListener(R.id.cb3)
                .addOnClickListener(R.id.cb4)
                .addOnClickListener(R.id.cb5)

                .addOnClickListener(R.id.tv0)
                .addOnClickListener(R.id.tv1)
                .addOnClickListener(R.id.tv2)
                .addOnClickListener(R.id.tv3)
                .addOnClickListener(R.id.tv4)
                .addOnClickListener(R.id.tv5);
        // The row type, not the position, decides which update runs; an item type other than 1 or
        // 2 gets click registration only.
        switch (helper.getItemViewType()) {
            case 1:
                updateCheckBoxItems(helper);
                break;
            case 2:
                updateTextItems(helper);
                break;
        }
    }

    /**
     * 刷新长CheckBox按钮
     */
    public void updateCheckBoxItems(BaseViewHolder baseViewHolder) {
        // Looks up the row's six CheckBoxes, squares them, then styles them by layout position.
        // The checked state is never set here, so checked flags live only in the views and are not
        // restored from the bean when a row is rebound.
        CheckBox cb0 = baseViewHolder.getView(R.id.cb0);
        CheckBox cb1 = baseViewHolder.getView(R.id.cb1);
        CheckBox cb2 = baseViewHolder.getView(R.id.cb2);
        CheckBox cb3 = baseViewHolder.getView(R.id.cb3);
        CheckBox cb4 = baseViewHolder.getView(R.id.cb4);
        CheckBox cb5 = baseViewHolder.getView(R.id.cb5);
        // Sizing runs before the position switch, so rows at positions without a case are still
        // squared.
        setSquareSize(cb0);
        setSquareSize(cb1);
        setSquareSize(cb2);
        setSquareSize(cb3);
        setSquareSize(cb4);
        setSquareSize(cb5);
        // Styling follows the layout position, so the data list must place the checkbox rows at
        // positions 0 to 5; a checkbox row anywhere else keeps the background and text it already
        // had, including what a recycled row left behind.
        switch (baseViewHolder.getLayoutPosition()) {
            case 0:
                // Position 0: all six boxes share the min drawable and the applause string.
                cb0.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_min));
                cb1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_min));
                cb2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_min));
                cb3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_min));
                cb4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_min));
                cb5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_min));

                cb0.setText(GlobalApplication.getInstance().getString(R.string.applause));
                cb1.setText(GlobalApplication.getInstance().getString(R.string.applause));
                cb2.setText(GlobalApplication.getInstance().getString(R.string.applause));
                cb3.setText(GlobalApplication.getInstance().getString(R.string.applause));
                cb4.setText(GlobalApplication.getInstance().getString(R.string.applause));
                cb5.setText(GlobalApplication.getInstance().getString(R.string.applause));
                break;
            case 1:
                // Position 1: the back drawable with the backkground_noise string on each box.
                cb0.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_back));
                cb1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_back));
                cb2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_back));
                cb3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_back));
                cb4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_back));
                cb5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_back));

                cb0.setText(GlobalApplication.getInstance().getString(R.string.backkground_noise));
                cb1.setText(GlobalApplication.getInstance().getString(R.string.backkground_noise));
                cb2.setText(GlobalApplication.getInstance().getString(R.string.backkground_noise));
                cb3.setText(GlobalApplication.getInstance().getString(R.string.backkground_noise));
                cb4.setText(GlobalApplication.getInstance().getString(R.string.backkground_noise));
                cb5.setText(GlobalApplication.getInstance().getString(R.string.backkground_noise));
                break;
            case 2:
                // Position 2: the bubble drawable and the cb_bubble label.
                cb0.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_bubble));
                cb1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_bubble));
                cb2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_bubble));
                cb3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_bubble));
                cb4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_bubble));
                cb5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_bubble));

                cb0.setText(GlobalApplication.getInstance().getString(R.string.cb_bubble));
                cb1.setText(GlobalApplication.getInstance().getString(R.string.cb_bubble));
                cb2.setText(GlobalApplication.getInstance().getString(R.string.cb_bubble));
                cb3.setText(GlobalApplication.getInstance().getString(R.string.cb_bubble));
                cb4.setText(GlobalApplication.getInstance().getString(R.string.cb_bubble));
                cb5.setText(GlobalApplication.getInstance().getString(R.string.cb_bubble));
                break;
            case 3:
                // Position 3: the cat drawable and the cb_cat label.
                cb0.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_cat));
                cb1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_cat));
                cb2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_cat));
                cb3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_cat));
                cb4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_cat));
                cb5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_cat));

                cb0.setText(GlobalApplication.getInstance().getString(R.string.cb_cat));
                cb1.setText(GlobalApplication.getInstance().getString(R.string.cb_cat));
                cb2.setText(GlobalApplication.getInstance().getString(R.string.cb_cat));
                cb3.setText(GlobalApplication.getInstance().getString(R.string.cb_cat));
                cb4.setText(GlobalApplication.getInstance().getString(R.string.cb_cat));
                cb5.setText(GlobalApplication.getInstance().getString(R.string.cb_cat));
                break;
            case 4:
                // Position 4: the dog drawable and the cb_dog label.
                cb0.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_dog));
                cb1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_dog));
                cb2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_dog));
                cb3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_dog));
                cb4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_dog));
                cb5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_dog));

                cb0.setText(GlobalApplication.getInstance().getString(R.string.cb_dog));
                cb1.setText(GlobalApplication.getInstance().getString(R.string.cb_dog));
                cb2.setText(GlobalApplication.getInstance().getString(R.string.cb_dog));
                cb3.setText(GlobalApplication.getInstance().getString(R.string.cb_dog));
                cb4.setText(GlobalApplication.getInstance().getString(R.string.cb_dog));
                cb5.setText(GlobalApplication.getInstance().getString(R.string.cb_dog));
                break;
            case 5:
                // Position 5: the running-water drawable and the cb_running_water label.
                cb0.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_running_water));
                cb1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_running_water));
                cb2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_running_water));
                cb3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_running_water));
                cb4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_running_water));
                cb5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_running_water));

                cb0.setText(GlobalApplication.getInstance().getString(R.string.cb_running_water));
                cb1.setText(GlobalApplication.getInstance().getString(R.string.cb_running_water));
                cb2.setText(GlobalApplication.getInstance().getString(R.string.cb_running_water));
                cb3.setText(GlobalApplication.getInstance().getString(R.string.cb_running_water));
                cb4.setText(GlobalApplication.getInstance().getString(R.string.cb_running_water));
                cb5.setText(GlobalApplication.getInstance().getString(R.string.cb_running_water));
                break;
        }
    }

    /**
     * 刷新长文本按钮
     */
    private void updateTextItems(BaseViewHolder baseViewHolder) {
        // Same steps as updateCheckBoxItems, but for the six TextViews of a text row; only
        // positions 6 and 7 get styled.
        TextView cb0 = baseViewHolder.getView(R.id.tv0);
        TextView cb1 = baseViewHolder.getView(R.id.tv1);
        TextView cb2 = baseViewHolder.getView(R.id.tv2);
        TextView cb3 = baseViewHolder.getView(R.id.tv3);
        TextView cb4 = baseViewHolder.getView(R.id.tv4);
        TextView cb5 = baseViewHolder.getView(R.id.tv5);
        setSquareSize(cb0);
        setSquareSize(cb1);
        setSquareSize(cb2);
        setSquareSize(cb3);
        setSquareSize(cb4);
        setSquareSize(cb5);
        // A text row at a position other than 6 or 7 keeps its current background and text.
        switch (baseViewHolder.getLayoutPosition()) {
            case 6:
                // Position 6: the full drawable with the full string on each button.
                cb0.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full));
                cb1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full));
                cb2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full));
                cb3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full));
                cb4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full));
                cb5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full));

                cb0.setText(GlobalApplication.getInstance().getString(R.string.full));
                cb1.setText(GlobalApplication.getInstance().getString(R.string.full));
                cb2.setText(GlobalApplication.getInstance().getString(R.string.full));
                cb3.setText(GlobalApplication.getInstance().getString(R.string.full));
                cb4.setText(GlobalApplication.getInstance().getString(R.string.full));
                cb5.setText(GlobalApplication.getInstance().getString(R.string.full));
                break;
            case 7:
                // Position 7: the full_min drawable with the clear string.
                cb0.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full_min));
                cb1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full_min));
                cb2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full_min));
                cb3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full_min));
                cb4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full_min));
                cb5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.selector_sound_mix_item_full_min));

                cb0.setText(GlobalApplication.getInstance().getString(R.string.clear));
                cb1.setText(GlobalApplication.getInstance().getString(R.string.clear));
                cb2.setText(GlobalApplication.getInstance().getString(R.string.clear));
                cb3.setText(GlobalApplication.getInstance().getString(R.string.clear));
                cb4.setText(GlobalApplication.getInstance().getString(R.string.clear));
                cb5.setText(GlobalApplication.getInstance().getString(R.string.clear));
                break;

        }
    }


    /**
     * 取消选中其他item/除了点击的其他全部取消选中
     */
    public void uncheckOthers(int id, int position) {
        // Unchecks every CheckBox of the row at position except the one whose view id equals id.
        // For example, id R.id.cb2 at position 3 leaves cb2 as it is and unchecks the other five
        // in row 3, and other rows are not touched. If id is not in checkBoxIds, all six boxes are
        // unchecked.
        for (int i = 0; i < checkBoxIds.length; i++) {
            if (id == checkBoxIds[i])
                continue;
            ((CheckBox) getViewByPosition(position, checkBoxIds[i])).setChecked(false);
        }
    }


    /**
     * 把view设置为正方形
     */
    public void setSquareSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width and height get the same value: the screen width minus 60dp, split six ways with
        // integer division. For example, on a 1080px-wide screen where 60dp converts to 180px,
        // each button becomes (1080 - 180) / 6 = 150px square.
        params.height = params.width = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 60.0F)) / 6;
        // Setting the params back is what makes the view request a new layout at the changed size.
        view.setLayoutParams(params);
    }

}
