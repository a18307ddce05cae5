/*
 * Loads a saved pixel picture into the design board and switches the board among normal, sand and
 * scroll drawing modes. showPixelBean and editPixelBean choose a loader from the bean type (and,
 * in showPixelBean, the current draw mode): setupNormalMode, loadSandBean or loadScrollBean. Each
 * loader sets the draw mode, sizes the canvas through applyCanvasSize and resets the tools before
 * any bytes are applied. Along the way it updates state held by the superclass: draw mode, scroll
 * mode, photoFlag, originalGalleryId and textContent, read against designFrom. Many paths finish
 * by sending the board to the device with sendToDevice2.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.event.pixel.PixelAnimation;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.enums.ScrollModeEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;
import com.dormetec.Dormetec.GlobalApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class DesignContentBase extends DesignViewS {


    /**
     * Uses the runtime subclass name, so log lines identify the concrete fragment, not this base
     * class.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * Copies each text setting from the JSON onto the main view and calls refreshText once, after
     * every value is in place. In the animation-edit flow the picture effect is set from the JSON
     * and then overwritten with 0.
     */
    private void applyTextJson(PixelTextJson pixelTextJson) {
        pixelMainView.setTextColor(pixelTextJson.funGetRawColor());
        pixelMainView.setTextSpeed(pixelTextJson.getSpeed());
        pixelMainView.setTextEffect(pixelTextJson.getTextEffect());
        pixelMainView.setTextPicEffect(pixelTextJson.getPicEffect());
        if(designFrom== DesignFromEnum.FROM_EDIT_ANI){
            pixelMainView.setTextPicEffect(0);
        }
        pixelMainView.setTextSize(pixelTextJson.getSize());
        pixelMainView.setTextFont(pixelTextJson.getFont());
        pixelMainView.setTextFrameRect(pixelTextJson.getStartX(), pixelTextJson.getStartY(), pixelTextJson.getFrameWidth(), pixelTextJson.getFrameHeight());
        pixelMainView.setText(pixelTextJson.funGetRawText());
        pixelMainView.refreshText();
    }


    /**
     * The branch is chosen first by the board's current draw mode, then by the bean type.
     * isRequestFirstBean marks the first bean of a load: it decides whether the canvas and the
     * photo metadata are replaced or only merged.
     */
    protected void showPixelBean(PixelBean pixelBean, boolean isRequestFirstBean) {
        switch (getDrawMode()) {
            case DrawNormal:
                if (pixelBean.getType() == 0) {
                    // A canvas with more than one cell takes the data as one whole image. For
                    // example, 2 columns × 2 rows gives a product of 4. A 1 × 1 canvas applies the
                    // bytes directly.
                    if (columnCount * rowCount > 1) {
                        pixelMainView.setWholeImageData(pixelBean.getData(), isRequestFirstBean);
                    } else {
                        pixelMainView.applyBytes(pixelBean.getData(), true, isRequestFirstBean);
                    }
                } else if (pixelBean.getType() == 1) {
                    pixelMainView.applyBytes(pixelBean.getData(), true, isRequestFirstBean);
                } else if (pixelBean.getType() == 4 || pixelBean.getType() == 5) {
                    // types 4 and 5 are sand pictures
                    loadSandBean(pixelBean);
                } else if (pixelBean.getType() == 2 || pixelBean.getType() == 3) {
                    // Only the first bean rebuilds the canvas at the bean's own size, without
                    // sending. Later beans draw onto the existing canvas.
                    if (isRequestFirstBean) {
                        setupNormalMode(pixelBean.getColumnCnt(), pixelBean.getRowCnt(), pixelBean.getData(), false);
                    } else {
                        pixelMainView.applyBytes(pixelBean.getData(), true, false);
                    }
                    // Text settings apply only when the bean spans more than one cell in both
                    // directions, so a 1×4 or 4×1 bean ignores its text JSON.
                    if (pixelBean.getTextJson() != null && pixelBean.getColumnCnt() > 1 && pixelBean.getRowCnt() > 1) {
                        applyTextJson(pixelBean.getTextJson());
                    }
                } else if (pixelBean.getType() == 6) {
                    // type 6 is a scroll picture
                    loadScrollBean(pixelBean);
                }
                // This send runs after whichever branch ran, in addition to any send the sand or
                // scroll loader makes on its own.
                sendToDevice2();
                break;
            case DrawSand:
                if (pixelBean.getType() == 4 || pixelBean.getType() == 5) {
                    loadSandBean(pixelBean);
                } else {
                    // In sand mode a non-sand bean is drawn as frame 0, and the counter takes the
                    // sand model's step size. This branch sends nothing to the device.
                    pixelMainView.setCurrentFrame(0);
                    pixelMainView.applyBytes(pixelBean.getData(), true, true);
                    updateStepSize(pixelMainView.sandModel.getSandStepSize());
                }
                break;
            case DrawScroll:
                if (pixelBean.getType() == 4 || pixelBean.getType() == 5) {
                    loadSandBean(pixelBean);
                } else if (pixelBean.getType() == 6) {
                    loadScrollBean(pixelBean);
                } else {
                    pixelMainView.applyBytes(pixelBean.getData(), true, true);
                }
                sendToDevice2();
                break;
        }
        textContent = pixelBean.getName();
        if(designFrom == DesignFromEnum.FROM_EDIT_ANI){
            pixelMainView.setModify(true);
        }
        // For the first bean the flag and id are overwritten. For later beans they can only be
        // switched on or set to a non-zero id, so one photo bean anywhere in the sequence keeps
        // photoFlag true.
        if (isRequestFirstBean) {
            photoFlag = pixelBean.getPhotoFlag() == 1;
            originalGalleryId = pixelBean.getOriginalGalleryId();
        }
        if (!isRequestFirstBean && pixelBean.getPhotoFlag() == 1) {
            photoFlag = true;
        }
        if (!isRequestFirstBean && pixelBean.getOriginalGalleryId() != 0) {
            originalGalleryId = pixelBean.getOriginalGalleryId();
        }
    }


    /**
     * Resets the board in a fixed order: normal mode, the ONE_ONE scroll layout, a columnCount1 ×
     * rowCount1 canvas and reset tools. Only then is pixelData drawn, so the bytes land on the
     * freshly sized canvas. needSend lets callers that load several beans defer the device send.
     */
    protected void setupNormalMode(int columnCount1, int rowCount1, byte[] pixelData, boolean needSend) {
        setDrawMode(DrawModeEnum.DrawNormal);
        scrollMode = ScrollModeEnum.ONE_ONE;
        applyCanvasSize(columnCount1, rowCount1, true);
        resetCanvasState(null);
        if (designFrom == DesignFromEnum.FROM_FILL_GAME) {
            pixelMainView.setWholeType(BaseGridView.PixelWholeType.PixelWholeFillGame);
        }
        if (getDrawMode() == DrawModeEnum.DrawNormal) {
            pixelMainView.setRealTimeDrawing(true);
        }

        if (pixelData != null) {
            pixelMainView.applyBytes(pixelData, true, true);
        }
        refreshToolLayout();
        refreshDrawModeViews();
        if(needSend){
            sendToDevice2();
        }
    }

    @SuppressLint("CheckResult")
    protected void setupSandMode(int columnCount1, int rowCount1) {
        scrollMode = ScrollModeEnum.ONE_ONE;
        setDrawMode(DrawModeEnum.DrawSand);
        applyCanvasSize(columnCount1, rowCount1, true);
        resetCanvasState(null);
        pixelMainView.setRealTimeDrawing(true);
        enterSandMode();
        updateStepSize(pixelMainView.getStepSize());
        refreshToolLayout();
        refreshDrawModeViews();
    }

    @SuppressLint("CheckResult")
    protected void loadSandBean(final PixelBean pixelBean) {
        itb.showLoading("");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter)
                    throws Exception {
                setupSandMode(pixelBean.getColumnCnt(), pixelBean.getRowCnt());
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, byte[]>() {
                    @Override
                    public byte[] apply(Boolean aBoolean) throws Exception {
                        // Runs off the main thread and returns the bytes of the picture to show
                        // once sand mode is set up.
                        return pixelMainView.sandModel.setSandJsonWithPixelBean(pixelBean);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) throws Exception {
                pixelMainView.applyBytes(bytes, false, true);
                updateSpeedProgress(pixelBean.getSpeed());
                if (canSendToDevice()) {
                    sendToDevice2();
                }
                itb.hideLoading();
                 // Read after the bytes are applied, so the counter reflects the loaded sand data.
                 updateStepSize(pixelMainView.getStepSize());
            }
        });
    }

    protected void setupScrollMode(ScrollModeEnum scrollMode1) {
        // Leaving sand mode, the mode is switched to scroll before exitSandMode pauses playback,
        // so refreshDrawModeViews already sees DrawScroll and hides the counter.
        if(getDrawMode() == DrawModeEnum.DrawSand){
            setDrawMode(DrawModeEnum.DrawScroll);
            exitSandMode();
            refreshDrawModeViews();
        }
        setDrawMode(DrawModeEnum.DrawScroll);
        scrollMode = scrollMode1;
        // Maps the scroll mode to a canvas layout: FOUR_ONE gives 4 rows × 1 column, ONE_FOUR
        // gives 1 × 4, TWO_TWO gives 2 × 2, and any other mode gives 1 × 1. applyCanvasSize takes
        // the column count first.
        int row = 1, column = 1;
        if (scrollMode1 == ScrollModeEnum.FOUR_ONE) {
            row = 4;
            column = 1;
        } else if (scrollMode1 == ScrollModeEnum.ONE_FOUR) {
            row = 1;
            column = 4;
        } else if (scrollMode1 == ScrollModeEnum.TWO_TWO) {
            row = 2;
            column = 2;
        }
        applyCanvasSize(column, row, false);
        resetCanvasState(null);
        pixelMainView.setRealTimeDrawing(false);
        // The scroll speed is saved only while a Bluetooth connection is up.
        if (canSendToDevice()) {
            LogUtils.logDebug(logTag, "镜头发送 ");
            saveScrollSpeed();
        }
        refreshToolLayout();
    }

    protected void loadScrollBean(PixelBean pixelBean) {
        // The stored scroll mode is used as an index into ScrollModeEnum's declaration order, so
        // reordering the enum changes how saved beans load.
        setupScrollMode(ScrollModeEnum.values()[pixelBean.getScrollMode()]);
        pixelMainView.applyBytes(pixelBean.getData(), true, true);
        updateSpeedProgress(pixelBean.getSpeed());
        if (canSendToDevice()) {
            sendToDevice2();
        }
    }

    /**
     * Rebuilds a normal-mode canvas at the animation's width and height and sends it, then applies
     * the animation's text settings if it has any. Always returns true.
     */
    protected boolean restoreDesignState(PixelAnimation pixelAnimation) {
        setDrawMode(DrawModeEnum.DrawNormal);
        setupNormalMode(pixelAnimation.width, pixelAnimation.height, pixelAnimation.frames.get(pixelAnimation.speed), true);
        if (pixelAnimation.text != null) {
            applyTextJson(pixelAnimation.text);
        }
        return true;
    }

    /**
     * Unlike showPixelBean, this routes on the bean type alone. Afterwards the photo flag, gallery
     * id and name are always replaced with the bean's values.
     */
    protected void editPixelBean(PixelBean pixelBean) {
        if (pixelBean.getType() == 6) {
            LogUtils.logDebug(logTag,"编辑镜头");
            loadScrollBean(pixelBean);
        } else if (pixelBean.getType() == 4 || pixelBean.getType() == 5) {
            LogUtils.logDebug(logTag,"编辑沙画");
            itb.showLoading("");
            loadSandBean(pixelBean);
        } else {
            LogUtils.logDebug(logTag, "编辑普通图像");
            setDrawMode(DrawModeEnum.DrawNormal);
            setupNormalMode(pixelBean.getColumnCnt(), pixelBean.getRowCnt(), pixelBean.getData(), false);
            if (pixelBean.getTextJson() != null && pixelBean.getColumnCnt() > 1 && pixelBean.getRowCnt() > 1) {
                // The fill-game flow keeps its canvas free of the bean's text settings.
                if(designFrom!= DesignFromEnum.FROM_FILL_GAME) {
                    applyTextJson(pixelBean.getTextJson());
                }
            }
            sendToDevice2();
        }
        photoFlag = pixelBean.getPhotoFlag() == 1;
        originalGalleryId = pixelBean.getOriginalGalleryId();
        textContent = pixelBean.getName();
    }

    /** The counter shows how many sand steps the board holds. */
    protected void updateStepSize(int size) {
        setCounterText(size);
    }

    /** A new canvas starts with the pen, no tool selected and nothing modified. */
    protected void resetCanvasState(byte[] data) {
        resetSelection(null);
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        if (data != null) {
            pixelMainView.applyBytes(data, true, true);
        }
        // Cleared after the optional data is applied, so the applied bytes do not count as a user
        // edit.
        pixelMainView.setModify(false);
    }

    /** The step counter shows only in sand mode. */
    protected void refreshDrawModeViews() {
        counterText.setVisibility(getDrawMode() == DrawModeEnum.DrawSand ? android.view.View.VISIBLE : android.view.View.GONE);
        refreshToolLayout();
    }

    /** Sand mode records every stroke as a step of a new sand history. */
    protected void enterSandMode() {
        pixelMainView.initSandJson2();
    }

    protected void exitSandMode() {
        // Pauses the shared SandModel instance and deselects the play button, so the button
        // matches the paused state.
        SandModel.getInstance().pauseSand();
        setSandPlaying(false);
    }

    protected void setSandPlaying(boolean playing) {
        // The sand/scroll button's selected state stands for sand playback.
        getSandOrScrollButton().setSelected(playing);
    }

    protected boolean canSendToDevice() {
        // Every device send in this class is gated on the application-wide Bluetooth connection
        // flag.
        return GlobalApplication.getInstance().isBluetoothConnected();
    }
}
