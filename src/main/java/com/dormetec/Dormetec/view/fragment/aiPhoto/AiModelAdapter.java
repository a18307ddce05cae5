/*
 * Binds AI model entries into grid cells that show a name and an image, and tracks a single
 * selected position. Clicking a cell moves the selection, redraws the old and new cells and passes
 * the model to an OnModelSelectedListener. Whenever setNewData supplies a list, the selection is
 * worked out again from the preselected model id, falling back to the first entry.
 */
package com.dormetec.Dormetec.view.fragment.aiPhoto;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.AiModelListResponse;

import java.util.List;

public class AiModelAdapter extends BaseQuickAdapter<AiModelListResponse.AiModelJson, BaseViewHolder> {
    private OnModelSelectedListener onModelSelectedListener;
    private int preselectedModelId;
    /**
     * -1 means nothing is selected; any other value is an index into getData().
     */
    private int selectedPosition = -1;

    public interface OnModelSelectedListener {
        void onModelSelected(AiModelListResponse.AiModelJson aiModelJson, int position);
    }

    public AiModelAdapter(int preselectedModelId) {
        super(R.layout.adapter_ai_model);
        this.preselectedModelId = preselectedModelId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AiModelListResponse.AiModelJson item) {
        // The position is captured at bind time for the click listener below, which is replaced
        // each time the cell is bound again.
        final int position = helper.getLayoutPosition();
        // This is set on every bind because a recycled cell would otherwise keep the selected
        // state of the item it showed before.
        helper.itemView.setSelected(position == this.selectedPosition);
        ImageView imageView = (ImageView) helper.getView(R.id.item_model_image);
        TextView textView = (TextView) helper.getView(R.id.item_model_name);
        if (item != null && item.getName() != null) {
            textView.setText(item.getName());
        } else {
            textView.setText("");
        }
        if (item != null && !TextUtils.isEmpty(item.getImageId())) {
            // The URL is the file server base plus a slash plus the image id; for example, base X
            // and id Y give X/Y.
            String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getImageId();
            GlideApp.with(helper.itemView.getContext()).load(url).transform(new CenterCrop(), new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 8.0f))).into(imageView);
        } else {
            // Clearing the Glide request before nulling the drawable stops an earlier load for a
            // recycled cell from landing in it later.
            GlideApp.with(helper.itemView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldSelectedPosition = AiModelAdapter.this.selectedPosition;
                AiModelAdapter.this.selectedPosition = position;
                // Only the two affected cells are redrawn, not the whole list; on the first click
                // there is no old cell to refresh.
                if (oldSelectedPosition != -1) {
                    AiModelAdapter.this.notifyItemChanged(oldSelectedPosition);
                }
                AiModelAdapter.this.notifyItemChanged(position);
                if (AiModelAdapter.this.onModelSelectedListener != null && item != null) {
                    AiModelAdapter.this.onModelSelectedListener.onModelSelected(item, position);
                }
            }
        });
    }

    public int getSelectedModelId() {
        // A position of -1 or one outside the data falls back to model id 100.
        if (this.selectedPosition >= 0 && this.selectedPosition < getData().size()) {
            return getData().get(this.selectedPosition).getModelId();
        }
        return 100;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Matches against each entry's modelIdList rather than its modelId, so one entry can stand for
     * several ids, and the first entry whose list contains the id wins. If nothing matches, the
     * first entry is selected; with no data, the selection is left unchanged.
     */
    public void selectByModelId(int modelId) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getModelIdList() != null) {
                for (int nowModelId : getData().get(i).getModelIdList()) {
                    if (modelId == nowModelId) {
                        setSelectedPosition(i);
                        return;
                    }
                }
            }
        }
        if (!getData().isEmpty()) {
            setSelectedPosition(0);
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * selectByModelId runs after the base adapter stores the list, so getSelectedPosition is
     * already valid when this returns.
     */
    @Override
    public void setNewData(List<AiModelListResponse.AiModelJson> data) {
        super.setNewData(data);
        selectByModelId(this.preselectedModelId);
    }

    public void setOnModelSelectedListener(OnModelSelectedListener listener) {
        this.onModelSelectedListener = listener;
    }
}
