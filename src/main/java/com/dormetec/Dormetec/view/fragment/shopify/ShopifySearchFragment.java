/*
 * A product search screen with two paths into the same list. Typing schedules a predictive search
 * for queries of two or more characters, and the button or the keyboard's search key runs a full
 * search. Both paths toggle the loading, empty and list views the same way. The searching flag and
 * searchGeneration let a predictive reply touch the views only if no newer predictive search or
 * full search has started since. Tapping a row opens the detail fragment, and its cart action adds
 * one unit.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shopify_search)
public class ShopifySearchFragment extends BaseFragment {
    private final ShopifyModel model = ShopifyModel.getInstance();
    /**
     * Bound to the main looper so the delayed searches run on the UI thread, where they touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShopifyProductAdapter adapter;
    /**
     * Keeps the last scheduled runnable so a later keystroke or submitSearch can cancel it.
     */
    private Runnable pendingSearch;
    /**
     * Set by performSearch and cleared by submitSearch.
     */
    private boolean searching;
    /**
     * Incremented by each predictive search. Only callbacks carrying the latest value touch the views.
     */
    private int searchGeneration;

    @ViewInject(R.id.shopify_search_input)
    EditText searchInput;
    @ViewInject(R.id.shopify_search_btn)
    Button searchButton;
    @ViewInject(R.id.shopify_search_loading)
    ProgressBar loadingView;
    @ViewInject(R.id.shopify_search_empty)
    TextView emptyView;
    @ViewInject(R.id.shopify_search_list)
    RecyclerView searchListView;

    @Override
    public void returnLoad(boolean fist) {
        if (fist) {
            itb.setTitle("搜索商品");
        }
    }

    @Override
    protected void standardLoad() {
        itb.setTitle("搜索商品");
        itb.setTitleBarVisibility(View.VISIBLE);
        adapter = new ShopifyProductAdapter();
        searchListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchListView.setAdapter(adapter);
        adapter.setOnProductClickListener(this::openProduct);
        adapter.setOnAddToCartListener(this::addToCart);
        searchButton.setOnClickListener(this::onSearchClick);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                scheduleSearch(s == null ? "" : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    protected void lazyLoad() {
    }

    private void onSearchClick(View view) {
        submitSearch();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the IME search action or a hardware Enter key. For key events only ACTION_DOWN
        // submits, so one key press searches once, and both cases return true to consume the
        // event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                submitSearch();
            }
            return true;
        }
        return false;
    }

    private void submitSearch() {
        // Stale predictive results are ignored once a full search starts
        searching = false;
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        String keyword = searchInput.getText() == null ? "" : searchInput.getText().toString().trim();
        // A blank keyword only shows a toast; the previous views and results stay as they were.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast("请输入搜索关键词");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        model.searchProducts(keyword, new ShopifyModel.ProductsCallback() {
            @Override
            public void onSuccess(List<ShopifyProduct> products) {
                loadingView.setVisibility(View.GONE);
                adapter.replaceItems(products);
                // A null or empty result shows the empty view in place of the list.
                boolean isEmpty = products == null || products.isEmpty();
                emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                searchListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String message) {
                // On failure both the empty view and the list stay hidden, leaving only the toast.
                loadingView.setVisibility(View.GONE);
                ToastUtil.showToast(message);
            }
        });
    }

    // Debounces typing before running a predictive search
    private void scheduleSearch(String query) {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        String trimmed = query == null ? "" : query.trim();
        // Queries shorter than two characters after trimming still cancel the pending search but
        // schedule none. For example, "a " trims to "a", so no search runs and the earlier results
        // stay.
        if (trimmed.length() < 2) {
            return;
        }
        // The lambda captures the trimmed query, and it runs after 350 ms unless another keystroke
        // cancels it first.
        pendingSearch = () -> performSearch(trimmed);
        handler.postDelayed(pendingSearch, 350);
    }

    private void performSearch(String query) {
        searching = true;
        // For example, if searches 3 and 4 are both in flight, search 3's reply arrives while
        // searchGeneration is 4 and is dropped.
        final int generation = ++searchGeneration;
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        model.predictiveSearch(query, new ShopifyModel.ProductsCallback() {
            @Override
            public void onSuccess(List<ShopifyProduct> products) {
                if (!searching || generation != searchGeneration) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                adapter.replaceItems(products);
                boolean isEmpty = products == null || products.isEmpty();
                emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                searchListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String message) {
                if (!searching || generation != searchGeneration) {
                    return;
                }
                // A current predictive failure only hides the spinner; the list and empty view
                // stay hidden and no toast is shown.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void openProduct(ShopifyProduct product, int position) {
        if (product == null || TextUtils.isEmpty(product.getHandle())) {
            ToastUtil.showToast("商品信息无效");
            return;
        }
        itb.addFragment(ShopifyProductDetailFragment.createWithHandle(itb, product.getHandle()));
    }

    private void addToCart(ShopifyProduct product, int position) {
        // Adds one unit of the row's variant; whatever message the model returns is toasted on
        // success and on failure.
        if (product == null || TextUtils.isEmpty(product.getVariantId())) {
            ToastUtil.showToast("商品不可购买");
            return;
        }
        model.addOneToCart(product.getVariantId(), new ShopifyModel.SimpleCallback() {
            @Override
            public void onSuccess(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message);
            }
        });
    }
}
