/*
 * Shows a shop list in a RecyclerView with one header row before the items. Position 0 is a banner
 * with the user's total score and an exchange link, and each later position p shows mallList entry
 * p - 1. The ratio fields size the banner, and onAttachedToRecyclerView makes the header span a
 * full grid row. A tap on the link posts a MallExchangeEvent; a tap on an item posts that entry as
 * a sticky event and then asks the FragmentHost to open MallItemFragment.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.cloud.CloudMallItemHolder;
import com.dormetec.Dormetec.event.cloud.MallExchangeEvent;
import com.dormetec.Dormetec.mall.ui.MallItemFragment;
import com.dormetec.Dormetec.http.response.cloudV2.GetMallResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.MallViewHolder> {
    /**
     * Public and replaced whole by setMallList; it must not be null, because getItemCount reads
     * its size.
     */
    public List<GetMallResponse.MallListBean> mallList = new ArrayList<>();
    /**
     * The banner's aspect ratio is ratioHeight over ratioWidth, so ratioWidth must be non-zero.
     */
    public int ratioHeight;
    public int ratioWidth;
    private String logTag = MallAdapter.class.getSimpleName();
    private FragmentHost host;

    public MallAdapter(int ratioWidth, int ratioHeight, FragmentHost host) {
        this.ratioHeight = ratioHeight;
        this.ratioWidth = ratioWidth;
        this.host = host;
    }

    @Override
    public void onBindViewHolder(MallViewHolder holder, final int position) {
        // Image URLs are the file server address, a slash, then the entry's image id.
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
        if (holder.getItemViewType() == 0) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = WindowUtil.getScreenWidth();
            // Example: on a 1080px screen with a 16:9 ratio the banner is 1080 * 9 / 16 = 607px
            // tall, since integer division drops the fraction.
            layoutParams.height = WindowUtil.getScreenWidth() * ratioHeight / ratioWidth;
            holder.imageView.setLayoutParams(layoutParams);
            // The header image has no click action.
            holder.imageView.setOnClickListener(null);
            holder.imageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mall_head));
            // The total score is read from the app's current user info on each bind.
            holder.totalScoreText.setText(GlobalApplication.getInstance().getUserInfo().getScore() + "");

            // Adds underline to the existing paint flags and keeps the others.
            holder.exchangeText.getPaint().setFlags(holder.exchangeText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.exchangeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusUtils.post(new MallExchangeEvent());
                }
            });


        } else {
            // The index is offset by one to skip the header row.
            GetMallResponse.MallListBean bean = mallList.get(position - 1);
            x.image().bind(holder.imageView, url + bean.getImageId(), ImageOptions.DEFAULT);
            holder.nameText.setText(bean.getName());
            holder.scoreText.setText(bean.getScore() + "");
            holder.exchangeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entry is posted sticky before the fragment is added, using the position
                    // captured at bind time.
                    EventBusUtils.postSticky(new CloudMallItemHolder(mallList.get(position - 1)));
                    host.addFragment(BaseFragment.newInstance(host, MallItemFragment.class));
                }
            });
        }
    }

    @Override
    public MallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The view type picks the layout, banner for 0 and store item otherwise, and the holder
        // then looks up the matching views.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mall_title, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_store, parent, false);
        }
        return new MallViewHolder(v, viewType);
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    public void setMallList(List<GetMallResponse.MallListBean> list) {
        this.mallList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header counts as one row, so it shows even when the list is empty.
        return 1 + mallList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // In a grid the header takes every span so it fills a row; each item takes one span.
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
        // Only position 0 is the header.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Finds only the views of its own layout; the fields for the other type stay null, so binding
     * must check the view type first.
     */
    public class MallViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText;
        private TextView scoreText;
        private TextView totalScoreText;
        private TextView exchangeText;
        private LinearLayout exchangeLayout;
        public MallViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            if (type == 0) {
                imageView = itemView.findViewById(R.id.mall_title_picture);
                totalScoreText = itemView.findViewById(R.id.mall_total_score);
                exchangeText = itemView.findViewById(R.id.mall_exchange);

            } else {
                imageView = itemView.findViewById(R.id.mall_item_picture);
                exchangeLayout = itemView.findViewById(R.id.mall_exchange_layout);
                nameText = itemView.findViewById(R.id.mall_item_name);
                scoreText = itemView.findViewById(R.id.mall_item_score);
            }
        }
    }
}
