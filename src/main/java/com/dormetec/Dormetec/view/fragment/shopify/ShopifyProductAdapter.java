/*
 * Shows product rows with a title, price and Glide image, plus an add-to-cart button that is
 * enabled only when the product is available and has a variant id. There are two separate
 * listeners, one for the button and one for a tap on the whole row. Both receive the item bound to
 * the row and its position at tap time. replaceItems copies a new list and redraws all rows.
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

public class ShopifyProductAdapter extends RecyclerView.Adapter<ShopifyProductAdapter.ProductViewHolder> {
    private final List<ShopifyProduct> items = new ArrayList<>();
    /**
     * Either listener may stay null, in which case the matching taps do nothing.
     */
    private OnAddToCartListener addToCartListener;
    private OnProductClickListener productClickListener;

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopify_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        ShopifyProduct item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.price.setText(item.getPrice());
        // A null or empty URL shows the placeholder. Clearing first stops a pending Glide load for
        // a recycled holder from replacing the placeholder later.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).into(holder.image);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.image);
            holder.image.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        // Both conditions must hold. An available product with an empty variant id still gets a
        // disabled button: available=true with variantId="" gives canAddToCart=false.
        boolean canAddToCart = item.isAvailable() && !TextUtils.isEmpty(item.getVariantId());
        holder.addToCartButton.setEnabled(canAddToCart);
        // Enabled state and alpha are set on every bind because a recycled holder keeps the
        // previous row's button state.
        holder.addToCartButton.setAlpha(canAddToCart ? 1.0f : 0.5f);
        // The listener is attached to every row, but a disabled button delivers no clicks, so only
        // eligible products reach onAddToCart.
        holder.addToCartButton.setOnClickListener(v -> {
            if (addToCartListener != null) {
                addToCartListener.onAddToCart(item, holder.getBindingAdapterPosition());
            }
        });
        // Taps on the button are handled by the button itself and do not reach this row listener.
        holder.itemView.setOnClickListener(v -> {
            if (productClickListener != null) {
                productClickListener.onProductClick(item, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list clears all rows.
     */
    public void replaceItems(List<ShopifyProduct> products) {
        items.clear();
        if (products != null) {
            items.addAll(products);
        }
        notifyDataSetChanged();
    }

    public void setOnAddToCartListener(OnAddToCartListener listener) {
        this.addToCartListener = listener;
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.productClickListener = listener;
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final Button addToCartButton;
        final ImageView image;
        final TextView price;
        final TextView title;

        ProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_image);
            title = itemView.findViewById(R.id.product_title);
            price = itemView.findViewById(R.id.product_price);
            addToCartButton = itemView.findViewById(R.id.add_to_cart_button);
        }
    }

    public interface OnAddToCartListener {
        void onAddToCart(ShopifyProduct product, int position);
    }

    public interface OnProductClickListener {
        void onProductClick(ShopifyProduct product, int position);
    }
}
