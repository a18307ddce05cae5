/*
 * Crop screen for picked media. setImageItems and setMaskVisible must be called before
 * standardLoad, which reads both to build a horizontal thumbnail strip and a pager over the same
 * copied list. showPage keeps currentPosition, the thumbnail highlight and the pager on one index.
 * On send, collectCropInfos turns each page into a CropInfo: from the live crop view where the
 * pager has created one, otherwise from a computed centred cover crop. sendSelectedImages then
 * posts the list in an ImagePickEvent with code 1004.
 */
package com.dormetec.Dormetec.imagepicker.ui;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.imagepicker.bean.CropInfo;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.photo.CropPhotoView;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;
import com.dormetec.Dormetec.event.ImagePickEvent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.imagepicker.adapter.ImageCropPagerAdapter;

/**
 * 图片裁剪控制器
 */
@ContentView(R.layout.pixoo2_fragment_image_crop)
public class ImageCropFragment extends BaseFragment {
    /**
     * Starts empty so standardLoad never meets a null list. setImageItems replaces it with a new
     * list rather than filling this one.
     */
    private List<ImageItem> imageItems = new ArrayList();
    private String tag = ImageCropFragment.class.getSimpleName();
    @ViewInject(R.id.vp_page)
    private NoScrollViewPager vp_page;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.tv_all_send)
    TextView tv_all_send;
    @ViewInject(R.id.tv_single_send)
    TextView tv_single_send;
    @ViewInject(R.id.iv_photo_mask)
    ImageView iv_photo_mask;
    private ImageCropAdapter thumbAdapter;
    private ImageCropPagerAdapter pagerAdapter;
    /**
     * Index of the page on screen; only showPage changes it. tv_next reads it to decide between
     * advancing and sending.
     */
    private int currentPosition;
    /**
     * Read only in standardLoad, so it has to be set before that runs.
     */
    private boolean maskVisible;

    public void setMaskVisible(boolean maskVisible) {
        this.maskVisible = maskVisible;
    }

    /**
     * Takes a raw list whose elements must be ImageItem; any other element type throws
     * ClassCastException. Each item is copied, so field changes made here do not reach the
     * caller's objects.
     */
    public void setImageItems(List items) {
        this.imageItems = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            ImageItem temp = (ImageItem) it.next();
            this.imageItems.add(copyImageItem(temp));
        }
    }

    /**
     * Copies only the fields assigned below into a new ImageItem. String fields share the same
     * immutable instances.
     */
    private ImageItem copyImageItem(ImageItem imageItem) {
        ImageItem newItem = new ImageItem();
        newItem.name = imageItem.name;
        newItem.path = imageItem.path;
        newItem.size = imageItem.size;
        newItem.width = imageItem.width;
        newItem.height = imageItem.height;
        newItem.mimeType = imageItem.mimeType;
        newItem.addTime = imageItem.addTime;
        newItem.duration = imageItem.duration;
        newItem.checkNum = imageItem.checkNum;
        newItem.itemType = imageItem.itemType;
        return newItem;
    }

    @Override
    public void onDestroy() {
        // pagerAdapter is created only in standardLoad, so it is still null if the view was never
        // built.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean isReturn) {
        // The plus button gets the cancel label but is hidden, so the title bar shows without that
        // action.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusText(getString(R.string.app_cancel));
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {

        // The buttons get 23dp rounded backgrounds in code. Send-all is dark grey, and next and
        // single-send share the accent colour.
        setRoundedBackground(tv_next, 23, "#5A64EA");
        setRoundedBackground(tv_all_send, 23, "#313131");
        setRoundedBackground(tv_single_send, 23, "#5A64EA");

        // With exactly one item, only the single-send button shows, with no strip and no next
        // button. Zero items take the else branch.
        if (imageItems.size() == 1) {
            tv_next.setVisibility(View.GONE);
            tv_all_send.setVisibility(View.GONE);
            rv_list.setVisibility(View.GONE);
            tv_single_send.setVisibility(View.VISIBLE);
        } else {
            tv_next.setVisibility(View.VISIBLE);
            tv_all_send.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.VISIBLE);
            tv_single_send.setVisibility(View.GONE);
        }
        // The strip and the pager are built from the same imageItems list, so a thumbnail position
        // is also the matching page index.
        thumbAdapter = new ImageCropAdapter(imageItems);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 2dp gap to the right of every thumbnail, the last one included.
                outRect.right = DensityUtil2.dp2px(getContext(), 2.0F);
            }
        });
        rv_list.setAdapter(thumbAdapter);
        thumbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showPage(position);
            }
        });
        pagerAdapter = new ImageCropPagerAdapter(getContext(), imageItems);
        vp_page.setAdapter(pagerAdapter);


        // An empty list leaves tv_tips with whatever text the layout gives it.
        if (imageItems != null && imageItems.size() > 0) {
            if (imageItems.size() > 1) {//多张图片时显示这个tips
                // For several items, the tip depends only on whether the configured picture types
                // contain the blue-pixel type.
                if (ImagePickerConfig.getInstance().getPictureTypes().contains("BluePixelPictureType")) {

                    tv_tips.setText(getString(R.string.app_drag_crop_blue_pixel));
                } else {

                    tv_tips.setText(getString(R.string.app_crop_pixoo2_font_photo_tips));
                }
            } else {
                // For one item, the tip follows the media kind resolved from the path. Video is
                // tested first, then image or GIF, then blue-pixel. A path matching none of these
                // leaves the tip unchanged.
                Uri uri = Uri.parse(((ImageItem) imageItems.get(0)).path);
                String filePath = MimeTypeUtil.getFilePath(GlobalApplication.getInstance(), uri);

                if (MimeTypeUtil.isVideo(filePath)) {
                    tv_tips.setText(getString(R.string.app_select_select_video_hint));//单图裁剪时的视频提示

                } else if (MimeTypeUtil.isImage(filePath) || MimeTypeUtil.isGif(filePath)) {
                    tv_tips.setText(getString(R.string.app_select_select_photo_hint));//单图裁剪时的图片提示

                } else if (MimeTypeUtil.isBluePixel(filePath)) {
                    tv_tips.setText(getString(R.string.app_drag_crop_blue_pixel));
                }

            }
        }
        // With the mask on, the pager adapter gets scaling enabled and scrolling disabled, and the
        // mask is shown over the page. With it off, the adapter keeps its own defaults.
        if (maskVisible) {
            pagerAdapter.setScaleEnabled(true);
            pagerAdapter.setScrollEnabled(false);
            iv_photo_mask.setVisibility(View.VISIBLE);
        } else {
            iv_photo_mask.setVisibility(View.GONE);
        }

    }

    /**
     * xUtils routes clicks from these four views here.
     */
    @Event({R.id.iv_back, R.id.tv_all_send, R.id.tv_single_send, R.id.tv_next})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back sends nothing. It makes the same FragmentUtils call the send path ends
                // with.
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_single_send:
            case R.id.tv_all_send:
                sendSelectedImages();
                break;
            case R.id.tv_next:
                // On the last page next sends instead of advancing. With 3 items and
                // currentPosition 2, 3 >= 3, so it sends.
                if (currentPosition + 1 >= imageItems.size()) {
                    sendSelectedImages();
                } else {
                    showPage(currentPosition + 1);
                }
                break;
        }
    }

    /**
     * Reads one live crop view into a CropInfo. The scale is corrected from the displayed bitmap
     * to source pixels. The offset is taken from the image translation to the crop rect. The crop
     * rect gives the size, and the angle is normalised to [0, 360).
     */
    private CropInfo buildCropInfo(CropPhotoView cropView, int position) {
        GestureCropImageView imageView = cropView.getCropView().getCropImageView();
        RectF cropViewRect = cropView.getCropView().getOverlayView().getCropViewRect();
        float scale = imageView.getCurrentScale();

        // Without a bitmap the view's current scale is used as is.
        if (imageView.getViewBitmap() != null) {
            int cropBitmapWidth = imageView.getViewBitmap().getWidth();
            int cropBitmapHeight = imageView.getViewBitmap().getHeight();
            int imageWidth;
            int imageHeight;

            Uri uri = Uri.parse(imageItems.get(position).path);
            int rotation = BitmapUtil.getRotation(uri, GlobalApplication.getInstance());
            imageWidth = imageItems.get(position).width;
            imageHeight = imageItems.get(position).height;
            // A stored rotation of 90 or 270 swaps the source sides, so they compare with the
            // upright bitmap.
            if (rotation == 90 || rotation == 270) {
                // 旋转了90或270度时宽高互换
                imageHeight = imageItems.get(position).width;
                imageWidth = imageItems.get(position).height;
            } else {
                // With no reported rotation, a bitmap that is exactly the transposed size is
                // treated as rotated. For example, an item of 1920x1080 with a bitmap of 1080x1920
                // has its sides swapped. Square sizes are excluded, since swapping changes
                // nothing.
                if (imageWidth != imageHeight && imageWidth == cropBitmapHeight && imageHeight == cropBitmapWidth) {
                    // 宽高与显示的位图正好相反，按已旋转处理，宽高互换
                    LogUtils.logDebug(tag, "可能是旋转了视频");
                    imageHeight = imageItems.get(position).width;
                    imageWidth = imageItems.get(position).height;
                }
            }
            LogUtils.logDebug(tag, "crop bitmap " + cropBitmapWidth + " " + cropBitmapHeight + " imageWidth " + imageWidth);

            // Rescales by displayed width over source width. For example, a view scale of 0.5, a
            // bitmap 1080 wide and a source 4320 wide give 0.5 * 1080 / 4320 = 0.125 against
            // source pixels. Height is used only when the widths already match or the source width
            // is 0. A zero source size skips the correction.
            if (cropBitmapWidth != imageWidth && imageWidth != 0) {//两者不相等时
                //缩放比例乘以展示图像和实际图像的比例
                scale = scale * ((float) cropBitmapWidth / imageWidth);
                LogUtils.logDebug(tag, "width 两者不相等" + cropBitmapWidth + " " + imageWidth);
            } else if (cropBitmapHeight != imageHeight && imageHeight != 0) {
                scale = scale * ((float) cropBitmapHeight / imageHeight);
                LogUtils.logDebug(tag, "height 两者不相等 " + cropBitmapHeight + " " + imageHeight);
            }
        }

        Matrix currentImageMatrix = imageView.getImageMatrix();
        // 获取当前矩阵的值
        float[] currentValues = new float[9];
        currentImageMatrix.getValues(currentValues);

        // 计算平移量
        float offsetX = Math.abs(currentValues[Matrix.MTRANS_X] - cropViewRect.left) - imageView.getPaddingLeft();
        float offsetY = Math.abs(currentValues[Matrix.MTRANS_Y] - cropViewRect.top) - imageView.getPaddingTop();

        // 获取当前旋转角度
        float angle = imageView.getCurrentAngle();
        float normalizedAngle = normalizeAngle(angle);

        System.out.println("角度: " + angle + " (normalized: " + normalizedAngle + ")");


        CropInfo cropInfo = new CropInfo();
        cropInfo.setOffsetX(offsetX);
        cropInfo.setOffsetY(offsetY);
        // Width and height are the crop rect in view pixels, truncated to int. Only the scale is
        // converted to source space.
        cropInfo.setHeight((int) cropViewRect.height());
        cropInfo.setWidth((int) cropViewRect.width());
        cropInfo.setScale(scale);
        cropInfo.setAngle(normalizedAngle);
        cropInfo.setPath(imageItems.get(position).path);
        LogUtils.logDebug(tag, "image width:" + imageItems.get(position).width + ", " + imageItems.get(position).height + "\n cropInfo:" + cropInfo.getWidth() / scale + ", " + cropInfo.getHeight() / scale);
        System.out.println("位移: " + JSON.toJSONString(cropInfo));
        return cropInfo;
    }

    /**
     * Builds one CropInfo per item, in item order. The pager's SparseArray holds views only for
     * pages it has created, so items without one get a default crop. That crop comes from the item
     * size, the output aspect ratio and the screen width.
     */
    private List collectCropInfos() {
        List resultList = new ArrayList();
        SparseArray views = pagerAdapter.getCropViews();

        for (int i = 0; i < imageItems.size(); i++) {
            // Raw SparseArray, so the cast assumes every stored view is a CropPhotoView.
            CropPhotoView cropView = (CropPhotoView) views.get(i);
            if (cropView != null) {
                resultList.add(buildCropInfo(cropView, i));
            } else {
                //页面尚未创建时，生成默认裁剪信息
                Uri uri = Uri.parse(((ImageItem) imageItems.get(i)).path);
                int rotation = BitmapUtil.getRotation(uri, GlobalApplication.getInstance());
                int width = imageItems.get(i).width;
                int height = imageItems.get(i).height;

                //旋转了90或270度时宽高互换
                if (rotation == 90 || rotation == 270) {
                    int temp = width;
                    width = height;
                    height = temp;
                }

                // The cast makes this a float division, so an output of 64x48 gives about 1.333
                // rather than 1.
                float ratio = (float) ImagePickerConfig.getInstance().getOutputWidth() / ImagePickerConfig.getInstance().getOutputHeight();
                int outputWidth;
                int outputHeight;

                // The longer output side becomes the screen width. With a 1080 screen, ratio 2.0
                // gives 1080x540 and ratio 0.5 gives 540x1080. Equal sides take the else branch
                // and give 1080x1080.
                if (ImagePickerConfig.getInstance().getOutputWidth() > ImagePickerConfig.getInstance().getOutputHeight()) {
                    outputWidth = WindowUtil.getScreenWidth();
                    outputHeight = (int) (WindowUtil.getScreenWidth() / ratio);
                } else {
                    outputWidth = (int) (WindowUtil.getScreenWidth() * ratio);
                    outputHeight = WindowUtil.getScreenWidth();
                }
                // Unknown source size: treat the source as matching the crop area.
                if (width <= 0 || height <= 0) {
                    width = outputWidth;
                    height = outputHeight;
                }
                // 计算缩放比例（确保图片完全覆盖裁剪区域）
                float scale = Math.max(
                        (float) outputWidth / width,
                        (float) outputHeight / height
                );

                // 计算裁剪的偏移量
                int offsetXNew = (int) (width * scale) - outputWidth;
                // The larger ratio makes both sides reach the crop area, and the overflow is
                // halved into a centred offset. For example, 4000x3000 into 1080x540 gives
                // max(0.27, 0.18) = 0.27 and scales to 1080x810. The offsets are 0 and 270, stored
                // as 0 and 135.
                int offsetYNew = (int) (height * scale) - outputHeight;

                CropInfo cropInfo = new CropInfo();
                cropInfo.setOffsetX((int) (offsetXNew / 2));
                cropInfo.setOffsetY((int) (offsetYNew / 2));
                cropInfo.setHeight(outputHeight);
                cropInfo.setWidth(outputWidth);
                cropInfo.setScale(scale);
                // Default crops set no angle, unlike those from buildCropInfo.
                cropInfo.setPath(imageItems.get(i).path);
                resultList.add(cropInfo);
            }
        }

        return resultList;
    }

    /**
     * Public so callers can jump pages. There is no bounds check, so position must be a valid
     * index into imageItems. currentPosition is set first, so a later tap on next reads the new
     * index.
     */
    public void showPage(int position) {
        currentPosition = position;
        thumbAdapter.setSelectedPosition(position);
        vp_page.setCurrentItem(position);

        //如果是最后一页，则底部显示 确定
        if (position == imageItems.size() - 1) {
            tv_next.setText(getResources().getText(R.string.app_conform));
        } else {
            tv_next.setText(getResources().getText(R.string.app_next));
        }

    }

    private void sendSelectedImages() {
        // The loading indicator goes up before the work. Both subscribeOn and observeOn use the
        // main thread, so collectCropInfos runs on the UI thread where the live crop views are
        // read.
        itb.showLoading("");
        Observable.just(true).map(new Function<Boolean, List<CropInfo>>() {
            @Override
            public List<CropInfo> apply(Boolean aBoolean) {
                return collectCropInfos();
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CropInfo>>() {
            @Override
            public void accept(List<CropInfo> infos) {
                itb.hideLoading();
                ImagePickEvent event = new ImagePickEvent(1004);
                event.setImages(infos);
                // The event carries the crop list in item order and the configured picture types.
                event.setPictureType(ImagePickerConfig.getInstance().getPictureTypes());
                EventBusUtils.post(event);
                FragmentUtils.setBackEnabled(false);
                FragmentUtils.setBackEnabled(false);
            }
        });

    }
    /**
     * Java's % keeps the sign of the dividend, so negative results are shifted up. For example,
     * -90 gives 270, 450 gives 90 and 360 gives 0.
     */
    private float normalizeAngle(float angle) {
        // 将角度标准化到0-360度范围
        float normalized = angle % 360;
        if (normalized < 0) {
            normalized += 360;
        }
        return normalized;
    }

    /**
     * The radius is converted from dp to px first. colorHex must be a string Color.parseColor
     * accepts.
     */
    private void setRoundedBackground(View view, int cornerRadiusDp, String colorHex) {
        // 创建一个圆角矩形Drawable
        GradientDrawable gradient = new GradientDrawable();

// 设置圆角半径
        int cornerRadius = DensityUtil2.dp2px(getContext(), cornerRadiusDp);
        gradient.setCornerRadius(cornerRadius);

// 设置背景颜色
        gradient.setColor(Color.parseColor(colorHex));

// 设置Drawable到View的背景
        view.setBackground(gradient);

    }
}
