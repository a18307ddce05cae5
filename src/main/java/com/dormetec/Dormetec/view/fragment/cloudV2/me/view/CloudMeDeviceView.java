/*
 * Builds a device card that reflects the DeviceFunction singleton and turns taps into fragments
 * pushed through page.itb. The host must assign page before any tap, because every click handler
 * dereferences it. getDeviceInfo is the refresh call: it shows the device name only while a device
 * is connected, and shows the whole entry layout only when an entry exists. The mode button and
 * the mode text share one listener, which picks the Wi-Fi or Bluetooth device list from the mode
 * that is current at the moment of the tap.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.more.device.model.DeviceInfoModel;
import com.dormetec.Dormetec.view.fragment.more.device.MoreBluetoothFragment;
import com.dormetec.Dormetec.view.fragment.more.device.DeviceListFragment;
import com.dormetec.Dormetec.view.fragment.more.device.WifiDeviceListFragment;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;

public class CloudMeDeviceView extends ConstraintLayout {
    private DeviceInfoModel model = new DeviceInfoModel();
    TextView deviceNameText;
    ImageView archIcon, modeButton;
    TextView modeText;
    ConstraintLayout deviceLayout;

    public CloudMeDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // find its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout0c.view_cloud_me_device, this);
        deviceNameText = rootView.findViewById(R.id09.deviceNameText);
        archIcon = rootView.findViewById(R.id09.archIcon);
        modeButton = rootView.findViewById(R.id09.modeButton);
        modeText = rootView.findViewById(R.id09.modeText);
        deviceLayout=rootView.findViewById(R.id09.deviceLayout);
        deviceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a loading indicator on the host page before asking DeviceFunction to open
                // the device entry with the inflating context.
                page.itb.showLoading("");
                DeviceFunction.getInstance().openDeviceEntry(context);
            }
        });
        archIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arch icon always opens DeviceListFragment, whatever the current Wi-Fi or
                // Bluetooth mode is.
                page.itb.addFragment(BaseFragment.newInstance(page.itb, DeviceListFragment.class));
            }
        });
        modeButton.setOnClickListener(deviceClickListener);
        modeText.setOnClickListener(deviceClickListener);
    }

    /**
     * Field initializers run right after super() returns and before the constructor body calls
     * initView, so this listener already exists when initView attaches it.
     */
    OnClickListener deviceClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The mode is read on every tap, so a mode change takes effect without rebuilding the
            // view.
            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                page.itb.addFragment(BaseFragment.newInstance(page.itb, WifiDeviceListFragment.class));
            } else {
                page.itb.addFragment(BaseFragment.newInstance(page.itb, MoreBluetoothFragment.class));
            }
        }
    };


    public void getDeviceInfo() {
        if(DeviceFunction.getInstance().isConnected()){
            deviceNameText.setText(DeviceFunction.getInstance().getDeviceName());
            deviceNameText.setVisibility(VISIBLE);
        }else{
            deviceNameText.setVisibility(GONE);
        }
        if (DeviceFunction.getInstance().hasDeviceEntry()) {
            deviceLayout.setVisibility(VISIBLE);
        }else{
            deviceLayout.setVisibility(GONE);
        }
    }

    /**
     * Set by the hosting fragment after construction; it stays null until then.
     */
    public BaseFragment page;

    public CloudMeDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CloudMeDeviceView(Context context) {
        super(context);
        // Every constructor routes to initView; this one passes null attributes.
        initView(context, null);
    }
}
