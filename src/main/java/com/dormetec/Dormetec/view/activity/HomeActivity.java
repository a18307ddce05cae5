/*
 * The main activity sets up app-wide services once its content loads. refreshContent starts the
 * login chain after a second, registers Bluetooth and device-connect broadcast receivers, and on
 * an io thread sets up Facebook sharing, background data and the device manager. Afterwards the
 * activity mostly routes. Activity results go by request code to the Tencent SDK, the Facebook
 * callback manager, share reporting, Bluetooth reconnection or EventBus events. EventBus messages
 * trigger shares, mission syncs, update and logout dialogs. onDestroy unregisters the receivers
 * registered here.
 */
package com.dormetec.Dormetec.view.activity;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.WeatherSync;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.bluetooth.update.UpdateController;
import com.dormetec.Dormetec.event.login.ActivityResultOne;
import com.dormetec.Dormetec.event.login.ActivityResultThree;
import com.dormetec.Dormetec.event.login.ActivityResultTwo;
import com.dormetec.Dormetec.event.login.ForceLogoutEvent;
import com.dormetec.Dormetec.event.login.IntentMarkerK;
import com.dormetec.Dormetec.event.packet.LabelHolder;
import com.dormetec.Dormetec.event.settings.SettingsStubB;
import com.dormetec.Dormetec.event.share.ShareData;
import com.dormetec.Dormetec.event.share.ShareExtras;
import com.dormetec.Dormetec.event.share.ShareTag;
import com.dormetec.Dormetec.event.view.ViewSelectedHolder;
import com.dormetec.Dormetec.event.view.ViewVisibleHolder;
import com.dormetec.Dormetec.http.request.cloudV2.MissionShareRequest;
import com.dormetec.Dormetec.view.fragment.eventChain.loginChain.LoginChainHandle;
import com.dormetec.Dormetec.view.fragment.eventChain.loginChain.NoticeChain;
import com.dormetec.Dormetec.view.fragment.more.Account.model.LogoutServer;
import com.dormetec.Dormetec.receiver.AuraBoxReceiver;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.share2.ShareManager2;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements IWXAPIEventHandler {
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private String TAG = HomeActivity.class.getSimpleName();
    /**
     * Set true in refreshContent and false on IntentMarkerK. It gates checkState in onResume and the
     * logout dialog on ForceLogoutEvent.
     */
    private boolean active = false;
    /**
     * Set by a ShareTag event and consumed by the next onNewIntent, which passes that one intent
     * to ShareManager2 and clears the flag.
     */
    private boolean pendingShare = false;
    /**
     * Receives every Bluetooth and media-button broadcast listed in registerBluetoothReceivers,
     * one registration per filter.
     */
    private AuraBoxReceiver deviceReceiver = new AuraBoxReceiver();
    /**
     * Read and written under this activity's monitor, which the synchronized
     * registerBluetoothReceivers and the synchronized block in onDestroy share, so registering and
     * unregistering cannot interleave.
     */
    private boolean receiversRegistered = false;
    private String bundleRegisteredKey = "BundleHadRegister";
    private TimeBoxDialog deviceConnectDialog;
    /**
     * Acts on the two device-connect outcomes only while deviceConnectDialog is set. It dismisses
     * and clears the dialog, then toasts either the connected device's name or a failure message.
     * With no dialog showing, both broadcasts are ignored.
     */
    private final BroadcastReceiver deviceConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT".equals(action)) {
                if (deviceConnectDialog != null) {
                    deviceConnectDialog.dismiss();
                    deviceConnectDialog = null;
                    BluetoothDevice device = SppService.getInstance().getDevice();
                    Toast.makeText(HomeActivity.this, getString(R.string10.home_activity_make_text_2) + DeviceManager.getInstance().getDeviceName(device), Toast.LENGTH_LONG).show();
                }
            } else if ("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT_ERROR".equals(action) && deviceConnectDialog != null) {
                deviceConnectDialog.dismiss();
                deviceConnectDialog = null;
                Toast.makeText(HomeActivity.this, ResourceUtils.getStringRes(R.string10.home_activity_make_text), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * One listener instance serves the QQ share call and both Tencent result handlers in
     * onActivityResult.
     */
    private TencentListener tencentListener = new TencentListener();

    /**
     * The missing-extra default is false, so only intents that set NoticeEnterMusicView to true
     * switch to the default tab.
     */
    private void handleEnterMusicNotice(Intent intent) {
        if (intent.getBooleanExtra("NoticeEnterMusicView", false)) {
            goToDefaultTab();
        }
    }

    /**
     * An intent without NoticeKey hands null to NoticeChain, since getStringExtra returns null for
     * an absent extra.
     */
    private void handleNoticeKey(Intent intent) {
        new NoticeChain().handleNotice(intent.getStringExtra("NoticeKey"), this);
    }

    /**
     * Called from refreshContent's stream callback. onActivityResult with request 64207 needs
     * callbackManager, and ShareData events need shareDialog, so both depend on this having run.
     */
    private void initFacebookShare() {
        this.callbackManager = CallbackManager.Factory.create();
        this.shareDialog = new ShareDialog(this);
        // Share outcomes only produce toasts and logs; the error toast appends the exception
        // message to a fixed prefix.
        this.shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                LogUtils.logDebug(HomeActivity.this.TAG, "facebook onCancel");
            }

            @Override
            public void onError(FacebookException facebookException) {
                ToastUtil.showToast(HomeActivity.this.getString(R.string10.home_activity_toast) + facebookException.getMessage());
                LogUtils.logDebug(HomeActivity.this.TAG, "facebook error " + facebookException.getMessage());
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                ToastUtil.showToast(HomeActivity.this.getString(R.string10.home_activity_toast_2));
            }
        });
    }

    private synchronized void registerBluetoothReceivers() {
        LogUtils.logDebug(TAG, "initNotify " + this.receiversRegistered);
        // The flag is set before registering, so later calls return at once whether or not the
        // registrations below completed.
        if (!this.receiversRegistered) {
            this.receiversRegistered = true;
            try {
                LogUtils.logDebug(TAG, "initNotify 111");
                IntentFilter intentFilter;
                LogUtils.logDebug(TAG, "initNotify 222");
                intentFilter = new IntentFilter();
                intentFilter.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT");
                intentFilter.addAction("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECT_ERROR");
                registerReceiver(this.deviceConnectReceiver, intentFilter);
                // Each call adds one more filter to the same deviceReceiver. Android keeps all of
                // them on that receiver, and the single unregisterReceiver in onDestroy removes
                // every one.
                intentFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_STARTED");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST");
                registerReceiver(this.deviceReceiver, intentFilter);
                intentFilter = new IntentFilter("android.intent.action.MEDIA_BUTTON");
                registerReceiver(this.deviceReceiver, intentFilter);
                LogUtils.logDebug(TAG, "initNotify OK");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loading and refreshing run the same steps. Only receiver registration is guarded against
     * repeats; the timer, login chain and io-thread setup run again on each call.
     */
    @Override
    protected void loadContent() {
        refreshContent();
    }

    @Override
    @SuppressLint({"CheckResult"})
    protected void refreshContent() {
        // Set first, so onResume's checkState and the ForceLogoutEvent dialog are enabled from here
        // on.
        this.active = true;
        // Observable.timer emits on RxJava's computation scheduler by default, so the login chain
        // starts about one second later off the main thread.
        Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                new LoginChainHandle().startChain(HomeActivity.this);
            }
        });
        registerBluetoothReceivers();
        // observeOn moves the callback to an io thread. This block therefore runs after
        // refreshContent returns, and callbackManager and shareDialog are assigned asynchronously.
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer num) throws Exception {
                HomeActivity.this.initFacebookShare();
                StartupTasks.initBackgroundData();
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    StartupTasks.syncMissionProgress();
                }
                DeviceManager.getInstance().init(HomeActivity.this);
            }
        });
        try {
            // A bind failure is only logged. refreshContent has already registered receivers and
            // continues without the music service.
            MusicModel.getInstance().bindMusicService(this);
        } catch (Exception e) {
            LogUtils.logInfo(this.TAG, "bind Exceptio " + e.getMessage());
        }
    }

    /**
     * super runs before any routing. Example: request 10103 reports a QQ-type mission share
     * through ShareManager2, while request 10100 with result 10103 goes to Tencent's result
     * handlers instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.logDebug(this.TAG, "onActivityResult " + requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        String lastDevice;
        if (requestCode == 10100) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, this.tencentListener);
            // For these three result codes, the intent is also passed to Tencent.handleResultData with
            // the same listener.
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(intent, this.tencentListener);
            }
        } else if (requestCode == 10103) {
            new ShareManager2().reportMissionShare(MissionShareRequest.QQShareType);
        } else if (requestCode == 10104) {
            new ShareManager2().reportMissionShare(MissionShareRequest.QQZoneShareType);
        } else if (requestCode == 64206) {
            // Requests 64206 and 140 are re-posted as distinct EventBus events for subscribers
            // elsewhere; any unmatched request code ends up as ActivityResultTwo.
            EventBusUtils.post(new ActivityResultOne(requestCode, resultCode, intent));
        } else if (requestCode == 64207) {
            this.callbackManager.onActivityResult(requestCode, resultCode, intent);
        } else if (requestCode == 140) {
            EventBusUtils.post(new ActivityResultThree(requestCode, resultCode, intent));
        } else if (requestCode == 3) {
            // Any other result for request 3 does nothing.
            if (resultCode == RESULT_OK) {
                // Example: a saved address while Bluetooth is already connected still falls
                // through to a new discovery. Only a saved address with no connection sends the
                // reconnect broadcast.
                lastDevice = DevicePrefs.getCurDeviceAddress();
                LogUtils.logDebug(this.TAG, "Last device " + lastDevice);
                // reconnect to the last device, otherwise start a new discovery
                if (lastDevice != null && !GlobalApplication.getInstance().isBluetoothConnected()) {
                    GlobalApplication.getInstance().sendBroadcast(new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.CONNECT"));
                    return;
                }
                GlobalApplication.getInstance().sendBroadcast(new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.START"));
            }
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityResultTwo(requestCode, resultCode, intent));
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered after super.onDestroy. The flag is cleared under the lock
        // registration uses, and unregister exceptions are ignored.
        super.onDestroy();
        synchronized (this) {
            if (this.receiversRegistered) {
                this.receiversRegistered = false;
                try {
                    unregisterReceiver(this.deviceConnectReceiver);
                    unregisterReceiver(this.deviceReceiver);
                } catch (Exception e) {
                }
            }
        }
        // Called on every destroy, whether or not receivers were registered.
        TimeBoxDialog.freeAll();
        LogUtils.logInfo(this.TAG, "HomeActivity 销毁" + this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ShareData shareData) {
        // The Facebook SDK reads a link's title and description from the page itself; the title goes with it as its quote.
        // Precedence: a web link wins over useUri, a video URI wins over a photo, and the bitmap
        // photo is the fallback.
        if (shareData.isWebShare) {
            this.shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareData.webShareInfo.url)).setQuote(shareData.webShareInfo.title).build());
        } else if (shareData.useUri) {
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(shareData.uri)
                    .build();

            ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .build();

            this.shareDialog.show(shareVideoContent);
        } else {
            this.shareDialog.show(new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setBitmap(shareData.bitmap).build()).build());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsStubB settingsStubB) {
        // Only Bluetooth architecture mode acts. After a two-second timer, on the timer's thread,
        // it re-queries device state and resends cached weather.
        if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            return;
        }
        Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                StartupTasks.initDeviceState();
                WeatherSync.sendCachedWeather();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this new intent for the notice handlers below. The
        // pending share is handled first and only once per ShareTag.
        super.onNewIntent(intent);
        setIntent(intent);
        if (this.pendingShare) {
            new ShareManager2().onNewIntent(intent);
            this.pendingShare = false;
        }
        LogUtils.logInfo(this.TAG, "onNewIntent");
        handleNoticeKey(getIntent());
        handleEnterMusicNotice(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logInfo(this.TAG, "onPause");
    }

    /**
     * WeChat request and response callbacks only log the type.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.logDebug(this.TAG, "onReq " + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logDebug(this.TAG, "onResp " + baseResp.getType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped before refreshContent has run and after IntentMarkerK, because active is false then.
        if (this.active) {
            DeviceManager.getInstance().checkState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logInfo(this.TAG, "onStop");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewVisibleHolder viewVisibleHolder) {
        // Acts only in Wi-Fi architecture mode and only when the holder is marked selected.
        if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            return;
        }
        if (viewVisibleHolder.selected) {
            StartupTasks.refreshMissionProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewSelectedHolder viewSelectedHolder) {
        // Unlike the visibility handler, this runs in any architecture mode whenever the holder is
        // checked.
        if (viewSelectedHolder.checked) {
            StartupTasks.syncMissionProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ShareTag shareTag) {
        this.pendingShare = true;
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so active is written
     * from whichever thread posted.
     */
    @Subscribe
    public void onMessage(IntentMarkerK intentMarkerK) {
        this.active = false;
    }

    /**
     * Back press and outside touches cannot close the dialog, leaving its positive button, which
     * calls LogoutServer.logout, as its only action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ForceLogoutEvent intentMarkerE) {
        if (this.active) {
            new TimeBoxDialog(this).builder().setMsg(getString(R.string10.home_activity_msg)).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogoutServer.logout(HomeActivity.this);
                }
            }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ShareExtras shareExtras) {
        // A new Tencent instance is created for each share event, and the outcome is reported
        // through tencentListener.
        Tencent.createInstance("YOUR_QQ_APP_ID", this).shareToQQ(this, shareExtras.extras, this.tencentListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LabelHolder labelHolder) {
        UpdateController.getInstance().showUpdateDialog(this, labelHolder);
    }

    /**
     * Outcomes of Tencent operations are only logged; no activity state changes.
     */
    class TencentListener implements IUiListener {
        @Override
        public void onError(UiError uiError) {
            LogUtils.logDebug(HomeActivity.this.TAG, "onError " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtils.logDebug(HomeActivity.this.TAG, "onCancel");
        }

        @Override
        public void onComplete(Object obj) {
            LogUtils.logDebug(HomeActivity.this.TAG, "onComplete " + obj.getClass());
        }
    }
}
