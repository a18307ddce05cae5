package com.dormetec.Dormetec.view.fragment.myClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The clock pages of a 64-pixel Wi-Fi device: my clocks, the store, the play plan. */
@RunWith(RobolectricTestRunner.class)
public class MyClockMainFragmentTest extends WifiClockTestSupport {
    /** J52: the device tab of a 64-pixel Wi-Fi device lists the device's own clocks from the server. */
    @Test
    public void deviceTabListsMyClocks() throws Exception {
        myClock("Big time", 0);
        channels.addStoreClock("Other", 0);
        MyClockMainFragment page = openMyClocks();
        assertEquals(1, clocks(page).size());
        assertEquals("Big time", clocks(page).get(0).getClockName());
    }

    /** J52: a clock tapped in edit mode and confirmed is removed from the device's clocks on the server and from the page. */
    @Test
    public void editModeRemovesAClock() throws Exception {
        int gone = myClock("Old", 0);
        int kept = myClock("Kept", 0);
        MyClockMainFragment page = openMyClocks();
        page.getView().findViewById(R.id.tv_edit).performClick();
        item(page, gone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> !channels.device("WIFI-1").myClocks.contains(gone)));
        assertTrue(channels.device("WIFI-1").myClocks.contains(kept));
        assertTrue(waitFor(() -> clocks(page).size() == 1 && clocks(page).get(0).getClockId() == kept));
    }

    /** J43: tapping a clock's cover makes it what the device shows: the server keeps the selection and the history. */
    @Test
    public void tappingACoverSelectsTheClock() throws Exception {
        int clock = myClock("Big time", 0);
        MyClockMainFragment page = openMyClocks();
        item(page, clock).findViewById(R.id.iv_cover).performClick();
        assertTrue(waitFor(() -> channels.device("WIFI-1").selectedClockId == clock));
        assertTrue(waitFor(() -> channels.device("WIFI-1").history.contains(clock)));
        assertTrue(clocks(page).get(0).isCheck());
    }

    /** A cover tapped while the device is offline selects nothing: the page asks to bind a device instead. */
    @Test
    public void offlineDeviceKeepsItsClock() throws Exception {
        int clock = myClock("Big time", 0);
        MyClockMainFragment page = openMyClocks();
        DeviceManager.getInstance().onConnectAppNotify("{\"DeviceId\":\"WIFI-1\",\"IsConnectApp\":0}");
        item(page, clock).findViewById(R.id.iv_cover).performClick();
        Thread.sleep(300);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, channels.device("WIFI-1").selectedClockId);
        assertTrue(!clocks(page).get(0).isCheck());
    }

    /** The store (the discover page's entry) and the page of its clock. */
    private MyClockAddFragment openStoreClock(int clock) throws Exception {
        openMyClocks();
        JumpControl.create().openClockStore(home.get());
        MyClockStoreClassifyFragment store = top();
        RecyclerView list = store.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<ClockListItem, ?> adapter = (BaseQuickAdapter<ClockListItem, ?>) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().stream().anyMatch(c -> c.getClockId() == clock)));
        int at = adapter.getHeaderLayoutCount();
        while (adapter.getData().get(at - adapter.getHeaderLayoutCount()).getClockId() != clock) {
            at++;
        }
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.tv_title).performClick();
        return top();
    }

    /** J53: a clock of the store, opened from the discover page's store entry, is added to the device's clocks. */
    @Test
    public void storeClockIsAddedToTheDevice() throws Exception {
        int clock = channels.addStoreClock("Store time", 0);
        openStoreClock(clock).getView().findViewById(R.id.tv_add).performClick();
        assertTrue(waitFor(() -> channels.device("WIFI-1").myClocks.contains(clock)));
        assertTrue(waitFor(() -> channels.device("WIFI-1").selectedClockId == clock));
    }

    /** J46: liking a store clock on its page counts the like on the server. */
    @Test
    public void likeIsCountedOnTheServer() throws Exception {
        int clock = channels.addStoreClock("Store time", 0);
        MyClockAddFragment page = openStoreClock(clock);
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetClockConfig")));
        idle();
        page.getView().findViewById(R.id.tv_like).performClick();
        assertTrue(waitFor(() -> channels.store.get(clock).getIntValue("LikeCnt") == 1));
    }
}
