/*
 * Tip dialog with a preview image, a checkbox and a confirm button. onCreateView builds the view
 * with xUtils injection, then initViews picks a small or big preview by device type and wires the
 * controls. The checkbox listener mirrors the box into isChecked. The confirm button turns that
 * flag into a saved config value, the key when ticked and null when not, and then dismisses the
 * dialog.
 */
package com.dormetec.Dormetec.game.mode;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.LogUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_game_tip)
public class GameTipDialog extends DialogFragment {

    @ViewInject(R.id.game_car_time_dialog_checkbox)
    CheckBox checkBox;
    @ViewInject(R.id.game_car_time_dialog_preview_text)
    ImageView previewImage;
    @ViewInject(R.id.game_car_time_dialog_button)
    Button confirmButton;
    /**
     * Follows the checkbox only through its listener; it stays false until the box is toggled.
     */
    private Boolean isChecked = false;

    private void initViews() {
        // TIMEBOX_MIN devices get the small-box preview; every other device type gets the big one.
        if (DeviceFunction.DeviceTypeEnum.getDeviceType() == DeviceFunction.DeviceTypeEnum.TIMEBOX_MIN) {
            previewImage.setImageDrawable(getResources().getDrawable(R.mipmap.game_car_time_dialog_small_box));
        } else {
            previewImage.setImageDrawable(getResources().getDrawable(R.mipmap.game_car_time_dialog_big_box));
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean cbBoolean) {
                isChecked = cbBoolean;
                LogUtils.logDebug("--------->onCheckedChanged+cbBoolean=" + isChecked);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logDebug("--------->onClick===" + isChecked);
                // GameFragment shows this dialog only while DevicePrefs.getSavedConfigValueAlt()
                // is null, and this is where that value gets written.
                if (isChecked) {
                    DevicePrefs.saveConfigValueAlt(Constant.gameTipSaveValueKey);
                } else {
                    DevicePrefs.saveConfigValueAlt(null);
                }
                GameTipDialog.this.dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Window features must be requested before the dialog's content is set, so this call comes
        // before the view is built.
        dialog.requestWindowFeature(1);
        View view = x.view().inject(this, inflater, container);
        // initViews has to run after inject because it uses the injected fields.
        initViews();
        return view;
    }

}
