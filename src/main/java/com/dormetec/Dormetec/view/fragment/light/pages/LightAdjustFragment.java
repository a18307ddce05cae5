/*
 * Shows the light adjustment page: a pager of light effects, eight radio buttons, four switch
 * check boxes and a brightness seek bar. standardLoad builds the pager, restores the switches and
 * the selected effect from the shared LightModeController setting, and then registers for events.
 * The sticky event handlers keep the widgets in step with LightSettingEvent, PayloadIntHolder and
 * LevelHolder, and each removes its sticky event after applying it. Pager items are offset by one
 * from effect indices, so effect 0 is item 1, and onDestroyView unregisters what standardLoad
 * registered.
 */
package com.dormetec.Dormetec.view.fragment.light.pages;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.light.LightEffectAdapter;
import com.dormetec.Dormetec.event.payload.LevelHolder;
import com.dormetec.Dormetec.event.payload.LightSettingEvent;
import com.dormetec.Dormetec.event.payload.PayloadIntHolder;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_adjust)
public class LightAdjustFragment extends BaseFragment {
    @ViewInject(R.id.viewPager)
    ViewPager pager;
    @ViewInject(R.id.radioButton_0)
    RadioButton radioButton0;
    @ViewInject(R.id.radioButton_1)
    RadioButton radioButton1;
    @ViewInject(R.id.radioButton_2)
    RadioButton radioButton2;
    @ViewInject(R.id.radioButton_3)
    RadioButton radioButton3;
    @ViewInject(R.id.radioButton_4)
    RadioButton radioButton4;
    @ViewInject(R.id.radioButton_5)
    RadioButton radioButton5;
    @ViewInject(R.id.radioButton_6)
    RadioButton radioButton6;
    @ViewInject(R.id.radioButton_7)
    RadioButton radioButton7;
    @ViewInject(R.id.seekBar)
    AppCompatSeekBar seekBar;
    @ViewInject(R.id.checkBox1)
    CheckBox checkBoxOne;
    @ViewInject(R.id.checkBox3)
    CheckBox checkBoxThree;
    @ViewInject(R.id.checkBox4)
    CheckBox checkBoxFour;
    @ViewInject(R.id.checkBox2)
    CheckBox checkBoxTwo;
    @Override
    protected void returnLoad(boolean isResumed) {
        itb.setPlusVisibility(View.GONE);
        //不支持亮度调节
        if(DeviceFunction.AdjustLightEnum.getMode() == DeviceFunction.AdjustLightEnum.NoSupportAdjustLight){
            seekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void standardLoad() {

        // 33 dp is converted to pixels for the current screen density before it is used as the gap
        // between pages.
        pager.setPageMargin(DensityUtil2.dp2px(getActivity(), 33.0F));
        // Keeps up to three pages on each side of the current one alive, so neighbouring effect
        // pages stay built while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(false, new ScalePageTransformer());

        LightEffectAdapter adapter = new LightEffectAdapter(getActivity());
        pager.setAdapter(adapter);
        // Flags are read by position: byte 1 drives checkBoxOne, byte 2 drives checkBoxTwo and
        // byte 3 drives checkBoxThree, and only a byte of exactly 1 means on. Byte 0 and any byte
        // past 3 are ignored, and checkBoxFour is set only by LightSettingEvent.
        byte[] bytes = LightModeController.getInstance().getEffectSetting().getSwitchFlags();
        for(int i =0; i< bytes.length; i++){
            switch (i){
                case 1:
                    checkBoxOne.setChecked(bytes[i] == 1);
                    break;
                case 2:
                    checkBoxTwo.setChecked(bytes[i] == 1);
                    break;
                case 3:
                    checkBoxThree.setChecked(bytes[i] == 1);
                    break;
            }

        }
        // Pager item = effect index + 1, so effect index 2 opens item 3; false jumps there without
        // animation.
        pager.setCurrentItem(LightModeController.getInstance().getEffectSetting().getEffectIndex() + 1, false);

        // Registered last so that a sticky event delivered on registration finds the adapter set
        // and the flags already applied, and its values then override what was restored above.
        EventBusUtils.registerIfNeeded(this);

    }

    @Override
    protected void lazyLoad() {

    }



    /**
     * Applies only the parts the event marks as updated. Radio indices 0 to 7 and switch indices 1
     * to 4 are handled and any other index is ignored. The page index gets the same +1 offset as
     * in standardLoad, so page 0 shows item 1. The sticky event is removed at the end so a later
     * registration does not apply it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void mSubscribe(LightSettingEvent holder) {

        if (holder.isRadioUpdate()) {
            switch (holder.getRadioIndex()) {
                case 0:
                    radioButton0.setChecked(true);
                    break;
                case 1:
                    radioButton1.setChecked(true);
                    break;
                case 2:
                    radioButton2.setChecked(true);
                    break;
                case 3:
                    radioButton3.setChecked(true);
                    break;
                case 4:
                    radioButton4.setChecked(true);
                    break;
                case 5:
                    radioButton5.setChecked(true);
                    break;
                case 6:
                    radioButton6.setChecked(true);
                    break;
                case 7:
                    radioButton7.setChecked(true);
                    break;
            }
        }
        if (holder.isSwitchUpdate()) {
            switch (holder.getSwitchIndex()){
                case 1:
                    checkBoxOne.setChecked(holder.isSwitchOn());
                    break;
                case 2:
                    checkBoxTwo.setChecked(holder.isSwitchOn());
                    break;
                case 3:
                    checkBoxThree.setChecked(holder.isSwitchOn());
                    break;
                case 4:
                    checkBoxFour.setChecked(holder.isSwitchOn());
                    break;
            }
        }
        if (holder.isPageUpdate()) {
            pager.setCurrentItem(holder.getPageIndex() + 1, false);
        }

        EventBusUtils.removeStickyEventOfClass(LightSettingEvent.class);
    }


    @Override
    public void onDestroyView() {
        // Balances registerIfNeeded in standardLoad; without it the destroyed view would keep
        // receiving events.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayloadIntHolder holder) {
        // A null holder is ignored and its sticky copy is left in place; otherwise the value goes
        // straight to the seek bar and the sticky event is removed so it is applied once.
        if (holder != null) {
            seekBar.setProgress(holder.value);

            EventBusUtils.removeStickyEventOfClass(PayloadIntHolder.class);
        }

    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LevelHolder holder) {

        // The level is written to the seek bar unchanged, then the sticky event is removed so a
        // later registration does not replay it.
        seekBar.setProgress(holder.getLevel());

        EventBusUtils.removeStickyEventOfClass(LevelHolder.class);


    }

}
