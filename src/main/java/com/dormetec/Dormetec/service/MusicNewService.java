/*
 * Runs music playback commands as an Android service. Static request methods put an action string
 * and an optional player type into an Intent and start this service, as a foreground service on
 * Android O and later, and onStartCommand dispatches on the action. Most handlers first call
 * switchPlayer, which makes the requested player type current in the shared PlayerManager, then
 * drive the current MusicPlayer and request audio focus. After most actions, updateNotification
 * rebuilds a media-style notification whose buttons send actions back to this same service, then
 * calls startForeground. Bound clients reach the instance through LocalBinder and read state
 * through the per-type getters.
 */
package com.dormetec.Dormetec.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.audio.AudioFocusManager;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.music.api.PlayerManager;
import com.dormetec.Dormetec.view.fragment.music.player.MusicPlayer;
import com.dormetec.Dormetec.view.fragment.music.player.PlayMode;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import java.io.Serializable;

public class MusicNewService extends Service {
    public static final String TAG = "MusicNewService";
    /**
     * Replaced with a new builder on every updateNotification call.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned at the start of updateNotification, so it is null until the first notification
     * update. ensureNotificationChannel relies on this assignment, and removeNotification checks
     * for null.
     */
    private NotificationManager notificationManager;
    /**
     * These action strings pick the branch in onStartCommand by exact equals comparison, so each
     * value must stay distinct from the others.
     */
    public static final String ACTION_CHANGE_PLAY_MODE = "musicplayer.action.CHANGE_PLAY_MODE";
    public static final String ACTION_LISTINDEX = "musicplayer.action.LISTINDEX";
    public static final String ACTION_PLAY = "musicplayer.action.PLAY";
    public static final String ACTION_PAUSE = "musicplayer.action.PAUSE";
    /**
     * Handled by calling pauseTemporarily on the current player.
     */
    public static final String ACTION_TEMPORARILY = "musicplayer.action.TEMPORARILY";
    /**
     * A different string from ACTION_TEMPORARILY despite the similar name; it is handled by
     * calling resumeIfTemporary on the current player.
     */
    public static final String ACTION_Temporarily = "musicplayer.action.ACTION_PLAY_TEMPORARILY";
    public static final String ACTION_STOP = "musicplayer.action.STOP";
    public static final String ACTION_PLAY_OBJECT = "musicplayer.ACTION_PLAY_OBJECT";
    public static final String ACTION_Prev = "musicplayer.action.Prev";
    public static final String ACTION_Next = "musicplayer.action.Next";
    public static final String ACTION_CANCEL = "musicplayer.action.CANCEL";
    public static final String ACTION_PlAYORPAUSE = "musicplayer.action.PLAYORPAUSE";
    public static final String ACTION_EXIT = "musicplayer.action.EXIT";
    /**
     * In onStartCommand this action only rebuilds the notification and leaves playback unchanged.
     */
    public static final String ACTION_TOGGLE_PLAYBACK = "musicplayer.action.TOGGLE_PLAYBACK";

    /**
     * Carries an int extra that setPlayMode reads with a default of 0 when the extra is absent.
     */
    public static final String KEY_PLAY_MODE = "musicplayer.KEY_PLAY_MODE";
    /**
     * Read by playListIndex with a default of 0, so a request without this extra plays index 0.
     */
    public static final String KEY_PLAYLIST_INDEX = "KEY_PLAYLIST_INDEX";
    /**
     * The same id is passed to notify, startForeground and cancel, so all three calls refer to one
     * notification entry.
     */
    private static final int NOTIFICATION_ID = 0x123;
    /**
     * Holds a Serializable ePlayerType. When the extra is absent, handlers read null, and
     * switchPlayer then leaves the current player in place.
     */
    public static final String KEY_PLAY_TYPE = "musicplayer.KEY_PLAY_TYPE";
    private Notification notification;
    private IBinder binder = new LocalBinder();
    /**
     * Sends the repeat mode for one player type. On Android O and later, a service started through
     * startForegroundService must call startForeground soon afterwards, and onStartCommand does
     * this through updateNotification after this action.
     */
    public static void requestChangePlayMode(Context context, ePlayerType playerType, int playMode) {
        Intent intent = new Intent(context, MusicNewService.class);
        intent.setAction(ACTION_CHANGE_PLAY_MODE);
        if (null != playerType)
            intent.putExtra(KEY_PLAY_TYPE, playerType);
        intent.putExtra(KEY_PLAY_MODE, playMode);
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Asks the service to switch to the given player type and play the track at the given playlist
     * position.
     */
    public static void requestPlayListIndex(Context context, int index , ePlayerType playerType) {
        Intent intent = new Intent(context, MusicNewService.class);
        intent.setAction(ACTION_LISTINDEX);
        intent.putExtra(KEY_PLAYLIST_INDEX, index);
        if (null != playerType)
            intent.putExtra(KEY_PLAY_TYPE, playerType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The object does not travel in the Intent: it is stored in PlayerManager's extra slot, and
     * playObject reads it back when the action arrives. A null serObject leaves any earlier extra
     * in place, so playObject then loads that earlier list again.
     */
    public static void requestPlayObject(Context context, Serializable serObject, ePlayerType playerType) {
        Intent intent = new Intent(context, MusicNewService.class);
        intent.setAction(ACTION_PLAY_OBJECT);
        intent.setPackage(context.getPackageName());
        if (null != serObject)
            PlayerManager.getInstance().setExtra(serObject);
        if (null != playerType)
            intent.putExtra(KEY_PLAY_TYPE, playerType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void requestPlay(Context context, ePlayerType playerType) {
        Intent intent = new Intent(context, MusicNewService.class);
        intent.setAction(ACTION_PLAY);
        if (null != playerType)
            intent.putExtra(KEY_PLAY_TYPE, playerType);
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * With a null player type, the request is sent only when PlayerManager has a current player
     * that is Preparing or Playing; otherwise it logs and returns without starting the service.
     * With a non-null type, the request is always sent.
     */
    public static void requestPause(Context context, ePlayerType playerType) {
        if (null == playerType) {
            com.dormetec.Dormetec.view.fragment.music.api.PlayerManager instance = com.dormetec.Dormetec.view.fragment.music.api.PlayerManager.getInstance();
            MusicPlayer currentPlayer = instance.getCurrentPlayer();
            if (null == currentPlayer || !(currentPlayer.getState() == ePlayerState.Preparing || currentPlayer.getState() == ePlayerState.Playing)) {
                LogUtils.logDebug(TAG, "状态不对，不调用");
                return;
            }
        }
        Intent intent = new Intent(context, MusicNewService.class);
        intent.setAction(ACTION_PAUSE);
        if (null != playerType)
            intent.putExtra(KEY_PLAY_TYPE, playerType);
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Returns without starting the service while PlayerManager has no current player. Otherwise it
     * sends ACTION_Next when next is true and ACTION_Prev when it is false.
     */
    public static void requestNextOrPrevious(Context context, ePlayerType playerType, boolean next) {
        if (null == com.dormetec.Dormetec.view.fragment.music.api.PlayerManager.getInstance().getCurrentPlayer())
        {
            LogUtils.logDebug(TAG, "MusicNewService 还没启动");
            return;
        }
        Intent intent = new Intent(context, MusicNewService.class);

        if (next) {
            intent.setAction(ACTION_Next);
        } else {
            intent.setAction(ACTION_Prev);

        }
        if (null != playerType)
            intent.putExtra(KEY_PLAY_TYPE, playerType);
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The service toggles the current player and requests audio focus only if the toggle leaves it
     * playing.
     */
    public static void requestPlayOrPause(Context context, ePlayerType playerType) {
        Intent intent = new Intent(context, MusicNewService.class);
        intent.setAction(ACTION_PlAYORPAUSE);
        if (null != playerType)
            intent.putExtra(KEY_PLAY_TYPE, playerType);
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    /**
     * Sends ACTION_Temporarily, which resumes the current player through resumeIfTemporary.
     */
    public static void requestPlayTemporarily(Context context) {
        Intent intent = new Intent(context, MusicNewService.class);
        intent.setAction(ACTION_Temporarily);
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    /**
     * Stops the current player directly in the caller's process. It does not start the service and
     * does not update the notification.
     */
    public static void stopPlayback(Context context) {
        MusicPlayer currentPlayer = com.dormetec.Dormetec.view.fragment.music.api.PlayerManager.getInstance().getCurrentPlayer();
        if (null != currentPlayer) {
            currentPlayer.stop();
        }
    }
    /**
     * Sends ACTION_TEMPORARILY, which calls pauseTemporarily on the current player.
     */
    public static void requestTemporarily(Context context) {
        Intent intent = new Intent(context, MusicNewService.class);
        intent.setAction(ACTION_TEMPORARILY);
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /*** 删除通知栏 **/
    private void removeNotification() {
        // stopForeground(true) drops the foreground state together with its notification. The
        // explicit cancel also clears an entry that was posted through notify, and it is skipped
        // when updateNotification has never run.
        stopForeground(true);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }

    }

    /**
     * Lets clients in the same process call the service's public methods directly on the instance.
     */
    public class LocalBinder extends Binder {
        public MusicNewService getService() {
            return MusicNewService.this;
        }
    }

    /**
     * Applies the mode to the player of the given type without calling switchPlayer, so the
     * current player does not change.
     */
    private void setPlayMode(Intent intent) {
        ePlayerType playerType = (ePlayerType) intent.getSerializableExtra(KEY_PLAY_TYPE);
        int intExtra = intent.getIntExtra(KEY_PLAY_MODE, 0);
        getPlayer(playerType).setRepeatMode(intExtra);
    }

    /**
     * Holds the PlayerManager singleton obtained when this service object is constructed. The
     * static request helpers call getInstance themselves instead of using this field.
     */
    private com.dormetec.Dormetec.view.fragment.music.api.PlayerManager playerManager = com.dormetec.Dormetec.view.fragment.music.api.PlayerManager.getInstance();

    public void stop(ePlayerType playerType) {
        getPlayer(playerType).stop();
    }

    public void resetPlayer(ePlayerType playerType) {
        getPlayer(playerType).reset();
    }

    public MusicPlayer getCurrentPlayer() {
        return playerManager.getCurrentPlayer();
    }

    public int getDuration(ePlayerType playerType) {
        return getPlayer(playerType).getDuration();
    }

    /**
     * All the per-type getters and controls go through this method, so each one acts on the player
     * PlayerManager returns for that type, whether or not it is the current player.
     */
    public MusicPlayer getPlayer(ePlayerType type) {
        return playerManager.getPlayer(type);
    }

    public int getBufferedPosition(ePlayerType playerType) {
        return getPlayer(playerType).getPlayIndex();
    }


    public PlayMode getPlayMode(ePlayerType playerType) {
        return getPlayer(playerType).getPlayMode();
    }

    public Object getPlayObject(ePlayerType playerType) {
        return getPlayer(playerType).getCurrentItem();
    }

    public ePlayerState getPlayerState(ePlayerType playerType) {
        return getPlayer(playerType).getState();
    }

    public int getPosition(ePlayerType playerType) {
        return getPlayer(playerType).getPosition();
    }

    public String getTitle(ePlayerType ePlayerType) {
        return getPlayer(ePlayerType).getTitle2();
    }

    public String getArtist(ePlayerType ePlayerType) {
        return getPlayer(ePlayerType).getDescription2();
    }

    public void seekTo(ePlayerType playerType, int position) {
        getPlayer(playerType).seekTo(position);
    }

    /**
     * Every bind returns the same LocalBinder instance.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logDebug(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logDebug(TAG, "onCreate");
        // Initialises the player manager before any onStartCommand runs, because every handler
        // depends on its players.
        playerManager.init(getBaseContext());
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug(TAG, "onDestroy");
        super.onDestroy();
        // Exceptions are swallowed so that removeNotification still runs, for example when no
        // current player exists. getCurrentPlayer reads the playerManager field rather than
        // calling getInstance, so the stop call still reaches the manager this service holds after
        // clearInstance.
        try {
            PlayerManager.clearInstance();
            getCurrentPlayer().stop();

        } catch (Exception e) {
        }
        removeNotification();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logDebug(TAG, "onUnbind");
        // Returning true makes Android call onRebind for later binds instead of onBind.
        return true;
    }

    /**
     * Requests audio focus, switches to the requested type, and then sets the playlist index on
     * the new current player. Switching must come first, otherwise the index would go to the
     * previously current player.
     */
    private void playListIndex(Intent intent) {
        AudioFocusManager.getInstance().requestFocusGain();
        int listIndex = intent.getIntExtra(KEY_PLAYLIST_INDEX, 0);
        ePlayerType playerType = (ePlayerType) intent.getSerializableExtra(KEY_PLAY_TYPE);
        switchPlayer(playerType);
        getCurrentPlayer().setPlayIndex(listIndex);
    }

    private void playObject(Intent intent) {
        AudioFocusManager.getInstance().requestFocusGain();
        ePlayerType playerType = (ePlayerType) intent.getSerializableExtra(KEY_PLAY_TYPE);
        switchPlayer(playerType);
        // Loads a new playlist only when a stored extra exists. Without one, the switched player
        // keeps its existing list.
        if (null != playerManager.getExtra()) {
            getCurrentPlayer().setPlayList(playerManager.getExtra());
        }
    }

    /**
     * A null type returns at once and keeps the current player. If the type differs from the
     * stored one, the old player is stopped first, so two players do not sound at once. For
     * example, with type A current and type B requested, A is stopped, B is stored, and B's player
     * becomes current. When the same type is requested again, the player is only reassigned.
     */
    private void switchPlayer(ePlayerType playerType) {
        if (null == playerType)
            return;
        if (playerManager.getPlayerType() != playerType) {
            ePlayerType playerType1 = playerManager.getPlayerType();
            MusicPlayer player = getPlayer(playerType1);
            player.stop();
        }
        playerManager.setPlayerType(playerType);
        MusicPlayer player = getPlayer(playerType);
        playerManager.setCurrentPlayer(player);
    }

    private void togglePlayPause(Intent intent) {
        ePlayerType playerType = (ePlayerType) intent.getSerializableExtra(KEY_PLAY_TYPE);
        switchPlayer(playerType);
        // togglePlayPause reports whether the player ends up playing, and focus is requested only
        // in that case.
        boolean isPlaying = getCurrentPlayer().togglePlayPause();
        if (isPlaying) {
            AudioFocusManager.getInstance().requestFocusGain();
        }
    }

    private void skipTrack(Intent intent, boolean next) {
        ePlayerType playerType = (ePlayerType) intent.getSerializableExtra(KEY_PLAY_TYPE);
        switchPlayer(playerType);
        // Focus is requested after skipping, whatever state the player ends in.
        getCurrentPlayer().skip(next);
        AudioFocusManager.getInstance().requestFocusGain();
    }

    private void pausePlayer(Intent intent) {
        ePlayerType playerType = (ePlayerType) intent.getSerializableExtra(KEY_PLAY_TYPE);
        switchPlayer(playerType);
        // Pausing does not touch audio focus.
        getCurrentPlayer().pause();
    }

    private void resumePlayer(Intent intent) {
        AudioFocusManager.getInstance().requestFocusGain();
        ePlayerType playerType = (ePlayerType) intent.getSerializableExtra(KEY_PLAY_TYPE);
        switchPlayer(playerType);
        getCurrentPlayer().play();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logDebug(TAG, "onStartCommand " );

        try {
            LogUtils.logDebug(TAG, "SDK_INT " );
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                LogUtils.logDebug(TAG, "onStartCommand " + action);
                if (action.equals(ACTION_TOGGLE_PLAYBACK)) {
                    updateNotification();
                } else if (action.equals(ACTION_PLAY)) {
                    resumePlayer(intent);
                    updateNotification();
                } else if (action.equals(ACTION_PlAYORPAUSE)) {
                    togglePlayPause(intent);
                    updateNotification();
                } else if (action.equals(ACTION_PAUSE)) {
                    pausePlayer(intent);
                    updateNotification();
                } else if (action.equals(ACTION_TEMPORARILY)) {
                    // Acts on the current player without switching, so it ignores any player type
                    // extra.
                    getCurrentPlayer().pauseTemporarily();
                    updateNotification();
                } else if (action.equals(ACTION_Temporarily)) {
                    getCurrentPlayer().resumeIfTemporary();
                    updateNotification();
                } else if (action.equals(ACTION_Next)) {
                    skipTrack(intent, true);
                    updateNotification();
                } else if (action.equals(ACTION_CANCEL)) {
                    // Uses the static ePlayerType.curPlayerType rather than the Intent extra. It
                    // stops the player and removes the notification, but the service itself keeps
                    // running.
                    ePlayerType curPlayerType = ePlayerType.curPlayerType;
                    stop(curPlayerType);
                    removeNotification();
                } else if (action.equals(ACTION_STOP)) {
                    // Stops playback but leaves the last notification as it was, with no update.
                    ePlayerType curPlayerType = ePlayerType.curPlayerType;
                    stop(curPlayerType);
                } else if (action.equals(ACTION_Prev)) {
                    skipTrack(intent, false);
                    updateNotification();
                } else if (action.equals(ACTION_LISTINDEX)) {
                    playListIndex(intent);
                    updateNotification();
                } else if (action.equals(ACTION_CHANGE_PLAY_MODE)) {
                    setPlayMode(intent);
                    updateNotification();
                } else if (action.equals(ACTION_EXIT)) {
                    Log.d(TAG, "stopSelf");
                    // stopSelf leads to onDestroy, which stops the current player and removes the
                    // notification.
                    stopSelf();
                } else if (action.equals(ACTION_PLAY_OBJECT)) {
                    playObject(intent);
                    updateNotification();
                } else {
                    // Any action not listed above only refreshes the notification.
                    updateNotification();
                }
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "Exception " + e.getMessage());
            try {
                updateNotification();
            } catch (Exception e2) {
                LogUtils.logInfo(TAG, "Exception " + e2.getMessage());
            }
        }
        return START_NOT_STICKY;
    }

    @SuppressLint("CheckResult")
    private void updateNotification() {
        // Content comes from the player selected by the static ePlayerType.curPlayerType.
        // Preparing counts as playing, so while a track is loading the middle button already shows
        // the pause icon.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String trackName = getTitle(ePlayerType.curPlayerType);
        String artistName = getArtist(ePlayerType.curPlayerType);
        ePlayerState playerState = getPlayerState(ePlayerType.curPlayerType);
        boolean isPlaying = playerState == ePlayerState.Preparing || playerState == ePlayerState.Playing;
        int playResId = isPlaying ? R.drawable.newui_notification_btn_pause : R.drawable.newui_notification_btn_play;

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("NoticeEnterMusicView", true);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated updates reuse one PendingIntent
        // and only refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The actions are added in the order Prev, PlayOrPause, Next, Cancel, at indexes 0 to 3.
        // The compact-view indexes further down refer to this order, so reordering these actions
        // requires changing those indexes too.
        notificationBuilder = new NotificationCompat.Builder(this, ensureNotificationChannel())
                .setSmallIcon(R.drawable.newui_notification_icon) // the status icon
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent) // The intent to send when the entry is clicked
                .setContentTitle(trackName) // the label of the entry
                .setWhen(System.currentTimeMillis())
                .addAction(R.drawable.newui_notification_btn_pre, "", buildActionPendingIntent(ACTION_Prev))
                .addAction(playResId, "", buildActionPendingIntent(ACTION_PlAYORPAUSE))
                .addAction(R.drawable.newui_notification_btn_next, "", buildActionPendingIntent(ACTION_Next))
                .addAction(R.drawable.newui_notification_btn_cancel, "", buildActionPendingIntent(ACTION_CANCEL))
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP));
        if (!TextUtils.isEmpty(artistName))
            notificationBuilder.setContentText(artistName); // the contents of the entry
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        if (Build.VERSION.SDK_INT >= 21) {
            new android.app.Notification.MediaStyle().setShowActionsInCompactView(1);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Indexes 0, 1 and 2 keep Prev, PlayOrPause and Next visible in the compact view,
            // which leaves Cancel out.
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2)
            ;
            notificationBuilder.setStyle(mediaStyle);
        }

        // A failure while fetching the cover is logged, and the notification is still built, just
        // without a large icon.
        try {
            Bitmap cover = getPlayer(ePlayerType.curPlayerType).getCover();
            if (null != cover)
                notificationBuilder.setLargeIcon(cover);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "e " + e.getMessage());
        }
        // notify and startForeground use the same id. The startForeground call is what satisfies a
        // start made through startForegroundService, and failures are only logged.
        try {
            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "e " + e.getMessage());
        }
    }


    public static final String CHANNEL_ID_STRING = "Dormetec";

    /**
     * On Android O and later, the channel is created on every update. Creating a channel again
     * with the same id does not add a duplicate. Low importance with no lights or vibration keeps
     * frequent updates quiet. The method needs notificationManager to be already assigned, which
     * updateNotification does first.
     */
    private String ensureNotificationChannel() {
        CharSequence name = CommonUtil.getAppName(getBaseContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return CHANNEL_ID_STRING;
    }

    /**
     * The explicit component sends every button back to this service. All buttons share request
     * code 0, but their actions differ, so Android keeps four separate PendingIntents.
     */
    private PendingIntent buildActionPendingIntent(String action) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(this, MusicNewService.class));
        return PendingIntent.getService(this, 0, intent, 0);
    }
}
