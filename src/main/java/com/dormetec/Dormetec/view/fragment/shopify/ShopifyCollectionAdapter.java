/*
 * Shows ShopifyCollection rows, each with a title and an image loaded through Glide, and passes
 * row taps to a single registered listener. The owner fills it with replaceItems, which copies the
 * given list into the adapter's own list and redraws every row. RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder for each visible row.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class ShopifyCollectionAdapter extends RecyclerView.Adapter<ShopifyCollectionAdapter.CollectionViewHolder> {
    /**
     * This list belongs to the adapter: replaceItems clears and refills it, so later changes to
     * the caller's list do not change the rows.
     */
    private final List<ShopifyCollection> items = new ArrayList<>();
    private OnCollectionClickListener clickListener;

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopify_collection, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        ShopifyCollection item = items.get(position);
        holder.title.setText(item.getTitle());
        // A null or empty URL takes the else branch. Clearing first cancels any Glide load still
        // pending for a recycled holder, so that load cannot later overwrite the placeholder icon.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).into(holder.image);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.image);
            holder.image.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        // The lambda keeps the item bound now. The position is read at tap time and can be
        // RecyclerView.NO_POSITION if the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCollectionClick(item, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null argument works like an empty list: every row is removed.
     */
    public void replaceItems(List<ShopifyCollection> collections) {
        items.clear();
        if (collections != null) {
            items.addAll(collections);
        }
        notifyDataSetChanged();
    }

    public void setOnCollectionClickListener(OnCollectionClickListener listener) {
        this.clickListener = listener;
    }

    static class CollectionViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        CollectionViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }

    public interface OnCollectionClickListener {
        void onCollectionClick(ShopifyCollection collection, int position);
    }
}
