/*
 * RecyclerView adapter that shows shipping addresses, one row each, with the name, the formatted
 * address and an optional phone number. Edit and delete taps are passed on, with the row's current
 * position, to whichever AddressActionListener was set. With no listener set, taps do nothing.
 * setAddresses replaces the whole list and redraws every row.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class ShopifyAddressAdapter extends RecyclerView.Adapter<ShopifyAddressAdapter.AddressViewHolder> {

    public interface AddressActionListener {
        void onAddressEdit(ShopifyAddress address, int position);

        void onAddressDelete(ShopifyAddress address, int position);
    }

    /**
     * The adapter's own copy of the rows. Later changes to the caller's list don't reach it until
     * setAddresses is called again.
     */
    private final List<ShopifyAddress> addresses = new ArrayList<>();
    private AddressActionListener listener;

    public void setAddresses(List<ShopifyAddress> data) {
        // A null list clears the rows. notifyDataSetChanged rebinds everything because no per-item
        // diff is worked out.
        addresses.clear();
        if (data != null) {
            addresses.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setActionListener(AddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopify_address, parent, false);
        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        ShopifyAddress address = addresses.get(position);
        holder.nameView.setText(address.getDisplayName());
        holder.addressView.setText(address.getFormattedAddress());
        // The phone view is hidden or shown on every bind, so a reused row never keeps a previous
        // address's phone.
        if (TextUtils.isEmpty(address.getPhone())) {
            holder.phoneView.setVisibility(View.GONE);
        } else {
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText(address.getPhone());
        }

        // Listeners are reattached on every bind so that a reused holder reports the address it
        // currently shows.
        holder.editButton.setOnClickListener(view -> onEditClick(address, holder, view));
        holder.deleteButton.setOnClickListener(view -> onDeleteClick(address, holder, view));
    }

    private void onEditClick(ShopifyAddress address, AddressViewHolder holder, View view) {
        if (listener != null) {
            // The position is read at tap time. If the row is no longer bound it is
            // RecyclerView.NO_POSITION (-1), and it is passed on as is.
            listener.onAddressEdit(address, holder.getBindingAdapterPosition());
        }
    }

    private void onDeleteClick(ShopifyAddress address, AddressViewHolder holder, View view) {
        if (listener != null) {
            listener.onAddressDelete(address, holder.getBindingAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding doesn't search the view
     * tree again.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView addressView;
        final TextView phoneView;
        final Button editButton;
        final Button deleteButton;

        AddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_shopify_address_name);
            addressView = itemView.findViewById(R.id.text_shopify_address_value);
            phoneView = itemView.findViewById(R.id.text_shopify_address_phone);
            editButton = itemView.findViewById(R.id.button_edit_address);
            deleteButton = itemView.findViewById(R.id.button_delete_address);
        }
    }
}
