/*
 * Success screen of the peripheral pairing flow. Each time it loads, it posts a ConnectResultEvent
 * built with true through the app's event bus, so registered subscribers learn the connection
 * succeeded. Its done button only calls FragmentUtils.setBackEnabled(false).
 */
package com.dormetec.Dormetec.view.fragment.more.Peripheral;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import com.dormetec.Dormetec.event.ConnectResultEvent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_peripheral_connect_ok)
public class PeripheralConnectOKFragment extends BaseFragment {
    @ViewInject(R.id.peripheral_done)
    TextView peripheral_done;

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // This runs on every standardLoad, so reloading the screen posts the success event again.
        EventBusUtils.post(new ConnectResultEvent(true));
        peripheral_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    public void returnLoad(boolean isPause) {
    }
}
