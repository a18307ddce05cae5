// Stand-in for the online store's server, the Shopify Storefront API (GraphQL over HTTP), which can't be had: a small
// working replacement on the JDK's HttpServer at 127.0.0.1, serving a small catalogue kept in memory. It answers the
// operations that the store pages' ShopifyModel posts ({"query": ..., "variables": ...}): the shop, collections and
// their products, product details, search, recommendations, carts (create, add, change and remove lines, note,
// discount codes), customers (create, access tokens) with their addresses and orders. It reads only the request's
// root field and its arguments (and the page arguments of a collection's products) and answers all of that field's
// data, whatever the selection. Checkout is not here: no order is ever paid, so a customer's orders stay empty.
package storefront;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorefrontServer {
    private static final String SHOP = "Pixel Test Store";
    private static final String CURRENCY = "USD";
    /**
     * Only the first word after the first opening brace is taken as the root field, so a request
     * naming several root fields, which GraphQL and Shopify allow, gets data for the first of them
     * alone.
     */
    private static final Pattern ROOT = Pattern.compile("\\{\\s*(\\w+)\\s*(?:\\(([^)]*)\\))?");

    /** A product for sale; its variants carry the prices. */
    static class Product {
        String id, handle, title, description;
        final List<String> tags = new ArrayList<>();
        final List<Variant> variants = new ArrayList<>();
        final List<String> collections = new ArrayList<>();
    }

    static class Variant {
        String id, title;
        BigDecimal price;
        boolean available;
        Product product;
    }

    static class Line {
        String id;
        Variant variant;
        int quantity;
    }

    static class Cart {
        String id, checkoutUrl, note;
        final List<Line> lines = new ArrayList<>();
        final List<String> discountCodes = new ArrayList<>();
    }

    /** A store account, with its addresses under their ids. */
    public static class Customer {
        String email, password;
        public final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    }

    /** Answers a request with a GraphQL error. */
    static class GraphQLError extends RuntimeException {
        GraphQLError(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Product> products = new LinkedHashMap<>();
    /** Collections: id to title, in catalogue order. */
    private final Map<String, String> collections = new LinkedHashMap<>();
    /** Discount codes (upper case) and their percent off the subtotal. */
    private final Map<String, Integer> discounts = new LinkedHashMap<>();
    private final Map<String, Cart> carts = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Customer> tokens = new LinkedHashMap<>();
    private int nextId = 1;

    private StorefrontServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // No Storefront access token header is read, so any request to this path is answered,
        // unlike Shopify, which rejects a request without a valid
        // X-Shopify-Storefront-Access-Token header.
        http.createContext("/api/graphql.json", this::exchange);
        http.setExecutor(executor);
        String displays = collection("Pixel displays");
        String audio = collection("Speakers");
        String extras = collection("Accessories");
        product(displays, "Pixel Frame 16", "A 16x16 pixel art frame.", "49.90", "Black", "White");
        product(displays, "Pixel Frame 32", "A 32x32 pixel art frame.", "89.00");
        product(displays, "Pixel Desk Clock", "A clock with a pixel face.", "39.90");
        product(audio, "Pixel Speaker", "A speaker with a pixel screen.", "59.00");
        product(audio, "Mini Speaker", "A pocket speaker.", "29.90");
        product(extras, "USB-C Cable", "One metre.", "9.90");
        product(extras, "Carry Bag", "A padded bag.", "15.00").variants.get(0).available = false; // sold out
        discounts.put("WELCOME10", 10);
    }

    /** Starts a server on the port (0: a free one). */
    public static StorefrontServer start(int port) {
        try {
            StorefrontServer server = new StorefrontServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** The GraphQL endpoint, the value of the setting dormetec.shopify.endpoint. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/graphql.json";
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** The customer of that e-mail, or null. */
    public synchronized Customer customer(String email) {
        return customers.get(email);
    }

    private String collection(String title) {
        String id = "gid://shopify/Collection/" + nextId++;
        collections.put(id, title);
        return id;
    }

    /** Adds a product of that price to a collection, one variant per title (none: "Default Title"). */
    private Product product(String collection, String title, String description, String price, String... variantTitles) {
        Product p = new Product();
        p.id = "gid://shopify/Product/" + nextId++;
        p.handle = title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        p.title = title;
        p.description = "<p>" + description + "</p>";
        p.tags.add(collections.get(collection));
        p.collections.add(collection);
        for (String variantTitle : variantTitles.length == 0 ? new String[]{"Default Title"} : variantTitles) {
            Variant v = new Variant();
            v.id = "gid://shopify/ProductVariant/" + nextId++;
            v.title = variantTitle;
            v.price = new BigDecimal(price);
            v.available = true;
            v.product = p;
            p.variants.add(v);
        }
        products.put(p.handle, p);
        return p;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            String query = request.getString("query");
            JSONObject variables = request.getJSONObject("variables");
            Matcher root = ROOT.matcher(query);
            if (!root.find()) {
                throw new GraphQLError("Parse error");
            }
            JSONObject data = new JSONObject();
            synchronized (this) {
                data.put(root.group(1), execute(root.group(1), args(root.group(2), variables), query, variables));
            }
            answer.put("data", data);
        } catch (GraphQLError | com.alibaba.fastjson.JSONException e) {
            JSONArray errors = new JSONArray();
            errors.add(new JSONObject().fluentPut("message", e.getMessage()));
            answer.put("errors", errors);
        }
        byte[] data = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** The arguments of a field ("first:20,after:$after"), variables replaced by their values. */
    private static JSONObject args(String list, JSONObject variables) {
        JSONObject args = new JSONObject();
        // Arguments are split at every comma and read as flat name:value pairs, so an inline
        // object or list literal, or a quoted string holding a comma or parenthesis, is not read
        // as GraphQL and Shopify read it; input objects arrive intact only through variables.
        for (String arg : list == null ? new String[0] : list.split(",")) {
            int colon = arg.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String value = arg.substring(colon + 1).trim();
            Object parsed = value.startsWith("$") ? variables.get(value.substring(1))
                    : value.matches("-?\\d+") ? (Object) Integer.valueOf(value)
                    : value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value)
                    : value.replaceAll("^\"|\"$", "");
            args.put(arg.substring(0, colon).trim(), parsed);
        }
        return args;
    }

    private Object execute(String field, JSONObject args, String query, JSONObject variables) {
        switch (field) {
            case "shop":
                return new JSONObject().fluentPut("name", SHOP);
            case "collections": {
                JSONArray nodes = new JSONArray();
                collections.forEach((id, title) -> nodes.add(new JSONObject().fluentPut("id", id).fluentPut("title", title).fluentPut("image", null)));
                return connection(nodes, args);
            }
            case "collection": {
                String title = collections.get(args.getString("id"));
                if (title == null) {
                    return null;
                }
                Matcher inner = Pattern.compile("products\\s*\\(([^)]*)\\)").matcher(query);
                JSONObject pageArgs = inner.find() ? args(inner.group(1), variables) : new JSONObject();
                List<Product> members = new ArrayList<>();
                for (Product p : products.values()) {
                    if (p.collections.contains(args.getString("id"))) {
                        members.add(p);
                    }
                }
                return new JSONObject().fluentPut("id", args.getString("id")).fluentPut("title", title).fluentPut("products", productPage(members, pageArgs));
            }
            case "products":
                return productPage(search(args.getString("query")), args);
            case "predictiveSearch": {
                List<Product> found = search(args.getString("query"));
                // Only products are answered here, where Shopify's predictive search also returns
                // collections, pages, articles and query suggestions; with no positive limit every
                // match is returned.
                int limit = args.getIntValue("limit") > 0 ? args.getIntValue("limit") : found.size();
                return new JSONObject().fluentPut("products", productList(found.subList(0, Math.min(limit, found.size()))));
            }
            case "productRecommendations": {
                Product product = productById(args.getString("productId"));
                if (product == null) {
                    return null;
                }
                // Related products are those sharing a collection, in catalogue order, not
                // Shopify's own ranking.
                List<Product> related = new ArrayList<>();
                for (Product p : products.values()) {
                    if (p != product && p.collections.stream().anyMatch(product.collections::contains)) {
                        related.add(p);
                    }
                }
                return productList(related);
            }
            case "product": {
                Product product = products.get(args.getString("handle"));
                return product == null ? null : productJson(product);
            }
            case "cart": {
                Cart cart = carts.get(args.getString("id"));
                return cart == null ? null : cartJson(cart);
            }
            case "cartCreate": {
                Cart cart = new Cart();
                String token = UUID.randomUUID().toString().replace("-", "");
                cart.id = "gid://shopify/Cart/" + token;
                cart.checkoutUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/checkouts/" + token;
                JSONArray errors = addLines(cart, args.getJSONObject("input").getJSONArray("lines"));
                if (errors.isEmpty()) {
                    carts.put(cart.id, cart);
                }
                return cartResult(errors.isEmpty() ? cart : null, errors);
            }
            case "cartLinesAdd":
            case "cartLinesUpdate":
            case "cartLinesRemove":
            case "cartNoteUpdate":
            case "cartDiscountCodesUpdate":
                return cartChange(field, args);
            case "customerCreate": {
                JSONObject input = args.getJSONObject("input");
                String email = input.getString("email");
                if (customers.containsKey(email)) {
                    return customerErrors("customer", "TAKEN", "Email has already been taken");
                }
                Customer customer = new Customer();
                customer.email = email;
                customer.password = input.getString("password");
                customers.put(email, customer);
                return new JSONObject().fluentPut("customer", new JSONObject().fluentPut("id", "gid://shopify/Customer/" + nextId++))
                        .fluentPut("customerUserErrors", new JSONArray());
            }
            case "customerAccessTokenCreate": {
                JSONObject input = args.getJSONObject("input");
                Customer customer = customers.get(input.getString("email"));
                if (customer == null || !customer.password.equals(input.getString("password"))) {
                    return customerErrors("customerAccessToken", "UNIDENTIFIED_CUSTOMER", "Unidentified customer");
                }
                // The token here has no expiresAt and never lapses, unlike Shopify's customer
                // access tokens; renewing it hands back the same token.
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, customer);
                return new JSONObject().fluentPut("customerAccessToken", new JSONObject().fluentPut("accessToken", token))
                        .fluentPut("customerUserErrors", new JSONArray());
            }
            case "customerAccessTokenRenew": {
                String token = args.getString("customerAccessToken");
                return tokens.containsKey(token)
                        ? new JSONObject().fluentPut("customerAccessToken", new JSONObject().fluentPut("accessToken", token)).fluentPut("userErrors", new JSONArray())
                        : new JSONObject().fluentPut("customerAccessToken", null).fluentPut("userErrors", errors("access token does not exist"));
            }
            case "customerAccessTokenDelete": {
                String token = args.getString("customerAccessToken");
                return tokens.remove(token) != null
                        ? new JSONObject().fluentPut("deletedAccessToken", token).fluentPut("userErrors", new JSONArray())
                        : new JSONObject().fluentPut("deletedAccessToken", null).fluentPut("userErrors", errors("access token does not exist"));
            }
            case "customer": {
                Customer customer = tokens.get(args.getString("customerAccessToken"));
                if (customer == null) {
                    return null;
                }
                JSONArray addresses = new JSONArray();
                addresses.addAll(customer.addresses.values());
                // no name or phone is kept (customerCreate takes e-mail and password)
                return new JSONObject().fluentPut("email", customer.email).fluentPut("acceptsMarketing", false)
                        .fluentPut("addresses", new JSONObject().fluentPut("nodes", addresses))
                        // orders come only from a paid checkout, which this server has not
                        .fluentPut("orders", new JSONObject().fluentPut("nodes", new JSONArray()));
            }
            case "customerAddressCreate":
            case "customerAddressUpdate":
            case "customerAddressDelete":
                return addressChange(field, args);
            default:
                throw new GraphQLError("Field '" + field + "' doesn't exist on type 'QueryRoot'");
        }
    }

    /** A change of a kept cart: its cart and user errors; an unknown cart id is an error. */
    private JSONObject cartChange(String field, JSONObject args) {
        Cart cart = carts.get(args.getString("cartId"));
        if (cart == null) {
            return cartResult(null, errors("The specified cart does not exist."));
        }
        JSONArray errors = new JSONArray();
        if (field.equals("cartLinesAdd")) {
            errors = addLines(cart, args.getJSONArray("lines"));
        } else if (field.equals("cartLinesUpdate")) {
            for (Object o : args.getJSONArray("lines")) {
                JSONObject change = (JSONObject) o;
                Line line = line(cart, change.getString("id"));
                if (line == null) {
                    errors.add(error("The merchandise line with id " + change.getString("id") + " does not exist."));
                } else if (change.getIntValue("quantity") <= 0) {
                    cart.lines.remove(line);
                } else {
                    line.quantity = change.getIntValue("quantity");
                }
            }
        } else if (field.equals("cartLinesRemove")) {
            for (Object id : args.getJSONArray("lineIds")) {
                if (!cart.lines.remove(line(cart, (String) id))) {
                    errors.add(error("The merchandise line with id " + id + " does not exist."));
                }
            }
        } else if (field.equals("cartNoteUpdate")) {
            cart.note = args.getString("note");
        } else {
            cart.discountCodes.clear();
            for (Object code : args.getJSONArray("discountCodes")) {
                if (!((String) code).trim().isEmpty()) {
                    cart.discountCodes.add(((String) code).trim());
                }
            }
        }
        return cartResult(cart, errors);
    }

    /** Adds the lines ({merchandiseId, quantity}); a variant already in the cart gets the quantity added. */
    private JSONArray addLines(Cart cart, JSONArray lines) {
        JSONArray errors = new JSONArray();
        for (Object o : lines) {
            JSONObject input = (JSONObject) o;
            Variant variant = variant(input.getString("merchandiseId"));
            if (variant == null) {
                errors.add(error("The merchandise with id " + input.getString("merchandiseId") + " does not exist."));
            } else if (!variant.available) {
                errors.add(error("The product '" + variant.product.title + "' is already sold out."));
            } else {
                Line line = cart.lines.stream().filter(l -> l.variant == variant).findFirst().orElse(null);
                if (line == null) {
                    line = new Line();
                    line.id = "gid://shopify/CartLine/" + nextId++;
                    line.variant = variant;
                    cart.lines.add(line);
                }
                line.quantity += input.getIntValue("quantity");
            }
        }
        return errors;
    }

    /** Adds, changes or deletes an address of the token's customer. */
    private JSONObject addressChange(String field, JSONObject args) {
        String key = field.equals("customerAddressDelete") ? "deletedCustomerAddressId" : "customerAddress";
        Customer customer = tokens.get(args.getString("customerAccessToken"));
        if (customer == null) {
            return customerErrors(key, "UNIDENTIFIED_CUSTOMER", "Unidentified customer");
        }
        String id = field.equals("customerAddressCreate") ? "gid://shopify/MailingAddress/" + nextId++ : args.getString("id");
        if (!field.equals("customerAddressCreate") && !customer.addresses.containsKey(id)) {
            return customerErrors(key, "NOT_FOUND", "Address does not exist");
        }
        if (field.equals("customerAddressDelete")) {
            customer.addresses.remove(id);
            return new JSONObject().fluentPut(key, id).fluentPut("customerUserErrors", new JSONArray());
        }
        JSONObject address = new JSONObject().fluentPut("id", id);
        for (String name : new String[]{"firstName", "lastName", "address1", "address2", "city", "province", "country", "zip", "phone"}) {
            address.put(name, args.getJSONObject("address").getString(name));
        }
        customer.addresses.put(id, address);
        return new JSONObject().fluentPut(key, new JSONObject().fluentPut("id", id)).fluentPut("customerUserErrors", new JSONArray());
    }

    /** The products whose titles hold every word of the query, ignoring case; all for no query. */
    private List<Product> search(String query) {
        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) {
            boolean match = true;
            // The whole query is split into words that must all appear in the title, so Shopify's
            // search syntax (field filters such as tag: or product_type:, and OR) is not parsed,
            // and a filter term is matched as plain title text.
            for (String word : query == null ? new String[0] : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
                match &= p.title.toLowerCase(Locale.ROOT).contains(word);
            }
            if (match) {
                found.add(p);
            }
        }
        return found;
    }

    private Product productById(String id) {
        return products.values().stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    private Variant variant(String id) {
        for (Product p : products.values()) {
            for (Variant v : p.variants) {
                if (v.id.equals(id)) {
                    return v;
                }
            }
        }
        return null;
    }

    private static Line line(Cart cart, String id) {
        return cart.lines.stream().filter(l -> l.id.equals(id)).findFirst().orElse(null);
    }

    /** A page of the products: "first" of them after the cursor "after" (the index where the page starts). */
    private JSONObject productPage(List<Product> list, JSONObject args) {
        return connection(productList(list), args);
    }

    private static JSONObject connection(JSONArray all, JSONObject args) {
        // The cursor is the decimal index where the next page starts, for example "20" after a
        // first page of twenty, while Shopify's cursors are opaque strings; with no positive first
        // the rest of the list comes back, where Shopify asks for first or last.
        int start = args.getString("after") == null ? 0 : Math.min(all.size(), Integer.parseInt(args.getString("after")));
        int end = args.getIntValue("first") > 0 ? Math.min(all.size(), start + args.getIntValue("first")) : all.size();
        JSONArray nodes = new JSONArray();
        nodes.addAll(all.subList(start, end));
        return new JSONObject().fluentPut("pageInfo", new JSONObject().fluentPut("hasNextPage", end < all.size()).fluentPut("endCursor", String.valueOf(end)))
                .fluentPut("nodes", nodes);
    }

    private JSONArray productList(List<Product> list) {
        JSONArray array = new JSONArray();
        for (Product p : list) {
            array.add(productJson(p));
        }
        return array;
    }

    private JSONObject productJson(Product p) {
        JSONArray variants = new JSONArray();
        BigDecimal min = null;
        boolean available = false;
        for (Variant v : p.variants) {
            variants.add(variantJson(v));
            min = min == null || v.price.compareTo(min) < 0 ? v.price : min;
            available |= v.available;
        }
        return new JSONObject().fluentPut("id", p.id).fluentPut("handle", p.handle).fluentPut("title", p.title)
                .fluentPut("descriptionHtml", p.description).fluentPut("availableForSale", available).fluentPut("tags", p.tags)
                .fluentPut("featuredImage", null).fluentPut("images", new JSONObject().fluentPut("nodes", new JSONArray()))
                .fluentPut("priceRange", new JSONObject().fluentPut("minVariantPrice", money(min)))
                .fluentPut("variants", new JSONObject().fluentPut("nodes", variants));
    }

    private static JSONObject variantJson(Variant v) {
        return new JSONObject().fluentPut("id", v.id).fluentPut("title", v.title).fluentPut("availableForSale", v.available)
                .fluentPut("price", money(v.price)).fluentPut("image", null)
                .fluentPut("product", new JSONObject().fluentPut("id", v.product.id).fluentPut("title", v.product.title).fluentPut("featuredImage", null));
    }

    /** The cart with its costs: the subtotal adds up the lines, the total takes off each applicable code's percent. */
    private JSONObject cartJson(Cart cart) {
        JSONArray lines = new JSONArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        int quantity = 0;
        for (Line line : cart.lines) {
            lines.add(new JSONObject().fluentPut("id", line.id).fluentPut("quantity", line.quantity).fluentPut("merchandise", variantJson(line.variant)));
            subtotal = subtotal.add(line.variant.price.multiply(BigDecimal.valueOf(line.quantity)));
            quantity += line.quantity;
        }
        BigDecimal total = subtotal;
        JSONArray codes = new JSONArray();
        for (String code : cart.discountCodes) {
            Integer percent = discounts.get(code.toUpperCase(Locale.ROOT));
            codes.add(new JSONObject().fluentPut("code", code).fluentPut("applicable", percent != null && !cart.lines.isEmpty()));
            if (percent != null) {
                total = total.multiply(BigDecimal.valueOf(100 - percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            }
        }
        return new JSONObject().fluentPut("id", cart.id).fluentPut("checkoutUrl", cart.checkoutUrl).fluentPut("totalQuantity", quantity)
                .fluentPut("note", cart.note).fluentPut("discountCodes", codes)
                .fluentPut("cost", new JSONObject().fluentPut("subtotalAmount", money(subtotal)).fluentPut("totalAmount", money(total)))
                .fluentPut("lines", new JSONObject().fluentPut("nodes", lines));
    }

    private JSONObject cartResult(Cart cart, JSONArray errors) {
        return new JSONObject().fluentPut("cart", cart == null ? null : cartJson(cart)).fluentPut("userErrors", errors);
    }

    private static JSONObject customerErrors(String resultKey, String code, String message) {
        JSONArray errors = new JSONArray();
        errors.add(error(message).fluentPut("code", code));
        return new JSONObject().fluentPut(resultKey, null).fluentPut("customerUserErrors", errors);
    }

    private static JSONArray errors(String message) {
        JSONArray errors = new JSONArray();
        errors.add(error(message));
        return errors;
    }

    private static JSONObject error(String message) {
        return new JSONObject().fluentPut("message", message);
    }

    private static JSONObject money(BigDecimal amount) {
        return new JSONObject().fluentPut("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString()).fluentPut("currencyCode", CURRENCY);
    }
}
