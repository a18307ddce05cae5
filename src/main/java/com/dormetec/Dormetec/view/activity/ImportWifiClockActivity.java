/*
 * Opens the Wi-Fi clock import screen by building a WifiChannelMainFragment, copying the intent
 * extras "flag" into its list type and "checkClockId" into its selected clock id (each defaulting
 * to 0), and handing it to replaceFragment only on a first start without saved state.
 */
package com.dormetec.Dormetec.view.activity;

import android.os.Bundle;

import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelMainFragment;

public class ImportWifiClockActivity extends BaseImportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiChannelMainFragment mWifiChannelMainFragment = BaseFragment.newInstance(this, WifiChannelMainFragment.class);
        if (getIntent() != null) {
            mWifiChannelMainFragment.setListType(getIntent().getIntExtra("flag", 0));
            mWifiChannelMainFragment.setSelectedClockId(getIntent().getIntExtra("checkClockId", 0));
        }
        if (savedInstanceState == null) {
            replaceFragment(mWifiChannelMainFragment);
        }
    }
}
