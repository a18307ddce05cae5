/*
 * Lets the user bind a device by entering a numeric share code, typed in or filled from a QR scan.
 * standardLoad registers the fragment on the event bus, shows the hint and the keyboard, and ties
 * the confirm button's visibility to whether the field has text; onDetach unregisters it.
 * Confirming sends the code through WifiDeviceServer. A return code of zero marks the device list
 * as changed, selects the bound device and, after an OK dialog, steps back through itb. Loading is
 * driven by LoadingEvent posts, and failures show a toast.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.utils.AccountManager;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.device.DeviceInputShareCodeResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.device.model.WifiDeviceServer;
import com.google.zxing.client.android.CaptureActivity;

import java.util.concurrent.TimeUnit;

import com.dormetec.Dormetec.event.loading.LoadingEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.ScanResultEvent;

@ContentView(R.layout.view_wifi_astrotoo_bind_add)
public class WifiConfigAstroBindFragment extends BaseFragment {
    @ViewInject(R.id.editText)
    EditText editText;
    @ViewInject(R.id.confirmBtn)
    TextView confirmBtn;
    @ViewInject(R.id.hintText)
    TextView hintText;
    /**
     * Static, so the failure count carries across instances of this fragment; this class only ever
     * increments it, in the failure branch of bindShareCode.
     */
    private static int retryCount;

    @Override
    protected void standardLoad() {
        // Registration is what lets onMessage receive ScanResultEvent; onDetach undoes it.
        EventBusUtils.registerIfNeeded(this);
        hintText.setText(getString(R.string.wifi_astrotoo_bind_hint1) + "\n" + getString(R.string.wifi_astrotoo_bind_hint2) + "\n" + getString(R.string.wifi_astrotoo_bind_hint3));
        // Posting defers showing the keyboard until the EditText is attached to the window, after
        // standardLoad returns.
        editText.post(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(editText);
            }
        });
        // Sets the initial button state, because the TextWatcher only fires on later edits.
        updateConfirmButton(editText.getText());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton(editable);
            }
        });
    }

    /**
     * Whitespace alone counts as non-empty here, so the button can show for a field that Click
     * then trims down to nothing.
     */
    private void updateConfirmButton(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            confirmBtn.setVisibility(View.VISIBLE);
        } else {
            confirmBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Confirm only binds when the trimmed text is non-empty, so a field of spaces does nothing.
     */
    @Event({R.id.qr_channel, R.id.confirmBtn})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:
                String bindCode = editText.getText() == null ? "" : editText.getText().toString().trim();
                if (!TextUtils.isEmpty(bindCode)) {
                    bindShareCode(bindCode);
                }
                break;
            case R.id.qr_channel:
                startQrScan();
                break;
            default:
                break;
        }
    }

    private void startQrScan() {
        // The scanner opens only after camera permission is granted. No result is read here; a
        // code reaches the field only through onMessage.
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                startActivity(intent);
            }
        }, this, new String[]{Manifest.permission.CAMERA});
    }

    @Override
    public void returnLoad(boolean tag) {
        if (itb != null) {
            itb.setBackVisibility(View.GONE);//back
            itb.setTitleBarVisibility(View.VISIBLE);//text
            itb.setTitle(getString(R.string.wifi_astrotoo_bind_title));
            itb.setPlusVisibility(View.GONE);//plus
        }
    }

    private void bindShareCode(String bindCode) {
        // The loading shown here is cleared in every subscriber branch: success, returned failure
        // and thrown error.
        EventBusUtils.post(new LoadingEvent(true, ""));
        WifiDeviceServer.getInstance().inputShareCode(ResourceUtils.parseInt(bindCode))
                .map(new Function<DeviceInputShareCodeResponse, Boolean>() {
                    @Override
                    public Boolean apply(DeviceInputShareCodeResponse response) {
                        // A return code of 0 is the only success. On success the device list is
                        // flagged as changed, and a non-zero bindDeviceId is also selected, so an
                        // id of 0 leaves the current selection as it was.
                        boolean success = response.getReturnCode() == 0;
                        if (success) {
                            long bindDeviceId = response.getBindDeviceId();
                            AccountManager.getInstance().setDeviceListChanged(true);
                            if (bindDeviceId != 0) {
                                AccountManager.getInstance().selectDevice(String.valueOf(bindDeviceId), true);
                            }
                        }
                        return success;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
                EventBusUtils.post(new LoadingEvent(false, ""));
                if (success) {
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.wifi_astrotoo_bind_successed), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itb.goBack();
                            itb.goBack();
                            itb.goBack();
                        }
                    });
                } else {
                    ToastUtil.showToast(getString(R.string.wifi_astrotoo_bind_failed));
                    // from the second failure on, keep the loading shown for a growing delay
                    if (retryCount++ > 0) {
                        EventBusUtils.post(new LoadingEvent(true, ""));
                        // Example: the first failure sees retryCount 0, adds no delay and leaves
                        // it at 1. The second sees 1, raises it to 2 and holds the loading for
                        // min(1000 + 2 * 100, 10000) = 1200 ms. The delay reaches its 10000 ms cap
                        // once retryCount is 90.
                        io.reactivex.Observable.timer(Math.min(1000 + retryCount * 100, 10000), TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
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
                // A thrown error shows the same toast but does not touch retryCount.
                ToastUtil.showToast(getString(R.string.wifi_astrotoo_bind_failed));
                EventBusUtils.post(new LoadingEvent(false, ""));
            }
        });
    }

    @Override
    public void onDetach() {
        EventBusUtils.unregister(this);
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ScanResultEvent event) {
        String scanResult = event.getResult();
        // Only all-digit results are accepted, since bindShareCode parses the code as a number;
        // anything else shows an invalid-code dialog and leaves the field unchanged. Setting the
        // text fires the TextWatcher, which reveals the confirm button.
        if (!scanResult.matches("\\d+")) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.qr_channel_invalid_hint2), null);
        } else {
            editText.setText(scanResult);
        }
    }
}
