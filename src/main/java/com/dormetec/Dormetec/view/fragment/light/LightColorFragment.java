/*
 * Lets the user pick a single light colour and a static or dynamic effect, and sends each change
 * to the device. The colour picker dialog posts the chosen colour back as a PositionHolder event.
 * onMessageEvent splits that colour into red, green and blue bytes, stores them in the shared
 * LightModeController setting and sends them. standardLoad fills the preview and radio group from
 * that same setting, and events are received from lazyLoad registration until onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.light;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.ColorViewTypeEnum;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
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

@ContentView(R.layout.fragment_light_color)
public class LightColorFragment extends BaseFragment {

    @ViewInject(R.id.btn_color_picker)
    TextView colorPickerButton;
    @ViewInject(R.id.btn_color_picker)
    TextView colorPreview;
    @ViewInject(R.id.rg_mode)
    RadioGroup modeRadioGroup;

    /**
     * Opens the picker in the ONELIGHT variant; the chosen colour does not come back from this
     * call but arrives later through onMessageEvent.
     */
    @Event({R.id.btn_color_picker})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_color_picker:
                ColorPicketFragment.showDialog(ColorViewTypeEnum.ONELIGHT, getFragmentManager());
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Registration must be in place before the picker is opened, or its colour event is not
        // delivered here.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionHolder positionHolder) {
        // The event's position field carries a packed RGB int; for 0x3366CC the masks and shifts
        // below give red 51, green 102 and blue 204, and any alpha byte is dropped.
        int color = positionHolder.position;
        int[] hexArray = new int[3];
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0xff00) >> 8;
        int blue = (color & 0xff);
        hexArray[0] = red;
        hexArray[1] = green;
        hexArray[2] = blue;
        // Casting to byte keeps the low eight bits, so 204 is stored as -52.
        LightModeController.getInstance().getLightSetting().setRed((byte) hexArray[0]);
        LightModeController.getInstance().getLightSetting().setGreen((byte) hexArray[1]);
        LightModeController.getInstance().getLightSetting().setBlue((byte) hexArray[2]);
        colorPickerButton.setBackgroundColor(Color.rgb(hexArray[0], hexArray[1], hexArray[2]));
        // Sent only after all three channels are set, so the device receives one complete colour.
        LightModeController.getInstance().sendColorLight();
    }

    @Override
    protected void standardLoad() {
        // Rebuilds the preview from the shared setting, passing each stored channel byte through
        // CommonUtil.toUnsignedInt before Color.rgb.
        colorPreview.setBackgroundColor(Color.rgb(CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().red), CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().green), CommonUtil.toUnsignedInt(LightModeController.getInstance().getLightSetting().blue)));
        // The volume byte picks the radio button: 0 is static and 1 is dynamic, and any other
        // value checks nothing.
        switch (LightModeController.getInstance().getLightSetting().getVolume()){
            case 0:
                modeRadioGroup.check(R.id.rb_static);
                break;
            case 1:
                modeRadioGroup.check(R.id.rb_dynamic);
                break;
        }
        // The listener is attached after the initial check, so restoring the stored value sends no
        // command.
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_static:
                        LightModeController.getInstance().getLightSetting().setVolume((byte) 0x00);
                        break;
                    case R.id.rb_dynamic:
                        LightModeController.getInstance().getLightSetting().setVolume((byte) 0x01);
                        break;
                }
                // Sent for every checked id, including ids that match no case and so leave the
                // setting unchanged.
                LightModeController.getInstance().sendColorLight();
            }
        });
    }

    @Override
    protected void returnLoad(boolean active) {

    }
}
