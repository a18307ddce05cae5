/*
 * Lays out a grid of sound cells in rows of six: rows of item type 1 hold six CheckBoxes and rows
 * of type 2 hold six TextViews. Every cell is resized to a square one sixth of the screen width
 * less 60dp. Styling comes from a row's layout position, not from the bound item: positions 0 to 5
 * each apply one background and label to all six boxes, and positions 6 and 7 do the same for text
 * cells. Every bind registers clicks on all twelve cell ids, so the host's child-click handler
 * decides what a click means and can call uncheckOthers to keep one box checked per row.
 */
package com.dormetec.Dormetec.adapter.mix;

import android.content.Context;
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
     * Ids of the six boxes in a row, in on-screen order. uncheckOthers walks this array, so it
     * must list every box that can be checked.
     */
    private int[] checkBoxIds;

    public MixSoundAdapter(List<MixSoundbean> data) {
        // The data list goes straight to the base class, and each item's type picks one of the
        // layouts registered below.
        super(data);
        // Type 1 inflates the checkbox row and type 2 the text row. The switch in convert uses the
        // same numbers, so a new type has to be added in both places.
        addItemType(1, R.layout0c.item_mix_sound_1);
        addItemType(2, R.layout0c.item_mix_sound_2);
        checkBoxIds = new int[]{R.id09.checkBox1, R.id09.checkBox2, R.id09.checkBox3, R.id09.checkBox4, R.id09.checkBox5, R.id09.checkBox6};
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MixSoundbean mixSoundbean) {

        //监听器

        baseViewHolder.addOnClickListener(R.id09.checkBox1);
        // Ids from both layouts are registered on every row, whichever type it is; only views
        // present in the inflated layout can deliver a click.
        baseViewHolder.addOnClickListener(R.id09.checkBox2);
        baseViewHolder.addOnClickListener(R.id09.checkBox3);
        baseViewHolder.addOnClickListener(R.id09.checkBox4);
        baseViewHolder.addOnClickListener(R.id09.checkBox5);
        baseViewHolder.addOnClickListener(R.id09.checkBox6);
        // The tvEdit ids belong to the text-cell row. They share the child-click callback with the
        // checkboxes, so the handler must tell them apart by view id.
        baseViewHolder.addOnClickListener(R.id09.tvEdit1);
        baseViewHolder.addOnClickListener(R.id09.tvEdit2);
        baseViewHolder.addOnClickListener(R.id09.tvEdit3);
        baseViewHolder.addOnClickListener(R.id09.tvEdit4);
        baseViewHolder.addOnClickListener(R.id09.tvEdit5);
        baseViewHolder.addOnClickListener(R.id09.tvEdit6);


        //为的是复用同一布局
        switch (baseViewHolder.getItemViewType()) {
            // Type 1 rows get checkbox sizing and styling, and type 2 rows get text-cell sizing
            // and styling.
            case 1:
                bindSoundItem(baseViewHolder);
                break;
            case 2:
                bindPlaceholderItem(baseViewHolder);
                break;
            // Any other type gets listeners but no sizing or styling.
            default:
                break;

        }
    }


    /**
     * Makes the six text cells square, then styles them by row position. Only positions 6 and 7
     * get a background and label; any other row keeps whatever its recycled views last showed.
     */
    private void bindPlaceholderItem(BaseViewHolder baseViewHolder) {
        TextView tvEdit1 = baseViewHolder.getView(R.id09.tvEdit1);
        TextView tvEdit2 = baseViewHolder.getView(R.id09.tvEdit2);
        TextView tvEdit3 = baseViewHolder.getView(R.id09.tvEdit3);
        TextView tvEdit4 = baseViewHolder.getView(R.id09.tvEdit4);
        TextView tvEdit5 = baseViewHolder.getView(R.id09.tvEdit5);
        TextView tvEdit6 = baseViewHolder.getView(R.id09.tvEdit6);

        // Sizing runs before the position switch, so each cell is square whichever branch follows,
        // including the default one.
        adjustToSquare(tvEdit1);
        adjustToSquare(tvEdit2);
        adjustToSquare(tvEdit3);
        adjustToSquare(tvEdit4);
        adjustToSquare(tvEdit5);
        adjustToSquare(tvEdit6);
        // Layout position counts from the top of the list, so these cases expect the text rows at
        // indexes 6 and 7, after six checkbox rows.
        int position = baseViewHolder.getLayoutPosition();
        switch (position) {
            //录背景音入口
            case 6:
                // All six cells of row 6 share one background and one label string.
                tvEdit1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_7));
                tvEdit2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_7));
                tvEdit3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_7));
                tvEdit4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_7));
                tvEdit5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_7));
                tvEdit6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_7));
                tvEdit1.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_7));
                tvEdit2.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_7));
                tvEdit3.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_7));
                tvEdit4.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_7));
                tvEdit5.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_7));
                tvEdit6.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_7));
                break;
            case 7:
                // Row 7 follows the same pattern with its own background and label.
                tvEdit1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_8));
                tvEdit2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_8));
                tvEdit3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_8));
                tvEdit4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_8));
                tvEdit5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_8));
                tvEdit6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_8));
                tvEdit1.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_8));
                tvEdit2.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_8));
                tvEdit3.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_8));
                tvEdit4.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_8));
                tvEdit5.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_8));
                tvEdit6.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_8));
                break;
            // Any other position leaves backgrounds and labels as they were.
            default:
                break;
        }
    }

    /**
     * uncheck the others radio buttons
     *
     * @param checkedId checkedId
     */
    public void uncheckOthers(int checkedId, int position) {
        // Unchecks every box in the row except the one whose id equals checkedId. If checkedId is
        // not one of the six ids, for example a tvEdit id, all six boxes are cleared.
        for (int i = 0; i < checkBoxIds.length; i++) {
            if (checkedId != checkBoxIds[i]) {
                // getViewByPosition finds the row's bound view, so position must be a type 1 row
                // that is currently laid out. The cast expects each id to name a CheckBox.
                CheckBox checkBox = (CheckBox) getViewByPosition(position, checkBoxIds[i]);
                // Only the checked flag changes; the background and label set in bindSoundItem
                // stay.
                checkBox.setChecked(false);
            }

        }
    }


    /**
     * Makes the six boxes square and gives all of them one background and label, chosen by the
     * row's layout position from 0 to 5. No field of the bound item is read.
     */
    public void bindSoundItem(BaseViewHolder baseViewHolder) {


        CheckBox checkBox1 = baseViewHolder.getView(R.id09.checkBox1);
        CheckBox checkBox2 = baseViewHolder.getView(R.id09.checkBox2);
        CheckBox checkBox3 = baseViewHolder.getView(R.id09.checkBox3);
        CheckBox checkBox4 = baseViewHolder.getView(R.id09.checkBox4);
        CheckBox checkBox5 = baseViewHolder.getView(R.id09.checkBox5);
        CheckBox checkBox6 = baseViewHolder.getView(R.id09.checkBox6);
        adjustToSquare(checkBox1);
        adjustToSquare(checkBox2);
        adjustToSquare(checkBox3);
        adjustToSquare(checkBox4);
        adjustToSquare(checkBox5);
        adjustToSquare(checkBox6);

        // The mapping expects the six checkbox rows to be the first six items. A type 1 item at
        // index 6 or later is sized but keeps its recycled styling.
        int position = baseViewHolder.getLayoutPosition();

        switch (position) {
            //bank1通道
            case 0:
                // Labels pair with rows as follows: row 0 uses text_2, 1 uses text_6, 2 uses text,
                // 3 uses text_5, 4 uses text_4 and 5 uses text_3, so a string's suffix is not its
                // row number.
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background));
                checkBox1.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_2));
                checkBox2.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_2));
                checkBox3.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_2));
                checkBox4.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_2));
                checkBox5.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_2));
                checkBox6.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_2));
                break;
            case 1:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_2));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_2));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_2));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_2));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_2));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_2));
                checkBox1.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_6));
                checkBox2.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_6));
                checkBox3.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_6));
                checkBox4.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_6));
                checkBox5.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_6));
                checkBox6.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_6));
                break;
            case 2:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_3));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_3));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_3));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_3));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_3));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_3));
                checkBox1.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text));
                checkBox2.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text));
                checkBox3.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text));
                checkBox4.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text));
                checkBox5.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text));
                checkBox6.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text));
                break;
            case 3:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_4));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_4));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_4));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_4));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_4));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_4));
                checkBox1.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_5));
                checkBox2.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_5));
                checkBox3.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_5));
                checkBox4.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_5));
                checkBox5.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_5));
                checkBox6.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_5));
                break;
            case 4:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_5));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_5));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_5));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_5));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_5));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_5));
                checkBox1.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_4));
                checkBox2.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_4));
                checkBox3.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_4));
                checkBox4.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_4));
                checkBox5.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_4));
                checkBox6.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_4));
                break;
            case 5:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_6));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_6));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_6));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_6));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_6));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_6));
                checkBox1.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_3));
                checkBox2.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_3));
                checkBox3.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_3));
                checkBox4.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_3));
                checkBox5.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_3));
                checkBox6.setText(GlobalApplication.getInstance().getString(R.string10.mix_sound_adapter_text_3));
                break;
            // Positions past 5 fall through here, sized but not styled.
            default:
                break;

        }


    }

    /**
     * Sets both width and height to (screen width minus 60dp in px) / 6. For a 1080px screen at
     * density 3 this gives (1080 - 180) / 6 = 150px. The view must already have LayoutParams, as
     * inflated children do, because they are changed in place and then set back on the view.
     */
    public void adjustToSquare(View view) {

        Context context = GlobalApplication.getInstance();
        //获取CheckBox 尺寸
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Integer division drops the remainder: 915 / 6 = 152, so six cells use 912px and fall 3px
        // short of the space.
        layoutParams.height = layoutParams.width = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(context, 60.0F)) / 6;

        // Setting the params back makes the view request a new layout; changing the fields alone
        // does not.
        view.setLayoutParams(layoutParams);

    }


}
