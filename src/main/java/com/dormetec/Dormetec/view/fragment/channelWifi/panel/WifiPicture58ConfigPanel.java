/*
 * Reuses WifiPhotoPartConfigPanel as it is, passing the PhotoPartPanelConfig that fromPictureType
 * builds from the Picture_5_8 setting value; it adds no members of its own.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.content.Context;

import com.dormetec.Dormetec.enums.WifiChannelClockSettingEnum;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;

public class WifiPicture58ConfigPanel extends WifiPhotoPartConfigPanel implements ISettingConfigPanel {

    public WifiPicture58ConfigPanel(Context context, WifiChannelClockSettingFragment settingFragment) {
        super(context, settingFragment, PhotoPartPanelConfig.fromPictureType(WifiChannelClockSettingEnum.Picture_5_8.get_value()));
    }
}
