/*
 * Lets the user frame each picked photo inside a fixed-size preview and then sends the list
 * through PhotoWifiSendModel to a device. The preview size comes from the screen's aspect ratio.
 * Each still image is loaded by Glide at a size scaled to the preview width, or to cover the whole
 * preview in fill mode. PhotoView pan and zoom changes become crop offsets, size and scale on each
 * PhotoAddToAlbumRequest, and each photo's PhotoView matrix is cached by list index so returning
 * to a thumbnail restores its framing. setPhotoRequests must be called before the fragment loads;
 * upload progress arrives as EventBus events, and a finished upload posts a StateEvent or
 * DataChangedEvent.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.event.StateEvent;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;

import com.dormetec.Dormetec.event.DataChangedEvent;
import com.dormetec.Dormetec.event.music.ProgressEvent;

import com.dormetec.Dormetec.utils.AccountManager;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoAddImageAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_photo_image_rect_adj)
public class WifiPhotoImageRectAdjFragment extends BaseFragment {

    @ViewInject(R.id.pv_image)
    PhotoView pv_image;

    @ViewInject(R.id.tv_all_send)
    TextView tv_all_send;

    /**
     * Baseline for filtering progress in onMessageEvent; it is reset to 0 at each upload start and
     * not changed elsewhere in this class, so a progress update is shown once its value reaches 2.
     */
    private int progressOffset=0;

    @ViewInject(R.id.iv_gif)
    ImageView iv_gif;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    /**
     * Maps a list index (boxed Integer) to the PhotoView supplementary Matrix last seen for that
     * photo; showPhotoAt and restoreSavedMatrix fill it, and it is applied again when the photo is
     * shown later.
     */
    private HashMap matrixCache = new HashMap();
    private WifiPhotoAddImageAdapter photoAdapter;
    /**
     * Index into photoRequests of the photo in the preview; it starts at 0 and only changes in
     * showPhotoAt.
     */
    private int currentIndex;

    private int deviceId;
    private int uploadGroupId;
    private boolean finishAfterUpload;
    private String albumId;
    /**
     * Raw list of PhotoAddToAlbumRequest; every read casts its elements, and the crop fields
     * written into them are what uploadPhotos sends.
     */
    private List photoRequests;
    private TimeBoxDialog loadingDialog;
    private Disposable uploadDisposable;
    @ViewInject(R.id.tv_single_send)
    TextView tv_single_send;
    @ViewInject(R.id.iv_mask)
    ImageView iv_mask;
    /**
     * Relative path of an overlay image; when it is non-empty, showCurrentPhoto loads the file
     * server URL plus "/" plus this value into iv_mask.
     */
    public String imageUrl ="";
    /**
     * Reads the EXIF orientation of the image and, if it is rotated by 90 or 270 degrees,
     * swaps the item's width and height.
     */
    private void readPhotoOrientation(Uri photoUri, ImageItem item) {
        // First try to get the image dimensions directly if not already set
        if (item.width == 0 || item.height == 0) {
            // Dimensions are read only when either side is unknown, so sizes already on the item
            // are kept and only the orientation swap below changes them.
            loadPhotoDimensions(photoUri, item);
        }

        ContentResolver contentResolver = getContext().getContentResolver();
        InputStream inputStream = null;
        try {
            // A new stream is opened here because the one used for bounds decoding has already
            // been read and closed.
            inputStream = contentResolver.openInputStream(Uri.parse(item.path));
            if (inputStream == null) {
                return;
            }

            ExifInterface exif = new ExifInterface(inputStream);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );

            // Only the two quarter-turn orientations swap sides: a 4000x3000 bounds result with
            // ORIENTATION_ROTATE_90 becomes 3000x4000, matching the upright image. Other
            // orientation values leave the size as it is, and a second call on the same item would
            // swap the sides back.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                int temp = item.height;
                item.height = item.width;
                item.width = temp;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadPhotoDimensions(Uri photoUri, ImageItem item) {
        try {
            InputStream input = getContext().getContentResolver().openInputStream(photoUri);
            if (input != null) {
                // Decode just bounds to get width and height
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight without
                // allocating pixels, so large photos are measured cheaply.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(input, null, options);

                int width = options.outWidth;
                int height = options.outHeight;

                // Update item with width and height
                item.width = width;
                item.height = height;

                Log.d("PhotoDimensions", "Width: " + width + ", Height: " + height);

                input.close();
            }
        } catch (Exception e) {
            Log.e("PhotoDimensions", "Error retrieving photo dimensions: ", e);
        }
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    /**
     * Fill-mode flag: false scales images to the preview width, true scales them to cover the
     * whole preview. It is only ever switched on, by confirming the dialog in showCancelDialog.
     */
    private boolean cropFill = false;
    // 裁剪逻辑
    private void applyCropToRequests() {
        if(cropFill) {
            if (photoRequests != null) {
                for (PhotoAddToAlbumRequest req : (List<PhotoAddToAlbumRequest>)photoRequests) {
                    // 1. 获取原图的原始尺寸 (width, height)
                    int w = req.getItem().width;
                    int h = req.getItem().height;
                    // The preview size is read at call time, so this gives meaningful values only
                    // after pv_image has been laid out.
                    int containerW = pv_image.getWidth();
                    int containerH = pv_image.getHeight();
                    float scale = 1;
                    float wScale = containerW / (float) w;
                    float hScale = containerH / (float) h;
                    // 2. 计算缩放比例（wScale 按宽，hScale 按高）
                    if(cropFill){
                        // Example: a 250x400 view and a 2000x1000 image give wScale 0.125 and
                        // hScale 0.4. Scale is 0.4, the scaled image is 800x400, and startX is 687
                        // source pixels with startY 0.
                        scale = Math.max(wScale, hScale);  // 等比放大，防止黑边
                    }else {
                        scale = Math.max(wScale, wScale);  // 按宽度等比缩放
                    }

                    // 3. 计算放大后的图片尺寸
                    int newWidth = (int) (w * scale);
                    int newHeight = (int) (h * scale);

                    // 4. 计算居中裁剪的起始坐标（从放大后的图片计算）
                    int startX = (int) ((newWidth - containerW) / 2f / scale);
                    int startY = (int) ((newHeight - containerH) / 2f / scale);

                    // 5. 存入请求对象
                    req.setCropStartX(startX);
                    req.setCropStartY(startY);
                    req.setCropWidth(pv_image.getWidth());   // 最终图像裁剪窗口宽
                    req.setCropHeight(pv_image.getHeight()); // 最终图像裁剪窗口高
                    req.setScale(scale); // 记录缩放比例
                }
            }
        }
    }

    /**
     * Hides the title bar with its plus and back controls whenever the base fragment calls this;
     * the click argument is not read.
     */
    @Override
    public void returnLoad(boolean click){
        itb.setTitleBarVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.GONE);
    }
    /**
     * The current matrix is stored under the old index before currentIndex changes; storing it
     * afterwards would file it under the new photo and lose the old framing.
     */
    private void showPhotoAt(int index) {
        Matrix matrix = new Matrix();
        pv_image.getSuppMatrix(matrix);
        matrixCache.put(currentIndex,matrix);



        currentIndex = index;
        // showCurrentPhoto reloads the image, and once the bitmap is ready it applies any matrix
        // cached for the new index.
        showCurrentPhoto();
        photoAdapter.setSelectedPosition(index);
        rv_list.smoothScrollToPosition(index);
        // The last photo gets a different label on tv_next, because pressing it there starts the
        // upload instead of advancing.
        if (index == photoRequests.size() -1) {
            tv_next.setText(getResources().getText(R.string.wifi_photo_image_rect_adj_fragment_text_3));
        } else {
            tv_next.setText(getResources().getText(R.string.wifi_photo_image_rect_adj_fragment_text_2));
        }
    }



    /**
     * Unregisters from EventBus and, while an upload is still running, disposes it so its
     * callbacks no longer reach this fragment. loadingDialog is always assigned before
     * uploadDisposable in uploadPhotos, so it is non-null when dismissed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
            loadingDialog.dismiss();
        }
    }


    /**
     * Delivered on the main thread so the dialog text can be set directly. With progressOffset at
     * 0, values 0 and 1 are skipped and 2 or more are shown, for example progress 37 shows "37%".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if(loadingDialog != null && event.progress-progressOffset>=2)
        loadingDialog.setLoading(event.progress + "%");

    }

    /**
     * Sends the whole photoRequests list with the crop fields the requests hold at that moment. A
     * loading dialog is shown first; on success it is replaced by an OK message whose button
     * navigates back and notifies listeners, and on error it is just dismissed with no message.
     */
    private void uploadPhotos() {
        progressOffset=0;
         loadingDialog = new TimeBoxDialog(getActivity()).builder()
                .setLoading(" ")
                .setLoadingTimeoutTime(200000).show();

        uploadDisposable = PhotoWifiSendModel.getInstance().uploadPhoto(getActivity(), photoRequests, deviceId, uploadGroupId, albumId).subscribe(new Consumer<List>() {
            @Override
            public void accept(List list) {
                loadingDialog.dismiss();
                TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_photo_video_fragment_ok_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.goBack();
                        // finishAfterUpload picks the event: either StateEvent(true), or an album
                        // cover refresh for deviceId and albumId followed by
                        // DataChangedEvent(false).
                        if (finishAfterUpload) {
                            EventBusUtils.post(new StateEvent(true));
                        } else {
                            PhotoWifiSendModel.getInstance().notifyAlbumCoverUpdatedAfterDeviceWrite(deviceId, albumId);
                            EventBusUtils.post(new DataChangedEvent(false));
                        }
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Must be set before the fragment's load callbacks run; the reference is kept as given, so
     * crop values are written into the caller's request objects.
     */
    public void setPhotoRequests(List photoRequests) {
        this.photoRequests = photoRequests;
    }

    /**
     * 恢复保存的矩阵状态
     * <p>
     * 该方法用于恢复用户之前调整的图片缩放和位置状态。
     * 首次加载时创建新的矩阵并缓存，后续加载时直接应用缓存的矩阵。
     */
    private void restoreSavedMatrix() {
        // On the first display of an index, PhotoView's current supplementary matrix for the new
        // bitmap is cached; on later displays the cached matrix is applied, bringing back the
        // earlier pan and zoom.
        if (!matrixCache.containsKey(currentIndex)) {
            Matrix matrix = new Matrix();
            pv_image.getSuppMatrix(matrix);
            matrixCache.put(currentIndex, matrix);
        } else {
            Matrix m = (Matrix) matrixCache.get(currentIndex);
            pv_image.setSuppMatrix(m);
        }
    }

    /**
     * 加载图片
     * <p>
     * 该方法根据PhotoView的尺寸计算缩放比例，使用Glide按缩放后的尺寸加载指定URI的图片，
     * 并在加载完成后恢复之前保存的矩阵状态。
     *
     * @param uri  要加载的图片URI
     * @param item 图片信息，首次加载时会根据EXIF方向修正宽高
     */
    private void loadPhotoImage(Uri uri, ImageItem item) {
        // The preview size is read directly; lazyLoad posts the first call so that the view has
        // been measured by then.
        int w = pv_image.getWidth();
        int h = pv_image.getHeight();
        // isConversionAngle limits the EXIF swap to once per item, since a repeat would undo it.
        if (item.isConversionAngle == false) {
            readPhotoOrientation(uri, item);
            item.isConversionAngle = true;
        }
        int imageWidth = item.width;
        int imageHeight = item.height;
        float wScale = w / (float) imageWidth;
        float hScale = h / (float) imageHeight;
        float scale = 1;
        // Example: a 500x800 px preview and a 3000x4000 image give wScale 0.1667 and hScale 0.2.
        // Fill mode uses 0.2 and requests a 600x800 bitmap; width mode uses 0.1667 and requests
        // 500x666.
        if(cropFill){
            scale = Math.max(wScale, hScale);  // 等比放大，防止黑边
        }else {
            scale = Math.max(wScale, wScale);  // 按宽度等比缩放
        }
        int newW = (int) (imageWidth * scale);
        int newH = (int) (imageHeight * scale);
        // Glide is asked for a bitmap of about newW by newH, so it is already near preview scale.
        // The CENTER scale type shows it at that size, and saveCropRectFromView recovers the scale
        // from the drawn width.
        Glide.with(this)
                .asBitmap()
                .override(newW, newH)
                .load(uri).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition transition) {
                // 1. 设置缩放类型为 CENTER
                // 作用：不拉伸、不缩放，直接按原尺寸显示。
                pv_image.setScaleType(ImageView.ScaleType.CENTER);
                pv_image.setImageBitmap(bitmap);
                // 恢复保存的矩阵
                restoreSavedMatrix();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * GIFs are shown in a separate ImageView, fitted and centred, with no PhotoView zoom.
     */
    private void loadGifImage(Uri uri) {

        Glide.with(this)
                .asGif()
                .fitCenter()
                .load(uri).into(iv_gif);
    }


    /**
     * Treats the current item as a GIF if either the URI or the resolved MIME type says so. Still
     * images turn zoom and the mask back on. GIFs hide the mask and make pv_image INVISIBLE, which
     * keeps its space in the layout.
     */
    private void showCurrentPhoto() {


        pv_image.setScaleType(ImageView.ScaleType.CENTER);
        PhotoAddToAlbumRequest request = (PhotoAddToAlbumRequest) photoRequests.get(currentIndex);
        Uri uri = Uri.parse(request.getItem().path);
        String mime = MimeTypeUtil.getMimeType(GlobalApplication.getInstance(), uri);
        if (MimeTypeUtil.isGif(uri) || MimeTypeUtil.isGif(mime)) {
            pv_image.setZoomable(false);
            iv_mask.setVisibility(View.GONE);
            pv_image.setVisibility(View.INVISIBLE);
            iv_gif.setVisibility(View.VISIBLE);
            loadGifImage(uri);
        } else {
            iv_mask.setVisibility(View.VISIBLE);
            pv_image.setZoomable(true);
            pv_image.setVisibility(View.VISIBLE);
            iv_gif.setVisibility(View.INVISIBLE);
            loadPhotoImage(uri, request.getItem());
        }
        // The overlay is applied after either branch, so a set imageUrl makes the mask visible
        // even for GIFs.
        if(!TextUtils.isEmpty(imageUrl)) {
            iv_mask.setVisibility(View.VISIBLE);

           String url= GlobalApplication.getInstance().getFileServerUrl()+"/"+imageUrl;
            System.out.println("imageUrl  "+url);
           Glide.with(getContext()).load(url).into(iv_mask);
        }

    }

    @Override
    protected void lazyLoad() {
        EventBusUtils.registerIfNeeded(this);
        if (photoRequests != null && photoRequests.size() > 0) {
            pv_image.post(new Runnable() {
                @Override
                public void run() {
                    showCurrentPhoto();
                }
            });
        }
    }

    /**
     * Gives a view a solid rounded background; the radius is in dp, and colorHex must be a form
     * Color.parseColor accepts, otherwise it throws IllegalArgumentException.
     */
    private void setRoundedBackground(View view,
                                      int radiusDp,
                                      String colorHex) {

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        shape.setColor(Color.parseColor(colorHex));

        view.setBackground(shape);
    }
    @ViewInject(R.id.cl_expandXY_layout)
    ConstraintLayout cl_expandXY_layout;

    /**
     * 保存裁剪矩形区域
     * <p>
     * 该方法用于保存用户在图片上调整的裁剪区域信息。
     * 通过获取PhotoView的显示矩形信息，将其转换为图片坐标系中的裁剪区域。
     * <p>
     * 该方法计算并存储以下裁剪参数：
     * - 裁剪起始坐标 (startX, startY)
     * - 裁剪宽度和高度
     * - 缩放比例
     */
    private void saveCropRectFromView() {

        RectF displayRect = pv_image.getDisplayRect();

        // displayRect is where the drawn image lies in view pixels, so its width over the source
        // width is the current scale. For example, a 2000 px wide image drawn 800 px wide with
        // left at -275 gives scale 0.4 and cropStartX 687, the first source column at the view's
        // left edge; the top edge works the same way.
        float scale = displayRect.width() / ((PhotoAddToAlbumRequest) photoRequests.get(currentIndex)).getItem().width;

        ((PhotoAddToAlbumRequest) photoRequests.get(currentIndex)).setCropStartX((int) (-displayRect.left / scale));
        ((PhotoAddToAlbumRequest) photoRequests.get(currentIndex)).setCropStartY((int) (-displayRect.top / scale));
        ((PhotoAddToAlbumRequest) photoRequests.get(currentIndex)).setCropWidth(pv_image.getWidth());   // 最终图像裁剪窗口宽
        ((PhotoAddToAlbumRequest) photoRequests.get(currentIndex)).setCropHeight(pv_image.getHeight()); // 最终图像裁剪窗口高
        ((PhotoAddToAlbumRequest) photoRequests.get(currentIndex)).setScale(scale); // 记录缩放比例
    }

    /**
     * Example: 250 dp at 2 px per dp is 500 px, and an 800x1280 screen ratio of 1.6 makes the
     * preview 800 px tall. An unknown screen size falls back to that 800x1280 ratio.
     */
    private void adjustPreviewSize() {
        DeviceFunction.DeviceTypeEnum deviceTypeEnum = DeviceFunction.DeviceTypeEnum.getDeviceType();
        int screenWidth=DeviceFunction.getInstance().screenWidth;
        int screenHeight=DeviceFunction.getInstance().screenHeight;
        if(screenWidth<=0 || screenHeight<=0) {
            screenWidth=800;
            screenHeight=1280;
        }

        // 预览控件宽度
        int previewWidth;
        if (deviceTypeEnum == DeviceFunction.DeviceTypeEnum.AstroToo) {
            previewWidth=DensityUtil2.dp2px(getContext(),360);
        } else {
            previewWidth=DensityUtil2.dp2px(getContext(),250);
        }

        // 预览高度根据屏幕比例换算
        int previewHeight = (int) ((float) screenHeight/screenWidth * previewWidth);

        // 设置预览尺寸
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pv_image.getLayoutParams();
        layoutParams.width = previewWidth;
        layoutParams.height = previewHeight;
        pv_image.setLayoutParams(layoutParams);
    }

    @Override
    protected void standardLoad() {
        System.out.println("");
        AccountManager.getInstance().getUserId();


        adjustPreviewSize();
        setRoundedBackground(tv_next,23,"#5A64EA");
        setRoundedBackground(tv_all_send,23,"#313131");
        setRoundedBackground(tv_single_send,23,"#5A64EA");
        // 透明填充、带描边的圆角背景
        int radiusDp = 20;
        GradientDrawable transparentBorder = new GradientDrawable();
        transparentBorder.setCornerRadius(DensityUtil2.dp2px(getContext(),radiusDp));
        transparentBorder.setStroke(DensityUtil2.dp2px(getContext(),1), Color.parseColor("#ff313131"));

        cl_expandXY_layout.setBackground(transparentBorder);
        tv_title.setText(getString(R.string.wifi_photo_image_rect_adj_fragment_text));
        // A single photo gets one send button and no strip or next button. The expand area is only
        // made visible in the multi-photo branch; otherwise it keeps its layout visibility.
        if (photoRequests.size() == 1) {
            tv_next.setVisibility(View.GONE);
            tv_all_send.setVisibility(View.GONE);
            rv_list.setVisibility(View.GONE);
            tv_single_send.setVisibility(View.VISIBLE);
        } else {
            tv_next.setVisibility(View.VISIBLE);
            tv_all_send.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.VISIBLE);
            tv_single_send.setVisibility(View.GONE);

            cl_expandXY_layout.setVisibility(View.VISIBLE);
        }
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DensityUtil2.dp2px(getContext(),2);
            }
        });
        photoAdapter = new WifiPhotoAddImageAdapter(photoRequests);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                showPhotoAt(position);
            }

        });
        rv_list.setAdapter(photoAdapter);
        // Every pan or zoom on the preview rewrites the crop fields of the current request, so
        // each request sends the framing from its last matrix change.
        pv_image.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                saveCropRectFromView();

            }
        });
    }

    /**
     * Back does not navigate from here; it only calls FragmentUtils.setBackEnabled(false). Both
     * send buttons upload the full list.
     */
    @Event(value = {R.id.title_back_imagebutton, R.id.tv_all_send, R.id.tv_single_send, R.id.tv_next,R.id.cl_expandXY_layout})
    private void mOnClick( final View v) {
        switch (v.getId()) {
            case R.id.cl_expandXY_layout:
                // 点击整个布局的时候 恢复到 扩展 铺满 状态
                showCancelDialog();
                break;
            case R.id.title_back_imagebutton:
                // 返回
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_all_send: {
                // 发送到设备
                uploadPhotos();
                break;
            }
            case R.id.tv_single_send: {
                // 发送到设备
                uploadPhotos();
                break;
            }
            case R.id.tv_next:
                // 下一个
                if (currentIndex + 1 >= photoRequests.size()) {
                    uploadPhotos();
                } else {
                    showPhotoAt(currentIndex + 1);
                }
                break;
        }
    }
    /**
     * Confirming turns on fill mode, recomputes centred crops for all requests and reloads the
     * current photo at the fill scale. Cancel does nothing, and nothing in this class turns fill
     * mode off again.
     */
    private void showCancelDialog() {
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string.wifi_photo_image_rect_adj_fragment_msg) + "?")
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 变成扩展状态
                        cropFill = true;
                        applyCropToRequests();

                        showCurrentPhoto();
                    }
                })
                .setNegativeButton("", null)
                .show();

    }
    float[] matrixValues = new float[9];

}
