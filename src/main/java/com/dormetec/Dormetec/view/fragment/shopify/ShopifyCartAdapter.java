/*
 * Binds cart lines to rows showing image, title, prices and quantity, with plus, minus and remove
 * buttons. setItems replaces the adapter's own list and redraws everything. Each button click goes
 * through a small handler that forwards the bound line and its current position to the one
 * CartActionListener, if one is set. The adapter does not change quantities itself; the listener
 * decides what a click does.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class ShopifyCartAdapter extends RecyclerView.Adapter<ShopifyCartAdapter.CartViewHolder> {
    private CartActionListener actionListener;
    /**
     * Owned copy of the lines; setItems refills it rather than keeping the caller's list.
     */
    private final List<ShopifyCartLine> items = new ArrayList<>();

    public interface CartActionListener {
        void onDecrement(ShopifyCartLine shopifyCartLine, int i);

        void onIncrement(ShopifyCartLine shopifyCartLine, int i);

        void onRemove(ShopifyCartLine shopifyCartLine, int i);
    }

    /**
     * Looks up each child view once per holder, so binding only sets values.
     */
    static class CartViewHolder extends RecyclerView.ViewHolder {
        final Button decrementButton;
        final Button incrementButton;
        final TextView priceView;
        final Button removeButton;
        final TextView quantityView;
        final ImageView thumbnailView;
        final TextView titleView;

        CartViewHolder(View view) {
            super(view);
            this.thumbnailView = (ImageView) view.findViewById(R.id.shopify_cart_item_image_iv);
            this.titleView = (TextView) view.findViewById(R.id.shopify_cart_item_title_tv);
            this.priceView = (TextView) view.findViewById(R.id.shopify_cart_item_price_tv);
            this.quantityView = (TextView) view.findViewById(R.id.shopify_cart_item_quantity_tv);
            this.decrementButton = (Button) view.findViewById(R.id.shopify_cart_item_minus_btn);
            this.incrementButton = (Button) view.findViewById(R.id.shopify_cart_item_plus_btn);
            this.removeButton = (Button) view.findViewById(R.id.shopify_cart_item_remove_btn);
        }
    }

    private void onDecrementClick(ShopifyCartLine shopifyCartLine, CartViewHolder cartViewHolder, View view) {
        // Clicks before a listener is set are dropped.
        CartActionListener cartActionListener = this.actionListener;
        if (cartActionListener != null) {
            // Position is read at click time, not bind time, so it reflects moves since binding;
            // it can be RecyclerView.NO_POSITION (-1) if the row is being removed.
            cartActionListener.onDecrement(shopifyCartLine, cartViewHolder.getBindingAdapterPosition());
        }
    }

    private void onIncrementClick(ShopifyCartLine shopifyCartLine, CartViewHolder cartViewHolder, View view) {
        CartActionListener cartActionListener = this.actionListener;
        if (cartActionListener != null) {
            cartActionListener.onIncrement(shopifyCartLine, cartViewHolder.getBindingAdapterPosition());
        }
    }

    private void onRemoveClick(ShopifyCartLine shopifyCartLine, CartViewHolder cartViewHolder, View view) {
        CartActionListener cartActionListener = this.actionListener;
        if (cartActionListener != null) {
            cartActionListener.onRemove(shopifyCartLine, cartViewHolder.getBindingAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CartViewHolder cartViewHolder, int i) {
        ShopifyCartLine shopifyCartLine = this.items.get(i);
        cartViewHolder.titleView.setText(shopifyCartLine.getTitle());
        // Shows unit price and line subtotal together, e.g. "USD 12.50  小计: USD 37.50" for three
        // units.
        cartViewHolder.priceView.setText(shopifyCartLine.getUnitPriceText() + "  小计: " + shopifyCartLine.getSubtotalText());
        cartViewHolder.quantityView.setText(String.valueOf(shopifyCartLine.getQuantity()));
        if (!TextUtils.isEmpty(shopifyCartLine.getImageUrl())) {
            // The line's image URL is loaded through Glide when one is present.
            Glide.with(cartViewHolder.itemView.getContext()).load(shopifyCartLine.getImageUrl()).into(cartViewHolder.thumbnailView);
        } else {
            // Clearing first cancels any pending load for a recycled holder, so an earlier line's
            // image cannot land after the placeholder is set.
            Glide.with(cartViewHolder.itemView.getContext()).clear(cartViewHolder.thumbnailView);
            cartViewHolder.thumbnailView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        // Listeners are replaced on every bind so each captures the line now shown in this holder.
        cartViewHolder.decrementButton.setOnClickListener(view -> onDecrementClick(shopifyCartLine, cartViewHolder, view));
        cartViewHolder.incrementButton.setOnClickListener(view -> onIncrementClick(shopifyCartLine, cartViewHolder, view));
        cartViewHolder.removeButton.setOnClickListener(view -> onRemoveClick(shopifyCartLine, cartViewHolder, view));
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CartViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shopify_cart, viewGroup, false));
    }

    public void setActionListener(CartActionListener cartActionListener) {
        this.actionListener = cartActionListener;
    }

    public void setItems(List<ShopifyCartLine> list) {
        // Clearing before copying makes a null list leave the adapter empty.
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        // A full refresh, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
