/*
 * Dialog that lets the user pick a color for one row of a NotifListFragment. showFor stores the
 * target fragment and row before showing. On confirm, the ColorBar color is applied to that row
 * through updateItemColor and sent to SppService as a command. Both buttons dismiss the dialog.
 */
package com.dormetec.Dormetec.view.fragment.home;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.ColorBar;

public class ColorPickerDialog extends DialogFragment implements View.OnClickListener {

    ColorBar colorSelectBar;
    NotifListFragment listFragment;
    int position;

    /**
     * Use this instead of a plain show(), because onClick relies on listFragment and position
     * being set here. The tag passed to show is empty.
     */
    public void showFor(FragmentManager fragmentManager, NotifListFragment listFragment, int position) {
        this.listFragment = listFragment;
        this.position = position;
        show(fragmentManager, "");
    }

    @Override
    public void onClick(View v) {
        // Only confirm applies the color; cancel falls through to dismiss. If listFragment was
        // never set, as with a plain show(), nothing is applied or sent.
        if (v.getId() == R.id.btn_confirm) {
            if (listFragment != null) {
                listFragment.updateItemColor(position, colorSelectBar.getColor());
                SppService.getInstance().writeAsync(CmdManager.getNotifColorCmd(position, colorSelectBar.getColor()));
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout0c.dialog_color_picker, container, false);
        colorSelectBar = (ColorBar) view.findViewById(R.id.color_bar);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The width is set in onStart, when the dialog window exists, to 75% of the screen width;
        // for example, a 1080 px screen gives 810 px.
        getDialog().getWindow().setLayout((int) (0.75 * WindowUtil.getScreenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
