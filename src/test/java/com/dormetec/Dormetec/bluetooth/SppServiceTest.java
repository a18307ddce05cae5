package com.dormetec.Dormetec.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.event.packet.DeviceTempHolder;
import com.dormetec.Dormetec.event.payload.PayloadIntHolder;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SPP link: commands of the light pages go out through SppService, replies come back through SppProtocol. */
@RunWith(RobolectricTestRunner.class)
public class SppServiceTest {
    private final BlockingQueue<Integer> levels = new ArrayBlockingQueue<>(4);
    private ShadowBluetoothSocket device;

    private void connect(String name) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice remote = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(remote).setName(name);
        SppService.getInstance().connect(remote);
        for (int i = 0; i < 100 && SppService.getInstance().getState() != 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, SppService.getInstance().getState());
        device = shadowOf((BluetoothSocket) field(field(SppService.getInstance(), "socket"), "socket"));
    }

    @After
    public void disconnect() throws Exception {
        EventBus.getDefault().unregister(this);
        SppService.getInstance().disconnect();
        // The read thread ends 100 ms after the socket closes; until then it would drop the next test's link.
        Thread.sleep(300);
    }

    /** The equalizer page's brightness goes out once, framed: 01, length 4, 0x74, value, checksum, 02. */
    @Test
    public void brightnessReachesTheSocketFramed() throws Exception {
        connect("Pixoo");
        LightModeController.getInstance().sendBrightness(60);
        assertArrayEquals(new byte[]{1, 4, 0, 0x74, 60, (byte) 0xB4, 0, 2}, written(8));
    }

    /** A light level reply read from the socket posts the level the adjust page shows. */
    @Test
    public void levelReplyPostsTheLevel() throws Exception {
        connect("Pixoo");
        assertEquals(42, replyLevel(42));
    }

    /** A temperature report read from the socket posts, sticky, the type, temperature and humidity it carries. */
    @Test
    public void temperatureReportPostsItsValues() throws Exception {
        connect("Pixoo");
        EventBus.getDefault().removeStickyEvent(DeviceTempHolder.class);
        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(CMD_TYPE.SPP_COMMAND_CHECK,
                new byte[]{(byte) CMD_TYPE.SPP_GET_DEVICE_TEMP_INFO.value(), 0x55, 1, 23, 45}));
        device.getInputStreamFeeder().flush();
        DeviceTempHolder temp = null;
        for (int i = 0; i < 100 && (temp = EventBus.getDefault().getStickyEvent(DeviceTempHolder.class)) == null; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(new byte[]{1, 23, 45}, new byte[]{temp.tempType, temp.temperature, temp.humidity});
    }

    /** An old-protocol device gets 01, 02 and 03 inside a frame escaped (03 -> 03 06), and its escaped replies are read. */
    @Test
    public void oldProtocolDeviceEscapesBothWays() throws Exception {
        connect("Timebox-Mini");
        LightModeController.getInstance().sendBrightness(3);
        assertArrayEquals(new byte[]{1, 4, 0, 0x74, 3, 6, 0x7B, 0, 2}, written(9));
        assertEquals(3, replyLevel(3));
    }

    /** A disconnect drops the link even while a write waits on a device that takes no more bytes. */
    @Test
    public void disconnectDoesNotWaitBehindABlockedWrite() throws Exception {
        connect("Pixoo");
        SppService.getInstance().writeAsync(new byte[4096]); // more than the link holds
        Thread.sleep(300);
        Thread disconnect = new Thread(SppService.getInstance()::disconnect);
        disconnect.start();
        try {
            disconnect.join(5000);
            assertFalse(disconnect.isAlive());
        } finally {
            device.getOutputStreamSink().close(); // the device goes: a write still waiting fails
        }
    }

    /** The device answers with the app's own framing: check byte 04, the command, 0x55, the level. */
    private int replyLevel(int level) throws Exception {
        EventBus.getDefault().register(this);
        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(CMD_TYPE.SPP_COMMAND_CHECK,
                new byte[]{(byte) CMD_TYPE.SPP_LIGHT_CURRENT_LEVEL.value(), 0x55, (byte) level}));
        device.getInputStreamFeeder().flush();
        return levels.poll(5, TimeUnit.SECONDS);
    }

    private byte[] written(int count) throws Exception {
        byte[] written = new byte[count];
        InputStream sink = device.getOutputStreamSink();
        for (int n = 0; n < count; ) {
            n += sink.read(written, n, count - n);
        }
        return written;
    }

    @Subscribe
    public void onLevel(PayloadIntHolder holder) {
        levels.add(holder.value);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
