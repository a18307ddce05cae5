/*
 * Lets the user frame a list of selected photos one page at a time and then uploads all of them,
 * either to the cloud or to a device over Wi-Fi. The setters must run before loading, because
 * lazyLoad builds the crop pager and standardLoad builds the thumbnail strip and buttons from the
 * same photoList. Next, a thumbnail tap or a send button moves through the pages; send runs
 * uploadAllPhotos. That method writes crop offsets, sizes and scale into each
 * PhotoAddToAlbumRequest, passes the list to an upload model and shows a progress dialog that
 * UploadProgressEvent updates.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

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
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.photo.CropPhotoView;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoAddImageAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.CloudPhotoModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.yalantis.ucrop.view.GestureCropImageView;

import com.dormetec.Dormetec.event.DataChangedEvent;
import com.dormetec.Dormetec.event.UploadProgressEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.StateEvent;

import com.dormetec.Dormetec.utils.AccountManager;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.imagepicker.adapter.ImageCropPagerAdapter;

@ContentView(R.layout.fragment_wifi_photo_image_adj)
public class WifiPhotoImageAdjFragment extends BaseFragment {
    @ViewInject(R.id.iv_test)
    ImageView iv_test;

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.tv_all_send)
    TextView tv_all_send;
    @ViewInject(R.id.tv_single_send)
    TextView tv_single_send;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.vp_page)
    private NoScrollViewPager vp_page;
    @ViewInject(R.id.iv_photo_mask)
    ImageView iv_photo_mask;
    private ImageCropPagerAdapter pagerAdapter;
    private boolean cloudUpload;
    /**
     * Raw list whose entries are all cast to PhotoAddToAlbumRequest; computeCropParams updates
     * those entries in place and returns this same list for upload.
     */
    private List photoList;
    private int albumIndex;
    /**
     * On a successful upload, true here (or cloudUpload) posts a StateEvent instead of the device
     * cover notification and DataChangedEvent.
     */
    private boolean fromAlbum=false;
    private int uploadType;
    private String deviceMacAddress;
    /**
     * Reset to 0 at the start of each upload; progress events less than 2 above it leave the
     * dialog text unchanged.
     */
    private int progressBase = 0;
    private String logTag = "WifiPhotoImageAdjFragment";
    private TimeBoxDialog loadingDialog;
    private WifiPhotoAddImageAdapter imageAdapter;
    /**
     * Relative file-server path of a mask image; when set, the mask is loaded over the pager and
     * scaling is turned off.
     */
    private String imagePath;
    /**
     * Disposed in onDestroy so upload callbacks stop using the dialog and activity once the
     * fragment is gone.
     */
    private Disposable uploadDisposable;

    @Override
    protected void lazyLoad() {
        EventBusUtils.registerIfNeeded(this);
        // The pager is built only for a non-empty list; its items are the unwrapped ImageItems in
        // photoList order, so pager positions equal list indices.
        if (photoList != null && photoList.size() > 0) {
            pagerAdapter = new ImageCropPagerAdapter(getContext(), getImageItems());
            // Scaling stays on unless the device has a photo mask and a mask image path is set.
            if (DeviceFunction.getInstance().hasPhotoMask) {
                if (!TextUtils.isEmpty(imagePath)) {
                    pagerAdapter.setScaleEnabled(false);
                } else {
                    pagerAdapter.setScaleEnabled(true);
                }
                pagerAdapter.setMaskMode(true);
                iv_photo_mask.setVisibility(View.VISIBLE);
            } else {
                pagerAdapter.setScaleEnabled(true);
                iv_photo_mask.setVisibility(View.GONE);
            }
            pagerAdapter.setCropMode(true);

            vp_page.setAdapter(pagerAdapter);
        }
        // A mask image path forces mask mode, no scaling and a visible mask, whatever the device
        // flag says; the URL is the file server URL, a slash and imagePath.
        if (!TextUtils.isEmpty(imagePath)) {
            pagerAdapter.setMaskMode(true);
            pagerAdapter.setScaleEnabled(false);
            iv_photo_mask.setVisibility(View.VISIBLE);
            String imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + imagePath;
            System.out.println("imageUrl  " + imageUrl);
            com.bumptech.glide.Glide.with(getContext())
                    .load(imageUrl).into(iv_photo_mask);
        }
        // Final visibility for page 0 is decided here, so with no imagePath the mask is hidden
        // even if set visible above.
        updateMaskVisibility(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until the first upload starts.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadProgressEvent progress) {
        // For example, with progressBase 0 an event of 1 is ignored and an event of 37 shows
        // "37%".
        if (progress.progress - progressBase >= 2) {
            loadingDialog.setLoading(progress.progress + "%");
        }
    }

    /**
     * albumIndex, uploadType and deviceMacAddress are passed unchanged to whichever model does the
     * upload.
     */
    public void setAlbumIndex(int albumIndex) {
        this.albumIndex = albumIndex;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCloudUpload(boolean cloudUpload) {
        this.cloudUpload = cloudUpload;
    }

    public void setPhotoList(List photoList) {
        this.photoList = photoList;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setFromAlbum(boolean fromAlbum) {
        this.fromAlbum = fromAlbum;
    }

    /** Tag of the screen whose picker opened this page, named in the upload log. */
    private String sourceTag;

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
    @Override
    public void returnLoad(boolean isReturn) {
        // Hides the back, title and plus parts of the shared title bar; this layout has its own
        // title text and left button.
        itb.setBackVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }

    /**
     * Reusable buffer for Matrix.getValues; index 2 is the x translation and index 5 the y
     * translation.
     */
    float[] matrixValues = new float[9];

    /**
     * 应用裁切参数到指定图片条目
     */
    private void applyCropToRequest(CropPhotoView cropPhotoView, int position) {
        PhotoAddToAlbumRequest it = (PhotoAddToAlbumRequest) photoList.get(position);
        GestureCropImageView cropImageView = cropPhotoView.getCropView().getCropImageView();
        RectF value = cropPhotoView.getCropView().getOverlayView().getCropViewRect();
        float currentScale = cropImageView.getCurrentScale();


        // A 90 or 270 degree rotation swaps width and height so they match the image as displayed.
        int degrees = BitmapUtil.getRotation(
                Uri.parse(it.getItem().path), GlobalApplication.getInstance());
        int width = it.getItem().width;
        int height = it.getItem().height;

        if (degrees == 90 || degrees == 270) {
            width = it.getItem().height;
            height = it.getItem().width;
        }
        // When the decoded bitmap is smaller than the original, the scale is rescaled to original
        // pixels: original width 4000, bitmap width 2000 and scale 0.5 give 2000 / 4000 * 0.5 =
        // 0.25. Width is checked first, height only when widths match, and a zero dimension skips
        // the division.
        if (cropImageView.getViewBitmap() != null) {
            int w = cropImageView.getViewBitmap().getWidth();
            int h = cropImageView.getViewBitmap().getHeight();
            LogUtils.logDebug(logTag, "crop bitmap " + w + " " + h + " " + it.getItem().width + " " + it.getItem().height);
            if (w != width && width != 0) {
                LogUtils.logDebug(logTag, "width 两者不相等" + w + " " + width + " " + currentScale + " " + ((float) w / width * currentScale));
                currentScale = (float) w / width * currentScale;
            } else if (h != height && height != 0) {
                LogUtils.logDebug(logTag, "height 两者不相等 " + h + " " + height + " " + currentScale + " " + ((float) h / height * currentScale));
                currentScale = (float) h / height * currentScale;
            }
        }
        //图片左上角到裁剪框左上角的距离
        Matrix matrix = cropImageView.getImageMatrix();
        matrix.getValues(matrixValues);

        // Translation minus the crop rect edge, taken as an absolute value, minus padding gives
        // the offset in view pixels; dividing by the scale turns it into image pixels, e.g.
        // translation -300, left 50, padding 0 and scale 0.25 give 350 / 0.25 = 1400.
        float cropStartX = Math.abs(matrixValues[2] - value.left) - cropImageView.getPaddingLeft();


        float cropStartY = Math.abs(matrixValues[5] - value.top) - cropImageView.getPaddingTop();
        int cropHeight = (int) value.height();
        int cropWidth = (int) value.width();
        it.setCropStartX((int) (cropStartX / currentScale));
        it.setCropStartY((int) (cropStartY / currentScale));
        // Crop width and height are stored in view pixels, unlike the start offsets; the scale
        // stored alongside relates the two.
        it.setCropHeight(cropHeight);
        it.setCropWidth(cropWidth);
        it.setScale(currentScale);
        pagerAdapter.updateItem(position);
    }

    /**
     * 获取当前图片列表的 ImageItem 列表
     */
    private List getImageItems() {
        List items = new ArrayList<>();
        for (PhotoAddToAlbumRequest it : (List<PhotoAddToAlbumRequest>) photoList) {
            items.add(it.getItem());
        }
        return items;
    }

    /**
     * 计算每张图片的裁切参数并生成发送列表
     */
    private List computeCropParams() {
        SparseArray array = pagerAdapter.getCropViews();
        // 遍历当前显示的 PhotoView 项，更新每个 meta item 的裁剪参数
        for (int i = 0; i < photoList.size(); i++) {
            CropPhotoView cropPhotoView = (CropPhotoView) array.get(i);
            if (cropPhotoView != null) {
                if (!cropPhotoView.isGif()) {
                    applyCropToRequest(cropPhotoView, i);
                }
                continue;
            }
            // Pages without a live view get a centered crop computed from the picker's crop aspect
            // ratio and the screen width.
            PhotoAddToAlbumRequest it = (PhotoAddToAlbumRequest) photoList.get(i);
            float imageWHScale = (float) ImagePickerConfig.getInstance().getCropWidth() / ImagePickerConfig.getInstance().getCropHeight();
            ImageItem imageItem = ((PhotoAddToAlbumRequest) photoList.get(i)).getItem();
            int degrees = BitmapUtil.getRotation(
                    Uri.parse(imageItem.path), GlobalApplication.getInstance());
            int width = imageItem.width;
            int height = imageItem.height;
            if (degrees == 90 || degrees == 270) {
                width = imageItem.height;
                height = imageItem.width;
            }
            int windowWidth;
            int windowHeight;
            // The longer side of the crop window equals the screen width: crop 800x600 on a
            // 1080-wide screen gives ratio 1.333 and window 1080x810, and crop 600x800 gives
            // height 1080 and width 810.
            if (ImagePickerConfig.getInstance().getCropWidth()
                    > ImagePickerConfig.getInstance().getCropHeight()) {
                windowWidth = WindowUtil.getScreenWidth();
                windowHeight = (int) (windowWidth / imageWHScale);
            } else {
                windowHeight = WindowUtil.getScreenWidth();
                windowWidth = (int) (windowHeight * imageWHScale);
            }
            // The larger ratio makes the image cover the whole window: a 3000x3000 image in
            // 1080x810 gives scale 0.36, size 1080x1080, start X 0 and start Y (1080 - 810) / 2 /
            // 0.36 = 375.
            float scale = Math.max(1.0f * windowWidth / width, 1.0f * windowHeight / height);
            int scaleWidth = (int) (width * scale);
            int scaleHeight = (int) (height * scale);
            int v = (int) ((scaleWidth - windowWidth) / 2.0);
            it.setCropStartX((int) (v / scale));
            it.setCropStartY((int) ((int) ((scaleHeight - windowHeight) / 2.0) / scale));
            it.setCropHeight(windowHeight);
            it.setCropWidth(windowWidth);
            it.setScale(scale);
        }
        return photoList;
    }

    /**
     * 选中指定位置的图片项（列表高亮 + ViewPager 切页）
     */
    private void selectPageAt(int position) {
        // Keeps currentPosition, the thumbnail highlight and the pager page in step; on the last
        // page the label becomes send, matching the upload that mOnClick does there.
        currentPosition = position;
        rv_list.smoothScrollToPosition(position);
        imageAdapter.setSelectedPosition(position);
        vp_page.setCurrentItem(position);
        if (position == photoList.size() - 1) {
            tv_next.setText(getResources().getText(R.string.send));
        } else {
            tv_next.setText(getResources().getText(R.string.next));
        }
        updateMaskVisibility(position);
    }

    /**
     * 开始上传全部选中图片
     * 流程: 显示进度弹窗 -> 异步计算裁切参数 -> 上传 -> 成功提示 / 失败关闭弹窗
     */
    private void uploadAllPhotos() {
        progressBase = 0;
        loadingDialog = new TimeBoxDialog(getActivity()).builder()
                .setLoading(" ").setLoadingTimeoutTime(200000).show();
        LogUtils.logDebug(logTag, "upload " + photoList.size() + " from " + sourceTag);
        // subscribeOn(mainThread) makes the just-emission and computeCropParams run on the UI
        // thread, where the crop views are read; only the upload flatMap after observeOn(io) runs
        // on a background thread.
        uploadDisposable = Observable.just(true)
                .map(flag -> computeCropParams())
                .observeOn(Schedulers.io())
                .flatMap(photos -> {
                    // cloudUpload picks the cloud model; otherwise the Wi-Fi model, which also
                    // gets the activity.
                    if (cloudUpload) {
                        return CloudPhotoModel.getInstance().uploadPhoto(photos, albumIndex, uploadType, deviceMacAddress);
                    } else {
                        return PhotoWifiSendModel.getInstance().uploadPhoto(getActivity(), photos, albumIndex, uploadType, deviceMacAddress);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loadingDialog.dismiss();
                    // The follow-up runs only after the user confirms the success message: first
                    // navigate back, then post the refresh event that fits the upload source.
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.wifi_photo_upload_suc), view -> {
                        itb.goBack();
                        if (fromAlbum||cloudUpload) {
                            EventBusUtils.post(new StateEvent(true));
                        } else {
                            PhotoWifiSendModel.getInstance().notifyAlbumCoverUpdatedAfterDeviceWrite(albumIndex, deviceMacAddress);
                            EventBusUtils.post(new DataChangedEvent(false));
                        }
                    });
                }, (Consumer<Throwable>) th -> loadingDialog.dismiss());
    }

    private int currentPosition;

    @Override
    protected void standardLoad() {
        // Buttons get 23dp rounded corners in code instead of a drawable resource.
        setRoundedBackground(tv_next, 23, "#5A64EA");
        setRoundedBackground(tv_all_send, 23, "#313131");
        setRoundedBackground(tv_single_send, 23, "#5A64EA");
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Adds a 2dp gap to the right of each thumbnail.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                //间距
                outRect.right = DensityUtil2.dp2px(getContext(), 2.0f);
            }
        });
        imageAdapter = new WifiPhotoAddImageAdapter(photoList);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectPageAt(position);

            }

        });
        rv_list.setAdapter(imageAdapter);

        tv_title.setText(getString(R.string.curation));
        // One photo shows only the single send button; more than one shows next, send all and the
        // thumbnail strip.
        if (photoList.size() == 1) {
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
        AccountManager.getInstance().refresh();
    }

    private void setRoundedBackground(View view, int radiusDp, String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        drawable.setColor(Color.parseColor(colorHex));
        view.setBackground(drawable);
    }

    @Event(value = {R.id.iv_left, R.id.tv_all_send, R.id.tv_single_send, R.id.tv_next})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // The left button only calls FragmentUtils.setBackEnabled(false); it does not
                // navigate here.
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_all_send:
            // Both send buttons upload every photo in the list, not just the current page.
            case R.id.tv_single_send:
                uploadAllPhotos();
                break;
            case R.id.tv_next:
                // On the last page next uploads; elsewhere it moves one page forward.
                if (currentPosition + 1 >= photoList.size()) {
                    uploadAllPhotos();
                } else {
                    selectPageAt(currentPosition + 1);
                }
                break;
        }
    }

    /**
     * 根据 MIME 类型更新 mask 可见性
     * 设置了遮罩图片且非动图时显示 mask
     */
    private void updateMaskVisibility(int position) {
        PhotoAddToAlbumRequest it = (PhotoAddToAlbumRequest) photoList.get(position);
        if (it.getItem() == null) return;
        String mimeType = it.getItem().mimeType;
        boolean isGifType = MimeTypeUtil.isGif(mimeType);
        if (!TextUtils.isEmpty(imagePath) && !isGifType) {
            iv_photo_mask.setVisibility(View.VISIBLE);
        } else {
            iv_photo_mask.setVisibility(View.GONE);
        }
    }
}
