/*
 * Lets the user give titles to picked photos, either one shared title or one per photo, then hands
 * the titled photos to an adjustment screen. start either shows this fragment or, when the device
 * lacks photo-title support, goes straight to launchAdjust. launchAdjust picks one of two
 * adjustment fragments and gives it deep copies of the requests. The image list keeps an empty
 * header request at index 0, and the selected adapter position decides whether the edit box writes
 * to every entry or to one. standardLoad builds the list and text watcher, and the Next button
 * passes everything after the header on to launchAdjust.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.event.StateEvent;

import com.dormetec.Dormetec.event.DataChangedEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoAddImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片标题设置
 *
 */
@ContentView(R.layout.fragment_wifi_photo_image_title)
public class WifiPhotoImageTitleFragment extends BaseFragment {
    /**
     * Adapter data: index 0 is an imageless header meaning "all photos", and the picked photos
     * follow from index 1.
     */
    private List<PhotoAddToAlbumRequest> images;
    /**
     * Passed unchanged to the adjustment fragment when Next is pressed.
     */
    public String title = "";
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.iv_image)
    ImageView iv_image;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.et_title)
    AppCompatEditText et_title;
    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;
    private WifiPhotoAddImageAdapter adapter;
    /**
     * Selected adapter index; it defaults to 0, so typing applies to every entry until a thumbnail
     * is tapped.
     */
    private int position;
    private ClockListItem clockItem;
    /**
     * Kept in a field so it can be detached while the edit box text is replaced programmatically.
     */
    private TextWatcher textWatcher;

    /**
     * Builds one request per picked image with no header entry, for the path that skips this
     * screen.
     */
    private static List<PhotoAddToAlbumRequest> toRequests(List<ImageItem> images) {
        List<PhotoAddToAlbumRequest> requests = new ArrayList<>();
        for (ImageItem image : images) {
            PhotoAddToAlbumRequest r = new PhotoAddToAlbumRequest();
            r.setItem(copyImageItem(image));
            requests.add(r);
        }
        return requests;
    }

    /**
     * Field-by-field copy, so edits made downstream do not reach the caller's ImageItem objects.
     */
    private static ImageItem copyImageItem(ImageItem src) {
        ImageItem dst = new ImageItem();
        dst.name = src.name;
        dst.path = src.path;
        dst.size = src.size;
        dst.width = src.width;
        dst.height = src.height;
        dst.mimeType = src.mimeType;
        dst.addTime = src.addTime;
        dst.duration = src.duration;
        dst.checkNum = src.checkNum;
        dst.itemType = src.itemType;
        return dst;
    }

    /**
     * Each source request must carry an item, since copyImageItem reads its fields; filePath,
     * title and a copied item go into a fresh request.
     */
    private static List<PhotoAddToAlbumRequest> copyRequests(List<PhotoAddToAlbumRequest> src) {
        List<PhotoAddToAlbumRequest> dst = new ArrayList<>();
        for (PhotoAddToAlbumRequest r : src) {
            PhotoAddToAlbumRequest c = new PhotoAddToAlbumRequest();
            c.filePath = r.filePath;
            c.setPhotoTitle(r.getPhotoTitle());
            c.setItem(copyImageItem(r.getItem()));
            dst.add(c);
        }
        return dst;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * With photo-title support this fragment is pushed; otherwise titles stay unset and the photos
     * go straight to adjustment.
     */
    public static void start(FragmentHost targetFragment, ClockListItem clockItem, List<ImageItem> imagePaths, String title) {
        if (DeviceFunction.getInstance().supportPhotoTitle) {
            WifiPhotoImageTitleFragment fragment =
                    BaseFragment.newInstance(targetFragment, WifiPhotoImageTitleFragment.class);
            fragment.setImages(imagePaths);
            fragment.setClockItem(clockItem);
            fragment.setTitle(title);
            targetFragment.addFragment(fragment);
        } else {
            launchAdjust(targetFragment, clockItem, toRequests(imagePaths), title);
        }
    }

    public static void launchAdjust(FragmentHost targetFragment, ClockListItem clockItem, List<PhotoAddToAlbumRequest> images, String title) {
        boolean isCircle = (DeviceFunction.getInstance().screenWidth > 0
                && DeviceFunction.getInstance().screenWidth == DeviceFunction.getInstance().screenHeight);
        // The useImageAdjust flag, clock type 35 or 36, or a round screen routes to
        // WifiPhotoImageAdjFragment; every other case uses the rect variant.
        if (DeviceFunction.getInstance().useImageAdjust
                || clockItem.getClockType() == 35 || clockItem.getClockType() ==36
                || isCircle) {
            if (isCircle) {
                // Round screens crop to a fixed 1000 by 1000 square through the shared picker
                // config, set before the adjust fragment is created.
                ImagePickerConfig.getInstance().setCropWidth(1000);
                ImagePickerConfig.getInstance().setCropHeight(1000);
            }
            WifiPhotoImageAdjFragment adjFragment =
                    BaseFragment.newInstance(targetFragment, WifiPhotoImageAdjFragment.class);
            // Copies are handed over so the next screen's edits do not touch this list, and a
            // subList view is not kept.
            adjFragment.setPhotoList(copyRequests(images));
            adjFragment.setAlbumIndex(clockItem.getClockId());
            // The title string is forwarded through setImagePath here and through setImageUrl in
            // the other branch.
            adjFragment.setImagePath(title);
            targetFragment.addFragment(adjFragment);
        } else {
            WifiPhotoImageRectAdjFragment rectAdj = BaseFragment.newInstance(targetFragment, WifiPhotoImageRectAdjFragment.class);
            rectAdj.setPhotoRequests(copyRequests(images));
            rectAdj.setDeviceId(clockItem.getClockId());
            rectAdj.setImageUrl(title);
            targetFragment.addFragment(rectAdj);
        }
    }

    public void setImages(List<ImageItem> images) {
        this.images = new ArrayList<>();
        for (ImageItem item : images) {
            PhotoAddToAlbumRequest r = new PhotoAddToAlbumRequest();
            r.setItem(copyImageItem(item));
            this.images.add(r);
        }
        // 添加title item
        PhotoAddToAlbumRequest headRequest = new PhotoAddToAlbumRequest();
        // Inserted after the photos so they shift to start at index 1; with one picked photo the
        // list size becomes 2.
        this.images.add(0, headRequest);
    }

    public void setClockItem(ClockListItem clockItem) {
        this.clockItem = clockItem;
    }

    @Override
    protected void lazyLoad() {
        // Registration here is paired with the unregister in onDestroy so DataChangedEvent reaches
        // this fragment only while it exists.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (CommonUtil.isTablet(getContext())) {
            updateImageMargin(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            // Rebinds the thumbnails after the preview margins change with orientation on tablets.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangedEvent event) {
        // Hides the loading indicator and reposts the event's state inverted as a StateEvent.
        itb.hideLoading();
        EventBusUtils.post(new StateEvent(!event.state));
    }

    @Override
    public void returnLoad(boolean noDevice) {
        itb.setBottomBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Without photos, nothing is bound and the adapter stays unset.
        if (images == null || images.isEmpty()) {
            return;
        }
        updateImageMargin(WindowUtil.isLargeScreen());
        // 圆角背景
        setRoundBackground(et_title, 7, "#313131");
        tv_title.setText(getString(R.string.wifi_photo_image_title_fragment_text));


        // Two entries means the header plus a single photo, so the thumbnail strip is hidden.
        if (images != null && images.size() == 2) {
            // 只有一张，横向 item 隐藏
            rv_list.setVisibility(View.GONE);
            et_title.setHint(getString(R.string.wifi_photo_image_title_fragment_hint_2));
        } else {
            rv_list.setVisibility(View.VISIBLE);
            et_title.setHint(getString(R.string.wifi_photo_image_title_fragment_hint));
        }
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 2dp after every thumbnail to space out the horizontal strip.
                outRect.right = DensityUtil2.dp2px(getContext(), 2.0F);
            }
        });
        adapter = new WifiPhotoAddImageAdapter(images);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiPhotoImageTitleFragment.this.position = position;
                // Position 0 is the header, which has no picture, so the first real photo at index
                // 1 is shown instead.
                loadImage(position == 0 || position == 1 ? 1 : position);
                WifiPhotoImageTitleFragment.this.adapter.setSelectedPosition(position);
                // Without detaching, setText would fire onTextChanged; at position 0 that would
                // copy the header's title onto every photo and overwrite individual titles.
                et_title.removeTextChangedListener(textWatcher);
                et_title.setText(WifiPhotoImageTitleFragment.this.adapter.getItem(position).getPhotoTitle());
                // Puts the cursor at the end of the restored title.
                et_title.setSelection(et_title.getText().toString().length());
                et_title.addTextChangedListener(textWatcher);
                if (position == 0) {
                    et_title.setHint(getString(R.string.wifi_photo_image_title_fragment_hint));
                } else {
                    et_title.setHint(getString(R.string.wifi_photo_image_title_fragment_hint_2));
                }
            }
        });

        // The watcher must exist before it is attached below.
        initTextWatcher();
        rv_list.setAdapter(adapter);
        et_title.addTextChangedListener(textWatcher);
        // Shows the first real photo while the position field is still 0, so the first text typed
        // titles all entries.
        loadImage(1);
    }

    private void initTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("onTextChanged===================> ");
                if (position == 0) {
                    // Writes to every entry including the header, so selecting the header again
                    // shows the shared text.
                    setTitleToAll(s);
                } else {
                    PhotoAddToAlbumRequest item = adapter.getItem(position);
                    item.setPhotoTitle(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void loadImage(int position) {
        // Rejects out-of-range indexes and entries without an image, which covers the header at
        // index 0.
        if (images == null || position < 0 || position >= images.size() || images.get(position) == null || images.get(position).getItem() == null) {
            return;
        }
        // Glide's memory cache is cleared before each preview load.
        Glide.get(getContext()).clearMemory();
        ImageItem imageItem = images.get(position).getItem();
        Uri uri = Uri.parse(imageItem.path);
        String filePath = MimeTypeUtil.getFilePath(GlobalApplication.getInstance(), uri);
        // A GIF is detected from either the URI or the resolved file path and is loaded animated;
        // anything else is decoded as a bitmap.
        if (MimeTypeUtil.isGif(uri) || MimeTypeUtil.isGif(filePath)) {
            Glide.with(WifiPhotoImageTitleFragment.this).asGif().load(uri).into(iv_image);
        } else {
            Glide.with(WifiPhotoImageTitleFragment.this).asBitmap().load(uri).into(iv_image);
        }
    }

    private void updateImageMargin(boolean isLandscape) {
        // Only tablets adjust the preview margins.
        if (!CommonUtil.isTablet(getContext())) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_image.getLayoutParams();
        if (isLandscape) {
            // Each side takes 36% of screen width, e.g. 2000px gives 720px margins, leaving 560px
            // for the image.
            layoutParams.leftMargin = layoutParams.rightMargin = (int) (WindowUtil.getScreenWidth() * 0.36);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        iv_image.setLayoutParams(layoutParams);
    }


    private void setRoundBackground(View view, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
        // Color.parseColor throws IllegalArgumentException if the string is not a valid color.
        drawable.setColor(Color.parseColor(color));
        view.setBackground(drawable);
    }

    private void setTitleToAll(CharSequence s) {
        for (PhotoAddToAlbumRequest r : adapter.getData()) {
            r.setPhotoTitle(s.toString());
        }
    }

    @Event(value = {R.id.tv_next, R.id.iv_back, R.id.iv_image})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next: {
                // the first entry is the title-all header, skip it
                List<PhotoAddToAlbumRequest> list = adapter.getData();
                // subList drops the header; launchAdjust copies each request, so only the photos
                // go on and the view onto adapter data is not kept.
                launchAdjust(itb, clockItem, list.subList(1, list.size()), title);
            }
            break;
            case R.id.iv_back: {
                FragmentUtils.setBackEnabled(false);
            }
            break;
            case R.id.iv_image: {
                // Tapping the preview closes the soft keyboard opened by the title box.
                WindowUtil.hideSoftInput(et_title, getContext());
            }
            break;
            default:
                break;
        }
    }
}
