/*
 * A FrameLayout panel that inflates its layout when it is built and, once bind stores the clock
 * info, wires three clickable views so each pushes a fragment screen onto the setting fragment's
 * itb host. The store click opens WifiPhotoVisionLabStoreFragment titled with the bound clock
 * item's name, and only when the host, the clock info and its item are all non-null. The other two
 * clicks open WifiPhotoVisionLabStoreClassifyFragment with the VisionMyList request type and a
 * string-resource title, needing only the host. Clicks do nothing before bind, because the
 * listeners are attached there; the jumpIntoSetting flag is ignored.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.visionLab.WifiPhotoVisionLabStoreClassifyFragment;
import com.dormetec.Dormetec.view.fragment.visionLab.WifiPhotoVisionLabStoreFragment;

public class WifiPhotoVisionLabChildConfigPanel extends FrameLayout implements IChildConfigPanel {

    /**
     * May be null; each open method checks it before reading its itb host, and does nothing when
     * either is missing.
     */
    private final WifiChannelClockSettingFragment settingFragment;
    /**
     * Null until bind runs; openStoreFragment skips the store screen while this or its item is
     * null.
     */
    private JumpClockInfo clockInfo;

    public WifiPhotoVisionLabChildConfigPanel(Context context, WifiChannelClockSettingFragment settingFragment) {
        super(context);
        this.settingFragment = settingFragment;
        // Passing this as the root attaches the inflated views to the panel itself, which the
        // findViewById lookups in bind rely on.
        View.inflate(context, R.layout.panel_wifi_photo_vision_lab_child_config, this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(JumpClockInfo clockInfo, boolean jumpIntoSetting) {
        // Calling bind again replaces the stored clock info and each click listener rather than
        // adding duplicates.
        this.clockInfo = clockInfo;
        findViewById(R.id.wifi_photo_vision_lab_child_config_panel_find_view_by_id).setOnClickListener(v -> {
            onStoreClick(v);
        });
        findViewById(R.id.wifi_photo_vision_lab_fragment_new_instance).setOnClickListener(v -> {
            onClassifyClick(v);
        });
        findViewById(R.id.wifi_photo_part_fragment_new_instance).setOnClickListener(v -> {
            onMyListClick(v);
        });
    }


    private void onStoreClick(View v) {
        openStoreFragment();
    }

    private void onClassifyClick(View v) {
        openStoreClassifyFragment();
    }

    private void onMyListClick(View v) {
        openMyListFragment();
    }

    private void openStoreFragment() {
        var host = settingFragment != null ? settingFragment.itb : null;
        if (host != null && clockInfo != null && clockInfo.getItem() != null) {
            var fragment = BaseFragment.newInstance(host, WifiPhotoVisionLabStoreFragment.class);
            fragment.setTitleText(clockInfo.getItem().getClockName());
            host.addFragment(fragment);
        }
    }

    private void openStoreClassifyFragment() {
        var host = settingFragment != null ? settingFragment.itb : null;
        if (host == null) {
            return;
        }
        var fragment = BaseFragment.newInstance(host, WifiPhotoVisionLabStoreClassifyFragment.class);
        fragment.setTitleText(getContext().getString(R.string.wifi_photo_vision_lab_child_config_panel_title4_2));
        fragment.setRequestType(HttpCommand.VisionMyList);
        host.addFragment(fragment);

    }


    private void openMyListFragment() {
        var host = settingFragment != null ? settingFragment.itb : null;
        if (host == null) {
            return;
        }
        var fragment = BaseFragment.newInstance(host, WifiPhotoVisionLabStoreClassifyFragment.class);
        // Cover mode and the title string are all that set this path apart from the classify
        // screen opened above.
        fragment.setCover(true);
        fragment.setTitleText(getContext().getString(R.string.wifi_photo_vision_lab_child_config_panel_title4));
        fragment.setRequestType(HttpCommand.VisionMyList);
        host.addFragment(fragment);
    }
}
