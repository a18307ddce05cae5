package com.dormetec.Dormetec.view.fragment.eSport;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ESportConfigFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** An e-sport device's device tab is its settings page; a light effect tapped there goes to the device with the other settings. */
    @Test
    public void effectChosenGoesToTheDevice() throws Exception {
        startLoggedIn(server);
        connectDevice("ESport");
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        ESportConfigFragment page = top();
        sent();
        RecyclerView effects = page.getView().findViewById(R.id.rv_effect_list);
        effects.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(List.of("bd 0b 02 00 00 00 00 00 00"), sent()); // the equalizer settings (bd 0b), effect 2 first
    }
}
