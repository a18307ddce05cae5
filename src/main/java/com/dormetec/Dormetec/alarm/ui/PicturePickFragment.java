/*
 * Lets the user pick a cloud picture for an alarm and returns it to AlarmEditFragment.
 * standardLoad reads the sticky AlarmRecord left by the edit page and previews its stored frames
 * when the record's title matches the connected device's address. Either picture button opens the
 * gallery, and the chosen picture arrives as a CloudPixelHolder event. That event sets type 5, the
 * name, speed and frames, and reveals the save button. Save posts them back as an AlarmData event.
 */
package com.dormetec.Dormetec.alarm.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.alarm.AlarmData;
import com.dormetec.Dormetec.event.alarm.AlarmRecord;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_picture_pick)
public class PicturePickFragment extends BaseFragment {
    /**
     * Speed of the picked picture, sent as AlarmData's third argument.
     */
    private int speed;
    /**
     * Trigger mode to return: copied from the record, then set to 5 once a picture is picked.
     */
    private int type;
    /**
     * Frames to return, taken from the record's JSON or from the picked picture.
     */
    private List<byte[]> dbListData;
    /**
     * Holds pending bitmap loads so onDestroy can drop them before their callbacks touch the view.
     */
    private final CompositeDisposable bitmapDisposables = new CompositeDisposable();
    @ViewInject(R.id.poto_but)
    ImageView picView;

    @Event(value = {R.id.pic_but, R.id.poto_but})
    private void onButListener(View view) {
        switch (view.getId()) {
            case R.id.pic_but:
            case R.id.poto_but:
                PageNavigator pageNavigator = PageNavigator.create();
                pageNavigator.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
                pageNavigator.openGallery(itb);
                break;
        }
    }

    /**
     * Loads through PixelBitmapFactory's async loader and moves to the main thread before setting
     * the image. An error is swallowed, leaving the image as it was.
     */
    public void showBitmap(final ImageView myImage, byte[] data) {
        bitmapDisposables.add(PixelBitmapFactory.loadBitmapAsync(data)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    myImage.setImageBitmap(bitmap);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            }));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clearing disposes every pending load, so no bitmap is set after the fragment is
        // destroyed.
        bitmapDisposables.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder pixel) {
        itb.setPlusVisibility(View.VISIBLE);
        // 5 is the value AlarmEditFragment treats as a picture alarm and stores the frames for.
        type = 5;
        speed = pixel.pixelBean.getSpeed();
        nameText.setText(pixel.pixelBean.getName());
        dbListData = pixel.pixelBean.getDbListDataS();
        picView.setVisibility(View.VISIBLE);
        showBitmap(picView, pixel.pixelBean.getDbListDataS().get(0));
    }

    @Override
    protected void lazyLoad() {

    }

    @ViewInject(R.id.piv_uswitch)
    UISwitchButton switchButton;
    @ViewInject(R.id.name)
    TextView nameText;

    @Override
    protected void returnLoad(boolean isReturn) {
        itb.setBottomBarVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        // Save stays hidden on each return until a new picture arrives.
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(getString(R.string10.alarm_edit_fragment_message));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.alarm_edit_fragment_right_image));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EventBus posting calls AlarmEditFragment's handler synchronously on this main
                // thread, so the edit page is updated before this page closes.
                EventBus.getDefault().post(new AlarmData(type, nameText.getText().toString(), speed, 0, dbListData));
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        itb.setPlusVisibility(View.GONE);
        switchButton.setChecked(true);
        AlarmRecord record = EventBus.getDefault().getStickyEvent(AlarmRecord.class);
        if (record != null) {
            // The stored trigger mode carries over, so saving without a new pick returns it
            // unchanged; name and preview are shown only for mode 5.
            type = record.getAlarmId();
            if (record.getAlarmId() == 5) {
                picView.setVisibility(View.VISIBLE);
                nameText.setText(record.getLabel());
            }
            // Stored frames are decoded only when a device is connected and its address equals the
            // record's title, so another device's picture is neither shown nor returned.
            if (record.getTime() != null && DeviceManager.getInstance().getCurrentDevice() != null) {
                if (DeviceManager.getInstance().getDeviceAddress().equals(record.getTitle())) {
                    dbListData = JSON.parseArray(record.getTime(), byte[].class);
                    showBitmap(picView, dbListData.get(0));
                }
            }
            // Removed so a later opening does not reuse this record.
            EventBus.getDefault().removeStickyEvent(record);
        }
    }
}
