/*
 * Builds the stacked child views of a pixel drawing board and runs the frames and layers of the
 * drawing editor on top of the grid behaviour it inherits. setupBoard sizes the board from the
 * screen width and the tile counts. It then creates and stacks the children (recorded bitmap,
 * canvas, text, fill game, grid, text frame) and fills the pixels, while a hidden EditText feeds
 * typed text to PixelTextView. For animation, layers holds the current frame's layer bytes,
 * DesignFrameDataModel keeps every frame and DesignHistoryModel keeps the undo steps. Five
 * per-frame lists of layer settings plus lastLayerIndexList stay aligned by frame index. Most
 * operations call storeCurrent first so the board's pixels are saved into the current layer before
 * anything changes, and the frame operations return an Observable that does its work on the main
 * thread only once subscribed.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.design.ConfigNoOp;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignFrameDataModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignHistoryModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSandModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PixelMainView extends TouchGridView {

    private String logTag = PixelMainView.class.getSimpleName();

    public PixelMainView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void initBoardSize(int bx, int by, int size) {
        // The board starts as a square as wide as the screen, then is narrowed on its shorter side
        // to the tile ratio.
        layoutWidth = WindowUtil.getScreenWidth();
        layoutHeight = WindowUtil.getScreenWidth();

        tileColumns = bx;
        tileRows = by;
        gridCellsX = size;
        gridCellsY = size;
        // Bytes of one tile: three RGB bytes for each of its size * size cells, 768 for a 16-cell
        // tile.
        bufferLength = size * size * 3;

        layoutHeight = layoutWidth;

        boardColumns = bx * size;
        boardRows = by * size;
        pixelCount = boardColumns * boardRows;

        // With 2 x 1 tiles on a 1080-pixel screen the height becomes 540; with 1 x 2 tiles the
        // width becomes 540 instead.
        if (tileColumns > tileRows) {
            layoutHeight = layoutWidth * tileRows / tileColumns;
        } else if (tileColumns < tileRows) {
            layoutWidth = layoutWidth * tileColumns / tileRows;
        }

        // Float division keeps the cells square: 1080 pixels over 32 columns gives 33.75.
        cellSize = (float) layoutWidth / boardColumns;
        setModify(false);

        sandModel = new DesignSandModel();
        sandModel.initSandJson(bx, by, size);
    }

    private void initChildViews() {
        // Rebuilding removes every child, the push pen included, so its reference is dropped with
        // them.
        this.removeAllViews();
        pushPenView = null;

        recordView = new RecordBitmapView(context);
        recordView.configure(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);
        recordView.setBackgroundColor(backgroundColor);

        canvasView = new CanvasView(context);
        canvasView.initView(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);

        pixelTextView = new PixelTextView(context);

        pixelFillGameView=new PixelFillGameView(context);
        pixelFillGameView.setupGrid(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);

        gridView = new GridView(context);
        gridView.setupGrid(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);

        // A hidden one-pixel EditText takes the keyboard input for the text tool; its watcher
        // forwards each change.
        editText = new EditText(context);
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(128)  // 最大输入长度
        });
        editText.setVisibility(GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.logDebug(logTag, "beforeTextChanged " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every change re-renders the whole text in PixelTextView and posts a ConfigNoOp
                // event.
                text = s.toString();
                LogUtils.logDebug(logTag, "onTextChanged " + text);
                pixelTextView.setText(text);
                pixelTextView.renderText();

                EventBusUtils.post(new ConfigNoOp());
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.logDebug(logTag, "afterTextChanged " + s.toString());
            }
        });

        textFrameView = new TextFrameView(context);
        textFrameView.init(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);


        // Children added later draw above earlier ones, so the recorded bitmap is at the bottom
        // and the text frame is on top.
        addView(editText, 1, 1);
        addView(recordView, layoutWidth, layoutHeight);

        addView(canvasView, layoutWidth, layoutHeight);
        addView(pixelTextView, layoutWidth, layoutHeight);
        // setupText ends in updateLayout, which reads the layout params that addView gives the
        // view, so it must come after addView.
        pixelTextView.setupText(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);
        addView(pixelFillGameView,layoutWidth, layoutHeight);

        addView(gridView, layoutWidth, layoutHeight);

        addView(textFrameView, layoutWidth, layoutHeight);
    }

    public void clearText() {
        text = "";
        editText.setText("");
    }

    /**
     * Sizes are computed first because initChildViews passes cellSize and the layout size to every
     * child. initPixels runs after the children exist.
     */
    public void setupBoard(int boardX, int boardY, int boardScale) {
        initBoardSize(boardX, boardY, boardScale);
        initChildViews();
        initPixels();
    }

    public PixelToolType getCurToolType() {
        return toolType;
    }

    public MoveAreaType getMoveAreaType() {
        return moveAreaType;
    }

    public MoveCopyType getMoveCopyType() {
        return moveCopyType;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return pixelTextView.getTextColor();
    }

    public int getTextEffect() {
        return pixelTextView.getTextEffect();
    }

    public int getTextFont() {
        return pixelTextView.getTextFont();
    }

    public int getTextFrameHeight() {
        return pixelTextView.frameHeight;
    }

    public int getTextFrameStartX() {
        return pixelTextView.frameX;
    }

    public int getTextFrameStartY() {
        return pixelTextView.frameY;
    }

    public int getTextFrameWidth() {
        return pixelTextView.frameWidth;
    }

    public int getTextPicEffect() {
        return pixelTextView.getPicEffect();
    }

    public int getTextSize() {
        return pixelTextView.getTextSize();
    }

    public int getTextSpeed() {
        return pixelTextView.getTextSpeed();
    }

    public void setCurToolType(PixelToolType toolType) {

        // Leaving the move tool clears the selection and leaving the text tool hides the text
        // frame. Because the branches exclude each other, choosing text shows the frame unless the
        // old tool was move.
        if (toolType != PixelToolType.PixelToolTypeMove) {
            if (this.toolType == PixelToolType.PixelToolTypeMove) {
                getSelectView().clearSelection();
            } else if (this.toolType == PixelToolType.PixelToolTypeText && toolType != PixelToolType.PixelToolTypeText) {
                hideTextFrame();
            } else if (toolType == PixelToolType.PixelToolTypeText) {
                showTextFrame();
            }
        }else{
            // Choosing the move tool also clears any old selection.
            getSelectView().clearSelection();
        }
        // The push pen's point shows while its tool is chosen.
        if (toolType == PixelToolType.PixelToolTypePush || pushPenView != null) {
            getPushPenView().setVisibility(toolType == PixelToolType.PixelToolTypePush ? VISIBLE : GONE);
        }

        // The checks above read the old tool from this.toolType, so this assignment has to come
        // last.
        this.toolType = toolType;
    }

    public void setMoveAreaType(MoveAreaType areaType) {
        moveAreaType = areaType;
        getSelectView().invalidate();
    }

    public void setMoveCopyType(MoveCopyType copyType) {
        moveCopyType = copyType;
        getSelectView().invalidate();
    }

    @SuppressLint("CheckResult")
    public void setText(final String text) {

        this.text = text;
        // The edit text is changed on the main thread; its watcher then re-renders PixelTextView
        // and posts ConfigNoOp, as typing does.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        editText.setText(text);
                        setTextFrameView(false);
                    }
                });

    }

    public void setTextColor(int color) {
        pixelTextView.setTextColor(color);
    }

    public void setTextEffect(int effect) {
        pixelTextView.setTextEffect(effect);
    }

    public void setTextFont(int font) {
        pixelTextView.setTextFont(font);
    }

    public void setTextFrameRect(int x, int y, int width, int height) {
        pixelTextView.frameX = x;
        pixelTextView.frameY = y;
        pixelTextView.frameWidth = width;
        pixelTextView.frameHeight = height;
        // The edges are derived so that updateLayout, which computes width and height from them,
        // gets the same size back: x 4 with width 20 gives areaRight 24.
        pixelTextView.areaRight = pixelTextView.frameX + width;
        pixelTextView.areaBottom = pixelTextView.frameY + height;
        pixelTextView.updateLayout();
    }

    public void setTextPicEffect(int picEffect) {
        pixelTextView.setPicEffect(picEffect);
    }

    public void setTextSize(int size) {
        pixelTextView.setTextSize(size);
    }

    public void setTextSpeed(int effect) {
        pixelTextView.setTextSpeed(effect);
    }

    public void showTapSelectors(final byte[] data, final boolean isAdd) {
        final List<View> tapViews = new ArrayList<>();
        for (int i = 0; i < tileColumns * tileRows; i++) {
            // The cast comes before the division, so this is integer division: 1080 over 3 tile
            // columns gives 360-pixel selectors.
            final int TAP_SELECT_SIZE = (int) (float) layoutWidth / tileColumns;
            TapSelectView cell = new TapSelectView(context, Math.max(tileColumns, tileRows));
            cell.bind(i, new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tile index is read from the clicked view's tag.
                    int index = (int) v.getTag();
                    LogUtils.logDebug(logTag, "Index " + index);
                    writeFrameBytes(data, isAdd, index);
                    // tapViews is complete by the time any selector is clicked, so one click
                    // removes all of them.
                    for (View view : tapViews) {
                        PixelMainView.this.removeView(view);
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TAP_SELECT_SIZE, TAP_SELECT_SIZE);
            // Tile i sits at column i % tileColumns and row i / tileColumns: with 3 columns and
            // 360-pixel cells, tile 4 gets margins of 360 and 360.
            layoutParams.setMargins(i % tileColumns * TAP_SELECT_SIZE, i / tileColumns * TAP_SELECT_SIZE, 0, 0);
            this.addView(cell, layoutParams);
            tapViews.add(cell);
        }
    }

    /** The whole board as RGB bytes, cell after cell of every tile: what a bean stores. */
    public byte[] getFrameDataList() {
        // A board without frames gives its raw bytes. Otherwise the current layer is saved and the
        // visible layers of the current frame are composed.
        if (!framed) return toBytes();
        storeCurrent();
        return composeFrame(curFrame);
    }

    public byte[] getCurrentPixels() {
        return toBytes();
    }

    /** Puts the sand preview back to step index. */
    public void setCurrentFrame(int index) {
        SandModel.getInstance().setNowIndex(index);
    }

    /** Steps the sand preview step pages forward or back; emits the new step index. */
    public Observable<Integer> stepFrames(int step, boolean forward) {
        return shiftSandPage(step, !forward);
    }

    /** Shows one animation frame; an empty frame leaves the cleared board. */
    public void showFrame(byte[] data, boolean save, boolean pixel) {
        if (data != null && data.length > 0) {
            applyBytes(data, save, pixel);
        }
    }

    /** A picture drawn over the whole canvas of several tiles. */
    public void setWholeImageData(byte[] data, boolean save) {
        applyBytes(data, save, true);
    }

    /** Shows the sand preview bytes; emits the number of sand steps. */
    public Observable<Integer> updateSandView(final byte[] data, final boolean save) {
        return Observable.just(1).observeOn(AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                // Runs on the main thread; the step count is read after the bytes are applied.
                applyBytes(data, save, true);
                return getStepSize();
            }
        });
    }

    public void clearTo(int apart) {
        resetCanvas(apart);
    }

    public void resetFrames() {
        resetCanvas(0);
    }

    /** Redraws the text after one of its settings changed. */
    public void refreshBoard() {
        pixelTextView.showText();
    }

    public void refreshText() {
        pixelTextView.updateLayout();
        pixelTextView.showText();
    }

    /** Drops the text being edited. */
    public void clearCells() {
        clearText();
        pixelTextView.setText("");
        pixelTextView.showText();
        hideTextFrame();
    }

    /** A new text frame at the origin, ready for input. */
    public void initTextFrame() {
        clearText();
        setTextFrameRect(0, 0, pixelTextView.frameWidth, pixelTextView.frameHeight);
        showTextFrame();
        openTextInput();
    }

    // ---- Frames and layers of the drawing editor (DesignFragment's board) ----
    // Each frame holds layers of board bytes (RGB, tile order as toBytes gives them); black is
    // empty. DesignFrameDataModel keeps the frames (one file each), layers holds the current
    // frame's; the board shows and edits the current layer of the current frame.
    private final DesignFrameDataModel frameModel = DesignFrameDataModel.getInstance();
    /** Undo steps of every layer of every frame. */
    private final DesignHistoryModel history = new DesignHistoryModel();
    /** Set once this board keeps frames (initBoard); the model is shared, the sand editor's board has none. */
    private boolean framed;
    /**
     * Layer bytes of the current frame, bottom layer first; composeFrame draws them in this order.
     */
    public List<byte[]> layers = new ArrayList<>();
    public List<Boolean> layerVisibility = new ArrayList<>();
    /**
     * These lists are indexed by frame, then by layer. The five settings lists and
     * lastLayerIndexList each hold one entry per frame, in the model's frame order.
     */
    public List<List<Boolean>> layerHideLists = new ArrayList<>();
    public List<List<Integer>> layerAlphaLists = new ArrayList<>();
    public List<List<Integer>> layerHueLists = new ArrayList<>();
    public List<List<Integer>> layerSaturationLists = new ArrayList<>();
    public List<List<Integer>> layerLightLists = new ArrayList<>();
    public List<Integer> lastLayerIndexList = new ArrayList<>();
    /** Every frame with its visible layers drawn together, as a bean stores them. */
    public List<byte[]> frameDataList = new ArrayList<>();
    /**
     * curFrame and curLayer pick what the board shows; showCurrent copies curFrame into
     * currentFrameIndex.
     */
    public int curFrame, curLayer, currentFrameIndex;
    /** Cells per side of the board. */
    public int frameData;
    /** The layer the text was last applied to, -1 for none. */
    public int textLayer = -1;
    /**
     * Filled by copyLayer; pasteLayer does nothing while it is null.
     */
    private byte[] copiedLayer;
    private boolean circle;
    /**
     * zoom is handed to the push pen, and panX and panY are the last pan seen by isPanChanged.
     */
    private float zoom = 1f, panX, panY;

    /** A new board of h x w tiles, drawn at width x height, holding data (may be null). */
    public void initBoard(int width, int height, int h, int w, byte[] data, int circleThumbSize, boolean swipe) {
        // Only a thumb size of 12 marks a round board.
        circle = circleThumbSize == 12;
        setupBoard(w, h, 16);
        // frameData becomes the cells per row, 32 for two tiles across.
        frameData = boardColumns;
        // Old frames, undo steps and settings are dropped before the first frame is added, so
        // index 0 is the only frame.
        clearFrames();
        addFrameAt(0, data);
        curFrame = curLayer = 0;
        loadCurrent();
    }

    private void clearFrames() {
        // Setting framed here turns on storeCurrent and the frame path of getFrameDataList.
        framed = true;
        frameModel.clearAllFrameData();
        history.clearFrameHistory();
        layers = new ArrayList<>();
        layerHideLists.clear();
        layerAlphaLists.clear();
        layerHueLists.clear();
        layerSaturationLists.clear();
        layerLightLists.clear();
        lastLayerIndexList.clear();
    }

    public void resizeBoard(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    private void addFrameAt(int index, byte[] data) {
        List<byte[]> frame = new ArrayList<>();
        // null gives an all-black, that is empty, layer. Given data is cloned so later edits of
        // the layer never reach the caller's array.
        frame.add(data == null ? new byte[pixelCount * 3] : data.clone());
        frameModel.addFrameEmptyFile(index);
        frameModel.saveFrameData(frame, index);
        history.addFrame(index);
        history.addOneLayer(index, 0);
        history.addCurLayerHistoryData(index, 0, frame.get(0));
        // Each per-frame list gets its entry at the model's frame index, keeping them aligned: one
        // visible layer at full alpha with no colour shifts, and last used layer 0.
        layerHideLists.add(index, new ArrayList<>(java.util.Collections.singletonList(false)));
        layerAlphaLists.add(index, new ArrayList<>(java.util.Collections.singletonList(255)));
        layerHueLists.add(index, new ArrayList<>(java.util.Collections.singletonList(0)));
        layerSaturationLists.add(index, new ArrayList<>(java.util.Collections.singletonList(0)));
        layerLightLists.add(index, new ArrayList<>(java.util.Collections.singletonList(0)));
        lastLayerIndexList.add(index, 0);
    }

    /** The board's pixels go back into the layer they were drawn on. */
    private void storeCurrent() {
        // The guard makes this a no-op after release, and also while the frame or layer index is
        // out of range, as right after clearFrames empties layers.
        if (framed && curFrame < frameModel.getFrameCnt() && curLayer < layers.size()) {
            layers.set(curLayer, toBytes());
            // The whole layer list of the frame is written, not only the changed layer.
            frameModel.saveFrameData(layers, curFrame);
        }
    }

    private List<byte[]> frameLayers(int frame) {
        // The current frame is read from memory, since layers may hold changes not yet saved;
        // other frames come from the model at the full board size.
        return frame == curFrame ? layers : frameModel.getOneFrameBytes(frame, pixelCount * 3);
    }

    /** Shows the current frame, its layers as the model keeps them. */
    private void loadCurrent() {
        // layers is replaced by the model's copy, so anything not saved by storeCurrent beforehand
        // is lost.
        layers = frameModel.getOneFrameBytes(curFrame, pixelCount * 3);
        showCurrent();
    }

    /** Shows the current layer of layers, which the model keeps for the current frame. */
    private void showCurrent() {
        // Saving here keeps the model in step after callers changed layers directly by adding,
        // removing or swapping layers.
        frameModel.saveFrameData(layers, curFrame);
        currentFrameIndex = curFrame;
        // Records which layer is current, so selectFrame can reopen the same layer later.
        lastLayerIndexList.set(curFrame, curLayer);
        // Visibility is rebuilt from the frame's hide list, each flag inverted.
        layerVisibility = new ArrayList<>();
        for (Boolean hide : layerHideLists.get(curFrame)) {
            layerVisibility.add(!hide);
        }
        applyBytes(layers.get(curLayer), false, true);
    }

    private Observable<Integer> onMain(final Runnable work) {
        // Nothing runs until the caller subscribes. The work then runs on the main thread, and the
        // value emitted is curFrame as it stands after the work.
        return Observable.just(1).observeOn(AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                work.run();
                return curFrame;
            }
        });
    }

    /**
     * Draws the visible layers of a frame bottom up, each with its alpha (0-255) and its hue
     * (degrees), saturation and lightness (percent) shifts.
     */
    private byte[] composeFrame(int frame) {
        List<byte[]> frameLayerList = frameLayers(frame);
        byte[] out = new byte[pixelCount * 3];
        float[] hsv = new float[3];
        for (int l = 0; l < frameLayerList.size(); l++) {
            // Hidden layers add nothing.
            if (layerHideLists.get(frame).get(l)) continue;
            byte[] src = frameLayerList.get(l);
            int alpha = layerAlphaLists.get(frame).get(l);
            for (int i = 0; i + 2 < src.length && i + 2 < out.length; i += 3) {
                int r = src[i] & 0xff, g = src[i + 1] & 0xff, b = src[i + 2] & 0xff;
                // Black cells count as empty and let the lower layers show through.
                if (r == 0 && g == 0 && b == 0) continue;
                android.graphics.Color.RGBToHSV(r, g, b, hsv);
                // Hue wraps around: 350 degrees shifted by 20 gives 730 % 360 = 10.
                hsv[0] = (hsv[0] + layerHueLists.get(frame).get(l) + 360) % 360;
                // Percent shifts are added to the 0-1 value and clamped: saturation 0.8 shifted by
                // 30 becomes 1.
                hsv[1] = Math.max(0, Math.min(1, hsv[1] + layerSaturationLists.get(frame).get(l) / 100f));
                hsv[2] = Math.max(0, Math.min(1, hsv[2] + layerLightLists.get(frame).get(l) / 100f));
                int c = android.graphics.Color.HSVToColor(hsv);
                // Blends over what the lower layers left, in integer arithmetic: with alpha 128, a
                // red of 100 over 200 gives (200 * 127 + 100 * 128) / 255 = 149.
                out[i] = (byte) (((out[i] & 0xff) * (255 - alpha) + android.graphics.Color.red(c) * alpha) / 255);
                out[i + 1] = (byte) (((out[i + 1] & 0xff) * (255 - alpha) + android.graphics.Color.green(c) * alpha) / 255);
                out[i + 2] = (byte) (((out[i + 2] & 0xff) * (255 - alpha) + android.graphics.Color.blue(c) * alpha) / 255);
            }
        }
        return out;
    }

    /** Stores the board and draws every frame into frameDataList; emits the frame count. */
    public Observable<Integer> prepareData() {
        return onMain(new Runnable() {
            @Override
            public void run() {
                // The board is saved first so that the current frame's latest strokes are
                // composed.
                storeCurrent();
                frameDataList = new ArrayList<>();
                for (int f = 0; f < frameModel.getFrameCnt(); f++) {
                    frameDataList.add(composeFrame(f));
                }
            }
        }).map(new io.reactivex.functions.Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                return frameDataList.size();
            }
        });
    }

    /** A bean's frames, one layer each; emits the frame count. */
    public Observable<Integer> loadPixelBean(final PixelBean bean) {
        return onMain(new Runnable() {
            @Override
            public void run() {
                List<byte[]> frames = bean.getListDatas();
                // A bean without a frame list is taken as one frame holding its single data array.
                if (frames == null || frames.isEmpty()) {
                    frames = java.util.Collections.singletonList(bean.getData());
                }
                clearFrames();
                for (byte[] frame : frames) {
                    // Appending at the current count keeps the bean's frame order; a null frame
                    // becomes an empty layer.
                    addFrameAt(frameModel.getFrameCnt(), frame);
                }
                curFrame = curLayer = 0;
                loadCurrent();
                // Loading is not an edit, so the board starts unmodified.
                setModify(false);
            }
        }).map(new io.reactivex.functions.Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                return frameModel.getFrameCnt();
            }
        });
    }

    public Observable<Integer> loadAllFrames(PixelBean bean) {
        return loadPixelBean(bean);
    }

    /** A bean's first frame becomes a new layer over the current one. */
    public Observable<Boolean> importPixelBean(final PixelBean bean) {
        return onMain(new Runnable() {
            @Override
            public void run() {
                // addLayer shows the new empty layer. The bean's data then replaces the board, and
                // recordHistory saves it as that layer's step.
                addLayer(curLayer + 1);
                applyBytes(bean.getData(), false, true);
                recordHistory();
                setModify(true);
            }
        }).map(new io.reactivex.functions.Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                return true;
            }
        });
    }

    public boolean hasContent() {
        // Hidden layers count too: any non-zero byte in any layer of any frame is content.
        storeCurrent();
        for (int f = 0; f < frameModel.getFrameCnt(); f++) {
            for (byte[] layer : frameLayers(f)) {
                for (byte b : layer) {
                    if (b != 0) return true;
                }
            }
        }
        return false;
    }

    public boolean isModified() {
        return isModify();
    }

    public boolean isCircle() {
        return circle;
    }

    public int getFrameCnt() {
        return frameModel.getFrameCnt();
    }

    /** 60 frames on a 16 x 16 board, 12 on bigger ones. */
    public int getMaxFrameCnt() {
        return boardColumns <= 16 && boardRows <= 16 ? 60 : 12;
    }

    public Observable<Integer> selectFrame(final int index) {
        return onMain(new Runnable() {
            @Override
            public void run() {
                storeCurrent();
                curFrame = index;
                // Reopens the layer last used in that frame.
                curLayer = lastLayerIndexList.get(index);
                loadCurrent();
            }
        });
    }

    /** An empty frame at index, which becomes the current one. */
    public Observable<Integer> insertFrame(final int index) {
        return onMain(new Runnable() {
            @Override
            public void run() {
                storeCurrent();
                // The frames from index on each move one place later.
                addFrameAt(index, null);
                curFrame = index;
                curLayer = 0;
                loadCurrent();
                setModify(true);
            }
        });
    }

    /** A copy of frame src, with its layers and their settings, at dest. */
    public Observable<Integer> copyFrame(final int src, final int dest) {
        return onMain(new Runnable() {
            @Override
            public void run() {
                storeCurrent();
                List<byte[]> copy = new ArrayList<>();
                // Layer bytes are cloned so editing the copy leaves the source frame alone; the
                // settings lists are copied as well.
                for (byte[] layer : frameLayers(src)) copy.add(layer.clone());
                frameModel.addFrameEmptyFile(dest);
                frameModel.saveFrameData(copy, dest);
                history.addFrame(dest);
                for (int l = 0; l < copy.size(); l++) {
                    history.addOneLayer(dest, l);
                    history.addCurLayerHistoryData(dest, l, copy.get(l));
                }
                // Each get(src) is read before its own list's add, so src still names the source
                // frame when dest is at or before it.
                layerHideLists.add(dest, new ArrayList<>(layerHideLists.get(src)));
                layerAlphaLists.add(dest, new ArrayList<>(layerAlphaLists.get(src)));
                layerHueLists.add(dest, new ArrayList<>(layerHueLists.get(src)));
                layerSaturationLists.add(dest, new ArrayList<>(layerSaturationLists.get(src)));
                layerLightLists.add(dest, new ArrayList<>(layerLightLists.get(src)));
                lastLayerIndexList.add(dest, lastLayerIndexList.get(src));
                curFrame = dest;
                curLayer = lastLayerIndexList.get(dest);
                loadCurrent();
                setModify(true);
            }
        });
    }

    /** Removes a frame; the last one left is emptied instead. */
    public Observable<Integer> deleteFrame(final int index) {
        return onMain(new Runnable() {
            @Override
            public void run() {
                storeCurrent();
                // The model, the history and every per-frame list drop the same index, so they
                // stay aligned.
                frameModel.deleteFrame(index);
                history.deleteFrame(index);
                layerHideLists.remove(index);
                layerAlphaLists.remove(index);
                layerHueLists.remove(index);
                layerSaturationLists.remove(index);
                layerLightLists.remove(index);
                lastLayerIndexList.remove(index);
                // Deleting the only frame leaves one new empty frame.
                if (frameModel.getFrameCnt() == 0) addFrameAt(0, null);
                // The frame that followed becomes current; deleting the last of 4 frames, index 3,
                // selects index 2.
                curFrame = Math.min(index, frameModel.getFrameCnt() - 1);
                curLayer = lastLayerIndexList.get(curFrame);
                loadCurrent();
                setModify(true);
            }
        });
    }

    /** Moves frame src to dest; ignore keeps the current frame where it is shown. */
    public Observable<Integer> moveFrame(final int src, final int dest, final boolean ignore) {
        return onMain(new Runnable() {
            @Override
            public void run() {
                // The current frame is saved under its old index before the frames move, and it is
                // reloaded from the model afterwards.
                storeCurrent();
                // Adjacent swaps carry frame src to dest: src 1 and dest 4 swap 1-2, 2-3 and 3-4,
                // which moves frames 2 to 4 down by one.
                for (int i = src; i != dest; i += dest > src ? 1 : -1) {
                    frameModel.switchFrame(i, i + (dest > src ? 1 : -1));
                }
                history.moveFrameHistory(src, dest);
                // remove followed by add at dest moves each list entry the same way the swaps
                // moved the frames.
                layerHideLists.add(dest, layerHideLists.remove(src));
                layerAlphaLists.add(dest, layerAlphaLists.remove(src));
                layerHueLists.add(dest, layerHueLists.remove(src));
                layerSaturationLists.add(dest, layerSaturationLists.remove(src));
                layerLightLists.add(dest, layerLightLists.remove(src));
                lastLayerIndexList.add(dest, lastLayerIndexList.remove(src));
                // With ignore, curFrame keeps its index, whichever frame now sits there.
                if (!ignore) curFrame = dest;
                curLayer = lastLayerIndexList.get(curFrame);
                loadCurrent();
                setModify(true);
            }
        });
    }

    public int getAlpha(int frame, int layer) {
        return layerAlphaLists.get(frame).get(layer);
    }

    public int getHue(int frame, int layer) {
        return layerHueLists.get(frame).get(layer);
    }

    public int getSaturation(int frame, int layer) {
        return layerSaturationLists.get(frame).get(layer);
    }

    public int getLightness(int frame, int layer) {
        return layerLightLists.get(frame).get(layer);
    }

    /** An empty layer at index of the current frame, which becomes the current layer. */
    public void addLayer(int index) {
        storeCurrent();
        // The layer and its settings are inserted at the same index of each list, so the settings
        // keep following their layer.
        layers.add(index, new byte[pixelCount * 3]);
        history.addOneLayer(curFrame, index);
        layerHideLists.get(curFrame).add(index, false);
        layerAlphaLists.get(curFrame).add(index, 255);
        layerHueLists.get(curFrame).add(index, 0);
        layerSaturationLists.get(curFrame).add(index, 0);
        layerLightLists.get(curFrame).add(index, 0);
        curLayer = index;
        showCurrent();
        setModify(true);
    }

    /** Removes a layer; the last one left is emptied instead. */
    public void deleteLayer(int index) {
        storeCurrent();
        removeLayerAt(index);
        // Clamped so that removing the top layer while it is current selects the new top one.
        curLayer = Math.min(curLayer, layers.size() - 1);
        showCurrent();
        setModify(true);
    }

    private void removeLayerAt(int index) {
        history.deleteLayer(curFrame, index);
        // The only layer is emptied instead of removed and gets a fresh history; its settings
        // stay.
        if (layers.size() == 1) {
            history.addOneLayer(curFrame, 0);
            layers.set(0, new byte[pixelCount * 3]);
        } else {
            layers.remove(index);
            layerHideLists.get(curFrame).remove(index);
            layerAlphaLists.get(curFrame).remove(index);
            layerHueLists.get(curFrame).remove(index);
            layerSaturationLists.get(curFrame).remove(index);
            layerLightLists.get(curFrame).remove(index);
        }
    }

    /** Draws layer upper onto layer lower and removes upper. */
    private void merge(int lower, int upper) {
        // mergeWithNext on the top layer or mergeWithPrevious on layer 0 falls outside the list
        // and does nothing.
        if (lower < 0 || upper >= layers.size()) return;
        storeCurrent();
        // The lower layer is cloned, so its list entry is replaced rather than written into.
        byte[] top = layers.get(upper), bottom = layers.get(lower).clone();
        for (int i = 0; i + 2 < top.length; i += 3) {
            // Raw bytes are merged: a non-black cell of the upper layer replaces the lower cell,
            // with neither layer's alpha or colour shifts applied. The upper layer's settings go
            // with it.
            if (top[i] != 0 || top[i + 1] != 0 || top[i + 2] != 0) {
                bottom[i] = top[i];
                bottom[i + 1] = top[i + 1];
                bottom[i + 2] = top[i + 2];
            }
        }
        layers.set(lower, bottom);
        // The merged layer goes into history as a new step before the upper layer is removed.
        history.addCurLayerHistoryData(curFrame, lower, bottom);
        removeLayerAt(upper);
        curLayer = lower;
        showCurrent();
        setModify(true);
    }

    public void mergeWithNext(int index) {
        merge(index, index + 1);
    }

    public void mergeWithPrevious(int index) {
        merge(index - 1, index);
    }

    public void clearLayer() {
        // No storeCurrent first: strokes on this layer that exist only on the board are dropped
        // along with it.
        layers.set(curLayer, new byte[pixelCount * 3]);
        history.addCurLayerHistoryData(curFrame, curLayer, layers.get(curLayer));
        showCurrent();
        setModify(true);
    }

    public void copyLayer(int index) {
        // Saved first so the copy includes strokes still only on the board; cloned so later edits
        // leave the copy unchanged.
        storeCurrent();
        copiedLayer = layers.get(index).clone();
    }

    /** The copied layer goes in above index; returns its index, -1 with nothing copied. */
    public int pasteLayer(int index) {
        if (copiedLayer == null) return -1;
        addLayer(index + 1);
        applyBytes(copiedLayer, false, true);
        recordHistory();
        return index + 1;
    }

    public void swapLayer(int a, int b) {
        // The swap is skipped when b lies outside the layer list. The current layer follows its
        // content, so swapping 2 and 3 while 2 is current makes 3 current.
        if (b < 0 || b >= layers.size()) return;
        storeCurrent();
        java.util.Collections.swap(layers, a, b);
        history.exchangeLayer(curFrame, a, b);
        java.util.Collections.swap(layerHideLists.get(curFrame), a, b);
        java.util.Collections.swap(layerAlphaLists.get(curFrame), a, b);
        java.util.Collections.swap(layerHueLists.get(curFrame), a, b);
        java.util.Collections.swap(layerSaturationLists.get(curFrame), a, b);
        java.util.Collections.swap(layerLightLists.get(curFrame), a, b);
        if (curLayer == a) curLayer = b; else if (curLayer == b) curLayer = a;
        showCurrent();
        setModify(true);
    }

    public void setLayerVisible(boolean visible, int index) {
        // Both the stored hide flag and the shown visibility list change; nothing is redrawn here.
        layerHideLists.get(curFrame).set(index, !visible);
        layerVisibility.set(index, visible);
        setModify(true);
    }

    public void selectLayer(int index, boolean longPress) {
        storeCurrent();
        curLayer = index;
        showCurrent();
    }

    /** Thumbnail of one layer of the current frame. */
    public android.graphics.Bitmap getLayerThumb(int index) {
        storeCurrent();
        // Saved first so the thumbnail includes strokes that exist only on the board.
        return bytesToBitmap(layers.get(index));
    }

    /** Thumbnail of one frame as drawn. */
    public android.graphics.Bitmap getFrameThumb(int frame) {
        storeCurrent();
        return bytesToBitmap(composeFrame(frame));
    }

    /** The current frame as drawn, the source of a crop. */
    public android.graphics.Bitmap getCropSource() {
        storeCurrent();
        return bytesToBitmap(composeFrame(curFrame));
    }

    private android.graphics.Bitmap bytesToBitmap(byte[] data) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(boardColumns, boardRows, android.graphics.Bitmap.Config.ARGB_8888);
        int[] colors = com.dormetec.Dormetec.utils.pixel.ColorUtils.bytesToPixels(data);
        int[] board = new int[pixelCount];
        // buildPixelArray's tile order undone: row i of a tile goes back to its place on the board
        for (int i = 0; i < pixelCount / gridCellsX && (i + 1) * gridCellsX <= colors.length; i++) {
            // With 2 tile columns of 16, i = 20 is tile 1, row 4, copied to 1 * 16 + 4 * 32 = 144;
            // i = 40 is tile 0, row 24.
            int tile = (i / gridCellsY) % tileColumns;
            int row = (i / (tileColumns * gridCellsY)) * gridCellsY + i % gridCellsY;
            System.arraycopy(colors, i * gridCellsX, board, tile * gridCellsX + row * boardColumns, gridCellsX);
        }
        bitmap.setPixels(board, 0, boardColumns, 0, 0, boardColumns, boardRows);
        return bitmap;
    }

    /** What a stroke left on the current layer becomes an undo step. */
    public void recordHistory() {
        byte[] data = toBytes();
        // A fill posts two events after one stroke: the second one finds nothing new
        if (java.util.Arrays.equals(data, layers.get(curLayer))) return;
        // The step is taken from the board bytes, and storeCurrent then writes the same bytes into
        // the layer.
        history.addCurLayerHistoryData(curFrame, curLayer, data);
        storeCurrent();
        setModify(true);
    }

    /** One step back (undo) or forward (redo) on the current layer. */
    public void stepHistory(boolean back) {
        int size = pixelCount * 3;
        // The history step at full board size is shown, then saved into the layer, so the model
        // matches what undo shows.
        applyBytes(back ? history.getPrevStepData(size, curFrame, curLayer) : history.getNextStepData(size, curFrame, curLayer), false, true);
        storeCurrent();
        setModify(true);
    }

    public void setTextFrame(int x, int y, int width, int height) {
        setTextFrameRect(x, y, width, height);
    }

    /** The text is drawn into the current layer. */
    public void applyText() {
        refreshText();
        // textLayer only records the index; refreshText redraws the text view.
        textLayer = curLayer;
    }

    public void redrawText() {
        refreshText();
    }

    public void startText() {
        showTextFrame();
        openTextInput();
    }

    /** The text colour starts as the pen colour. */
    public void prepareTextColor() {
        setTextColor(getCurrentColor());
    }

    /** Move and turn act on the current layer: the board holds it. */
    public void updateMoveState() {
        backupPixels = pixels.clone();
    }

    public void updateTurnState() {
        invalidate();
    }

    public void release() {
        // Clearing framed turns storeCurrent into a no-op, so nothing is saved into the emptied
        // model afterwards.
        framed = false;
        frameModel.clearAllFrameData();
        frameDataList.clear();
        copiedLayer = null;
    }

    public float getOnePixelLen() {
        return cellSize;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        if (pushPenView != null) pushPenView.setZoomScale(zoom);
    }

    /** True when the board was panned since the last call. */
    public boolean isPanChanged(float x, float y) {
        // panX and panY start at 0, so a first call at (0, 0) reports no change.
        boolean changed = x != panX || y != panY;
        panX = x;
        panY = y;
        return changed;
    }

    public boolean isShowGrid() {
        return gridView.getVisibility() == View.VISIBLE;
    }

    public void setShowGrid(boolean show) {
        gridView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The thin lines between cells show only when zoomed in. */
    public void setShowNormalLine(boolean show) {
        // A transparent colour hides the minor lines without removing the grid.
        gridView.minorLineColor = show ? getResources().getColor(R.color.grid_view_minor_line_color) : android.graphics.Color.TRANSPARENT;
        gridView.invalidate();
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenSize(int size) {
        penSize = size;
    }

    public int getCleanSize() {
        return cleanSize;
    }

    public void setCleanSize(int size) {
        cleanSize = size;
    }
}
