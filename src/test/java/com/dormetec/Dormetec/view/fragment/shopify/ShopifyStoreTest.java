/*
 * Runs the in-app store's pages against two local fakes: an API server for the app account, and a
 * storefront server that the store model reaches through a system property. Each test enters
 * through openStore, which flags the account as a tester, logs in and taps through the about page
 * into the store. The tests then drive the lists, cart, search, addresses and checkout by clicks
 * and wait for the asynchronous store answers to show. Servers are made per test instance, and
 * after every test they are stopped and the properties cleared.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;
import com.dormetec.Dormetec.view.fragment.more.about.AboutFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import storefront.StorefrontServer;

@RunWith(RobolectricTestRunner.class)
public class ShopifyStoreTest extends AppTestSupport {
    /**
     * JUnit makes a new instance for each test, so each test gets fresh servers on free ports.
     */
    private final ApiServer server = ApiServer.start(0);
    private final StorefrontServer store = StorefrontServer.start(0);

    @After
    public void stopServers() {
        // Clearing both properties keeps a later test in the same process from reaching servers
        // that are already stopped.
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        System.clearProperty("dormetec.shopify.endpoint");
        server.stop();
        store.stop();
    }

    /**
     * J94: a tester (the account's TestFlag on the server) opens the store from the about page's test tools: the
     * store signs the app account in, a collection lists its products, a search finds one by title, two added
     * products add up in the cart, an address is kept for the customer, and checkout ends unpaid.
     */
    @Test
    public void testerShopsFromTheTestTools() {
        ShopifyStoreFragment shop = openStore();
        TextView header = shop.getView().findViewById(R.id.shopify_shop_header);
        // The header and the product count arrive asynchronously, so both are awaited together
        // before anything is tapped.
        assertTrue(waitFor(() -> "Pixel Test Store".equals(header.getText().toString()) && productList(shop).getAdapter().getItemCount() == 7));

        shop.getView().findViewById(R.id.shopify_collections_button).performClick();
        RecyclerView collections = top().getView().findViewById(R.id.collections_list);
        assertTrue(waitFor(() -> collections.getChildCount() == 3));
        // The second of the three collection rows is the one whose products are the two speakers
        // checked next.
        collections.getChildAt(1).performClick();
        ShopifyStoreFragment speakers = top();
        assertTrue(waitFor(() -> rows(speakers).equals(List.of("Pixel Speaker", "Mini Speaker"))));
        productList(speakers).getChildAt(0).findViewById(R.id.add_to_cart_button).performClick();
        Button cartButton = speakers.getView().findViewById(R.id.shopify_cart_button);
        // The cart button's label carries the cart count in brackets; it reaches 2 only after the
        // desk clock is added on the search page and that page is left.
        assertTrue(waitFor(() -> "购物车(1)".equals(cartButton.getText().toString())));

        speakers.getView().findViewById(R.id.shopify_search_button).performClick();
        ShopifySearchFragment search = top();
        ((EditText) search.getView().findViewById(R.id.shopify_search_input)).setText("desk clock");
        search.getView().findViewById(R.id.shopify_search_btn).performClick();
        RecyclerView found = search.getView().findViewById(R.id.shopify_search_list);
        assertTrue(waitFor(() -> found.getChildCount() == 1 && titleOf(found.getChildAt(0)).equals("Pixel Desk Clock")));
        // Adding from the search page only shows a toast, and resetting the toast shadow first
        // keeps an older toast from satisfying the wait.
        ShadowToast.reset();
        found.getChildAt(0).findViewById(R.id.add_to_cart_button).performClick();
        assertTrue(waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast())));
        home.get().onBackPressed();
        assertTrue(waitFor(() -> "购物车(2)".equals(cartButton.getText().toString())));

        cartButton.performClick();
        ShopifyCartFragment cart = top();
        TextView total = cart.getView().findViewById(R.id.shopify_cart_total_tv);
        // One speaker plus the desk clock totals 98.90; checkout then only shows a not-available
        // toast, and the cart count stays at 2.
        assertTrue(waitFor(() -> "USD 98.90".equals(total.getText().toString())));
        cart.getView().findViewById(R.id.shopify_cart_checkout_btn).performClick();
        assertTrue(waitFor(() -> "Checkout is not available".equals(ShadowToast.getTextOfLatestToast())));
        home.get().onBackPressed();
        assertTrue(waitFor(() -> "购物车(2)".equals(cartButton.getText().toString())));

        speakers.getView().findViewById(R.id.shopify_account_button).performClick();
        // The account page shows its customer group only once the store sign-in has come back.
        assertTrue(waitFor(() -> top().getView().findViewById(R.id.group_customer_content).getVisibility() == View.VISIBLE));
        top().getView().findViewById(R.id.button_manage_addresses).performClick();
        ShopifyAddressesFragment addresses = top();
        addresses.getView().findViewById(R.id.shopify_address_add_btn).performClick();
        View form = top().getView();
        int[] fields = {R.id.edit_address_first_name, R.id.edit_address_last_name, R.id.edit_address_line1, R.id.edit_address_city, R.id.edit_address_country};
        String[] values = {"Ann", "Lee", "1 Main St", "Springfield", "US"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.button_save_address).performClick();
        RecyclerView kept = addresses.getView().findViewById(R.id.shopify_address_list);
        // Saving the form returns to the address list, which must now show one row, while the
        // store's customer record must hold the typed street line.
        assertTrue(waitFor(() -> top() == addresses && kept.getChildCount() == 1));
        assertEquals("1 Main St", store.customer("user@b.com").addresses.values().iterator().next().getString("address1"));
    }

    /** The cart page's changes go to the store, and it shows the cart that comes back: a line's quantity, a discount code, a removed line. */
    @Test
    public void cartChangesShowTheStoresCart() {
        ShopifyStoreFragment shop = openStore();
        assertTrue(waitFor(() -> productList(shop).getChildCount() >= 2));
        productList(shop).getChildAt(0).findViewById(R.id.add_to_cart_button).performClick();
        Button cartButton = shop.getView().findViewById(R.id.shopify_cart_button);
        assertTrue(waitFor(() -> "购物车(1)".equals(cartButton.getText().toString())));
        productList(shop).getChildAt(1).findViewById(R.id.add_to_cart_button).performClick();
        assertTrue(waitFor(() -> "购物车(2)".equals(cartButton.getText().toString())));
        cartButton.performClick();
        View cart = top().getView();
        TextView total = cart.findViewById(R.id.shopify_cart_total_tv);
        RecyclerView lines = cart.findViewById(R.id.shopify_cart_list);
        // The page shows only the cart the store sends back, so each check waits for the total to
        // change.
        assertTrue(waitFor(() -> "USD 138.90".equals(total.getText().toString())));

        lines.getChildAt(0).findViewById(R.id.shopify_cart_item_plus_btn).performClick();
        assertTrue(waitFor(() -> "USD 188.80".equals(total.getText().toString())));
        ((EditText) cart.findViewById(R.id.shopify_cart_discount_input)).setText("welcome10");
        cart.findViewById(R.id.applyDiscountButton).performClick();
        assertTrue(waitFor(() -> "USD 169.92".equals(total.getText().toString())));
        assertEquals("已应用优惠码: welcome10", ((TextView) cart.findViewById(R.id.shopify_cart_discount_status_tv)).getText().toString());
        lines.getChildAt(0).findViewById(R.id.shopify_cart_item_remove_btn).performClick();
        // The discount stays after the first line is removed: 89.00 less 10 percent is 80.10,
        // while the subtotal shows the undiscounted 89.00.
        assertTrue(waitFor(() -> "USD 80.10".equals(total.getText().toString())));
        assertEquals("USD 89.00", ((TextView) cart.findViewById(R.id.shopify_cart_subtotal_tv)).getText().toString());
    }

    /** A product page and a cart page left before the store answers: the answers that come later do not end the app. */
    @Test
    public void pagesLeftBeforeTheStoreAnswersLeaveTheAppUp() {
        ShopifyStoreFragment shop = openStore();
        assertTrue(waitFor(() -> productList(shop).getChildCount() >= 1));
        productList(shop).getChildAt(0).findViewById(R.id.add_to_cart_button).performClick();
        Button cartButton = shop.getView().findViewById(R.id.shopify_cart_button);
        assertTrue(waitFor(() -> "购物车(1)".equals(cartButton.getText().toString())));
        View product;
        View cart;
        synchronized (store) { // the store answers once the pages are left
            // The product page and the cart page are each opened and left while the store is held
            // back, keeping references to their loading views; idle runs the back presses through
            // before the monitor is released.
            productList(shop).getChildAt(0).performClick();
            product = top().getView().findViewById(R.id.product_detail_loading);
            home.get().onBackPressed();
            cartButton.performClick();
            cart = top().getView().findViewById(R.id.shopify_cart_loading_pb);
            home.get().onBackPressed();
            idle();
        }
        // Once the late answers land on the left pages, both loading views must be hidden and the
        // store page must still be on top.
        assertTrue(waitFor(() -> product.getVisibility() == View.GONE && cart.getVisibility() == View.GONE));
        assertTrue(top() == shop);
    }

    /** A store account of the app's e-mail made with another password is not taken over: the store says so and lists nothing. */
    @Test
    public void anAccountWithAnotherPasswordIsNotSignedIn() throws Exception {
        // Before the app signs in, a customer with the app's e-mail and a different password is
        // created directly on the store by a GraphQL customerCreate post; reading the response
        // completes the request.
        HttpURLConnection http = (HttpURLConnection) new URL(store.url()).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("{\"query\":\"mutation($input:CustomerCreateInput!){customerCreate(input:$input){customer{id}}}\","
                + "\"variables\":{\"input\":{\"email\":\"user@b.com\",\"password\":\"elsewhere\"}}}").getBytes(StandardCharsets.UTF_8));
        http.getInputStream().close();
        ShopifyStoreFragment shop = openStore();
        TextView status = shop.getView().findViewById(R.id.shopify_status);
        // The status reports that step 2, the sign-in, failed and no products were loaded, because
        // the account exists with another password.
        assertTrue(waitFor(() -> status.getText().toString().equals("步骤2 登录失败，未加载商品\n账号 user@b.com 已存在，但密码不匹配，请在商城重设密码")));
        assertEquals(0, productList(shop).getAdapter().getItemCount());
    }

    /** A tester's way in: the server marks the account a tester's, the user logs in, taps the about page's date and the test tools' store entry. */
    private ShopifyStoreFragment openStore() {
        // The endpoint must be set before init, which reads it.
        System.setProperty("dormetec.shopify.endpoint", store.url());
        ShopifyModel.getInstance().init(); // the model reads the setting once a process; each test has its own store
        startLoggedIn(server);
        // The tester flag is set after the first login, and a second login follows, so the app's
        // account info carries the flag.
        server.findUser("user@b.com").info.put("TestFlag", 1);
        result(LoginServer.userLogin("user@b.com", "secret"));
        // Tapping the about page's date opens the test tools page, and that page's store entry
        // opens the store page that is returned.
        AboutFragment about = openFromMore(R.string.mobile_phone_logo_1);
        about.getView().findViewById(R.id.about_date).performClick();
        top().getView().findViewById(R.id.test_shopify).performClick();
        return top();
    }

    private static RecyclerView productList(ShopifyStoreFragment page) {
        return page.getView().findViewById(R.id.shopify_product_list);
    }

    /**
     * Collects the titles of the product rows currently laid out, in screen order; rows without a
     * bound view are left out.
     */
    private static List<String> rows(ShopifyStoreFragment page) {
        RecyclerView list = productList(page);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(titleOf(list.getChildAt(i)));
        }
        return titles;
    }

    private static String titleOf(View row) {
        return ((TextView) row.findViewById(R.id.product_title)).getText().toString();
    }
}
