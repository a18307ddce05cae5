/*
 * Shows one photo-album clock of a Bluetooth device and lets the user add to it or delete it.
 * standardLoad and returnLoad fill the header and title bar from clockInfo, which must be set, or
 * restored from saved state, before the page loads. Tapping add requests permissions and opens the
 * shared image picker under PICK_TAG. The picked items return as an ImagePickEvent, which
 * onMessage turns into album requests for the image or video page. Delete asks for confirmation,
 * then calls PhotoWifiSendModel with this page as its view, and the answer arrives in refresh,
 * which closes the page.
 */
package com.dormetec.Dormetec.view.fragment.bluePhoto;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.bluePhoto.view.IBluePhotoView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo album clock (types 33 and 34) of a Bluetooth device, opened by JumpControl: shows the
 * album, picks phone photos or a video for it (BluePhotoImageFragment / BluePhotoVideoFragment
 * send them), deletes the album when the opener allows it, and hands the clock to the setting
 * listener from the plus button.
 */
@ContentView(R.layout.fragment_blue_photo)
public class BluePhotoFragment extends BaseFragment implements IBluePhotoView {
    /**
     * The picker event must carry this tag, or onMessage ignores it, so picks made for other pages
     * never reach this album.
     */
    private static final String PICK_TAG = "BluePhotoFragmentType";

    @ViewInject(R.id.sv_head)
    StrokeImageView sv_head;

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_del)
    TextView tv_del;

    /**
     * Read without null checks in standardLoad, returnLoad, the click handlers and onMessage. It
     * is written to saved state under "info".
     */
    private JumpClockInfo clockInfo;
    /**
     * Only decides whether the delete text is shown.
     */
    private boolean deletable;
    private WifiClockSettingListener settingListener;

    public void setClockInfo(JumpClockInfo clockInfo) {
        this.clockInfo = clockInfo;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setSettingListener(WifiClockSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A recreated page gets its clock back from the bundle that onSaveInstanceState filled,
        // under the same key.
        if (savedInstanceState != null) {
            clockInfo = (JumpClockInfo) savedInstanceState.getSerializable("info");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("info", clockInfo);
    }

    @Override
    protected void standardLoad() {
        // Registers for ImagePickEvent; onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);
        tv_name.setText(clockInfo.getItem().getClockName());
        sv_head.setImageViewWithFileId(clockInfo.getItem().getImagePixelId());
        tv_del.setVisibility(deletable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(clockInfo.getItem().getClockName());
        // The plus button appears only when an opener supplied a setting listener, and the click
        // checks for the listener again.
        itb.setPlusVisibility(settingListener != null ? View.VISIBLE : View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_photo_album_fragment_plus_icon));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onClockItemSelected(clockInfo.getItem());
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Event({R.id.tv_add, R.id.tv_del})
    private void onClick(View view) {
        if (view.getId() == R.id.tv_add) {
            pickMedia();
        } else if (view.getId() == R.id.tv_del) {
            // Deletion starts only from the dialog's positive button; cancel does nothing.
            new TimeBoxDialog(getActivity()).builder()
                    .setTitle(getString(R.string.photo_delete_album_confirm))
                    .setNegativeButton(getString(R.string.cancle), null)
                    .setPositiveButton(getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loading indicator stays up until refresh hides it when the model
                            // answers.
                            itb.showLoading("");
                            PhotoWifiSendModel.getInstance().delNewPhotoAlbum(BluePhotoFragment.this, clockInfo.getItem().getClockId(), true);
                        }
                    })
                    .show();
        }
    }

    /** The picker reports back through ImagePickEvent under this page's tag. */
    private void pickMedia() {
        // The picker options live in a shared instance, so these values apply to the picker opened
        // next: camera shown, several items, no crop, at most 20.
        ImagePickerConfig options = ImagePickerConfig.getInstance();
        options.setShowCamera(true);
        options.setMultiMode(true);
        options.setCrop(false);
        options.setSelectLimit(20);
        // The picker opens only from the permission callback, after the media-read and storage
        // permissions have been requested.
        fragmentPermission.requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                new ImagePickerBuilder().openPicker(itb, PICK_TAG, 1, 1, 1, 1, ImagePickerLoadEnum.ALL);
            }
        }, this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /** A video (the first item decides) goes to the video page alone; photos go together. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImagePickEvent event) {
        // The empty-list check also guarantees that requests.get(0) below has an item.
        if (!event.tags.contains(PICK_TAG) || event.getImageItems().isEmpty()) {
            return;
        }
        int clockId = clockInfo.getItem().getClockId();
        List<PhotoAddToAlbumRequest> requests = new ArrayList<>();
        // Each picked item becomes one request tagged with this album's clock id.
        for (Object o : event.getImageItems()) {
            PhotoAddToAlbumRequest request = new PhotoAddToAlbumRequest();
            request.setItem((ImageItem) o);
            request.setClockId(clockId);
            requests.add(request);
        }
        // Only the first item's MIME type is checked. When it is a video, only that first request
        // is handed on and any other items are not used. When it is a photo, every request goes to
        // the image page together.
        if (MimeTypeUtil.isVideo(requests.get(0).getItem().mimeType)) {
            BluePhotoVideoFragment videoFragment = BaseFragment.newInstance(itb, BluePhotoVideoFragment.class);
            videoFragment.setAlbumRequest(requests.get(0));
            itb.addFragment(videoFragment);
        } else {
            BluePhotoImageFragment imageFragment = BaseFragment.newInstance(itb, BluePhotoImageFragment.class);
            imageFragment.setClockId(clockId);
            imageFragment.setPhotoList(requests);
            itb.addFragment(imageFragment);
        }
    }

    /** The album delete has answered: the page closes. */
    @Override
    public void refresh() {
        // Hides the loading indicator shown by the delete, then leaves the page.
        itb.hideLoading();
        itb.goBack();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in standardLoad.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
