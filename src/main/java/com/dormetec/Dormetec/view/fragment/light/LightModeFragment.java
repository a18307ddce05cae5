/*
 * Lets the user pick a light colour and a colour mode, storing both in the shared
 * LightModeController light setting and pushing them to the device with sendTempReturn.
 * standardLoad registers for events, wires the mode radio group and restores the saved mode and
 * colour. A colour chosen in the picker dialog arrives later as a FinalIntHolder, handled on the
 * main thread. onDestroy unregisters, so registration and unregistration bracket the fragment's
 * life.
 */
package com.dormetec.Dormetec.view.fragment.light;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.ColorViewTypeEnum;
import com.dormetec.Dormetec.event.payload.FinalIntHolder;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.miniColorPicker.ColorPicketFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_mode)
public class LightModeFragment extends BaseFragment {
   /**
    * Both fields inject tv_color, so they refer to the same view: the picker trigger is also the
    * colour swatch.
    */
   @ViewInject(value = R.id.tv_color)
    TextView colorView;
    @ViewInject(value = R.id.tv_color)
    TextView colorPreview;
    @ViewInject(value = R.id.rgp_mode)
    RadioGroup modeGroup;
    @Override
    public void onDestroy() {
        //解注册
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
    @Event(value = R.id.tv_color)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_color:
                // The dialog does not return its choice here; it comes back through the event bus
                // to onMessageEvent below.
                ColorPicketFragment.showDialog(ColorViewTypeEnum.TWOLIGHT, this.getFragmentManager());
                break;
        }
    }
    @Override
    protected void returnLoad(boolean isInit) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinalIntHolder event) {
        int color =event.code;
        // Splits a packed ARGB int and drops alpha; for 0xFF3366CC this gives r=0x33 (51), g=0x66
        // (102), b=0xCC (204).
        int r = (color & 0x00ff0000) >> 16;
        int g = (color & 0x0000ff00) >> 8;
        int b = color & 0x000000ff;
        // The byte cast keeps the low eight bits, so 204 is stored as -52; standardLoad reads the
        // channels back through CommonUtil.toUnsignedInt.
        LightModeController.getInstance().getLightSetting().setRed((byte) r);
        LightModeController.getInstance().getLightSetting().setGreen((byte) g);
        LightModeController.getInstance().getLightSetting().setBlue((byte) b);
        colorView.setBackgroundColor(Color.rgb(r,g,b));
        LightModeController.getInstance().sendTempReturn();

    }
    @Override
    protected void standardLoad()   {
        //注册
        EventBusUtils.registerIfNeeded(this);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only touches count. The check() calls later in standardLoad also fire this
                // listener, and without this guard restoring the saved mode would resend it to the
                // device.
                if (!radioGroup.findViewById(i).isPressed()) {
                    return;
                }
                switch (i){
                    case R.id.rb_rgb://rgb模式
                        LightModeController.getInstance().getLightSetting().setMode((byte) 0);
                        DevicePrefs.saveTempMode(true);
                        break;
                    case R.id.rb_svg://svg模式
                        LightModeController.getInstance().getLightSetting().setMode((byte) 1);
                        DevicePrefs.saveTempMode(false);
                        break;
                }
                LightModeController.getInstance().sendTempReturn();
            }
        });
        // Mode 0 maps to rb_rgb and 1 to rb_svg; any other stored value leaves the group
        // unchecked.
        byte mode = LightModeController.getInstance().getLightSetting().getMode();
        switch (mode) {
            case 0:
                modeGroup.check(R.id.rb_rgb);
                break;
            case 1:
                modeGroup.check(R.id.rb_svg);
                break;
        }
        int color = Color.rgb(CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().red),
                CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().green),
        CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().blue));
        colorPreview.setBackgroundColor(color);
    }
    @Override
    protected void lazyLoad() {

    }
}
