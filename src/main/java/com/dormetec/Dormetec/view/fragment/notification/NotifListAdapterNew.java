/*
 * Binds stored notification icons to list rows. Some rows are hidden by setting their height to 0,
 * depending on the device's compact flag, its slot count and its UI architecture. The icon is
 * drawn one of three ways by architecture: a drawable resource, a stored color, or pixel data
 * decoded into a PixelBean. Each switch flip updates its bean and saves the whole list through
 * NotifyModel. Clicks on the icon and the name are exposed as child clicks for the owning
 * fragment.
 */
package com.dormetec.Dormetec.view.fragment.notification;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.device.NotifyPicBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.notification.model.NotifyModel;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class NotifListAdapterNew extends BaseQuickAdapter<NotifyPicBean, BaseViewHolder> {
    public NotifListAdapterNew() {
        super(R.layout.notif_item);
    }

    /**
     * Returns the color at a list index, or -1 when the list is empty or the index is out of
     * range. Because -1 is the "no color" marker, a stored color equal to -1 is drawn with the
     * image resource in convert.
     */
    private int getItemColor(int position) {
        List<NotifyPicBean> notifyPicBeanArrayList = getData();
        if (null == notifyPicBeanArrayList || notifyPicBeanArrayList.size() == 0) {
            return -1;
        }

        for (int i = 0; i < notifyPicBeanArrayList.size(); i++) {
            if (i == position) {
                return notifyPicBeanArrayList.get(i).getColor();
            }
        }
        return -1;
    }

    /**
     * The height is given in dp and converted to pixels; 0 collapses the row.
     */
    private void setItemHeight(View notif_row_parent, int height) {
        ViewGroup.LayoutParams params = notif_row_parent.getLayoutParams();
        params.height = DensityUtil2.dp2px(notif_row_parent.getContext(), height);
        notif_row_parent.setLayoutParams(params);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotifyPicBean item) {
        int position = holder.getLayoutPosition();
        View notif_row_parent = holder.getView(R.id.notif_row_parent);
        LogUtil.e("通知页面   " + position);
        // rows hidden depending on the device type
        if ((!DeviceFunction.getInstance().compact && (position == 5 || position == 6)) || (DeviceFunction.getInstance().compact && position == 6)) {
            setItemHeight(notif_row_parent, 0);
            return;
        } else {
            setItemHeight(notif_row_parent, 70);
        }
        // Outside the Mini and Planet architectures, a device with slot 0 also hides every
        // position above 13. For example, position 14 gets height 0, which overrides the 70 set
        // just above.
        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch
                && DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.PlanetArch) {
            if ((DeviceFunction.getInstance().slot == 0) && (holder.getLayoutPosition() > 13)) {
                setItemHeight(notif_row_parent, 0);
            } else {
                setItemHeight(notif_row_parent, 70);
            }
        }
        holder.setText(R.id.notif_name, item.getName());

        // Mini uses the drawable resource. Planet uses the stored color if one exists and falls
        // back to the resource otherwise. The remaining architectures decode picData, and with
        // null picData the view keeps whatever it showed before.
        if (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch) {
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
                int itemColor = getItemColor(position);
                if (itemColor != -1) {
                    holder.setBackgroundColor(R.id.buttonView, itemColor);
                } else {
                    holder.setBackgroundRes(R.id.buttonView, item.getImageID());
                }
            } else {
                if (item.getPicData() != null) {
                    PixelBean itemPixelBean = PixelBean.initWithCloudData(item.getPicData());
                    StrokeImageView imageView = (StrokeImageView) holder.getView(R.id.buttonView);
                    imageView.setImageWithPixelBean(itemPixelBean);
                }
            }
        } else {
            holder.setBackgroundRes(R.id.buttonView, item.getImageID());
        }
        ((UISwitchButton) holder.getView(R.id.notif_switch)).setOnCheckedChangeListener(null);
        holder.setChecked(R.id.notif_switch, item.isCheck());

        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isCheck) {
                System.out.println("onCheckedChanged   " + holder.getLayoutPosition());
                // The bean changes in place, and the full adapter list is persisted, not just this
                // row.
                item.setCheck(isCheck);
                NotifyModel.getInstance().saveList(getData());
            }
        };

        // Both taps reach the fragment's OnItemChildClickListener with the row position.
        holder.addOnClickListener(R.id.buttonView);
        holder.addOnClickListener(R.id.notif_name);
        UISwitchButton newSwitchButton = holder.getView(R.id.notif_switch);
        newSwitchButton.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
