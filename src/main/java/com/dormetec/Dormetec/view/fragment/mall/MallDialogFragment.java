/*
 * Shows an alert whose title is built from the user's score, above a fixed message and an OK
 * button that only closes it. showDialog does nothing for a null activity; otherwise it adds a new
 * instance under one fixed tag.
 */
package com.dormetec.Dormetec.view.fragment.mall;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

/** Dialog with the user's points and how they are earned, opened from the mall's score link. */
public class MallDialogFragment extends DialogFragment {
    public static void showDialog(FragmentActivity activity) {
        if (activity != null) {
            new MallDialogFragment().show(activity.getSupportFragmentManager(), "MallDialogFragment");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The score is read each time the dialog is built, including when the fragment is
        // recreated.
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.mall_score_detail_title, GlobalApplication.getInstance().getUserInfo().getScore()))
                .setMessage(R.string.mall_score_detail_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
