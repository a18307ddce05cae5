package com.dormetec.Dormetec.view.fragment.ledMatrix;

import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixView;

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

    /** J42: text typed in the LED editor is drawn in the app's 16-pixel font: with the second layer passing through, the preview shows the text's dots on the ground. */
    @Test
    public void typedTextShowsInThePreview() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(home);
        LedMainFragment led = top();
        LedGeneratorFragment layer2 = (LedGeneratorFragment) led.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LedGeneratorFragment).findFirst().get();
        androidx.recyclerview.widget.RecyclerView generators = layer2.getView().findViewById(R.id.led_generator_list);
        generators.measure(0, 0);
        generators.layout(0, 0, 1080, 1920);
        generators.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_txt).performClick(); // pass-through
        LedTextFragment text = (LedTextFragment) led.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LedTextFragment).findFirst().get();
        text.editText.setText("hi");
        led.getView().findViewById(R.id.led_play).performClick();
        LedMatrixView preview = led.getView().findViewById(R.id.led_view);
        boolean shown = waitFor(() -> preview.getData() != null && java.util.Arrays.stream(preview.getData()).distinct().count() == 2);
        led.getView().findViewById(R.id.led_play).performClick(); // stop
        sent(); // the frames played meanwhile leave the device's pipe
        assertTrue(shown);
    }
}
