/*
 * Lists Place values and shows the chosen one with its own row layout. The choice, selectedIndex,
 * holds a Place index rather than a row position. It starts as the place of the device at the
 * given position in DeviceManager's list, and it changes when a row's check view is tapped. Each
 * change rebinds every row, so view types are recomputed, and getSelectedIndex lets the owner read
 * the result.
 */
package com.dormetec.Dormetec.adapter.dida;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.view.fragment.wifi.WifiDevicePlaceFragment;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.PlaceViewHolder> {
    private List<WifiDevicePlaceFragment.Place> places = new ArrayList<>();
    private int selectedIndex;

    public PlaceListAdapter(List<WifiDevicePlaceFragment.Place> list, int index) {
        if (list != null && list.size() != 0) {
            places.clear();
            places.addAll(list);
        }
        // index is a position in DeviceManager's device list, not a Place index. For example, if
        // that device's place is 3, the row whose Place has index 3 starts as type 1.
        selectedIndex = DeviceManager.getInstance().getDeviceListResponse().getDeviceList().get(index).getDevicePlace();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, final int position) {
        holder.nameView.setText(places.get(position).getName());
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped place's own index, then redraws all rows so the previous and
                // the new choice both switch layout.
                selectedIndex = places.get(position).getIndex();
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PlaceViewHolder holder;
        // Type 1, the chosen place, gets item_place_list_2; other rows get item_place_list.
        if (viewType == 1) {
            View view = LayoutInflater.from(GlobalApplication.getInstance()).inflate(R.layout0c.item_place_list_2, parent, false);
            holder = new PlaceViewHolder(view);
        } else {
            View view = LayoutInflater.from(GlobalApplication.getInstance()).inflate(R.layout0c.item_place_list, parent, false);
            holder = new PlaceViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (selectedIndex == places.get(position).getIndex()) {
            return 1;
        } else {
            return 0;
        }
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            checkView = itemView.findViewById(R.id09.badge);
        }
    }
}
