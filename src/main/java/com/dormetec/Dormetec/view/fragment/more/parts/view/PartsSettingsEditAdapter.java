/*
 * Lists the choices for one button as picture rows and text rows. The row whose layout position
 * equals selectedPosition gets a check mark and a highlight colour. Picture rows draw the current
 * PixelBean and carry a switch. That switch starts from the value set by setSwitchEnabled, and its
 * changes go to the OnButChangeListener. getPixelBytes hands the current picture back as bytes.
 */
package com.dormetec.Dormetec.view.fragment.more.parts.view;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class PartsSettingsEditAdapter  extends BaseMultiItemQuickAdapter<PartsTypeItem, BaseViewHolder>{

    /**
     * Compared with layout positions; it starts at 0 until setSelectedPosition is called.
     */
    private int selectedPosition;
    private PixelBean pixelBean;
    private boolean checked = true;
    private OnButChangeListener listener;

    public PartsSettingsEditAdapter(List<PartsTypeItem> data, PixelBean pixelBean) {
        super(data);
        this.pixelBean = pixelBean;
        // 1: 图片项, 0: 文字项
        this.addItemType(1, R.layout.item_picture);
        this.addItemType(0, R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartsTypeItem item) {
        // The row at layout position 8 is bound with zero height, so it takes no space; every
        // other row is 60 dp tall.
        if (helper.getLayoutPosition() == 8) {
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            layoutParams.height = DensityUtil2.dp2px(helper.itemView.getContext(), 0.0F);
            helper.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            layoutParams.height = DensityUtil2.dp2px(helper.itemView.getContext(), 60.0F);
            helper.itemView.setLayoutParams(layoutParams);
        }
        LogUtil.e("convert      " + this.pixelBean );
        switch (helper.getItemViewType()) {
            case 1:
                if (pixelBean != null) {
                    ((StrokeImageView) helper.getView(R.id.iv_show)).setImageWithPixelBean(pixelBean);
                }
                helper.setVisible(R.id.iv_check, selectedPosition == helper.getLayoutPosition());
                if (helper.getLayoutPosition() == selectedPosition) {
                    helper.setTextColor(R.id.tv_title, Color.parseColor("#F5A623"));
                } else {
                    helper.setTextColor(R.id.tv_title, Color.parseColor("#ff5f5f5f"));
                }
                UISwitchButton uisb_condition = helper.getView(R.id.uisb_condition);
                // The switch is set from the shared checked flag before the listener below is
                // attached.
                uisb_condition.setChecked(checked);
                uisb_condition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                uisb_condition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null){
                            // Reports the row's layout position at the moment of the change, not
                            // the position it had when it was bound.
                            listener.onButtonChanged(helper.getLayoutPosition(),isChecked);
                        }
                    }
                });
                helper.addOnClickListener(R.id.iv_show);
                break;
            default:
                if (helper.getLayoutPosition() == selectedPosition) {
                    helper.setTextColor(R.id.tv_desc, Color.parseColor("#F5A623"));
                } else {
                    helper.setTextColor(R.id.tv_desc, Color.parseColor("#ff5f5f5f"));
                }
                helper.setText(R.id.tv_desc, item.getTitle());
                helper.setVisible(R.id.iv_check, selectedPosition == helper.getLayoutPosition());
                break;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public byte[] getPixelBytes(){
        return pixelBean == null ? null: pixelBean.pixelToBytes();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new value shows only when rows are next bound.
     */
    public void setSwitchEnabled(boolean enabled){
        this.checked = enabled;
    }

    public void setListener(OnButChangeListener listener) {
        this.listener = listener;
    }

    public interface OnButChangeListener{
        void onButtonChanged(int position,boolean isEnable);
    }
}
