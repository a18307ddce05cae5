package com.dormetec.Dormetec.view.fragment.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.voucher.CloudVoucherFragment;
import com.dormetec.Dormetec.view.fragment.luck.LuckDialogFragment;
import com.dormetec.Dormetec.view.fragment.luck.LuckFragment;
import com.dormetec.Dormetec.view.fragment.shop.ShopFragment;

import apiserver.ApiServer;
import apiserver.LotteryCommands;
import apiserver.ShopCommands;
import apiserver.MallCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;

/** The points mall, lucky draw and store pages of the me tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallListFragmentTest extends AppTestSupport {
    private ApiServer server;
    private HomeActivity home;
    private MallCommands mall;

    @Before
    public void login() {
        server = ApiServer.start(0);
        home = startLoggedIn(server);
        mall = server.group(MallCommands.class);
        points(100);
    }

    @After
    public void stopServer() {
        RxJavaPlugins.reset();
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** The user's points, on the server and as the login gave them to the app. */
    private void points(int score) {
        server.findUser("user@b.com").info.put("Score", score);
        GlobalApplication.getInstance().getUserInfo().setScore(score);
    }

    private void item(int id, int score, int type) {
        JSONObject item = new JSONObject();
        item.put("MallId", id);
        item.put("Name", "item " + id);
        item.put("Score", score);
        item.put("Type", type);
        mall.items.add(item);
    }

    /** Opens the mall as the me page's points button does, and the buy page of the list's n-th item by its buy button. */
    private MallBuyFragment openItem(int n) {
        home.addFragment(BaseFragment.newInstance(home, MallListFragment.class));
        MallListFragment list = top();
        RecyclerView items = list.getView().findViewById(R.id.mall_list_recycle);
        assertTrue(waitFor(() -> items.getAdapter().getItemCount() > n));
        items.scrollToPosition(n);
        idle();
        // Its buy button says so, and a finger taps it where the window shows it.
        View buyButton = items.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.btn_buy);
        java.util.ArrayList<View> words = new java.util.ArrayList<>();
        buyButton.findViewsWithText(words, home.getString(R.string.buy), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(words.isEmpty());
        // The card shows none of the head's words.
        words.clear();
        items.findViewHolderForAdapterPosition(n).itemView.findViewsWithText(words, home.getString(R.string.tv_score_link), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.isEmpty());
        tapOnWindow(buyButton);
        return top();
    }

    private int serverPoints() {
        return server.findUser("user@b.com").info.getIntValue("Score");
    }

    /** J92: an item bought in the mall costs its points on the server; the app shows the user's vouchers and the new points. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void buyingAnItemSpendsItsPoints() {
        item(1, 30, 1);
        MallBuyFragment buy = openItem(1);
        View buyButton = buy.getView().findViewById(R.id.mall_buy_btn);
        assertTrue(buyButton.getHeight() >= 48 * buyButton.getResources().getDisplayMetrics().density);
        tapOnWindow(buyButton);
        // The question's words read on the ground the code gives the dialog.
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        android.widget.TextView words = question.findViewById(R.id.txt_msg);
        int ground = ((android.graphics.drawable.ColorDrawable) question.findViewById(R.id.lLayout_bg).getBackground()).getColor();
        assertTrue(words.isShown() && androidx.core.graphics.ColorUtils.calculateContrast(words.getCurrentTextColor(), ground) >= 4.5);
        tapOnWindow(question.findViewById(R.id.btn_pos));
        assertTrue(waitFor(() -> top() instanceof CloudVoucherFragment));
        assertEquals(70, serverPoints());
        assertEquals(1, mall.orders.get(0).getIntValue("MallId"));
        assertTrue(waitFor(() -> GlobalApplication.getInstance().getUserInfo().getScore() == 70));
    }

    /** Too few points: the buy button stays without effect, and nothing is ordered; back in the list, the head's link (48 dp, tapped where the window shows it) tells of the points. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void tooFewPointsBuyNothing() {
        item(1, 300, 1);
        MallBuyFragment buy = openItem(1);
        tapOnWindow(buy.getView().findViewById(R.id.mall_buy_btn));
        idle();
        assertFalse(server.commands().contains("Mall/Buy"));
        assertEquals(100, serverPoints());
        home.onBackPressed();
        RecyclerView items = ((MallListFragment) top()).getView().findViewById(R.id.mall_list_recycle);
        items.scrollToPosition(0);
        idle();
        View link = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_score_link);
        assertTrue(link.getHeight() >= 48 * link.getResources().getDisplayMetrics().density);
        tapOnWindow(link);
        assertTrue(waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("MallDialogFragment") != null));
    }

    /** A postal item asks the delivery address; the order (its button tapped where the window shows it) goes out only once every required field is filled, with the address, and the form is kept for the next order. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void postalItemIsOrderedWithTheAddress() {
        item(2, 50, 0);
        openItem(1).getView().findViewById(R.id.mall_buy_btn).performClick();
        MallAddressFragment form = top();
        View page = form.getView();
        int[] required = {R.id.mall_address_name, R.id.mall_address_phone, R.id.mall_address_mail, R.id.mall_address_country, R.id.mall_address_province};
        for (int id : required) {
            ((android.widget.EditText) page.findViewById(id)).setText("x" + id);
        }
        tapOnWindow(page.findViewById(R.id.mall_address_buy));
        idle();
        assertFalse(server.commands().contains("Mall/Buy"));
        ((android.widget.EditText) page.findViewById(R.id.mall_address_1)).setText("1 Main Street");
        // The remark is a field, empty until the user types in it.
        android.widget.EditText remark = page.findViewById(R.id.mall_address_remark);
        assertEquals("", remark.getText().toString());
        remark.setText("Leave at the door");
        tapOnWindow(page.findViewById(R.id.mall_address_buy));
        assertTrue(waitFor(() -> mall.orders.size() == 1));
        assertEquals("1 Main Street", mall.orders.get(0).getString("Address1"));
        assertEquals("Leave at the door", mall.orders.get(0).getString("Remark"));
        assertEquals(2, mall.orders.get(0).getIntValue("MallId"));
        assertEquals(50, serverPoints());
        dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        idle();
        assertEquals("1 Main Street", com.dormetec.Dormetec.utils.PreferenceUtil.getMallBuyRequest().getAddress1());
    }

    /** J93: a draw on the lucky wheel takes one of the user's draws on the server and shows the prize it landed on. */
    @Test
    public void luckyDrawWinsAPrize() {
        LotteryCommands lottery = server.group(LotteryCommands.class);
        JSONObject prize = new JSONObject();
        prize.put("PrizeId", 7);
        prize.put("PrizeName", "Cup");
        prize.put("PrizeType", 2);
        lottery.prizes.add(prize);
        server.findUser("user@b.com").info.put("LotteryCnt", 1);
        // The phone is online (the wheel turns only then).
        android.net.ConnectivityManager network = home.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        home.addFragment(BaseFragment.newInstance(home, LuckFragment.class));
        LuckFragment luck = top();
        View start = luck.getView().findViewById(R.id.iv_start);
        // The button reads GO once the count of draws left has come back.
        android.widget.TextView go = luck.getView().findViewById(R.id.tv_start);
        assertTrue(waitFor(() -> "GO".contentEquals(go.getText())));
        assertTrue(start.isEnabled());
        start.performClick();
        assertTrue(waitFor(() -> lottery.wins.size() == 1));
        assertEquals(0, server.findUser("user@b.com").info.getIntValue("LotteryCnt"));
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return luck.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LuckDialogFragment);
        }));
        assertFalse(start.isEnabled());
    }

    /** J92, J93: with the server out of reach, the mall's and the lucky draw's requests fail without an unhandled error (which ends the app); the prize records' spinner stops. */
    @Test
    public void mallAndLuckyDrawSurviveAnUnreachableServer() throws Exception {
        java.util.List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        waitForQuiet(server);
        server.stop();
        home.addFragment(BaseFragment.newInstance(home, MallListFragment.class));
        assertTrue(top() instanceof MallListFragment);
        home.addFragment(BaseFragment.newInstance(home, LuckFragment.class));
        assertTrue(top() instanceof LuckFragment);
        home.addFragment(BaseFragment.newInstance(home, com.dormetec.Dormetec.view.fragment.luck.LuckRecordFragment.class));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout spinner = top().getView().findViewById(R.id.mRefreshLayout);
        Thread.sleep(500);
        idle();
        assertEquals("[]", errors.toString());
        assertTrue(waitFor(() -> !spinner.isRefreshing()));
    }

    /** J95: the me page's shop button asks the server for the user's sign-in link to the vendor's shop; the shop page loads that link. */
    @Test
    public void shopOpensSignedIn() {
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        top().getView().findViewById(R.id.me_shop).performClick();
        assertTrue(waitFor(() -> top() instanceof ShopFragment));
        ShopCommands shop = server.group(ShopCommands.class);
        assertEquals(1, shop.codes.size());
        assertTrue(shop.codes.containsValue(server.findUser("user@b.com").id));
        android.webkit.WebView page = top().getView().findViewById(R.id.xWalkView);
        String code = shop.codes.keySet().iterator().next();
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("code=" + code)));
    }

    /** The prize records load their next page at the list's end, and keep every page when the user comes back from a prize's page. */
    @Test
    public void prizeRecordsKeepEveryPage() {
        for (int i = 0; i < 60; i++) {
            JSONObject win = new JSONObject();
            win.put("PrizeId", i);
            win.put("PrizeName", "Prize " + i);
            win.put("PrizeType", 2);
            win.put("UserId", server.findUser("user@b.com").id);
            server.group(LotteryCommands.class).wins.add(win);
        }
        home.addFragment(BaseFragment.newInstance(home, com.dormetec.Dormetec.view.fragment.luck.LuckRecordFragment.class));
        com.dormetec.Dormetec.view.fragment.luck.LuckRecordFragment records = top();
        RecyclerView list = records.getView().findViewById(R.id.recyclerView_2);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> prizes = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(waitFor(() -> prizes.getData().size() == 50));
        list.scrollToPosition(prizes.getItemCount() - 1); // the end, where the next page loads
        assertTrue(waitFor(() -> prizes.getData().size() == 60));
        prizes.getOnItemClickListener().onItemClick(prizes, records.getView(), 0); // the row's tap: the mall
        assertTrue(waitFor(() -> top() instanceof MallListFragment));
        home.onBackPressed();
        idle();
        assertTrue(waitFor(() -> server.commands().lastIndexOf("Lottery/MyList") > 1));
        idle();
        assertEquals(60, prizes.getData().size());
        assertEquals(60, new java.util.HashSet<>(prizes.getData()).size());
    }

    /** A prize won by post shows in the prize records; its delivery address, once every required field is filled, is kept with the prize on the server. */
    @Test
    public void wonPrizeGetsItsDeliveryAddress() {
        JSONObject win = new JSONObject();
        win.put("PrizeId", 9);
        win.put("PrizeName", "Speaker");
        win.put("PrizeType", 4);
        win.put("PrizeStatus", 0);
        win.put("UserId", server.findUser("user@b.com").id);
        server.group(LotteryCommands.class).wins.add(win);
        home.addFragment(BaseFragment.newInstance(home, com.dormetec.Dormetec.view.fragment.luck.LuckRecordFragment.class));
        com.dormetec.Dormetec.view.fragment.luck.LuckRecordFragment records = top();
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> prizes = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((RecyclerView) records.getView().findViewById(R.id.recyclerView_2)).getAdapter();
        assertTrue(waitFor(() -> prizes.getData().size() == 1));
        prizes.getOnItemClickListener().onItemClick(prizes, records.getView(), 0); // the row's tap
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        com.dormetec.Dormetec.view.fragment.luck.LuckAddressFragment form = top();
        View page = form.getView();
        for (int id : new int[]{R.id.name, R.id.phone, R.id.mail, R.id.province, R.id.country}) {
            ((android.widget.EditText) page.findViewById(id)).setText("x");
        }
        page.findViewById(R.id.buy).performClick();
        idle();
        assertFalse(server.commands().contains("Lottery/WriteAddress"));
        ((android.widget.EditText) page.findViewById(R.id.address1)).setText("2 High Street");
        page.findViewById(R.id.buy).performClick();
        assertTrue(waitFor(() -> win.getIntValue("PrizeStatus") == 1));
        assertEquals("2 High Street", win.getString("Address1"));
    }
}
