package com.dormetec.Dormetec.view.fragment.luck;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;

/** Dialog with the rules of the lucky draw, opened from the draw page's rule button. */
public class LuckRuleFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lucky_lottery)
                .setMessage(R.string.luck_rule_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
