package com.dormetec.Dormetec.view.fragment.more.lightSetting.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.system.SysGetSpiritImageResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.more.lightSetting.LightSettingServer;

import com.dormetec.Dormetec.R;

import java.util.List;

/**
 * Dialog that shows spirit images from LightSettingServer; Builder holds the selected index and
 * type.
 */
public class GeniusDialog extends Dialog {
    protected GeniusDialog() {
        super(null);
    }

    public static class Builder {

        Context context;
        GeniusDialog dialog;
        private int selectedIndex;
        View view;
        int selectedType;

        /**
         * selectedIndex must lie within the image list of the current getSpiritImageResponse.
         */
        public void showSelectedImage() {
            ((StrokeImageView) this.view.findViewById(R.id.device_setting_time_title)).setImageViewWithFileId(LightSettingServer.getInstance().getSpiritImageResponse().getImageList().get(this.selectedIndex).getFileId());
        }
    }

    static class GeniusDialogAdapter extends RecyclerView.Adapter<GeniusDialogAdapter.ViewHolder> {
        private int itemSize;
        private List<SysGetSpiritImageResponse.Image> images;
        private Builder builder;

        class ViewHolder extends RecyclerView.c0 {
            StrokeImageView image;
            RelativeLayout container;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                container = itemView.findViewById(R.id.device_record_do_fragment_reSwipeContainer);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
            // Each item is a square one fifth of itemSize. For example, itemSize 500 gives 100 x
            // 100.
            layoutParams.width = this.itemSize / 5;
            layoutParams.height = this.itemSize / 5;
            holder.image.setImageViewWithFileId(this.images.get(position).getFileId());
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Rebinding every row lets getItemViewType move the selected layout to the
                    // tapped item.
                    GeniusDialogAdapter.this.builder.selectedIndex = position;
                    GeniusDialogAdapter.this.builder.showSelectedImage();
                    GeniusDialogAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * viewType 1 is the selected position and gets the selected layout.
         */
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new ViewHolder(LayoutInflater.from(GlobalApplication.getInstance()).inflate(R.layout.common_tab_dialog_pic_item_selected, parent, false));
            }
            return new ViewHolder(LayoutInflater.from(GlobalApplication.getInstance()).inflate(R.layout.common_tab_dialog_pic_item, parent, false));
        }

        public int getItemCount() {
            return this.images.size();
        }

        public int getItemViewType(int position) {
            return this.builder.selectedIndex == position ? 1 : 0;
        }
    }
}
