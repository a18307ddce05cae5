/*
 * Lets the user pan and zoom each picked photo inside a fixed frame and records which part of the
 * original image that frame covers, then hands the crop data on through an event. The photo list
 * set through setPhotoRequests drives everything: the thumbnail strip's adapter shares it,
 * saveCropState writes crop fields into its entries on each PhotoView matrix change, and
 * buildCropInfos reads them back on submit. matrixCache keeps each page's pan and zoom by index,
 * so revisiting a page restores its framing. GIFs go to a separate non-zoomable view. The list
 * must be set before standardLoad runs, since that method reads its size.
 */
package com.dormetec.Dormetec.imagepicker.ui;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.bean.CropInfo;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoAddImageAdapter;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.AccountManager;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;

import com.dormetec.Dormetec.event.music.ProgressEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound through the xutils ContentView and ViewInject annotations, and clicks are
 * bound through the Event annotation on mOnClick.
 */
@ContentView(R.layout.fragment_image_crop_full)
public class ImageCropFullFragment extends BaseFragment {
    @ViewInject(R.id.iv_mask)
    ImageView iv_mask;
    @ViewInject(R.id.iv_gif)
    ImageView iv_gif;
    @ViewInject(R.id.pv_image)
    PhotoView pv_image;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_all_send)
    TextView tv_all_send;
    @ViewInject(R.id.tv_single_send)
    TextView tv_single_send;
    /**
     * Index into photoRequests of the page on screen; it is also the key used in matrixCache and
     * the entry that saveCropState writes to.
     */
    private int currentIndex;
    private WifiPhotoAddImageAdapter adapter;

    private List<PhotoAddToAlbumRequest> photoRequests;
    private TimeBoxDialog loadingDialog;
    private int lastReportedPercent = 0;
    /**
     * PhotoView supplementary matrix for each page index, stored when a page is left or first
     * displayed and reapplied when it is shown again.
     */
    private HashMap<Integer, Matrix> matrixCache = new HashMap<>();
    /**
     * Path relative to the file server URL for an overlay image; while it is empty no overlay is
     * fetched.
     */
    public String maskPath = "";
    float[] matrixValues = new float[9];

    /**
     * The image_crop_full_fragment_value id is bound here but has no case, so clicks on it do
     * nothing.
     */
    @Event({R.id.view_top_back,R.id.tv_all_send, R.id.tv_single_send, R.id.tv_next,R.id.image_crop_full_fragment_value})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.view_top_back:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_next: {
                // With three photos on index 2, 2 + 1 >= 3, so the last page submits instead of
                // advancing.
                if (currentIndex + 1 >= photoRequests.size()) {
                    submitPhotos();
                } else {
                    showPage(currentIndex + 1);
                }
            }
            break;
            case R.id.tv_all_send:
            case R.id.tv_single_send:
                submitPhotos();
                break;
        }
    }

    /**
     * Fills in missing dimensions, then swaps width and height when EXIF reports a 90 or 270
     * degree rotation, so the item matches the upright image. For example, 4000x3000 tagged
     * ROTATE_90 becomes 3000 wide and 4000 tall.
     */
    private void swapDimensionsByExif(Uri uri, ImageItem item) {
        if (item.width == 0 || item.height == 0) {
            loadImageDimensions(uri, item);
        }

        ContentResolver contentResolver = getContext().getContentResolver();
        InputStream inputStream = null;
        try {
            inputStream = contentResolver.openInputStream(Uri.parse(item.path));

            if (inputStream != null) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    int temp = item.height;
                    item.height = item.width;
                    item.width = temp;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With inJustDecodeBounds only the header is parsed, so outWidth and outHeight are set without
     * allocating pixels. If opening or decoding throws, the item keeps its previous values.
     */
    private void loadImageDimensions(Uri uri, ImageItem item) {
        try {
            InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true; // 只解码边界信息，不加载整个图像

                BitmapFactory.decodeStream(inputStream, null, options);
                int originalWidth = options.outWidth;
                int originalHeight = options.outHeight;
                item.width = originalWidth;
                item.height = originalHeight;
                Log.d("PhotoDimensions", "Width: " + originalWidth + ", Height: " + originalHeight);
                inputStream.close();
            }
        } catch (Exception e) {
            Log.e("PhotoDimensions", "Error retrieving photo dimensions: ", e);
        }
    }

    /**
     * Copies the crop fields that saveCropState stored on each request into a CropInfo, in list
     * order, together with the photo's path.
     */
    private List<CropInfo> buildCropInfos() {
        List<CropInfo> cropInfos = new ArrayList<>();

        for (int i = 0; i < photoRequests.size(); i++) {
            PhotoAddToAlbumRequest photoRequest = photoRequests.get(i);
            CropInfo cropInfo = new CropInfo();
            cropInfo.setCropStartX(photoRequest.getCropStartX());
            cropInfo.setCropStartY(photoRequest.getCropStartY());
            cropInfo.setCropHeight(photoRequest.getCropHeight());
            cropInfo.setCropWidth(photoRequest.getCropWidth());
            cropInfo.setScale(photoRequest.getScale());
            cropInfo.setPath(photoRequests.get(i).getItem().path);

            cropInfos.add(cropInfo);
        }

        return cropInfos;
    }

    /**
     * The outgoing page's matrix must be saved before currentIndex changes, or it would be filed
     * under the new index.
     */
    private void showPage(int index) {
        Matrix matrix = new Matrix();
        pv_image.getSuppMatrix(matrix);
        matrixCache.put(currentIndex, matrix);

        currentIndex = index;
        showCurrentPhoto();
        adapter.setSelectedPosition(index);
        rv_list.smoothScrollToPosition(index);
        // The last page relabels the button to confirm, matching mOnClick's submit on that page.
        if (index == photoRequests.size() - 1) {
            tv_next.setText(getResources().getText(R.string.confirm));
        } else {
            tv_next.setText(getResources().getText(R.string.str_next));
        }
    }

    /**
     * Builds the crop list on the io scheduler, then on the main thread hides the loading
     * indicator and posts an ImagePickEvent with code 1004, the crop list and the configured
     * picker mode before leaving the screen.
     */
    private void submitPhotos() {
        itb.showLoading("");
        Observable.just(Boolean.TRUE)
                .map(new Function<Boolean, List<CropInfo>>() {
                    @Override
                    public List<CropInfo> apply(Boolean p1) {
                        return buildCropInfos();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CropInfo>>() {
                    @Override
                    public void accept(List<CropInfo> cropInfos) {
                        itb.hideLoading();
                        ImagePickEvent event = new ImagePickEvent(1004);
                        event.setCropInfos(cropInfos);
                        event.setMode(ImagePickerConfig.getInstance().getMode());
                        EventBusUtils.post(event);
                        FragmentUtils.setBackEnabled(false);
                        FragmentUtils.setBackEnabled(false);
                    }
                });
    }

    /**
     * On the first visit to a page, the matrix PhotoView starts with is cached. Later visits
     * reapply the cached one.
     */
    private void restoreMatrix() {
        if (!matrixCache.containsKey(currentIndex)) {
            Matrix newMatrix = new Matrix();
            pv_image.getSuppMatrix(newMatrix);
            matrixCache.put(currentIndex, newMatrix);
        } else {
            pv_image.setSuppMatrix(matrixCache.get(currentIndex));
        }
    }

    /**
     * Scales the bitmap so its width equals the view width. With a 1080 px wide view and a
     * 3000x4000 item, r is 0.36 and Glide is asked for 1080x1440. Because the view must already be
     * measured, callers run this after layout.
     */
    private void loadImage(Uri uri, ImageItem imageItem){
        int width = pv_image.getWidth();
        pv_image.getHeight();

        // The EXIF swap is done once per item, and isConversionAngle marks it done so the width
        // and height are not swapped back on a later visit.
        if (!imageItem.isConversionAngle) {
            swapDimensionsByExif(uri, imageItem);
            imageItem.isConversionAngle = true;
        }
        // scale the image to fit the view width
        float r = width / (float) imageItem.width;

        Glide.with(this)
                .asBitmap()
                .override((int) (imageItem.width * r), (int) (imageItem.height * r))
                .load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        // CENTER leaves the already view-width bitmap at its own size, so the zoom
                        // matrix alone sets its placement.
                        pv_image.setScaleType(ImageView.ScaleType.CENTER);
                        pv_image.setImageBitmap(resource);
                        // This runs after the bitmap is set, because PhotoView resets its matrix
                        // when the image changes. Reapplying the cached matrix afterwards keeps
                        // the page's framing.
                        restoreMatrix();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    private void loadGif(Uri uri) {
        Glide.with(this).asGif().fitCenter().load(uri).into(iv_gif);
    }

    /**
     * A GIF is detected either from the URI or from the resolved MIME type. GIFs are drawn fitted
     * in iv_gif, with PhotoView made invisible and non-zoomable, and still images go through
     * loadImage.
     */
    private void showCurrentPhoto() {
        pv_image.setScaleType(ImageView.ScaleType.CENTER);
        PhotoAddToAlbumRequest photoInfo = photoRequests.get(currentIndex);
        Uri uri = Uri.parse(photoInfo.getItem().path);
        String type = MimeTypeUtil.getMimeType(GlobalApplication.getInstance(), uri);
        if (MimeTypeUtil.isGif(uri) || MimeTypeUtil.isGif(type)) {
            pv_image.setZoomable(false);
            iv_mask.setVisibility(View.GONE);
            pv_image.setVisibility(View.INVISIBLE);
            iv_gif.setVisibility(View.VISIBLE);
            loadGif(uri);
        } else {
            iv_mask.setVisibility(View.VISIBLE);
            pv_image.setZoomable(true);
            pv_image.setVisibility(View.VISIBLE);
            iv_gif.setVisibility(View.INVISIBLE);
            loadImage(uri, photoInfo.getItem());
        }

        // A non-empty maskPath shows the overlay even for GIFs, overriding the GONE set above.
        if (!TextUtils.isEmpty(maskPath)) {
            iv_mask.setVisibility(View.VISIBLE);
            String imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + maskPath;
            System.out.println("imageUrl  " + imageUrl);
            Glide.with(getContext()).load(imageUrl).into(iv_mask);
        }
    }

    /**
     * The radius is given in dp and converted to pixels. colorHex must be a string that
     * Color.parseColor accepts, or that call throws IllegalArgumentException.
     */
    private void setRoundedBackground(View view, int radiusDp, String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        float radiusPx = DensityUtil2.dp2px(getContext(), radiusDp);
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(Color.parseColor(colorHex));
        view.setBackground(drawable);
    }

    /**
     * The same list object is handed to the adapter and written to by saveCropState.
     */
    public void setPhotoRequests(List<PhotoAddToAlbumRequest> photoRequests) {
        this.photoRequests = photoRequests;
    }

    /**
     * Posting to pv_image delays the first display until the view has been laid out, so loadImage
     * reads a nonzero width.
     */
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Updates the dialog text only when progress has risen at least 2 points since the last shown
     * value. With 10 last shown, 11 is skipped and 12 is shown. Nothing happens while
     * loadingDialog is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (loadingDialog != null && event.progress - lastReportedPercent >= 2) {
            loadingDialog.setLoading(event.progress + "%");
            lastReportedPercent = event.progress;
        }
    }

    /**
     * Hides the shared title bar, back button and menu, since the layout supplies its own top bar
     * and back view.
     */
    @Override
    public void returnLoad(boolean isLoadToCreate) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBackVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
    }

    /**
     * getDisplayRect gives the image's bounds in view pixels after pan and zoom, so dividing by
     * the original width yields view pixels per source pixel. With an original width of 3000 and a
     * rect 2160 wide at left -540 and top -300, scale is 0.72, startX is 750 and startY is 416,
     * truncated from 416.67. Crop width and height are stored as the view's pixel size,
     * unconverted.
     */
    private void saveCropState() {
        RectF rectF = pv_image.getDisplayRect();
        float scale = rectF.width() / photoRequests.get(currentIndex).getItem().width;
        photoRequests.get(currentIndex).setCropStartX((int) (-rectF.left / scale));
        photoRequests.get(currentIndex).setCropStartY((int) (-rectF.top / scale));
        photoRequests.get(currentIndex).setCropWidth(pv_image.getWidth());
        photoRequests.get(currentIndex).setCropHeight(pv_image.getHeight());
        photoRequests.get(currentIndex).setScale(scale);
    }
    /**
     * A single photo gets only the single-send button. Several photos get the thumbnail strip,
     * next and send-all.
     */
    @Override
    protected void standardLoad() {
        System.out.println("");
        AccountManager.getInstance().refresh();
        setRoundedBackground(tv_next,23,"#5A64EA");
        setRoundedBackground(tv_all_send,23,"#313131");
        setRoundedBackground(tv_single_send,23,"#5A64EA");
        tv_title.setText(getString(R.string.config_screen));

        if(photoRequests.size() == 1){
            tv_next.setVisibility(View.GONE);
            tv_all_send.setVisibility(View.GONE);
            rv_list.setVisibility(View.GONE);
            tv_single_send.setVisibility(View.VISIBLE);
        }else{
            tv_next.setVisibility(View.VISIBLE);
            tv_all_send.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.VISIBLE);
            tv_single_send.setVisibility(View.GONE);
        }

        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds a 2 dp gap to the right of each thumbnail.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = DensityUtil2.dp2px(getContext(), 2.0F);
            }
        });
        adapter = new WifiPhotoAddImageAdapter(photoRequests);
        // Tapping a thumbnail goes through showPage, so the page being left keeps its framing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showPage(position);
            }
        });

        rv_list.setAdapter(adapter);
        // Each matrix change, including the one restoreMatrix applies, rewrites the crop fields of
        // the current page's request.
        pv_image.setOnMatrixChangeListener(new OnMatrixChangedListener(){
            @Override
            public void onMatrixChanged(RectF matrixChange) {
              saveCropState();
            }
        });
    }
}
