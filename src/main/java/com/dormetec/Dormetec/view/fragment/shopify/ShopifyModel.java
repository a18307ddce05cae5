/*
 * Wraps each store operation as one GraphQL POST built by query, which parses the reply on the
 * main thread and then hands either the data object to a per-call parser or an error text to a
 * failure callback. Preferences hold the shared state: the customer access token written by login
 * and renew, a generated store password, and the cart id and checkout URL that keepCart rewrites
 * after every cart read or change. Address and order calls read the stored token and cart edits
 * read the stored cart id, so a login or a cart creation has to come first for them to act on
 * anything. The small parsing helpers turn missing JSON parts into empty strings or empty lists.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The store pages' client of the Shopify Storefront API (GraphQL over HTTPS): shop, products,
 * collections, cart, customer login, addresses and orders. The endpoint and the storefront token
 * are the settings "dormetec.shopify.endpoint" and "dormetec.shopify.token"; without them every
 * call fails with a message. Payment happens only in the checkout sheet, never here.
 */
public class ShopifyModel {
    private static final String TAG = "ShopifyModel";
    /**
     * Preference keys for the values kept between calls and app runs: customer access token, the
     * generated store password, the current cart id and its checkout URL.
     */
    private static final String KEY_CUSTOMER_TOKEN = "SP_SHOPIFY_CUSTOMER_TOKEN";
    private static final String KEY_PASSWORD = "SP_SHOPIFY_PASSWORD";
    private static final String KEY_CART_ID = "SP_SHOPIFY_CART_ID";
    private static final String KEY_CHECKOUT_URL = "SP_CHECKOUT_URL";
    /**
     * Product selection shared by the list, search, predictive and recommendation queries so
     * products() can read all of them the same way; only the first variant is fetched, and its id
     * becomes the product's add-to-cart variant.
     */
    private static final String PRODUCT_FIELDS = "id handle title availableForSale featuredImage{url} priceRange{minVariantPrice{amount currencyCode}} variants(first:1){nodes{id}}";
    /**
     * Cart selection used by every cart query and mutation so keepCart can parse any of their
     * results; at most the first 100 lines are fetched.
     */
    private static final String CART_FIELDS = "id checkoutUrl totalQuantity note discountCodes{code applicable} cost{subtotalAmount{amount currencyCode} totalAmount{amount currencyCode}} lines(first:100){nodes{id quantity merchandise{... on ProductVariant{id title price{amount currencyCode} image{url} product{id title featuredImage{url}}}}}}";
    /**
     * Address selection; loadCustomer reads back the same keys that addressInput sends.
     */
    private static final String ADDRESS_FIELDS = "id firstName lastName address1 address2 city province country zip phone";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static ShopifyModel instance;

    /**
     * One client for all requests; calls are enqueued, so OkHttp runs them off the calling thread.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Every reply handled by query is posted through this handler, so callbacks may touch views
     * directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both are set by init from system properties; an empty endpoint makes query fail each call
     * without sending anything.
     */
    private String endpoint;
    private String storefrontToken;

    public interface SimpleCallback {
        void onSuccess(String message);

        void onFailure(String error);
    }

    /**
     * Used by the login flow, where onProgress can fire several times (login, registration, second
     * login) before the final success or failure.
     */
    public interface FlowCallback {
        void onProgress(String message);

        void onSuccess(String message);

        void onFailure(String error);
    }

    public interface ProductsCallback {
        void onSuccess(List<ShopifyProduct> products);

        void onFailure(String errorMessage);
    }

    public interface ProductsPageCallback {
        void onSuccess(ShopifyProductsPage page);

        void onFailure(String errorMessage);
    }

    public interface ProductDetailCallback {
        void onSuccess(ShopifyProductDetail detail);

        void onFailure(String message);
    }

    public interface CustomerCallback {
        void onSuccess(ShopifyCustomer customer);

        void onFailure(String message);
    }

    public interface CartCallback {
        void onCartLoaded(ShopifyCart cart);

        void onFailure(String message);
    }

    public interface CollectionsCallback {
        void onSuccess(List<ShopifyCollection> collections);

        void onFailure(String errorMessage);
    }

    public interface OrdersCallback {
        void onSuccess(List<ShopifyOrder> orders);

        void onFailure(String errorMessage);
    }

    public interface ShopCallback {
        void onSuccess(ShopifyShop shop);

        void onFailure(String message);
    }

    /**
     * Has no failure path; loadCartCount reports a failed load as a count of zero.
     */
    public interface CountCallback {
        void onCount(int count);
    }

    /**
     * Gets the response's data object on the main thread; a JSONException it throws is turned by
     * query into an "HTTP <code>" failure.
     */
    private interface Parser {
        void parse(JSONObject data) throws JSONException;
    }

    /**
     * Receives the text for the user when the network, the HTTP status, a GraphQL error or parsing
     * fails.
     */
    private interface Failure {
        void fail(String message);
    }

    /**
     * Synchronized so two threads cannot both create the instance; init runs only on first
     * creation, so property changes made later need an explicit init call.
     */
    public static synchronized ShopifyModel getInstance() {
        if (instance == null) {
            instance = new ShopifyModel();
            instance.init();
        }
        return instance;
    }

    public void init() {
        // An unset property leaves the field empty, which query treats as a store that is not
        // configured.
        endpoint = System.getProperty("dormetec.shopify.endpoint", "");
        storefrontToken = System.getProperty("dormetec.shopify.token", "");
        log("init", "endpoint " + (TextUtils.isEmpty(endpoint) ? "not set" : endpoint));
    }

    /**
     * Only checks that some token is stored, not that the server still accepts it.
     */
    public boolean hasCustomerToken() {
        return !TextUtils.isEmpty(PreferenceUtil.getString(KEY_CUSTOMER_TOKEN, ""));
    }

    /**
     * Succeeds with the shop name only when the endpoint and the storefront token both work.
     */
    public void testConnection(final SimpleCallback callback) {
        loadShop(new ShopCallback() {
            @Override
            public void onSuccess(ShopifyShop shop) {
                callback.onSuccess("店铺: " + shop.getName());
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }

    public void loadShop(final ShopCallback callback) {
        // The shop query has no variables, so query sends an empty variables object.
        query("{shop{name}}", null, data -> callback.onSuccess(new ShopifyShop(data.getJSONObject("shop").optString("name"))), callback::onFailure);
    }

    /**
     * Logs in with the app account's e-mail and the password kept for the store; an unknown
     * customer is registered once and logged in again.
     */
    public void login(FlowCallback callback) {
        // The value returned by getToken is used as the customer e-mail and must contain "@",
        // otherwise the flow stops before any request.
        String email = GlobalApplication.getInstance().getToken();
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            callback.onFailure("Shopify 登录需要邮箱账号");
            return;
        }
        // The password is generated once as a random UUID and stored, so later logins reuse it; if
        // the stored value is lost, the new one is refused by login and registering the same
        // e-mail fails, ending with the account message.
        String password = PreferenceUtil.getString(KEY_PASSWORD, "");
        if (TextUtils.isEmpty(password)) {
            password = UUID.randomUUID().toString();
            PreferenceUtil.putString(KEY_PASSWORD, password);
        }
        // register = true allows one automatic registration when the token request is refused.
        login(email, password, callback, true);
    }

    /**
     * Requests a customer access token; a null token means the credentials were refused, which
     * leads to registration only while register is true.
     */
    private void login(final String email, final String password, final FlowCallback callback, final boolean register) {
        callback.onProgress("正在登录 " + email);
        JSONObject input = object("email", email, "password", password);
        query("mutation($input:CustomerAccessTokenCreateInput!){customerAccessTokenCreate(input:$input){customerAccessToken{accessToken} customerUserErrors{code message}}}",
                object("input", input), data -> {
                    JSONObject result = data.getJSONObject("customerAccessTokenCreate");
                    JSONObject token = result.optJSONObject("customerAccessToken");
                    if (token != null) {
                        // This stored token is what every customer, address, order and cart-create
                        // call sends afterwards.
                        PreferenceUtil.putString(KEY_CUSTOMER_TOKEN, token.getString("accessToken"));
                        callback.onSuccess("登录成功: " + email);
                    } else if (register) {
                        log("login", "no customer, auto register " + email);
                        // register calls back into this method with register = false, so an
                        // account that still cannot log in ends in failure instead of looping.
                        register(email, password, callback);
                    } else {
                        callback.onFailure(accountMessage(email));
                    }
                }, callback::onFailure);
    }

    /**
     * Creates the customer through mutate, so any customerUserErrors arrive as the failure text
     * with their code in front.
     */
    private void register(final String email, final String password, final FlowCallback callback) {
        callback.onProgress("正在自动注册 Shopify 账号...");
        mutate("customerCreate", "mutation($input:CustomerCreateInput!){customerCreate(input:$input){customer{id} customerUserErrors{code message}}}",
                object("input", object("email", email, "password", password)), new SimpleCallback() {
                    @Override
                    public void onFailure(String error) {
                        // errors() puts the code before the message, so an e-mail already in use
                        // shows TAKEN; the account then exists with another password and
                        // registering again cannot help.
                        if (isAlreadyTaken(error)) {
                            log("register", "email exists -> password mismatch for " + email);
                            callback.onFailure(accountMessage(email));
                            return;
                        }
                        callback.onFailure("Shopify \u81ea\u52a8\u6ce8\u518c\u5931\u8d25: " + error);
                    }

                    @Override
                    public void onSuccess(String message) {
                        log("register", "auto register ok, retry login");
                        callback.onProgress("\u6ce8\u518c\u6210\u529f\uff0c\u6b63\u5728\u81ea\u52a8\u767b\u5f55...");
                        // Second and last login attempt, with registration turned off.
                        login(email, password, callback, false);
                    }
                });
    }

    private boolean isAlreadyTaken(String error) {
        // Matches the code TAKEN or any casing of the word in the message; a null error never
        // counts.
        return error != null && (error.contains("TAKEN") || error.toLowerCase().contains("taken"));
    }

    private String accountMessage(String email) {
        return "账号 " + email + " 已存在，但密码不匹配，请在商城重设密码";
    }

    /**
     * The local token is cleared before the request, so the app is logged out locally even if
     * revoking fails; with no token there is nothing to revoke and success is reported at once on
     * the caller's thread.
     */
    public void logout(final SimpleCallback callback) {
        String token = customerToken();
        PreferenceUtil.putString(KEY_CUSTOMER_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            callback.onSuccess("已退出");
            return;
        }
        mutate("customerAccessTokenDelete", "mutation($t:String!){customerAccessTokenDelete(customerAccessToken:$t){deletedAccessToken userErrors{message}}}",
                object("t", token), callback);
    }

    /**
     * Replaces the stored token with the renewed one; when no token comes back the user errors
     * become the failure text and the old token stays stored.
     */
    public void renewCustomerToken(final SimpleCallback callback) {
        query("mutation($t:String!){customerAccessTokenRenew(customerAccessToken:$t){customerAccessToken{accessToken} userErrors{message}}}",
                object("t", customerToken()), data -> {
                    JSONObject result = data.getJSONObject("customerAccessTokenRenew");
                    JSONObject token = result.optJSONObject("customerAccessToken");
                    if (token == null) {
                        callback.onFailure(errors(result));
                        return;
                    }
                    PreferenceUtil.putString(KEY_CUSTOMER_TOKEN, token.getString("accessToken"));
                    callback.onSuccess("登录已续期");
                }, callback::onFailure);
    }

    /**
     * Reads up to 50 addresses in the same call; a null customer means the stored token is missing
     * or refused and is reported as a request to log in.
     */
    public void loadCustomer(final CustomerCallback callback) {
        query("query($t:String!){customer(customerAccessToken:$t){email firstName lastName phone acceptsMarketing addresses(first:50){nodes{" + ADDRESS_FIELDS + "}}}}",
                object("t", customerToken()), data -> {
                    JSONObject c = data.optJSONObject("customer");
                    if (c == null) {
                        callback.onFailure("请先登录");
                        return;
                    }
                    List<ShopifyAddress> addresses = new ArrayList<>();
                    JSONArray nodes = nodes(c.optJSONObject("addresses"));
                    for (int i = 0; i < nodes.length(); i++) {
                        JSONObject a = nodes.getJSONObject(i);
                        // text() turns both a missing and a JSON null field into an empty string.
                        addresses.add(new ShopifyAddress(a.optString("id"), text(a, "firstName"), text(a, "lastName"), text(a, "address1"), text(a, "address2"),
                                text(a, "city"), text(a, "province"), text(a, "country"), text(a, "zip"), text(a, "phone")));
                    }
                    callback.onSuccess(new ShopifyCustomer(c.optString("email"), text(c, "firstName"), text(c, "lastName"), text(c, "phone"), c.optBoolean("acceptsMarketing"), addresses));
                }, callback::onFailure);
    }

    /**
     * The address mutations all send the stored token; success carries mutate's fixed message
     * only, so a caller needing the new address id must reload the customer.
     */
    public void createCustomerAddress(ShopifyAddress address, SimpleCallback callback) {
        mutate("customerAddressCreate", "mutation($t:String!,$a:MailingAddressInput!){customerAddressCreate(customerAccessToken:$t,address:$a){customerAddress{id} customerUserErrors{message}}}",
                object("t", customerToken(), "a", addressInput(address)), callback);
    }

    public void updateCustomerAddress(String addressId, ShopifyAddress address, SimpleCallback callback) {
        mutate("customerAddressUpdate", "mutation($t:String!,$id:ID!,$a:MailingAddressInput!){customerAddressUpdate(customerAccessToken:$t,id:$id,address:$a){customerAddress{id} customerUserErrors{message}}}",
                object("t", customerToken(), "id", addressId, "a", addressInput(address)), callback);
    }

    public void deleteCustomerAddress(String addressId, SimpleCallback callback) {
        mutate("customerAddressDelete", "mutation($t:String!,$id:ID!){customerAddressDelete(customerAccessToken:$t,id:$id){deletedCustomerAddressId customerUserErrors{message}}}",
                object("t", customerToken(), "id", addressId), callback);
    }

    /**
     * Keys match the MailingAddressInput fields; a null getter value is sent as JSON null through
     * put.
     */
    private JSONObject addressInput(ShopifyAddress a) {
        return object("firstName", a.getFirstName(), "lastName", a.getLastName(), "address1", a.getLine1(), "address2", a.getLine2(), "city", a.getCity(),
                "province", a.getProvince(), "country", a.getCountry(), "zip", a.getZip(), "phone", a.getPhone());
    }

    /**
     * Newest orders first (reverse:true), at most 50 orders with 20 item titles each; a null
     * customer gives the log-in failure.
     */
    public void loadOrders(final OrdersCallback callback) {
        query("query($t:String!){customer(customerAccessToken:$t){orders(first:50,reverse:true){nodes{orderNumber processedAt financialStatus totalPrice{amount currencyCode} lineItems(first:20){nodes{title}}}}}}",
                object("t", customerToken()), data -> {
                    JSONObject c = data.optJSONObject("customer");
                    if (c == null) {
                        callback.onFailure("请先登录");
                        return;
                    }
                    List<ShopifyOrder> orders = new ArrayList<>();
                    JSONArray nodes = nodes(c.optJSONObject("orders"));
                    for (int i = 0; i < nodes.length(); i++) {
                        JSONObject o = nodes.getJSONObject(i);
                        List<String> titles = new ArrayList<>();
                        JSONArray items = nodes(o.optJSONObject("lineItems"));
                        for (int j = 0; j < items.length(); j++) {
                            titles.add(items.getJSONObject(j).optString("title"));
                        }
                        // Keeps only the first 10 characters when the timestamp is longer, which
                        // for a full ISO timestamp of 20 characters leaves the year-month-day
                        // part; shorter values pass unchanged.
                        String date = o.optString("processedAt");
                        // money() formats the total, e.g. amount 25.00 in EUR becomes "EUR 25.00".
                        orders.add(new ShopifyOrder(o.optString("orderNumber"), date.length() > 10 ? date.substring(0, 10) : date, o.optString("financialStatus"), money(o.optJSONObject("totalPrice")), titles));
                    }
                    callback.onSuccess(orders);
                }, callback::onFailure);
    }

    /**
     * First 50 collections only; a collection without an image gets an empty URL from url().
     */
    public void loadCollections(final CollectionsCallback callback) {
        query("{collections(first:50){nodes{id title image{url}}}}", null, data -> {
            List<ShopifyCollection> collections = new ArrayList<>();
            JSONArray nodes = nodes(data.getJSONObject("collections"));
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject c = nodes.getJSONObject(i);
                collections.add(new ShopifyCollection(c.optString("id"), c.optString("title"), url(c.optJSONObject("image"))));
            }
            callback.onSuccess(collections);
        }, callback::onFailure);
    }

    /**
     * One page of 20 products after the cursor (null for the first page), filtered by a search
     * query, or the products of one collection when collectionId is not empty.
     */
    public void loadProductsPage(String afterCursor, String searchQuery, String collectionId, final ProductsPageCallback callback) {
        // In collection mode the search query is dropped, because the collection's products field
        // is queried without query:$q.
        final boolean inCollection = !TextUtils.isEmpty(collectionId);
        // With a collection id the page part reads (first:20,after:$after){pageInfo… nodes…};
        // without one it reads (first:20,after:$after,query:$q){…}, and the outer query below
        // declares the matching variables.
        String page = "(first:20,after:$after" + (inCollection ? ")" : ",query:$q)") + "{pageInfo{hasNextPage endCursor} nodes{" + PRODUCT_FIELDS + "}}";
        String gql = inCollection
                ? "query($after:String,$id:ID!){collection(id:$id){products" + page + "}}"
                : "query($after:String,$q:String){products" + page + "}";
        // A null cursor or null search text is sent as JSON null by object().
        JSONObject variables = inCollection ? object("after", afterCursor, "id", collectionId) : object("after", afterCursor, "q", searchQuery);
        query(gql, variables, data -> {
            // A missing collection makes getJSONObject throw, and query then reports it as an
            // HTTP-status failure.
            JSONObject products = inCollection ? data.getJSONObject("collection").getJSONObject("products") : data.getJSONObject("products");
            JSONObject pageInfo = products.getJSONObject("pageInfo");
            // endCursor is what the caller passes back as afterCursor for the next page while
            // hasNextPage is true.
            callback.onSuccess(new ShopifyProductsPage(products(nodes(products)), pageInfo.optBoolean("hasNextPage"), pageInfo.optString("endCursor")));
        }, callback::onFailure);
    }

    /**
     * Returns only the first page of at most 20 matches.
     */
    public void searchProducts(String keyword, final ProductsCallback callback) {
        loadProductsPage(null, keyword, null, new ProductsPageCallback() {
            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
            }

            @Override
            public void onSuccess(ShopifyProductsPage page) {
                callback.onSuccess(page.getProducts());
            }
        });
    }

    public void predictiveSearch(String query, final ProductsCallback callback) {
        // At most 10 matches; a missing predictiveSearch result gives an empty list.
        query("query($q:String!){predictiveSearch(query:$q,limit:10){products{" + PRODUCT_FIELDS + "}}}", object("q", query), data -> {
            JSONObject result = data.optJSONObject("predictiveSearch");
            callback.onSuccess(products(result == null ? new JSONArray() : result.getJSONArray("products")));
        }, callback::onFailure);
    }

    public void loadProductRecommendations(String productId, final ProductsCallback callback) {
        query("query($id:ID!){productRecommendations(productId:$id){" + PRODUCT_FIELDS + "}}", object("id", productId), data -> {
            // A missing recommendations list gives an empty list instead of a failure.
            JSONArray list = data.optJSONArray("productRecommendations");
            callback.onSuccess(products(list == null ? new JSONArray() : list));
        }, callback::onFailure);
    }

    public void loadProductDetail(String handle, final ProductDetailCallback callback) {
        // Looks the product up by handle, with up to 10 images and 50 variants; a null product is
        // reported as not found.
        query("query($h:String!){product(handle:$h){id title handle descriptionHtml availableForSale tags priceRange{minVariantPrice{amount currencyCode}} images(first:10){nodes{url}} variants(first:50){nodes{id title availableForSale price{amount currencyCode}}}}}",
                object("h", handle), data -> {
                    JSONObject p = data.optJSONObject("product");
                    if (p == null) {
                        callback.onFailure("商品不存在");
                        return;
                    }
                    List<String> images = new ArrayList<>();
                    JSONArray imageNodes = nodes(p.optJSONObject("images"));
                    for (int i = 0; i < imageNodes.length(); i++) {
                        images.add(imageNodes.getJSONObject(i).optString("url"));
                    }
                    List<String> tags = new ArrayList<>();
                    JSONArray tagArray = p.optJSONArray("tags");
                    // tags is a plain string array, not a connection, so nodes() is not used; a
                    // missing array adds nothing.
                    for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
                        tags.add(tagArray.getString(i));
                    }
                    ShopifyProductDetail detail = new ShopifyProductDetail(p.optString("title"), p.optString("handle"), minPrice(p), p.optString("descriptionHtml"), p.optBoolean("availableForSale"), images, tags);
                    // The id is not a constructor argument, so it is set on the field afterwards,
                    // as the variants are below.
                    detail.id = p.optString("id");
                    JSONArray variants = nodes(p.optJSONObject("variants"));
                    for (int i = 0; i < variants.length(); i++) {
                        JSONObject v = variants.getJSONObject(i);
                        JSONObject price = v.optJSONObject("price");
                        // A variant without a price keeps empty amount and currency strings.
                        detail.variants.add(new ShopifyProductVariant(v.optString("id"), v.optString("title"), price == null ? "" : price.optString("amount"),
                                price == null ? "" : price.optString("currencyCode"), v.optBoolean("availableForSale")));
                    }
                    callback.onSuccess(detail);
                }, callback::onFailure);
    }

    /**
     * Adds a single unit, the same call as addToCart(variantId, callback).
     */
    public void addOneToCart(String variantId, SimpleCallback callback) {
        addToCart(variantId, 1, callback);
    }

    public void addToCart(String variantId, SimpleCallback callback) {
        addToCart(variantId, 1, callback);
    }

    /**
     * Adds to the kept cart, or creates one (for the logged-in customer) when there is none yet.
     */
    public void addToCart(String variantId, int quantity, final SimpleCallback callback) {
        // One cart line for this variant and quantity, sent by whichever mutation runs below.
        JSONArray lines = new JSONArray().put(object("merchandiseId", variantId, "quantity", quantity));
        // Both mutations answer with a cart that cartMutation has already stored through keepCart;
        // the caller only gets a fixed message.
        CartCallback added = new CartCallback() {
            @Override
            public void onCartLoaded(ShopifyCart cart) {
                callback.onSuccess("已加入购物车");
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        };
        // The stored cart id chooses the path: empty creates a new cart, otherwise the line is
        // added to the existing one.
        String cartId = PreferenceUtil.getString(KEY_CART_ID, "");
        if (TextUtils.isEmpty(cartId)) {
            JSONObject input = object("lines", lines);
            // Ties a new cart to the logged-in customer; without a token the cart is created with
            // no buyer.
            if (hasCustomerToken()) {
                put(input, "buyerIdentity", object("customerAccessToken", customerToken()));
            }
            cartMutation("cartCreate", "mutation($input:CartInput!){cartCreate(input:$input){cart{" + CART_FIELDS + "} userErrors{message}}}", object("input", input), added);
        } else {
            cartMutation("cartLinesAdd", "mutation($id:ID!,$lines:[CartLineInput!]!){cartLinesAdd(cartId:$id,lines:$lines){cart{" + CART_FIELDS + "} userErrors{message}}}", object("id", cartId, "lines", lines), added);
        }
    }

    /**
     * No stored id means no cart yet, so an empty cart is returned at once without a request.
     */
    public void loadCart(final CartCallback callback) {
        String cartId = PreferenceUtil.getString(KEY_CART_ID, "");
        if (TextUtils.isEmpty(cartId)) {
            callback.onCartLoaded(new ShopifyCart("", "", 0, "", "", "", "", null, null, ""));
            return;
        }
        query("query($id:ID!){cart(id:$id){" + CART_FIELDS + "}}", object("id", cartId), data -> {
            JSONObject cart = data.optJSONObject("cart");
            // The server no longer returns the stored cart, so its id and checkout URL are cleared
            // and the next add creates a new cart.
            if (cart == null) {
                clearCartCache();
                callback.onCartLoaded(new ShopifyCart("", "", 0, "", "", "", "", null, null, ""));
                return;
            }
            callback.onCartLoaded(keepCart(cart));
        }, callback::onFailure);
    }

    /**
     * Any failure, including a store that is not configured, is shown as a count of 0.
     */
    public void loadCartCount(final CountCallback callback) {
        loadCart(new CartCallback() {
            @Override
            public void onCartLoaded(ShopifyCart cart) {
                callback.onCount(cart.getTotalQuantity());
            }

            @Override
            public void onFailure(String message) {
                callback.onCount(0);
            }
        });
    }

    /**
     * This and the next three edits act on the stored cart id, so a cart must have been created or
     * loaded first; each returned cart is stored again by keepCart.
     */
    public void removeCartLines(List<String> lineIds, CartCallback callback) {
        cartMutation("cartLinesRemove", "mutation($id:ID!,$ids:[ID!]!){cartLinesRemove(cartId:$id,lineIds:$ids){cart{" + CART_FIELDS + "} userErrors{message}}}",
                object("id", PreferenceUtil.getString(KEY_CART_ID, ""), "ids", new JSONArray(lineIds)), callback);
    }

    /**
     * Sends a single line update carrying the new quantity.
     */
    public void updateCartLineQuantity(String lineId, int quantity, CartCallback callback) {
        cartMutation("cartLinesUpdate", "mutation($id:ID!,$lines:[CartLineUpdateInput!]!){cartLinesUpdate(cartId:$id,lines:$lines){cart{" + CART_FIELDS + "} userErrors{message}}}",
                object("id", PreferenceUtil.getString(KEY_CART_ID, ""), "lines", new JSONArray().put(object("id", lineId, "quantity", quantity))), callback);
    }

    public void updateCartNote(String note, CartCallback callback) {
        cartMutation("cartNoteUpdate", "mutation($id:ID!,$note:String!){cartNoteUpdate(cartId:$id,note:$note){cart{" + CART_FIELDS + "} userErrors{message}}}",
                object("id", PreferenceUtil.getString(KEY_CART_ID, ""), "note", note), callback);
    }

    public void applyDiscountCode(String code, CartCallback callback) {
        // The codes list holds only this one code.
        cartMutation("cartDiscountCodesUpdate", "mutation($id:ID!,$codes:[String!]){cartDiscountCodesUpdate(cartId:$id,discountCodes:$codes){cart{" + CART_FIELDS + "} userErrors{message}}}",
                object("id", PreferenceUtil.getString(KEY_CART_ID, ""), "codes", new JSONArray().put(code)), callback);
    }

    /** Forgets the cart, e.g. after a finished checkout, so the next add starts a new one. */
    public void clearCartCache() {
        // With both values cleared, loadCart returns an empty cart and addToCart creates a new
        // one.
        PreferenceUtil.putString(KEY_CART_ID, "");
        PreferenceUtil.putString(KEY_CHECKOUT_URL, "");
    }

    private void cartMutation(final String name, String gql, JSONObject variables, final CartCallback callback) {
        // Reads the result under the mutation name; a missing cart or any user error fails with
        // the text from errors(), otherwise the cart is stored and parsed.
        query(gql, variables, data -> {
            JSONObject result = data.getJSONObject(name);
            JSONObject cart = result.optJSONObject("cart");
            // && binds before ||, so this reads: no cart, or a userErrors array that is not empty.
            if (cart == null || result.optJSONArray("userErrors") != null && result.getJSONArray("userErrors").length() > 0) {
                callback.onFailure(errors(result));
                return;
            }
            callback.onCartLoaded(keepCart(cart));
        }, callback::onFailure);
    }

    /**
     * Also writes state: each parsed cart replaces the stored id and checkout URL, so later cart
     * calls use the latest cart.
     */
    private ShopifyCart keepCart(JSONObject c) throws JSONException {
        PreferenceUtil.putString(KEY_CART_ID, c.optString("id"));
        PreferenceUtil.putString(KEY_CHECKOUT_URL, c.optString("checkoutUrl"));
        List<ShopifyCartLine> lines = new ArrayList<>();
        JSONArray nodes = nodes(c.optJSONObject("lines"));
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject line = nodes.getJSONObject(i);
            JSONObject variant = line.optJSONObject("merchandise");
            JSONObject product = variant == null ? null : variant.optJSONObject("product");
            JSONObject price = variant == null ? null : variant.optJSONObject("price");
            // A line's image is the variant image, falling back to the product's featured image
            // when the variant has none.
            String image = variant == null ? "" : url(variant.optJSONObject("image"));
            if (TextUtils.isEmpty(image) && product != null) {
                image = url(product.optJSONObject("featuredImage"));
            }
            // A missing merchandise, product or price part leaves the matching strings empty.
            lines.add(new ShopifyCartLine(line.optString("id"), product == null ? "" : product.optString("id"), product == null ? "" : product.optString("title"),
                    variant == null ? "" : variant.optString("title"), image, price == null ? "" : price.optString("amount"), price == null ? "" : price.optString("currencyCode"), line.optInt("quantity")));
        }
        List<String> codes = new ArrayList<>();
        JSONArray discounts = c.optJSONArray("discountCodes");
        for (int i = 0; discounts != null && i < discounts.length(); i++) {
            codes.add(discounts.getJSONObject(i).optString("code"));
        }
        JSONObject cost = c.optJSONObject("cost");
        JSONObject subtotal = cost == null ? null : cost.optJSONObject("subtotalAmount");
        JSONObject total = cost == null ? null : cost.optJSONObject("totalAmount");
        // A JSON null note becomes an empty string.
        return new ShopifyCart(c.optString("id"), c.optString("checkoutUrl"), c.optInt("totalQuantity"), subtotal == null ? "" : subtotal.optString("amount"),
                subtotal == null ? "" : subtotal.optString("currencyCode"), total == null ? "" : total.optString("amount"), total == null ? "" : total.optString("currencyCode"),
                lines, codes, c.isNull("note") ? "" : c.optString("note"));
    }

    /** A mutation whose result has only user errors: success when they are empty. */
    private void mutate(final String name, String gql, JSONObject variables, final SimpleCallback callback) {
        // The mutation's own payload is ignored; only its user errors decide success.
        query(gql, variables, data -> {
            JSONObject result = data.getJSONObject(name);
            String error = errors(result);
            if (TextUtils.isEmpty(error)) {
                callback.onSuccess("操作成功");
            } else {
                callback.onFailure(error);
            }
        }, callback::onFailure);
    }

    /**
     * Joins customerUserErrors, then userErrors, with "; ", each entry as code, space, message, or
     * just the message without a code; e.g. [{code TAKEN, message taken}] plus [{message bad}]
     * gives "TAKEN taken; bad". No entries give an empty string, which mutate reads as success.
     */
    private String errors(JSONObject result) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"customerUserErrors", "userErrors"}) {
            JSONArray list = result.optJSONArray(key);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject e = list.optJSONObject(i);
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(e.optString("code", "")).append(e.has("code") ? " " : "").append(e.optString("message"));
            }
        }
        return sb.toString();
    }

    /**
     * Each product's add-to-cart variant is its first variant id, or empty when it has none.
     */
    private List<ShopifyProduct> products(JSONArray nodes) throws JSONException {
        List<ShopifyProduct> products = new ArrayList<>();
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject p = nodes.getJSONObject(i);
            JSONArray variants = nodes(p.optJSONObject("variants"));
            String variantId = variants.length() > 0 ? variants.getJSONObject(0).optString("id") : "";
            products.add(new ShopifyProduct(p.optString("handle"), p.optString("title"), minPrice(p), url(p.optJSONObject("featuredImage")), variantId, p.optBoolean("availableForSale")));
        }
        return products;
    }

    private String minPrice(JSONObject product) {
        JSONObject range = product.optJSONObject("priceRange");
        return money(range == null ? null : range.optJSONObject("minVariantPrice"));
    }

    /**
     * Formats as currency code, space, amount: amount 9.90 with currencyCode EUR gives "EUR 9.90";
     * a null object gives "".
     */
    private String money(JSONObject money) {
        return money == null ? "" : money.optString("currencyCode") + " " + money.optString("amount");
    }

    private String text(JSONObject o, String key) {
        // isNull is true for a missing key as well as a JSON null, so both give "".
        return o.isNull(key) ? "" : o.optString(key);
    }

    private String url(JSONObject image) {
        return image == null ? "" : image.optString("url");
    }

    /**
     * Reads the nodes array of a GraphQL connection; a missing connection or array gives an empty
     * array, so callers' loops run zero times.
     */
    private JSONArray nodes(JSONObject connection) {
        JSONArray nodes = connection == null ? null : connection.optJSONArray("nodes");
        return nodes == null ? new JSONArray() : nodes;
    }

    /**
     * Empty when no login has stored a token.
     */
    private String customerToken() {
        return PreferenceUtil.getString(KEY_CUSTOMER_TOKEN, "");
    }

    /**
     * Builds an object from key, value pairs: object("a", 1, "b", 2) gives {"a":1,"b":2}; a
     * trailing key with no value is skipped, and every key must be a String or the cast throws.
     */
    private static JSONObject object(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(o, (String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            // null is stored as JSONObject.NULL so the key is still sent, as a JSON null.
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // A JSONException here, such as for a NaN or infinite number, is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    /** Posts one GraphQL request; data or the error text comes back on the main thread. */
    private void query(String gql, JSONObject variables, final Parser parser, final Failure failure) {
        // Even without an endpoint the failure is posted, so it arrives later on the main thread
        // like every other result.
        if (TextUtils.isEmpty(endpoint)) {
            mainHandler.post(() -> failure.fail("Shopify 店铺未配置"));
            return;
        }
        // The standard GraphQL request body: the query text plus a variables object, empty when
        // none is given.
        JSONObject body = object("query", gql, "variables", variables == null ? new JSONObject() : variables);
        // Every request carries the storefront token in the Storefront access-token header.
        Request request = new Request.Builder().url(endpoint)
                .header("X-Shopify-Storefront-Access-Token", storefrontToken)
                .post(RequestBody.create(JSON_TYPE, body.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("http", "failed: " + e);
                mainHandler.post(() -> failure.fail("网络错误: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try {
                    // The body is read on OkHttp's thread; a read error takes the same path as a
                    // network failure.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Only the text and status code cross to the main thread, where all parsing and
                // callbacks run.
                final int code = response.code();
                mainHandler.post(() -> {
                    try {
                        JSONObject json = new JSONObject(text);
                        JSONArray errors = json.optJSONArray("errors");
                        // Fails on any status other than 200 or a non-empty errors array, using
                        // the first GraphQL error message when there is one, else "HTTP <code>";
                        // e.g. status 401 with body {} gives "HTTP 401".
                        if (code != 200 || errors != null && errors.length() > 0) {
                            failure.fail(errors != null && errors.length() > 0 ? errors.getJSONObject(0).optString("message") : "HTTP " + code);
                            return;
                        }
                        // A reply without a data object throws here and is reported by the catch
                        // below.
                        parser.parse(json.getJSONObject("data"));
                    } catch (JSONException e) {
                        // Invalid JSON, missing keys and any JSONException from the parser all end
                        // here as "HTTP <code>".
                        log("http", "bad answer " + code + ": " + e.getMessage());
                        failure.fail("HTTP " + code);
                    }
                });
            }
        });
    }

    private void log(String step, String message) {
        // Writes each message both to the Android log and to the app's debug log.
        Log.i(TAG, step + ": " + message);
        LogUtils.logDebug(TAG, step + ": " + message);
    }
}
