/*
 * Supplies the parts of a picker dialog for sprite images and a three-way light choice. Builder
 * holds the shared selection: selectedIndex, written by the adapter when an image is tapped, and
 * selectedType, written by the radio-group listener. The adapter shows its image list as square
 * cells and inflates a separate layout for the selected position. A tap refreshes the preview and
 * rebinds every cell. The two button listeners run an optional callback and then dismiss the
 * builder's dialog.
 */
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class GeniusDialog extends Dialog {
    protected GeniusDialog() {
        super(null);
    }

    public static class Builder {

        Context context;
        GeniusDialog dialog;
        /**
         * Position of the chosen image, read by the adapter's getItemViewType and by
         * showSelectedImage.
         */
        private int selectedIndex;
        View view;
        /**
         * Set to 0, 1 or 2 according to which radio button is checked; see GeniusDialog$Builder$3.
         */
        int selectedType;

        /**
         * Shows the image at selectedIndex from LightSettingServer's sprite list in the preview
         * view; because the adapter indexes its own images list, both lists must hold the same
         * items in the same order.
         */
        public void showSelectedImage() {
            ((StrokeImageView) this.view.findViewById(R.id.device_setting_time_title)).setImageViewWithFileId(LightSettingServer.getInstance().getSpiritImageResponse().getImageList().get(this.selectedIndex).getFileId());
        }
    }

    static class GeniusDialogAdapter extends RecyclerView.Adapter<GeniusDialogAdapter.ViewHolder> {
        /**
         * Edge length in pixels, split five ways for each cell.
         */
        private int itemSize;
        private List<SysGetSpiritImageResponse.Image> images;
        private Builder builder;

        class ViewHolder extends RecyclerView.ViewHolder {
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
            // Each cell is a square of itemSize / 5 with integer division, so 503 gives 100 px per
            // side.
            ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
            layoutParams.width = this.itemSize / 5;
            layoutParams.height = this.itemSize / 5;
            holder.image.setImageViewWithFileId(this.images.get(position).getFileId());
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // every cell, so getItemViewType moves the old and new selection to their
                    // matching layouts.
                    GeniusDialogAdapter.this.builder.selectedIndex = position;
                    GeniusDialogAdapter.this.builder.showSelectedImage();
                    GeniusDialogAdapter.this.notifyDataSetChanged();
                }
            });
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1, the selected position, uses the selected-item layout; every other
            // position uses the plain one.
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

class GeniusDialog$Builder$1 implements View.OnClickListener {
    /**
     * Optional callback; may be null.
     */
    View.OnClickListener listener;
    GeniusDialog.Builder builder;

    GeniusDialog$Builder$1(GeniusDialog.Builder builder, View.OnClickListener onClickListener) {
        this.builder = builder;
        this.listener = onClickListener;
    }

    /**
     * Runs the callback first, then always dismisses; builder.dialog must be set before a click,
     * or dismiss throws a NullPointerException.
     */
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        this.builder.dialog.dismiss();
    }
}

class GeniusDialog$Builder$2 implements View.OnClickListener {
    View.OnClickListener listener;
    GeniusDialog.Builder builder;

    GeniusDialog$Builder$2(GeniusDialog.Builder builder, View.OnClickListener onClickListener) {
        this.builder = builder;
        this.listener = onClickListener;
    }

    /**
     * Same behaviour as GeniusDialog$Builder$1: the callback if any, then dismissal.
     */
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        this.builder.dialog.dismiss();
    }
}

class GeniusDialog$Builder$3 implements RadioGroup.OnCheckedChangeListener {
    GeniusDialog.Builder builder;

    GeniusDialog$Builder$3(GeniusDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * Resets all three buttons to gray, then marks the checked one white and records its type: the
     * first id gives 0, the second 1 and the third 2. Any other id leaves all three gray and
     * selectedType unchanged.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton lightOn = (RadioButton) this.builder.view.findViewById(R.id.device_light_fragment_backgroundImageView);
        RadioButton lightOff = (RadioButton) this.builder.view.findViewById(R.id.device_light_fragment_backgroundImg);
        RadioButton followMusic = (RadioButton) this.builder.view.findViewById(R.id.device_light_Image_recyclerView);
        lightOn.setTextColor(this.builder.context.getResources().getColor(R.color.gray1));
        lightOff.setTextColor(this.builder.context.getResources().getColor(R.color.gray1));
        followMusic.setTextColor(this.builder.context.getResources().getColor(R.color.gray1));
        if (checkedId == R.id.device_light_fragment_backgroundImageView) {
            this.builder.selectedType = 0;
            lightOn.setTextColor(this.builder.context.getResources().getColor(R.color.white));
        } else if (checkedId == R.id.device_light_fragment_backgroundImg) {
            this.builder.selectedType = 1;
            lightOff.setTextColor(this.builder.context.getResources().getColor(R.color.white));
        } else if (checkedId == R.id.device_light_Image_recyclerView) {
            this.builder.selectedType = 2;
            followMusic.setTextColor(this.builder.context.getResources().getColor(R.color.white));
        }
    }
}
}
