/*
 * This test builds HomeActivity with Robolectric and checks that the first start shows the
 * explanation page on top.
 */
package com.dormetec.Dormetec.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.fragment.Login.LoginExplainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** J1: the first start of the launcher shows the explanation page before the login. */
    @Test
    public void firstStartShowsTheExplanationPage() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Drains the main looper so queued fragment transactions run before the top fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentUtils.getTopFragment() instanceof LoginExplainFragment);
        // Destroys the activity so it does not stay alive once the test ends.
        home.destroy();
    }
}
