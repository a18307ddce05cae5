/*
 * First step of the peripheral pairing flow. Its connect button swaps this screen for
 * PeripheralConnectingFragment, then asks CmdManager to start the peripheral connection. From
 * there the connecting screen waits for the result and moves on to the OK or fail screen.
 */
package com.dormetec.Dormetec.view.fragment.more.Peripheral;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_peripheral_start)
public class PeripheralStartFragment extends BaseFragment {
    @ViewInject(R.id.peripheral_start_connect)
    TextView peripheral_start_connect;

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // This first step shows the title bar and labels itself as step one.
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle("1/3");
        this.peripheral_start_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every step of this flow calls setBackEnabled(false) before navigating or
                // closing.
                FragmentUtils.setBackEnabled(false);
                PeripheralStartFragment fragment = PeripheralStartFragment.this;
                fragment.itb.replaceFragment(BaseFragment.newInstance(fragment.itb, PeripheralConnectingFragment.class), PeripheralStartFragment.this);
                // Paired with setPeripheralConnect(false) in
                // PeripheralConnectingFragment.stopConnecting, which runs on cancel, back or
                // close.
                CmdManager.setPeripheralConnect(true);
            }
        });
    }

    @Override
    public void returnLoad(boolean isPause) {
    }
}
