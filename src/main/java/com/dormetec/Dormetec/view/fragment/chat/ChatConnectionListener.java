/*
 * Reacts to connection status changes from the Rong IM client by logging each state it handles. On
 * a successful connection it reports the app's IP, but only in Wi-Fi architecture mode. When
 * another client takes over the session it shows a kick-off toast.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.user.AppSetIpRequest;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import io.rong.imlib.RongIMClient;

public class ChatConnectionListener implements RongIMClient.ConnectionStatusListener {
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only the five listed states are handled, and any other status falls through the switch
        // without effect.
        switch (connectionStatus) {
            case CONNECTED:
                LogUtils.logDebug("Rong.Ser.chat.ConnectionStatusListener ","CONNECTED");
                // The IP report is skipped in every mode except WifiArchMode.
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    AppSetIpRequest.sendAppIp();
                }
                break;

            case DISCONNECTED:
                LogUtils.logDebug("Rong.Ser.chat.ConnectionStatusListener ","DISCONNECTED");
                break;

            case CONNECTING:
                LogUtils.logDebug("Rong.Ser.chat.ConnectionStatusListener ","CONNECTING");
                break;

            case NETWORK_UNAVAILABLE:
                LogUtils.logDebug("Rong.Ser.chat.ConnectionStatusListener ","NETWORK_UNAVAILABLE");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                LogUtils.logDebug("Rong.Ser.chat.ConnectionStatusListener ","KICKED_OFFLINE_BY_OTHER_CLIENT");
                // The toast is posted through the top activity's runOnUiThread, so it runs on the
                // main thread whichever thread delivered this status.
                GlobalApplication.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(GlobalApplication.getInstance().getString(R.string.dialogKickoffTips));
                    }
                });
                break;
        }
    }
}
