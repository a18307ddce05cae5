package com.dormetec.Dormetec.view.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.login.GoHomeEvent;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The home's tabs as a user sees them after the login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** The first login's discover guide goes with its page: once GoHomeEvent has rebuilt the tabs, a tap on what the home shows on top throws nothing, and no guide is left. */
    @Test
    public void guideGoesWithTheTabsItWasShownOn() {
        PreferenceUtil.putBoolean("SP_DISCOVER_GUIDE_SHOWN", false); // a first login, whatever ran before
        startLoggedIn(server);
        Fragment discover = top();
        EventBusUtils.post(new GoHomeEvent());
        assertTrue(waitFor(() -> top() != discover));
        ViewGroup window = (ViewGroup) home.get().getWindow().getDecorView();
        window.getChildAt(window.getChildCount() - 1).performClick();
        idle();
        assertEquals(1, window.getChildCount());
    }

    /** The light tab's pager takes the page under its tabs, so its pages show, the first with its clock styles' pictures. */
    @Test
    public void lightTabPagesShow() {
        startLoggedIn(server);
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        View light = top().getView();
        waitFor(() -> !light.isLayoutRequested());
        assertTrue(light.findViewById(R.id.light_main_viewPager).getHeight() > 0);
        assertTrue(light.findViewById(R.id.view_page_time_model).getHeight() > 0);
    }

    /** On a tablet the light tab's hot page, created with the tab, sets its picture's top margin through its ConstraintLayout parent. */
    @Test
    @Config(qualifiers = "sw720dp-w720dp-h1280dp")
    public void lightTabOpensOnATablet() {
        startLoggedIn(server);
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        View image = top().getView().findViewById(R.id.iv_show_image);
        assertEquals(DensityUtil2.dp2px(image.getContext(), 60), ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).topMargin);
    }
}
