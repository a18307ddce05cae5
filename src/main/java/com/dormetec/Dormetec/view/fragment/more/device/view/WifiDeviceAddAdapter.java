/*
 * Shows a list of add-device choices in one fixed item layout, each an icon and a title taken from
 * a small public bean.
 */
package com.dormetec.Dormetec.view.fragment.more.device.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

public class WifiDeviceAddAdapter extends  BaseQuickAdapter<WifiDeviceAddAdapter.WifiDeviceAddBean, BaseViewHolder>{
    private String className;
    {className = this.getClass().getSimpleName();}
    public WifiDeviceAddAdapter() {
        super(R.layout.fragment_more_wifi_device_add_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WifiDeviceAddBean wifiDeviceAddBean) {

        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.more_wifi_device_item_iv);
        // iconRes must be a valid drawable resource id. It is resolved through the application's
        // resources, not the view's context.
        imageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(wifiDeviceAddBean.iconRes));
        TextView textView= baseViewHolder.getView(R.id.more_wifi_device_item_text);
        textView.setText(wifiDeviceAddBean.title);

    }

    /**
     * A plain holder with public mutable fields. The constructor only stores the title and the
     * drawable id.
     */
    public   static class WifiDeviceAddBean {
        public String title;
        public int iconRes;


        public WifiDeviceAddBean(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;

        }
    }

}
