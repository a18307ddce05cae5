package com.dormetec.Dormetec.view.fragment.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.memorialday.MemorialDayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;


/** The tool and schedule pages of a Bluetooth device (Tivoo), opened as the discover page's cards open them. */
@RunWith(RobolectricTestRunner.class)
public class ToolPagesBluetoothTest extends AppTestSupport {

    private HomeActivity start() throws Exception {
        HomeActivity activity = startHome();
        connectDevice("Tivoo");
        return activity;
    }

    /** J116: the sleep page asks the device for its sleep state, and its music choice is sent as state 1; its switch turns sleep on, then a duration is sent. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void sleepPageAsksTheStateAndSendsTheChoice() throws Exception {
        JumpControl.create().openSleep(start());
        assertTrue(sent().contains("79"));
        // the durations are 48 dp cells, the list as tall as its two rows, each word outlined dark (the chosen one is white on orange)
        RecyclerView times = top().getView().findViewById(R.id.sleep_time);
        android.widget.TextView time = times.getChildAt(0).findViewById(R.id.sleep_time_content);
        assertTrue(time.getHeight() >= 48 * time.getResources().getDisplayMetrics().density);
        assertEquals(2 * time.getHeight(), times.getHeight());
        assertTrue(time.getShadowRadius() > 0 && android.graphics.Color.luminance(time.getShadowColor()) < 0.05f);
        RadioButton music = top().getView().findViewById(R.id.state_music);
        music.performClick();
        assertEquals("[79 01]", sent().toString());
        // the title bar's switch shows; tapped, it turns sleep on, and a duration tapped then sends it (30 minutes)
        View on = home.get().findViewById(R.id.but);
        assertTrue(on.isShown());
        tapOnWindow(on);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[41 00 00 ff 00 00 00 00 00 00 00]", sent().toString());
        tapOnWindow(times.getChildAt(2));
        assertEquals("[41 1e 00 ff 00 00 00 00 00 00 00]", sent().toString());
    }

    /** J119: the stopwatch's start button starts the device's stopwatch, a second tap stops it. */
    @Test
    public void stopwatchStartsAndStops() throws Exception {
        JumpControl.create().openStopwatch(start());
        sent();
        android.widget.Button button = top().getView().findViewById(R.id.btn_tools_start);
        // the page's own start shows its word, above the buttons of the other stopwatch class that shares the layout
        assertEquals(top().getString(R.string.tools_start), button.getText().toString());
        int[] start = new int[2], other = new int[2];
        button.getLocationInWindow(start);
        top().getView().findViewById(R.id.button_stopwatch_start).getLocationInWindow(other);
        assertTrue(start[1] < other[1]);
        tapOnWindow(button);
        assertEquals("[72 00 01]", sent().toString());
        tapOnWindow(button);
        assertEquals("[72 00 00]", sent().toString());
    }

    /** J114: an alarm row opens the alarm's page, whose save button (shown; only the menu is hidden) sends the alarm, switched on. */
    @Test
    public void alarmIsSavedToTheDevice() throws Exception {
        JumpControl.create().openAlarm(start());
        RecyclerView rows = top().getView().findViewById(R.id.alarm_main_list);
        // before the device answers, a row's day names read on the row's dark ground
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        int day = ((android.widget.TextView) first.findViewById(R.id09.alarm_pixoo_main_adapter_text_color)).getCurrentTextColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(day, ((android.graphics.drawable.ColorDrawable) first.getBackground()).getColor()) >= 4.5);
        first.performClick();
        sent();
        View save = home.get().findViewById(R.id.image_base_add);
        assertTrue(save.isShown());
        save.performClick();
        String alarm = sent().get(0);
        assertTrue(alarm, alarm.startsWith("43 00 01"));
    }

    /** J114: the alarm list shows the device's alarm with one switch; turning it off sends the alarm switched off. */
    @Test
    public void alarmSwitchTurnsTheAlarmOff() throws Exception {
        JumpControl.create().openAlarm(start());
        byte[] reply = new byte[2 + 100];
        reply[0] = (byte) SppProc.CMD_TYPE.SPP_GET_ALARM_TIME_SCENE.value();
        reply[1] = 0x55;
        System.arraycopy(new byte[] {0, 1, 7, 45, 0x1f, 0, 0, 5, 10, 8}, 0, reply, 2, 10); // slot 0: on, 07:45, Monday to Friday
        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_COMMAND_CHECK, reply));
        device.getInputStreamFeeder().flush();
        sent();
        RecyclerView rows = top().getView().findViewById(R.id.alarm_main_list);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        List<View> switches = row.getTouchables();
        switches.removeIf(view -> !(view instanceof UISwitchButton));
        assertEquals(1, switches.size());
        View toggle = switches.get(0);
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[43 00 00 07 2d 1f 00 00 05 0a 08]", sent().toString());
    }

    /** J114: a Ditoo's alarm page, left before the device has sent its alarms, closes without an unhandled error (which ends the app). */
    @Test
    public void ditooAlarmPageLeftBeforeTheAnswer() throws Exception {
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            HomeActivity activity = startHome();
            connectDevice("Ditoo");
            JumpControl.create().openAlarm(activity);
            assertTrue(top() instanceof com.dormetec.Dormetec.view.fragment.alarm.pixoo.AlarmPixooMainFragment);
            activity.onBackPressed();
            idle();
            Thread.sleep(500);
            assertEquals("[]", errors.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** J124: on the game pad a key goes out pressed, then released. */
    @Test
    public void gamePadSendsItsKeys() throws Exception {
        JumpControl.create().openGame(start());
        sent();
        View key = top().getView().findViewById(R.id.game_horizontal_main_fragment_send_game_command_2);
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("[88 01 01, 88 01 00]", sent().toString());
    }

    /** J124: a key whose touch the system cancels goes out released; the play key tapped plays once. */
    @Test
    public void gamePadReleasesACancelledKeyAndPlaysOnce() throws Exception {
        JumpControl.create().openGame(start());
        sent();
        View key = top().getView().findViewById(R.id.game_horizontal_main_fragment_send_game_command_2);
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals("[88 01 01, 88 01 00]", sent().toString());
        assertFalse(key.isSelected());
        View play = top().getView().findViewById(R.id.iv_start);
        play.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        play.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, sent().size());
    }

    /** J120: the memorial days page of a Bluetooth device asks the device for its days (SendModel.sendInit). */
    @Test
    public void memorialPageAsksTheDays() throws Exception {
        JumpControl.create().openMemorial(start());
        assertEquals("[53]", sent().toString());
        // the page stays on top: opening it does not restart the host
        assertTrue(String.valueOf(top()), top() instanceof MemorialDayFragment);
    }

    /** J119: the noise meter starts and stops on the device; its start pressed again while running sends nothing. */
    @Test
    public void noiseMeterStartsOnceAndStops() throws Exception {
        JumpControl.create().openNoise(start());
        sent();
        View page = top().getView();
        page.findViewById(R.id.btn_noise_start).performClick();
        page.findViewById(R.id.btn_noise_start).performClick();
        assertEquals("[72 02 01]", sent().toString());
        page.findViewById(R.id.btn_noise_stop).performClick();
        assertEquals("[72 02 02]", sent().toString());
    }

    /** J119: the countdown's start runs the device's timer with the page's duration, 1:00 until one is picked. */
    @Test
    public void countdownStartsWithTheDefaultDuration() throws Exception {
        JumpControl.create().openCountDown(start());
        sent();
        android.widget.Button button = top().getView().findViewById(R.id.btn_tools_start);
        assertEquals(top().getString(R.string.tools_start), button.getText().toString()); // a word before the device answers
        tapOnWindow(button);
        assertEquals("[72 03 01 01 00]", sent().toString());
    }

    /** J119: the count-down's wheels, turned from 01:00 to 03:10, send that time, started; wheels turned to 00:00 are refused and send nothing. */
    @Test
    public void countdownSendsThePickedTimeAndRefusesNone() throws Exception {
        JumpControl.create().openCountDown(start());
        View page = top().getView();
        sent();
        pick(page, 2, 10);
        assertEquals("[72 03 01 03 0a]", sent().toString());
        pick(page, -3, -10);
        assertEquals("[]", sent().toString());
        assertEquals(top().getString(R.string.count_down_fragment_show), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the page's time picker by finger, turns its minute and second wheels by those rows and taps OK. */
    static void pick(View page, int minutes, int seconds) {
        tapOnWindow(page.findViewById(R.id.btn_tools_set_time));
        android.app.AlertDialog picker = (android.app.AlertDialog) dialogWith(R.id.np_left);
        turn(picker.findViewById(R.id.np_left), minutes);
        turn(picker.findViewById(R.id.np_right), seconds);
        tapOnWindow(picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
    }

    /** A finger pushes the wheel up by one row at a time (down for a negative count), a stroke a row: the next value comes up. */
    private static void turn(NumberPicker wheel, int rows) {
        View window = wheel.getRootView();
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f;
        float step = Math.signum(rows) * wheel.getHeight() / 3; // the wheel shows three rows
        for (int i = 0; i < Math.abs(rows); i++) {
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - Math.signum(rows) * 40, 0)); // past the touch slop
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - Math.signum(rows) * 40 - step, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - Math.signum(rows) * 40 - step, 0));
            idle();
        }
    }
}
