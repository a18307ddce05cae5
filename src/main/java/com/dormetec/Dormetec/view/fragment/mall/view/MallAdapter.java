/*
 * Shows a grid of mall items below a single score header, using GetMallResponse.MallListBean
 * objects held in a raw list. getItemCount adds one slot for the header: position 0 has view type
 * 0 and inflates the head layout, and every other position inflates the item layout and reads
 * items at position minus one. When the adapter is attached to a GridLayoutManager, it installs a
 * span lookup that sizes cells by view type. Tapping the header's detail link posts
 * OpenScoreDetailEvent. Tapping an item's buy button posts a sticky MallItemBuyEvent with that
 * bean and then adds MallBuyFragment to the host.
 */
package com.dormetec.Dormetec.view.fragment.mall.view;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.mall.MallBuyFragment;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.event.MallItemBuyEvent;
import com.dormetec.Dormetec.event.OpenScoreDetailEvent;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.StoreViewHolder> {
    private FragmentHost fragmentContainer;
    /**
     * Raw list whose elements are cast to GetMallResponse.MallListBean at bind time; setItems
     * swaps in the caller's list by reference.
     */
    public List items = new ArrayList();
    public int columnCount;
    public int rowCount;
    private String logTag = getClass().getSimpleName();

    public MallAdapter(int columnCount, int rowCount, FragmentHost fragmentHost) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.fragmentContainer = fragmentHost;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is only installed for a GridLayoutManager; with any other layout manager,
        // span sizing is left untouched.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the header spans the whole row, items take one cell each
                    int itemType = getItemViewType(position);
                    int count = 1;
                    if (itemType == 0) {
                        // With a span count of 2, the header gets 2 spans and each item gets 1, so
                        // the items pair up two per row under the header.
                        count = gridLayoutManager.getSpanCount();
                    } else {
                        count = 1;
                    }
                    LogUtils.logDebug(logTag,"pos "+position+" count "+count);
                    return count;
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // position 0 is the score header
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view;
        if (type == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mall_head, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall, parent, false);
        }
        return new StoreViewHolder(view, type);
    }

    /**
     * The list must not be null, because getItemCount calls size() on it. notifyDataSetChanged
     * rebinds every position, header included.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int i) {
        // Each image URL is the file server URL plus "/" plus the bean's image id.
        String baseUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";

        if (holder.getItemViewType() == 0) {
            ViewGroup.LayoutParams params = holder.getImageView().getLayoutParams();
            // The header image height is 35% of the screen height, truncated to int; for example,
            // a 2000 px screen gives 700 px.
            params.height = (int) (WindowUtil.getScreenHeight()*0.35);
            holder.getImageView().setLayoutParams(params);
            // Any earlier click listener on the header image is removed, so the banner itself does
            // nothing when tapped.
            holder.getImageView().setOnClickListener(null);
            holder.getImageView().setImageDrawable(GlobalApplication.getInstance()
                    .getResources().getDrawable(R.drawable.banner_my_score));
            holder.getScoreView().setText(GlobalApplication.getInstance().getUserInfo().getScore() + "");
            // Underline is added to the paint's flags, so anti-aliasing and the others stay.
            holder.getDetailLinkView().getPaint().setFlags(holder.getDetailLinkView().getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.getDetailLinkView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusUtils.post(new OpenScoreDetailEvent());
                }
            });
            return;
        }

        // items are shifted by one because of the header
        GetMallResponse.MallListBean bean = (GetMallResponse.MallListBean) items.get(i - 1);
        // Glide loads into the image view of this holder, so a recycled holder's view gets the new
        // item's image.
        GlideApp.with(holder.getImageView()).load(baseUrl + bean.getImageId()).into(holder.getImageView());

        holder.getNameView().setText(bean.getName());
        holder.getPriceView().setText(bean.getScore() + "");
        holder.getBuyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read again when the click happens, using the position captured at
                // bind time. The sticky event is posted before MallBuyFragment is added to the
                // host.
                EventBusUtils.postSticky(new MallItemBuyEvent((GetMallResponse.MallListBean) items.get(i - 1)));
                fragmentContainer.addFragment(BaseFragment.newInstance(fragmentContainer, MallBuyFragment.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one for the header, so an empty list still shows the
        // header alone (count 1).
        return items.size() + 1;
    }

    /**
     * Only the views of the holder's own layout are looked up. Fields for the other view type stay
     * null, so callers must pick getters that match getItemViewType.
     */
    public class StoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private LinearLayout buyButton;
        private TextView scoreView;
        private TextView detailLinkView;

        public StoreViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            if (type == 0) {
                imageView = itemView.findViewById(R.id.iv_head_image);
                scoreView = itemView.findViewById(R.id.tv_scroe);
                detailLinkView = itemView.findViewById(R.id.tv_score_link);
            } else {
                imageView = itemView.findViewById(R.id.iv_mall_image);
                buyButton = itemView.findViewById(R.id.btn_buy);
                nameView = itemView.findViewById(R.id.tv_mall_name);
                priceView = itemView.findViewById(R.id.tv_score_num);
            }
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getScoreView() {
            return scoreView;
        }

        public TextView getDetailLinkView() {
            return detailLinkView;
        }


        public LinearLayout getBuyButton() {
            return buyButton;
        }

        public TextView getNameView() {
            return nameView;
        }


        public TextView getPriceView() {
            return priceView;
        }
    }
}
