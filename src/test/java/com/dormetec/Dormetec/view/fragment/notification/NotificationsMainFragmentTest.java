/*
 * Drives the notifications page from a logged-in start with a connected "Pixoo" device, and checks
 * what sent() reports after the page's actions. One test posts a WeChat notification to the
 * listener service before and after switching that app's row on, and expects the "50 0b" text only
 * after. The other taps the title bar's clear-all button, confirms it, and expects "84". The
 * helpers build the posted notification, scroll a row into view, and tap a view with real touch
 * events.
 */
package com.dormetec.Dormetec.view.fragment.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.device.NotifyPicBean;
import com.dormetec.Dormetec.notification.DormetecNotificationListenerService;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsMainFragmentTest extends AppTestSupport {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and
     * stopServer stops it afterwards.
     */
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J29: an app switched on in the notifications page has its notifications forwarded to the device; before, they are not. */
    @Test
    public void switchedOnAppIsForwarded() throws Exception {
        startLoggedIn(server);
        connectDevice("Pixoo");
        JumpControl.create().openNotifications(home.get());
        NotificationsMainFragment page = top();
        RecyclerView rows = page.getView().findViewById(R.id.notification_list);
        // The adapter fills only after the page loads, so the test waits for at least one row
        // before it posts anything.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() > 0));
        // The service is built and created by Robolectric but not bound, and the test calls
        // onNotificationPosted on it directly.
        DormetecNotificationListenerService service = Robolectric.buildService(DormetecNotificationListenerService.class).create().get();
        service.onNotificationPosted(wechat("hi"));
        // Joining everything sent so far with commas lets one contains call check the whole list
        // for the text.
        assertFalse(String.join(",", sent()).contains("50 0b"));

        List<NotifyPicBean> apps = ((NotifListAdapterNew) rows.getAdapter()).getData();
        int position = 0;
        // This loop has no bound, so if the list has no row for the WeChat package, apps.get
        // throws before the tap.
        while (!"com.tencent.mm".equals(apps.get(position).getPacket_name())) {
            position++;
        }
        // The row is first scrolled into view so that its view holder exists and the switch can be
        // found.
        tap(row(rows, position).findViewById(R.id.notif_switch));
        service.onNotificationPosted(wechat("hi"));
        // The same notification is posted again, and now the text must appear.
        assertTrue(String.join(",", sent()).contains("50 0b"));
    }

    /** The title bar's clear-all button, confirmed, tells the device to drop its notification icons. */
    @Test
    public void clearAllResetsTheDevice() throws Exception {
        startLoggedIn(server);
        connectDevice("Pixoo");
        JumpControl.create().openNotifications(home.get());
        NotificationsMainFragment page = top();
        // The list must be filled before the title bar's button is tapped.
        assertTrue(waitFor(() -> ((RecyclerView) page.getView().findViewById(R.id.notification_list)).getAdapter().getItemCount() > 0));
        tapOnWindow(home.get().findViewById(R.id.image_base_add));
        // The second tap presses the confirm button of the dialog that the first tap opens.
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertTrue(sent().contains("84"));
    }

    private static StatusBarNotification wechat(String text) {
        Notification notification = new Notification();
        notification.tickerText = text;
        // The package and op package are both the WeChat name, with id 1, no tag, uid 1000,
        // initial pid 0, the current user and post time 0; the text is carried in tickerText.
        return new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 1000, 0, notification, Process.myUserHandle(), null, 0);
    }

    /** The row at that position, scrolled into view and laid out. */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        // Idling 100 ms lets the scroll lay out; without it, findViewHolderForAdapterPosition
        // returns null for an off-screen row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap: the app's switches tell their listeners only of a change the user touched. */
    private static void tap(View view) {
        // The down event is at time 0 and the up at 10 ms, both at (1, 1) inside the view; after
        // them the main looper runs for a second so that posted work finishes.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
