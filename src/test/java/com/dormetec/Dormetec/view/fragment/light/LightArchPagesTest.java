package com.dormetec.Dormetec.view.fragment.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.light.mini.LightMiniMainFragment;
import com.dormetec.Dormetec.view.fragment.light.mini.ThreeFragment;
import com.dormetec.Dormetec.view.fragment.light.mini.TwoFragment;
import com.dormetec.Dormetec.view.fragment.light.planet.LightPlanetMainFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The light tab of the mini (Timebox) and planet devices, as the host builds it for the connected device. */
@RunWith(RobolectricTestRunner.class)
public class LightArchPagesTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    private <T extends Fragment> T openLightTab(String device) throws Exception {
        HomeActivity activity = startLoggedIn(server);
        connectDevice(device);
        EventBusUtils.post(new BlueChangeDeviceEvent());
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        idle();
        sent();
        return top();
    }

    private static <T extends Fragment> T page(Fragment main, Class<T> type) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in " + main.getChildFragmentManager().getFragments());
    }

    private static void press(View button) {
        button.setPressed(true);
        button.performClick();
    }

    /** J38: on a Timebox Mini (old protocol), the colour page's blue sends the colour light command with that colour. */
    @Test
    public void miniColourPageSendsTheColour() throws Exception {
        LightMiniMainFragment main = openLightTab("Timebox-Mini");
        ((ViewPager) main.getView().findViewById(R.id.light_main_viewPager)).setCurrentItem(2);
        idle();
        sent();
        ThreeFragment colours = page(main, ThreeFragment.class);
        View blue = colours.getView().findViewById(R.id.colorRadioBtn3);
        assertTrue(colours.getView().getHeight() >= blue.getBottom()); // the page has the room to show its colours
        press(blue);
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.stream().anyMatch(c -> c.startsWith("45 02 00 00 00 ff")));
    }

    /** The mini temperature page's cold light goes out in the temperature command as its mode. */
    @Test
    public void miniColdLightIsSentAsTheTemperatureMode() throws Exception {
        LightMiniMainFragment main = openLightTab("Timebox-Mini");
        TwoFragment temperature = page(main, TwoFragment.class);
        press(temperature.getView().findViewById(R.id.cold_light));
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.stream().anyMatch(c -> c.startsWith("45 01 01")));
    }

    /** J39: the planet lamp's scene button switches the lamp to its scenes. */
    @Test
    public void planetSceneButtonSwitchesToScenes() throws Exception {
        LightPlanetMainFragment planet = openLightTab("Planet9");
        planet.getView().findViewById(R.id.tv_scene).performClick();
        assertEquals("[45 01]", sent().toString());
        assertTrue(planet.getView().findViewById(R.id.aura_luminance).getGlobalVisibleRect(new android.graphics.Rect())); // the lamp's brightness on the window
    }
}
