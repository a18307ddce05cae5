/*
 * Dialog that lets a user join a shared device by typing or scanning a numeric share code.
 * Submitting sends the code through WifiDeviceServer, marks the account as bound and selects the
 * returned device when the server reports success. Scanning starts the ZXing CaptureActivity after
 * the camera permission is granted, and its result comes back as a ScanResultEvent on EventBus.
 * The subscription is made in initView and removed in dismissAllowingStateLoss, and a loading
 * overlay is shown and hidden through LoadingEvent posts.
 */
package com.dormetec.Dormetec.view.fragment.more.device;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.loading.LoadingEvent;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.device.model.WifiDeviceServer;
import com.google.zxing.client.android.CaptureActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.AccountManager;

import com.dormetec.Dormetec.event.ScanResultEvent;

import io.reactivex.Observable;

@ContentView(R.layout.fragment_wifi_input_code)
public class WifiInputCodeFragment extends BaseDialogFragment {

    /**
     * Being static, the wrong-code count is shared by every instance of this dialog for the life
     * of the process.
     */
    static int retryCount = 0;
    @ViewInject(R.id.edit_text)
    EditText editText;

    @Event({R.id.scan_code, R.id.cancel, R.id.submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_code:
                openScanner();
                break;
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.submit:
                submitShareCode();
                break;
        }
    }

    /**
     * The typed text is parsed to an int and sent; the map step turns the response into a success
     * flag, updating AccountManager on the way.
     */
    private void submitShareCode() {
        EventBusUtils.post(new LoadingEvent(true, ""));
        WifiDeviceServer.getInstance().inputShareCode(ResourceUtils.parseInt(editText.getText().toString()))
                .map(response -> {
                    // A return code of 0 is the only success case; any other code yields false and
                    // leaves the account untouched.
                    boolean checkResult = response.getReturnCode() == 0;
                    if (checkResult) {
                        long bindDeviceId = response.getBindDeviceId();
                        AccountManager.getInstance().setDeviceBound(true);
                        // A bind id of 0 skips device selection, while the bound flag has already
                        // been set.
                        if (bindDeviceId != 0){
                            AccountManager.getInstance().selectDevice(String.valueOf(bindDeviceId), true);
                        }
                    }
                    return checkResult;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        EventBusUtils.post(new LoadingEvent(false, ""));
                        if (result) {
                            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.T1011_android_common_Done), null);
                            dismissAllowingStateLoss();
                        } else {
                            ToastUtil.showToast(getString(R.string.T1229_device_WrongCode));
                            // Block input for a growing delay after repeated wrong codes
                            if (retryCount++ > 0){
                                EventBusUtils.post(new LoadingEvent(true, ""));
                                Observable.timer(Math.min(retryCount * 100 + 1000, 10000), TimeUnit.MILLISECONDS)
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) {
                                                EventBusUtils.post(new LoadingEvent(false, ""));
                                            }
                                        });
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.showToast(getString(R.string.T1229_device_WrongCode));
                        EventBusUtils.post(new LoadingEvent(false, ""));
                    }
                });
    }

    private void openScanner() {
        // The scanner activity is started only from the permission-granted callback; its result is
        // not returned to this dialog directly but through the onMessage subscriber.
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                  @Override
                  public void superPermission() {
                      Intent intent = new Intent(getContext(), CaptureActivity.class);
                      startActivity(intent);
                  }
              }, this,
                new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Unregisters from EventBus before dismissing so a later scan result is not delivered to a
     * closed dialog.
     */
    @Override
    public void dismissAllowingStateLoss() {
        EventBusUtils.unregister(this);
        super.dismissAllowingStateLoss();
    }

    @Override
    protected void initView() {
        EventBusUtils.registerIfNeeded(this);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Asks the window to keep the soft keyboard open while the dialog is up.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Posting defers showing the keyboard until the edit text is attached and laid out.
        editText.post(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(editText);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ScanResultEvent scanResultEvent) {
        String text = scanResultEvent.getContent();
        // Only all-digit content fills the field; for example "00123456" is accepted, while "ab12"
        // or an empty string shows the scan-failed dialog.
        if (text.matches("\\d+")){
            editText.setText(text);
        }else {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.T1322_QRScanFailed), null);
        }
    }
}
