/*
 * Turns hardware media-button broadcasts into playback commands on the MusicModel singleton. Only
 * ACTION_MEDIA_BUTTON intents that carry a key-down KeyEvent are acted on. The key code picks
 * previous, next, play, pause or stop. Each call is given the application context from
 * GlobalApplication rather than the receiver's context.
 */
package com.dormetec.Dormetec.receiver;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;

public class MyMediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logDebug("CustomMediaButtonReceiver", "onReceive: " + action);
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // A single press arrives as a down event followed by an up event, so acting only on
            // ACTION_DOWN runs one command per press instead of two. An intent with no key-event
            // extra is ignored.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                LogUtils.logDebug("CustomMediaButtonReceiver", "Media button pressed: " + keyCode);
                // Key codes not listed here, such as the combined play/pause key, match no case
                // and do nothing.
                switch (keyCode) {
                    // Previous and next both go through skip and differ only in the flag:
                    // false for previous, true for next.
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        LogUtils.logDebug("CustomMediaButtonReceiver", "onReceive: 上一首");
                        MusicModel.getInstance().skip(GlobalApplication.getInstance(), null, false);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        LogUtils.logDebug("CustomMediaButtonReceiver", "onReceive: 下一首");
                        MusicModel.getInstance().skip(GlobalApplication.getInstance(), null, true);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        LogUtils.logDebug("CustomMediaButtonReceiver", "onReceive: 播放");
                        MusicModel.getInstance().startPlayback(GlobalApplication.getInstance(), null);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        LogUtils.logDebug("CustomMediaButtonReceiver", "onReceive: 暂停");
                        MusicModel.getInstance().pausePlayback(GlobalApplication.getInstance(), null);
                        break;
                    // Stop calls stopPlayer, which takes only the context, while the other
                    // commands also pass null as a second argument.
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        LogUtils.logDebug("CustomMediaButtonReceiver", "onReceive: 播放");
                        MusicModel.getInstance().stopPlayer(GlobalApplication.getInstance());
                        break;
                    // 根据需要处理其他媒体按钮
                }
            }
        }
    }

}
