/*
 * Robolectric tests drive the FM radio page of an app logged into a local ApiServer with a
 * simulated "TivooLcd" connected, and check the hex command strings that sent() returns. Each test
 * calls sent() right after opening the page to drop its startup commands, so every later assertion
 * sees only the commands from the action just taken. The long-press test first feeds the device's
 * replies, so the page has a frequency and enables its plus button.
 */
package com.dormetec.Dormetec.view.fragment.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.enums.HomeBeanType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FmFragmentTest extends AppTestSupport {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and stopServer
     * shuts it afterwards.
     */
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J105: on an LCD Tivoo's FM page the volume bar sets the device's volume (08) and the band chosen its FM region (69). */
    @Test
    public void volumeAndBandReachTheDevice() throws Exception {
        startLoggedIn(server);
        connectDevice("TivooLcd");
        FmFragment page = openTile(HomeBeanType.HomeFmRadio);
        sent();
        SeekBar volume = page.getView().findViewById(R.id.sb_vol);
        volume.setProgress(9);
        // setProgress alone does not reach the device, so the listener's release callback is
        // called directly, as a finger leaving the bar would.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(List.of("08 09"), sent());
        android.view.View band = page.getView().findViewById(R.id.cl_fm_frequency_range_layout);
        assertEquals(band, page.getView().findViewById(R.id.tv_frequency_content).getParent()); // the band row shows its band
        tapOnWindow(band);
        idle();
        DialogFragment bands = (DialogFragment) page.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = bands.getDialog().findViewById(R.id.rv_list);
        // The dialog's list is measured and laid out by hand so its rows exist as children; the
        // second row is the band that sends "69 01".
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(1).performClick();
        assertEquals(List.of("69 01"), sent());
    }

    /** J105: a long press on the frequency's plus steps it while held; the release sends the frequency reached, and the stepping stops there. */
    @Test
    public void longPressOnTheFrequencyStopsAtRelease() throws Exception {
        startLoggedIn(server);
        connectDevice("TivooLcd");
        FmFragment page = openTile(HomeBeanType.HomeFmRadio);
        sent();
        // the device is on 90.0 MHz in FM mode
        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_COMMAND_CHECK,
                new byte[]{(byte) SppProc.CMD_TYPE.SPP_GET_FM_CURRENT_FREQ.value(), 0x55, 0, 9}));
        // The second reply puts the device in FM mode; the flush hands both replies to the page.
        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_COMMAND_CHECK,
                new byte[]{(byte) SppProc.CMD_TYPE.SPP_GET_STDB_MODE.value(), 0x55, SppProc.WORK_MODE.SPP_DEFINE_MODE_FM.value()}));
        device.getInputStreamFeeder().flush();
        android.view.View add = page.getView().findViewById(R.id.cl_frequency_add_layout);
        // The plus button stays disabled until the page has handled these replies.
        assertTrue(waitFor(add::isEnabled));
        TextView channel = page.getView().findViewById(R.id.tv_channel);
        tapOnWindow(channel); // the first visit's guide goes
        pressOnWindow(add, add.getWidth() / 2f, add.getHeight() / 2f, 1000);
        assertEquals(List.of("61 01 09"), sent()); // 90.1 MHz
        // The wait lets any stepping still scheduled run; the shown 90.1 then proves the stepping
        // ended at release.
        Thread.sleep(500);
        idle();
        assertEquals("90.1", channel.getText().toString());
    }
}
