/*
 * Shows eight category radio groups and a bank selector that switches the whole screen between two
 * colour and icon styles. Each style first clears every check, then rebuilds the per-button
 * backgrounds, text colours and top icons. It also records itself in defaultStyle, which every
 * later item click forwards to MixNewSoundModel.handleSound along with the group index, the child
 * index and the checked state. The synth and vocal groups style themselves on the pressed state
 * rather than the checked state. All helpers assume each XRadioGroup's first child is a ViewGroup
 * that holds the buttons. A MixBankHideEvent reapplies the current style and stops all sounds.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.MixBankHideEvent;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.XRadioGroup;
import com.dormetec.Dormetec.view.fragment.mix.model.MixNewSoundModel;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.mix_fragment_bank)
public class MixerBankFragment extends BaseFragment {
    /**
     * Only used as the log tag for debug output.
     */
    private String tag = getClass().getSimpleName();
    @ViewInject(R.id.xg_lead_layout)
    XRadioGroup xg_lead_layout;
    @ViewInject(R.id.xg_synth_layout)
    XRadioGroup xg_synth_layout;
    @ViewInject(R.id.xg_vocal_layout)
    XRadioGroup xg_vocal_layout;
    @ViewInject(R.id.xg_drum_layout)
    XRadioGroup xg_drum_layout;
    @ViewInject(R.id.xg_bass_layout)
    XRadioGroup xg_bass_layout;
    @ViewInject(R.id.xg_loop_layout)
    XRadioGroup xg_loop_layout;
    @ViewInject(R.id.xg_percission_layout)
    XRadioGroup xg_percission_layout;
    @ViewInject(R.id.xg_melodic_layout)
    XRadioGroup xg_melodic_layout;

    @ViewInject(R.id.xg_bank_layout)
    XRadioGroup xg_bank_layout;


    /**
     * True after applyDefaultStyle and false after applyAltStyle. It is read at click time, so a
     * sound request always carries the style showing at that moment.
     */
    private boolean  defaultStyle=true;
    /**
     * Walks the buttons inside the group's first child and gives each its own listener. finalJ
     * holds a per-iteration copy of j because the anonymous class can only capture effectively
     * final values. isChecked is read inside onClick, so it reflects the state after the button's
     * own click toggling.
     */
    private void  bindBankItemClicks(XRadioGroup radioGroup,int index){
        ViewGroup parent = (ViewGroup) radioGroup.getChildAt(0);
        int count = parent.getChildCount();

        for (int j = 0; j < count; j++) {
            View childView = parent.getChildAt(j);
            int finalJ = j;
            LogUtils.logDebug(tag,"set "+j);
            if(childView!=null){
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean isChecked = ((RadioButton) childView).isChecked();
                        MixNewSoundModel.getInstance().handleSound(index, finalJ,isDefaultStyle(MixerBankFragment.this),isChecked);
                    }
                });
            }
        }
    }
    /**
     * xUtils registers this as the checked-change listener of xg_bank_layout and xg_lead_layout.
     * Only rb_default and rb_alt act: each restyles the screen and stops every playing sound, and
     * any other checked id, such as a lead button, is ignored.
     */
    @Event(value = {R.id.xg_bank_layout,R.id.xg_lead_layout}, type =  XRadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(XRadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_default:
                applyDefaultStyle();
                MixSoundModel.getInstance().stopAll();
                break;
            case R.id.rb_alt:
                applyAltStyle();
                MixSoundModel.getInstance().stopAll();
                break;
        }

    }

    /**
     * Group indices sent to handleSound are lead 0, synth 1, vocal 2, drum 3, bass 4, loop 5,
     * percission 6 and melodic 7. This order differs from the row order used by MixSoundFragment.
     */
    private   void bindAllGroupClicks(){
        bindBankItemClicks(xg_lead_layout,0);
        bindBankItemClicks(xg_synth_layout,1);
        bindBankItemClicks(xg_vocal_layout,2);
        bindBankItemClicks(xg_drum_layout,3);
        bindBankItemClicks(xg_bass_layout,4);
        bindBankItemClicks(xg_loop_layout,5);
        bindBankItemClicks(xg_percission_layout,6);
        bindBankItemClicks(xg_melodic_layout,7);
    }
    /**
     * Checks are cleared first so no button stays selected from the other style. The bank layout
     * is passed 0 for both icons because its branch in setBankDrawables never reads them. The flag
     * is set last, after every group is restyled.
     */
    public void applyDefaultStyle() {
        xg_lead_layout.clearCheck();
        xg_synth_layout.clearCheck();
        xg_vocal_layout.clearCheck();
        xg_drum_layout.clearCheck();
        xg_bass_layout.clearCheck();
        xg_loop_layout.clearCheck();
        xg_percission_layout.clearCheck();
        xg_melodic_layout.clearCheck();
        setBackgroundColors(xg_lead_layout,"#CE4075");
        setBackgroundColors(xg_synth_layout,"#F5A623");
        setBackgroundColors(xg_vocal_layout,"#E67E47");
        setBackgroundColors(xg_drum_layout,"#E7BA3D");
        setBackgroundColors(xg_bass_layout,"#886FDC");
        setBackgroundColors(xg_loop_layout,"#27B058");
        setBackgroundColors(xg_percission_layout,"#924BAC");
        setBackgroundColors(xg_melodic_layout,"#17E6C1");
        setTextColors(xg_lead_layout,"#FF7FAE");
        setTextColors(xg_synth_layout,"#F5A623");
        setTextColors(xg_vocal_layout,"#E67E47");
        setTextColors(xg_drum_layout,"#F0BF3B");
        setTextColors(xg_bass_layout,"#8C71E3");
        setTextColors(xg_loop_layout,"#27B158");
        setTextColors(xg_percission_layout,"#C44FDC");
        setTextColors(xg_melodic_layout,"#17E6C1");
        setBankDrawables(xg_bank_layout,true, 0, 0);
        setBankDrawables(xg_lead_layout,false, R.drawable.mix_bank_lead_w_icon, R.drawable.mix_bank_lead_r_icon);
        setBankDrawables(xg_synth_layout,false, R.drawable.mix_bank_synth_w_icon, R.drawable.mix_bank_synth_r_icon);
        setBankDrawables(xg_vocal_layout,false, R.drawable.mix_bank_vocal_w_icon, R.drawable.mix_bank_vocal_r_icon);
        setBankDrawables(xg_drum_layout,false, R.drawable.mix_bank_drum_w_icon, R.drawable.mix_bank_drum_r_icon);
        setBankDrawables(xg_bass_layout,false, R.drawable.mix_bank_bass_w_icon, R.drawable.mix_bank_bass_r_icon);
        setBankDrawables(xg_loop_layout,false, R.drawable.mix_bank_loop_w_icon, R.drawable.mix_bank_loop_r_icon);
        setBankDrawables(xg_percission_layout,false, R.drawable.mix_bank_percission_w_icon, R.drawable.mix_bank_percission_r_icon);
        setBankDrawables(xg_melodic_layout,false, R.drawable.mix_bank_melodic_w_icon, R.drawable.mix_bank_melodic_r_icon);
        defaultStyle=true;

    }
    /**
     * Follows the same steps as applyDefaultStyle, with a second colour set. It keeps the same
     * white icons but swaps the unchecked icons, for example drum uses mix_bank_drum_r_icon2.
     */
    public void applyAltStyle() {
        xg_lead_layout.clearCheck();
        xg_synth_layout.clearCheck();
        xg_vocal_layout.clearCheck();
        xg_drum_layout.clearCheck();
        xg_bass_layout.clearCheck();
        xg_loop_layout.clearCheck();
        xg_percission_layout.clearCheck();
        xg_melodic_layout.clearCheck();
        setBackgroundColors(xg_lead_layout,"#63E14D");
        setBackgroundColors(xg_synth_layout,"#F271D3");
        setBackgroundColors(xg_vocal_layout,"#4FE0F6");
        setBackgroundColors(xg_drum_layout,"#436A89");
        setBackgroundColors(xg_bass_layout,"#FE6449");
        setBackgroundColors(xg_loop_layout,"#A2C4FC");
        setBackgroundColors(xg_percission_layout,"#FACAC6");
        setBackgroundColors(xg_melodic_layout,"#C30888");
        setTextColors(xg_lead_layout,"#63E14D");
        setTextColors(xg_synth_layout,"#F271D3");
        setTextColors(xg_vocal_layout,"#4FE0F6");
        setTextColors(xg_drum_layout,"#436A89");
        setTextColors(xg_bass_layout,"#FE6449");
        setTextColors(xg_loop_layout,"#A2C4FC");
        setTextColors(xg_percission_layout,"#FACAC6");
        setTextColors(xg_melodic_layout,"#C30888");
        setBankDrawables(xg_bank_layout,true, 0, 0);
        setBankDrawables(xg_lead_layout,false, R.drawable.mix_bank_lead_w_icon, R.drawable.mix_bank_lead_r_icon1);
        setBankDrawables(xg_synth_layout,false, R.drawable.mix_bank_synth_w_icon, R.drawable.mix_bank_synth_r_icon1);
        setBankDrawables(xg_vocal_layout,false, R.drawable.mix_bank_vocal_w_icon, R.drawable.mix_bank_vocal_r_icon1);
        setBankDrawables(xg_drum_layout,false, R.drawable.mix_bank_drum_w_icon, R.drawable.mix_bank_drum_r_icon2);
        setBankDrawables(xg_bass_layout,false, R.drawable.mix_bank_bass_w_icon, R.drawable.mix_bank_bass_r_icon1);
        setBankDrawables(xg_loop_layout,false, R.drawable.mix_bank_loop_w_icon, R.drawable.mix_bank_loop_r_icon1);
        setBankDrawables(xg_percission_layout,false, R.drawable.mix_bank_percission_w_icon, R.drawable.mix_bank_percission_r_icon1);
        setBankDrawables(xg_melodic_layout,false, R.drawable.mix_bank_melodic_w_icon, R.drawable.mix_bank_melodic_r_icon1);
               defaultStyle=false;
    }
    /**
     * For the bank layout, children 0 and 1 get fixed selected and unselected backgrounds, and any
     * further child gets an empty state list. For the other groups, checkRes is shown when checked
     * or pressed and uncheckRes otherwise.
     */
    public void setBankDrawables(ViewGroup radioGroup, boolean bankLayout,int checkRes,int uncheckRes){
        ViewGroup parent = (ViewGroup) radioGroup.getChildAt(0);
        int count = parent.getChildCount();
        for (int j = 0; j < count; j++) {
            View childView = parent.getChildAt(j);
            StateListDrawable bg = new StateListDrawable();
            if(bankLayout) {
                if (j == 0) {
                    bg.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.mix_bank_layout_selected_bg1));
                    bg.addState(new int[]{-android.R.attr.state_checked}, getResources().getDrawable(R.drawable.mix_bank_layout_bg1));
                }
                else  if (j == 1) {
                    bg.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.mix_bank_layout_selected_bg2));
                    bg.addState(new int[]{-android.R.attr.state_checked}, getResources().getDrawable(R.drawable.mix_bank_layout_bg2));
                }

            }
            else {
                // synth and vocal items react to presses, the others keep a checked state
                if (radioGroup.getId() == R.id.xg_synth_layout || radioGroup.getId() == R.id.xg_vocal_layout) {
                    bg.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(checkRes));
                    bg.addState(new int[]{-android.R.attr.state_pressed}, getResources().getDrawable(uncheckRes));
                } else {
                    bg.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(checkRes));
                    bg.addState(new int[]{-android.R.attr.state_checked}, getResources().getDrawable(uncheckRes));
                }
            }
// 注意：第一步得到RadioButton，RadioButton才能设置背景选择器
            if(childView instanceof RadioButton){
                // setCompoundDrawables uses the drawable's own bounds, so they are set here from
                // its minimum size or the icon would not be drawn at a size.
                bg.setBounds( 0, 0, bg.getMinimumWidth(),bg.getMinimumHeight());
                // Synth and vocal buttons get a 15 dp top padding. The rest get 5 dp and a −10 dp
                // gap that pulls the text up toward the icon.
                if(!bankLayout){
                    if( radioGroup==xg_synth_layout||  radioGroup==xg_vocal_layout) {
                        ((RadioButton) childView).setPadding(0, DensityUtil2.dp2px(getActivity(), 15), 0, 0);
                    }else {
                        ((RadioButton) childView).setPadding(0, DensityUtil2.dp2px(getActivity(), 5), 0, 0);
                        ((RadioButton) childView).setCompoundDrawablePadding(DensityUtil2.dp2px(getActivity(), -10));
                    }
                }
                ((RadioButton) childView).setCompoundDrawables(null, bg, null, null);


            }
        }
    }
    public void setTextColors(ViewGroup radioGroup,String colors){

        ViewGroup parent = (ViewGroup) radioGroup.getChildAt(0);
        int count = parent.getChildCount();
        for (int j = 0; j < count; j++) {
            View childView = parent.getChildAt(j);
            if(childView!=null){
                // ColorStateList picks the first state spec that matches. For the drum group in
                // the default style, the text is white when checked and #F0BF3B otherwise, while
                // synth and vocal switch on press instead.
                int []colors1=  new int[]{Color.parseColor("#FFFFFF"),Color.parseColor(colors)};
                int[][] isEnable2={};
                if (radioGroup.getId() == R.id.xg_synth_layout || radioGroup.getId() == R.id.xg_vocal_layout) {
                    isEnable2 = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{-android.R.attr.state_pressed}};
                } else {
                    isEnable2 = new int[][]{new int[]{android.R.attr.state_checked  }, new int[]  {  -android.R.attr.state_checked },  };
                }
                ColorStateList stateList = new ColorStateList(isEnable2, colors1);
                if(childView instanceof  RadioButton) {
                    ((RadioButton) childView).setTextColor(stateList);
                }
            }



        }
    }
    /**
     * Each child gets its own new state list: the group colour with 5 dp corners when checked (or
     * pressed for synth and vocal), and #373E54 otherwise.
     */
    public   void  setBackgroundColors(ViewGroup radioGroup,String colors){

        ViewGroup parent = (ViewGroup) radioGroup.getChildAt(0);
        int count = parent.getChildCount();

        for (int j = 0; j < count; j++) {
            View childView = parent.getChildAt(j);
            if(childView!=null){
                StateListDrawable bg = new StateListDrawable();
                GradientDrawable activeShape = new GradientDrawable();
                activeShape.setCornerRadius(DensityUtil2.dp2pxFloat(getActivity(), 5.0F));
                activeShape.setColor(Color.parseColor(colors));
                if (radioGroup.getId() == R.id.xg_synth_layout || radioGroup.getId() == R.id.xg_vocal_layout) {
                    bg.addState(new int[]{android.R.attr.state_pressed}, activeShape);
                } else {
                    bg.addState(new int[]{android.R.attr.state_checked}, activeShape);
                }


                GradientDrawable idleShape = new GradientDrawable();
                idleShape.setCornerRadius(DensityUtil2.dp2pxFloat(getActivity(), 5.0F));
                idleShape.setColor(Color.parseColor("#373E54"));
                if (radioGroup.getId() == R.id.xg_synth_layout || radioGroup.getId() == R.id.xg_vocal_layout) {
                    bg.addState(new int[]{-android.R.attr.state_pressed}, idleShape);
                } else {
                    bg.addState(new int[]{-android.R.attr.state_checked}, idleShape);
                }
                childView.setBackground(bg);
            }

        }
    }


    /**
     * Static accessor the click listeners in bindBankItemClicks use to read defaultStyle.
     */
    private static boolean isDefaultStyle(MixerBankFragment mixerBankFragment) {
        return mixerBankFragment.defaultStyle;
    }
    @Override
    public void onDestroy() {
        // Balances the registerIfNeeded call in standardLoad so the bus no longer delivers events
        // to a destroyed fragment.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    /**
     * Runs on the main thread because it restyles views. Reapplying the current style clears every
     * checked button, and stopAll silences the sounds those buttons started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MixBankHideEvent event) {
           LogUtils.logDebug(tag,"MixBankHideEvent ");
           if(defaultStyle){
               applyDefaultStyle();
           }else {
               applyAltStyle();
           }
           MixSoundModel.getInstance().stopAll();

    }
    /**
     * The style is applied before the clicks are bound, so defaultStyle and the icons are in place
     * before any click can reach handleSound.
     */
    @Override
    protected void standardLoad() {
        applyDefaultStyle();
        EventBusUtils.registerIfNeeded(this);
        bindAllGroupClicks();

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isTimeOut) {

    }
}
