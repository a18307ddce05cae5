package com.dormetec.Dormetec.view.fragment.more.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.PixelBeanEvent;
import com.dormetec.Dormetec.event.login.GoHomeEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.CloudEditTagFragment;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;
import com.dormetec.Dormetec.view.fragment.more.Account.adapter.AccountUnbindingItem;
import com.dormetec.Dormetec.view.fragment.more.personal.PersonalCollectFragment;
import com.dormetec.Dormetec.view.fragment.more.personal.PersonalExportEmailFragment;
import com.dormetec.Dormetec.view.fragment.more.personal.PersonalExportFragment;
import com.dormetec.Dormetec.view.fragment.more.personal.adapter.PersonalCollectItem;
import com.dormetec.Dormetec.view.fragment.more.personal.adapter.PersonalExportItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import apiserver.AccountCommands;
import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** J9: the account page's nickname dialog stores the new nickname on the server and shows it. */
    @Test
    public void nicknameIsChanged() {
        AccountFragment account = openAccount();
        TextView button = account.getView().findViewById(R.id.register_button);
        tapOnWindow(button);
        // The button says what it opens: its words are the dialog's title.
        assertEquals(button.getText().toString(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_edit)).setText("Neo");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TextView name = account.getView().findViewById(R.id.mNickName);
        assertTrue(waitFor(() -> "Neo".equals(name.getText().toString())));
        assertEquals("Neo", user().info.getString("Nickname"));
    }

    /** J9: a picture picked for the avatar (as the import gallery hands it back) becomes the account's head on the server. */
    @Test
    public void avatarIsStored() throws Exception {
        AccountFragment account = openAccount();
        String fileId = server.saveFile(new byte[]{1, 2, 3});
        PixelBean picked = PixelBean.initWithMultiPixelData(new byte[16 * 16 * 3], 1, 1, 0, false);
        picked.setFileID(fileId);
        EventBusUtils.postSticky(new PixelBeanEvent(picked));
        // The upload ends when the page tells it succeeded, after the server's answer.
        assertTrue(waitFor(() -> account.getString(R.string.ios_feedback_submitsuc).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(fileId, user().info.getString("HeadId"));
        assertEquals(fileId, GlobalApplication.getInstance().getUserInfo().getHeadId());
    }

    /** J9: the "me" tab's signature opens its page, whose save button (shown; only the menu is hidden) stores the new signature on the server. */
    @Test
    public void signatureIsSaved() {
        startLoggedIn(server);
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        top().getView().findViewById(R.id.tv_tag).performClick();
        CloudEditTagFragment edit = top();
        ((EditText) edit.getView().findViewById(R.id.et_tag)).setText("Pixel fan");
        View save = home.get().findViewById(R.id.image_base_add);
        assertTrue(save.isShown());
        save.performClick();
        assertTrue(waitFor(() -> "Pixel fan".equals(user().info.getString("UserSign"))));
    }

    /** J9: with the server out of reach, the signature page's save button leaves the page open and raises no unhandled error (which ends the app). */
    @Test
    public void signatureSaveWithoutServerKeepsThePage() throws Exception {
        startLoggedIn(server);
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        top().getView().findViewById(R.id.tv_tag).performClick();
        CloudEditTagFragment edit = top();
        waitForQuiet(server);
        server.stop();
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            tapOnWindow(home.get().findViewById(R.id.image_base_add));
            Thread.sleep(1000); // the refused connection's answer
            idle();
            assertEquals("[]", errors.toString());
            assertTrue(edit == top());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** J10: the account page opens the password page, which changes the password on the server. */
    @Test
    public void passwordIsChanged() {
        AccountFragment account = openAccount();
        tapOnWindow(account.getView().findViewById(R.id.bind_password));
        PasswordFragment password = top();
        fill(password.getView(), new int[]{R.id.mOldPassword, R.id.mNewPassword, R.id.mConfirmPassword}, "secret", "better", "better");
        // The field's eye stands at its end, on its line, 48 dp, and shows the password in clear.
        TextView old = password.getView().findViewById(R.id.mOldPassword).findViewById(R.id.textView);
        View eye = password.getView().findViewById(R.id.mOldPassword).findViewById(R.id.eyeImageView);
        int[] at = new int[2];
        int[] eyeAt = new int[2];
        old.getLocationInWindow(at);
        eye.getLocationInWindow(eyeAt);
        assertTrue(eyeAt[0] >= at[0] + old.getWidth() && eyeAt[1] < at[1] + old.getHeight());
        assertEquals(48 * old.getResources().getDisplayMetrics().density, eye.getHeight(), 1);
        tapOnWindow(eye);
        assertEquals("secret", old.getLayout().getText().toString());
        assertBelow(password.getView().findViewById(R.id.mConfirmPassword), password.getView().findViewById(R.id.register_button_green));
        tapOnWindow(password.getView().findViewById(R.id.register_button_green));
        assertTrue(waitFor(() -> Md5Util.md5String("better").equals(user().password)));
    }

    /** The password page sends nothing when the new password repeats the old one, its confirmation differs or it is blank, and says why. */
    @Test
    public void unchangedOrUnconfirmedPasswordIsNotSent() {
        AccountFragment account = openAccount();
        account.getView().findViewById(R.id.bind_password).performClick();
        PasswordFragment password = top();
        ((LoginTextView) password.getView().findViewById(R.id.mOldPassword)).setText("secret");
        ((LoginTextView) password.getView().findViewById(R.id.mNewPassword)).setText("secret");
        ((LoginTextView) password.getView().findViewById(R.id.mConfirmPassword)).setText("secret");
        password.getView().findViewById(R.id.register_button_green).performClick();
        assertEquals(password.getString(R.string.ip_info_login_sbutton), dialogText());

        ((LoginTextView) password.getView().findViewById(R.id.mConfirmPassword)).setText("other");
        password.getView().findViewById(R.id.register_button_green).performClick();
        assertEquals(password.getString(R.string.diff_password), dialogText());

        ((LoginTextView) password.getView().findViewById(R.id.mNewPassword)).setText("");
        ((LoginTextView) password.getView().findViewById(R.id.mConfirmPassword)).setText("");
        password.getView().findViewById(R.id.register_button_green).performClick();
        assertEquals(password.getString(R.string.Login_InputPassword), dialogText());
        idle();
        assertFalse(server.commands().contains("ChangPassword"));
    }

    /** J11: deleting the account with its password removes it on the server and logs out to the login page. */
    @Test
    public void accountIsDeleted() {
        AccountFragment account = openAccount();
        int id = user().id;
        tapOnWindow(account.getView().findViewById(R.id.delete_user));
        DeleteUserFragment delete = top();
        fill(delete.getView(), new int[]{R.id.password_text}, "secret");
        assertBelow(delete.getView().findViewById(R.id.password_text), delete.getView().findViewById(R.id.delete_user_confirm));
        tapOnWindow(delete.getView().findViewById(R.id.delete_user_confirm));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> top() instanceof LoginFragment));
        assertNull(server.users.get(id));
        assertFalse(GlobalApplication.getInstance().isLoggedIn());
    }

    /** J11: a WeChat login bound to the account is undone from the unlink page, on the server and in its row. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void weChatIsUnbound() {
        startLoggedIn(server);
        user().info.put("WechatBind", 1);
        AccountUnbindingFragment unlink = openFromMore(R.string.UNLINK_ACCOUNT);
        RecyclerView rows = unlink.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<AccountUnbindingItem, ?> adapter = (BaseQuickAdapter<AccountUnbindingItem, ?>) rows.getAdapter();
        assertTrue(waitFor(() -> adapter.getItem(0).getBound() == 1));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.getHeight() + " px", row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density);
        tapOnWindow(row);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick(); // QQ, not bound, tapped before the answer comes
        assertTrue(waitFor(() -> adapter.getItem(0).getStatus() == 0));
        assertEquals(0, user().info.getIntValue("WechatBind"));
    }

    /** A third-party account, which has no password, is deleted without one. */
    @Test
    public void thirdPartyAccountIsDeletedWithoutPassword() {
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
        ApiServer.User wechat = server.newUser();
        wechat.token = 5;
        startHome();
        result(LoginServer.getUserInfo(wechat.id, 5, ""));
        EventBusUtils.post(new GoHomeEvent());
        assertTrue(waitFor(() -> ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).getMenu().size() > 0));
        openFromMore(R.string.Dormetec_account);
        ((AccountFragment) top()).getView().findViewById(R.id.delete_user).performClick();
        DeleteUserFragment delete = top();
        assertEquals(View.INVISIBLE, delete.getView().findViewById(R.id.password_text).getVisibility());
        delete.getView().findViewById(R.id.delete_user_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> top() instanceof LoginFragment));
        assertNull(server.users.get(wechat.id));
    }

    /** J16: logging out from the account page forgets the user and opens the login page, whose login button logs the user in again (J2). */
    @Test
    public void logoutOpensTheLogin() {
        AccountFragment account = openAccount();
        account.getView().findViewById(R.id.account_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(waitFor(() -> top() instanceof LoginFragment));
        assertFalse(GlobalApplication.getInstance().isLoggedIn());
        assertEquals(0, BaseRequestJson.staticGetUserId());
        // The login page offers the account again.
        assertEquals("user@b.com", ((TextView) ((LoginFragment) top()).getView().findViewById(R.id.login_edittext_account)).getText().toString());
        tapOnWindow(top().getView().findViewById(R.id.login_button_submit));
        // The login ends when the home's tabs take the login page's place (after the device list, GoHomeEvent).
        assertTrue(waitFor(() -> GlobalApplication.getInstance().isLoggedIn() && !(top() instanceof LoginFragment)));
    }

    /** Kids mode set with "no logout" holds from the login on: the account page offers neither logout nor deletion. */
    @Test
    public void kidsModeForbidsLogout() {
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
        ApiServer.User kid = server.newUser();
        kid.email = "kid@b.com";
        kid.password = Md5Util.md5String("secret");
        kid.info.put("ThirdBindType", 1);
        kid.kids.put("KidsMode", 1);
        kid.kids.put("KidsPassword", 1234);
        kid.kids.put("ForbidLogout", 1);
        startHome();
        result(LoginServer.userLogin("kid@b.com", "secret"));
        EventBusUtils.post(new GoHomeEvent());
        assertTrue(waitFor(() -> ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).getMenu().size() > 0));
        AccountFragment account = openFromMore(R.string.Dormetec_account);
        assertEquals(View.GONE, account.getView().findViewById(R.id.account_logout).getVisibility());
        assertEquals(View.GONE, account.getView().findViewById(R.id.delete_user).getVisibility());
    }

    /** J12: the export page lists what the server keeps of the user. */
    @Test
    public void exportListsThePersonalData() {
        startLoggedIn(server);
        user().info.put("UserSign", "hello");
        PersonalExportFragment export = openFromMore(R.string.EXPORT);
        RecyclerView list = export.getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> "hello".equals(((PersonalExportItem) ((BaseQuickAdapter) list.getAdapter()).getItem(2)).getValue())));
    }

    /** J12: the export page's button sends the head picture (fetched by the list's head row) as a GIF to the e-mail given. */
    @Test
    public void exportIsSentToTheEmail() throws Exception {
        startLoggedIn(server);
        String head = server.saveFile(CloudPixelEncoder.encode(PixelBean.initWithMultiPixelData(new byte[16 * 16 * 3], 1, 1, 0, false)));
        user().info.put("HeadId", head);
        PersonalExportFragment export = openFromMore(R.string.EXPORT);
        BaseQuickAdapter rows = (BaseQuickAdapter) ((RecyclerView) export.getView().findViewById(R.id.rv_list)).getAdapter();
        assertTrue(waitFor(() -> head.equals(((PersonalExportItem) rows.getItem(0)).getValue()) && PixelMemoryCache.getInstance().isCached(head)));
        export.getView().findViewById(R.id.tv_export).performClick();
        PersonalExportEmailFragment email = top();
        ((EditText) email.getView().findViewById(R.id.et_email)).setText("me@b.com");
        TextView send = email.getView().findViewById(R.id.tv_ok);
        assertEquals(email.getString(R.string.send), send.getText().toString());
        assertTrue(send.getHeight() >= 48 * send.getResources().getDisplayMetrics().density);
        tapOnWindow(send);
        List<JSONObject> exports = server.group(AccountCommands.class).exports;
        assertTrue(waitFor(() -> !exports.isEmpty() && ShadowDialog.getLatestDialog().isShowing() && dialogText().endsWith("me@b.com")));
        assertEquals("me@b.com", exports.get(0).getString("ExportEmail"));
        try (InputStream gif = new URL(server.url() + "/" + exports.get(0).getString("FileId")).openStream()) {
            assertEquals("GIF", new String(gif.readNBytes(3), StandardCharsets.US_ASCII));
        }
    }

    /** J12: the collect page counts what the server keeps of the user: the account's e-mail, no phone. */
    @Test
    public void collectCountsTheKeptData() {
        startLoggedIn(server);
        PersonalCollectFragment collect = openFromMore(R.string.COLLECTION);
        RecyclerView list = collect.getView().findViewById(R.id.rv_list);
        BaseQuickAdapter<PersonalCollectItem, ?> adapter = (BaseQuickAdapter<PersonalCollectItem, ?>) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getItem(1).getCount() == 1));
        assertEquals(0, adapter.getItem(0).getCount());
    }

    /** Fills the password fields by finger, each below the one before; each shows what is typed as dots. */
    private static void fill(View page, int[] fields, String... passwords) {
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                assertBelow(page.findViewById(fields[i - 1]), page.findViewById(fields[i]));
            }
            TextView field = page.findViewById(fields[i]).findViewById(R.id.textView);
            tapOnWindow(field);
            assertTrue(field.hasFocus());
            field.setText(passwords[i]);
            assertEquals("\u2022".repeat(passwords[i].length()), field.getLayout().getText().toString());
        }
    }

    private static void assertBelow(View upper, View lower) {
        int[] up = new int[2];
        int[] low = new int[2];
        upper.getLocationInWindow(up);
        lower.getLocationInWindow(low);
        assertTrue(low[1] >= up[1] + upper.getHeight());
    }

    /** The message of the latest dialog ("" for a dialog with none, such as the loading one). */
    private static String dialogText() {
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    private ApiServer.User user() {
        return server.findUser("user@b.com");
    }

    private AccountFragment openAccount() {
        startLoggedIn(server);
        return openFromMore(R.string.Dormetec_account);
    }
}
