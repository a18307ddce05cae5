/*
 * Opens the cloud gallery from a launching intent whose extras carry the device type, gallery
 * type, user id, token, user info and an optional category. It writes these into shared
 * singletons, and it does so before the first CloudMainFragment is added. Three broadcast actions
 * are relayed as event-bus events for as long as the activity lives. A new intent reapplies the
 * extras and posts a GalleryListEvent with the gallery it just set.
 */
package com.dormetec.Dormetec.view.activity;

import com.dormetec.Dormetec.event.CloudRefreshEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.GalleryEvent;

import com.dormetec.Dormetec.event.settings.BlueConnectEvent;

import com.dormetec.Dormetec.utils.cache.DiskCache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.CloudMainFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.colorPicker.model.ImportGalleryModel;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.event.ClockRefreshEvent;

import com.dormetec.Dormetec.event.GalleryListEvent;

public class ImportGalleryActivity extends BaseImportActivity {
    /**
     * One receiver instance is registered under three filters and unregistered once in onDestroy.
     */
    private ImportGalleryReceiver receiver = new ImportGalleryReceiver();
    /**
     * The base class's tag is private, so this class keeps its own log tag.
     */
    private String tag2 = getClass().getSimpleName();

    /**
     * Turns each of the three registered actions into its matching event-bus event. Any other
     * action is only logged.
     */
    public class ImportGalleryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.logDebug(ImportGalleryActivity.this.tag2, "ImportGalleryReceiver " + action);
            if (Constant.ACTION_CLOUD_REFRESH.equals(action)) {
                EventBusUtils.post(new CloudRefreshEvent());
            } else if (Constant.ACTION_GALLERY.equals(action)) {
                EventBusUtils.post(new GalleryEvent());
            } else if (Constant.ACTION_BLUE_CONNECT.equals(action)) {
                EventBusUtils.post(new BlueConnectEvent());
            }
        }
    }

    private void handleIntentExtras(Intent intent) {
        // Runs on every call, even when the intent is null or has no extras.
        DiskCache.getInstance().init(this);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The current mode is read before setDeviceMode replaces it, so the check at the
                // end can tell whether the device type changed.
                DeviceFunction.DeviceTypeEnum deviceType = DeviceFunction.DeviceTypeEnum.getDeviceType();
                // The int extra is an ordinal into DeviceTypeEnum.values(). When it is missing,
                // the first constant is used, and it must lie within the enum's range.
                DeviceFunction.DeviceTypeEnum deviceTypeEnum = DeviceFunction.DeviceTypeEnum.values()[extras.getInt(Constant.WIFI_VERSION_DEVICE_TYPE, 0)];
                DeviceFunction.DeviceTypeEnum.setDeviceMode(deviceTypeEnum);
                // A missing gallery extra falls back to OTHER_NORMAL_GALLERY's ordinal.
                GalleryEnum galleryEnum = GalleryEnum.values()[extras.getInt(Constant.WIFI_VERSION_GALLERY_TYPE, GalleryEnum.OTHER_NORMAL_GALLERY.ordinal())];
                Log.i(this.tag2, "gallery " + galleryEnum);
                ImportGalleryModel.getInstance().setGallery(galleryEnum);
                // A missing id or token extra reads as 0.
                int userId = extras.getInt(Constant.WIFI_VERSION_ID_KEY);
                Log.i(this.tag2, "userId " + userId);
                int token = extras.getInt(Constant.WIFI_VERSION_TOKEN_KEY);
                Log.i(this.tag2, "token received");
                BaseRequestJson.setUserId(userId);
                BaseRequestJson.setToken(token);
                GlobalApplication.getInstance().setUserInfo(BaseJson.parseObject(extras.getString(Constant.WIFI_VERSION_USER_INFO_KEY, ""), GetUserInfoResponse.class));
                Log.i(this.tag2, "userInfo " + GlobalApplication.getInstance().getUserInfo());
                // The user is marked logged in whenever extras are present, whatever values were
                // read.
                GlobalApplication.getInstance().setLoggedIn(true);
                String categoryName = extras.getString(Constant.WIFI_VERSION_CLASSIFY_KEY, "");
                // The category is applied only when the extra is non-empty.
                if (!TextUtils.isEmpty(categoryName)) {
                    CloudClassifyModel.applyExtra(true, categoryName);
                }
                // Example: a mode stored as ordinal 1 and an extra of 2 differ, so a
                // ClockRefreshEvent is posted. An equal ordinal posts nothing.
                if (deviceType != deviceTypeEnum) {
                    EventBusUtils.post(new ClockRefreshEvent(true));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both bars are hidden. In edge-to-edge mode, the base insets listener then pads the
        // bottom by the navigation bar inset.
        setTitleBarVisibility(View.GONE);
        setBottomBarVisibility(View.GONE);
        // Extras are applied before the fragment is added, so CloudMainFragment starts with the
        // device, gallery and user state already set.
        handleIntentExtras(getIntent());
        List<IntentFilter> filters = new ArrayList<>();
        filters.add(new IntentFilter(Constant.ACTION_CLOUD_REFRESH));
        filters.add(new IntentFilter(Constant.ACTION_GALLERY));
        filters.add(new IntentFilter(Constant.ACTION_BLUE_CONNECT));
        for (IntentFilter filter : filters) {
            // From API 33 the export flag is passed explicitly. RECEIVER_EXPORTED lets broadcasts
            // from outside the app reach this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(this.receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(this.receiver, filter);
            }
        }
        // Only on first creation: on recreation the fragment manager restores the existing stack,
        // and adding again would stack a second root.
        if (bundle == null) {
            addFragment((CloudMainFragment) BaseFragment.newInstance(this, CloudMainFragment.class));
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver drops all three filter registrations of this receiver at once.
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(this.tag2, "onNewIntent");
        handleIntentExtras(intent);
        // Subscribers get the gallery that handleIntentExtras has just stored in
        // ImportGalleryModel.
        EventBusUtils.post(new GalleryListEvent(ImportGalleryModel.getInstance().getGallery()));
        super.onNewIntent(intent);
    }
}
