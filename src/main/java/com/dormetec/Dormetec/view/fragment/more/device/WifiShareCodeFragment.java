/*
 * Shows the current device's share code as zero-padded text, as a QR image and with its expiry
 * time, and lets the user copy or reset it. The code is fetched from WifiDeviceServer in
 * standardLoad and kept in shareCode for the copy action. fromDeviceSet, set by the caller before
 * the fragment is added, decides whether the OK button is shown, whether the title bar is hidden
 * and where navigation goes after a reset. The title bar listener installed in lazyLoad is cleared
 * in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.more.device;

import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.QrCodeUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.device.DeviceGetShareDeviceCodeResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.device.model.WifiDeviceServer;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_share_code)
public class WifiShareCodeFragment extends BaseFragment {
    @ViewInject(R.id.share_code_text)
    TextView share_code_text;
    @ViewInject(R.id.share_code_hint)
    TextView share_code_hint;
    @ViewInject(R.id.share_code_image)
    ImageView share_code_image;
    @ViewInject(R.id.share_code_ok)
    Button share_code_ok;
    @ViewInject(R.id.share_code_expire)
    TextView share_code_expire;
    @ViewInject(R.id.share_code_copy)
    TextView share_code_copy;

    /**
     * Must be set before the fragment is shown, because lazyLoad and the reset dialog read it.
     */
    public boolean fromDeviceSet = false;
    /**
     * Holds the last fetched code and is 0 until a fetch succeeds.
     */
    private int shareCode;

    @Event({R.id.share_code_copy, R.id.share_code_ok, R.id.share_code_delete})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_code_copy:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // %08d pads to eight digits, so a code of 1234 is copied as "00001234", the same
                // text shown on screen.
                ClipData mClipData = ClipData.newPlainText("Label", String.format("%08d", shareCode));
                cm.setPrimaryClip(mClipData);
                itb.showToast(getString(R.string.T1083_common_TextCopySuccess));
                break;
            case R.id.share_code_ok:
                itb.goBack();
                break;
            // After confirmation the code is deleted on the server, and closing the success dialog
            // navigates away; on failure the user stays here with a toast.
            case R.id.share_code_delete:
                TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.T1268_device_MsgReset), new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        WifiDeviceServer.getInstance().deleteShareCode()
                                .subscribe(new Consumer<BaseResponseJson>() {
                                    @Override
                                    public void accept(BaseResponseJson baseResponseJson) {
                                        itb.hideLoading();
                                        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.T1265_device_ResetCodeDone), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opened from device settings this pops the whole
                                                // stack back to the root, otherwise it goes back one
                                                // screen.
                                                if (fromDeviceSet){
                                                    itb.popToRoot();
                                                }else{
                                                    itb.goBack();
                                                }
                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        itb.hideLoading();
                                        ToastUtil.showToast(getString(R.string.T1017_android_common_DeletedFailed));
                                    }
                                });
                    }
                }, null);
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // From device settings the OK button is hidden and the title bar kept; otherwise the title
        // bar is hidden and given a listener whose right click does nothing.
        if (fromDeviceSet){
            share_code_ok.setVisibility(View.GONE);
        }else{
            itb.setTitleBarVisibility(View.GONE);
            itb.setTitleBarListener(new TitleBarListener() {
                @Override
                public void onRightClick() {
                    // do nothing
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // itb may already be null at this point, hence the check before clearing the listener set
        // in lazyLoad.
        if (itb!=null){
            itb.setTitleBarListener(null);
        }
    }

    @Override
    public void returnLoad(boolean needReload) {
        // Makes the title bar visible again whenever another fragment is popped back to this one,
        // undoing the hiding done in lazyLoad.
        itb.setTitleBarVisibility(View.VISIBLE);
    }

    @Override
    protected void standardLoad() {
        itb.setTitle(getString(R.string.T1250_device_DeviceCode));

        // A failed fetch shows a failure toast and disables copying, so no unset code is copied.
        WifiDeviceServer.getInstance()
                .getShareCode()
                .subscribe(new Consumer<DeviceGetShareDeviceCodeResponse>() {
                    @Override
                    public void accept(DeviceGetShareDeviceCodeResponse response) {
                        shareCode = response.getShareCode();
                        share_code_text.setText(String.format("%08d", shareCode));

                        // The QR content is the same eight-digit string as the label, drawn into
                        // an 80 dp square converted to pixels.
                        QrCodeUtils.showQrCode("" + String.format("%08d", shareCode),
                                share_code_image, DensityUtil2.dp2px(getContext(), 80.0F), DensityUtil2.dp2px(getContext(), 80.0F));

                        share_code_expire.setText(getString(R.string.T1259_device_ValidUntil) + ":" + DateFormatUtil.formatTime(response.getExpireTime()));
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        share_code_copy.setEnabled(false);
                        ToastUtil.showToast(getString(R.string.get_fail));
                    }
                });
        // The four hint lines are joined with newlines and set right away, without waiting for the
        // share-code request to finish.
        share_code_hint.setText(getString(R.string.T1251_device_Hinkt1) + "\n"
                + getString(R.string.T1252_device_Hinkt2) + "\n"
                + getString(R.string.T1253_device_Hinkt3) + "\n"
                + getString(R.string.T1254_device_Hinkt4));
    }
}
