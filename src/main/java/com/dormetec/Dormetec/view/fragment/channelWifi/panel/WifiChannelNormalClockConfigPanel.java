/*
 * Shows a clock's settings in a vertical list and keeps them in step with a per-clock cache held
 * by the setting fragment. bind shows a cached entry if one exists and otherwise asks
 * WifiChannelModel to load, which answers through onClockConfigLoaded. Two flags steer the flow:
 * dataLoaded says whether the adapter holds settings worth saving, and useCache, stored as the
 * cache entry's selected flag, marks settings that were edited locally and not yet sent. Detaching
 * saves the adapter to the cache, while submitSettings sends settings to the model and marks the
 * cache entry as sent.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockComponentDisplayResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockConfigResponse;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelClockSettingAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSettingView;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiChannelNormalClockConfigPanel extends FrameLayout implements IChildConfigPanel,
        IWifiChannelSettingView {
    private final WifiChannelClockSettingFragment settingFragment;
    private RecyclerView recyclerView;
    private WifiChannelClockSettingAdapter settingAdapter;
    private boolean initialized;
    private JumpClockInfo clockInfo;
    private boolean dataLoaded;
    private boolean useCache;

    public WifiChannelNormalClockConfigPanel(Context context, WifiChannelClockSettingFragment fragment) {
        super(context);
        this.settingFragment = fragment;
        LayoutInflater.from(context).inflate(R.layout.panel_wifi_channel_normal_clock_config, this, true);
        recyclerView = findViewById(R.id.recyclerView_4);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the adapter with the fragment on a re-attach, but only after a bind has
        // created the adapter and set the clock.
        if (settingFragment != null && settingAdapter != null && clockInfo != null) {
            settingFragment.setAdapterAndInfo(clockInfo, settingAdapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saves before clearing the fragment's reference so the cache keeps what the list was
        // showing.
        saveCurrentSettings();
        if (settingFragment != null) {
            settingFragment.clearPanelAdapter(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(JumpClockInfo clockInfo, boolean force) {
        this.clockInfo = clockInfo;
        // Both flags are reset on every bind so state from a previously bound clock cannot leak
        // into this one; loadFromCache sets them again on a cache hit.
        this.dataLoaded = false;
        this.useCache = false;
        // The adapter is created once. Later binds only rebind its clicks to the new clock info.
        if (!initialized) {
            initialized = true;
            settingAdapter = new WifiChannelClockSettingAdapter(settingFragment);
            recyclerView.setAdapter(settingAdapter);
            settingFragment.bindAdapterClick(settingAdapter, clockInfo);
        } else {
            settingFragment.bindAdapterClick(settingAdapter, clockInfo);
        }
        loadFromCache();
    }

    @Override
    public void showTitle(String title) {
        settingFragment.showTitle(title);
    }

    @Override
    public void showMessage(String tip, String title) {
        if (settingFragment != null) {
            settingFragment.showMessage(tip, title);
        }
    }

    @Override
    public void onClockConfigLoaded(WifiChannelGetClockConfigResponse response) {
        // A null response, or one that arrives before any bind, is ignored completely, including
        // its explanation values.
        if (response != null && settingAdapter != null) {
            if (response.getItemList() != null) {
                // Server data replaces the list unless locally edited settings are already loaded
                // (useCache and dataLoaded both true), so pending edits are not overwritten.
                if (!useCache || !dataLoaded) {
                    settingAdapter.setNewData(response.getItemList());
                    dataLoaded = true;
                    useCache = useCache;
                    if (!useCache) {
                        // A fresh server copy is cached with selected set to false.
                        settingFragment.putCacheEntry(clockInfo, response.getItemList(), false);
                    }
                }
            } else if (!dataLoaded) {
                dataLoaded = false;
                useCache = false;
            }
            if (clockInfo != null && clockInfo.getItem() != null) {
                // Copies the explanation onto the clock item, which is where loadFromCache reads
                // it back on a later bind.
                clockInfo.getItem().setClockExPlain(response.getClockExPlain());
                clockInfo.getItem().setClockExPlainPicId(response.getClockExPlainPicId());
            }
            settingFragment.setClockExPlainValues(response.getClockExPlain(), response.getClockExPlainPicId());
            settingAdapter.setFilterMode(settingFragment.isPreviewReady());
            settingFragment.relayoutPanels();
        }
    }

    @Override
    public void onClockConfigUpdated(WifiChannelGetClockConfigResponse response) {
        onClockConfigLoaded(response);
    }

    @Override
    public void onSettingSaved() {
        // After a save, the list is refilled from the cache and only goes to the model if no entry
        // exists.
        loadFromCache();
    }

    @Override
    public void showItemList(List itemList) {
        settingFragment.showItemList(itemList);
    }

    @Override
    public void setSwitchState(boolean state) {
        // Clears the edited mark before saving, so the cache entry is stored as not selected.
        useCache = false;
        saveCurrentSettings();
        settingFragment.setSwitchState(state);
    }

    @Override
    public void onComponentDisplayLoaded(WifiChannelGetClockComponentDisplayResponse response) {
        if (settingAdapter != null) {
            settingAdapter.setFilterMode(settingFragment != null && settingFragment.isPreviewReady());
        }
    }

    @Override
    public void setTimeValues(int hour, int minute) {
        settingFragment.setTimeValues(hour, minute);
    }

    @Override
    public void setSelectedIndex(int index) {
        settingFragment.setSelectedIndex(index);
    }

    @Override
    public void dismissLoading() {
        settingFragment.dismissLoading();
    }

    public void saveCurrentSettings() {
        // Nothing is saved before data has loaded, so an empty adapter cannot overwrite a good
        // cache entry.
        if (!dataLoaded || clockInfo == null || settingAdapter == null) {
            return;
        }
        List items = settingAdapter.getItems();
        if (items == null) {
            // A null item list is cached as an empty list.
            items = new ArrayList();
        }
        settingFragment.putCacheEntry(clockInfo, items, useCache);
    }

    public void markDirty() {
        // Marks the settings as locally edited and stores them in the cache with selected set to
        // true.
        useCache = true;
        saveCurrentSettings();
    }

    public void refreshIfCached() {
        if (!useCache) {
            ComponentInlineClockConfigCache.Entry entry = settingFragment.getCacheEntry(clockInfo);
            // Without a local edit, this submits only when the cache entry for this clock is
            // marked selected; otherwise it returns without sending.
            if (entry == null || !entry.selected) {
                return;
            }
            useCache = true;
        }
        submitSettings(false);
    }

    public void submitAllSettings() {
        submitSettings(true);
    }

    public Activity getCurActivity() {
        if (settingFragment != null) {
            return settingFragment.getHostActivity();
        }
        return null;
    }

    public JumpClockInfo getPanelInfo() {
        return clockInfo;
    }

    public WifiChannelClockSettingAdapter getSettingAdapter() {
        return settingAdapter;
    }

    private void loadFromCache() {
        // A cache hit restores the settings, their selected flag and the stored explanation
        // without any request. A miss loads asynchronously through the model.
        ComponentInlineClockConfigCache.Entry entry = settingFragment.getCacheEntry(clockInfo);
        if (entry != null) {
            settingAdapter.setNewData(entry.settings);
            dataLoaded = true;
            useCache = entry.selected;
            settingAdapter.setFilterMode(settingFragment.isPreviewReady());
            if (clockInfo != null && clockInfo.getItem() != null) {
                settingFragment.setClockExPlainValues(clockInfo.getItem().getClockExPlain(),
                        clockInfo.getItem().getClockExPlainPicId());
            }
            settingFragment.relayoutPanels();
            return;
        }
        WifiChannelModel.getInstance().loadClockSettingData(this, clockInfo);
    }

    private void submitSettings(boolean forceSubmit) {
        if (clockInfo == null) {
            return;
        }
        List settings = null;
        // Adapter contents are used only after data has loaded; otherwise settings stays null and
        // the cache is consulted.
        if (settingAdapter != null && dataLoaded) {
            settings = settingAdapter.getItems();
            if (settings == null) {
                settings = new ArrayList();
            }
        }
        // Falls back to the cached settings when the adapter has nothing to submit
        if (settings == null || (!forceSubmit && settings.isEmpty())) {
            ComponentInlineClockConfigCache.Entry entry = settingFragment.getCacheEntry(clockInfo);
            // A forced submit accepts any cached settings, while a normal one takes them only from
            // an entry marked selected.
            if (entry != null && entry.settings != null && (forceSubmit || entry.selected)) {
                settings = entry.settings;
            }
        }
        // A forced submit sends even an empty list, while a normal one needs at least one item.
        // Example: a forced submit with no data loaded and no cache entry leaves settings null and
        // sends nothing.
        if (settings != null && (forceSubmit || !settings.isEmpty())) {
            // After sending, the panel and its cache entry are both marked as not selected.
            useCache = false;
            settingFragment.putCacheEntry(clockInfo, settings, false);
            WifiChannelModel.getInstance().setClockConfig(clockInfo, settings, null, false);
        }
    }
}
