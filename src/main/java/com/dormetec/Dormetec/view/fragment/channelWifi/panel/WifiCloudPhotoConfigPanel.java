/*
 * Shows a settings panel where the user picks an image or video for a clock, cropped to the
 * configured width:height ratio, and then opens an adjustment screen for what was picked. bind
 * stores the setting item, clock info and tag, shows the ratio as tip text on the owning fragment
 * and wires the pick button. A click sets up the shared image picker config, requests media
 * permissions and opens the picker with the tag "WifiChannelClockSettingFragment". While attached
 * to a window the panel is subscribed to the event bus, and onMessage sends a video to the video
 * adjustment fragment and images to the image adjustment fragment on the fragment's host. bind
 * must have run before a result arrives, or onMessage drops it.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoImageAdjFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoVideoAdjFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

public class WifiCloudPhotoConfigPanel extends FrameLayout implements ISettingConfigPanel {
    private final WifiChannelClockSettingFragment fragment;
    private final CloudPhotoPanelConfig panelConfig;
    /**
     * Tracks event bus registration so that each register in onAttachedToWindow is paired with one
     * unregister in onDetachedFromWindow.
     */
    private boolean registered;
    /**
     * Filled in by bind; onMessage ignores pick results while clockInfo or settingItem is still
     * null.
     */
    private JumpClockInfo clockInfo;
    private SettingListItem settingItem;
    private String tag;

    public WifiCloudPhotoConfigPanel(Context context, WifiChannelClockSettingFragment fragment, CloudPhotoPanelConfig panelConfig) {
        super(context);
        this.fragment = fragment;
        this.panelConfig = panelConfig;
        LayoutInflater.from(context).inflate(R.layout.panel_wifi_cloud_photo_config, this, true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(SettingListItem settingListItem, JumpClockInfo clockInfo, String tag, boolean sendAllEnable) {
        this.settingItem = settingListItem;
        this.clockInfo = clockInfo;
        this.tag = tag;
        // The continue button is hidden when the inflated layout has one; the null check lets a
        // layout without it still bind.
        TextView continueTxt = findViewById(R.id.tv_continue);
        if (continueTxt != null) continueTxt.setVisibility(View.GONE);
        if (fragment != null && getContext() != null) {
            // For example, a config with width 16 and height 9 gives the ratio label followed by "
            // 16:9".
            String ratio = getContext().getString(R.string.wifi_cloud_photo_config_panel_ratio) + " " + panelConfig.width + ":" + panelConfig.height;
            fragment.setTipText(ratio, null);
        }
        // Binding again replaces the listener; a click leads to pickImages, which runs the
        // permission and picker flow.
        findViewById(R.id.wifi_cloud_photo_config_panel_find_view_by_id).setOnClickListener(v -> this.onPickClick(v));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!registered) {
            EventBusUtils.registerIfNeeded(this);
            registered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (registered) {
            EventBusUtils.unregister(this);
            registered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread, because the handler creates and adds fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImagePickEvent message) {
        if (message == null) return;
        // only handle picks started from this settings screen
        if (!message.tag.contains("WifiChannelClockSettingFragment")) return;
        // A result is dropped when nothing was picked or when bind has not yet supplied a setting
        // item and a clock info with an item.
        if (message.getItems() == null || message.getItems().isEmpty() || settingItem == null || clockInfo == null || clockInfo.getItem() == null)
            return;
        FragmentHost hostFragment = fragment.itb;
        if (hostFragment == null) return;

        // Only the first item's MIME type decides the route for the whole pick, and the video
        // route forwards just that one item.
        ImageItem imageItem = (ImageItem) message.getItems().get(0);
        // On both routes the clock id is used as the album id or index and as the upload type.
        int clockId = clockInfo.getItem().getClockId();
        if (MimeTypeUtil.isVideo(imageItem.mimeType)) {
            WifiPhotoVideoAdjFragment videoAdjFragment = BaseFragment.newInstance(hostFragment, WifiPhotoVideoAdjFragment.class);
            PhotoAddToAlbumRequest request = new PhotoAddToAlbumRequest();
            request.setItem(imageItem);
            videoAdjFragment.setCoverSelected(true);
            videoAdjFragment.setAlbumRequest(request);
            videoAdjFragment.setAlbumId(clockId);
            // The setting item's id is passed as the album name here and as the device MAC address
            // on the image route.
            videoAdjFragment.setAlbumName(settingItem.getItemId());
            videoAdjFragment.setUploadType(clockId);
            hostFragment.addFragment(videoAdjFragment);
        } else {
            WifiPhotoImageAdjFragment imageAdjFragment = BaseFragment.newInstance(hostFragment, WifiPhotoImageAdjFragment.class);
            // Each picked item is copied into its own request, so the adjustment screen works on
            // copies, not on the picker's items.
            imageAdjFragment.setPhotoList(convertToRequests(message.getItems()));
            imageAdjFragment.setAlbumIndex(clockId);
            imageAdjFragment.setDeviceMacAddress(settingItem.getItemId());
            imageAdjFragment.setFromAlbum(true);
            imageAdjFragment.setUploadType(clockId);
            imageAdjFragment.setSourceTag(tag);
            hostFragment.addFragment(imageAdjFragment);
        }
    }

    /**
     * Builds one PhotoAddToAlbumRequest per item, in pick order; an empty list gives an empty
     * result.
     */
    private ArrayList convertToRequests(List items) {
        ArrayList<PhotoAddToAlbumRequest> requests = new ArrayList<>();
        for (ImageItem item : (List<ImageItem>) items) {
            PhotoAddToAlbumRequest request = new PhotoAddToAlbumRequest();
            ImageItem copy = copyItem(item);
            request.setItem(copy);
            requests.add(request);
        }
        return requests;
    }

    /**
     * Copies the ten listed fields into a new ImageItem, so setting a field on the copy leaves the
     * source item's field as it was.
     */
    private ImageItem copyItem(ImageItem src) {
        ImageItem item = new ImageItem();
        item.name = src.name;
        item.path = src.path;
        item.size = src.size;
        item.width = src.width;
        item.height = src.height;
        item.mimeType = src.mimeType;
        item.addTime = src.addTime;
        item.duration = src.duration;
        item.checkNum = src.checkNum;
        item.itemType = src.itemType;
        return item;
    }

    // devices with 64 pixels or more allow more pictures
    private int getMaxPicCnt() {
        return DeviceFunction.DevicePixelModelEnum.getValue() >= DeviceFunction.DevicePixelModelEnum.DevicePixel64._value ? 92 : 60;
    }

    private void pickImages() {
        if (fragment == null) return;
        // The picker config is a shared instance, so it is set before the permission request to
        // make the picker open with this panel's crop size.
        configureImagePicker();
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                BaseFragment baseFragment = fragment;
                FragmentHost host = baseFragment.itb;
                if (host == null) return;
                int pixel = DeviceFunction.DevicePixelModelEnum.getValue();
                // This tag is the one onMessage checks for, and the device pixel value fills both
                // size arguments.
                new ImagePickerBuilder().openPicker(host, "WifiChannelClockSettingFragment", getMaxPicCnt(), 20, pixel, pixel, ImagePickerLoadEnum.ALL);
            }
        }, fragment, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    private void configureImagePicker() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        // Crop is enabled at the panel's width and height, the camera entry is hidden, videos are
        // listed with images, and compress quality is at its top value of 100.
        config.setCrop(true);
        config.setShowCamera(false);
        config.setSaveRectangle(false);
        config.setCompressQuality(100);
        config.setCropWidth(panelConfig.width);
        config.setCropHeight(panelConfig.height);
        config.setShowVideo(true);
    }

    private void onPickClick(View view) {
        pickImages();
    }
}
