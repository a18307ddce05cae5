/*
 * A full-screen dialog keeps the device in multi-screen mode while it is open and shows how many
 * screens are linked. onCreateView calls initView, which registers with EventBus, sends the enable
 * command and sets cmdActive. Each NumberHolder event updates the count on screen and in
 * MultiModel, and a count of 4 confirms automatically. Confirm and cancel both send the disable
 * command and clear cmdActive; confirm also turns MultiModel syncing on, but only when more than
 * one screen is counted. onDestroy unregisters, posts a SizedHolder with the last count, and sends
 * the disable command only if neither button already did.
 */
package com.dormetec.Dormetec.multiscreen.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.packet.NumberHolder;
import com.dormetec.Dormetec.event.sized.SizedHolder;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiScreenDialog extends DialogFragment implements View.OnClickListener {
    /**
     * True from the enable command until a button sends the disable command. onDestroy reads it so
     * that the device never stays in multi-screen mode and the disable command is not sent twice.
     */
    private boolean cmdActive = false;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView countText;
    /**
     * The last count received from NumberHolder. It stays 0 if no event arrives, and onDestroy
     * posts it inside a SizedHolder.
     */
    private int mode;

    private void initView(View view) {
        getDialog().getWindow().requestFeature(1);
        // Pairs with the unregister call in onDestroy; without that call, EventBus would keep
        // delivering events to a dead dialog.
        EventBus.getDefault().register(this);
        this.cancelButton = (TextView) view.findViewById(R.id.multiscreencancelbtn);
        this.cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.confirmButton = (TextView) view.findViewById(R.id.multiscreenconfirmbtn);
        this.confirmButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.countText = (TextView) view.findViewById(R.id.screencounttext);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(-1442840576));
        getDialog().getWindow().setLayout(-1, -1);
        // swallow the back key so the dialog can only be left through its buttons
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        SppService.getInstance().writeAsync(CmdManager.buildMultiScreenCmd(true));
        cmdActive = true;
        // When a device is connected and MultiModel holds fewer than two screens, the count starts
        // at 1, both on screen and in the model.
        if (GlobalApplication.getInstance().isBluetoothConnected() && MultiModel.getScreenCount() < 2) {
            this.countText.setText("1");
            MultiModel.setScreenCount(1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multiscreenconfirmbtn:
                // Two or more screens turn syncing on; a single screen leaves it off, just as
                // cancel does.
                if (MultiModel.getScreenCount() > 1) {
                    MultiModel.setSyncing(true);
                } else {
                    MultiModel.setSyncing(false);
                }
                SppService.getInstance().writeAsync(CmdManager.buildMultiScreenCmd(false));
                cmdActive = false;
                // The fourth screen may confirm while the app is in the background, after the
                // state was saved.
                dismissAllowingStateLoss();
                return;
            case R.id.multiscreencancelbtn:
                MultiModel.setSyncing(false);
                SppService.getInstance().writeAsync(CmdManager.buildMultiScreenCmd(false));
                cmdActive = false;
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multiscreen_dialog, container);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Posted even when no NumberHolder ever arrived, in which case it carries 0.
        EventBus.getDefault().post(new SizedHolder(this.mode));
        if (cmdActive) {
            SppService.getInstance().writeAsync(CmdManager.buildMultiScreenCmd(false));
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NumberHolder holder) {
        // Each event overwrites the count rather than adding to it, so the display always matches
        // the latest report.
        this.mode = holder.count;
        this.countText.setText(String.valueOf(this.mode));
        MultiModel.setScreenCount(this.mode);
        // At four screens, the confirm button is clicked from code, which runs the same path as a
        // user tap.
        if (this.mode == 4) {
            Log.i("multiscreen", "到这里没有");
            confirmButton.performClick();
        }
    }
}
