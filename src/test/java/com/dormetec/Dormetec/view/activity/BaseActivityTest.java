package com.dormetec.Dormetec.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.login.GoHomeEvent;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.fragment.Login.LoginExplainFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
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

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private HttpServer server;
    private ActivityController<HomeActivity> home;

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop(0);
        home.destroy();
    }

    /**
     * J: after login, GoHomeEvent reaches GlobalApplication, which loads the device list from the
     * server and posts DeviceChangeEvent; the host then builds the five home tabs and shows the
     * first tab's page in place of the login pages.
     */
    @Test
    public void goHomeBuildsTheHomeTabs() throws Exception {
        List<String> commands = new CopyOnWriteArrayList<>();
        // A first start's device (other tests may have left another one in the static state).
        DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.Tivoo);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            commands.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"ReturnCode\":0,\"DeviceList\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(GlobalApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        GlobalApplication.getInstance().initServerUrls();
        // The system hands the music page's binding the service's own binder.
        GlobalApplication app = GlobalApplication.getInstance();
        MusicNewService music = Robolectric.buildService(MusicNewService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicNewService.class), music.onBind(null));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = home.get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView tabs = activity.findViewById(R.id.home_bottomNavigationBar);
        assertEquals(0, tabs.getMenu().size());

        EventBusUtils.post(new GoHomeEvent());
        for (int i = 0; i < 200 && tabs.getMenu().size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(commands.contains("/Device/GetList"));
        assertEquals(5, tabs.getMenu().size());
        assertFalse(FragmentUtils.getTopFragment() instanceof LoginExplainFragment);
    }
}
