/*
 * Reacts to two kinds of system broadcast for music playback. When audio is about to become noisy,
 * such as headphones being unplugged, it asks the music service to pause. For hardware media
 * buttons, it maps each key-down press to a play, pause, toggle, stop, next or previous request on
 * MusicNewService. Other actions are only logged.
 */
package com.dormetec.Dormetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.music.api.MusicServiceConnector;

/**
 * 耳机拔掉 和 按键
 */
public class MusicIntentReceiver extends BroadcastReceiver {
	/**
	 * Fetched lazily from the application instance on the first broadcast this receiver object
	 * handles.
	 */
	private AudioManager audioManager = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == audioManager) {
			audioManager = (AudioManager) GlobalApplication.getInstance()
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			//耳机拔出，暂停状态
			LogUtils.logDebug("octopus.MusicIntentReceiver", "耳机拔出，暂停状态");
			// Uses the broadcast's own context, while the button branch below passes the
			// application instance.
			MusicNewService.requestPause(context,null);
		} else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			if (null != intent.getExtras()) {
				KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
				if (null == keyEvent) {
					return;
				}
				// A single press delivers both a down and an up event, so acting on the down only
				// keeps one press from firing the command twice.
				if(keyEvent.getAction() != KeyEvent.ACTION_DOWN){
					return;
				}
				int key = keyEvent.getKeyCode();
				// Key codes not listed fall out of the switch with no request sent.
				switch (key){
					case KeyEvent.KEYCODE_HEADSETHOOK://79
						LogUtils.logDebug("octopus.MusicIntentReceiver", "监听到 按键按下 KEYCODE_HEADSETHOOK");
						// The hook key toggles playback only when the connector holds a service,
						// while the play/pause key below has no such check.
						if(MusicServiceConnector.getInstance().getService()==null){
							return;
						}
						MusicNewService.requestPlayOrPause(GlobalApplication.getInstance(),null);
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE://85
						LogUtils.logDebug("octopus.MusicIntentReceiver", "监听到 按键按下 KEYCODE_MEDIA_PLAY_PAUSE");
						MusicNewService.requestPlayOrPause(GlobalApplication.getInstance(),null);
						break;
					case KeyEvent.KEYCODE_MEDIA_STOP: //86
						LogUtils.logDebug("octopus.MusicIntentReceiver", "监听到 按键按下 Stop");
						MusicNewService.stopPlayback(GlobalApplication.getInstance());
						break;
					case KeyEvent.KEYCODE_MEDIA_NEXT://87
						LogUtils.logDebug("octopus.MusicIntentReceiver", "监听到 按键按下 KEYCODE_MEDIA_NEXT");
						// The flag selects the direction: true for next here, false for previous
						// below.
						MusicNewService.requestNextOrPrevious(GlobalApplication.getInstance(),null,true);
						break;
					case KeyEvent.KEYCODE_MEDIA_PREVIOUS: //88
						LogUtils.logDebug("octopus.MusicIntentReceiver", "监听到 按键按下 KEYCODE_MEDIA_PREVIOUS");
						MusicNewService.requestNextOrPrevious(GlobalApplication.getInstance(),null,false);
						break;
					case KeyEvent.KEYCODE_MEDIA_PAUSE: //127
						LogUtils.logDebug("octopus.MusicIntentReceiver", "监听到 按键按下 Pause");
						MusicNewService.requestPause(GlobalApplication.getInstance(),null);
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY: //126
						LogUtils.logDebug("octopus.MusicIntentReceiver", "监听到 按键按下 Play");
						MusicNewService.requestPlay(GlobalApplication.getInstance(),null);
						break;
				}
			}
		} else {
			Log.i("zsy", "其他事件");
		}
	}
}
