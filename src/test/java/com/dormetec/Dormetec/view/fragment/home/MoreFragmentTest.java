package com.dormetec.Dormetec.view.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.view.fragment.more.about.AboutFragment;
import com.dormetec.Dormetec.view.fragment.more.language.LanguageFragment;
import com.dormetec.Dormetec.view.fragment.more.test.AboutTestFragment;
import com.dormetec.Dormetec.view.fragment.parent.KidsFragment;
import com.dormetec.Dormetec.view.fragment.parent.view.KidsBaseView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** The more page lists its rows one under another: a row is as high as its title, a fraction of the list's height. */
    @Test
    public void moreRowsShareThePage() {
        startLoggedIn(server);
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        top().getView().findViewById(R.id.iv_more).performClick();
        RecyclerView rows = ((MoreFragment) top()).getView().findViewById(R.id.recycl_more_item);
        assertTrue(rows.getHeight() > 0);
        assertTrue(rows.getChildCount() > 2);
        assertTrue(rows.getChildAt(0).getHeight() < rows.getHeight() / 4);
    }

    /** J13: turning kids mode on asks for a 4-digit password and stores mode and password on the server; the page then asks for it. */
    @Test
    public void kidsModeIsTurnedOnWithAPassword() {
        startLoggedIn(server);
        KidsFragment kids = openFromMore(R.string.INTL_KIDS_MODE);
        // Its loading dialog covers the page until the server's settings are shown, which would undo an earlier change.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        idle();
        // A tap on the main switch (the switch tells its listener only of touched changes).
        View toggle = ((KidsBaseView) kids.getView().findViewById(R.id.kids_main)).switchButton;
        long now = SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) dialogWith(R.id.txt_edit).findViewById(R.id.txt_edit)).setText("1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        ApiServer.User user = server.findUser("user@b.com");
        assertTrue(waitFor(() -> user.kids != null && user.kids.getIntValue("KidsMode") == 1));
        assertEquals(1234, user.kids.getIntValue("KidsPassword"));

        home.get().onBackPressed();
        idle();
        openFromMore(R.string.INTL_KIDS_MODE);
        assertEquals(home.get().getString(R.string.INTL_PARENT_SETTING), ((TextView) dialogWith(R.id.txt_title).findViewById(R.id.txt_title)).getText().toString());
    }

    /** J14: the language page offers a restart for a new language (cancel keeps the old one); a saved language is the app's at the next start. */
    @Test
    public void chosenLanguageAppliesAtStart() {
        startLoggedIn(server);
        LanguageFragment language = openFromMore(R.string.INTL_SETTING_LANGUAGE);
        RecyclerView rows = language.getView().findViewById(R.id.rv_list);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(home.get().findViewById(R.id.image_base_add).isShown());
        home.get().findViewById(R.id.image_base_add).performClick();
        assertEquals(home.get().getString(R.string.restart_tips), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals("", PreferenceUtil.getString("SP_Language", ""));

        home.destroy();
        PreferenceUtil.putString("SP_Language", "de");
        startHome();
        assertEquals("de", home.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** J15: the about page shows the version row; a tester's tap on its date opens the test tools, anyone else's does nothing. */
    @Test
    public void testersOpenTheTestTools() {
        startLoggedIn(server);
        AboutFragment about = openFromMore(R.string.mobile_phone_logo_1);
        assertTrue(((TextView) about.getView().findViewById(R.id.text_more_version)).getText().toString().startsWith(about.getString(R.string.about_fragment_text_2)));
        // The privacy, agreement and check-update rows a user taps are 48 dp high.
        for (int row : new int[]{R.id.more_privacy_text, R.id.more_user_text, R.id.text_more_checkUpdate}) {
            assertTrue(about.getView().findViewById(row).getHeight() >= 48 * about.getResources().getDisplayMetrics().density);
        }
        about.getView().findViewById(R.id.about_date).performClick();
        assertEquals(about, top());

        GlobalApplication.getInstance().getUserInfo().setTestFlag(1);
        about.getView().findViewById(R.id.about_date).performClick();
        assertTrue(top() instanceof AboutTestFragment);
    }
}
