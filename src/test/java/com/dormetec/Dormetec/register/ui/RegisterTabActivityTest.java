/*
 * These tests drive the register page against a local ApiServer that starts with no accounts.
 * openRegister points the app at the server and goes through the explanation and login pages to
 * RegisterTabActivity. fill types the e-mail form top to bottom. Registration results are read
 * from the server's users and the latest dialog. The countdown test swaps RxJava's computation
 * scheduler for a TestScheduler, so the send-code text moves only when the test advances the
 * clock.
 */
package com.dormetec.Dormetec.register.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.view.fragment.Login.LoginExplainFragment;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTabActivityTest extends AppTestSupport {
    /**
     * Set in openRegister and stopped after each test by stopServer.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * J4: the login page's register button opens the e-mail form, filled by finger in the order of its fields (the
     * password as dots), then its register button; the new account is stored on the server and the login page is back.
     */
    @Test
    public void registerByEmailStoresTheAccount() {
        openRegister();
        fill("new@b.com", "secret", "secret");
        TextView password = home.get().findViewById(R.id.password_edit);
        // Reads the laid-out text, so it checks what is drawn: six dots, one for each letter of
        // "secret".
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022", password.getLayout().getText().toString());
        tapOnWindow(home.get().findViewById(R.id.register_button));
        assertTrue(waitFor(() -> top() instanceof LoginFragment));
        ApiServer.User user = server.findUser("new@b.com");
        assertEquals(Md5Util.md5String("secret"), user.password);
        // "Nick" is the nickname fill always types.
        assertEquals("Nick", user.info.getString("Nickname"));
    }

    /** An e-mail that is taken, and passwords that differ, are refused with their messages and no account is made. */
    @Test
    public void takenEmailAndDifferentPasswordsAreRefused() {
        openRegister();
        // Added straight on the server after the page is open, so only the second fill meets it.
        ApiServer.User taken = server.newUser();
        taken.email = "old@b.com";
        taken.password = "x";
        fill("other@b.com", "secret", "secreT");
        home.get().findViewById(R.id.register_button).performClick();
        // Asserted without waiting, because dialogText only drains the looper before reading.
        assertEquals(home.get().getString(R.string.password_not_match), dialogText());
        assertNull(server.findUser("other@b.com"));

        fill("old@b.com", "secret", "secret");
        home.get().findViewById(R.id.register_button).performClick();
        String taken1 = home.get().getString(R.string10.register_helper_msg);
        assertTrue(waitFor(() -> taken1.equals(dialogText())));
        // Still "x", so the existing account was not overwritten.
        assertEquals("x", server.findUser("old@b.com").password);
        assertTrue(top() instanceof RegisterTabActivity);
    }

    /**
     * In China the phone page's send-code button counts the seconds down; left and opened again, the page goes on
     * with the one countdown, a second each second.
     */
    @Test
    public void phoneCodeCountdownGoesOnOnceWhenThePageOpensAgain() {
        TelephonyManager phone = (TelephonyManager) GlobalApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The "cn" SIM country makes the test take the path where the page counts down seconds on
        // its send-code button.
        shadowOf(phone).setSimCountryIso("cn");
        openRegister();
        TestScheduler clock = new TestScheduler();
        // Only timers made on the computation scheduler from here on run on clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            TextView number = home.get().findViewById(R.id.phone_edit);
            tapOnWindow(number);
            number.setText("13800000000");
            tapOnWindow(home.get().findViewById(R.id.get_code_button));
            assertTrue(waitFor(() -> "60 s".equals(sendCodeText())));
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            // One simulated second takes "60 s" to "59 s".
            assertEquals("59 s", sendCodeText());

            tapOnWindow(home.get().findViewById(R.id.register_back));
            assertTrue(waitFor(() -> top() instanceof LoginFragment));
            ((LoginFragment) top()).getView().findViewById(R.id.register_btn_register).performClick();
            assertTrue(top() instanceof RegisterTabActivity);
            idle();
            // After the page is reopened, three more seconds should give 60 - 1 - 3 = 56. A second
            // countdown also ticking would move the text faster than one second per second.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            idle();
            assertEquals("56 s", sendCodeText());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
            // The countdown is a static field that outlives the page, so it is reset for the next
            // test.
            RegisterPhoneFragment.countDownSeconds = 60;
        }
    }

    private String sendCodeText() {
        return ((TextView) home.get().findViewById(R.id.get_code_button)).getText().toString();
    }

    private void openRegister() {
        server = ApiServer.start(0);
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
        startHome();
        ((LoginExplainFragment) top()).getView().findViewById(R.id.ok).performClick();
        ((LoginFragment) top()).getView().findViewById(R.id.register_btn_register).performClick();
        assertTrue(top() instanceof RegisterTabActivity);
    }

    /** Types in each field where the window shows it, each below the one before, the register button below them all. */
    private void fill(String email, String password, String confirm) {
        int[] at = new int[2];
        // Starts at -1 so the first field passes at any y of 0 or more.
        int above = -1;
        // There are five ids but four texts, so the register button's position is checked but
        // nothing is typed into it.
        int[] ids = {R.id.email_edit, R.id.password_edit, R.id.confirm_password_edit, R.id.nickname_edit, R.id.register_button};
        String[] texts = {email, password, confirm, "Nick"};
        for (int i = 0; i < ids.length; i++) {
            TextView field = home.get().findViewById(ids[i]);
            field.getLocationInWindow(at);
            assertTrue(at[1] > above);
            above = at[1];
            if (i < texts.length) {
                tapOnWindow(field);
                // Checks that the tap reached the field before text is set.
                assertTrue(field.hasFocus());
                field.setText(texts[i]);
            }
        }
    }

    /**
     * Returns null when no dialog has been shown.
     */
    private static String dialogText() {
        idle();
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
    }
}
