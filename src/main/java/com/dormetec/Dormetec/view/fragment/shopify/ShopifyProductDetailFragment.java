/*
 * Shows one shop product fetched by its handle and lets the user add a chosen variant and quantity
 * to the cart. standardLoad wires the views and listeners, reads the handle argument and calls
 * loadDetail, whose success callback hands the result to bindDetail. bindDetail fills the title,
 * image, variant spinner and description, then requests recommendations. Each spinner selection
 * runs updateVariantView, which sets the price and whether the cart button is enabled. The
 * requesting flag is shared by the detail load and addToCart, and tapping a recommendation stacks
 * another instance of this fragment on the host.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shopify_product_detail)
public class ShopifyProductDetailFragment extends BaseFragment {
    /**
     * Bundle key written by createWithHandle and read back in standardLoad.
     */
    private static final String ARG_PRODUCT_HANDLE = "shopify_product_handle";
    private final ShopifyModel model = ShopifyModel.getInstance();
    private ShopifyProductAdapter adapter;

    @ViewInject(R.id.product_detail_loading)
    ProgressBar loadingView;
    @ViewInject(R.id.product_detail_content)
    View contentView;
    @ViewInject(R.id.product_detail_image)
    ImageView imageView;
    @ViewInject(R.id.product_detail_title)
    TextView titleView;
    @ViewInject(R.id.product_detail_price)
    TextView priceView;
    @ViewInject(R.id.product_detail_spec_spinner)
    Spinner variantSpinner;
    @ViewInject(R.id.product_detail_qty_minus)
    Button minusButton;
    @ViewInject(R.id.product_detail_qty)
    TextView qtyView;
    @ViewInject(R.id.product_detail_qty_plus)
    Button plusButton;
    @ViewInject(R.id.product_detail_description)
    WebView descriptionView;
    @ViewInject(R.id.product_detail_recommendations)
    RecyclerView recommendationsView;
    @ViewInject(R.id.product_detail_add_cart)
    Button addCartButton;

    private ShopifyProductDetail detail;
    /**
     * Starts at 1 and is kept within 1..99 by changeQuantity; it is not reset when the variant
     * changes.
     */
    private int quantity = 1;
    /**
     * True while loadDetail or addToCart is waiting on the model; addToCart returns early while it
     * is set, so a second cart request cannot start.
     */
    private boolean requesting;

    /**
     * The handle travels as a fragment argument. A fragment created any other way has no handle,
     * so standardLoad shows a toast and loads nothing.
     */
    public static ShopifyProductDetailFragment createWithHandle(FragmentHost parent, String handle) {
        ShopifyProductDetailFragment fragment = newInstance(parent, ShopifyProductDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PRODUCT_HANDLE, handle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void returnLoad(boolean fist) {
        // The title is only reset when fist is true.
        if (fist) {
            itb.setTitle("商品详情");
        }
    }

    @Override
    protected void standardLoad() {
        itb.setTitle("商品详情");
        itb.setTitleBarVisibility(View.VISIBLE);
        // With JavaScript off, the description HTML renders as static markup only.
        descriptionView.getSettings().setJavaScriptEnabled(false);
        descriptionView.setBackgroundColor(getResources().getColor(R.color.listBackground));
        adapter = new ShopifyProductAdapter();
        recommendationsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendationsView.setAdapter(adapter);
        adapter.setOnProductClickListener(this::openRecommendation);
        minusButton.setOnClickListener(this::onMinusClick);
        plusButton.setOnClickListener(this::onPlusClick);
        addCartButton.setOnClickListener(this::onAddCartClick);

        Bundle arguments = getArguments();
        // Defaulting to "" lets a missing bundle and a missing key both fall into the same empty
        // check below.
        String handle = "";
        if (arguments != null) {
            handle = arguments.getString(ARG_PRODUCT_HANDLE, "");
        }
        if (TextUtils.isEmpty(handle)) {
            ToastUtil.showToast("商品信息无效");
            return;
        }
        loadDetail(handle);
    }

    @Override
    protected void lazyLoad() {
    }

    private void loadDetail(String handle) {
        // The spinner stays up and the content stays hidden until one of the callbacks runs.
        requesting = true;
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        model.loadProductDetail(handle, new ShopifyModel.ProductDetailCallback() {
            @Override
            public void onSuccess(ShopifyProductDetail detail) {
                requesting = false;
                loadingView.setVisibility(View.GONE);
                // A page left before its product arrived has no context to bind it with.
                if (isAdded()) {
                    bindDetail(detail);
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the content stays hidden, so the page shows only the toast.
                requesting = false;
                loadingView.setVisibility(View.GONE);
                ToastUtil.showToast(message);
            }
        });
    }

    private void bindDetail(ShopifyProductDetail detail) {
        this.detail = detail;
        contentView.setVisibility(View.VISIBLE);
        titleView.setText(detail.getTitle());
        if (!TextUtils.isEmpty(detail.getFirstImage())) {
            com.bumptech.glide.Glide.with(this)
                    .load(detail.getFirstImage())
                    .into(imageView);
        }

        List<ShopifyProductVariant> variants = detail.getVariants();
        // With no variants the method returns before the spinner, description and recommendations
        // are set up, so those parts stay empty.
        if (variants.isEmpty()) {
            priceView.setText("--");
            addCartButton.setEnabled(false);
            return;
        }

        // ArrayAdapter labels each row with the variant's toString. The TextView casts hold
        // because both framework spinner layouts used here are single TextViews.
        ArrayAdapter<ShopifyProductVariant> spinnerAdapter = new ArrayAdapter<ShopifyProductVariant>(
                requireContext(), android.R.layout.simple_spinner_item, variants) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTextColor(getResources().getColor(R.color.dark_text));
                view.setBackgroundColor(getResources().getColor(R.color.listBackground));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTextColor(getResources().getColor(R.color.dark_text));
                return view;
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        variantSpinner.setAdapter(spinnerAdapter);
        variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateVariantView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Called directly so the price and button match the first variant at once, rather than
        // depending on when the spinner's listener first fires.
        updateVariantView();
        qtyView.setText(String.valueOf(quantity));

        String html = detail.getDescription();
        if (TextUtils.isEmpty(html)) {
            // An empty description gets a placeholder paragraph. Any other description is wrapped
            // by wrapHtml and loaded with a null base URL.
            descriptionView.loadData("<p>暂无描述</p>", "text/html", "UTF-8");
        } else {
            descriptionView.loadDataWithBaseURL(null, wrapHtml(html), "text/html", "UTF-8", null);
        }

        // The product id is passed here as the recommendation key.
        loadRecommendations(detail.getId());
    }

    private void loadRecommendations(String handle) {
        // An empty key sends no request and leaves the recommendation list as it was.
        if (TextUtils.isEmpty(handle)) {
            return;
        }
        model.loadProductRecommendations(handle, new ShopifyModel.ProductsCallback() {
            @Override
            public void onSuccess(List<ShopifyProduct> products) {
                adapter.replaceItems(products);
            }

            @Override
            public void onFailure(String message) {
                // A failed request clears the list rather than keeping older recommendations.
                adapter.replaceItems(new ArrayList<>());
            }
        });
    }

    /**
     * A null selection shows "--" and disables the button. Otherwise the button is enabled only
     * for an available variant with a non-empty id, and is dimmed to half alpha when disabled.
     */
    private void updateVariantView() {
        ShopifyProductVariant variant = getSelectedVariant();
        if (variant == null) {
            priceView.setText("--");
            addCartButton.setEnabled(false);
            return;
        }
        priceView.setText(variant.getPriceText());
        boolean enabled = variant.isAvailable() && !TextUtils.isEmpty(variant.getId());
        addCartButton.setEnabled(enabled);
        addCartButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private ShopifyProductVariant getSelectedVariant() {
        // getSelectedItem gives null when the spinner has no items; the instanceof check turns
        // that, or any foreign item, into null.
        Object item = variantSpinner.getSelectedItem();
        return item instanceof ShopifyProductVariant ? (ShopifyProductVariant) item : null;
    }

    private void openRecommendation(ShopifyProduct product, int position) {
        // Recommendations without a handle are ignored without a message.
        if (TextUtils.isEmpty(product.getHandle())) {
            return;
        }
        itb.addFragment(createWithHandle(itb, product.getHandle()));
    }

    private void onMinusClick(View view) {
        changeQuantity(-1);
    }

    private void onPlusClick(View view) {
        changeQuantity(1);
    }

    private void changeQuantity(int delta) {
        // Clamps to 1..99. For example, 99 + 1 = 100 becomes 99, and 1 - 1 = 0 becomes 1.
        quantity = Math.max(1, Math.min(99, quantity + delta));
        qtyView.setText(String.valueOf(quantity));
    }

    private void onAddCartClick(View view) {
        addToCart();
    }

    private void addToCart() {
        ShopifyProductVariant variant = getSelectedVariant();
        if (variant == null || TextUtils.isEmpty(variant.getId())) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        // Disabled for the duration of the request, so the button cannot be tapped again.
        addCartButton.setEnabled(false);
        model.addToCart(variant.getId(), quantity, new ShopifyModel.SimpleCallback() {
            @Override
            public void onSuccess(String message) {
                requesting = false;
                addCartButton.setEnabled(true);
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure(String message) {
                requesting = false;
                // Rather than simply re-enabling the button, this reapplies the selected variant's
                // availability.
                updateVariantView();
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Wraps the raw description in a page with a device-width viewport and inline CSS that gives
     * white text, pink links and a dark padded background.
     */
    private String wrapHtml(String body) {
        return "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'/>"
                + "<style>body{font-size:14px;color:#FFFFFF;background:#31373C;padding:8px;} p,div,span{color:#FFFFFF;} a{color:#FF7A7A;}</style></head><body>"
                + body + "</body></html>";
    }
}
