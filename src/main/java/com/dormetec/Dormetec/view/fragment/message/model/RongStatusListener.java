/*
 * Reacts to chat connection changes and logs every status. CONNECTED sends the app's IP, but only
 * in Wi-Fi mode. KICKED_OFFLINE_BY_OTHER_CLIENT shows a toast when an activity is on top. Any
 * other status is only logged.
 */
package com.dormetec.Dormetec.view.fragment.message.model;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.user.AppSetIpRequest;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import io.rong.imlib.IRongCoreListener;

/** Chat connection changes, as ChatConnectionListener handles them for the older client. */
public class RongStatusListener implements IRongCoreListener.ConnectionStatusListener {
    @Override
    public void onChanged(ConnectionStatus status) {
        LogUtils.logDebug("RongStatusListener", "status " + status);
        if (status == ConnectionStatus.CONNECTED) {
            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                AppSetIpRequest.sendAppIp();
            }
        } else if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT && GlobalApplication.getInstance().getTopActivity() != null) {
            // Posted with runOnUiThread so the toast runs on the main thread, whatever thread
            // delivers the status.
            GlobalApplication.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string.dialogKickoffTips));
                }
            });
        }
    }
}
