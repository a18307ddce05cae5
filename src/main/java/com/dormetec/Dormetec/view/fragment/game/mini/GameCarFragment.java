/*
 * Shows a dialog with a car game tip picture and a checkbox; pressing OK saves the checkbox choice
 * and closes the dialog. The picture depends on the current UI mode. A checked box stores a flag,
 * and GameMiniMainFragment reads that flag to decide whether to show this dialog again.
 */
package com.dormetec.Dormetec.view.fragment.game.mini;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_game_car)
public class GameCarFragment extends DialogFragment {
    /*
     *开启教程
     */
    @ViewInject(R.id.cb_game_tip)
    CheckBox cb_game_tip;
    @ViewInject(R.id.btn_game_ok)
    Button btn_game_ok;
    @ViewInject(R.id.image_tip_option)
    ImageView image_tip_option;

    /**
     * Starts false, so pressing OK without touching the checkbox clears the stored flag.
     */
    private Boolean tipChecked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        //Remove the title of the dialog
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields here, so
        // setupListeners must run after this; before it the view fields are still null.
        View view = x.view().inject(this, inflater, container);
        setupListeners();
        return view;
    }

    private void setupListeners(){
        // The Mini UI mode gets its own tip image, and every other mode gets the single-option
        // image.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            image_tip_option.setImageDrawable(getResources().getDrawable(R.drawable.type_car_mini_1));
        }
        else{
            image_tip_option.setImageDrawable(getResources().getDrawable(R.drawable.type_car_single_option_1));
        }
        cb_game_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only keeps the latest state; nothing is saved until OK is pressed.
                tipChecked = b;
                LogUtils.logDebug("--------->onCheckedChanged+cbBoolean="+tipChecked);
            }
        });

        btn_game_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebug("--------->onClick==="+tipChecked);
                // Checked stores CAR_TIP_FLAG and unchecked stores null; showCarDialog returns
                // early while the flag is non-null, so a checked box stops the tip from
                // reappearing.
                if(tipChecked)
                    PreferenceUtil.setCarTipFlag(Constant.CAR_TIP_FLAG);
                else
                    PreferenceUtil.setCarTipFlag(null);
                GameCarFragment.this.dismiss();
            }
        });
    }

}
