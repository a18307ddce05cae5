package com.dormetec.Dormetec.adapter.mix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.mixrecord.MixSoundbean;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import java.util.List;

/**
 * Grid of mixer rows. Type 1 rows hold six check boxes and type 2 rows hold six text cells. Row
 * content depends on the layout position, not on the bean.
 */
public class MixSoundAdapter extends BaseMultiItemQuickAdapter<MixSoundbean, BaseViewHolder> {
    private int[] checkBoxIds;

    public MixSoundAdapter(List<MixSoundbean> data) {
        super(data);
        addItemType(1, 2131493280);
        addItemType(2, 2131493281);
        // The six check box ids, in the order uncheckOthers walks them.
        checkBoxIds = new int[]{2131297470, 2131297471, 2131297472, 2131297473, 2131297474, 2131297475};
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MixSoundbean mixSoundbean) {

        //监听器

        baseViewHolder.addOnClickListener(2131297470);
        // Both id sets are registered on every row, whatever its layout.
        baseViewHolder.addOnClickListener(2131297471);
        baseViewHolder.addOnClickListener(2131297472);
        baseViewHolder.addOnClickListener(2131297473);
        baseViewHolder.addOnClickListener(2131297474);
        baseViewHolder.addOnClickListener(2131297475);
        baseViewHolder.addOnClickListener(2131298547);
        baseViewHolder.addOnClickListener(2131298548);
        baseViewHolder.addOnClickListener(2131298549);
        baseViewHolder.addOnClickListener(2131298550);
        baseViewHolder.addOnClickListener(2131298551);
        baseViewHolder.addOnClickListener(2131298552);


        //为的是复用同一布局
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                bindSoundItem(baseViewHolder);
                break;
            case 2:
                bindPlaceholderItem(baseViewHolder);
                break;
            default:
                break;

        }
    }


    /**
     * Only layout positions 6 and 7 get a background and text. A placeholder row at any other
     * position keeps whatever the recycled view last showed.
     */
    private void bindPlaceholderItem(BaseViewHolder baseViewHolder) {
        TextView tvEdit1 = baseViewHolder.getView(2131298547);
        TextView tvEdit2 = baseViewHolder.getView(2131298548);
        TextView tvEdit3 = baseViewHolder.getView(2131298549);
        TextView tvEdit4 = baseViewHolder.getView(2131298550);
        TextView tvEdit5 = baseViewHolder.getView(2131298551);
        TextView tvEdit6 = baseViewHolder.getView(2131298552);

        adjustToSquare(tvEdit1);
        adjustToSquare(tvEdit2);
        adjustToSquare(tvEdit3);
        adjustToSquare(tvEdit4);
        adjustToSquare(tvEdit5);
        adjustToSquare(tvEdit6);
        int position = baseViewHolder.getLayoutPosition();
        // Adding a header or reordering the list moves rows off these fixed positions.
        switch (position) {
            //录背景音入口
            case 6:
                tvEdit1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232493));
                tvEdit2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232493));
                tvEdit3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232493));
                tvEdit4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232493));
                tvEdit5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232493));
                tvEdit6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232493));
                tvEdit1.setText(GlobalApplication.getInstance().getString(2131755942));
                tvEdit2.setText(GlobalApplication.getInstance().getString(2131755942));
                tvEdit3.setText(GlobalApplication.getInstance().getString(2131755942));
                tvEdit4.setText(GlobalApplication.getInstance().getString(2131755942));
                tvEdit5.setText(GlobalApplication.getInstance().getString(2131755942));
                tvEdit6.setText(GlobalApplication.getInstance().getString(2131755942));
                break;
            case 7:
                tvEdit1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232494));
                tvEdit2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232494));
                tvEdit3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232494));
                tvEdit4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232494));
                tvEdit5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232494));
                tvEdit6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232494));
                tvEdit1.setText(GlobalApplication.getInstance().getString(2131755944));
                tvEdit2.setText(GlobalApplication.getInstance().getString(2131755944));
                tvEdit3.setText(GlobalApplication.getInstance().getString(2131755944));
                tvEdit4.setText(GlobalApplication.getInstance().getString(2131755944));
                tvEdit5.setText(GlobalApplication.getInstance().getString(2131755944));
                tvEdit6.setText(GlobalApplication.getInstance().getString(2131755944));
                break;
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
        // Only boxes in the row at position are changed. A checkedId outside checkBoxIds clears
        // all six.
        for (int i = 0; i < checkBoxIds.length; i++) {
            if (checkedId != checkBoxIds[i]) {
                CheckBox checkBox = (CheckBox) getViewByPosition(position, checkBoxIds[i]);
                checkBox.setChecked(false);
            }

        }
    }


    /**
     * Layout positions 0 to 5 each give all six boxes the same background and label. The checked
     * state is not set here.
     */
    public void bindSoundItem(BaseViewHolder baseViewHolder) {


        CheckBox checkBox1 = baseViewHolder.getView(2131297470);
        CheckBox checkBox2 = baseViewHolder.getView(2131297471);
        CheckBox checkBox3 = baseViewHolder.getView(2131297472);
        CheckBox checkBox4 = baseViewHolder.getView(2131297473);
        CheckBox checkBox5 = baseViewHolder.getView(2131297474);
        CheckBox checkBox6 = baseViewHolder.getView(2131297475);
        adjustToSquare(checkBox1);
        adjustToSquare(checkBox2);
        adjustToSquare(checkBox3);
        adjustToSquare(checkBox4);
        adjustToSquare(checkBox5);
        adjustToSquare(checkBox6);

        int position = baseViewHolder.getLayoutPosition();

        // A sound row at any position past 5 keeps the background and text from its last bind.
        switch (position) {
            //bank1通道
            case 0:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232487));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232487));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232487));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232487));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232487));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232487));
                checkBox1.setText(GlobalApplication.getInstance().getString(2131755937));
                checkBox2.setText(GlobalApplication.getInstance().getString(2131755937));
                checkBox3.setText(GlobalApplication.getInstance().getString(2131755937));
                checkBox4.setText(GlobalApplication.getInstance().getString(2131755937));
                checkBox5.setText(GlobalApplication.getInstance().getString(2131755937));
                checkBox6.setText(GlobalApplication.getInstance().getString(2131755937));
                break;
            case 1:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232488));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232488));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232488));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232488));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232488));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232488));
                checkBox1.setText(GlobalApplication.getInstance().getString(2131755941));
                checkBox2.setText(GlobalApplication.getInstance().getString(2131755941));
                checkBox3.setText(GlobalApplication.getInstance().getString(2131755941));
                checkBox4.setText(GlobalApplication.getInstance().getString(2131755941));
                checkBox5.setText(GlobalApplication.getInstance().getString(2131755941));
                checkBox6.setText(GlobalApplication.getInstance().getString(2131755941));
                break;
            case 2:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232489));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232489));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232489));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232489));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232489));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232489));
                checkBox1.setText(GlobalApplication.getInstance().getString(2131755936));
                checkBox2.setText(GlobalApplication.getInstance().getString(2131755936));
                checkBox3.setText(GlobalApplication.getInstance().getString(2131755936));
                checkBox4.setText(GlobalApplication.getInstance().getString(2131755936));
                checkBox5.setText(GlobalApplication.getInstance().getString(2131755936));
                checkBox6.setText(GlobalApplication.getInstance().getString(2131755936));
                break;
            case 3:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232490));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232490));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232490));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232490));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232490));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232490));
                checkBox1.setText(GlobalApplication.getInstance().getString(2131755940));
                checkBox2.setText(GlobalApplication.getInstance().getString(2131755940));
                checkBox3.setText(GlobalApplication.getInstance().getString(2131755940));
                checkBox4.setText(GlobalApplication.getInstance().getString(2131755940));
                checkBox5.setText(GlobalApplication.getInstance().getString(2131755940));
                checkBox6.setText(GlobalApplication.getInstance().getString(2131755940));
                break;
            case 4:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232491));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232491));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232491));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232491));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232491));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232491));
                checkBox1.setText(GlobalApplication.getInstance().getString(2131755939));
                checkBox2.setText(GlobalApplication.getInstance().getString(2131755939));
                checkBox3.setText(GlobalApplication.getInstance().getString(2131755939));
                checkBox4.setText(GlobalApplication.getInstance().getString(2131755939));
                checkBox5.setText(GlobalApplication.getInstance().getString(2131755939));
                checkBox6.setText(GlobalApplication.getInstance().getString(2131755939));
                break;
            case 5:
                checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232492));
                checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232492));
                checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232492));
                checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232492));
                checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232492));
                checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232492));
                checkBox1.setText(GlobalApplication.getInstance().getString(2131755938));
                checkBox2.setText(GlobalApplication.getInstance().getString(2131755938));
                checkBox3.setText(GlobalApplication.getInstance().getString(2131755938));
                checkBox4.setText(GlobalApplication.getInstance().getString(2131755938));
                checkBox5.setText(GlobalApplication.getInstance().getString(2131755938));
                checkBox6.setText(GlobalApplication.getInstance().getString(2131755938));
                break;
            default:
                break;

        }


    }

    /**
     * Makes the view square, one sixth of the screen width after a 60dp margin. For example, a
     * 1080 px screen at density 3 gives (1080 - 180) / 6 = 150 px. Integer division drops the
     * remainder.
     */
    public void adjustToSquare(View view) {

        Context context = GlobalApplication.getInstance();
        //获取CheckBox 尺寸
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Needs layout params that already exist, which means the view must come from an inflated
        // layout. This runs on every bind.
        layoutParams.height = layoutParams.width = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(context, 60.0F)) / 6;

        view.setLayoutParams(layoutParams);

    }


}
