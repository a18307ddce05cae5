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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormetec.Dormetec.event.design.ConfigNoOp;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSandModel;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Board container that derives the grid size from tile counts and stacks the drawing overlays as
 * children.
 */
public class PixelMainView extends TouchGridView {

    private String logTag = PixelMainView.class.getSimpleName();

    public PixelMainView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The layout starts as a square the width of the screen and is shrunk along the shorter tile
     * axis. With a 1080 px screen, bx = 2, by = 1 and size 16, the height becomes 540 and cellSize
     * 1080 / 32 = 33.75. With bx = 1, by = 3 the width becomes 360.
     */
    private void initBoardSize(int bx, int by, int size) {
        layoutWidth = WindowUtil.getScreenWidth();
        layoutHeight = WindowUtil.getScreenWidth();

        tileColumns = bx;
        tileRows = by;
        gridCellsX = size;
        gridCellsY = size;
        // Three entries per cell of one tile, e.g. 768 for size 16.
        bufferLength = size * size * 3;

        layoutHeight = layoutWidth;

        boardColumns = bx * size;
        boardRows = by * size;
        pixelCount = boardColumns * boardRows;

        if (tileColumns > tileRows) {
            layoutHeight = layoutWidth / tileColumns;
        } else if (tileColumns < tileRows) {
            layoutWidth = layoutWidth / tileRows;
        }

        cellSize = (float) layoutWidth / boardColumns;
        setModify(false);

        sandModel = new DesignSandModel();
        sandModel.initSandJson(bx, by, size);
    }

    private void initChildViews() {
        // Old children are removed so a repeated setupBoard does not stack a second set of layers.
        this.removeAllViews();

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

        editText = new EditText(context);
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(128)  // 最大输入长度
        });
        editText.setVisibility(GONE);
        // Every edit is copied to pixelTextView, rendered again and followed by a ConfigNoOp
        // event.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.logDebug(logTag, "beforeTextChanged " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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


        // Children draw in the order they are added: record, canvas, text, fill-game labels, grid,
        // then the text frame on top.
        addView(editText, 1, 1);
        addView(recordView, layoutWidth, layoutHeight);

        addView(canvasView, layoutWidth, layoutHeight);
        addView(pixelTextView, layoutWidth, layoutHeight);
        // setupText ends in updateLayout, which casts this view's layout params, so it is called
        // only after addView has attached them.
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

    /**
     * Leaving Move, or choosing Move, clears the move selection. Leaving Text hides the text
     * frame. Choosing Text shows it, unless the previous tool was Move, in which case only the
     * selection is cleared.
     */
    public void setCurToolType(PixelToolType toolType) {

        if (toolType != PixelToolType.PixelToolTypeMove) {
            if (this.toolType == PixelToolType.PixelToolTypeMove) {
                getSelectView().clearSelection();
            } else if (this.toolType == PixelToolType.PixelToolTypeText && toolType != PixelToolType.PixelToolTypeText) {
                hideTextFrame();
            } else if (toolType == PixelToolType.PixelToolTypeText) {
                showTextFrame();
            }
        }else{
            getSelectView().clearSelection();
        }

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

        // The field is stored at once. Setting the EditText in the consumer also fires the
        // TextWatcher, which renders the text and posts ConfigNoOp.
        this.text = text;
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

    /**
     * areaRight and areaBottom are exclusive edges: x = 2 with width 10 gives areaRight 12.
     * updateLayout then derives frameWidth and frameHeight from them again.
     */
    public void setTextFrameRect(int x, int y, int width, int height) {
        pixelTextView.frameX = x;
        pixelTextView.frameY = y;
        pixelTextView.frameWidth = width;
        pixelTextView.frameHeight = height;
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

    /**
     * Adds one selector per tile. A tap applies data to the tapped tile and then removes every
     * selector added by this call. The tag cast requires each selector's tag to hold its Integer
     * tile index.
     */
    public void showTapSelectors(final byte[] data, final boolean isAdd) {
        final List<View> tapViews = new ArrayList<>();
        for (int i = 0; i < tileColumns * tileRows; i++) {
            // Integer division: with 2 by 2 tiles on a 1080 px layout each square is 540 px, and
            // tile 3 sits at margins (540, 540).
            final int TAP_SELECT_SIZE = (int) (float) layoutWidth / tileColumns;
            TapSelectView cell = new TapSelectView(context, Math.max(tileColumns, tileRows));
            cell.bind(i, new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int index = (int) v.getTag();
                    LogUtils.logDebug(logTag, "Index " + index);
                    writeFrameBytes(data, isAdd, index);
                    for (View view : tapViews) {
                        PixelMainView.this.removeView(view);
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TAP_SELECT_SIZE, TAP_SELECT_SIZE);
            layoutParams.setMargins(i % tileColumns * TAP_SELECT_SIZE, i / tileColumns * TAP_SELECT_SIZE, 0, 0);
            this.addView(cell, layoutParams);
            tapViews.add(cell);
        }
    }

    /** The whole board as RGB bytes, cell after cell of every tile: what a bean stores. */
    public byte[] getFrameDataList() {
        return toBytes();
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
}
