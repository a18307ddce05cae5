package com.dormetec.Dormetec.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.VolumeUpEvent;
import com.dormetec.Dormetec.event.login.GoHomeEvent;
import com.dormetec.Dormetec.http.OkHttpUtils;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.view.fragment.Login.LoginExplainFragment;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends AppTestSupport {
    private ApiServer server;
    private final List<Integer> volumes = new ArrayList<>();

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * J: after login, GoHomeEvent reaches GlobalApplication, which loads the account's devices from
     * the server again, takes the Wi-Fi mode for its Wi-Fi device and posts DeviceChangeEvent; the
     * host then builds the five home tabs and shows the first tab's page in place of the login pages.
     */
    @Test
    public void goHomeBuildsTheHomeTabs() throws Throwable {
        server = ApiServer.start(0);
        System.setProperty(GlobalApplication.SERVER_PROPERTY, server.url());
        GlobalApplication.getInstance().initServerUrls();
        HomeActivity activity = startHome();
        BottomNavigationView tabs = activity.findViewById(R.id.home_bottomNavigationBar);
        assertEquals(0, tabs.getMenu().size());
        JSONObject account = new JSONObject();
        account.put("Email", "a@b.com");
        account.put("Password", Md5Util.md5String("p"));
        OkHttpUtils.postSyncInternal("UserRegister", account);
        // The account's Wi-Fi device joined it at its setup.
        OkHttpUtils.postSyncInternal("Device/BindUser", JSONObject.parseObject("{\"UserId\":" + server.findUser("a@b.com").id + ",\"DeviceId\":\"300\"}"));
        LoginServer.userLogin("a@b.com", "p").subscribe();
        assertTrue(waitFor(() -> GlobalApplication.getInstance().isLoggedIn()));

        EventBusUtils.post(new GoHomeEvent());
        waitFor(() -> tabs.getMenu().size() > 0);
        assertEquals(2, server.commands().stream().filter("Device/GetList"::equals).count());
        assertEquals(DeviceFunction.DeviceTypeEnum.Pixoo64Wifi, DeviceFunction.DeviceTypeEnum.getDeviceType());
        assertEquals(5, tabs.getMenu().size());
        assertFalse(FragmentUtils.getTopFragment() instanceof LoginExplainFragment);
    }

    /** The home rebuilt twice (the screen turned, then turned back) keeps its tabs both times instead of starting again. */
    @Test
    public void homeKeepsItsTabsOverTwoRebuilds() {
        server = ApiServer.start(0);
        startLoggedIn(server);
        home.recreate();
        home.recreate();
        assertFalse(home.get().isFinishing());
        assertEquals(5, ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).getMenu().size());
    }

    /** A volume key pressed on the home tells the pages the music volume it starts from. */
    @Test
    public void volumeKeyPostsTheVolume() {
        HomeActivity activity = startHome();
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        EventBusUtils.registerIfNeeded(this);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        EventBusUtils.unregister(this);
        assertEquals(List.of(5), volumes);
    }

    @Subscribe
    public void onVolumeUp(VolumeUpEvent event) {
        volumes.add(event.current);
    }
}
