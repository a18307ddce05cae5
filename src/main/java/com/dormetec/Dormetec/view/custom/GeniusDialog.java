/*
 * Builds a dialog that lets the user pick a spirit avatar image and one of three voices. The
 * Builder constructor reads the saved indices from SystemSettingsManager's config cache, or 0 when
 * there is none, and attaches the inflated layout. build shows the saved avatar and wires and
 * preselects the voice radio group. show displays the dialog, sizes it, and fills a horizontal
 * RecyclerView whose adapter writes a tapped position into the Builder and refreshes the avatar.
 * The choices stay in Builder fields and are read through the getters; nothing here writes them
 * back to settings.
 */
package com.dormetec.Dormetec.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.model.SystemSettingsManager;
import com.dormetec.Dormetec.http.response.system.SysGetSpiritImageResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.R;

import java.util.List;

/**
 * This subclass only passes its constructors through; all content and behaviour are set up by
 * Builder.
 */
public class GeniusDialog extends Dialog {

    public GeniusDialog(@NonNull Context context) {
        super(context);
    }

    public GeniusDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GeniusDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Owns the dialog, its inflated layout and the current selections. The adapter reads and
     * writes SpiritImageIndex directly.
     */
    public static class Builder {
        private Context context;
        private GeniusDialog dialog;
        private View layout;
        /**
         * Position in the spirit image cache list of the image currently picked; adapter taps
         * overwrite it.
         */
        private int SpiritImageIndex;
        /**
         * A value of 0, 1 or 2 maps to the voice1, voice2 or voice3 button.
         */
        private int SpiritVoiceIndex;
        private List<SysGetSpiritImageResponse.Image> images;
        public GeniusDialogAdapter adapter;

        public Builder(Context con) {
            context = con;
            SpiritImageIndex = SystemSettingsManager.getInstance().getConfCache() != null ? SystemSettingsManager.getInstance().getConfCache().getSpiritImageIndex() : 0;
            SpiritVoiceIndex = SystemSettingsManager.getInstance().getConfCache() != null ? SystemSettingsManager.getInstance().getConfCache().getSpiritVoiceIndex() : 0;
            /**
             * new dialog
             */
            dialog = new GeniusDialog(con);
            /**
             * new layout
             */
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout0c.dialog_genius_layout, null);
            // Content fills the dialog in both directions here; show later narrows the width.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public Builder build() {
            /**
             * Initialize the contents of the dialog
             */

            LinearLayout ll = (LinearLayout) layout.findViewById(com.google.android.material.R.id.content);
            // A 1 dp tall gray TextView serves as a divider added to the end of the content
            // layout, and each call to build adds another.
            TextView view = new TextView(context);
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil2.dp2px(context, 1));
            view.setLayoutParams(linearParams);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.parseColor("#C6C6C6"));
            ll.addView(view);
            StrokeImageView avatar = (StrokeImageView) layout.findViewById(R.id09.avatar);
            // Looks up the avatar using the config cache's index again, or 0 when there is no
            // cache, rather than the SpiritImageIndex field.
            avatar.setImageViewWithFileId(SystemSettingsManager.getInstance().getSpiritImageCache().getImageList().get(SystemSettingsManager.getInstance().getConfCache() != null ? SystemSettingsManager.getInstance().getConfCache().getSpiritImageIndex() : 0).getFileId());
           RadioGroup group = (RadioGroup)layout.findViewById(R.id09.group);
            // On every change all three labels go back to the normal color, then the checked one
            // is highlighted and its index stored. The listener is registered before the switch
            // below, so the initial check also runs it and the saved voice opens highlighted.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton voice1 = (RadioButton) layout.findViewById(R.id09.voice1);
                    RadioButton voice2 = (RadioButton) layout.findViewById(R.id09.voice2);
                    RadioButton voice3 = (RadioButton) layout.findViewById(R.id09.voice3);
                    voice1.setTextColor(context.getResources().getColor(R.color.multi_show_fragment_text_color));
                    voice2.setTextColor(context.getResources().getColor(R.color.multi_show_fragment_text_color));
                    voice3.setTextColor(context.getResources().getColor(R.color.multi_show_fragment_text_color));
                    if (checkedId == R.id09.voice1) {
                        SpiritVoiceIndex=0;
                        voice1.setTextColor(context.getResources().getColor(R.color.palette_color_fragment_stroke));
                    }
                    else if (checkedId == R.id09.voice2) {
                        SpiritVoiceIndex=1;
                        voice2.setTextColor(context.getResources().getColor(R.color.palette_color_fragment_stroke));
                    }
                    else if (checkedId == R.id09.voice3) {
                        SpiritVoiceIndex=2;
                        voice3.setTextColor(context.getResources().getColor(R.color.palette_color_fragment_stroke));
                    }
                }
            });
                // A saved index other than 0, 1 or 2 leaves no button checked or highlighted, and
                // SpiritVoiceIndex keeps that value.
                switch (getSpiritVoiceIndex()){
                    case 0:
                        group.check(R.id09.voice1);
                        break;
                    case 1:
                        group.check(R.id09.voice2);
                        break;
                    case 2:
                        group.check(R.id09.voice3);
                        break;
                }
            return this;
        }

        public int getSpiritImageIndex() {
            return SpiritImageIndex;
        }

        public int getSpiritVoiceIndex() {
            return SpiritVoiceIndex;
        }

        /**
         * Called by the adapter after a tap so the large avatar follows the newly picked index.
         */
        public void refreshSpiritImage(){
            StrokeImageView avatar = (StrokeImageView) layout.findViewById(R.id09.avatar);
            avatar.setImageViewWithFileId(SystemSettingsManager.getInstance().getSpiritImageCache().getImageList().get(SpiritImageIndex).getFileId());
        }
        public Builder setCancelable(boolean isCancel) {
            dialog.setCancelable(isCancel);
            return this;
        }

        public Builder setImageData(List<SysGetSpiritImageResponse.Image> list) {
            images = list;
            return this;
        }
        /*
         *set negative buttom
         */
        public Builder setNegativeButton(String p, final android.view.View.OnClickListener listener) {
            Button btn = (Button) layout.findViewById(R.id09.btn);
            // An empty string falls back to the default resource text; any other string is shown
            // as given.
            if ("".equals(p)) {
                btn.setText(ResourceUtils.getStringRes(R.string10.update_controller_negative_button));
            } else {
                btn.setText(p);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, and the dialog is dismissed after it runs whether
                    // or not one was set.
                    if (listener != null)
                        listener.onClick(v);
                    dialog.dismiss();
                }
            });
            return this;
        }

        public Builder setPositiveButton(String p, final android.view.View.OnClickListener listener) {
            Button btn = (Button) layout.findViewById(R.id09.btn_2);
            if ("".equals(p)) {
                btn.setText(ResourceUtils.getStringRes(R.string10.update_controller_positive_button));
            } else {
                btn.setText(p);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(v);
                    dialog.dismiss();
                }
            });
            return this;
        }

        public void show() {
            // The dialog is shown before the layout params are read and the decor view is
            // measured. On a 1080 px wide screen the layout becomes 864 px wide.
            dialog.show();
            /**
             * Set the width of the dialog layout
             */
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = (int) (WindowUtil.getScreenWidth() * 0.8);
            layout.setLayoutParams(layoutParams);
            View decorView = dialog.getWindow().getDecorView();
            // Measuring the decor view with UNSPECIFIED specs gives a width before any layout
            // pass. The adapter uses that width to size its cells.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            decorView.measure(w, h);
            RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id09.recyclerView);
            // Each call builds a new adapter over the settings cache's image list and hands it
            // this Builder, which the adapter uses to read and change the selection.
            adapter = new GeniusDialogAdapter(SystemSettingsManager.getInstance().getSpiritImageCache().getImageList(), this,decorView.getMeasuredWidth());
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Shows one square cell per spirit image. The selected position is inflated from a separate
     * layout, selected by view type.
     */
    static class GeniusDialogAdapter extends RecyclerView.Adapter<GeniusDialogAdapter.ViewHolder> {
        private List<SysGetSpiritImageResponse.Image> images;
        private GeniusDialog.Builder builder;
        private int width;
        private static final int NO_SELECT=0;
        private static final int SELECT=1;
        public GeniusDialogAdapter(List<SysGetSpiritImageResponse.Image> list, GeniusDialog.Builder build,int mwidth) {
            images = list;
            builder=build;
            width=mwidth;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from comparing the position with the Builder's current index, so
            // only the selected cell gets the SELECT layout.
            return (builder.SpiritImageIndex == position) ?SELECT : NO_SELECT;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            ViewGroup.LayoutParams layoutParams = holder.relativeLayout.getLayoutParams();
            // Each cell is a square one fifth of the measured width, so an 860 px width gives 172
            // px cells and about five are visible at once.
            layoutParams.width=width/5;
            layoutParams.height=width/5;
            holder.imageView.setImageViewWithFileId(images.get(position).getFileId());
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position is captured here. notifyDataSetChanged rebinds every cell
                    // and recomputes view types, which moves the selected layout from the old cell
                    // to the new one.
                    builder.SpiritImageIndex=position;
                    builder.refreshSpiritImage();
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType==SELECT){
                return new ViewHolder(LayoutInflater.from(GlobalApplication.getInstance()).inflate(R.layout0c.dialog_genius_2,parent,false));
            }else {
                return new ViewHolder(LayoutInflater.from(GlobalApplication.getInstance()).inflate(R.layout0c.dialog_genius, parent, false));
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            StrokeImageView imageView;
            RelativeLayout relativeLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (StrokeImageView) itemView.findViewById(R.id.image);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id09.relativeLayout);
            }
        }
    }
}
