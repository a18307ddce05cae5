/*
 * Shows and hides two loading dialogs, one while searching for devices and one while connecting,
 * and keeps each in its own field so a later call can dismiss it. The show methods post their work
 * to the Android main thread through RxJava, build a TimeBoxDialog and store it. The dismiss
 * methods check and clear that field under a lock on the application context. The connecting
 * dialog's cancel button disconnects SppService. Cancelling or dismissing the discovery dialog
 * stops adapter discovery and clears the discovering flag in DeviceManager. Calling a show method
 * again replaces the stored reference, so the dismiss methods can reach only the newest dialog.
 */
package com.dormetec.Dormetec.bluetooth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import io.reactivex.functions.Consumer;

//进度条对话框的显示和隐藏
public class BluetoothDialogs {
    /**
     * Log tag taken from the class name, shared by the log lines of both dialogs.
     */
    private String tag = BluetoothDialogs.class.getSimpleName();

    /**
     * Assigned by showDiscoveryDialog and set back to null by dismissDiscoveryDialog, the cancel
     * button, the dismiss listener or the error handler; null means no dialog is tracked.
     */
    private TimeBoxDialog discoveryDialog;
    /**
     * Assigned by showConnectingDialog and cleared by dismissConnectingDialog or the error
     * handler.
     */
    private TimeBoxDialog connectingDialog;

    /**
     * A repeat call, or a call when nothing is showing, does nothing, because the null and
     * isShowing checks both have to pass before dismiss runs.
     */
    public void dismissConnectingDialog(Context context) {
        // 取消进度对话框
        synchronized (context.getApplicationContext()) {
            // 避免取消两次
            if ((connectingDialog != null) && connectingDialog.getDialog().isShowing()) {
                LogUtils.logVerbose(tag, "dismissConnectingDialog");
                connectingDialog.dismiss();
                // Clearing the field makes the next dismiss call skip straight past the check.
                connectingDialog = null;
            }
        }
    }

    public void dismissDiscoveryDialog(Context context) {
        // The application context is one object for the whole app, so callers passing different
        // Activity contexts still share one lock, and the check and the clear happen as one step.
        synchronized (context.getApplicationContext()) {
            // 避免取消两次
            if ((discoveryDialog != null) && discoveryDialog.getDialog().isShowing()) {
                LogUtils.logVerbose(tag, "-------------->dismissDiscoveryDialog");
                discoveryDialog.dismiss();
                discoveryDialog = null;
            }
        }
    }

    /**
     * CheckResult is suppressed because the returned Disposable is not kept; the Observable emits
     * one item and completes.
     */
    @SuppressLint("CheckResult")
    public void showConnectingDialog(final Context context, final boolean showCancelButton) {

        // The value 1 is only a trigger: observeOn moves the consumer onto the main thread, so
        // this method may be called from any thread and the dialog is still built on the main
        // thread.
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        LogUtils.logDebug(tag, "showConnectingDialog");
                        // 生成进度对话框
                        if (showCancelButton) {
                            connectingDialog = new TimeBoxDialog(context).builder()
                                    .setLoading(ResourceUtils.getStringRes(R.string.connecting))
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setLoadingTimeoutTime(0)
                                    .setLoadingCancelButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 用户主动取消了就不连接了
                                            SppService.getInstance().disconnect();
                                            // Disconnect runs before the dismiss; the field is not
                                            // cleared here, so a later dismissConnectingDialog
                                            // finds the reference but skips it once isShowing is
                                            // false.
                                            connectingDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            connectingDialog = new TimeBoxDialog(context).builder().setLoading(ResourceUtils.getStringRes(R.string.connecting))
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setLoadingTimeoutTime(30 * 1000)
                                    .show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // If building or showing the dialog throws, any dialog already assigned is
                    // dismissed and the field cleared, so no stale reference is left for the
                    // dismiss method.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (connectingDialog != null) {
                            connectingDialog.dismiss();
                            connectingDialog = null;
                        }
                    }
                });

    }

    /**
     * Follows the same main-thread pattern as showConnectingDialog, with a cancel button and a
     * dismiss listener that both stop discovery.
     */
    @SuppressLint("CheckResult")
    public void showDiscoveryDialog(final Context context) {

        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        LogUtils.logDebug(tag, "showDiscoverDialog");
                        // 生成进度对话框
                        discoveryDialog = new TimeBoxDialog(context).builder()
                                .setLoading(ResourceUtils.getStringRes(R.string.searching_dormetec))
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setLoadingTimeoutTime(0)
                                .setLoadingCancelButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LogUtils.logVerbose(tag, "showDiscover onClick");
                                        // The button handler clears the field itself, then stops
                                        // discovery; the adapter check skips that step when
                                        // DeviceManager returns no adapter.
                                        discoveryDialog.dismiss();
                                        discoveryDialog = null;
                                        if (DeviceManager.getInstance().getBluetoothAdapter() != null) {
                                            DeviceManager.getInstance().getBluetoothAdapter().cancelDiscovery();
                                            DeviceManager.getInstance().setDiscovering(false);
                                        }
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Repeats the button's cleanup so discovery also stops
                                        // when the dialog closes without the button being pressed;
                                        // after a button press both run, and the second pass only
                                        // clears an already null field and cancels again.
                                        LogUtils.logVerbose(tag, "showDiscover onDismiss");
                                        discoveryDialog = null;
                                        if (DeviceManager.getInstance().getBluetoothAdapter() != null) {
                                            DeviceManager.getInstance().getBluetoothAdapter().cancelDiscovery();
                                            DeviceManager.getInstance().setDiscovering(false);
                                        }
                                    }
                                })
                                .show();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same error cleanup as the connecting dialog, applied to the discovery
                        // dialog.
                        if (discoveryDialog != null) {
                            discoveryDialog.dismiss();
                            discoveryDialog = null;
                        }
                    }
                });

    }

}
