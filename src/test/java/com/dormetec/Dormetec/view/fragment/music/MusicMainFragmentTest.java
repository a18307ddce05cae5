package com.dormetec.Dormetec.view.fragment.music;

import static org.junit.Assert.assertEquals;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.fm.FmFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Music, radio and the device's FM tuner, opened as the discover page opens them. */
@RunWith(RobolectricTestRunner.class)
public class MusicMainFragmentTest extends AppTestSupport {

    /** J105: the FM page asks the device for its frequency, starts a search and reads its band; the switch turns the tuner on. */
    @Test
    public void fmPageQueriesAndSwitchesTheTuner() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openFm(home);
        FmFragment fm = top();
        assertEquals(Arrays.asList("60", "63 01", "70"), sent());
        fm.getView().findViewById(2131363483).performClick();
        assertEquals(Arrays.asList("70", "05 01", "05 01", "60"), sent());
    }
}
