package com.dormetec.Dormetec.view.fragment.ledMatrix;

import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LedMainFragmentTest extends AppTestSupport {
    /** The LED editor's play starts the native movie encoder: its frames reach a Bluetooth device (6c, frame 0 whole:
     *  256 palette indices), and text typed in the editor follows them (86, length, "hi"). */
    @Test
    public void typedTextAndFramesReachTheDevice() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(home);
        LedMainFragment led = top();
        led.getView().findViewById(R.id.led_play).performClick();
        LedTextFragment text = (LedTextFragment) led.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LedTextFragment).findFirst().get();
        text.editText.setText("hi");
        for (int i = 0; i < 20; i++) { // frames go out every 60 ms
            idle();
            Thread.sleep(50);
        }
        led.getView().findViewById(R.id.led_play).performClick(); // stop: the frames end
        List<String> commands = sent();
        assertTrue(commands.contains("86 02 68 69"));
        assertTrue(commands.stream().anyMatch(c -> c.startsWith("6c 00 00 00 00 01 ")));
    }
}
