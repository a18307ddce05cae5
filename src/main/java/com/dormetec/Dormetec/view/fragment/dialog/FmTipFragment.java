/*
 * A title-less dialog with a checkbox and a confirm button. The checkbox listener keeps tipChecked
 * in step with the box, and the confirm handler reads that flag to store the FM tip preference
 * through PreferenceUtil.
 */
package com.dormetec.Dormetec.view.fragment.dialog;

import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;

public class FmTipFragment extends DialogFragment {
  private Button confirmButton;
  private CheckBox tipCheckBox;
  /**
   * Starts false, so confirming without touching the box stores null.
   */
  private Boolean tipChecked = false;

  private void bindListeners() {
    tipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        tipChecked = isChecked;
      }
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Confirm always writes the tip, either Constant.fmTipSaveValueKey or null, and then dismisses the
        // dialog in both cases.
        if (tipChecked) {
          PreferenceUtil.setFmTip(Constant.fmTipSaveValueKey);
        } else {
          PreferenceUtil.setFmTip(null);
        }
        dismiss();
      }
    });
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The no-title feature has to be requested before the dialog's content is set up, so it comes
    // first in onCreateView.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.fm_tip_pop_view,container);
    tipCheckBox = (CheckBox) view.findViewById(R.id.tip_checkbox);
    confirmButton = (Button) view.findViewById(R.id.tip_confirm);
    // Must run after both findViewById calls, because bindListeners dereferences both fields.
    bindListeners();
    return view;
  }
}
