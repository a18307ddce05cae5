/*
 * Drives the app under Robolectric against an ApiServer created per test, checking two
 * discover-page flows end to end. In the first, the delay power-off tile requests the device's
 * current delay, marks the option the device answered and sends a new delay when another option is
 * tapped. In the second, the after-sales card opens its help page, each labelled row is checked
 * and the feedback address is copied to the clipboard. Each test class instance owns one server,
 * which is stopped after every test.
 */
package com.dormetec.Dormetec.view.fragment.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayShutdownFragmentTest extends AppTestSupport {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, started
     * with port 0.
     */
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        // Runs after each test, whether it passed or failed, so this instance's server does not
        // outlive its test.
        server.stop();
    }

    /** J30: a FlowToo's delay power-off tile asks the device for its delay and shows it (1 h: 3600 s); the chosen one goes to the device in seconds (30 min: 1800). */
    @Test
    public void chosenDelayReachesTheDevice() throws Exception {
        startLoggedIn(server);
        connectDevice("DormetecFlowToo");
        DelayShutdownFragment page = openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeDelayPwr);
        // The get request must already be out as soon as the tile opens, before any answer is
        // given.
        assertTrue(sent().stream().anyMatch(c -> c.contains("\"Command\":\"Device/GetDelayPowerOff\"")));
        // Plays the device's reply; the page only shows a choice once this arrives.
        answer("{\"Command\":\"Device/GetDelayPowerOff\",\"DelayPowerOff\":3600}");
        RecyclerView options = page.getView().findViewById(R.id.rv_delay_shutdown);
        // Waited for because the answer is handled off the click path; adapter position 2 is the
        // row that matches the answered 3600 s.
        assertTrue(waitFor(() -> options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delay_shutdown_check).getVisibility() == View.VISIBLE));
        // Position 1 is the 30-minute row, so the set command must carry 1800; it is asserted
        // right after the click, without waiting.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(sent().stream().anyMatch(c -> c.contains("\"Command\":\"Device/SetDelayPowerOff\"") && c.contains("\"DelayPowerOff\":1800")));
    }

    /** J31: the discover page's after-sales card opens the help page; tapping the feedback address copies it. */
    @Test
    public void afterSalesCopiesTheFeedbackAddress() {
        startLoggedIn(server);
        // The card's click pushes the help page, which the next line reads back as the top
        // fragment.
        top().getView().findViewById(R.id.cl_aftermarket_bg_layout).performClick();
        DiscoverAftermarketFragment page = top();
        // the account, privacy and user agreement rows each show their word
        int[][] rows = {{R.id.cl_customer_account, R.string.Dormetec_account}, {R.id.cl_customer_privacy, R.string.text_privacy_agreement}, {R.id.cl_customer_user_agreement, R.string.user_agreement}};
        for (int[] row : rows) {
            java.util.ArrayList<View> words = new java.util.ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case,
            // and only searches within that row.
            page.getView().findViewById(row[0]).findViewsWithText(words, page.getString(row[1]), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, words.size());
        }
        page.getView().findViewById(R.id.tv_feedback).performClick();
        ClipboardManager clipboard = (ClipboardManager) GlobalApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip holds the copied address.
        assertEquals("developer@company.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
