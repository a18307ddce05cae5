/*
 * Switches the light between warm and cold and shows a color preview that opens a color picker,
 * sending each change with sendTempReturnCmd on the shared LightViewModel. The fragment registers
 * with the event bus in standardLoad and unregisters in onDestroy. While registered, every
 * ColorChangeEvent it receives becomes the stored temp color, the preview background and a new
 * command.
 */
package com.dormetec.Dormetec.view.fragment.light.mini;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.ColorChangeEvent;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.ColorViewTypeEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;
import com.dormetec.Dormetec.view.fragment.light.model.PositiveUtils;
import com.dormetec.Dormetec.view.fragment.miniColorPicker.ColorPicketFragment;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_two_layout)
public class TwoFragment extends BaseFragment {
    @ViewInject(R.id.temp_group)
    RadioGroup temp_group;
    @ViewInject(R.id.select_color)
    TextView select_color;
    /**
     * select_color and select_color_txt inject the same view id, so both fields refer to one
     * TextView.
     */
    @ViewInject(R.id.select_color)
    TextView select_color_txt;
    @Event(R.id.select_color)
    private void onClick(View view) {
        switch (view.getId())
        {
            case R.id.select_color:
                // Opens the color picker with the TWOLIGHT type, using this fragment's fragment
                // manager.
                ColorPicketFragment.show(ColorViewTypeEnum.TWOLIGHT, getFragmentManager());
                break;
        }
    }
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        temp_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // temp_group.check further down fires this listener without a press, so restoring
                // the saved state returns here and sends no command.
                if (!radioButton.isPressed()){
                    return;
                }
                switch (checkedId)
                {
                    case R.id.warm_light:
                        LightViewModel.getInstance().getLightConfig().setTempType((byte) 0);
                        // The choice is kept in preferences as well as in LightConfig: temp type 0
                        // goes with warm_light and 1 with cold_light.
                        PreferenceUtil.setWarmLight(true);
                        break;
                    case R.id.cold_light:
                        LightViewModel.getInstance().getLightConfig().setTempType((byte) 1);
                        PreferenceUtil.setWarmLight(false);
                        break;
                }
                // Sent after either branch, once the new temp type is in LightConfig.
                LightViewModel.getInstance().sendTempReturnCmd();
            }
        });
        // Restores the checked button from the stored temp type; any other value leaves the group
        // unchecked.
        switch (LightViewModel.getInstance().getLightConfig().getTempType())
        {
            case 0:
                temp_group.check(R.id.warm_light);
                break;
            case 1:
                temp_group.check(R.id.cold_light);
                break;
        }
        // Shows the stored temp color, converting each signed byte channel to an int for
        // Color.rgb.
        select_color.setBackgroundColor( Color.rgb(PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().tempRed),
                PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().tempGreen), PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().tempBlue)));
    }

    @Override
    protected void lazyLoad() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    @Override
    public void returnLoad(boolean isResult) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ColorChangeEvent event) {
        int color = event.color;
        int r = (color & 0x00ff0000) >> 16;
        int g = (color & 0x0000ff00) >> 8;
        int b = (color & 0x000000ff);
        LightViewModel.getInstance().getLightConfig().setTempRed((byte) r);
        LightViewModel.getInstance().getLightConfig().setTempGreen((byte) g);
        LightViewModel.getInstance().getLightConfig().setTempBlue((byte) b);
        select_color_txt.setBackgroundColor(Color.rgb(r, g, b));
        LightViewModel.getInstance().sendTempReturnCmd();
    }
}
