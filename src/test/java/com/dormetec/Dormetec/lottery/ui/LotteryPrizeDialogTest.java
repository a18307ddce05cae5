/*
 * Shows a prize dialog in HomeActivity, saves its instance state, dismisses it, then shows a fresh
 * dialog built only from that state, with no setResponse call, and expects the prize name to come
 * back.
 */
package com.dormetec.Dormetec.lottery.ui;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.http.response.lottery.LotteryStartResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotteryPrizeDialogTest extends AppTestSupport {
    /** A prize dialog that the system builds again from its saved state (a turn of the screen) still shows the prize. */
    @Test
    public void rebuiltDialogShowsThePrize() {
        FragmentManager manager = startHome().getSupportFragmentManager();
        LotteryStartResponse won = new LotteryStartResponse();
        won.setPrizeType(1);
        won.setPrizeName("Lamp");
        LotteryPrizeDialog shown = new LotteryPrizeDialog();
        shown.setResponse(won);
        shown.show(manager, "");
        idle();
        // Saved while the dialog is still added, since saveFragmentInstanceState refuses a
        // fragment that is not.
        Fragment.SavedState state = manager.saveFragmentInstanceState(shown);
        shown.dismiss();
        LotteryPrizeDialog rebuilt = new LotteryPrizeDialog();
        // Must come before show, because setInitialSavedState throws once the fragment is added.
        rebuilt.setInitialSavedState(state);
        rebuilt.show(manager, "");
        idle();
        assertEquals("Lamp", rebuilt.prizeNameView.getText().toString());
    }
}
