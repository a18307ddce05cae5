/*
 * Routes playback commands to players kept in PlayerManager, keyed by ePlayerType, and then
 * refreshes one media notification. Most commands call switchPlayer first, which records the
 * chosen type and player. Then they act on getCurrentPlayer and end with updateNotification.
 * bindMusicService binds to MusicNewService and installs an "icy" URL stream handler.
 * updateNotification creates the notification channel and builds a media-style notification whose
 * four buttons send PendingIntents to that service.
 */
package com.dormetec.Dormetec.view.fragment.music.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.Analytics;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.music.player.MusicPlayer;
import com.dormetec.Dormetec.view.fragment.music.api.PlayerManager;
import com.dormetec.Dormetec.view.fragment.music.player.PlayMode;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;
import com.dormetec.Dormetec.view.fragment.music.stream.MusicStreamHandler;

import java.io.Serializable;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import androidx.media.app.NotificationCompat.MediaStyle;
import com.dormetec.Dormetec.utils.PlayerController;
import com.dormetec.Dormetec.utils.MediaSessionHolder;

/**
 * Sends each command to the player for an ePlayerType held by PlayerManager, then refreshes the
 * single media notification.
 */
public class MusicModel {
    /**
     * Every notify and cancel uses this one id, so each update replaces the previous notification.
     */
    private final int notificationId = 0x00123;
    static MusicModel instance;
    /**
     * This field is assigned only in updateNotification. Until that has run past its analytics
     * check, cancelNotification does nothing.
     */
    private NotificationManager notificationManager;
    /**
     * Set and cleared only by the service connection callbacks.
     */
    private MusicNewService musicService = null;
    private PlayerManager musicControl;
    public ServiceConnection serviceConnection;

    public MusicModel() {
        musicControl = PlayerManager.getInstance();
    }

    private void switchPlayer(ePlayerType type) {
        // A null type leaves the player type and the current player unchanged.
        if (type == null) return;
        // The outgoing player is stopped only when the type actually changes. Selecting the same
        // type again does not interrupt it.
        if (musicControl.getPlayerType() != type) {
            getPlayer(musicControl.getPlayerType()).stop();
        }
        musicControl.setPlayerType(type);
        musicControl.setCurrentPlayer(getPlayer(type));
    }

    public static synchronized MusicModel getInstance() {
        if (instance == null) {
            instance = new MusicModel();
        }
        return instance;
    }

    /**
     * 8.0以上的系统需要configure NotificationChannel，否则无法弹出通知消息。
     */
    private String createNotificationChannel(Context context) {

        String appName = CommonUtil.getAppName(context);
        // The fixed channel id is returned even below Android O, where NotificationCompat ignores
        // channel ids.
        final String id = "Dormetec";
        final String description = "";
        // Low importance with lights and vibration off keeps updates from alerting the user.
        final int importance = NotificationManager.IMPORTANCE_LOW;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, appName, importance);
            channel.setDescription(description);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        return id;
    }

    /**
     * 生成PendingIntent
     *
     * @param action  指定Intent action。
     */

    private PendingIntent createActionPendingIntent(Context context, String action) {
        Intent intent = new Intent(action);
        // The explicit component sends the action to MusicNewService, which must handle these
        // action strings.
        intent.setComponent(new ComponentName(context, MusicNewService.class));
        // The four known actions get request codes 101 to 104, and any other action falls back to
        // 100.
        int request = 100;
        switch (action) {
            case "musicplayer.action.Prev":
                request = 101;
                break;
            case "musicplayer.action.PLAYORPAUSE":
                request = 102;
                break;
            case "musicplayer.action.Next":
                request = 103;
                break;
            case "musicplayer.action.CANCEL":
                request = 104;
                break;
        }
        // From Android S a mutability flag is required. These action intents are immutable, and
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getService(context, request, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getService(context, request, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    public void changePlayer(Context context, ePlayerType type) {
        switchPlayer(type);
        // Other players are stopped only when the newly selected player reports itself exclusive.
        if (getCurrentPlayer().isExclusive()) {
            PlayerController.getInstance().stopOthers();
        }
        updateNotification(context);
    }

    public void stopPlayback(Context context) {
        // Unlike stopPlayer, this does not check getCurrentPlayer for null.
        getCurrentPlayer().stop();
        updateNotification(context);
    }

    public void stopPlayer(Context context) {
        // A missing current player is tolerated here, and the notification is still refreshed.
        MusicPlayer player = musicControl.getCurrentPlayer();
        if (player != null) {
            player.stop();
        }
        updateNotification(context);
    }

    public void resetPlayer(Context context) {
        getCurrentPlayer().reset();
        updateNotification(context);
    }

    public synchronized void unbindMusicService(Activity activity) {
        // Exceptions from unbindService are ignored. If one is thrown, serviceConnection keeps its
        // old value because the null assignment is skipped.
        try {
            if (serviceConnection != null) {
                activity.unbindService(serviceConnection);
            }
            serviceConnection = null;
        } catch (Exception e) {

        }
    }

    public synchronized void bindMusicService(final Activity activity) {

        // Each call replaces serviceConnection with a new object, and unbindMusicService unbinds
        // only the one stored last.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.logInfo("MusicUtils", "onServiceConnected");
                // The cast needs the binder to be MusicNewService's LocalBinder, as it is when the
                // service runs in the same process.
                MusicNewService.LocalBinder binder = (MusicNewService.LocalBinder) service;
                musicService = binder.getService();

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicService = null;
                LogUtils.logInfo("MusicUtils", "onServiceDisconnected");
            }
        };

        try {
            // The JVM accepts a URL stream handler factory only once, so a later call throws an
            // Error, which is caught and logged below. Returning null for other protocols leaves
            // the default handlers in place.
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    Log.d("LOG", "Asking for stream handler for protocol: '" + protocol + "'");
                    if ("icy".equals(protocol))
                        return new MusicStreamHandler();
                    return null;
                }
            });
        } catch (Throwable t) {
            Log.w("LOG", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }
        LogUtils.logInfo("MusicUtils", "start bindService");
        // BIND_AUTO_CREATE starts the service if it is not running. musicService is filled in
        // later, asynchronously, by onServiceConnected.
        activity.bindService(new Intent(activity, MusicNewService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    public void prepareMusic(ePlayerType type) {
        // This resets the given player without making it the current one.
        getPlayer(type).reset();
    }

    public MusicPlayer getCurrentPlayer() {
        return musicControl.getCurrentPlayer();
    }

    public int getDurationOf(ePlayerType type) {
        return getPlayer(type).getDuration();
    }

    public MusicPlayer getPlayer(ePlayerType type) {
        return musicControl.getPlayer(type);
    }

    public int getBufferProgress(ePlayerType type) {
        // Despite the method name, this returns the player's play index.
        return getPlayer(type).getPlayIndex();
    }

    public PlayMode getPlayMode(ePlayerType type) {
        return getPlayer(type).getPlayMode();
    }

    public Object getPlayerData(ePlayerType type) {
        return getPlayer(type).getCurrentItem();
    }

    public ePlayerState getPlayerState(ePlayerType type) {
        return getPlayer(type).getState();
    }

    public int getPlayerPosition(ePlayerType type) {
        return getPlayer(type).getPosition();
    }

    public String getTitle(ePlayerType type) {
        // The title shown in the notification comes from getTitle2, and the artist from
        // getDescription2.
        return getPlayer(type).getTitle2();
    }

    public String getArtist(ePlayerType type) {
        return getPlayer(type).getDescription2();
    }

    /**
     * 发送通知栏的控制widget
     */
    public void updateNotification(Context context) {
        // When analytics is disabled, no notification is posted and notificationManager is not
        // assigned.
        if (!Analytics.isEnabled(GlobalApplication.getInstance())) {
            return;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 使用当前正在播放的播放器类型获取信息
        ePlayerType displayPlayerType = ePlayerType.curPlayerType;

        // Title, artist, state and cover are all read from the player for
        // ePlayerType.curPlayerType, a static value, not for musicControl.getPlayerType().
        String title = getTitle(displayPlayerType);
        String artist = getArtist(displayPlayerType);


        // 设置播放/暂停按钮的图标
        int playOrPauseIcon;

        ePlayerState state = getPlayerState(displayPlayerType);
        // Preparing counts as playing, so the button already shows pause while a stream is
        // loading.
        if (state == ePlayerState.Preparing || state == ePlayerState.Playing) {
            playOrPauseIcon = R.drawable.widget_pause_n1;
        } else {
            playOrPauseIcon = R.drawable.widget_play_n1;
        }

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("NoticeEnterMusicView", true);
        // With request code 100 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused, and its
        // extras, including this timestamp, are overwritten on each update.
        intent.putExtra("request_time", System.currentTimeMillis());

        int requestCode = 100;
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // This content intent is mutable on Android S and above, unlike the service action
            // intents.
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // The channel is registered again on each update. Android treats creating an existing
        // channel as an update of its name and description.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, /*Notification Channel ID*/createNotificationChannel(context))
                .setSmallIcon(R.drawable.icon_music)
                .setContentTitle(title)
                .setContentText(artist)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(R.drawable.widget_stop_n1, "", createActionPendingIntent(context, "musicplayer.action.Prev"))
                .addAction(playOrPauseIcon, "", createActionPendingIntent(context, "musicplayer.action.PLAYORPAUSE"))
                .addAction(R.drawable.widget_next_n1, "", createActionPendingIntent(context, "musicplayer.action.Next"))
                .addAction(R.drawable.icon_large_delete, "", createActionPendingIntent(context, "musicplayer.action.CANCEL"));

        // Indices 0 to 3 refer to the actions in the order they were added: previous, play/pause,
        // next and cancel.
        MediaStyle style = new MediaStyle().setShowActionsInCompactView(0, 1, 2, 3);
        // The session token is attached only when MediaSessionHolder has a session, so lock-screen
        // and system media controls link only in that case.
        if (MediaSessionHolder.getMediaSession() != null) {
            style.setMediaSession(MediaSessionHolder.getMediaSession().getSessionToken());
        }
        builder.setStyle(style);

        // 设置通知大图标
        try {
            // A failure to get the cover is logged, and the notification is still sent without a
            // large icon.
            Bitmap largeIcon = getPlayer(displayPlayerType).getCover();
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
        } catch (Exception e) {
            LogUtils.logError("MusicUtils", "设置通知大图标失败: " + e.getMessage());
        }

        try {
            // Build and notify errors are logged, not rethrown, so callers never see a failed
            // update.
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
            LogUtils.logInfo("MusicUtils", "音乐通知更新成功 - 标题: " + title + ", 内容: " + artist + ", 播放状态: " + state);
        } catch (Exception e) {
            LogUtils.logError("MusicUtils", "发送音乐通知失败: " + e.getMessage(), e);
        }
    }

    public void seekTo(ePlayerType type, int time) {
        getPlayer(type).seekTo(time);
    }

    public void setPlayerProgress(Context context, ePlayerType type, int progress) {
        // The progress value is passed to setRepeatMode, and context is not used.
        getPlayer(type).setRepeatMode(progress);
    }

    /**
     * This also switches to the given player and stops all others before skipping to the next
     * (or, with next false, the previous) track.
     */
    public void skip(Context context, ePlayerType type, boolean next) {
        switchPlayer(type);
        getCurrentPlayer().skip(next);
        // Unlike startPlayback, this stops other players after the skip, not before.
        PlayerController.getInstance().stopOthers();
        updateNotification(context);
    }

    public void pausePlayback(Context context, ePlayerType type) {
        // With a null type, pausing goes ahead only if the current player is Preparing or Playing.
        // switchPlayer(null) then does nothing, so the current player is the one paused. A
        // non-null type skips this state check.
        if (type == null) {
            MusicPlayer currentPlayer = musicControl.getCurrentPlayer();
            if (currentPlayer == null ||
                    !(currentPlayer.getState() == ePlayerState.Preparing ||
                            currentPlayer.getState() == ePlayerState.Playing)) {
                LogUtils.logInfo("MusicUtils", "状态不对，不调用");
                return;
            }
        }
        switchPlayer(type);
        getCurrentPlayer().pause();
        updateNotification(context);
    }

    public void startPlayback(Context context, ePlayerType type) {
        // Other players are stopped first, then the player is switched and playback starts.
        PlayerController.getInstance().stopOthers();
        switchPlayer(type);
        getCurrentPlayer().play();
        updateNotification(context);
    }

    public void seekToPosition(Context context, int milliseconds, ePlayerType type) {
        PlayerController.getInstance().stopOthers();
        switchPlayer(type);
        // The millisecond value is passed to setPlayIndex, not to seekTo.
        getCurrentPlayer().setPlayIndex(milliseconds);
        updateNotification(context);

    }

    /**
     * Null data is ignored completely. Otherwise the data is stored in PlayerManager first, and the
     * player gets whatever getExtra returns.
     */
    public void setPlayData(Context context, Serializable data, ePlayerType type) {
        if (data != null) {
            musicControl.setExtra(data);
            PlayerController.getInstance().stopOthers();
            switchPlayer(type);
            // getExtra is read back from PlayerManager, not taken from the data argument directly.
            getCurrentPlayer().setPlayList(musicControl.getExtra());
            updateNotification(context);
        }
    }
}
