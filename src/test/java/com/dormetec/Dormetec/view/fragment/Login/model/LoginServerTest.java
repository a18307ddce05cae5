/*
 * Runs the login flow against a local ApiServer that the app is pointed at through a system
 * property, so every request reaches it. Before each test, an e-mail account is registered there.
 * One test checks that a correct login sets the app's user id and token, keeps the account and
 * loads the one bound device. The other checks that a wrong password returns the server's code and
 * leaves the user logged out. After each test, the property is cleared and the server stopped.
 */
package com.dormetec.Dormetec.view.fragment.Login.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.OkHttpUtils;
import com.dormetec.Dormetec.http.request.user.UserRegisterRequest;
import com.dormetec.Dormetec.view.fragment.Register.model.RegisterServer;

import apiserver.ApiServer;
import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginServerTest extends AppTestSupport {
    private ApiServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port, and url() then reports the address it
        // actually got.
        server = ApiServer.start(0);
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        // The property is set first so that rebuilding the server URLs points the app at this
        // server.
        GlobalApplication.getInstance().initServerUrls();
        startHome();
        UserRegisterRequest register = new UserRegisterRequest();
        register.setEmail("a@b.com");
        register.setPassword("secret");
        assertEquals(0, answer(RegisterServer.registerByUser(register, GlobalApplication.getInstance())).getReturnCode());
    }

    @After
    public void stopServer() {
        // Clearing the property stops later tests from inheriting this server's address.
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * J: e-mail registration, then login: UserLogin's answer logs the user in (the server's user id
     * and token), keeps the account for the next start and loads the account's Wi-Fi devices.
     */
    @Test
    public void emailLoginLogsTheUserIn() throws Throwable {
        // The device joins the account as it does after its Wi-Fi setup.
        OkHttpUtils.postSyncInternal("Device/BindUser", JSON.parseObject("{\"UserId\":" + server.findUser("a@b.com").id + ",\"DeviceId\":\"300\",\"DeviceName\":\"Desk\"}"));
        BaseResponseJson answer = answer(LoginServer.userLogin("a@b.com", "secret"));
        assertEquals(0, answer.getReturnCode());
        assertTrue(GlobalApplication.getInstance().isLoggedIn());
        assertEquals(server.findUser("a@b.com").id, BaseRequestJson.staticGetUserId());
        assertEquals(server.findUser("a@b.com").token, new BaseRequestJson().getToken());
        assertNotNull(LoginModel.findAccount("a@b.com"));
        // The device list comes in after the login answer, so the count is polled rather than read
        // at once.
        assertTrue(waitFor(() -> DeviceManager.getInstance().getDeviceCount() == 1));
        assertEquals("Desk", DeviceManager.getInstance().getDeviceListResponse().getDeviceList().get(0).getDeviceName());
    }

    /** J: a login that the server refuses (wrong password) hands its code to the page and logs nobody in. */
    @Test
    public void refusedLoginLogsNobodyIn() {
        BaseResponseJson answer = answer(LoginServer.userLogin("a@b.com", "wrong"));
        assertEquals(ApiServer.WRONG_PASSWORD, answer.getReturnCode());
        assertFalse(GlobalApplication.getInstance().isLoggedIn());
    }

    /**
     * Subscribes and keeps the first emitted value; on error the stack trace is printed, the value
     * stays null and null is returned.
     */
    private static <T> T answer(Observable<T> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.subscribe(answer::set, Throwable::printStackTrace);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }
}
