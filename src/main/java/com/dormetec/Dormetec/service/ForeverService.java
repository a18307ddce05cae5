/*
 * Takes crash reports through start intents: a Crashbean under one extra key and a RongCrashbean
 * under crashExtraKey. Each report that is present goes to its own handler, the plain crash first.
 * The handlers read two string resources, and the plain one also reads the report's area flag.
 * Binding is refused, so the service is only started.
 */
package com.dormetec.Dormetec.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.login.RongCrashbean;
import com.dormetec.Dormetec.bean.system.Crashbean;

import org.xutils.common.util.LogUtil;

public class ForeverService extends Service{
	private String[] smtpHosts = new String[]{"smtp.163.com", "aspmx.l.google.com"};
	private String[] senderAddresses = new String[]{"sender.one@mail.example", "sender.two@mail.example"};
	private String[] receiverAddresses = new String[]{"receiver.one@mail.example","receiver.two@mail.example"};
	/**
	 * Public and static so that senders can put the RongCrashbean under the same key.
	 */
	public static String crashExtraKey="RONG_CRASH";
	public ForeverService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Crashbean crashbean = null;
		RongCrashbean rongCrashbean = null;
		// The intent can be null when the system recreates the service after killing it, and both
		// reports are then treated as absent.
		if (intent != null) {
			crashbean = (Crashbean) intent.getSerializableExtra("CRASH_OBJECT_NAME");
			rongCrashbean= (RongCrashbean) intent.getSerializableExtra(crashExtraKey);
		}
		LogUtil.e("--------------------------> onStartCommand   crashbean="+(crashbean==null));
		if (crashbean != null) {
			this.handleCrash(crashbean);
		}

		if (rongCrashbean!=null){
			this.handleRongCrash(rongCrashbean);
		}

		// The default result asks the system to restart the service after it is killed, which is
		// the case the null check above covers.
		return super.onStartCommand(intent, flags, startId);
	}

	// Reads the report texts and area flag; nothing is sent.
	private void handleCrash(Crashbean crashbean) {
		this.getString(R.string10.forever_service_value);
		this.getString(R.string10.forever_service_value_2);
		crashbean.getAreaFlag();
	}

	// Reads the report texts; the loop over both addresses does nothing.
	private void handleRongCrash(RongCrashbean crashbean){
		this.getString(R.string10.forever_service_value);
		this.getString(R.string10.forever_service_value_2);
		for (int i = 0; i < 2; i++) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
