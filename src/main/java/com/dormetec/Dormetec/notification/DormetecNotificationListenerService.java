/*
 * Listens for status-bar notifications and forwards those from a fixed set of messaging sources to
 * the connected device. Each posting package is mapped to a Constant.NOTIFICATION value, and an
 * unmatched package becomes NOTIFICATION_INVILD. For the supported message sources, the per-source
 * switch in NotificationPrefs is checked, a command is built by CmdManager from the ticker text,
 * and the command is written through the SppService singleton. Call values and all other values
 * are dropped, and removal and lifecycle callbacks only log.
 */
package com.dormetec.Dormetec.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.Constant.NOTIFICATION;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.LogUtils;

import org.xutils.common.util.LogUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DormetecNotificationListenerService extends NotificationListenerService{

	@Override
	public void onCreate() {
		LogUtil.e("onCreate------------------------>");
		super.onCreate();
	}

	@Override
	public void onListenerConnected() {
		LogUtil.e("onListenerConnected------------------------>");
		super.onListenerConnected();
	}

	@Override
	public void onListenerDisconnected() {
		LogUtil.e("服务销毁onListenerDisconnected");
		super.onListenerDisconnected();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Notification notification = sbn.getNotification();
		String packetName = sbn.getPackageName();
		int uid = sbn.getUserId();

		NOTIFICATION currentNotification = getNotificationByPacketName(packetName);
		if (currentNotification == null){
			currentNotification = NOTIFICATION.NOTIFICATION_INVILD;
		}

		switch (currentNotification) {
			case NOTIFICATION_WECHAT:
			case NOTIFICATION_FACEBOOK:
			case NOTIFICATION_INSTAGRAM:
			case NOTIFICATION_KAKAO:
			case NOTIFICATION_LINE:
			case NOTIFICATION_QQ:
			case NOTIFICATION_SKAYPE:
			case NOTIFICATION_SNAPCHAT:
			case NOTIFICATION_TEXT_MESSAGE:
			case NOTIFICATION_TWITTER:
			case NOTIFICATION_VIBER:
			case NOTIFICATION_WHATSAPP:
				// Every source is off until enabled, because NotificationPrefs reads a missing key
				// as false; a source the user never toggled sends nothing.
				if (!NotificationPrefs.isNotificationEnabled(currentNotification)) {
					break;
				}
				int cmd_code = currentNotification.getCmd_code();
				String text = null;
				// tickerText may be null, and then text stays null and CmdManager receives null as
				// the message text.
				if (notification.tickerText != null) {
					text = notification.tickerText.toString();
					LogUtils.logDebug("Tag", "content " + text);
				}

				byte[] b = CmdManager.getNotificationCmd(cmd_code, text);
				SppService.getInstance().writeAsync(b);
				break;

				// Call notifications are matched here but never forwarded; only a log line is
				// written.
				case NOTIFICATION_MISSED_CALL:
				case NOTIFICATION_INCOMING_CALL:
					LogUtils.logDebug("Tag","不显示");
				break;

			default:
				break;

		}

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		if (sbn != null) {
			Notification notification = sbn.getNotification();
			String packetName = sbn.getPackageName();
			int uid = sbn.getUserId();
			LogUtils.logDebug("Tag", "remove : name " + packetName);
		}
	}

	/**
	 * Scans every enum value in order and takes the first one whose package name equals the
	 * posting package. The system MMS package is then forced to the text-message value whatever
	 * the scan found. Returns null when nothing matches.
	 */
	private Constant.NOTIFICATION getNotificationByPacketName(String packetName){
		Constant.NOTIFICATION[] notifications = Constant.NOTIFICATION.values();
		Constant.NOTIFICATION notification = null;
		for (int i = 0; i < notifications.length ; i++){
			if (notifications[i].getPacket_name().equals(packetName)){
				notification = notifications[i];
				break;
			}
		}
		if (packetName.equals("com.android.mms")){
			notification = NOTIFICATION.NOTIFICATION_TEXT_MESSAGE;
		}
		return notification;
	}


}
