/*
 * A full-screen dialog that runs a multi-screen device search over Bluetooth. Building the view
 * registers it on the event bus, sends the start-search command and sets searching. Each
 * NumberHolder event updates the shown count and MultiModel's screen count, and a count of 4
 * confirms automatically. Cancel turns multi mode off, while confirm turns it on only when more
 * than one screen was counted; both send stop and dismiss. onDestroy unregisters, posts the
 * result, and sends stop only if a search is still flagged as running.
 */
package com.dormetec.Dormetec.view.fragment.multiscreen;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import com.dormetec.Dormetec.event.packet.NumberHolder;
import com.dormetec.Dormetec.event.SearchResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiDeviceSearchDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView countText;
    /**
     * True from the start command in initViews until either button sends stop; onDestroy reads it
     * so stop is not sent twice.
     */
    private boolean searching = false;
    /**
     * Last count received from a NumberHolder event; stays 0 if none arrives.
     */
    private int selectedCount;

    private void initViews(View inflate) {
        // Window features must be requested before the dialog's content is set, which is why this
        // comes first on the onCreateView path.
        getDialog().getWindow().requestFeature(1);
        // NumberHolder updates reach onMessage only after this point; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        TextView textView = (TextView) inflate.findViewById(R.id.multi_device_search_cancel_tv);
        this.cancelButton = textView;
        textView.getPaint().setFlags(8);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_ok);
        this.confirmButton = textView2;
        textView2.getPaint().setFlags(8);
        this.countText = (TextView) inflate.findViewById(R.id.multi_device_founded_counts);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(-1442840576));
        getDialog().getWindow().setLayout(-1, -1);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true consumes key events with code 4, so the dialog's default handling
                // never sees them; other codes return false and pass through.
                return i == 4;
            }
        });
        BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiSearchCmd(true));
        this.searching = true;
        // Seeds the count when multi-screen is supported. For example, a stored count of 0 shows
        // "1" and stores 1, while a stored 3 leaves both the text and the model untouched.
        if (DeviceFunction.getInstance().isMultiScreenSupported() && MultiModel.getScreenCount() < 2) {
            this.countText.setText("1");
            MultiModel.setScreenCount(1);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.multi_device_search_cancel_tv) {
            MultiModel.setMultiEnabled(false);
            BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiSearchCmd(false));
            this.searching = false;
            dismiss();
        } else if (id != R.id.tv_ok) {
        } else {
            // With a count of 2 multi mode is enabled; with a count of 1 or 0 it is disabled.
            if (MultiModel.getScreenCount() > 1) {
                MultiModel.setMultiEnabled(true);
            } else {
                MultiModel.setMultiEnabled(false);
            }
            BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiSearchCmd(false));
            this.searching = false;
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.mutidevice_search_dialog, viewGroup);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Reports the last NumberHolder count, or 0 if none arrived.
        EventBus.getDefault().post(new SearchResultEvent(this.selectedCount));
        // Either button already cleared the flag, so stop is sent here only when the dialog closes
        // some other way.
        if (this.searching) {
            BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiSearchCmd(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NumberHolder deviceCountEvent) {
        // Also kept for the SearchResultEvent posted in onDestroy.
        this.selectedCount = deviceCountEvent.count;
        TextView textView = this.countText;
        textView.setText(this.selectedCount + "");
        MultiModel.setScreenCount(this.selectedCount);
        // At exactly 4, performClick runs onClick's confirm branch: since 4 > 1 multi mode is
        // enabled, stop is sent and the dialog is dismissed.
        if (this.selectedCount == 4) {
            Log.i("dbg", "到这里没有");
            this.confirmButton.performClick();
        }
    }
}
