/*
 * Failure screen of the peripheral pairing flow. On load it resets the static success flag kept on
 * ConnectResultEvent. Its reconnect button pushes a new PeripheralStartFragment onto the title-bar
 * host, so pairing restarts from step one.
 */
package com.dormetec.Dormetec.view.fragment.more.Peripheral;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import com.dormetec.Dormetec.event.ConnectResultEvent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_peripheral_connect_fail)
public class PeripheralConnectFailFragment extends BaseFragment {
    @ViewInject(R.id.peripheral_reconnect)
    TextView peripheral_reconnect;

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // PeripheralConnectingFragment.onMessage reads this static flag, not the event object, so
        // clearing it here stops a later result from picking up an earlier success.
        ConnectResultEvent.success = false;
        peripheral_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
                PeripheralConnectFailFragment fragment = PeripheralConnectFailFragment.this;
                fragment.itb.addFragment(BaseFragment.newInstance(fragment.itb, PeripheralStartFragment.class));
            }
        });
    }

    @Override
    public void returnLoad(boolean isPause) {
    }
}
