package com.dormetec.Dormetec.password.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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

import apiserver.ApiServer;
import apiserver.UserCommands;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFragmentTest extends AppTestSupport {
    /**
     * Set by openForget. stopServer dereferences it, so each test must call openForget first.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        // Cleared so a later test's app does not read the URL of this stopped server.
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** J5: the login page's "forgot" link sends a code to the e-mail; the code and a new password change the account's password. */
    @Test
    public void codeFromTheEmailSetsANewPassword() {
        ForgetPasswordFragment forget = openForget();
        // Filled by finger in the page's order: the e-mail, its worded send button, the code, then confirm.
        TextView email = forget.getView().findViewById(R.id.editPhoneEmail);
        TextView send = forget.getView().findViewById(R.id.loginButton);
        TextView code = forget.getView().findViewById(R.id.editPassword);
        View confirm = forget.getView().findViewById(R.id.confirmButton);
        // Checks that the fields stand from top to bottom in the order the user fills them.
        assertTrue(windowY(email) < windowY(send) && windowY(email) < windowY(code) && windowY(code) < windowY(confirm));
        assertTrue(send.getText().length() > 0);
        tapOnWindow(email);
        email.setText("a@b.com");
        tapOnWindow(send);
        // The server reports 0 until it has issued a code for the address, so a non-zero value
        // means the send went through.
        assertTrue(waitFor(() -> server.group(UserCommands.class).code("a@b.com") != 0));
        tapOnWindow(code);
        // Types the exact code the server issued, as a user would copy it from the mail.
        code.setText(String.valueOf(server.group(UserCommands.class).code("a@b.com")));
        tapOnWindow(confirm);
        assertTrue(waitFor(() -> top() instanceof ResetPasswordFragment));

        ResetPasswordFragment reset = top();
        ((TextView) reset.getView().findViewById(R.id.editEmail)).setText("newpass");
        ((TextView) reset.getView().findViewById(R.id.editConfirm)).setText("newpass");
        reset.getView().findViewById(R.id.confirmButton).performClick();
        // The server keeps the MD5 of the password, so a match with md5String("newpass") shows the
        // reset was stored.
        assertTrue(waitFor(() -> Md5Util.md5String("newpass").equals(server.findUser("a@b.com").password)));
    }

    /** A wrong code is refused: the page says so and stays. */
    @Test
    public void wrongCodeIsRefused() {
        ForgetPasswordFragment forget = openForget();
        ((TextView) forget.getView().findViewById(R.id.editPhoneEmail)).setText("a@b.com");
        forget.getView().findViewById(R.id.loginButton).performClick();
        assertTrue(waitFor(() -> server.group(UserCommands.class).code("a@b.com") != 0));
        ((TextView) forget.getView().findViewById(R.id.editPassword)).setText("1");
        forget.getView().findViewById(R.id.confirmButton).performClick();
        String refused = forget.getString(R.string.verification_code_error);
        // Polls until a dialog exists and its txt_msg shows the verification error text.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && refused.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString())));
        // The refused code leaves the forgot page on top.
        assertEquals(forget, top());
    }

    /** An e-mail with no account gets no code: the page says the mail failed. */
    @Test
    public void unknownEmailGetsNoCode() {
        ForgetPasswordFragment forget = openForget();
        ((TextView) forget.getView().findViewById(R.id.editPhoneEmail)).setText("nobody@b.com");
        forget.getView().findViewById(R.id.loginButton).performClick();
        String failed = forget.getString(R.string.user_mailfail);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && failed.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString())));
        // Still 0, so no code was issued for the unknown address.
        assertEquals(0, server.group(UserCommands.class).code("nobody@b.com"));
    }

    private static int windowY(View view) {
        // getLocationInWindow writes x at index 0 and y at index 1.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private ForgetPasswordFragment openForget() {
        server = ApiServer.start(0);
        ApiServer.User user = server.newUser();
        user.email = "a@b.com";
        user.password = Md5Util.md5String("old");
        // The property must be set before initServerUrls, which makes the app take the server's
        // URL.
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
        startHome();
        ((LoginExplainFragment) top()).getView().findViewById(R.id.ok).performClick();
        ((LoginFragment) top()).getView().findViewById(R.id.login_text_forget).performClick();
        return top();
    }
}
