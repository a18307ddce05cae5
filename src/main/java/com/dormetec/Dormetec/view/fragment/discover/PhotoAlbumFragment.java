/*
 * Sends a prepared pixel picture to a device over Bluetooth and tracks the transfer. The caller
 * passes the picture in through setPictureInfo before the page loads, and lazyLoad shows it in the
 * preview. The OK button starts sending through BluePixelPictureModel and then works as a cancel
 * button. Progress arrives as EventBus events that move the progress bar, and reaching 100 opens a
 * dialog that posts a FinishEvent. A MessageEvent shows an error notice, and onDestroy stops
 * sending and unregisters from EventBus.
 */
package com.dormetec.Dormetec.view.fragment.discover;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.photoPixel.CameraPhotoHelper;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.bluePixelPicture.BluePixelPictureModel;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import com.dormetec.Dormetec.event.MessageEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.FinishEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.fragment_schedule_photoalbum)
public class PhotoAlbumFragment extends BaseFragment {
    protected CameraPhotoHelper pixelHelper = new CameraPhotoHelper();
    @ViewInject(R.id.btn_ok)
    Button btn_ok;
    @ViewInject(R.id.preview_view)
    StrokeImageView preview_view;
    @ViewInject(R.id.cl_progress_layout)
    ConstraintLayout cl_progress_layout;

    @ViewInject(R.id.pb_progress)
    ProgressBar pb_progress;
    /**
     * True from the start of a send until cancel is confirmed; it decides whether the OK button
     * starts a transfer or asks to cancel.
     */
    private boolean transferring;
    @ViewInject(R.id.tv_progress_value)
    TextView tv_progress_value;
    /**
     * Set by setPictureInfo. It must be non-null before lazyLoad or sendPixelBean runs, because
     * both read its pixel bean without a check.
     */
    private CameraPictureInfo pictureInfo;
    @ViewInject(R.id.tv_tips_1)
    TextView tv_tips_1;
    @ViewInject(R.id.tv_tips_2)
    TextView tv_tips_2;

    private void showCancelDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        // The negative button has no listener, so it only closes the dialog and keeps the transfer
        // state as it is.
        dialog.setMsg(getString(R.string.cancel) + "?")
                .setNegativeButton(ResourceUtils.getStringRes(R.string.Tap_Bar_Cancel), null)
                .setPositiveButton(getString(R.string.App_PicView_ExitTitle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming puts the page back in its idle state: the next OK press
                        // starts a new send, the button shows the send text again and the progress
                        // area is hidden.
                        transferring = false;
                        btn_ok.setText(getString(R.string.Tools_PhoneAlbum_SendTitle));
                        cl_progress_layout.setVisibility(View.INVISIBLE);
                        FragmentUtils.setBackEnabled(false);
                    }
                }).show();
    }

    private void prepareTransfer() {
        itb.showLoading("");
        // Observable.timer emits on RxJava's computation scheduler by default, so observeOn is
        // needed to run hideLoading on the main thread after the half-second pause.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(input -> {
                    itb.hideLoading();
                });
    }

    private void showFinishedDialog() {
        // Back and outside touches cannot close this dialog, so the only way out is OK, which
        // posts FinishEvent(true) to whichever subscriber ends the flow.
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setCanceledOnTouchOutside(false).setCancelable(false);
        dialog.setMsg(getString(R.string.wifi_set_add_sucess))
                .setPositiveButton(getString(R.string.Tap_Bar_Ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentUtils.setBackEnabled(false);
                        EventBusUtils.post(new FinishEvent(true));
                    }
                }).show();
    }

    @Event(value = {R.id.btn_ok})
    private void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            if (transferring) {
                showCancelDialog();
            } else {
                prepareTransfer();
                // The flag is set as the send starts, so a second press during the transfer opens
                // the cancel dialog instead of starting another send.
                transferring = true;
                sendPixelBean();
                btn_ok.setText(getString(R.string.cancel));
                btn_ok.setBackground(getResources().getDrawable(R.drawable.btn_weixin));
                cl_progress_layout.setVisibility(View.VISIBLE);
            }

        }
    }

    public void sendPixelBean() {
        // Commands are built from the pixel bean first and then sent as one set; progress comes
        // back as BlueSendPictureProgressEvent.
        BluePixelPictureModel.getInstance().prepareCommands(pictureInfo.getPixelBean());
        BluePixelPictureModel.getInstance().startSendAll();
    }

    public void setPictureInfo(CameraPictureInfo info) {
        pictureInfo = info;
    }

    @Override
    protected void lazyLoad() {
        // The speed is fixed at 2000 on the shared pixel bean, so both the preview and any later
        // send use that value.
        pictureInfo.getPixelBean().setSpeed(2000);
        preview_view.setImageWithPixelBean(pictureInfo.getPixelBean());
    }

    @Override
    public void onDestroy() {
        // Stopping the send keeps the model from sending once the page is gone, and unregistering
        // keeps events from reaching a destroyed fragment.
        BluePixelPictureModel.getInstance().stopSend();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BluePixelPictureModel.BlueSendPictureProgressEvent event) {
        LogUtils.logDebug("PhotoAlbumFragment", "进度 " + event.progress);
        // Progress is read as a value out of 100: an event with 42 shows (42/100) and sets the bar
        // to 42.
        tv_progress_value.setText("(" + event.progress + "/100)");
        pb_progress.setProgress(event.progress);
        // Only an exact 100 opens the finished dialog; lower values just update the display.
        if (event.progress == 100) {
            // 成功了
            showFinishedDialog();
        }
    }

    @Override
    public void returnLoad(boolean b) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(this.getString(R.string.Tools_PhoneAlbum_Title));
        this.itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Registering here lets the progress and error subscribers exist before a send can start
        // from the OK button.
        EventBusUtils.registerIfNeeded(this);
        // Puts a bullet in front of each tip's text as it was read from the layout.
        tv_tips_1.setText("· " + tv_tips_1.getText());
        tv_tips_2.setText("· " + tv_tips_2.getText());
        cl_progress_layout.setVisibility(View.INVISIBLE);
        // On a device without file saving, a notice is shown but the page stays open and the send
        // button still works.
        if (!DeviceFunction.getInstance().isSupportSaveFile()) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.Device_DosentSupport_SaveFileTips), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        // Every MessageEvent is shown as a transfer error, whatever it holds; the transferring
        // flag and the progress display stay as they are.
        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.transfer_data_exception), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }
}
