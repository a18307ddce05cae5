package com.dormetec.Dormetec.view.fragment.designNew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesignFragmentTest {
    /** H: the editor opened as the program opens it shows its drawing board. */
    @Test
    public void openDesignShowsTheBoard() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JumpControl.create().openDesign(home);
        shadowOf(Looper.getMainLooper()).idle();
        DesignFragment design = (DesignFragment) FragmentUtils.getTopFragment();
        assertTrue(design.pixelMainView.isShown());
    }
}
