/*
 * Reuses WifiPhotoPartConfigPanel as it is, handing it the PhotoPartPanelConfig that
 * fromPictureType builds from the Square_No_Video setting value; it declares nothing else itself.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.content.Context;

import com.dormetec.Dormetec.enums.WifiChannelClockSettingEnum;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;

public class WifiSquareNoVideoConfigPanel extends WifiPhotoPartConfigPanel implements ISettingConfigPanel {

    public WifiSquareNoVideoConfigPanel(Context context, WifiChannelClockSettingFragment settingFragment) {
        super(context, settingFragment, PhotoPartPanelConfig.fromPictureType(WifiChannelClockSettingEnum.Square_No_Video.get_value()));
    }
}
