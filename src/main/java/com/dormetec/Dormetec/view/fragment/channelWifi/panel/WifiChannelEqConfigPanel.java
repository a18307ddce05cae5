/*
 * Shows the EQ preset grid for one clock and hands the list work to a WifiChannelEqListDelegate
 * that it builds around the inflated RecyclerView. Attach and detach are forwarded to the
 * delegate's onStart and onStop, so event subscriptions last only while the panel is on screen.
 * bind stores the clock info, sets up the grid once and starts loading. The Host built in
 * createHost reads the clockInfo field each time it is called, so the delegate always sees the
 * clock from the latest bind. Time-list and like callbacks only ask the model to reload the
 * selected EQ position.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;

import java.util.List;

public class WifiChannelEqConfigPanel extends FrameLayout implements IChildConfigPanel,
        IWifiChannelCustomTimeEditView, IWifiChannelLoadingView, IMyClockLikeView {
    private final WifiChannelClockSettingFragment settingFragment;
    private final WifiChannelEqListDelegate listDelegate;
    private JumpClockInfo clockInfo;

    public WifiChannelEqConfigPanel(Context context, WifiChannelClockSettingFragment fragment) {
        super(context);
        this.settingFragment = fragment;
        LayoutInflater.from(context).inflate(R.layout.panel_wifi_channel_eq_config, this, true);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Keeps the grid out of nested scrolling with an enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        // The host is created here while clockInfo is still null, but it reads the field lazily,
        // so values set later in bind are picked up.
        listDelegate = new WifiChannelEqListDelegate(createHost(), recyclerView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the delegate for events on each attach and requests a fresh storage status.
        listDelegate.onStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before detaching so the event bus stops delivering to a panel that is off
        // screen.
        listDelegate.onStop();
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(JumpClockInfo clockInfo, boolean previewReady) {
        // Stored before initView and loadData because the delegate reads the clock info back
        // through the host during loading.
        this.clockInfo = clockInfo;
        // initView returns early after its first run, so rebinding only reloads the data.
        listDelegate.initView();
        listDelegate.loadData();
    }

    @Override
    public void showLoading() {
        FragmentHost host = null;
        if (settingFragment != null) {
            host = settingFragment.itb;
        }
        if (host != null) {
            host.hideLoading();
        }
    }

    @Override
    public void showTimeList(List list) {
        // Reloads the EQ position only for a list of exactly one element; null, empty or longer
        // lists are ignored.
        if (list != null && list.size() == 1) {
            WifiChannelModel.getInstance().loadEqPosition(listDelegate, clockInfo);
        }
    }

    @Override
    public void onLikeChanged(int likeStatus, int clockId) {
        // Any like change, whatever its status or clock id, triggers a reload of the selected EQ
        // position.
        WifiChannelModel.getInstance().loadEqPosition(listDelegate, clockInfo);
    }

    private WifiChannelEqListDelegate.Host createHost() {
        // The loading and error callbacks are empty, so the delegate's calls to them have no
        // effect in this panel.
        return new WifiChannelEqListDelegate.Host() {
            @Override
            public void onShowLoading() {
            }

            @Override
            public void onHideLoading() {
            }

            @Override
            public void onDataError() {
            }

            @Override
            public void requestEqData(WifiChannelEqListDelegate delegate) {
                // Called by the delegate after the preset list is filled, so the position result
                // can select an item that already exists.
                WifiChannelModel.getInstance().loadEqPosition(delegate, clockInfo);
            }

            @Override
            public JumpClockInfo getClockInfo() {
                return clockInfo;
            }

            @Override
            public FragmentHost getFragmentHost() {
                // Null when there is no setting fragment; the delegate checks for null before
                // every use.
                return settingFragment != null ? settingFragment.itb : null;
            }

            @Override
            public Activity getActivity() {
                return settingFragment != null ? settingFragment.getActivity() : null;
            }

            @Override
            public Context getContext() {
                return WifiChannelEqConfigPanel.this.getContext();
            }
        };
    }
}
