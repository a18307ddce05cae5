/*
 * Turns the board's frames into a PixelBean and sends it out: to the device for playback, to the
 * publish page, or to the speed dialog as a preview. Every path goes through buildPixelBean, which
 * reads the current speed, planet type, name and content. Changes made by the publish and speed
 * callbacks therefore show up in the next bean built.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.designNew.SpeedDialog;
import com.dormetec.Dormetec.view.fragment.publish.PublishFragment;

import com.dormetec.Dormetec.utils.LogUtils;

public abstract class PlanetDesignData extends PlanetDesignBase {
    /**
     * These stay empty until the publish page reports back through onPublish; beans built after
     * that carry the entered name and introduction.
     */
    private String name = "";
    private String content = "";


    /**
     * build a PixelBean from the board's frames
     */
    protected PixelBean buildPixelBean(boolean isPreview, int index) {
        PixelBean pixelBean = new PixelBean();
        pixelBean.setTag(0);
        pixelBean.setWidth(16);
        pixelBean.setHeight(16);
        pixelBean.setRowCnt(1);
        pixelBean.setColumnCnt(1);
        pixelBean.setSpeed(speed);
        // This is seconds since the epoch, narrowed to int.
        pixelBean.setTime((int) (System.currentTimeMillis() / 1000));
        // A single frame is marked type 7 and several frames type 8; applyPixelBean restores the
        // scroll mode only for type 7.
        if (designBoard.getFrameCnt() == 1) {
            pixelBean.setType(7);
        } else {
            pixelBean.setType(8);
        }
        // index is read only when isPreview is false; a preview always takes every frame.
        if (isPreview) {
            pixelBean.setData(designBoard.getAllFrameData());
        } else {
            pixelBean.setData(designBoard.getFrameData(index));
        }
        pixelBean.setScrollMode(getPlanetTypeValue());
        pixelBean.setName(name);
        pixelBean.setContent(content);
        LogUtils.logDebug(tag, "mode" + getPlanetTypeValue());
        return pixelBean;
    }

    /**
     * open the publish page for the current design
     */
    protected void publishWork() {
        // When this returns true, nothing is built or shown.
        if (LoginModel.goToLoginIfNeeded(itb)) {
            return;
        }
        PixelBean pixelBean = buildPixelBean(true, 0);
        PublishFragment publishFragment = BaseFragment.newInstance(itb, PublishFragment.class);
        publishFragment.setPixel(pixelBean).setPublishListener(new PublishFragment.IPublishOK() {
            @Override
            public void onPublish(String name, String introduction) {
                PlanetDesignData.this.name = name;
                PlanetDesignData.this.content = introduction;
            }
        });
        itb.addFragment(publishFragment);
        // The modified flag is cleared right after the publish page is added, not after publishing
        // completes.
        designBoard.setModify(false);
    }

    /**
     * refresh device
     */
    protected void playAllFrames() {
        // Subscribing starts the send; no result or error handler is attached.
        buildPixelBean(true, 0).playToDevice().subscribe();
    }

    /**
     * refresh device
     */
    protected void playCurrentFrame(){
        buildPixelBean(false,designBoard.getFrameIndex()).playToDevice().subscribe();
    }

    /**
     * show speed popup
     */
    protected void showSpeedDialog() {
        PixelBean bean = buildPixelBean(true, 0);
        SpeedDialog speedDialog = new SpeedDialog();
        speedDialog.showSpeedDialog((AppCompatActivity) getActivity(), bean, minSpeed, maxSpeed,speed, null,
                false, new SpeedDialog.IOkButtonCallback() {
                    @Override
                    public void onSpeedConfirmed(int resultNum) {
                        speed = resultNum;
                    }
                });
    }
}
