/*
 * Runs the Bluetooth firmware update: it asks the connected device for its version, offers the
 * update in a dialog, and sends a start command. It then streams the firmware in 256-byte blocks
 * from a requested index while a progress dialog shows the percent, and finally reports success to
 * the server. Commands go out through SppService, and the EventBus handlers on this singleton
 * start, resend, stop and finish the flow. The updating and deviceSynced flags and the disposable
 * and progressDialog pair are shared between the start path and the stop handlers, so a running
 * stream can be cut short by SettingsStubD or StopUpdateSendEvent.
 */
package com.dormetec.Dormetec.bluetooth.update;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.settings.SettingsFlagHolder;
import com.dormetec.Dormetec.event.settings.SettingsStubD;
import com.dormetec.Dormetec.event.settings.SettingsStubI;
import com.dormetec.Dormetec.event.settings.StopUpdateSendEvent;
import com.dormetec.Dormetec.event.settings.SettingsValueHolder;
import com.dormetec.Dormetec.event.update.UpdateIndexHolder;
import com.dormetec.Dormetec.event.packet.BooleanHolder;
import com.dormetec.Dormetec.event.packet.LabelHolder;
import com.dormetec.Dormetec.event.packet.PacketReserve;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.event.pixelcloud.LabeledFlag;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.update.UpdateSuccessV2Request;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateController {
    private String tag = UpdateController.class.getSimpleName();

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UpdateController instance;

    /**
     * Set by startUpdate and cleared by the SettingsStubD handler; each change is paired with a
     * BooleanHolder post carrying the new value.
     */
    private boolean updating = false;

    public UpdateController() {
        // Registration is what makes the @Subscribe methods below receive events; every
        // constructed instance registers on its own.
        EventBus.getDefault().register(this);

    }

    public static UpdateController getInstance() {
        if (instance == null) {
            instance = new UpdateController();
        }
        return instance;
    }


    /**
     * The stored device code is later divided by 1000 to get the model that the firmware file must
     * match.
     */
    public void applyModelId(int modelId) {
        GlobalApplication.getInstance().setDeviceCode(modelId);
        FileUpdateManager.getInstance().checkUpdate(modelId);
    }


    /**
     * Posts LabeledFlag(false) only after the positive button set deviceSynced, so repeated calls
     * post it at most once per start.
     */
    public void hideProgress() {
        if (deviceSynced) {
            deviceSynced = false;
            EventBusUtils.post(new LabeledFlag(false, ""));
        }
    }

    @SuppressLint("CheckResult")
    public void requestDeviceVersion() {
        // just(1) with observeOn(io) moves the connection check and the write off the caller's
        // thread; the subscription is not kept, hence the CheckResult suppression.
        Observable.just(1).observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (GlobalApplication.getInstance().isBluetoothConnected()) {
                            // When not connected or not in NewMode, nothing is sent and nothing is
                            // reported.
                            if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
                                LogUtils.logDebug(tag, "请求设备版本 " + 0);
                                byte[] bytes = CmdManager.getDeviceVersionCmd(0);
                                SppService.getInstance().writeAsync(bytes);
                            }
                        }
                    }
                });
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Also run by the dialog's negative button; it clears the update-dialog preference that the
     * SettingsStubD handler sets back to true.
     */
    public void startUpdate() {
        AppPrefs.setDeviceUpdateDialog(false);
        //开始升级
        getInstance().setUpdating(true);
        EventBusUtils.post(new BooleanHolder(true));

        HotFileSender.getInstance().refreshHotFiles();
    }

    public void showUpdateDialog(Context context, LabelHolder labelHolder) {
        LogUtils.logDebug(tag, "UpdateDeviceEvent ");
        new TimeBoxDialog(context).builder()
                .setMsg(labelHolder.label)
                .setMsgLeft()
                .setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both posts go out before the model check, so they are sent even when the
                        // start command is not.
                        EventBus.getDefault().post(new LedFrameMarkerC());
                        EventBus.getDefault().post(new StopSandEvent());

                        //版本号除以1000得到型号, 型号一致才继续
                        int fileModelId = FileUpdateManager.getInstance().getCurrentFile().getVersion() / 1000;
                        // Example: a file version of 12034 and a device code of 12007 both give
                        // 12, so the start command is sent; a file version of 13001 gives 13 and
                        // nothing is sent.
                        int curDeviceModelId = GlobalApplication.getInstance().getDeviceCode() / 1000;

                        LogUtils.logDebug(tag, "fileModelId " + fileModelId + " curDeviceModelId " + curDeviceModelId);
                        if (fileModelId == curDeviceModelId) {
                            // The start command wraps the current file's update info bytes.
                            byte[] bytes = CmdManager.getStartUpdateCmd(FileUpdateManager.currentFile.getUpdateInfoData());
                            SppService.getInstance().writeAsync(bytes);
                            // Marks the start as sent, so the next hideProgress call posts
                            // LabeledFlag(false).
                            deviceSynced = true;
                            EventBusUtils.post(new LabeledFlag(true, ""));
                            EventBusUtils.post(new PacketReserve());
                        }
                    }
                })
                .setNegativeButton(ResourceUtils.getStringRes(R.string10.update_controller_negative_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateController.getInstance().startUpdate();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * ASYNC keeps the file read and the write off the main thread; holder.value is the single
     * block index to send again.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(SettingsValueHolder holder) {
        //补发
        LogUtils.logDebug(tag, "补发 " + holder.value);
        byte[] data = FileUpdateManager.getInstance().readChunk(0, holder.value, 0, 0);
        // A null chunk, such as an index past the file's end, sends nothing.
        if (data == null) {
            return;
        }
        // Same framing and writeRaw path as the streaming loop, so a resent block looks like the
        // original one.
        data = CmdManager.getUpdateDataCmd(holder.value, data);
        SppService.getInstance().writeRaw(data);
    }

    /**
     * This handler and the next one both take SettingsStubD, so one event runs both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsStubD stubD) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SettingsStubD resultCodeT) {
        // The dialog is dismissed here only when a live send was disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        AppPrefs.setDeviceUpdateDialog(true);
        // Clears the flag and posts BooleanHolder(false) only if an update was marked as running,
        // so there is no duplicate post.
        if (UpdateController.getInstance().isUpdating()) {
            UpdateController.getInstance().setUpdating(false);
            EventBusUtils.post(new BooleanHolder(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StopUpdateSendEvent event) {
        // Stops the send like the SettingsStubD handler but leaves the updating flag and the
        // preference untouched.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Handle of the running block stream, set in onSubscribe and disposed by the stop handlers.
     */
    private Disposable disposable = null;

    private ProgressDialog progressDialog = null;

    /**
     * 从指定的块开始发送固件, 并展示升级进度
     *
     * @param event 起始块序号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateIndexHolder event) {
        // The sync indicator is hidden first, even when the model check below ends the update.
        hideProgress();
        int fileModelId = FileUpdateManager.getInstance().getCurrentFile().getVersion() / 1000;
        int curDeviceModelId = GlobalApplication.getInstance().getDeviceCode() / 1000;

        if (fileModelId != curDeviceModelId) {
            LogUtils.logDebug(tag, "设备modelId不想等，退出升级");
            return;
        }

        LogUtils.logDebug(tag, "蓝牙开始升级 " + event.index);
        // A showing dialog means a stream is already running, so a second index event is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(GlobalApplication.getInstance().getTopActivity());
        // A max of 100 matches the percent values the stream emits.
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(ResourceUtils.getStringRes(R.string10.update_controller_title));
        progressDialog.show();


        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Using a double keeps the division fractional before ceil: 1000 bytes / 256 =
                // 3.9, which rounds up to 4 blocks.
                double fileSize = FileUpdateManager.getInstance().getFileSize(0, 0, 0);
                //按256字节分块
                int allblockLength = (int) Math.ceil(fileSize / 256.0);


                // Starting at event.index resumes a partial send; an index at or past the block
                // count skips straight to the success report.
                int index = event.index;
                while (index < allblockLength) {
                    byte[] data = FileUpdateManager.getInstance().readChunk(0, index, 0, 0);
                    if (data == null) {
                        //读完了
                        break;
                    }
                    data = CmdManager.getUpdateDataCmd(index, data);
                    SppService.getInstance().writeRaw(data);

                    // With 1000 blocks this emits every 10 blocks; at index 250 the progress is
                    // 250 * 100 / 1000 = 25. A file under 100 blocks emits every block.
                    if (index % Math.max(1, allblockLength / 100) == 0) {
                        emitter.onNext(index * 100 / allblockLength);
                    }
                    // A 20 ms pause per block means 1000 blocks take at least 20 seconds.
                    long targetTimeMillis = 20;
                    try {
                        Thread.sleep(targetTimeMillis);
                    } catch (InterruptedException e) {
                        // An interrupt ends the send with no onComplete and no server report.
                        return;
                    }
                    index++;
                }

                //升级成功
                UpdateFileBean fileBean = FileUpdateManager.getInstance().getCurrentFile();
                // The server is notified only when isValid() is false; a bean left at its default
                // of true only logs.
                if (!fileBean.isValid()) {
                    LogUtils.logDebug(tag, "正式升级，通知服务器 " + fileBean.getVersion());
                    UpdateSuccessV2Request req = new UpdateSuccessV2Request();
                    req.setDeviceVersion(fileBean.getVersion());
                    req.setIsAndroid(1);
                    req.setRegionId(CommonUtil.getRegionId());
                    try {
                        // The request runs on this io thread, and any failure is printed while the
                        // stream still completes.
                        BaseParams.postSync("UpdateSuccessV2", req);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.logDebug(tag, "测试模式");
                }
                // Completion is signalled even when the loop stopped early on a null chunk.
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer progress) {
                        //文件片段发送通知
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the SettingsStubD and StopUpdateSendEvent handlers can stop this send.
                        disposable = d;
                    }
                });

    }

    /**
     * True between sending the start command and the next hideProgress call.
     */
    private boolean deviceSynced = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SettingsStubI resultCodeInt) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SettingsFlagHolder runningFlag) {
        Activity activity = GlobalApplication.getInstance().getTopActivity();
        // When enabled, only a toast is shown; otherwise a dialog with one button and no click
        // listener appears over the top activity.
        if (runningFlag.enabled) {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string10.update_controller_toast));
        } else {
            new TimeBoxDialog(activity).builder()
                    .setMsg(activity.getString(R.string10.update_controller_msg))
                    .setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), null)
                    .show();
        }
    }
}
