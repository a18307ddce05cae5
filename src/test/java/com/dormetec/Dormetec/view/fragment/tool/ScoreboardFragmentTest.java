/*
 * Feeds a raw Bluetooth reply frame into the protocol decoder of a real HomeActivity and checks
 * that the scoreboard page shows both scores in their colours. The main looper is idled after each
 * step so queued UI work runs.
 */
package com.dormetec.Dormetec.view.fragment.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardFragmentTest {
    /** The scores the device reports (16-bit, low byte first) show on the scoreboard page. */
    @Test
    public void deviceScoresShowOnTheScoreboard() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JumpControl.create().openScoreboard(home);
        shadowOf(Looper.getMainLooper()).idle();

        // tool 1 (scoreboard), red 200, blue 300
        byte[] reply = {(byte) CMD_TYPE.SPP_GET_TOOL_INFO.value(), 0x55, 1, 0, (byte) 200, 0, 0x2C, 1};
        // Each score is two bytes, low byte first: red is 200 + 0 * 256 = 200, and blue is 0x2C +
        // 1 * 256 = 44 + 256 = 300.
        byte[] frame = SppProtocol.encodeCommand(CMD_TYPE.SPP_COMMAND_CHECK, reply);
        // The frame goes in as received data with its full length, taking the same path as a
        // device's answer.
        SppProtocol.onRawData(frame, frame.length);
        shadowOf(Looper.getMainLooper()).idle();

        TextView red = FragmentUtils.getTopFragment().getView().findViewById(R.id.text_tools_red);
        TextView blue = FragmentUtils.getTopFragment().getView().findViewById(R.id.text_tools_blue);
        assertEquals("200", red.getText().toString());
        assertEquals("300", blue.getText().toString());
        // each score in its side's colour
        assertEquals(home.getColor(R.color.red), red.getCurrentTextColor());
        assertEquals(home.getColor(R.color.blue), blue.getCurrentTextColor());
    }
}
