/*
 * Shows a Shopify product list, for the whole store or for one collection, with buttons that open
 * the search, collections, account, orders and cart screens. On first load it either loads
 * products at once (when a collection id came in the arguments or the model already holds a
 * customer token) or runs a three-step chain in which each callback starts the next step: a
 * connection test, then login, then a product reload. Pages come from the ShopifyModel instance
 * and build up in the products list, while nextCursor and hasMore drive the load-more button.
 * showLoading hides the list, so every callback that ends a request has to restore the list's
 * visibility itself.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shopify_store)
public class ShopifyStoreFragment extends BaseFragment {
    @ViewInject(R.id.shopify_action_bar)
    View actionBar;

    @ViewInject(R.id.shopify_search_button)
    Button searchButton;

    @ViewInject(R.id.shopify_collections_button)
    Button collectionsButton;

    @ViewInject(R.id.shopify_account_button)
    Button accountButton;

    @ViewInject(R.id.shopify_orders_button)
    Button ordersButton;

    @ViewInject(R.id.shopify_cart_button)
    Button cartButton;

    @ViewInject(R.id.shopify_loading)
    ProgressBar loadingView;

    @ViewInject(R.id.shopify_status)
    TextView statusView;

    @ViewInject(R.id.shopify_shop_header)
    TextView shopHeaderView;

    @ViewInject(R.id.shopify_empty)
    TextView emptyView;

    @ViewInject(R.id.shopify_product_list)
    RecyclerView productListView;

    @ViewInject(R.id.shopify_load_more)
    Button loadMoreButton;

    /**
     * Store state such as the customer token, the cart and the shop comes from this instance
     * rather than from the fragment.
     */
    private final ShopifyModel model = ShopifyModel.getInstance();
    private ShopifyProductAdapter adapter;
    /**
     * Holds every page loaded since the last reload, in order; the adapter only ever gets copies
     * of it.
     */
    private final List<ShopifyProduct> products = new ArrayList<>();
    /**
     * An empty string means the whole store; the value is passed as the collection filter on each
     * page request.
     */
    private String collectionId;
    private String collectionTitle;
    /**
     * Cursor returned with the last page; while it is empty, loadMore does nothing.
     */
    private String nextCursor = "";
    private boolean hasMore;
    /**
     * Blocks a second next-page request while one is running; both page callbacks clear it.
     */
    private boolean loadingMore;
    /**
     * Set once the store is usable; returnLoad reloads products only when this is true.
     */
    private boolean connected;

    public static ShopifyStoreFragment createForCollection(FragmentHost host, ShopifyCollection collection) {
        // The host shows the store page already on its stack rather than a second one, so that page takes the collection.
        ShopifyStoreFragment fragment = (ShopifyStoreFragment) FragmentUtils.findFragment(ShopifyStoreFragment.class);
        if (fragment == null) {
            fragment = newInstance(host, ShopifyStoreFragment.class);
        }
        Bundle args = new Bundle();
        args.putString("shopify_collection_id", collection.getId());
        args.putString("shopify_collection_title", collection.getTitle());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are read again because createForCollection may have given this reused fragment a
     * new collection. Products reload from the first page only when connected, so a failed
     * connection or login is not retried here.
     */
    @Override
    public void returnLoad(boolean isHidden) {
        if (isHidden) {
            readArguments();
            itb.setTitle(TextUtils.isEmpty(collectionTitle) ? "Shopify 商城" : collectionTitle);
            updateCartCountView();
            if (connected) {
                reloadProducts("");
            }
        }
    }

    @Override
    protected void standardLoad() {
        readArguments();
        itb.setTitle(TextUtils.isEmpty(collectionTitle) ? "Shopify 商城" : collectionTitle);
        itb.setTitleBarVisibility(View.VISIBLE);
        ShopifyCheckoutHelper.ensureConfigured();
        adapter = new ShopifyProductAdapter();
        productListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        productListView.setAdapter(adapter);
        adapter.setOnAddToCartListener((product, quantity) -> addToCart(product, quantity));
        adapter.setOnProductClickListener((product, position) -> openProductDetail(product, position));
        searchButton.setOnClickListener(view -> openSearch(view));
        collectionsButton.setOnClickListener(view -> openCollections(view));
        accountButton.setOnClickListener(view -> openAccount(view));
        ordersButton.setOnClickListener(view -> openOrders(view));
        cartButton.setOnClickListener(view -> openCart(view));
        loadMoreButton.setOnClickListener(view -> onLoadMoreClick(view));
        // With a collection id, the connection test and login are skipped entirely.
        if (!TextUtils.isEmpty(collectionId)) {
            connected = true;
            actionBar.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            updateCartCountView();
            refreshShopHeader();
            reloadProducts("");
            return;
        }
        // An existing customer token takes the same shortcut as a collection id.
        if (model.hasCustomerToken()) {
            logMessage("已有 Shopify 登录态，跳过重复登录");
            connected = true;
            actionBar.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            updateCartCountView();
            refreshShopHeader();
            reloadProducts("");
            return;
        }
        logMessage("页面打开，流程: 连接店铺 → 登录(可自动注册) → 刷新商品");
        checkStore();
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Step one of the chain. On failure the chain stops and shows the error in the status text and
     * the empty view, and nothing retries it.
     */
    private void checkStore() {
        showLoading("步骤1/3: 测试店铺 API 连接...");
        model.testConnection(new ShopifyModel.SimpleCallback() {
            @Override
            public void onSuccess(String message) {
                logMessage("步骤1成功: " + message);
                loginToShopify();
            }

            @Override
            public void onFailure(String message) {
                logMessage("步骤1失败: " + message);
                hideLoading();
                setStatusMessage("步骤1 店铺连接失败\n" + message);
                showEmptyState(true);
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Step two. onProgress only updates the status text. The message from onSuccess is passed on
     * as tokenMessage, so the step-three status can show the login result.
     */
    private void loginToShopify() {
        showLoading("步骤2/3: 登录 Shopify...");
        model.login(new ShopifyModel.FlowCallback() {
            @Override
            public void onProgress(String message) {
                showLoading("步骤2/3: " + message);
            }

            @Override
            public void onSuccess(String message) {
                connected = true;
                refreshShopHeader();
                refreshProducts(message);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                // Clears any rows the adapter may still show, so nothing appears while logged out.
                adapter.replaceItems(Collections.emptyList());
                setStatusMessage("步骤2 登录失败，未加载商品\n" + message);
                showEmptyState(true);
                ToastUtil.showToast(message);
            }
        });
    }

    private void refreshProducts(String tokenMessage) {
        showLoading("步骤3/3: " + tokenMessage + "\n正在刷新商品列表...");
        reloadProducts(tokenMessage);
    }

    /**
     * Resets paging and passes a null cursor, which loadProducts treats as a request for the first
     * page.
     */
    private void reloadProducts(String tokenMessage) {
        nextCursor = "";
        hasMore = false;
        products.clear();
        loadProducts(null, tokenMessage);
    }

    /**
     * A null afterCursor clears products before the new page is added, while a real cursor appends
     * to it. For example, a first page of 20 items with cursor "c1" and hasMore true gives 20
     * rows; loadMore then sends "c1", and the next 20 items make 40.
     */
    private void loadProducts(String afterCursor, String tokenMessage) {
        model.loadProductsPage(afterCursor, null, collectionId, new ShopifyModel.ProductsPageCallback() {
            @Override
            public void onSuccess(ShopifyProductsPage page) {
                hideLoading();
                loadingMore = false;
                if (afterCursor == null) {
                    products.clear();
                }
                if (page.getProducts() != null) {
                    products.addAll(page.getProducts());
                }
                // The cursor is overwritten even when hasMore is false, and loadMore checks both
                // values.
                nextCursor = page.getCursor();
                hasMore = page.hasMore();
                showProductList(tokenMessage);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                loadingMore = false;
                // Turns the button back on so the user can retry after a failed next page.
                loadMoreButton.setEnabled(true);
                if (!TextUtils.isEmpty(tokenMessage)) {
                    setStatusMessage(tokenMessage + "\n\n步骤3 加载商品失败\n" + message);
                } else {
                    setStatusMessage("加载商品失败\n" + message);
                }
                // After a failed next page, the rows already loaded stay visible; the empty view
                // appears only when nothing has loaded.
                showEmptyState(products.isEmpty());
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Returns without doing anything when there is no further page, a fetch is already running, or
     * no cursor is known.
     */
    private void loadMore() {
        if (!hasMore || loadingMore || TextUtils.isEmpty(nextCursor)) {
            return;
        }
        loadingMore = true;
        loadMoreButton.setEnabled(false);
        loadProducts(nextCursor, "");
    }

    private void showProductList(String tokenMessage) {
        // Gives the adapter a new list copied from products, not the field itself.
        adapter.replaceItems(new ArrayList<>(products));
        actionBar.setVisibility(View.VISIBLE);
        updateCartCountView();
        loadMoreButton.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        loadMoreButton.setEnabled(true);
        if (products.isEmpty()) {
            // When this load came from the login chain, the step text is kept so the zero-product
            // result can be read in context.
            if (!TextUtils.isEmpty(tokenMessage)) {
                setStatusMessage(tokenMessage + "\n\n步骤3: 商品数为 0");
            } else {
                setStatusMessage("暂无商品");
            }
            showEmptyState(true);
        } else {
            statusView.setVisibility(View.GONE);
            showEmptyState(false);
        }
    }

    /**
     * Hides the list, the empty view and the load-more button; callers have to bring them back
     * when their request finishes.
     */
    private void showLoading(String message) {
        loadingView.setVisibility(View.VISIBLE);
        productListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadMoreButton.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        setStatusMessage(message);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyState(boolean showEmpty) {
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        productListView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    private void setStatusMessage(String message) {
        statusView.setText(message);
    }

    /**
     * Writes each message to both the Android log and LogUtils under the same tag.
     */
    private void logMessage(String message) {
        Log.i("ShopifyStoreFragment", message);
        LogUtils.logDebug("ShopifyStoreFragment", message);
    }

    /**
     * Only the product's variant id is sent to the model.
     */
    private void addToCart(ShopifyProduct product, int quantity) {
        if (product == null) {
            return;
        }
        showLoading("正在加入购物车：" + product.getTitle());
        model.addToCart(product.getVariantId(), new ShopifyModel.SimpleCallback() {
            @Override
            public void onSuccess(String message) {
                hideLoading();
                statusView.setVisibility(View.GONE);
                // showLoading hid the list; bring it back
                showEmptyState(products.isEmpty());
                // Load-more visibility is restored from hasMore, because showLoading hid the
                // button.
                loadMoreButton.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                ToastUtil.showToast(message);
                updateCartCountView();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                statusView.setVisibility(View.GONE);
                showEmptyState(products.isEmpty());
                loadMoreButton.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * If the shop fails to load, the header is hidden rather than left with old text.
     */
    private void refreshShopHeader() {
        model.loadShop(new ShopifyModel.ShopCallback() {
            @Override
            public void onSuccess(ShopifyShop shop) {
                shopHeaderView.setVisibility(View.VISIBLE);
                shopHeaderView.setText(shop.getName());
            }

            @Override
            public void onFailure(String message) {
                shopHeaderView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The label shows the count only when it is positive: a count of 3 gives "购物车(3)", and 0 gives
     * plain "购物车".
     */
    private void updateCartCountView() {
        model.loadCartCount(new ShopifyModel.CountCallback() {
            @Override
            public void onCount(int count) {
                cartButton.setText(count > 0 ? "购物车(" + count + ")" : "购物车");
            }
        });
    }

    /**
     * Missing arguments become empty strings, so the TextUtils.isEmpty checks treat them as "no
     * collection".
     */
    private void readArguments() {
        if (getArguments() != null) {
            collectionId = getArguments().getString("shopify_collection_id", "");
            collectionTitle = getArguments().getString("shopify_collection_title", "");
        } else {
            collectionId = "";
            collectionTitle = "";
        }
    }

    /**
     * The detail screen is opened by handle, so a product without one gets a toast instead.
     */
    private void openProductDetail(ShopifyProduct product, int position) {
        if (product == null || TextUtils.isEmpty(product.getHandle())) {
            ToastUtil.showToast("商品信息无效");
            return;
        }
        itb.addFragment(ShopifyProductDetailFragment.createWithHandle(itb, product.getHandle()));
    }

    /**
     * Like the other open methods, this pushes a new fragment onto the host each time it is
     * clicked.
     */
    private void openSearch(View view) {
        itb.addFragment(newInstance(itb, ShopifySearchFragment.class));
    }

    private void openCollections(View view) {
        itb.addFragment(newInstance(itb, ShopifyCollectionsFragment.class));
    }

    private void openAccount(View view) {
        itb.addFragment(newInstance(itb, ShopifyAccountFragment.class));
    }

    private void openOrders(View view) {
        itb.addFragment(newInstance(itb, ShopifyOrdersFragment.class));
    }

    private void openCart(View view) {
        itb.addFragment(newInstance(itb, ShopifyCartFragment.class));
    }

    /**
     * Click handler that passes straight to loadMore, where the guards are.
     */
    private void onLoadMoreClick(View view) {
        loadMore();
    }
}
