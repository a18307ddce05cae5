/*
 * Shows store entries in a RecyclerView: the entry at position 0 is drawn as a full-width banner
 * and the rest as titled cells. Each position, the banner included, is an entry of storeList,
 * loads its image from the file server and opens its link when the picture is tapped. In a grid,
 * onAttachedToRecyclerView makes the banner span the whole row.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.web.WebUtils;
import com.dormetec.Dormetec.http.response.cloudV2.GetStoreResponse;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

    /**
     * Public and replaced by setStoreList; it must not be null, because getItemCount reads its
     * size.
     */
    public List<GetStoreResponse.StoreListBean> storeList = new ArrayList<>();
    private String logTag = StoreAdapter.class.getSimpleName();

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
        // There is no header offset, so the first entry is the banner itself.
        final GetStoreResponse.StoreListBean bean = storeList.get(position);
        // The image URL is the file server address, a slash and the entry's image id, loaded the
        // same way for both view types.
        x.image().bind(holder.imageView, url + bean.getImageId(), ImageOptions.DEFAULT);
        if (holder.getItemViewType() == 0) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = WindowUtil.getScreenWidth();
            // The banner keeps a 375:224 shape. Example: on a 1080px screen it is 1080 * 224 / 375
            // = 645px tall after integer division.
            layoutParams.height = WindowUtil.getScreenWidth() * 224 / 375;
            holder.imageView.setLayoutParams(layoutParams);
        } else {
            // Only item cells have text views; banner holders leave them null.
            holder.titleText.setText(bean.getText1());
            holder.subtitleText.setText(bean.getText2());
        }
        // Tapping the picture opens the entry's link through WebUtils, from the current top
        // activity.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.openWebUrl(GlobalApplication.getInstance().getTopActivity(), bean.getLinkUrl());
            }
        });
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_store_title, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
        }
        return new StoreViewHolder(v, viewType);
    }

    public void setStoreList(List<GetStoreResponse.StoreListBean> list) {
        // Keeps the list by reference and redraws all rows.
        this.storeList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is no extra header row, so an empty list shows nothing, banner included.
        return storeList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The banner takes all spans of its grid row; every other entry takes one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    int flag = 1;
                    if (getItemViewType(position) == 0) {
                        flag = gridLayoutManager.getSpanCount();
                    }
                    LogUtils.logDebug(logTag, "pos " + position + " count " + flag);
                    return flag;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses the banner layout.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleText;
        private TextView subtitleText;
        public StoreViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            // Both types look up the same picture id; only item holders also take the two text
            // views.
            if (type == 0) {
                imageView = itemView.findViewById(R.id.store_picture);
            } else {
                imageView = itemView.findViewById(R.id.store_picture);
                titleText = itemView.findViewById(R.id.store_item_title);
                subtitleText = itemView.findViewById(R.id.store_item_subtitle);
            }
        }
    }
}
