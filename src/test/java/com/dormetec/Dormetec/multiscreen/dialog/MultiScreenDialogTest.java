package com.dormetec.Dormetec.multiscreen.dialog;

import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.event.packet.NumberHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiScreenDialogTest extends AppTestSupport {
    /** The fourth screen, joining while the app is in the background, confirms the dialog: it is gone when the app comes back. */
    @Test
    public void fourthScreenConfirmsInTheBackground() {
        HomeActivity activity = startHome();
        new MultiScreenDialog().show(activity.getSupportFragmentManager(), "");
        idle();
        home.pause().stop();
        EventBusUtils.post(new NumberHolder(4)); // as the device's reply posts it
        home.restart().resume();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MultiScreenDialog));
    }
}
