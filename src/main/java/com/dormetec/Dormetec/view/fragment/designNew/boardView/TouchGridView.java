/*
 * Turns touches on the pixel board into edits for the selected tool, building on the grid, layer
 * and text state inherited from PixelGradientView. onTouchEvent routes a single-finger press, move
 * and lift to handleDown, handleMove and handleUp. A press opens an undo step in SandModel, moves
 * paint or preview, and a lift commits, records and posts refresh or end-of-preview events.
 * lastCellX and lastCellY carry the previous cell between events so strokes join up, while startX
 * and startY hold the press point, or for the push pen the last move point. While SandModel is in
 * sand play, touches edit nothing.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.event.PushPenMoveEvent;
import com.dormetec.Dormetec.event.design.EndPreviewEvent;
import com.dormetec.Dormetec.event.design.PickColorEvent;
import com.dormetec.Dormetec.event.design.RefreshLayerEvent;
import com.dormetec.Dormetec.event.design.SandPlayTouchEvent;
import com.dormetec.Dormetec.event.design.TextEditEvent;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;
import com.dormetec.Dormetec.view.fragment.designNew.plugView.PixelPushPenView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class TouchGridView extends PixelGradientView {

      /**
       * Cell of the previous touch event, or -1 between gestures; paintCells draws its line from
       * here to the current cell.
       */
      public int lastCellX = -1;

    public int lastCellY  = -1;
    /**
     * Press point in view pixels; shapes, move and turn all measure from it.
     */
    public float  startX;
    public float  startY;
    /**
     * Time of the last press by a painting tool; handleMove drops moves that arrive within 60 ms
     * of it.
     */
    private long lastDownTime = 0L;
    protected PixelPushPenView pushPenView;
    /** The push pen's pen button is selected: its point draws. */
    public boolean pushDrawing;
    /** Cells a side of the pen's and the eraser's strokes, as Tool options sets them. */
    protected int penSize = 1, cleanSize = 1;

    public TouchGridView (Context context, @Nullable AttributeSet attrs) {

        super (context, attrs);

    }

    /**
     * Resets the previous cell first, so a new gesture never joins the last one, then starts the
     * tool's action at the touched cell. Painting tools only open an undo step here; their cells
     * are painted by the moves and the lift. The eyedropper posts the colour under the finger only
     * for a cell inside the board.
     */
    private boolean   handleDown (MotionEvent event) {

        lastCellX = -1;
        lastCellY = -1;
        float x = event.getX ();
        float y = event.getY ();
        int   cellY = yToRow (y);
        int   cellX = xToColumn (x);
        int   pos   = pointToIndex (x, y);
        switch (toolType) {
            case PixelToolTypePen:
            case PixelToolTypeMirror:
            case PixelToolTypeHor:
            case PixelToolTypeVer:
            case PixelToolTypeClear:
            case PixelToolTypeDithering:
                sandModel.addNewStep (currentColor, drawMode);
                lastDownTime = System.currentTimeMillis ();
                break;
            case PixelToolTypeSuction:
                if (isValidIndex (pos)) {
                    EventBus.getDefault ().post (new PickColorEvent (pixels[pos]));
                }
                break;
            case PixelToolTypeFill:
                floodFill (cellX, cellY);
                sandModel.addNewStep (currentColor, drawMode);
                break;
            case PixelToolTypeGradient:
                if (isValidIndex (pos)) {
                    fillAt (cellX, cellY);
                }
                break;
            case PixelToolTypeText:
                pixelTextView.beginTouch (cellX, cellY);
                break;
            case PixelToolTypePush:
                // Only a drawing pen opens an undo step; moving the point alone records nothing.
                if (pushDrawing) {
                    sandModel.addNewStep (currentColor, drawMode);
                }
                // With the pen on, a touch draws the cell under the point.
                pushPen (0, 0);
                break;
            case PixelToolTypeTurn:
                // The turn starts from the layer as it stands.
                backupPixels = pixels.clone ();
                sandModel.addNewStep (currentColor, drawMode);
                break;
            default:
                sandModel.addNewStep (currentColor, drawMode);
                break;
        }

        // Every gesture starts from here: shapes, turn and move measure from this point, and the
        // next move draws its line from this cell.
        startX = event.getX ();
        startY = event.getY ();
        lastCellX = cellX;
        lastCellY = cellY;

        return true;
    }

    /**
     * Paints every cell on the line from the previous cell to this one, so a fast drag leaves no
     * gaps. Each valid cell is recorded and, but for the eraser's, queued for sending even when
     * its color does not change. The canvas is redrawn only when something changed.
     */
    private void paintCells (int curX, int curY) {

        // The line between the previous and current cell is widened to the brush before any cell
        // is painted.
        List<Integer> newCells = brushCells (getLinePixels (lastCellX, lastCellY, curX, curY));
        for (int pos : newCells
        ) {
            LogUtils.logDebug (tag, "pos " + pos);
        }
        // Set only when some cell really changes, so a stroke over cells that already have this
        // colour skips the redraw.
        boolean hasChanged = false;
        for (Integer pos : newCells) {
            if (! isValidIndex (pos)) {
                continue;
            }
            // The eraser leaves a cell empty, black as an empty layer holds it.
            int newColor = toolType == PixelToolType.PixelToolTypeClear ? Color.BLACK : currentColor;
            // In the fill game, a cell that is already right and unchanged is skipped entirely,
            // without being recorded or sent. A wrong colour is painted as
            // adjustSaturation(newColor, 50) instead of the plain colour.
            if (wholeType == BaseGridView.PixelWholeType.PixelWholeFillGame) {
                PixelFillGameView.eDrawGameFillResult result = pixelFillGameView.fillDot (pos, newColor);
                if (result == PixelFillGameView.eDrawGameFillResult.eFillBeforeRightNoChange) {
                    continue;
                }
                if (result == PixelFillGameView.eDrawGameFillResult.eFillNewIsWrong) {
                    newColor = ColorUtils.adjustSaturation (newColor, 50);
                }
                hasChanged = true;
            }
            if (setPixel (pos, newColor)) {
                hasChanged = true;
            }
            multiInfo info = indexToInfo (pos);
            sandModel.addOnePoint (info.dev, info.pos, newColor);
            // The live command carries the pen colour: erased cells reach the device with the
            // frame sent when the finger lifts.
            if (toolType != PixelToolType.PixelToolTypeClear) {
                addSendPoint (pos);
            }
        }
        if (hasChanged) {
            setModify (true);
            canvasView.invalidate ();
            if (wholeType == BaseGridView.PixelWholeType.PixelWholeFillGame) {
                pixelFillGameView.invalidate ();
            }
        }
    }

    /**
     * Each cell of a line grown to a square of the pen's size (the eraser's for the eraser), the
     * extra cells right and below for an even size; the dithering tool keeps only the cells of a
     * checker pattern, those whose column and row add up to an even number.
     */
    private List<Integer> brushCells (List<Integer> line) {

        // Example: size 3 spans offsets -1 to +1 round each line cell, a 3×3 square. Size 2 spans
        // 0 to +1, a 2×2 square reaching right and down, and size 1 keeps just the cell. Cells off
        // the board are dropped, and the LinkedHashSet merges the overlap of neighbouring squares
        // while keeping line order.
        int size = toolType == PixelToolType.PixelToolTypeClear ? cleanSize : penSize;
        Set<Integer> cells = new LinkedHashSet<> ();
        for (int cell : line) {
            for (int y = cell / boardColumns - (size - 1) / 2; y <= cell / boardColumns + size / 2; y++) {
                for (int x = cell % boardColumns - (size - 1) / 2; x <= cell % boardColumns + size / 2; x++) {
                    // Dithering example: cell (2,4) is kept because 2 + 4 is even, while (3,4) is
                    // skipped.
                    boolean skip = toolType == PixelToolType.PixelToolTypeDithering && (x + y) % 2 != 0;
                    if (x >= 0 && x < boardColumns && y >= 0 && y < boardRows && ! skip) {
                        cells.add (y * boardColumns + x);
                    }
                }
            }
        }
        return new ArrayList<> (cells);
    }

    /**
     * Finishes the gesture for the tool and always clears the previous cell. Painting tools paint
     * the last stretch up to the lift point before refreshRecordView and tryInitEvenyStep close
     * the step. ACTION_CANCEL also arrives here, so a cancelled stroke is committed like a lift.
     */
    @SuppressLint ("CheckResult")
    private boolean handleUp (MotionEvent event) {

        int curX = xToColumn (event.getX ());
        int curY = yToRow (event.getY ());

        switch (toolType) {
            case PixelToolTypeGradient:
                EventBusUtils.post (new RefreshLayerEvent ());
                break;
            case PixelToolTypeFill:
                sandModel.tryInitEvenyStep (drawMode);
                EventBusUtils.post (new EndPreviewEvent ());
                EventBusUtils.post (new RefreshLayerEvent ());
                if (wholeType == BaseGridView.PixelWholeType.PixelWholeFillGame) {
                    pixelFillGameView.checkGameComplete ();
                }
                break;
            case PixelToolTypePen:
            case PixelToolTypeMirror:
            case PixelToolTypeHor:
            case PixelToolTypeVer:
            case PixelToolTypeClear:
            case PixelToolTypeDithering:
                paintCells (curX, curY);
                refreshRecordView ();
                sandModel.tryInitEvenyStep (drawMode);
                EventBusUtils.post (new RefreshLayerEvent ());
                if (wholeType == BaseGridView.PixelWholeType.PixelWholeFillGame) {
                    pixelFillGameView.checkGameComplete ();
                }
                break;
            case PixelToolTypePush:
                // The lift's offset is measured from the last move point, because handleMove
                // resets startX and startY on each move.
                pushPen (event.getX () - startX, event.getY () - startY);
                if (pushDrawing) {
                    refreshRecordView ();
                    sandModel.tryInitEvenyStep (drawMode);
                    EventBusUtils.post (new RefreshLayerEvent ());
                }
                break;
            case PixelToolTypeTurn:
                // Turn and move replace the layer as a whole, so the step records the full layer
                // through toBytes.
                turnLayer (event.getX (), event.getY ());
                sandModel.addSandFirstPic (toBytes ());
                sandModel.tryInitEvenyStep (drawMode);
                EventBusUtils.post (new EndPreviewEvent ());
                break;
            case PixelToolTypeMove:
                moveSelection (startX, startY, lastCellX, lastCellY, event.getX (), event.getY (), true);
                sandModel.addSandFirstPic (toBytes ());
                sandModel.tryInitEvenyStep (drawMode);
                EventBusUtils.post (new EndPreviewEvent ());
                break;
            case PixelToolTypeLine:
            case PixelToolTypeCir:
            case PixelToolTypeRect:
            case PixelToolTypeCirSolid:
            case PixelToolTypeRectSolid:
                commitPending ();
                refreshRecordView ();
                sandModel.tryInitEvenyStep (drawMode);
                EventBusUtils.post (new EndPreviewEvent ());
                break;

            case PixelToolTypeText:
                // If user touches a text block, open keyboard
                if (pixelTextView.isOnEdge (curX, curY)) {
                    EventBusUtils.post (new TextEditEvent ());
                } else {
                    if (! pixelTextView.endTouch ()) {
                        if (pixelTextView.containsPoint (curX, curY)) {
                            openTextInput ();
                        }
                    }
                }
                // After every text touch, the device gets the text area's origin and size in
                // cells, with width areaRight - frameX and height areaBottom - frameY. A frame at
                // 2,3 reaching 10,7 sends 2, 3, 8, 4.
                CmdManager.sendTextArea (pixelTextView.frameX, pixelTextView.frameY, pixelTextView.areaRight - pixelTextView.frameX, pixelTextView.areaBottom - pixelTextView.frameY);

                break;
        }

        // Clearing the cell keeps the next gesture from drawing a line that joins onto this one.
        lastCellX = -1;
        lastCellY = -1;
        return true;
    }

    /**
     * Created on first use and sized to the whole layout, so the pen overlay spans the board. At
     * creation it is visible only while the push tool is selected.
     */
    public PixelPushPenView getPushPenView() {
        if (pushPenView == null) {
            pushPenView = new PixelPushPenView(context);
            pushPenView.configure(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);
            pushPenView.setVisibility(toolType == PixelToolType.PixelToolTypePush ? VISIBLE : GONE);
            addView(pushPenView, layoutWidth, layoutHeight);
        }
        return pushPenView;
    }

    /** The push pen's point moves by dx, dy; with the pen on, the cells it passes take the pen colour. */
    private void pushPen (float dx, float dy) {

        // The previous cell is the pen point before the move, so paintCells draws the path the
        // point travelled. A press calls pushPen(0, 0), which paints only the point's own cell.
        PixelPushPenView pen = getPushPenView ();
        lastCellX = pen.getXPointIndex ();
        lastCellY = pen.getYPointIndex ();
        pen.movePushView (dx, dy);
        EventBusUtils.post (new PushPenMoveEvent ());
        if (pushDrawing) {
            paintCells (pen.getXPointIndex (), pen.getYPointIndex ());
        }
    }

    /**
     * The layer as it stood at the touch (backupPixels), turned about the board's centre by the
     * angle the finger swept round it since; cells turned in from outside the board are empty.
     */
    private void turnLayer (float x, float y) {

        // The centre is in view pixels. The angle is how far the finger turned round that centre
        // since the press, positive clockwise on screen because y grows downwards.
        float cx = boardColumns * cellSize / 2, cy = boardRows * cellSize / 2;
        double angle = Math.atan2 (y - cy, x - cx) - Math.atan2 (startY - cy, startX - cx);
        double cos = Math.cos (angle), sin = Math.sin (angle);
        // Inverse mapping: each destination cell finds its source by turning its centre back by
        // the angle, so every cell gets a value and none are left as holes. Example on a 16×16
        // board turned 90°: cell (8,0) has dx 0.5 and dy -7.5, giving sx = floor(-7.5 + 8) = 0 and
        // sy = floor(-0.5 + 8) = 7, so it takes the colour of cell (0,7).
        for (int i = 0; i < pixelCount; i++) {
            double dx = i % boardColumns + 0.5 - boardColumns / 2.0, dy = i / boardColumns + 0.5 - boardRows / 2.0;
            int sx = (int) Math.floor (cos * dx + sin * dy + boardColumns / 2.0);
            int sy = (int) Math.floor (cos * dy - sin * dx + boardRows / 2.0);
            boolean inside = sx >= 0 && sx < boardColumns && sy >= 0 && sy < boardRows;
            pixels[i] = inside ? backupPixels[sy * boardColumns + sx] : Color.BLACK;
        }
        refreshRecordView ();
    }

    /**
     * Shows the editor and lays out the frame in edit mode, with its handles.
     */
    protected void showTextFrame() {

        editText.setVisibility (View.VISIBLE);
        setTextFrameView (true);

    }

    /**
     * Hides the editor, the frame's handles and the soft keyboard. The frame itself stays visible
     * only while there is text.
     */
    protected void hideTextFrame() {

        editText.setVisibility (View.GONE);
        setTextFrameView (false);
        CommonUtil.hideKeyboard(GlobalApplication.getInstance ().getTopActivity (), editText);
    }

    public void openTextInput() {

        CommonUtil.showKeyboard (editText);
    }

    /**
     * The text as its overlay shows it is drawn into the board's cells in the text colour, one
     * undo step; emptying the text then renders the overlay again, empty.
     */
    public void finishText() {

        // Cells are written straight into pixels, without setPixel and without the per-point
        // recording that strokes use.
        for (int pos : pixelTextView.getBoardCells ()) {
            pixels[pos] = pixelTextView.getTextColor ();
        }
        refreshRecordView ();
        EventBusUtils.post (new RefreshLayerEvent ());
        editText.setText ("");
    }

    /**
     * Continues the gesture at the cell now under the finger. The previous cell is updated last,
     * so each case still sees where the finger was at the last event.
     */
    void handleMove (MotionEvent event) {

        int       cellY = yToRow (event.getY ());
        int       cellX = xToColumn (event.getX ());

        pointToIndex (event.getX (), event.getY ());

        switch (toolType) {
            case PixelToolTypePen:
            case PixelToolTypeMirror:
            case PixelToolTypeHor:
            case PixelToolTypeVer:
            case PixelToolTypeClear:
            case PixelToolTypeDithering:
                // ignore moves that arrive within 60 ms of the down event
                if (System.currentTimeMillis () - lastDownTime > 60) {
                    paintCells (cellX, cellY);
                } else {
                    LogUtils.logDebug (tag, "防止误触发");
                }
                break;
            case PixelToolTypeFill:
                // Fill runs again at each cell the finger moves over.
                floodFill (cellX, cellY);
                break;
            case PixelToolTypeText:
                // In text editing mode
                // First  check if the text is being movedb
                if (pixelTextView.moveTouch (lastCellX, lastCellY, cellX, cellY)) {
                    setTextFrameView (true);
                }
                break;
            case PixelToolTypeLine:
                // Shapes always run from the press point to the finger, not from the last move.
                drawLine (startX, startY, event.getX (), event.getY ());
                break;
            case PixelToolTypeCir:
                drawEllipse (startX, startY, event.getX (), event.getY ());
                break;
            case PixelToolTypeRect:
                drawRectangle (startX, startY, event.getX (), event.getY ());
                break;
            case PixelToolTypeCirSolid:
                drawEllipse (startX, startY, event.getX (), event.getY ());
                // Solid shapes draw the outline first, then fillPendingRows fills it.
                fillPendingRows ();
                break;
            case PixelToolTypeRectSolid:
                drawRectangle (startX, startY, event.getX (), event.getY ());
                fillPendingRows ();
                break;
            case PixelToolTypePush:
                // The finger pushes the point from wherever it touches, as far as it moves.
                pushPen (event.getX () - startX, event.getY () - startY);
                // Resetting the start makes each push relative to the last move, so the point
                // moves by the finger's step and not by the whole drag.
                startX = event.getX ();
                startY = event.getY ();
                break;
            case PixelToolTypeTurn:
                turnLayer (event.getX (), event.getY ());
                break;
            case PixelToolTypeMove:
                // A move passes false; handleUp passes true with the lift point to finish the
                // move.
                moveSelection (startX, startY, lastCellX, lastCellY, event.getX (), event.getY (), false);
                break;
        }
        lastCellX = cellX;
        lastCellY = cellY;

    }

    @Override
    @SuppressLint ("CheckResult")
    public boolean onTouchEvent (MotionEvent event) {

        // In sand play, touches never edit the board: a lift posts SandPlayTouchEvent and every
        // event is consumed.
        if (SandModel.getInstance ().isSandPlay ()) {
            if (event.getAction () == MotionEvent.ACTION_UP || event.getAction () == MotionEvent.ACTION_POINTER_UP) {
                EventBusUtils.post (new SandPlayTouchEvent ());
            }
            return true;
        }

        LogUtils.logDebug (tag, "move " + event.getActionMasked () + " " + event.getX () + " " + event.getY ());
        // Presses and moves are handled only with a single pointer, while up and cancel always
        // finish the gesture. Returning true keeps this view receiving the rest of the gesture.
        switch (event.getActionMasked ()) {

            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount () == 1) {
                    handleDown (event);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                handleUp (event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount () == 1) {
                    handleMove (event);
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * The text frame in cells, from frameX, frameY to areaRight, areaBottom, is scaled by cellSize
     * to view pixels. With cellSize 20, a frame from 2,3 to 10,7 becomes 40,60 to 200,140. The
     * frame is hidden only when the text is empty and editing is off.
     */
    public void setTextFrameView (boolean editMode) {

        float startX = pixelTextView.frameX;
        float startY = pixelTextView.frameY;
        float endX   = pixelTextView.areaRight;
        float endY   = pixelTextView.areaBottom;
        LogUtils.logDebug (tag, "frame endX " + pixelTextView.areaRight);
        LogUtils.logDebug (tag, "frame endY " + pixelTextView.areaBottom);

        getTextFrameView ().setEditMode (editMode);
        getTextFrameView ().setFrame (startX * cellSize, startY * cellSize, endX * cellSize, endY * cellSize);

        if (TextUtils.isEmpty (text) && ! editMode) {
            getTextFrameView ().setVisibility (GONE);
        } else {
            getTextFrameView ().setVisibility (VISIBLE);
        }
    }
}
