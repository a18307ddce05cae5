/*
 * Lets the user choose a gallery picture for a custom alarm, shows its first frame, and posts an
 * AlarmAddEvent when the plus button is pressed. The fields interval, triggerMode, itemName and
 * data can be filled in three ways: from a sticky PixelBeanEvent for a newly picked picture, from
 * a sticky AlarmInfo for an existing alarm, or from saved state. onCreate reads the scalar fields
 * from the Bundle. standardLoad then restores or loads the rest and registers for events last.
 * onDestroy unregisters.
 */
package com.dormetec.Dormetec.view.fragment.alarm;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import com.dormetec.Dormetec.event.AlarmAddEvent;
import com.dormetec.Dormetec.event.AlarmInfo;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.alarm_custom_layout)
public class AlarmCustomFragment extends BaseFragment {
    @ViewInject(R.id.custom_img)
    StrokeImageView custom_img;
    @ViewInject(R.id.custom_name)
    TextView custom_name;
    @ViewInject(R.id.all_repeat_switchButton)
    UISwitchButton mSwitchButton;
    /**
     * Frame speed of the picked picture. It is sent as the interval of the AlarmAddEvent and saved
     * under "interval".
     */
    private int interval;
    private int triggerMode;
    private String itemName;
    /**
     * Picture frames as byte arrays. They are kept out of the Bundle and go through
     * InstanceStateStore under the key "data" instead. This stays null until a picture arrives or
     * an alarm's image is parsed.
     */
    private List<byte[]> data;

    @Event(value = {R.id.confirm_txt, R.id.custom_img})
    private void onButListener(View view) {
        // Both ids reach the same call, so tapping either the confirm text or the image opens the
        // gallery import with the OTHER_NORMAL_GALLERY kind.
        switch (view.getId()) {
            case R.id.confirm_txt:
            case R.id.custom_img:
                JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY).openImportGallery(itb);
                break;
        }
    }

    /**
     * Builds a square PixelBean whose side is taken from the bytes, then hops to the main thread
     * through Observable.just(1).observeOn before setting the image. This makes it safe to call
     * from any thread.
     */
    public void showPixelPreview(byte[] bytes) {
        int size = ColorUtils.getSideLength(bytes);
        final PixelBean pixelBean = PixelBean.initWithMultiPixelData(bytes, size, size, 0, false);
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            public void accept(Integer integer) {
                custom_img.setImageWithPixelBean(pixelBean);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores only the three scalar fields written by onSaveInstanceState. The frame list
        // comes back separately in standardLoad.
        if (savedInstanceState != null) {
            interval = savedInstanceState.getInt("interval");
            triggerMode = savedInstanceState.getInt("trigger_mode");
            itemName = savedInstanceState.getString("name");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made at the end of standardLoad.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, a picture posted before registerIfNeeded runs is still
     * delivered once this fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(PixelBeanEvent pixelBeanEvent) {
        triggerMode = 5;
        interval = pixelBeanEvent.pixelBean.getSpeed();
        custom_name.setText(pixelBeanEvent.pixelBean.getName());
        itemName = pixelBeanEvent.pixelBean.getName();
        data = pixelBeanEvent.pixelBean.getListDatas();
        custom_img.setVisibility(View.VISIBLE);
        // Only the first frame is previewed, and get(0) needs at least one frame in the list.
        showPixelPreview(pixelBeanEvent.pixelBean.getListDatas().get(0));
        // Dropping the sticky event stops the same picture from being delivered again on a later
        // registration.
        EventBusUtils.removeStickyEvent(pixelBeanEvent);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("interval", interval);
        outState.putInt("trigger_mode", triggerMode);
        outState.putString("name", itemName);
        // The frame list is stored per fragment instance and read back with restoreList in
        // standardLoad.
        InstanceStateStore.getInstance().save(data, "data", AlarmCustomFragment.this);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean b) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitle(getString(R.string.alar_clok));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.icon_del));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the name shown on screen, not itemName, together with a fixed 0. data is
                // still null here if no picture or parsed image was set.
                EventBus.getDefault().postSticky(new AlarmAddEvent(triggerMode, custom_name.getText().toString(), interval, 0, data));
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        mSwitchButton.setChecked(true);
        // After recreation, state comes from the Bundle and the store. Otherwise an AlarmInfo
        // sticky event, if one is present, describes the alarm being edited.
        if (isRestoreInstance) {
            data = InstanceStateStore.getInstance().restoreList(AlarmCustomFragment.this, "data", byte[].class);
            // 5 is the trigger mode set when a picture was picked
            if (triggerMode == 5) {
                custom_img.setVisibility(View.VISIBLE);
                custom_name.setText(itemName);
            }
            if (data != null && data.size() > 0) {
                showPixelPreview(data.get(0));
            }
        } else {
            AlarmInfo alarmInfo = EventBus.getDefault().getStickyEvent(AlarmInfo.class);
            if (alarmInfo != null) {
                triggerMode = alarmInfo.getTriggerMode();
                custom_img.setVisibility(View.VISIBLE);
                custom_name.setText(alarmInfo.getName());
                itemName = alarmInfo.getName();
                // The JSON image data is parsed only when a device is connected and its address
                // equals the alarm's device address. Otherwise the name and mode are shown with no
                // preview.
                if (alarmInfo.getImageData() != null && com.dormetec.Dormetec.bluetooth.DeviceManager.getInstance().getCurrentDevice() != null) {
                    if (com.dormetec.Dormetec.bluetooth.DeviceManager.getInstance().getDeviceAddress().equals(alarmInfo.getDeviceAddress())) {
                        data = JSON.parseArray(alarmInfo.getImageData(), byte[].class);
                        if (data != null && data.size() > 0) {
                            showPixelPreview(data.get(0));
                        }
                    }
                }
            }
            // Removing the sticky AlarmInfo keeps later fragments from picking up this alarm.
            if (alarmInfo != null) {
                EventBus.getDefault().removeStickyEvent(alarmInfo);
            }
        }
        // Registering last means a pending sticky PixelBeanEvent overrides the fields set above.
        EventBusUtils.registerIfNeeded(this);
    }
}
