/*
 * Lets the user frame each picked photo in a pager of crop views, then writes crop coordinates
 * into every PhotoAddToAlbumRequest and hands the list, with the clock id, to BluePhotoModel for
 * Bluetooth transfer. setPhotoList and setClockId must be called before the fragment loads,
 * because standardLoad reads the list size and lazyLoad builds the pager from it. The thumbnail
 * strip, the pager and the next button stay in step through selectPage and the shared
 * currentPosition. Progress events from the model drive the loading dialog opened by sendPhotos,
 * and the finished event closes it and leaves the screen.
 */
package com.dormetec.Dormetec.view.fragment.bluePhoto;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Bitmap;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.photo.CropPhotoView;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoAddImageAdapter;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.StateEvent;

import com.dormetec.Dormetec.utils.AccountManager;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.imagepicker.adapter.ImageCropPagerAdapter;

@ContentView(R.layout.fragment_blue_photo_image)
public class BluePhotoImageFragment extends BaseFragment {
    @ViewInject(R.id.tv_all_send)
    TextView tv_all_send;
    @ViewInject(R.id.tv_single_send)
    TextView tv_single_send;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private WifiPhotoAddImageAdapter photoAdapter;
    private ImageCropPagerAdapter previewAdapter;
    /**
     * PhotoAddToAlbumRequest items in display order; index i here is also page i of the pager and
     * row i of the strip, which computeCropRequests relies on when it looks up crop views by
     * index.
     */
    private List photoList;
    /**
     * Page currently shown; tv_next advances it and sends once it reaches the last index.
     */
    private int currentPosition;
    /**
     * Last percentage written to the loading dialog, used to skip updates smaller than 2 points;
     * reset to 0 at the start of each send.
     */
    private int lastProgress = 0;
    @ViewInject(R.id.iv_photo_mask)
    ImageView iv_photo_mask;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.vp_page)
    private NoScrollViewPager vp_page;
    private TimeBoxDialog loadingDialog;
    private String logTag = "BluePhotoImageFragment";

    float[] matrixValues = new float[9];

    @Override
    public void returnLoad(boolean isLoad) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Radii are in dp and are converted inside setRoundedBackground.
        setRoundedBackground(tv_next, 23, "#5A64EA");
        setRoundedBackground(tv_all_send, 23, "#313131");
        setRoundedBackground(tv_single_send, 23, "#5A64EA");
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 2 dp gap to the right of every thumbnail in the horizontal strip.
                outRect.right = DensityUtil2.dp2px(getContext(), 2);
            }
        });
        photoAdapter = new WifiPhotoAddImageAdapter(photoList);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a thumbnail moves the pager, the highlight and the next button label to
                // that photo.
                selectPage(position);
            }
        });
        rv_list.setAdapter(photoAdapter);
        tv_title.setText(getString(R.string.wifi_photo_title));
        // With one photo only the single send button shows; with more, the strip, the next button
        // and the send-all button show instead. Both send buttons end in sendPhotos.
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

    /**
     * Fills crop start, crop size and scale into every request and returns the same list object.
     * Pages whose CropPhotoView exists in the adapter's sparse array are read from the view; pages
     * never created get a centered default crop. Runs on the thread that calls sendPhotos, and it
     * reads live views.
     */
    private List computeCropRequests() {
        SparseArray<CropPhotoView> sparseArray = previewAdapter.getCropViews();
        for (int i = 0; i < photoList.size(); i++) {
            CropPhotoView view = sparseArray.get(i);
            if (view != null) {
                applyCropToRequest(view, i);
            } else {
                // No crop view created for this page: center-crop to the configured aspect ratio
                PhotoAddToAlbumRequest request = (PhotoAddToAlbumRequest) photoList.get(i);
                float scale;
                int cropWidth;
                int cropHeight;
                // Example: a 4:3 crop config gives ratio 1.333.
                float ratio = (float) ImagePickerConfig.getInstance().getCropWidth() / ImagePickerConfig.getInstance().getCropHeight();
                ImageItem item = ((PhotoAddToAlbumRequest) photoList.get(i)).getItem();
                int degree = BitmapUtil.getRotation(Uri.parse(item.path), GlobalApplication.getInstance());
                int imageWidth = item.width;
                int imageHeight = item.height;
                // When the reported rotation is 90 or 270, width and height are swapped so the fit
                // below uses the image as displayed.
                if (degree == 90 || degree == 270) {
                    int t = imageWidth;
                    imageWidth = imageHeight;
                    imageHeight = t;
                }
                // The longer crop side is set to the screen width. Example: 4:3 on a 1080 px wide
                // screen gives cropWidth 1080 and cropHeight 1080 / 1.333 = 810.
                if (ImagePickerConfig.getInstance().getCropWidth() > ImagePickerConfig.getInstance().getCropHeight()) {
                    cropWidth = WindowUtil.getScreenWidth();
                    cropHeight = (int) (((float) cropWidth) / ratio);
                } else {
                    cropHeight = WindowUtil.getScreenWidth();
                    cropWidth = (int) (((float) cropHeight) * ratio);
                }
                // Scale so the image covers the crop box on both axes. Example: a 4000×2000 image
                // gives max(1080/4000, 810/2000) = max(0.27, 0.405) = 0.405.
                scale = Math.max(1.0F * cropWidth / imageWidth, 1.0F * cropHeight / imageHeight);

                int sw = (int) (imageWidth * scale);
                int sh = (int) (imageHeight * scale);
                // Centers the box on the scaled image: sw 1620 and sh 810, so x = (1620 − 1080) /
                // 2 = 270 and y = 0.
                int x = (int) ((sw - cropWidth) / 2d);
                int y = (int) ((sh - cropHeight) / 2d);
                // The start is stored in source pixels (270 / 0.405 truncates to 666), while the
                // width and height stay in screen pixels; scale links the two.
                request.setCropStartX((int) (x / scale));
                request.setCropStartY((int) (y / scale));
                request.setCropHeight(cropHeight);
                request.setCropWidth(cropWidth);
                request.setScale(scale);
            }
        }
        return photoList;
    }

    /**
     * Reads the user's framing from one crop view. The overlay rectangle gives the crop size in
     * view pixels. The image matrix translation, taken relative to that rectangle, gives the
     * start, which is divided by a scale that maps source pixels to view pixels. The pager item is
     * refreshed afterwards.
     */
    private void applyCropToRequest(CropPhotoView view, int position) {
        PhotoAddToAlbumRequest r = (PhotoAddToAlbumRequest) photoList.get(position);
        GestureCropImageView cropImageView = view.getCropView().getCropImageView();
        RectF clipRect = view.getCropView().getOverlayView().getCropViewRect();
        float scale = cropImageView.getCurrentScale();
        int w = r.getItem().width;
        int h = r.getItem().height;
        int sw = w;
        int sh = h;
        int degree = BitmapUtil.getRotation(Uri.parse(r.getItem().path), GlobalApplication.getInstance());
        // Same 90/270 swap as the default crop, so the comparison below uses the displayed
        // orientation.
        if (degree == 90 || degree == 270) {
            sw = h;
            sh = w;
        }

        Bitmap bmp = cropImageView.getViewBitmap();
        // The view may hold a bitmap of a different size than the source, so the view scale is
        // multiplied by bitmap size over source size. Example: source width 4000, view bitmap 2000
        // and view scale 0.5 give 0.5 × 2000/4000 = 0.25. Width is compared first and height only
        // when the widths match; a zero source side skips that axis.
        if (bmp != null) {
            int bw = cropImageView.getViewBitmap().getWidth();
            int bh = cropImageView.getViewBitmap().getHeight();
            LogUtils.logDebug(logTag, "crop bitmap " + bw + " " + bh + " " + r.getItem().width + " " + r.getItem().height);
            if (bw != sw && sw != 0) {
                float newScale = scale * (bw * 1.0f / sw);
                LogUtils.logDebug(logTag, "width 两者不相等" + bw + " " + sw + " " + scale + " " + newScale);
                scale = newScale;
            } else if (bh != sh && sh != 0) {
                float newScale = scale * (bh * 1.0f / sh);
                LogUtils.logDebug(logTag, "height 两者不相等 " + bh + " " + sh + " " + scale + " " + newScale);
                scale = newScale;
            }
        }

        Matrix m = cropImageView.getImageMatrix();
        float[] mData = new float[9];
        m.getValues(mData);
        // The translation is the image's top-left corner in view coordinates. Its distance to the
        // crop rectangle's corner, less the padding, is the crop start on screen. Example:
        // translate x −100, rect left 50 and no padding give 150, and 150 / 0.25 = 600 source
        // pixels.
        float xoffset = mData[Matrix.MTRANS_X];
        float yoffset = mData[Matrix.MTRANS_Y];
        float x = Math.abs(xoffset - clipRect.left) - cropImageView.getPaddingLeft();
        float y = Math.abs(yoffset - clipRect.top) - cropImageView.getPaddingTop();

        r.setCropStartX((int) (x / scale));
        r.setCropStartY((int) (y / scale));
        r.setCropHeight((int) clipRect.height());
        r.setCropWidth((int) clipRect.width());
        r.setScale(scale);
        previewAdapter.updateItem(position);
    }

    /**
     * Unwraps the ImageItem of each request in the same order, so pager page i matches photoList
     * index i.
     */
    private List getPhotoItems() {
        List list = new ArrayList();
        for (PhotoAddToAlbumRequest r : (List<PhotoAddToAlbumRequest>) photoList) {
            list.add(r.getItem());
        }
        return list;
    }

    /**
     * Records currentPosition and moves strip, highlight and pager together. The last page labels
     * the next button with the OK text, because pressing it there sends instead of advancing.
     */
    private void selectPage(int position) {
        currentPosition = position;
        rv_list.smoothScrollToPosition(position);
        photoAdapter.setSelectedPosition(position);
        vp_page.setCurrentItem(position);
        if (position == photoList.size() - 1) {
            tv_next.setText(getResources().getText(R.string.app_ok));
        } else {
            tv_next.setText(getResources().getText(R.string.wifi_photo_continue));
        }
        showPreviewMask();
    }

    /**
     * Opens the loading dialog, computes crops and passes the list to the model. No scheduler is
     * given, so the map and the success consumer run synchronously on the calling thread, where
     * the crop computation can read views. An exception thrown while computing crops reaches the
     * second consumer, which logs it and closes the dialog.
     */
    private void sendPhotos() {
        // Reset so the first progress event of 2% or more is shown.
        lastProgress = 0;
        loadingDialog = new TimeBoxDialog(getActivity()).builder()
                .setLoading(" ")
                .setLoadingTimeoutTime(200 * 1000)
                .show();
        Observable.just(true).map(new Function() {
            @Override
            public Object apply(Object o) {
                return computeCropRequests();
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                // The model resets its own counters and encodes on an io thread; progress comes
                // back through onMessageEvent.
                BluePhotoModel.getInstance().sendPhotos((List) o, clockId);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                LogUtils.logError(logTag, "发送失败" + ((Throwable) o).getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    @Event(value = {R.id.returnImg,
            R.id.tv_all_send,
            R.id.tv_single_send,
            R.id.tv_next})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.returnImg:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_all_send:
            case R.id.tv_single_send:
                sendPhotos();
                break;
            case R.id.tv_next:
                // On the last page tv_next sends; otherwise it moves one page on.
                if (currentPosition + 1 >= photoList.size()) {
                    sendPhotos();
                } else {
                    selectPage(currentPosition + 1);
                }

                break;
        }
    }

    /**
     * Album clock id forwarded to the model with every send; set by the caller before sending.
     */
    private int clockId;

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    /**
     * Puts the pager adapter into crop mode, not preview, and shows the framing mask; needs the
     * previewAdapter built in lazyLoad.
     */
    private void showPreviewMask() {
        previewAdapter.setCropMode(true);
        previewAdapter.setPreviewing(false);
        iv_photo_mask.setVisibility(View.VISIBLE);
    }

    /**
     * The list object itself is kept, and computeCropRequests later writes the crop values into
     * its requests.
     */
    public void setPhotoList(List photoList) {
        this.photoList = photoList;
    }

    @Override
    protected void lazyLoad() {
        // Registers for the model's progress events; the registration is removed in onDestroy.
        EventBusUtils.registerIfNeeded(this);
        // The pager is built only when there are photos to show.
        if (photoList != null && photoList.size() > 0) {
            previewAdapter = new ImageCropPagerAdapter(getContext(), getPhotoItems());
            vp_page.setAdapter(previewAdapter);
        }
        showPreviewMask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluePhotoModel.BlueSendPhotoProgressEvent event) {
        LogUtils.logDebug(logTag, "BlueSendPictureProgressEvent " + event.progress + " isFinish " + event.finished);
        // Throttles the dialog text: with lastProgress at 10, an event of 11 is skipped and 12 is
        // shown. Values above 100 are shown as 100.
        if (event.progress - lastProgress >= 2) {
            if (event.progress > 100) {
                event.progress = 100;
            }
            loadingDialog.setLoading(event.progress + "%");
            lastProgress = event.progress;
        }
        // A finished event may carry progress 0 when nothing could be encoded; the dialog still
        // closes and the OK message still shows.
        if (event.finished) {
            loadingDialog.dismiss();
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.app_generic_upload_compelete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming leaves this screen and posts StateEvent(true) for other
                    // subscribers.
                    itb.goBack();
                    EventBusUtils.post(new StateEvent(true));
                }
            });
        }
    }

    /**
     * The radius in dp is converted to px. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse.
     */
    private void setRoundedBackground(View view, int radius, String colorValue) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), radius));
        gradientDrawable.setColor(Color.parseColor(colorValue));
        view.setBackground(gradientDrawable);
    }
}
