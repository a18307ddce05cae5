package com.dormetec.Dormetec.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server's answers as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class BaseJsonTest extends AppTestSupport {
    /**
     * J16: a stale token (the account logged in elsewhere) ends the session: the server's
     * token-mismatch answer brings HomeActivity's notice, whose only button logs out to the login page.
     */
    @Test
    public void staleTokenLogsOut() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            startLoggedIn(server);
            server.findUser("user@b.com").token++;
            BaseParams.postRx("User/PostCountryISOCode", new BaseRequestJson(), BaseResponseJson.class).subscribe(answer -> { }, error -> { });
            assertTrue(waitFor(() -> notice() != null));
            notice().findViewById(R.id.btn_pos).performClick();
            assertTrue(top() instanceof LoginFragment);
            assertFalse(GlobalApplication.getInstance().isLoggedIn());
        } finally {
            server.stop();
        }
    }

    private static Dialog notice() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_pos) != null) {
                return dialog;
            }
        }
        return null;
    }
}
