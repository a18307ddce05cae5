/*
 * These Robolectric tests open the colour picker fragment on a logged-in home backed by a local
 * ApiServer, and each passes only if faults is still empty at the end. The first test feeds
 * EventBus subscriber exceptions into faults through onFault, and posts the palette name as a
 * sticky event before the fragment exists. The second test makes the server refuse the palette
 * list and sends RxJava's otherwise undeliverable errors into the same list. Both tests stop the
 * server in finally.
 */
package com.dormetec.Dormetec.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.bean.design.PaletteBean;
import com.dormetec.Dormetec.event.text.TextHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the previews' corners are drawn
public class PaletteColorFragmentTest extends AppTestSupport {
    /**
     * Filled by onFault and by the RxJava error handler. JUnit builds a new instance for each
     * test, so one test's faults never reach another.
     */
    private final List<Throwable> faults = new ArrayList<>();

    /** The colour picker opened after a palette was made new (the palettes page posts its name ahead) takes the name without a fault. */
    @Test
    public void pickerOpensAfterANewPalette() {
        ApiServer server = ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            // Waits until at least one PaletteBean is stored, so the picker opens with a palette
            // to work on.
            assertTrue(waitFor(() -> SQLite.select().from(PaletteBean.class).querySingle() != null));
            // Sticky, so the name is still waiting when the fragment registers after this post.
            EventBusUtils.postSticky(new TextHolder("New 1"));
            // Registered so that when a subscriber throws, EventBus's SubscriberExceptionEvent
            // reaches onFault and is recorded.
            EventBusUtils.registerIfNeeded(this);
            home.addFragment(BaseFragment.newInstance(home, PaletteColorFragment.class));
            idle();
            // Unregistered before the assertion, so a failing assertion cannot leave this instance
            // subscribed.
            EventBusUtils.unregister(this);
            assertEquals(List.of(), faults);
        } finally {
            server.stop();
        }
    }

    /** The colour picker opened with no palette stored (the server's palettes were refused) leaves no unhandled error (which ends the app). */
    @Test
    public void pickerOpensWithoutAStoredPalette() throws Exception {
        ApiServer server = ApiServer.start(0);
        server.registerUser("Draw/GetPaletteColorList", (call, answer) -> {
            // Every palette list request fails, so no PaletteBean is stored before the picker
            // opens.
            throw new ApiServer.Refused(ApiServer.FAILED);
        });
        try {
            HomeActivity home = startLoggedIn(server);
            // The handler goes in only after the server is quiet, so the faults counted are the
            // ones that come after login.
            waitForQuiet(server);
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(faults::add);
            home.addFragment(BaseFragment.newInstance(home, PaletteColorFragment.class));
            // Gives real time for the failing request off the main thread to end before the looper
            // is drained.
            Thread.sleep(500);
            idle();
            assertEquals(List.of(), faults);
        } finally {
            // Put back to null even on failure, so later tests get RxJava's default handling.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
            server.stop();
        }
    }

    @Subscribe
    public void onFault(SubscriberExceptionEvent event) {
        faults.add(event.throwable);
    }
}
