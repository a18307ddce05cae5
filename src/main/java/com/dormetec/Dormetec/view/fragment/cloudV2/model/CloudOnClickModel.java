/*
 * Checks a tapped gallery design against the screen it was picked from, given by GalleryEnum. If
 * the design passes, the selection is broadcast inside the app and the import activity is sent to
 * the background. Each switch case either breaks through to the broadcast or shows a toast or a
 * not-supported dialog and returns. The broadcast always carries the enum ordinal. It adds the
 * cloud item as JSON, or else the LED or local database id.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

public class CloudOnClickModel {
    /**
     * The simple class name, used as the debug log tag.
     */
    private String tag = getClass().getSimpleName();

    private boolean checkCopyright(PixelBean pixelBean) {
        if (pixelBean.getCopyrightFlag() != 1 || pixelBean.getUserId() == BaseRequestJson.staticGetUserId()) {
            return true;
        }
        if (GlobalApplication.getInstance().getUserInfo().getTestFlag() == 1) {
            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.copyright_tip_developer));
            return true;
        }
        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.copyright_tip));
        return false;
    }

    /**
     * The confirm listener is empty. The dialog only informs the user and triggers nothing.
     */
    private void showNotSupportedDialog(Context context) {
        new TimeBoxDialog(context).builder().setMsg(ResourceUtils.getStringRes(R.string.device_not_supported)).setPositiveButton(ResourceUtils.getStringRes(R.string.confirm), new View.OnClickListener() {
            @Override

            public void onClick(View view) {
            }
        }).show();
    }

    public void handleOnClick(PixelBean pixelBean, CloudListResponseV2.FileListBean fileListBean, GalleryEnum galleryEnum, Context context, FragmentHost fragmentHost) {
        LogUtils.logDebug(this.tag, "handleOnclick " + galleryEnum);
        // A null bean, or a bean with null data, ends the method silently with no toast and no
        // broadcast.
        if (pixelBean != null && pixelBean.getData() != null) {
            // Enum values without a case here skip every check and go straight to the broadcast.
            switch (galleryEnum) {
                case DESIGN_GALLERY:
                case EDIT_DESIGN:
                case COLOR_PALETTES_IMPORT:
                    if (!checkCopyright(pixelBean)) {
                        return;
                    }
                    if (pixelBean.isLedType()) {
                        showNotSupportedDialog(context);
                        return;
                    }
                    break;
                case EDIT_LED:
                case EDIT_LED_PIXEL:
                    if (checkCopyright(pixelBean)) {
                        break;
                    } else {
                        return;
                    }
                case LIGHT_MAKE_PIC_FRAME_GALLERY:
                    // Sand designs are rejected first when the device cannot take them. Otherwise
                    // normal, sand, LED and all-planet types pass.
                    if (pixelBean.isSandType() && DeviceFunction.getInstance().isSandTypeUnsupported()) {
                        showNotSupportedDialog(context);
                        return;
                    } else if (pixelBean.isNormalDeviceType() || pixelBean.isSandType() || pixelBean.isLedType() || pixelBean.isAllPlanetType()) {
                        break;
                    } else {
                        showNotSupportedDialog(context);
                        return;
                    }
                case LIGHT_MAKE_PIC_FRAME_GALLERY_64:
                case OTHER_NORMAL_GALLERY:
                case NORMAL_AND_LED:
                case HEAD_FILLGAME_GALLERY:
                case TIME_GALLEY:
                case LIGHT_MAKE_EQ_GALLERY:
                    if (pixelBean.isNormalDeviceType() || pixelBean.isAllPlanetType()) {
                        break;
                    } else {
                        showNotSupportedDialog(context);
                        return;
                    }
                case NETWORK_GALLERY_16:
                    if (pixelBean.isPicOrAniType()) {
                        break;
                    } else {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.not_supported_design));
                        return;
                    }
                case NETWORK_GALLERY_32:
                    // Only designs with exactly 2 rows and 2 columns pass.
                    if (pixelBean.getRowCnt() == 2 && pixelBean.getColumnCnt() == 2) {
                        break;
                    } else {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.invalid_design_for_this_acity));
                        return;
                    }
                case NETWORK_GALLERY_64_32_16:
                    // Designs marked 128 or 256 are rejected. Every other size passes.
                    if (pixelBean.is128() || pixelBean.is256()) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.invalid_design_for_this_up_to_64_free_style));
                        return;
                    }
                    break;
                case NETWORK_GALLERY_128_64_32_16:
                    if (pixelBean.is256()) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.invalid_design_for_this_up_to_128_free_style));
                        return;
                    }
                    break;
                case NETWORK_GALLERY:
                    // NETWORK_GALLERY and Custom_Wifi apply the same two checks. For example, with
                    // a device value of 32, a non-scrolling design with rowCnt 64 is rejected,
                    // while a scrolling design passes whatever its size.
                    if (!pixelBean.isNormalDeviceType() || pixelBean.isAllPlanetType()) {
                        showNotSupportedDialog(context);
                        return;
                    }
                    int value = DeviceFunction.DevicePixelModelEnum.getValue();
                    // Non-scrolling designs taller than the device's pixel size are rejected.
                    if (!pixelBean.isScrollType() && pixelBean.getRowCnt() > value) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.design_size_too_large));
                        return;
                    }
                    break;
                case PlayListNotReturn:
                    // Needs a normal-type design that is not all-planet, the same rule as
                    // NETWORK_GALLERY but without the size check.
                    if (pixelBean.isNormalDeviceType() && !pixelBean.isAllPlanetType()) {
                        break;
                    } else {
                        showNotSupportedDialog(context);
                        return;
                    }
                case Custom_Wifi:
                    if (!pixelBean.isNormalDeviceType() || pixelBean.isAllPlanetType()) {
                        showNotSupportedDialog(context);
                        return;
                    } else if (!pixelBean.isScrollType() && pixelBean.getRowCnt() > DeviceFunction.DevicePixelModelEnum.getValue()) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.design_size_too_large));
                        return;
                    }
                    break;
            }
            Intent intent = new Intent(Constant.GALLERY_SELECT_ACTION);
            // Setting the package limits delivery to this app's own receivers.
            intent.setPackage(GlobalApplication.getInstance().getPackageName());
            // The enum is sent as its ordinal, so the receiver decodes it by GalleryEnum order.
            // Reordering the enum changes what a stored value means.
            intent.putExtra(Constant.GALLERY_ENUM_KEY, galleryEnum.ordinal());
            // Cloud info takes priority over local ids. When there is no fileListBean and _id is
            // 0, only the enum is sent.
            if (fileListBean != null) {
                intent.putExtra(Constant.GALLERY_CLOUD_INFO_KEY, JSON.toJSONString(fileListBean));
                LogUtils.logDebug(this.tag, "点击选择有网图信息 " + pixelBean.getFileID());
            } else if (pixelBean.get_id() != 0) {
                // For LED designs the id sent is the LED bean's own id, not the pixel bean's _id.
                if (pixelBean.isLedType()) {
                    intent.putExtra(Constant.GALLERY_LED_ID_KEY, pixelBean.getLedBean().get_id());
                } else {
                    intent.putExtra(Constant.GALLERY_LOCAL_ID_KEY, pixelBean.get_id());
                }
                LogUtils.logDebug(this.tag, "点击选择本地 " + pixelBean.get_id());
            }
            GlobalApplication.getInstance().sendBroadcast(intent);
            // Every case except PlayListNotReturn casts fragmentHost to ImportGalleryActivity, so
            // the host passed in must be that activity.
            if (galleryEnum != GalleryEnum.PlayListNotReturn) {
                ((ImportGalleryActivity) fragmentHost).exitToBackground();
            }
        }
    }
}
