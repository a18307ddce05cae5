/*
 * Opens the LCD clock import screen: it builds a WifiChannelFiveLcdAllFragment, gives it the
 * intent's "flag" extra (0 when absent) as its group id, shows it, sets the title and hides the
 * plus control from BaseImportActivity.
 */
package com.dormetec.Dormetec.view.activity;

import android.os.Bundle;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelFiveLcdAllFragment;

public class ImportLcdClockActivity extends BaseImportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiChannelFiveLcdAllFragment mWifiChannelMainFragment = BaseFragment.newInstance(this, WifiChannelFiveLcdAllFragment.class);
        if (getIntent() != null) {
            mWifiChannelMainFragment.setGroupId(getIntent().getIntExtra("flag", 0));
        }
        // When there is saved state, the new fragment is still built and given its group id but is
        // never handed to replaceFragment.
        if (savedInstanceState == null) {
            replaceFragment(mWifiChannelMainFragment);
        }
        setTitle(getString(R.string11.import_lcd_clock_activity_title_text));
        setPlusVisibility(View.GONE);
    }
}
