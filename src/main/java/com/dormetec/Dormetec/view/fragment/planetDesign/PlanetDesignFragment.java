/*
 * Concrete planet design screen: it loads the starting design, then reacts to EventBus messages
 * from the color picker, palette and frame strip by editing the board and pushing frames to the
 * device. standardLoad sets up color, views and the frame strip and applies the initial bean
 * before it registers for events, so handlers run against a ready board. onDestroy unregisters and
 * tells the device the drawing pad has closed. Every handler runs on the main thread, the same
 * thread that edits the board.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign;

import com.dormetec.Dormetec.event.ColorChangeEvent;
import com.dormetec.Dormetec.event.PixelBeanEvent;
import com.dormetec.Dormetec.event.PlanetAniEvent;
import com.dormetec.Dormetec.event.config.IndexHolder;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSendModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dormetec.Dormetec.event.AniBackwardEvent;
import com.dormetec.Dormetec.event.AniClickEvent;
import com.dormetec.Dormetec.event.AniCopyEvent;
import com.dormetec.Dormetec.event.AniDeleteEvent;
import com.dormetec.Dormetec.event.AniForwardEvent;
import com.dormetec.Dormetec.event.AniPlayEvent;
import com.dormetec.Dormetec.event.AniSpeedEvent;

public class PlanetDesignFragment extends PlanetDesignViewS {


    private void applyInitialBean() {
        // A bean passed in through setPixelBean is loaded; otherwise a fresh frame list is set up.
        // Either way, the current frame is then sent to the device.
        if (pixelBean != null) {
            applyPixelBean(pixelBean);
        } else {
            initFrameList();
        }
        playCurrentFrame();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(tag, "onCreate " + savedInstanceState);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Subscribing starts the exit notice; its result is not observed.
        DesignSendModel.setDrawingPadExit().subscribe();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IndexHolder event) {
        // Extract mode is left before the new color is applied, here and in the ColorChangeEvent
        // handler.
        disableExtractMode();
        setCurrentColor(event.index);
        colorAdapter.selectColor(event.index);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PixelBeanEvent event) {
        // Sticky events are cleared first so the same bean is not delivered again on a later
        // registration.
        EventBusUtils.clearStickyEvents();
        TimeBoxDialog timeAddEditDialog = new TimeBoxDialog(getActivity());
        // The bean is loaded only when the user picks the save item in the dialog.
        timeAddEditDialog
                .builder()
                .setItemHeight(60)
                .setItemTextSize(20)
                .addItem(getString(R.string.box_save), "000000",
                        position -> applyPixelBean(event.pixelBean))
                .show();



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logDebug(tag, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    protected void applyPixelBean(PixelBean bean) {
        // Frames are replaced first, so the frame list and type layout refreshed below reflect the
        // loaded bean.
        this.designBoard.loadFrames(bean.getListDatas());
        this.speed = bean.getSpeed();
        // Only a lower bound is applied here: a stored speed of 4 becomes 10.
        if (speed < this.minSpeed) {
            this.speed = this.minSpeed;
        }
        // Type 7 is the single-frame type that buildPixelBean writes, so only such beans have a
        // planet type restored.
        if (bean.getType() == 7) {
            selectType(bean.getScrollMode());
        }
        playCurrentFrame();
        initFrameList();
        updateTypeLayoutVisibility();
    }



    @Override
    public void returnLoad(boolean isReturn) {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        initNormalColor();
        initViews();
        initFrameView();
        applyInitialBean();
        EventBusUtils.registerIfNeeded(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ColorChangeEvent event) {
        // Rebuilding the color from its red, green and blue parts drops the alpha, so 0x80FF0000
        // becomes opaque 0xFFFF0000. The original color, alpha included, still goes to
        // loadPaletteColors.
        int color = Color.rgb(Color.red(event.color), Color.green(event.color), Color.blue(event.color));
        disableExtractMode();
        setCurrentColor(color);
        loadPaletteColors(event.type, event.color);
    }

    /**
     * MAIN builds the frames on the same thread that edits them, so the board is read consistently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniPlayEvent event) {
        LogUtils.logDebug(tag, "AniPlayEvent ");
        buildPixelBean(true, 0).playToDevice().subscribe();
    }

    /**
     * modify single frame
     *
     * @param event PlanetAniEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlanetAniEvent event) {
        refreshCurrentFrameThumb();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniClickEvent event) {
        LogUtils.logDebug(tag, "AniClickEvent ");
        // The frame is selected before the thumbnails are refreshed.
        selectFrame(event.index);
        planet_frame_view.refreshThumbs(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniBackwardEvent event) {
        LogUtils.logDebug(tag, "AniBackwardEvent " + event.index);
        // moveFrame is asked to move the frame at index to one position earlier, so 3 goes to 2;
        // AniForwardEvent uses index plus one.
        moveFrame(event.index, event.index - 1, event.flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniForwardEvent event) {
        LogUtils.logDebug(tag, "AniForwardEvent " + event.index);
        moveFrame(event.index, event.index + 1, event.flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniDeleteEvent event) {
        LogUtils.logDebug(tag, "AniDeleteEvent " + event.index);
        deleteFrame(event.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniCopyEvent event) {
        LogUtils.logDebug(tag, "AniCopyEvent " + event.fromIndex+" "+event.toIndex);
        copyFrame(event.fromIndex, event.toIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AniSpeedEvent event) {
        LogUtils.logDebug(tag, "AniSpeedEvent " + event.speed);
        // The new speed takes effect in the next bean built by buildPixelBean.
        speed=event.speed;
    }
}
