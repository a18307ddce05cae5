package com.dormetec.Dormetec.view.fragment.Login.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginServerTest {
    private HttpServer server;
    private ActivityController<HomeActivity> home;
    private int returnCode;
    private final List<String> commands = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
            home.destroy();
        }
    }

    /**
     * J: e-mail login posts UserLogin to the server that the setting names; its answer logs the
     * user in (user id, token) and keeps the account for the next start.
     */
    @Test
    public void emailLoginLogsTheUserIn() throws Exception {
        BaseResponseJson answer = login();
        assertTrue(commands.contains("UserLogin"));
        assertEquals(0, answer.getReturnCode());
        assertTrue(GlobalApplication.getInstance().isLoggedIn());
        assertEquals(7, BaseRequestJson.staticGetUserId());
        assertNotNull(LoginModel.findAccount("a@b.com"));
    }

    /** J: a login that the server refuses hands its code to the page and logs nobody in. */
    @Test
    public void refusedLoginLogsNobodyIn() throws Exception {
        returnCode = 5;
        BaseResponseJson answer = login();
        assertEquals(5, answer.getReturnCode());
        assertFalse(GlobalApplication.getInstance().isLoggedIn());
    }

    private BaseResponseJson login() throws Exception {
        // A first start's device (other tests may have left another one in the static state).
        DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.Tivoo);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            commands.add(path.substring(path.lastIndexOf('/') + 1));
            byte[] body = ("{\"ReturnCode\":" + returnCode + ",\"UserId\":7,\"Token\":9,\"Email\":\"a@b.com\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(GlobalApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        GlobalApplication.getInstance().initServerUrls();
        home = Robolectric.buildActivity(HomeActivity.class).setup();

        AtomicReference<BaseResponseJson> answer = new AtomicReference<>();
        LoginServer.userLogin("a@b.com", "secret").subscribe(answer::set, Throwable::printStackTrace);
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
