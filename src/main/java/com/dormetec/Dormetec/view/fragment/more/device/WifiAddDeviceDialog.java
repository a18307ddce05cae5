/*
 * Dialog that shows the seven addable device kinds in a two-column grid. Tapping an item posts a
 * DeviceIndexEvent carrying that item's position and then closes the dialog; DeviceListFragment
 * turns that position into a Wi-Fi setup screen. Tapping wifi_add_device_layout closes the dialog
 * without posting anything.
 */
package com.dormetec.Dormetec.view.fragment.more.device;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.fragment.more.device.view.WifiDeviceAddAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.DeviceIndexEvent;

@ContentView(R.layout.widget_wifi_add_device)
public class WifiAddDeviceDialog extends BaseDialogFragment {

    @ViewInject(R.id.wifi_add_device_list)
    RecyclerView recyclerView;
    @ViewInject(R.id.wifi_add_device_layout)
    View wifi_add_device_layout;

    WifiDeviceAddAdapter adapter;

    @Override
    protected void initView() {
        adapter = new WifiDeviceAddAdapter();
        // With 2 columns, positions 0–1 form row one, 2–3 row two, 4–5 row three, and 6 sits alone
        // in row four.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Wider gap above the third row, regular gap between the other rows
                int index = parent.getChildLayoutPosition(view);
                // Worked values: positions 0 and 1 get no top offset, 2 and 3 get 10dp, 4 and 5
                // get 40dp, and 6 gets 10dp. Every item gets an 11dp right offset.
                if (index>= 4 && index < 6){
                    outRect.top = DensityUtil2.dp2px(getActivity(),40);
                }else if (index >=2){
                    outRect.top = DensityUtil2.dp2px(getActivity(),10);
                }
                outRect.right = DensityUtil2.dp2px(getActivity(),11);

            }
        });


        // The insertion order defines the positions posted in DeviceIndexEvent;
        // DeviceListFragment.openWifiConfigByIndex assumes exactly this order, for example
        // position 1 for AstroToo.
        adapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("TimesVibe",R.mipmap.img_wifiadd_icontimesvibe));
        adapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("AstroToo",R.mipmap.img_wifiadd_iconastro));
        adapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("TimesFrame",R.mipmap.img_wifiadd_icontimesframe));
        adapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("TimesFrame-Pure",R.mipmap.img_headset_timesframe_pure));
        adapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("TimesGate",R.mipmap.img_wifiadd_icontimesgate));
        adapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("Pixoo64",R.mipmap.img_wifiadd_icontimesgate64));
        adapter.addData(new WifiDeviceAddAdapter.WifiDeviceAddBean("Pixoo16",R.mipmap.img_wifiadd_icontimesgate16));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBusUtils.post(new DeviceIndexEvent(position));
                // The loss-tolerant dismiss still closes the dialog if the host's state has
                // already been saved by the time of the tap.
                dismissAllowingStateLoss();
            }
        });

        wifi_add_device_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
