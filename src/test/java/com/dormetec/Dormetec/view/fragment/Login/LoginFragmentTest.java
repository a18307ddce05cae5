package com.dormetec.Dormetec.view.fragment.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.more.Account.model.LogoutServer;
import com.dormetec.Dormetec.wxapi.WXEntryActivity;
import com.facebook.FacebookActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apiserver.AccountCommands;
import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest extends AppTestSupport {
    private ApiServer server;

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** J1: on the first start the user accepts the explanation page's terms and gets the login page; later starts open it at once. */
    @Test
    public void acceptingTheTermsOpensTheLogin() {
        startHome();
        LoginExplainFragment explain = top();
        explain.getView().findViewById(R.id.ok).performClick();
        assertTrue(top() instanceof LoginFragment);

        home.destroy();
        startHome();
        assertTrue(top() instanceof LoginFragment);
    }

    /** J1: declining the terms twice lets the user browse the gallery as a guest; the privacy link opens the policy from the web server. */
    @Test
    public void declinedTermsBrowseTheGallery() {
        startServer();
        startHome();
        LoginExplainFragment explain = top();
        explain.getView().findViewById(R.id.user_agree_1).performClick();
        UserAgreementFragment privacy = top();
        assertEquals(server.url() + "/PricyPolicy.html", shadowOf((WebView) privacy.getView().findViewById(R.id.wv_txt)).getLastLoadedUrl());
        home.get().onBackPressed();

        explain.getView().findViewById(R.id.cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(top() instanceof CloudRefreshFragment);
        assertTrue(waitFor(() -> server.commands().contains("GetCategoryFileListV2")));
        assertFalse(GlobalApplication.getInstance().isLoggedIn());
    }

    /** J1: the login page's privacy and agreement links open those pages from the app's own files. */
    @Test
    public void loginLinksOpenTheAgreements() throws Exception {
        LoginFragment login = openLogin();
        TextView links = login.getView().findViewById(R.id.agreement_text);
        Spanned text = (Spanned) links.getText();
        List<String> titles = new ArrayList<>();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(links);
            AgreementFragment page = top();
            String url = shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
            home.get().getAssets().open(url.substring(url.lastIndexOf('/') + 1)).close();
            titles.add(((TextView) page.getView().findViewById(R.id.titleView)).getText().toString());
            home.get().onBackPressed();
        }
        assertEquals(Arrays.asList(login.getString(R.string.Dormetec_dormetec_Privacy_Policy), login.getString(R.string.Users_Agreement)), titles);
    }

    /** J2: the start logo that the server gave is shown at the next start, and a tap on it opens its link. */
    @Test
    public void startLogoOpensItsLink() {
        startServer();
        JSONObject logo = new JSONObject();
        logo.put("ImageId", "logo1");
        logo.put("LinkUrl", "http://127.0.0.1/offer");
        logo.put("InvalidTime", System.currentTimeMillis() / 1000 + 3600);
        server.group(AccountCommands.class).startLogos.add(logo);
        openLogin();
        home.destroy();
        startHome();
        assertTrue(waitFor(() -> AppPrefs.getStartAdv() != null));
        home.destroy();
        startHome();
        LoginFragment login = top();
        login.getView().findViewById(R.id.logo_image).performClick();
        assertEquals("http://127.0.0.1/offer", shadowOf(home.get()).getNextStartedActivity().getDataString());
    }

    /** J2: the login page logs the user in with e-mail and password and opens the home tabs; the next start logs in by itself. */
    @Test
    public void loginOpensHomeAndTheNextStartLogsInItself() {
        startServer();
        ApiServer.User user = server.newUser();
        user.email = "a@b.com";
        user.password = Md5Util.md5String("secret");
        LoginFragment login = openLogin();
        // A finger takes each field where the window shows it, the account, then the password, which hides what is typed.
        type(login.getView().findViewById(R.id.login_edittext_account), "a@b.com");
        TextView password = login.getView().findViewById(R.id.login_edittext_pswd);
        type(password, "secret");
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022", password.getLayout().getText().toString());
        ((CheckBox) login.getView().findViewById(R.id.checkbox_agreement)).setChecked(true);
        tapOnWindow(login.getView().findViewById(R.id.login_button_submit));
        assertTrue(waitFor(() -> tabs().getMenu().size() == 5));
        assertTrue(server.commands().contains("UserLogin"));

        home.destroy();
        GlobalApplication.getInstance().clearUserData();
        startHome();
        assertTrue(waitFor(() -> tabs().getMenu().size() == 5));
        assertTrue(server.commands().contains("GetUserAllInfo"));
        assertTrue(GlobalApplication.getInstance().isLoggedIn());
    }

    /** A saved login that the server no longer takes (its token was dropped) is not used: the page says so and nobody is logged in. */
    @Test
    public void refusedAutoLoginIsShown() {
        startServer();
        ApiServer.User user = server.newUser();
        user.email = "a@b.com";
        user.password = Md5Util.md5String("secret");
        LoginFragment login = openLogin();
        ((TextView) login.getView().findViewById(R.id.login_edittext_account)).setText("a@b.com");
        ((TextView) login.getView().findViewById(R.id.login_edittext_pswd)).setText("secret");
        ((CheckBox) login.getView().findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.getView().findViewById(R.id.login_button_submit).performClick();
        assertTrue(waitFor(() -> tabs().getMenu().size() == 5));

        home.destroy();
        GlobalApplication.getInstance().clearUserData();
        user.token = 0;
        startHome();
        String refused = home.get().getString(R.string.login_error_token);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && refused.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString())));
        assertTrue(top() instanceof LoginFragment);
        assertFalse(GlobalApplication.getInstance().isLoggedIn());
    }

    /** The login is kept in the activity's saved state: a home page rebuilt after its process was dropped comes back logged in, with its tabs. */
    @Test
    public void loginSurvivesARebuiltHome() {
        startServer();
        startLoggedIn(server);
        int userId = BaseRequestJson.staticGetUserId();
        Bundle saved = new Bundle();
        home.saveInstanceState(saved).pause().stop().destroy();
        // As in a new process: nobody is logged in until the saved state is read.
        GlobalApplication.getInstance().clearUserData();
        BaseRequestJson.setUserId(0);
        home = Robolectric.buildActivity(HomeActivity.class).setup(saved);
        idle();
        assertTrue(GlobalApplication.getInstance().isLoggedIn());
        assertEquals(userId, BaseRequestJson.staticGetUserId());
        assertEquals(5, tabs().getMenu().size());
    }

    /** A wrong password is refused: the page says so, nobody is logged in and the account is not kept with it. */
    @Test
    public void wrongPasswordIsShown() {
        startServer();
        ApiServer.User user = server.newUser();
        user.email = "a@b.com";
        user.password = Md5Util.md5String("secret");
        LoginFragment login = openLogin();
        ((TextView) login.getView().findViewById(R.id.login_edittext_account)).setText("a@b.com");
        ((TextView) login.getView().findViewById(R.id.login_edittext_pswd)).setText("wrong");
        ((CheckBox) login.getView().findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.getView().findViewById(R.id.login_button_submit).performClick();
        String wrong = login.getString(R.string.login_fail_wrong_pswd);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && wrong.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString())));
        assertFalse(GlobalApplication.getInstance().isLoggedIn());
        assertNull(LoginModel.findAccount("a@b.com"));
    }

    /** J3: the Facebook button starts Facebook's sign-in (the SDK is set up at the start); Twitter's, which can't be had, says it failed. */
    @Test
    public void thirdPartyLoginStartsTheSignIn() {
        LoginFragment login = openLogin();
        ((CheckBox) login.getView().findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.getView().findViewById(R.id.login_layout_facebook).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());

        login.getView().findViewById(R.id.login_layout_twitter).performClick();
        idle();
        assertEquals(login.getString(R.string.twitter_login_error), ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalApplication.getInstance().isLoggedIn());
    }

    /**
     * J3: a new user on a phone with a Chinese SIM logs in with WeChat, whose app answers with a code:
     * the server makes a user for it, the home shows its tabs and the me tab the user; a second login
     * with that code finds the same user.
     */
    @Test
    public void weChatLoginMakesTheUserOnceAndFindsItAgain() {
        startServer();
        shadowOf(GlobalApplication.getInstance().getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(GlobalApplication.getInstance().getPackageManager()).installPackage(weChat);
        LoginFragment login = openLogin();
        assertTrue(((CheckBox) login.getView().findViewById(R.id.checkbox_agreement)).isChecked()); // the terms accepted at the start
        logInWithWeChat(login, "wx-code-1");
        int userId = BaseRequestJson.staticGetUserId();
        assertEquals(server.users.keySet(), Collections.singleton(userId));
        tabs().setSelectedItemId(tabs().getMenu().getItem(4).getItemId());
        TextView name = top().getView().findViewById(R.id.cloud_me_name);
        assertEquals(server.users.get(userId).info.getString("Nickname"), name.getText().toString());

        LogoutServer.logout(home.get());
        assertTrue(waitFor(() -> top() instanceof LoginFragment && !GlobalApplication.getInstance().isLoggedIn()));
        logInWithWeChat(top(), "wx-code-1");
        assertEquals(userId, BaseRequestJson.staticGetUserId());
        assertEquals(1, server.users.size());
    }

    /** A finger on the login page's WeChat box; the WeChat app answers the app's request with the code, as it does, to WXEntryActivity. */
    private void logInWithWeChat(LoginFragment login, String code) {
        tapOnWindow(login.getView().findViewById(R.id.login_layout_wechat));
        Intent request = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Req asked = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", asked.scope);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = code;
        answer.state = asked.state;
        answer.transaction = asked.transaction;
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = home.get().getPackageName();
        args.bundle = extras;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(GlobalApplication.getInstance(), args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(GlobalApplication.getInstance()).getNextStartedActivity()).setup();
        assertTrue(waitFor(() -> GlobalApplication.getInstance().isLoggedIn() && !(top() instanceof LoginFragment) && tabs().getMenu().size() == 5));
    }

    private void startServer() {
        server = ApiServer.start(0);
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
    }

    private LoginFragment openLogin() {
        startHome();
        ((LoginExplainFragment) top()).getView().findViewById(R.id.ok).performClick();
        return top();
    }

    private static void type(TextView field, String text) {
        tapOnWindow(field);
        assertTrue(field.hasFocus());
        field.setText(text);
    }

    private BottomNavigationView tabs() {
        return home.get().findViewById(R.id.home_bottomNavigationBar);
    }
}
