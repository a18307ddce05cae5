package com.dormetec.Dormetec;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.device.DeviceChangeEvent;
import com.dormetec.Dormetec.event.fm2.FmChannelList;
import com.dormetec.Dormetec.event.login.GoHomeEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.response.chat.GetBuddyInfoResponse;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.ndk.NDKMain;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.lifecycle.ActivityTracker;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.MemorialGetInfo;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The application: start-up work, the logged-in user, the activity on top, the server addresses
 * and the way from login to the home tabs.
 */
public class GlobalApplication extends Application {
    /**
     * Server addresses: the system property "dormetec.server" (with "dormetec.testServer" when
     * the test server is chosen in AppPrefs) gives the base URL of the app's HTTP API, its file
     * server and its web pages.
     */
    public static final String SERVER_PROPERTY = "dormetec.server";
    public static final String TEST_SERVER_PROPERTY = "dormetec.testServer";

    private static GlobalApplication instance;

    /** The FM channel list of the FM pages, shared between them. */
    public static FmChannelList fmChannelList;

    public boolean debugMode;
    public boolean ledMixerMode;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private NDKMain ndkMain;
    private String apiHttpUrl = "";
    private String fileServerUrl = "";
    private String webBaseUrl = "";

    private Activity topActivity;
    private GetUserInfoResponse userInfo = new GetUserInfoResponse();
    private GetBuddyInfoResponse buddyInfo = new GetBuddyInfoResponse();
    private MemorialGetInfo memorialInfo;
    private String account = "";
    private String selectedName = "";
    private boolean loggedIn;
    private boolean hasBuddy;
    private boolean bluetoothConnected;
    private boolean foreground;
    private boolean shakeEnabled;
    private boolean switchState;
    private boolean silentMode;
    private boolean placeholderFlag;
    private boolean hasNewMessage;
    private boolean appStarted;
    private boolean deviceUnselected;
    private int deviceCode;
    private Uri photoUri;
    private Uri cropUri;

    public static GlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initServerUrls();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        FlowManager.init(this);
        initServices();
        EventBus.getDefault().register(this);
    }

    /** The network set-up that requests go through. */
    public void initServices() {
        BaseParams.initConfig();
        // The Facebook login and share SDK, whose LoginManager the login page uses.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN");
        FacebookSdk.sdkInitialize(this);
        // The image pipeline that the rows' SimpleDraweeViews load through.
        Fresco.initialize(this);
        // The emoji set that the chat pages' EmojiEditText and EmojiPopup draw.
        EmojiManager.install(new GoogleEmojiProvider());
    }

    /** Reads the server addresses from the setting (see SERVER_PROPERTY). */
    public void initServerUrls() {
        String server = System.getProperty(SERVER_PROPERTY, "");
        if (AppPrefs.isTestServer()) {
            server = System.getProperty(TEST_SERVER_PROPERTY, server);
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        apiHttpUrl = server;
        fileServerUrl = server;
        webBaseUrl = server;
        HttpCommand.OssEndpoint = server;
    }

    public String getApiHttpUrl() {
        return apiHttpUrl;
    }

    public String getFileServerUrl() {
        return fileServerUrl;
    }

    public String getWebBaseUrl() {
        return webBaseUrl;
    }

    public boolean isTestServer() {
        return AppPrefs.isTestServer();
    }

    public void setTestServer(boolean testServer) {
        AppPrefs.setTestServer(testServer);
    }

    public boolean isTestUpdate() {
        return AppPrefs.isTestVersion();
    }

    public void setTestUpdateEnabled(boolean testUpdate) {
        AppPrefs.setTestVersion(testUpdate);
    }

    /**
     * After login: load the account's device list, use Wi-Fi commands when it holds a device,
     * then let the host build the home tabs.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(GoHomeEvent event) {
        DeviceManager.getInstance().requestDeviceList();
        DeviceManager.getInstance().applyWifiDeviceMode();
        // The account's kids-mode limits (logout, chats, the settings' password) hold from the start.
        KidsModel.getInstance().fetchSettingsSync();
        EventBus.getDefault().post(new DeviceChangeEvent());
    }

    /** Hands an event to its subscribers. */
    public void handleEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public synchronized NDKMain getNdkMain() {
        if (ndkMain == null) {
            ndkMain = new NDKMain();
        }
        return ndkMain;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    public boolean getResumed() {
        return !ActivityTracker.isInBackground();
    }

    public boolean getForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getFilesPath() {
        return getFilesDir().getAbsolutePath();
    }

    public String getLanguageInfo() {
        return Locale.getDefault().toLanguageTag();
    }

    // The logged-in user

    public GetUserInfoResponse getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GetUserInfoResponse userInfo) {
        this.userInfo = userInfo == null ? new GetUserInfoResponse() : userInfo;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** The account name (e-mail or phone) the user logged in with; it keys the stored accounts. */
    public String getToken() {
        return account;
    }

    public void setEmail(String account) {
        this.account = account == null ? "" : account;
    }

    public String getAccountId() {
        return String.valueOf(BaseRequestJson.staticGetUserId());
    }

    public void setSelectedName(String name) {
        selectedName = name;
    }

    /** Whether an account is logged in: likes, uploads and the IM need one (else the login dialog shows). */
    public boolean getTestAccountEnabled() {
        return loggedIn;
    }

    /** Whether userId is the logged-in account and that account is a test account (TestFlag 1). */
    public boolean isTestUser(String userId) {
        return getTestAccountEnabled() && userInfo.getTestFlag() == 1 && TextUtils.equals(userId, getAccountId());
    }

    public boolean isVip() {
        return userInfo.isVendorFlag() || userInfo.getManagerFlag();
    }

    public boolean isReportViewEnabled() {
        return userInfo.getManagerFlag();
    }

    public boolean getChatEnabled() {
        return loggedIn;
    }

    public boolean canLogout() {
        return loggedIn;
    }

    public void clearUserData() {
        loggedIn = false;
        hasBuddy = false;
        account = "";
        userInfo = new GetUserInfoResponse();
        buddyInfo = new GetBuddyInfoResponse();
        memorialInfo = null;
    }

    public Uri getUserUri() {
        return Uri.parse(getFileServerUrl() + "/" + userInfo.getHeadId());
    }

    public GetBuddyInfoResponse getBuddyInfo() {
        return buddyInfo;
    }

    public void setBuddyInfo(GetBuddyInfoResponse buddyInfo) {
        this.buddyInfo = buddyInfo;
    }

    public boolean hasBuddy() {
        return hasBuddy;
    }

    public void setHasBuddy(boolean hasBuddy) {
        this.hasBuddy = hasBuddy;
    }

    public Uri getBuddyUri() {
        return Uri.parse(getFileServerUrl() + "/" + buddyInfo.getHeadId());
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public void setPlaceholderFlag(boolean placeholderFlag) {
        this.placeholderFlag = placeholderFlag;
    }

    public void setPhotoUri(Uri uri) {
        photoUri = uri;
    }

    public void setCropUri(Uri uri) {
        cropUri = uri;
    }

    public MemorialGetInfo getMemorialInfo() {
        return memorialInfo;
    }

    public void setMemorialInfo(MemorialGetInfo memorialInfo) {
        this.memorialInfo = memorialInfo;
    }

    public void setAppStarted(boolean appStarted) {
        this.appStarted = appStarted;
    }

    // The device

    public boolean isBluetoothConnected() {
        return bluetoothConnected;
    }

    public void setConnected(boolean connected) {
        bluetoothConnected = connected;
    }

    public BluetoothDevice getCurrentDevice() {
        return SppService.getInstance().getDevice();
    }

    public boolean isWifiDevice() {
        return DeviceFunction.getInstance().isWifiDevice();
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceUnselected(boolean unselected) {
        deviceUnselected = unselected;
    }

    /** Scanning for Bluetooth devices stays off once the user has left the device unselected. */
    public boolean isBluetoothScanEnabled() {
        return !deviceUnselected;
    }

    public int getPixelCount() {
        return DeviceFunction.getInstance().getPicSize();
    }

    public boolean isSandUnsupported() {
        return DeviceFunction.getInstance().isSandTypeUnsupported();
    }

    /** Drawing mode 4 needs a device of 4 blocks (64 pixels) a side or more, mode 2 one of 2. */
    public boolean supportsDrawMode4() {
        return DeviceFunction.DevicePixelModelEnum.getValue() >= 4;
    }

    public boolean supportsDrawMode2() {
        return DeviceFunction.DevicePixelModelEnum.getValue() >= 2;
    }

    /** Pixel columns of a gallery picture of the current device: 11 or 16. */
    public int getGalleryColumns() {
        return DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11 ? 11 : 16;
    }

    public boolean supportsTextSpeed() {
        return DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode;
    }

    public boolean isMusicPlaybackEnabled() {
        return DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.SupportMusic;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    public void setSwitchState(boolean switchState) {
        this.switchState = switchState;
    }
}
