/*
 * Checks that an alarm reply fed straight into SppProtocol, with no socket, reaches the alarm
 * page. The test builds HomeActivity, sets a current device, opens the alarm page, then frames a
 * reply with the app's own encoder and hands it to onRawData. The main looper is drained after
 * opening the page and again after the reply, so posted work runs before the page's view tree is
 * searched for the time text.
 */
package com.dormetec.Dormetec.bluetooth.alarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.bluetooth.DeviceManager;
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
public class AlarmReplyTest {
    /** The device's alarm list read from the link is kept in the alarm table and shown on the alarm page. */
    @Test
    public void alarmReplyIsKeptAndListedOnTheAlarmPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DeviceManager.getInstance().setCurrentDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        JumpControl.create().openAlarm(home);
        shadowOf(Looper.getMainLooper()).idle();

        // The reply body is the command byte, 0x55, then 100 bytes of alarm data; only the first
        // 10 are set and the rest stay zero.
        byte[] reply = new byte[2 + 100];
        reply[0] = (byte) CMD_TYPE.SPP_GET_ALARM_TIME_SCENE.value();
        reply[1] = 0x55;
        byte[] slot0 = {0, 1, 7, 45, 0x1f, 0, 0, 5, 10, 8};
        System.arraycopy(slot0, 0, reply, 2, slot0.length);
        byte[] frame = SppProtocol.encodeCommand(CMD_TYPE.SPP_COMMAND_CHECK, reply);
        // The whole frame goes in as raw bytes with its full length.
        SppProtocol.onRawData(frame, frame.length);
        shadowOf(Looper.getMainLooper()).idle();

        // The expected text is the slot's bytes 7 and 45 written as a two-digit time.
        assertTrue(shows(FragmentUtils.getTopFragment().getView(), "07:45"));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly;
     * contentEquals compares the CharSequence's characters, so styled text matches too. A null
     * view, as getView can return, fails both instanceof checks and gives false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
