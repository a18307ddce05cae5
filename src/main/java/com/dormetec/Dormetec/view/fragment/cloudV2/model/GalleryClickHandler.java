/*
 * Routes a tap on a gallery item to the screen that opened the gallery, which is chosen by a
 * GalleryEnum. handleClick converts the PixelBean for the target (planetPixelTransform, then
 * smartToFitSize, forceToFitSize or scroll flattening). It posts the bean on EventBus in a holder
 * type that differs per target, then calls CloudViewHelper.returnToFragment to pop back. After a
 * successful route it resets the shared CloudBaseFragment gallery enum to HOME_GALLERY. When a
 * bean's type does not suit the target, it shows an unsupported dialog and changes nothing.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import android.content.Context;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.design.PixelHolder;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.pixel.AnimationPixelHolder;
import com.dormetec.Dormetec.event.ledframe.LedMatrixHolder;
import com.dormetec.Dormetec.event.payload.PixelBeanCarrier;
import com.dormetec.Dormetec.event.payload.PixelBeanWrapper;
import com.dormetec.Dormetec.event.pixel.PixelBeanHolder;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBeanUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.cloud.home.CloudHomeFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import org.greenrobot.eventbus.EventBus;

public class GalleryClickHandler {

    private String tag = GalleryClickHandler.class.getSimpleName();

    /**
     * Same dialog as CloudViewHelper.showUnsupportedDialog; the OK handler is empty.
     */
    private void showUnsupportedDialog(Context context) {
        new TimeBoxDialog(context).builder()
                .setMsg(ResourceUtils.getStringRes(R.string.unSupport))
                .setPositiveButton(ResourceUtils.getStringRes(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
    }

    /**
     * 作品中，所有的item的点击事件
     *
     * @param pixelBean 图片数据
     * @param selectTag 切换到页面的tag
     * @param context   context
     * @param callback  回调
     */
    public void handleClick(PixelBean pixelBean, GalleryEnum selectTag, Context context, FragmentHost callback) {
        LogUtils.logDebug(tag, "handleOnclick " + selectTag);
        // A null bean, or a bean without data, is ignored and no dialog is shown.
        if (pixelBean == null || pixelBean.getData() == null) {
            return;
        }
        // Tags with no case here, such as HOME_GALLERY, pass through the switch and do nothing.
        switch (selectTag) {
            case DESIGN_GALLERY:
            case EDIT_DESIGN:
                PixelBean clickbean = pixelBean.planetPixelTransform();
                // LED-type works are rejected with the unsupported dialog.
                if (clickbean.isLedType()) {
                    showUnsupportedDialog(context);
                    break;
                }
                // When canDownload refuses the row and column counts, nothing is posted, no dialog
                // is shown and the gallery enum is left unchanged.
                if (CloudModel.canDownload(clickbean.getRowCnt(), clickbean.getColumnCnt())) {
                    EventBus.getDefault().post(new PixelHolder(clickbean));
                    CloudViewHelper.returnToFragment(selectTag);
                    CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                }
                break;
            // Same path as the design case, but the bean goes out as an AnimationPixelHolder.
            case EDIT_ANI:
                clickbean = pixelBean.planetPixelTransform();
                if (clickbean.isLedType()) {
                    showUnsupportedDialog(context);
                    break;
                }
                if (CloudModel.canDownload(clickbean.getRowCnt(), clickbean.getColumnCnt())) {
                    EventBus.getDefault().post(new AnimationPixelHolder(clickbean));
                    CloudViewHelper.returnToFragment(selectTag);
                    CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                }
                break;
            case EDIT_LED:
            case EDIT_LED_PIXEL:
                // Both kinds are accepted here. LED works go out as their LedMatrixBean. Other
                // works are converted with smartToFitSize(false, true) and sent as a
                // CloudPixelHolder. This case has no size check and no unsupported dialog.
                if (pixelBean.isLedType()) {
                    LedMatrixBean ledBean = pixelBean.getLedBean();
                    EventBus.getDefault().post(new LedMatrixHolder(ledBean));
                    CloudViewHelper.returnToFragment(selectTag);
                }else {
                    //转成设备文件显示
                    PixelBean oldDeviceFileBean = pixelBean.planetPixelTransform().smartToFitSize(false, true);
                    EventBus.getDefault().post(new CloudPixelHolder(oldDeviceFileBean));
                    CloudViewHelper.returnToFragment(selectTag);
                }
                CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                break;
            case TIME_GALLEY:
                clickbean = pixelBean.planetPixelTransform();
                // Only normal device types are accepted.
                if (!clickbean.isNormalDeviceType()) {
                    showUnsupportedDialog(context);
                    break;
                }
                PixelBean bean = clickbean.smartToFitSize(true, true);
                // Keeps only the first entry of getDbListDataS as the bean's data, so that list
                // must not be empty after smartToFitSize.
                bean.setData(bean.getDbListDataS().get(0));
                // In this case the back stack is popped before the event is posted; the other
                // cases post first.
                CloudViewHelper.returnToFragment(selectTag);
                EventBus.getDefault().post(new CloudPixelHolder(bean));
                CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                break;
            case CLOUD_HEAD_GALLERY:
                // Works on the bean as received, without planetPixelTransform, and opens a new
                // CloudHomeFragment instead of popping back.
                if (pixelBean.isPicOrAniType()) {
                    CloudHomeFragment cloudFragment = BaseFragment.newInstance(callback, CloudHomeFragment.class);
                    // switchGallery is a static call made before addFragment, and the bean is
                    // posted only after the fragment has been added.
                    CloudHomeFragment.switchGallery(selectTag);
                    callback.addFragment(cloudFragment);
                    EventBus.getDefault().post(new PixelBeanHolder(pixelBean));
                    CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                } else {
                    showUnsupportedDialog(context);
                }
                break;
            case LIGHT_MAKE_EQ_GALLERY:
                clickbean = pixelBean.planetPixelTransform();
                if (!clickbean.isNormalDeviceType()) {
                    showUnsupportedDialog(context);
                    break;
                }
                // Uses forceToFitSize(true) instead of smartToFitSize, and the result goes out as
                // a PixelBeanWrapper.
                PixelBean eqMatrixBean = clickbean.forceToFitSize(true);
                EventBus.getDefault().post(new PixelBeanWrapper(eqMatrixBean));
                CloudViewHelper.returnToFragment(selectTag);
                CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                break;
            case LIGHT_MAKE_PIC_FRAME_GALLERY:
                clickbean = pixelBean.planetPixelTransform();
                // Sand works are rejected first when the application reports sand as unsupported.
                // Otherwise normal, sand and LED types all pass the next check.
                if (clickbean.isSandType() && GlobalApplication.getInstance().isSandUnsupported()) {
                    showUnsupportedDialog(context);
                    break;
                }
                if (!clickbean.isNormalDeviceType() && !clickbean.isSandType() && !clickbean.isLedType()) {
                    showUnsupportedDialog(context);
                    break;
                }
                PixelBean bean1 = clickbean.smartToFitSize(true, true);
                // Every accepted type goes out in one PixelBeanCarrier after smartToFitSize(true,
                // true).
                PixelBeanCarrier carrier = new PixelBeanCarrier(bean1);
                EventBus.getDefault().post(carrier);
                CloudViewHelper.returnToFragment(selectTag);
                CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                break;
            case CHAT_GALLERY:
                // Checks the untransformed bean: LED works first, then normal device types resized
                // with smartToFitSize(true, true). Anything else gets the dialog.
                if (pixelBean.isLedType()) {
                    LedMatrixBean ledBean = pixelBean.getLedBean();
                    EventBus.getDefault().post(new LedMatrixHolder(ledBean));
                    CloudViewHelper.returnToFragment(selectTag);
                    CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                    break;
                }
                if (pixelBean.isNormalDeviceType()) {
                    PixelBean oldDeviceFileBean = pixelBean.smartToFitSize(true, true);
                    EventBus.getDefault().post(new CloudPixelHolder(oldDeviceFileBean));
                    CloudViewHelper.returnToFragment(selectTag);
                    CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                    break;
                }
                showUnsupportedDialog(context);
                break;
            case OTHER_NORMAL_GALLERY:
                // Only normal device types pass; they are resized as in the chat case and posted
                // as a CloudPixelHolder.
                clickbean = pixelBean.planetPixelTransform();
                if (!clickbean.isNormalDeviceType()) {
                    showUnsupportedDialog(context);
                    break;
                }
                PixelBean oldDeviceFileBean = clickbean.smartToFitSize(true, true);
                EventBus.getDefault().post(new CloudPixelHolder(oldDeviceFileBean));
                CloudViewHelper.returnToFragment(selectTag);
                CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);
                break;
            case HEAD_FILLGAME_GALLERY:
                clickbean = pixelBean.planetPixelTransform();
                if (!clickbean.isNormalDeviceType()) {
                    showUnsupportedDialog(context);
                    break;
                }
                PixelBean handDrawHeadPixelBean = clickbean;
                // No resizing here. Scroll-type works are flattened by PixelBeanUtils before
                // posting; other beans are sent as transformed.
                if (clickbean.isScrollType()) {
                    handDrawHeadPixelBean = new PixelBeanUtils().flattenScrollFrames(clickbean);
                }
                EventBus.getDefault().post(new CloudPixelHolder(handDrawHeadPixelBean));
                CloudViewHelper.returnToFragment(selectTag);
                CloudBaseFragment.setGalleryEnum(GalleryEnum.HOME_GALLERY);

                break;
        }
    }

}
