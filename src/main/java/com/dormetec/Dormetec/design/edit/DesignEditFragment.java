/*
 * Drives the pixel editor screen when it is opened from an animation or from the gallery.
 * standardLoad sets the highlight colour and the views, fills the board from a sticky EventBus
 * event chosen by fromSource, and only then registers for events. After that, EventBus messages
 * change the current colour, replace the board contents or reload the palette colours. onDestroy
 * unregisters and, for gallery edits, reports that the drawing pad was left.
 */
package com.dormetec.Dormetec.design.edit;

import android.graphics.Color;
import android.view.View;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.config.PaletteColorsEditedEvent;
import com.dormetec.Dormetec.event.config.IndexHolder;
import com.dormetec.Dormetec.event.design.PixelHolder;
import com.dormetec.Dormetec.event.config.SizeHolder;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.event.pixel.PixelAnimation;
import com.dormetec.Dormetec.event.text.TextHolder;
import com.dormetec.Dormetec.event.text.PaletteChangedEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DesignEditFragment extends DesignEditBase {


    // 加载初始状态
    private void loadInitialState() {
        if (this.fromSource == DesignFromEnum.FROM_EDIT_ANI) {
            // The animation arrives as a sticky event, is kept as frameHistory and is then removed
            // so a later screen does not pick up the same animation. Its speed field is used as
            // the current frame index, shown one-based: index 0 displays as 1.
            this.frameHistory = EventBus.getDefault().getStickyEvent(PixelAnimation.class);
            loadFrame(this.frameHistory);
            EventBus.getDefault().removeStickyEvent(PixelAnimation.class);
            showFrameIndex(this.frameHistory.speed + 1);
            updateFrameButtons();
            this.planetBoard.setSyncSend(false);
        } else if (this.fromSource == DesignFromEnum.FROM_GALLERY_EDIT) {
            PixelWrapper wrap = EventBus.getDefault().getStickyEvent(PixelWrapper.class);
            // Only a wrapper that holds a pixel is consumed. playOnDevice below runs either way,
            // and with fromSource FROM_GALLERY_EDIT it sends whatever the board holds.
            if (!(wrap == null || wrap.pixel == null)) {
                EventBus.getDefault().removeStickyEvent(PixelWrapper.class);
                applyPixelBean(wrap.pixel.planetPixelTransform());
            }
            playOnDevice(false);
        }

    }

    @Override
    protected void lazyLoad() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (this.fromSource == DesignFromEnum.FROM_GALLERY_EDIT) {
            // subscribe() with no callbacks only starts the call, so its result and errors are not
            // handled here.
            DesignModel.setDrawingPadExit().subscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IndexHolder wrap) {
        // The index field is used directly as the colour value, after colour-extract state is
        // left.
        resetExtractState();
        setCurrentColor(wrap.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PixelHolder wrap) {
        applyPixelBean(wrap.pixel);
    }

    @Override
    protected void returnLoad(boolean isSaved) {
        this.itb.setBackVisibility(View.GONE);
        this.itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        initHighlightColor();
        initViews();
        loadInitialState();
        // Registers after the initial state is loaded. EventBus delivers a posted sticky
        // PaletteColorsEditedEvent immediately on registration, and that must not run before the board is
        // filled.
        EventBusUtils.registerIfNeeded(this);
    }


    protected void applyPixelBean(PixelBean thisPixel) {
        this.planetBoard.reset();
        this.planetBoard.setByteData(thisPixel.getData());
        // Type 7 is the type buildPixelBean writes, and its scroll mode field carries the planet
        // type value, so such beans also restore the selected frame.
        if (thisPixel.getType() == 7) {
            selectFrame(thisPixel.getScrollMode());
        }
        playOnDevice(false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SizeHolder dragWrap) {
        // The colour comes from the width field and is rebuilt from its red, green and blue parts,
        // which forces full opacity: 0x40FF8000 becomes 0xFFFF8000.
        int newColor = Color.rgb(Color.red(dragWrap.width), Color.green(dragWrap.width), Color.blue(dragWrap.width));
        resetExtractState();
        setCurrentColor(newColor);
    }

    /**
     * With no thread mode this runs on the posting thread, and it reloads colours with true,
     * unlike the two handlers below.
     */
    @Subscribe
    public void onMessage(PaletteChangedEvent wrap) {
        loadColorDatas(true);
    }

    /**
     * Because it is sticky, an edit posted before registration is delivered as soon as
     * standardLoad registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(PaletteColorsEditedEvent wrap) {
        loadColorDatas(false);
    }

    @Subscribe
    public void onMessage(TextHolder wrap) {
        loadColorDatas(false);
    }


}
