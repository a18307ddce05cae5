/*
 * Shows ShopifyOrder rows with three text fields: a prefixed order number, the date and status
 * joined by a separator, and the total price as given. Row taps go to a single listener.
 * replaceItems copies the caller's list and redraws all rows.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class ShopifyOrdersAdapter extends RecyclerView.Adapter<ShopifyOrdersAdapter.OrderViewHolder> {
    private final List<ShopifyOrder> items = new ArrayList<>();
    private OnOrderClickListener clickListener;

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopify_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        ShopifyOrder item = items.get(position);
        // Java string concatenation is used, so a null getter result would show as "null" in the
        // row.
        holder.orderNumber.setText("\u8ba2\u5355 #" + item.getOrderNumber());
        holder.summary.setText(item.getDate() + "  |  " + item.getStatus());
        // The price string is displayed exactly as the order returns it; no formatting is applied
        // here.
        holder.amount.setText(item.getTotalPrice());
        // The item is kept from bind time. The position is read at tap time and may be
        // RecyclerView.NO_POSITION for a row being removed.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onOrderClick(item, holder.getBindingAdapterPosition());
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
    public void replaceItems(List<ShopifyOrder> orders) {
        items.clear();
        if (orders != null) {
            items.addAll(orders);
        }
        notifyDataSetChanged();
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The three text views are looked up once per inflated row, so later binds do not search the
     * view tree again.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView amount;
        final TextView orderNumber;
        final TextView summary;

        OrderViewHolder(View itemView) {
            super(itemView);
            orderNumber = itemView.findViewById(R.id.order_number);
            summary = itemView.findViewById(R.id.order_summary);
            amount = itemView.findViewById(R.id.order_amount);
        }
    }

    public interface OnOrderClickListener {
        void onOrderClick(ShopifyOrder order, int position);
    }
}
