/*
 * Checks on a Wi-Fi device that the EQ page of an EQ clock, opened from the clock list, lists 13
 * entries and that tapping the last one puts the EQ maker on top.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockMainFragment;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiChannelEqFragmentTest extends WifiClockTestSupport {
    /** A Wi-Fi device's EQ clock opens its EQ page, whose add entry (the last) opens the EQ maker. */
    @Test
    public void addEntryOpensTheEqMaker() throws Exception {
        int eq = myClock("Rhythm", 2);
        MyClockMainFragment clocks = openMyClocks();
        item(clocks, eq).performClick();
        WifiChannelEqFragment page = top();
        RecyclerView list = page.getView().findViewById(R.id.rv_eq_list);
        // The list fills asynchronously, so the test waits until the adapter holds all 13 entries
        // before it reaches for the last one.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13));
        // Position 12 may lie off screen. Scrolling to it, then idling so layout runs, binds its
        // view holder. Without this, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(12);
        idle();
        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        assertTrue(top() instanceof WifiChannelEqMakeFragment);
    }
}
