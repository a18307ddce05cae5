/*
 * Puts a saved pixel design onto the drawing board and keeps the editor's state in step with it.
 * showPixelBeanMenu offers the routes in: loadAllFrames replaces the board with every frame and
 * sets draw mode, canvas size, speed, id, music and every flag. importPixelBean and loadPixelBean
 * hand the bean to the board and can only switch flags on. Each route then applies the bean's text
 * settings, clears unsaved and calls the refresh methods, which redraw the canvas, toolbar, frame
 * strip, AI mark and preview. resetDesign clears the same metadata without touching the board.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import androidx.appcompat.app.AppCompatActivity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameAdapter;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.enums.ScrollModeEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.Pixel.SelectPixelDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Holds the design's metadata fields; the board, loading box and device sending are not declared
 * here and come from the superclass.
 */
public abstract class DesignData extends DesignViewS {

    /**
     * Flags are only switched on here, and originalGalleryId is kept when the bean's is 0, so
     * values from an earlier design survive unless resetDesign or loadAllFrames cleared them
     * first; the bean's releaseData runs last, after every refresh.
     */
    private void applyBeanFlags(final PixelBean bean) {
        if (bean.getOriginalGalleryId() != 0) {
            this.originalGalleryId = bean.getOriginalGalleryId();
        }
        if (bean.getPhotoFlag() == 1) {
            this.photoFlag = true;
        }
        if (bean.getHideFlag() == 1) {
            this.hideFlag = true;
        }
        if (bean.getPassFlag() == 1) {
            this.passFlag = true;
        }
        if (bean.getAiFlag() == 1) {
            this.aiFlag = true;
        }
        refreshCanvas();
        refreshToolbar();
        refreshFrameList();
        refreshFlagViews();
        refreshPreview();
        bean.releaseData();
    }

    /**
     * Every text property is set on the board before applyText runs.
     */
    private void applyTextJson(final PixelTextJson textJson) {
        this.grid_view.setTextColor(textJson.funGetRawColor());
        this.grid_view.setTextSpeed(textJson.getSpeed());
        this.grid_view.setTextEffect(textJson.getTextEffect());
        this.grid_view.setTextPicEffect(textJson.getPicEffect());
        this.grid_view.setTextSize(textJson.getSize());
        this.grid_view.setTextFont(textJson.getFont());
        this.grid_view.setTextFrame(textJson.getStartX(), textJson.getStartY(), textJson.getFrameWidth(), textJson.getFrameHeight());
        this.grid_view.setText(textJson.funGetRawText());
        this.grid_view.applyText();
    }

    private void loadPixelBean(final PixelBean bean) {
        this.grid_view.loadPixelBean(bean).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(final Integer result) {
                // Text goes onto the board before the flags, so the refreshes in applyBeanFlags
                // run after it.
                if (bean.getTextJson() != null) {
                    DesignData.this.applyTextJson(bean.getTextJson());
                }
                DesignData.this.updateSaveState(false);
                DesignData.this.applyBeanFlags(bean);
            }
        });
    }

    protected void clearIfEmpty() {
        // Metadata is cleared only when the board reports no content.
        if (!this.grid_view.hasContent()) {
            this.resetDesign();
        }
    }

    protected Observable loadAllFrames(final PixelBean bean) {
        // A null bean gives a one-item Observable of 1, so subscribers still get a result without
        // any board work.
        if (bean == null) {
            return Observable.just(1);
        }
        LogUtils.logDebug(this.TAG, "overAllFrames");
        final int rowCnt = bean.getRowCnt();
        final int columnCnt = bean.getColumnCnt();
        if (bean.isScrollType()) {
            this.setDrawMode(DrawModeEnum.DrawScroll);
            // getScrollMode is used as an index into ScrollModeEnum's values, so an out-of-range
            // value throws ArrayIndexOutOfBoundsException.
            this.scrollMode = ScrollModeEnum.values()[bean.getScrollMode()];
        } else {
            this.setDrawMode(DrawModeEnum.DrawNormal);
        }
        // circle is passed both as selected and as circle.
        this.resizeCanvas(columnCnt, rowCnt, bean.isCircle(), bean.isCircle());
        this.speed = bean.getSpeed();
        // The mode, resize and loading box take effect when this method is called, not when the
        // returned Observable is subscribed; hideLoading runs once the board's frames are loaded.
        this.itb.showLoading("", 25000);
        return this.grid_view.loadAllFrames(bean).flatMap(new Function<Integer, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(final Integer result) {
                DesignData.this.itb.hideLoading();
                // The id and frame index are taken only after the frames load and modified is
                // cleared; checkMusicData's Observable then supplies the next item.
                DesignData.this.localId = bean.get_id();
                DesignData.this.frameIndex = 0;
                DesignData.this.modified = false;
                LogUtils.logDebug(DesignData.this.TAG, "localId " + bean.get_id());
                return bean.checkMusicData(DesignData.this.itb);
            }
        }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(final Integer result) {
                if (bean.getTextJson() != null) {
                    DesignData.this.applyTextJson(bean.getTextJson());
                }
                DesignData.this.setMusicData(bean.getMusicData());
                DesignData.this.originalGalleryId = bean.getOriginalGalleryId();
                // Unlike applyBeanFlags, each flag and originalGalleryId is set to the bean's
                // value here, true or false, so a loaded design never keeps an earlier one's;
                // applyBeanFlags then repeats them and refreshes.
                DesignData.this.photoFlag = (bean.getPhotoFlag() == 1);
                DesignData.this.aiFlag = (bean.getAiFlag() == 1);
                DesignData.this.hideFlag = (bean.getHideFlag() == 1);
                DesignData.this.passFlag = (bean.getPassFlag() == 1);
                DesignData.this.applyBeanFlags(bean);
                DesignData.this.designName = bean.getName();
                DesignData.this.designContent = bean.getContent();
                DesignData.this.updateSaveState(false);
                return result;
            }
        });
    }

    protected void refreshAfterResize(final int w, final int h, final boolean selected, final boolean circle) {
        // The same size change as resizeCanvas, followed by every refresh except the AI mark.
        this.resizeCanvas(w, h, selected, circle);
        this.refreshCanvas();
        this.refreshFrameList();
        this.refreshToolbar();
        this.refreshPreview();
    }

    protected void resetDesign() {
        // Clears metadata only; the board, localId, speed and unsaved state stay as they are.
        this.passFlag = false;
        this.hideFlag = false;
        this.photoFlag = false;
        this.aiFlag = false;
        this.originalGalleryId = 0;
        this.setMusicData(null);
        this.designName = "";
        this.designContent = "";
    }

    protected void importPixelBean(final PixelBean bean) {
        this.itb.showLoading("");
        this.grid_view.importPixelBean(bean).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean aBoolean) {
                // The loading box closes on any result; false skips text, save state and flags and
                // shows the OK message instead.
                DesignData.this.itb.hideLoading();
                if (aBoolean) {
                    if (bean.getTextJson() != null) {
                        DesignData.this.applyTextJson(bean.getTextJson());
                    }
                    DesignData.this.updateSaveState(false);
                    DesignData.this.applyBeanFlags(bean);
                } else {
                    TimeBoxDialog.showOKMsg(DesignData.this.getActivity(), DesignData.this.getString(R.string.design_onclick_ok_msg), null);
                }
            }
        });
    }

    protected void showPixelBeanMenu(final PixelBean bean) {
        LogUtils.logDebug(this.TAG, "handleImportPixelBean circle " + bean.isCircle());
        final TimeBoxDialog dialog =
                new TimeBoxDialog(this.getActivity()).builder().setItemHeight(60).setItemTextSize(20);
        // Loading all frames is always offered.
        dialog.addItem(this.getString(R.string.design_data_item_3), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(final int position) {
                DesignData.this.loadAllFrames(bean).subscribe();
            }
        });
        // The other items need the 16 gallery mode and a bean whose tile count fits the largest
        // canvas by area: with the default 4 x 4 maximum, a 2 x 8 bean (16) qualifies and a 5 x 4
        // bean (20) does not.
        if (DesignData.this.galleryMode == DeviceFunction.GalleryModeEnum.Gallery16 &&
                DesignData.this.maxColumnCnt * DesignData.this.maxRowCnt >= bean.getRowCnt() * bean.getColumnCnt()) {
            // A bean with more than one valid frame gets import and pick-a-frame items; otherwise
            // a single item loads it directly.
            if (bean.getValidCnt() > 1) {
                dialog.addItem(this.getString(R.string.design_data_item_2), "000000", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(final int position) {
                        DesignData.this.importPixelBean(bean);
                    }
                });
                dialog.addItem(this.getString(R.string.design_data_item_4), "000000", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(final int position) {
                        SelectPixelDialog.showDialog((AppCompatActivity) DesignData.this.getActivity(), bean,
                                new SelectPixelDialog.ISelectCallBack() {
                                    @Override
                                    public void selectCallBack(final PixelBean selected) {
                                        // The frame picked in the dialog is loaded the same way as
                                        // a single-frame bean.
                                        DesignData.this.loadPixelBean(selected);
                                    }
                                });
                    }
                });
            } else {
                dialog.addItem(this.getString(R.string.design_data_item), "000000", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(final int position) {
                        DesignData.this.loadPixelBean(bean);
                    }
                });
            }
        }
        dialog.show();
    }

    // State of the drawing being edited
    protected boolean hideFlag, passFlag, aiFlag, unsaved, modified;
    /**
     * speed and localId come from the bean in loadAllFrames, which also resets frameIndex to 0.
     */
    protected int speed, frameIndex, localId;
    /** The biggest canvas, in tiles, a design may be loaded onto. */
    protected int maxColumnCnt = 4, maxRowCnt = 4;
    /**
     * Set from the bean's name and content in loadAllFrames; resetDesign empties them.
     */
    protected String designName = "", designContent = "";
    /** The recorded voice, or the loaded design's, that the speed dialog previews; null for none. */
    protected byte[] editBean;
    /**
     * Filled by xUtils view injection from this id, not by findViewById.
     */
    @ViewInject(R.id.design_frame_view)
    protected DesignFrameView design_frame_view;
    @ViewInject(R.id.design_ai)
    protected ImageView design_ai;

    /** A canvas of w x h tiles; circle for the round boards. */
    protected void resizeCanvas(int w, int h, boolean selected, boolean circle) {
        // The size is applied first; initBoard then gets the grid's layout width and height, with
        // the rows h passed before the columns w.
        applyCanvasSize(w, h, true);
        ViewGroup.LayoutParams lp = grid_view.getLayoutParams();
        grid_view.initBoard(lp.width, lp.height, h, w, null, circle ? 12 : 92, selected);
    }

    protected void refreshCanvas() {
        grid_view.invalidate();
    }

    protected void refreshToolbar() {
        refreshToolLayout();
    }

    /** The frame strip shows a thumbnail of every frame. */
    protected void refreshFrameList() {
        // Rebuilt on each call, one thumbnail per board frame; the strip's maximum is set before
        // the frames, and the board's current frame is selected last.
        List<DesignFrameAdapter.FrameData> frames = new ArrayList<>();
        for (int i = 0; i < grid_view.getFrameCnt(); i++) {
            frames.add(new DesignFrameAdapter.FrameData(getFrameBitmap(i)));
        }
        design_frame_view.setMaxCnt(grid_view.getMaxFrameCnt());
        design_frame_view.setFrames(frames, true);
        design_frame_view.selectFrame(grid_view.curFrame);
    }

    protected Bitmap getFrameBitmap(int index) {
        return grid_view.getFrameThumb(index);
    }

    /** A design made with the AI tool carries its mark. */
    protected void refreshFlagViews() {
        // Only the AI flag has a mark; the other flags show nothing here.
        design_ai.setVisibility(aiFlag ? View.VISIBLE : View.GONE);
    }

    protected void refreshPreview() {
        // Never forces a send; the device gets the frame only while real-time drawing is on.
        updatePreview(false);
    }

    /** Draws the frames together again; the device shows the frame when drawing live or when asked. */
    protected void updatePreview(final boolean send) {
        // The send decision waits for prepareData to emit, and send true sends even when real-time
        // drawing is off.
        grid_view.prepareData().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) {
                if (send || grid_view.realTimeDrawing) {
                    sendToDevice2();
                }
            }
        });
    }

    protected void updateSaveState(boolean unsaved) {
        // The save button's selected state mirrors the flag; every load path passes false.
        this.unsaved = unsaved;
        saveButton.setSelected(unsaved);
    }

    protected void setMusicData(byte[] musicData) {
        this.editBean = musicData;
    }

    /** The board's text as a bean stores it (every caller passes false). */
    protected PixelTextJson getTextJson(boolean preview) {
        // preview is ignored; the result comes from buildTextJson alone.
        return buildTextJson();
    }
}
