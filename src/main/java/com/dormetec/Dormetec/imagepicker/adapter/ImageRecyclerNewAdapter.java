/*
 * Adapter for the image picker grid, mixing three row kinds in one list: a camera tile, image or
 * video thumbnails, and date headers. Selection state lives in the shared ImagePickerConfig
 * singleton; rows read it when bound to show a check mark and order number. refreshCheckedItems
 * redraws the rows of selected items. canSelect checks a candidate against the size and
 * image-or-video rules before it is added.
 */
package com.dormetec.Dormetec.imagepicker.adapter;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.view.PhotoCheckView;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

public class ImageRecyclerNewAdapter extends BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder> {

    private BaseFragment host;
    private ImagePickerConfig selection;
    /**
     * Holds the list returned by the config's getSelectedImages; isSelected matches against it by
     * path.
     */
    private ArrayList selectedItems;
    private OnImageItemClickListener itemClickListener;
    private boolean selectionEnabled;


    public ImageRecyclerNewAdapter(BaseFragment inHost) {
        // Starts with no data; setItems supplies the list later.
        super(null);
        //添加Type和对应的布局ID
        addItemType(0, R.layout.adapter_camera_new3);
        // View types 0, 1 and 2 must match the itemType each ImageItem reports, and convert
        // switches on the same numbers.
        addItemType(1, R.layout.adapter_image_list_item_new2);
        addItemType(2, R.layout.adapter_time_item);
        host = inHost;
        this.selection = ImagePickerConfig.getInstance();
        selectionEnabled = selection.isMultiMode();
        selectedItems = selection.getSelectedImages();


    }

    private void bindImageItem(final BaseViewHolder holder, final ImageItem imageItem) {
        if (imageItem == null)
            return;
        ImageView mIvImage = holder.getView(R.id.iv_thumb);
        View mVChecked = holder.getView(R.id.view_checked);
        TextView mTvIndex = holder.getView(R.id.tv_check_num);
        TextView mTvTime = holder.getView(R.id.tv_video_duration);
        PhotoCheckView mCheckView = holder.getView(R.id.photo_check_view);
        // Binding is skipped silently if the inflated layout lacks any of these views.
        if (mIvImage == null || mVChecked == null || mTvIndex == null || mTvTime == null || mCheckView == null)
            return;
        if (MimeTypeUtil.isVideo(imageItem.mimeType)) {
            mTvTime.setVisibility(View.VISIBLE);
            // The duration is divided by 1000 with integer truncation, so 65 500 becomes 65 before
            // formatting.
            mTvTime.setText(ResourceUtils.formatDuration((int) (imageItem.duration / 1000)));
        } else {
            mTvTime.setVisibility(View.GONE);
        }
        if (selection.isSelectable()) {
            mCheckView.setVisibility(View.VISIBLE);
            if (isSelected(imageItem)) {
                mVChecked.setVisibility(View.VISIBLE);
                mCheckView.setCheck(true);
                // The order number comes from the config, so it follows the order in which items
                // were picked.
                mTvIndex.setText(selection.getCheckNum(imageItem) + "");
            } else {
                mVChecked.setVisibility(View.GONE);
                mCheckView.setCheck(false);
                mTvIndex.setText("");

            }
        } else {
            mCheckView.setVisibility(View.GONE);
        }
        RequestBuilder<Drawable> rql =  Glide.with(holder.itemView).load(imageItem.path).placeholder(R.drawable.picturenone);

        rql.into(mIvImage);
    }

    /**
     * Each selected item is located with indexOf, which relies on ImageItem equality. Only matches
     * at positions above 0 get notifyItemChanged.
     */
    public void refreshCheckedItems() {
        ArrayList<ImageItem> selectedImages = selection.getSelectedImages();
        for (ImageItem fileItem : selectedImages) {
            int fileIndex = getData().indexOf(fileItem);
            if (fileIndex>0) {
                    this.notifyItemChanged(fileIndex);
            }
        }
    }

    /**
     * Matches by path, not by object identity. On a match, it copies the stored checkNum onto the
     * checked item as a side effect.
     */
    public boolean isSelected(ImageItem checkItem) {
        if (checkItem != null && checkItem.path != null) {
            for (ImageItem fileItem : (ArrayList<ImageItem>) selectedItems) {
                if (fileItem != null && fileItem.path != null &&
                        Objects.equals(fileItem.path, checkItem.path)) {
                    checkItem.checkNum = fileItem.checkNum;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A true result means the item must be refused, and a toast has already explained why. A null
     * item also returns true, but without a toast.
     */
    public boolean canSelect(ImageItem resultItem) {
        boolean hasError = false;
        if (resultItem == null) {
            return true;
        }
        //判定选中图片是否超过10M
        if (MimeTypeUtil.isGif(resultItem.mimeType) && selection.isLimitSize()) {
            // 10485760 bytes is 10 * 1024 * 1024, so a GIF of exactly 10 MiB is already refused.
            if (resultItem.size >= 10485760L) {
                ToastUtil.showToast(
                        ResourceUtils.getStringRes(R.string.select_limit_size));
                return true;
            }
        }
        ArrayList<ImageItem> selectedImageList = selection.getSelectedImages();
        //判定是否全是图片或者全是视频
        if (selectedImageList.size() > 0) {
            ImageItem tmp = selectedImageList.get(0);
            if (MimeTypeUtil.isVideo(tmp.mimeType) && MimeTypeUtil.isVideo(resultItem.mimeType)) {
                hasError = true;
                ToastUtil.showToast(
                        ResourceUtils.getStringRes(R.string.common_only_select_one));
            } else if (!MimeTypeUtil.isVideo(tmp.mimeType) && MimeTypeUtil.isVideo(resultItem.mimeType)) {
                hasError = true;
                ToastUtil.showToast(
                        ResourceUtils.getStringRes(R.string.common_cannot_select_multiplemixed));
            } else if (MimeTypeUtil.isVideo(tmp.mimeType) && !MimeTypeUtil.isVideo(resultItem.mimeType)) {
                hasError = true;
                ToastUtil.showToast(
                        ResourceUtils.getStringRes(R.string.common_cannot_select_multiplemixed));
            }
        }
        return hasError;
    }

    public void setItems(List items) {
        setNewData(items);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageItem item) {
        // Any view type other than 0, 1 or 2 binds nothing.
        switch (holder.getItemViewType()) {
            case 0:
                bindCameraItem(holder,item);
                break;
            case 1:
                bindImageItem(holder, item);
                break;
            case 2:
                bindDateItem(holder, item);
                break;
        }
    }
    private void bindCameraItem(BaseViewHolder holder, ImageItem imageItem) {
        View itemView = holder.getView(R.id.cl_take_photo);
        // Clearing the tag matters because the holder may be recycled from a row that set one.
        itemView.setTag(null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host fragment receives the camera result under request code 1001.
                selection.openCamera(host, 1001);
            }
        });
    }

    private void bindDateItem(BaseViewHolder holder, ImageItem imageItem) {
        TextView textView = holder.getView(R.id.Date_item_title);
        if (textView != null) {
            // The header shows the item's precomputed dateDisplay text as is.
            textView.setText(imageItem.dateDisplay);
        }
    }

    public interface  OnImageItemClickListener {
    }

}
