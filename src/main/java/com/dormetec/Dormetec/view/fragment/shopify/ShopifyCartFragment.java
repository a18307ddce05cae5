/*
 * Shows the shopper's cart and lets them change quantities, remove lines, apply a discount code,
 * save a note and check out. Each cart action sets busy, calls the ShopifyModel singleton, and in
 * its callback clears busy and, on success, passes the returned cart to renderCart. renderCart
 * stores the cart, toggles the list, empty view and footer, fills totals and preloads checkout.
 * startCheckout hands the last rendered cart's URL to ShopifyCheckoutHelper and reloads the cart
 * after a completed payment. Requests are refused, not queued, while busy is set.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.ToastUtil;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.Collections;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shopify_cart)
public class ShopifyCartFragment extends BaseFragment {
    @ViewInject(R.id.applyDiscountButton)
    Button applyDiscountButton;
    @ViewInject(R.id.shopify_cart_checkout_btn)
    Button checkoutButton;
    private ShopifyCartAdapter cartAdapter;
    @ViewInject(R.id.shopify_cart_list)
    RecyclerView cartListView;
    // Set while a cart request is running so that requests do not overlap.
    private boolean busy;
    @ViewInject(R.id.shopify_cart_discount_input)
    EditText discountInput;
    @ViewInject(R.id.shopify_cart_discount_status_tv)
    TextView discountStatusView;
    @ViewInject(R.id.shopify_cart_empty_tv)
    TextView emptyView;
    @ViewInject(R.id.shopify_cart_footer)
    View footerView;
    @ViewInject(R.id.shopify_cart_loading_pb)
    ProgressBar loadingView;
    @ViewInject(R.id.shopify_cart_note_input)
    EditText noteInput;
    @ViewInject(R.id.saveNoteButton)
    Button saveNoteButton;
    @ViewInject(R.id.shopify_cart_subtotal_tv)
    TextView subtotalView;
    @ViewInject(R.id.shopify_cart_total_tv)
    TextView totalView;
    private final ShopifyModel model = ShopifyModel.getInstance();
    /**
     * Last cart passed to renderCart; startCheckout reads its checkout URL.
     */
    private ShopifyCart cart;

    private void onApplyDiscountClick(View view) {
        applyDiscount();
    }

    private void onSaveNoteClick(View view) {
        saveNote();
    }

    private void onCheckoutClick(View view) {
        startCheckout();
    }

    private void applyDiscount() {
        // While another request runs, the click does nothing; nothing tells the user.
        if (!this.busy && this.discountInput.getText() != null) {
            // Trimmed text is sent even when empty.
            String code = this.discountInput.getText().toString().trim();
            this.busy = true;
            this.model.applyDiscountCode(code, new ShopifyModel.CartCallback() {
                @Override
                public void onCartLoaded(ShopifyCart shopifyCart) {
                    ShopifyCartFragment.this.busy = false;
                    ShopifyCartFragment.this.renderCart(shopifyCart);
                    ToastUtil.showToast("优惠码已应用");
                }

                @Override
                public void onFailure(String str) {
                    // On failure the cart is not re-rendered, so the screen keeps its previous
                    // state.
                    ShopifyCartFragment.this.busy = false;
                    ToastUtil.showToast(str);
                }
            });
        }
    }

    private void renderCart(ShopifyCart shopifyCart) {
        // Stored before the empty check, so a null or empty cart also makes startCheckout refuse
        // to proceed.
        this.cart = shopifyCart;
        // The empty case returns before totals, discount status and preload, which keep their last
        // values while the footer is hidden.
        if (shopifyCart == null || shopifyCart.isEmpty()) {
            this.cartAdapter.setItems(Collections.emptyList());
            this.emptyView.setVisibility(View.VISIBLE);
            this.cartListView.setVisibility(View.GONE);
            this.footerView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.cartListView.setVisibility(View.VISIBLE);
        this.footerView.setVisibility(View.VISIBLE);
        this.cartAdapter.setItems(shopifyCart.getLines());
        this.subtotalView.setText(shopifyCart.getSubtotalText());
        this.totalView.setText(shopifyCart.getTotalText());
        this.checkoutButton.setEnabled(!shopifyCart.isEmpty());
        if (!TextUtils.isEmpty(shopifyCart.getDiscountCodesText())) {
            this.discountStatusView.setVisibility(View.VISIBLE);
            this.discountStatusView.setText("已应用优惠码: " + shopifyCart.getDiscountCodesText());
        } else {
            this.discountStatusView.setVisibility(View.GONE);
        }
        // An empty server note leaves whatever is in the input, so it does not wipe text the user
        // typed.
        if (!TextUtils.isEmpty(shopifyCart.getNote())) {
            this.noteInput.setText(shopifyCart.getNote());
        }
        // Checkout is preloaded on every render, so it follows the latest lines and totals. An
        // empty URL falls back to CheckoutUrlProvider inside the helper. A page left before its
        // cart arrived has no activity to preload in.
        if (isAdded()) {
            ShopifyCheckoutHelper.preloadCheckout(requireActivity(), shopifyCart.getCheckoutUrl());
        }
    }

    private void loadCart() {
        // A load asked for while a mutation runs is skipped, including the one after a completed
        // checkout.
        if (!this.busy) {
            this.busy = true;
            this.loadingView.setVisibility(View.VISIBLE);
            this.cartListView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            this.footerView.setVisibility(View.GONE);
            this.model.loadCart(new ShopifyModel.CartCallback() {
                @Override
                public void onCartLoaded(ShopifyCart shopifyCart) {
                    ShopifyCartFragment.this.busy = false;
                    ShopifyCartFragment.this.loadingView.setVisibility(View.GONE);
                    ShopifyCartFragment.this.renderCart(shopifyCart);
                }

                @Override
                public void onFailure(String str) {
                    ShopifyCartFragment.this.busy = false;
                    ShopifyCartFragment.this.loadingView.setVisibility(View.GONE);
                    ToastUtil.showToast(str);
                    // A failed load is drawn as an empty cart, hiding any lines shown before.
                    ShopifyCartFragment.this.renderCart(null);
                }
            });
        }
    }

    private void removeLine(ShopifyCartLine shopifyCartLine) {
        if (shopifyCartLine != null && !this.busy) {
            this.busy = true;
            // Removes exactly one line, by its line id.
            this.model.removeCartLines(Collections.singletonList(shopifyCartLine.getLineId()), new ShopifyModel.CartCallback() {
                @Override
                public void onCartLoaded(ShopifyCart shopifyCart) {
                    ShopifyCartFragment.this.busy = false;
                    ShopifyCartFragment.this.renderCart(shopifyCart);
                }

                @Override
                public void onFailure(String str) {
                    ShopifyCartFragment.this.busy = false;
                    ToastUtil.showToast(str);
                }
            });
        }
    }

    private void saveNote() {
        if (!this.busy && this.noteInput.getText() != null) {
            String note = this.noteInput.getText().toString().trim();
            this.busy = true;
            this.model.updateCartNote(note, new ShopifyModel.CartCallback() {
                @Override
                public void onCartLoaded(ShopifyCart shopifyCart) {
                    ShopifyCartFragment.this.busy = false;
                    ShopifyCartFragment.this.renderCart(shopifyCart);
                    ToastUtil.showToast("备注已保存");
                }

                @Override
                public void onFailure(String str) {
                    ShopifyCartFragment.this.busy = false;
                    ToastUtil.showToast(str);
                }
            });
        }
    }

    private void startCheckout() {
        ShopifyCart shopifyCart = this.cart;
        // Uses the cart from the last render, not a fresh fetch.
        if (shopifyCart != null && !shopifyCart.isEmpty()) {
            ShopifyCheckoutHelper.startCheckout(requireActivity(), this.cart.getCheckoutUrl(), new ShopifyCheckoutHelper.CheckoutCallback() {
                @Override
                public void onCanceled() {
                }

                @Override
                public void onCompleted() {
                    // Reloads after payment; ShopifyCheckoutHelper clears the model's cart cache
                    // before calling this.
                    ShopifyCartFragment.this.loadCart();
                }

                @Override
                public void onError(String str) {
                }
            });
        } else {
            ToastUtil.showToast("购物车为空");
        }
    }

    private void updateQuantity(ShopifyCartLine shopifyCartLine, int i) {
        if (shopifyCartLine != null && !this.busy) {
            this.busy = true;
            // The new quantity is absolute, computed by the caller from the line as last rendered.
            this.model.updateCartLineQuantity(shopifyCartLine.getLineId(), i, new ShopifyModel.CartCallback() {
                @Override
                public void onCartLoaded(ShopifyCart shopifyCart) {
                    ShopifyCartFragment.this.busy = false;
                    ShopifyCartFragment.this.renderCart(shopifyCart);
                }

                @Override
                public void onFailure(String str) {
                    ShopifyCartFragment.this.busy = false;
                    ToastUtil.showToast(str);
                }
            });
        }
    }

    @Override
    public void returnLoad(boolean shouldReload) {
        if (shouldReload) {
            this.itb.setTitle("购物车");
            loadCart();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // Adapter and listener are set up before loadCart so the load's callback has an adapter to
        // fill.
        this.itb.setTitle("购物车");
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.cartAdapter = new ShopifyCartAdapter();
        this.cartListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.cartListView.setAdapter(this.cartAdapter);
        this.cartAdapter.setActionListener(new ShopifyCartAdapter.CartActionListener() {
            @Override
            public void onDecrement(ShopifyCartLine shopifyCartLine, int i) {
                // Quantity comes from the rendered line, e.g. 3 becomes 2; a line at 1 sends 0.
                ShopifyCartFragment.this.updateQuantity(shopifyCartLine, shopifyCartLine.getQuantity() - 1);
            }

            @Override
            public void onIncrement(ShopifyCartLine shopifyCartLine, int i) {
                ShopifyCartFragment.this.updateQuantity(shopifyCartLine, shopifyCartLine.getQuantity() + 1);
            }

            @Override
            public void onRemove(ShopifyCartLine shopifyCartLine, int i) {
                ShopifyCartFragment.this.removeLine(shopifyCartLine);
            }
        });
        this.checkoutButton.setOnClickListener(view -> onCheckoutClick(view));
        this.applyDiscountButton.setOnClickListener(view -> onApplyDiscountClick(view));
        this.saveNoteButton.setOnClickListener(view -> onSaveNoteClick(view));
        loadCart();
    }
}
