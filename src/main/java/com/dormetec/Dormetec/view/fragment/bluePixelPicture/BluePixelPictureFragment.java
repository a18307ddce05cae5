/*
 * Previews a pixel picture and sends it to a device over Bluetooth through BluePixelPictureModel,
 * with a progress display and a cancel option. setPictureInfo supplies the data, and lazyLoad sets
 * the bean's speed and shows the preview. The OK button either starts a send (builds commands,
 * starts the transfer, turns itself into a cancel button, shows progress) or asks to confirm
 * cancelling. Progress arrives as EventBus events on the main thread. The subscription is
 * registered in standardLoad and removed in onDestroy, which also stops the model's send. Reaching
 * 100 shows a done dialog that posts DataChangedEvent.
 */
package com.dormetec.Dormetec.view.fragment.bluePixelPicture;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.dormetec.Dormetec.event.DataChangedEvent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_blue_pixel_picture)
public class BluePixelPictureFragment extends BaseFragment {
    @ViewInject(R.id.preview_view)
    StrokeImageView preview_view;
    @ViewInject(R.id.btn_ok)
    Button btn_ok;
    @ViewInject(R.id.tv_tips_1)
    TextView tv_tips_1;
    @ViewInject(R.id.tv_tips_2)
    TextView tv_tips_2;
    @ViewInject(R.id.cl_progress_layout)
    ConstraintLayout cl_progress_layout;
    @ViewInject(R.id.pb_progress)
    ProgressBar pb_progress;
    @ViewInject(R.id.tv_progress_value)
    TextView tv_progress_value;
    /**
     * preparePixelData reads this without a null check, so setPictureInfo must be called before
     * sending.
     */
    private CameraPictureInfo pictureInfo;
    protected ImagePickerBuilder helper = new ImagePickerBuilder();
    /**
     * Decides whether the button starts a send or asks to cancel one.
     */
    private boolean sending;

    @Event({R.id.btn_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (sending) {
                    showCancelDialog();
                } else {
                    startSending();
                    sending = true;
                    // Fills the model's command list and starts the transfer.
                    preparePixelData();
                    btn_ok.setText(getString(R.string.voice_message_wifi_setting_fragment_negative_button));
                    btn_ok.setBackground(getResources().getDrawable(R.drawable.blue_pixel_picture_fragment_background));
                    cl_progress_layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Shows the loading indicator for only 500 ms on the main thread; it does not wait for the
     * transfer.
     */
    private void startSending() {
        itb.showLoading("");
        Observable.timer(500L, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onTick(Long t) {
                itb.hideLoading();
            }

            @Override
            public void accept(Object o) {
                onTick((Long) o);
            }
        });
    }

    /**
     * Confirming restores the idle button text, hides the progress area and calls
     * FragmentUtils.setBackEnabled(false).
     */
    private void showCancelDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.voice_message_wifi_setting_fragment_negative_button) + "?")
                .setNegativeButton(ResourceUtils.getStringRes(R.string.wifi_config_fragment_2_negative_button), null)
                .setPositiveButton(getString(R.string.wifi_config_fragment_2_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sending = false;
                        btn_ok.setText(getString(R.string.blue_pixel_picture_fragment_text));
                        cl_progress_layout.setVisibility(View.INVISIBLE);
                        FragmentUtils.setBackEnabled(false);
                    }
                }).show();
    }

    public void setPictureInfo(CameraPictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;

    }

    /**
     * Order matters: the command list must be built before startSendAll, whose loop reads it.
     */
    public void preparePixelData() {
        BluePixelPictureModel.getInstance().prepareCommands(pictureInfo.getPixelBean());
        BluePixelPictureModel.getInstance().startSendAll();
    }

    /**
     * Does nothing without picture info or a pixel bean; the speed of 2000 is set on the bean
     * before it is previewed.
     */
    @Override
    protected void lazyLoad() {
        if (null != pictureInfo) {
            if (null != pictureInfo.getPixelBean()) {
                pictureInfo.getPixelBean().setSpeed(2000);
                preview_view.setImageWithPixelBean(pictureInfo.getPixelBean());
            }
        }
    }

    /**
     * Stops any running transfer before unregistering from the bus.
     */
    @Override
    public void onDestroy() {
        BluePixelPictureModel.getInstance().stopSend();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    @Override
    public void returnLoad(boolean isLoaded) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.blue_pixel_picture_fragment_title));
        itb.setPlusVisibility(View.GONE);
    }

    /**
     * progress is a 0–100 percentage from the model. The model always posts after the last
     * command, so a completed send reaches 100 and opens the done dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BluePixelPictureModel.BlueSendPictureProgressEvent event) {
        LogUtils.logDebug("PhotoAlbumFragment", "进度 " + event.progress);
        tv_progress_value.setText("(" + event.progress + "/100)");
        pb_progress.setProgress(event.progress);
        if (event.progress == 100) {
            showSendDoneDialog();
        }
    }

    /**
     * Cannot be dismissed by touching outside or pressing back; confirming posts
     * DataChangedEvent(true).
     */
    private void showSendDoneDialog() {
        new TimeBoxDialog(getActivity()).builder().setCanceledOnTouchOutside(false).setCancelable(false).setMsg(getString(R.string.blue_pixel_picture_fragment_msg)).setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.setBackEnabled(false);
                EventBusUtils.post(new DataChangedEvent(true));
            }
        }).show();
    }

    /**
     * Hides the progress area until a send starts. If the device reports no support, it shows a
     * message whose OK calls FragmentUtils.setBackEnabled(false).
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        tv_tips_1.setText("· " + tv_tips_1.getText());
        tv_tips_2.setText("· " + tv_tips_2.getText());
        cl_progress_layout.setVisibility(View.INVISIBLE);
        if (!DeviceFunction.getInstance().isSupported()) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.cloud_works_details_list_fragment_show_2), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        }
    }

    /**
     * On BlueArchModeEvent, shows a message whose OK calls FragmentUtils.setBackEnabled(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent event) {
        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_eq64_fragment_ok_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }


}
