/*
 * Checks the chain of prompts that follows a login, with a local ApiServer whose AccountCommands
 * and DiscountCommands groups are filled with announcements, medals, offers and an app version.
 * Every flow must first dismiss the kids-mode dialog, because each later prompt only appears after
 * the one before it is closed. The tests then follow the chain through dialogs found by fragment
 * tag or as the latest shown Dialog. One test starts from a logged-out home and feeds in a
 * third-party account that must bind an e-mail first. Another routes RxJava's global errors into a
 * list so a failed first-open report can be shown not to end the app.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.login.GoHomeEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;
import com.dormetec.Dormetec.view.fragment.Register.PhoneRegister.BindEmailFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.voucher.CloudVoucherFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.AccountCommands;
import apiserver.ApiServer;
import apiserver.DiscountCommands;

@RunWith(RobolectricTestRunner.class)
public class LoginChainHandleTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        // Undoes the server URL set by thirdPartyAccountBindsAnEmail, so it does not carry into
        // later tests in the same JVM.
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** J8: after login the prompts come one after another: the kids-mode offer, then the server's new announcement, whose index is kept. */
    @Test
    public void newAnnouncementIsShownAfterLogin() {
        JSONObject announcement = new JSONObject();
        announcement.put("ImageId", "ann1");
        announcement.put("LinkUrl", "http://127.0.0.1/ann");
        // Added before the start so that it is on the server when the chain asks for
        // announcements.
        server.group(AccountCommands.class).announcements.add(announcement);
        startLoggedInWithPrompts(server);
        // The kids-mode offer comes first; nothing later shows until its cancel button is tapped.
        assertTrue(waitFor(() -> home.get().getSupportFragmentManager().findFragmentByTag("KidsDialog") != null));
        home.get().getSupportFragmentManager().findFragmentByTag("KidsDialog").getView().findViewById(R.id.kids_dialog_cancle).performClick();
        // The announcement dialog is recognised by its image view, not by its text.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_image) != null));
        assertTrue(server.commands().contains("Dialog/GetInfo"));
        // One announcement was served, and the stored index is 1 after it is shown.
        assertEquals(1, PreferenceUtil.getAnnLastIndex());
    }

    /** J8: the server's prompts follow the login in turn: the user's new medal, a voucher offer (whose tap opens the vouchers), then a newer app. */
    @Test
    public void medalOfferAndUpdateFollowTheLogin() {
        // The server data below is only filled after the start, while the kids dialog still holds
        // the chain, so the later prompts read it once that dialog is dismissed.
        startLoggedInWithPrompts(server);
        AccountCommands account = server.group(AccountCommands.class);
        JSONObject medal = new JSONObject();
        medal.put("Name", "First steps");
        // The medal list is keyed by the server user's id and is mutable, so that it can be
        // consumed.
        account.newMedals.put(server.findUser("user@b.com").id, new ArrayList<>(Collections.singletonList(medal)));
        JSONObject offer = new JSONObject();
        offer.put("DiscountCode", "D1");
        offer.put("ImageId", "offer1");
        // A far-off ValidDate keeps the offer from being expired.
        offer.put("ValidDate", "2099-01-01");
        server.group(DiscountCommands.class).offers.add(offer);
        account.appVersion = 2;
        // Feeds the update prompt; this description is the text asserted at the end of the chain.
        account.appDescribe = "Faster";
        FragmentManager fragments = home.get().getSupportFragmentManager();
        assertTrue(waitFor(() -> fragments.findFragmentByTag("KidsDialog") != null));
        fragments.findFragmentByTag("KidsDialog").getView().findViewById(R.id.kids_dialog_cancle).performClick();

        assertTrue(waitFor(() -> fragments.findFragmentByTag("MedalDialog") != null));
        View medalPage = fragments.findFragmentByTag("MedalDialog").getView();
        assertEquals("First steps", ((TextView) medalPage.findViewById(R.id.tv_name)).getText().toString());
        // Closing the medal dialog lets the voucher offer follow, which is told apart by its close
        // button.
        medalPage.findViewById(R.id.cl_dialog).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null));
        // Tapping the offer's picture must open the voucher page at once, with no wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_image).performClick();
        assertTrue(top() instanceof CloudVoucherFragment);

        assertTrue(waitFor(() -> fragments.findFragmentByTag("AppUpdate") != null));
        assertEquals("Faster", ((TextView) fragments.findFragmentByTag("AppUpdate").getView().findViewById(R.id.update_dialog_msg)).getText().toString());
    }

    /**
     * J6: a third-party account with no e-mail is asked to bind one after login; the bind page
     * stores the e-mail and password on the server, and when it closes the prompts go on.
     */
    @Test
    public void thirdPartyAccountBindsAnEmail() {
        // Points the app at this server and reloads its URLs, since startHome does not log in
        // through the usual helper.
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
        ApiServer.User user = server.newUser();
        // Matches the token 5 passed to getUserInfo below.
        user.token = 5;
        startHome();
        // As the WeChat/QQ login does once the third party has answered.
        result(LoginServer.getUserInfo(user.id, 5, ""));
        // Starts the post-login chain; this account has no e-mail, so the bind tip comes first.
        EventBusUtils.post(new GoHomeEvent());
        String tip = home.get().getString(R.string.login_tip_email);
        assertTrue(waitFor(() -> tip.equals(dialogText())));
        // The tip's positive button opens the bind page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        BindEmailFragment bind = top();
        ((LoginTextView) bind.getView().findViewById(R.id.user_text)).setText("bound@b.com");
        ((LoginTextView) bind.getView().findViewById(R.id.password_text)).setText("pw");
        bind.getView().findViewById(R.id.login_button).performClick();
        // Confirms the binding; the completion message then has to appear before the server state
        // is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        String done = home.get().getString(R.string.binding_complete);
        assertTrue(waitFor(() -> done.equals(dialogText())));
        assertEquals("bound@b.com", user.email);
        // The server holds the MD5 of the typed password, not the plain text.
        assertEquals(Md5Util.md5String("pw"), user.password);

        // Closing the completion dialog resumes the normal chain, starting with the kids-mode
        // offer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> home.get().getSupportFragmentManager().findFragmentByTag("KidsDialog") != null));
    }

    /** J8: the first start's report (App/FirstOpen) failing does not end the app; the prompts follow. */
    @Test
    public void failedFirstOpenReportLeavesTheAppUp() throws Exception {
        server.register("App/FirstOpen", (call, answer) -> answer.put("ReturnCode", "-")); // an answer the app cannot read
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Collects errors that RxJava would otherwise raise globally; an empty list shows the
        // failed report was handled.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            startLoggedInWithPrompts(server);
            assertTrue(waitFor(() -> server.commands().contains("App/FirstOpen")));
            // Gives the background thread time to read the bad answer before the checks.
            Thread.sleep(300); // the answer read
            assertTrue(waitFor(() -> home.get().getSupportFragmentManager().findFragmentByTag("KidsDialog") != null));
            assertEquals("[]", errors.toString());
        } finally {
            // Resets the global handler so it cannot leak into other tests.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /**
     * Returns the latest dialog's message, or null when there is no dialog or it has no message
     * view, so waitFor keeps polling rather than throwing.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null ? null : dialog.findViewById(R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }
}
