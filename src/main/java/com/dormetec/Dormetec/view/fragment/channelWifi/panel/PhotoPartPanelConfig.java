/*
 * Describes a gallery setting as a width:height ratio plus the range of media the image picker may
 * load, and maps that ratio to an AiPhotoModel size. fromAlbumType handles clock types 35 and 36,
 * and fromPictureType handles picture setting values; any other input to either gives null.
 * Instances are immutable once created.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.enums.WifiChannelClockSettingEnum;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.view.fragment.aiPhoto.AiPhotoModel;

/**
 * 图库类型的轻量配置：比例、可选素材范围，以及对应的 aiPhoto size。
 */
public final class PhotoPartPanelConfig {
    public final int width;
    public final int height;
    public final ImagePickerLoadEnum loadEnum;

    private PhotoPartPanelConfig(int width, int height, ImagePickerLoadEnum loadEnum) {
        this.width = width;
        this.height = height;
        this.loadEnum = loadEnum;
    }

    private static PhotoPartPanelConfig create(int width, int height, ImagePickerLoadEnum loadEnum) {
        return new PhotoPartPanelConfig(width, height, loadEnum);
    }

    public static PhotoPartPanelConfig fromAlbumType(int clockType) {
        if (clockType != 35 && clockType != 36) {
            return null;
        }
        // Both album types are square. Type 36 limits the picker to images, while 35 allows all
        // media.
        return create(1, 1, clockType == 36 ? ImagePickerLoadEnum.IMAGE : ImagePickerLoadEnum.ALL);
    }

    /**
     * The No_Video variants restrict the picker to images, and their plain counterparts allow all
     * media. 5:8 is always images only.
     */
    public static PhotoPartPanelConfig fromPictureType(int settingValue) {
        if (settingValue == WifiChannelClockSettingEnum.Picture_1_1.get_value()
                || settingValue == WifiChannelClockSettingEnum.Square_No_Video.get_value()) {
            return create(1, 1,
                    settingValue == WifiChannelClockSettingEnum.Square_No_Video.get_value()
                            ? ImagePickerLoadEnum.IMAGE
                            : ImagePickerLoadEnum.ALL);
        }
        if (settingValue == WifiChannelClockSettingEnum.Picture_16_9.get_value()
                || settingValue == WifiChannelClockSettingEnum.Picture_16_9_No_Video.get_value()) {
            return create(16, 9,
                    settingValue == WifiChannelClockSettingEnum.Picture_16_9_No_Video.get_value()
                            ? ImagePickerLoadEnum.IMAGE
                            : ImagePickerLoadEnum.ALL);
        }
        if (settingValue == WifiChannelClockSettingEnum.Picture_5_8.get_value()) {
            return create(5, 8, ImagePickerLoadEnum.IMAGE);
        }
        return null;
    }

    /**
     * 1:1 gives square and 5:8 gives portrait. Any other ratio, which here means 16:9, gives
     * landscape.
     */
    public AiPhotoModel.EAIPhotoSize getAiPhotoSize() {
        if (width == 1 && height == 1) {
            return AiPhotoModel.EAIPhotoSize.EAIPhotoSquare;
        }
        if (width == 5 && height == 8) {
            return AiPhotoModel.EAIPhotoSize.EAIPhotoPortrait;
        }
        return AiPhotoModel.EAIPhotoSize.EAIPhotoLandscape;
    }
}
