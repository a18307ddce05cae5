package com.dormetec.Dormetec.bluetooth.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;

import apiserver.ApiServer;
import apiserver.UpdateCommands;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** The firmware update of a Bluetooth device from the server's update files. */
@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * J28: a device that reports an older firmware (2015) gets the server's newer file of its
     * hardware (2016, 3 blocks of 256 bytes): once the user agrees in the dialog with the file's
     * notes, the device is told the file's version, size and checksum; when it answers ready from
     * block 1, the app sends blocks 1 and 2 and tells the server of the update (a file under 100
     * blocks once stopped after its first block: the progress step was 0).
     */
    @Test
    public void newerFirmwareIsOfferedAnnouncedAndSent() throws Exception {
        byte[] file = new byte[3 * 256];
        java.util.Arrays.fill(file, (byte) 1);
        server.group(UpdateCommands.class).addFirmware(2, 2016, file, "Faster clock", false);
        startLoggedIn(server);
        connectDevice("Pixoo");
        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_COMMAND_CHECK,
                new byte[]{(byte) SppProc.CMD_TYPE.SPP_GET_FILE_VERSION.value(), 0x55, 0, (byte) 0xDF, 0x07}));
        device.getInputStreamFeeder().flush();
        assertTrue(waitFor(() -> notes() != null));
        notes().findViewById(R.id.btn_pos).performClick();
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.contains("98 00 e0 07 00 03 00 00 00 03 00 00"));

        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_COMMAND_CHECK,
                new byte[]{(byte) SppProc.CMD_TYPE.SPP_APP_UPDATE_FILE_INFO.value(), 0x55, 0, 0, 1, 0}));
        device.getInputStreamFeeder().flush();
        List<JSONObject> reported = server.group(UpdateCommands.class).reported;
        assertTrue(waitFor(() -> !reported.isEmpty()));
        assertEquals(2016, reported.get(0).getIntValue("DeviceVersion"));
        List<String> blocks = sent().stream().filter(c -> c.startsWith("99 ")).map(c -> c.substring(0, 8)).collect(Collectors.toList());
        assertEquals(List.of("99 01 00", "99 02 00"), blocks);
    }

    /** The shown dialog with the file's notes. */
    private static Dialog notes() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.txt_msg);
            if (dialog.isShowing() && message != null && "Faster clock".contentEquals(message.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
