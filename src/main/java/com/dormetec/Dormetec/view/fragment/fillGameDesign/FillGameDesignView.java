/*
 * Runs a colour-by-number pixel board as a stack of three layers and turns touches into cell
 * colour changes. configure must run before any other call: it works out the board size in cells
 * from the unit counts and scale, builds the record, canvas and pixel layers, and allocates
 * boardColors, an array shared by reference with the pixel layer. The pen colours a staircase line
 * of cells between successive touch points, and the fill tool flood-fills on an IO thread.
 * PixelFillGameView judges each change against the target picture, DesignSyncSendModel mirrors it
 * to the device, and the board is then checked for completion and a sync event is posted.
 */
package com.dormetec.Dormetec.view.fragment.fillGameDesign;

import com.dormetec.Dormetec.event.DataSyncEvent;
import com.dormetec.Dormetec.event.FillDoneEvent;

import java.util.Arrays;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSyncSendModel;
import com.dormetec.Dormetec.view.fragment.designNew.plugView.CanvasView;
import com.dormetec.Dormetec.view.fragment.designNew.plugView.RecordBitmapView;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FillGameDesignView extends FrameLayout {

    /**
     * Colour applied by both pen and fill; every constructor starts it as black.
     */
    protected int currentColor;
    protected BaseGridView.PixelToolType toolType;
    private Context context;
    public float lastX;
    public float lastY;
    /**
     * A value of -1 in lastCol and lastRow means the stroke has no previous cell, and lineCells
     * then returns only the end cell.
     */
    public int lastCol = -1;
    public int lastRow = -1;

    protected PixelFillGameView pixelView;
    protected CanvasView canvasView;
    /**
     * One colour per cell in row-major order (index = row * boardCols + col); pixelView holds the
     * same array, so writes here are seen there.
     */
    private int[] boardColors;
    /**
     * On-screen edge length of one cell: view width divided by boardCols.
     */
    private float pixelLength;

    private int unitRows, unitCols, unitScale, boardRows, boardCols, unitByteCount, unitPixels,pixelCount;

    private int viewWidth, viewHeight;

    private RecordBitmapView recordView;

    private DesignFillGameModel fillModel;
    private DesignSyncSendModel syncSender;
    /**
     * Time of the last pen down; moves within 60 ms of it are not drawn.
     */
    private long lastTouchTime = 0;
    /**
     * Makes the wrong-colour fill hint appear at most once for this view.
     */
    private boolean hintShown = false;
    private String tag=this.getClass().getSimpleName();

    /**
     * Appends the row-major index only when the cell lies on the board; with boardCols 32, (5, 2)
     * adds 69, while column -1 adds nothing.
     */
    private void addIfInside(List listIndex, int col, int row) {
        if (col >= 0 && col < boardCols) {
            if (row >= 0 && row < boardRows) {
                listIndex.add(row * boardCols + col);
            }
        }
    }

    /**
     * Resets the last cell so a new stroke does not join the previous one; the pen only stamps the
     * time here and draws nothing until a move or up, while fill starts immediately.
     */
    private boolean onTouchDown(MotionEvent event) {
        lastCol = -1;
        lastRow = -1;

        float x = event.getX();
        float y = event.getY();
        int nf = rowAt(y);
        int col = columnAt(x);
        int index = indexAt(x, y);

        switch (toolType) {
            case PixelToolTypePen:
               lastTouchTime=System.currentTimeMillis();
                break;
            case PixelToolTypeFill:
                fillAt(col, nf);
                break;
        }

        // Saves the start cell so the next move or up draws from it.
        lastX = event.getX();
        lastY = event.getY();
        lastCol = col;
        lastRow = nf;
        return true;
    }

    /**
     * Colours every cell from the last touched cell to (col, nf). Cells already labelled right are
     * skipped, a wrong colour is stored faded to alpha 50, and a right one is stored as is, with
     * tryFillCell updating the label either way.
     */
    private void drawLine(int col, int nf){
        List listIndex = lineCells(lastCol, lastRow, col, nf);
        // Drops cells that already hold exactly currentColor, so repeated moves over the same
        // cells change nothing.
        listIndex=keepFillable(listIndex);

        LogUtils.logDebug(tag,"getListPoint "+listIndex.size());
        boolean bChanged = false;
        for (Object item : listIndex) {
            int index = (Integer) item;
            int newColor = currentColor;
            PixelFillGameView.eDrawGameFillResult eDrawResult = this.pixelView.tryFillCell(index, newColor);
            if (eDrawResult == PixelFillGameView.eDrawGameFillResult.eFillBeforeRightNoChange) {
                continue;
            }
            if (eDrawResult == PixelFillGameView.eDrawGameFillResult.eFillNewIsWrong) {
                newColor = ColorUtils.applyAlpha(newColor, 50);
            }
            setPixelColor(index, newColor);
            bChanged = true;
        }
        // The device receives currentColor for every kept index, including skipped cells and cells
        // stored faded.
        syncSender.sendRealToDevice(listIndex,currentColor);
        fillModel.addPendingIndexes(listIndex);
        // Both layers are redrawn only when at least one board cell changed.
        if (bChanged) {
            canvasView.invalidate();
            pixelView.invalidate();
        }
    }
    /**
     * Keeps indexes inside the board whose colour differs from currentColor; the comparison
     * includes alpha, so a faded cell with the same RGB is kept.
     */
    private List keepFillable(List listIndex) {
        List newListIndex=new ArrayList();
        for (Object p:listIndex){
            int index= (Integer) p;
            if(isValidIndex(index)){
                if(boardColors[index]!=currentColor){
                    newListIndex.add(p);
                }
            }
        }
        return newListIndex;
    }
    /**
     * The pen finishes the line at the release cell, rebuilds the record bitmap, posts a sync
     * event and checks for completion; fill only posts FillDoneEvent because fillAt already did
     * that work. The last cell is then cleared.
     */
    private boolean onTouchUp(MotionEvent event) {
        int col = columnAt(event.getX());
        int row = rowAt(event.getY());
        switch (toolType) {
            case PixelToolTypePen:
                 drawLine(col,row);
                refreshRecordView();
                EventBusUtils.post(new DataSyncEvent());
                pixelView.checkCompletion();
                break;
            case PixelToolTypeFill:
                EventBusUtils.post(new FillDoneEvent());
                break;
        }
        lastCol = -1;
        lastRow = -1;
        return true;
    }


    /**
     * The pen draws only after the 60 ms guard; the last cell is updated even when drawing is
     * skipped, so the skipped span is not drawn later. With fill, each move starts another fill at
     * the cell under the finger.
     */
    void onTouchMove(MotionEvent event) {
        int nf = rowAt(event.getY());
        int col = columnAt(event.getX());
        switch (toolType) {
            case PixelToolTypePen:
                if(System.currentTimeMillis()-lastTouchTime>60){
                    drawLine(col,nf);
                }else {
                    LogUtils.logDebug(tag,"防止误触发");
                }

                break;

            case PixelToolTypeFill:
                fillAt(col, nf);
                break;
        }
        lastCol = col;
        lastRow = nf;
    }

    public FillGameDesignView(Context context) {
        super(context);
        this.currentColor = getResources().getColor(R.color.black);
        this.toolType = BaseGridView.PixelToolType.PixelToolTypePen;
        this.context = context;
    }

    public FillGameDesignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentColor = getResources().getColor(R.color.black);
        this.toolType = BaseGridView.PixelToolType.PixelToolTypePen;
        this.context = context;
    }

    public FillGameDesignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.currentColor = getResources().getColor(R.color.black);
        this.toolType = BaseGridView.PixelToolType.PixelToolTypePen;
        this.context = context;
    }

    /**
     * The array is handed to pixelView right after it is made, so both hold the same instance from
     * the start.
     */
    private void initBoard() {
        this.boardColors = new int[this.pixelCount];
        this.pixelView.setBoardData(this.boardColors);
        Arrays.fill(this.boardColors, 0);
        this.syncSender = new DesignSyncSendModel(unitCols, this.unitRows, this.unitScale, this.unitPixels);
    }

    /**
     * FrameLayout draws later children on top, so the record bitmap is the bottom layer, pending
     * canvas pixels are in the middle, and number labels are on top; gravity 17 is Gravity.CENTER.
     */
    private void setupViews(DesignFillGameModel fillModel) {
        this.recordView = new RecordBitmapView(this.context);
        this.recordView.setGridSize(this.pixelLength, this.unitCols, this.unitRows, this.unitScale, this.unitPixels);
        this.canvasView = new CanvasView(this.context);
        this.canvasView.setup(this.pixelLength, this.unitCols, this.unitRows, this.unitScale, this.unitPixels);
        this.pixelView = new PixelFillGameView(this.context, fillModel);
        this.pixelView.initLayout(this.pixelLength, this.unitCols, this.unitRows, this.unitScale, this.unitPixels);
        addLayer(this.recordView);
        addLayer(this.canvasView);
        addLayer(this.pixelView);
        setBackgroundColor(getResources().getColor(R.color.alpha_50_black));
    }

    private void addLayer(View view) {
        addView(view, new LayoutParams(this.viewWidth, this.viewHeight, 17));
    }

    /**
     * Decodes the bytes into colours, truncates them or pads them with zeros to pixelCount, copies
     * them into the shared board, rebuilds labels (which fades wrong cells), and then redraws the
     * labels and the record bitmap.
     */
    public void applyBoardBytes(byte[] data) {
        LogUtils.logDebug(this.tag, "updateDataForFillGame");
        int[] colors = ColorUtils.bytesToPixels(data);
        if (colors.length != this.pixelCount) {
            colors = Arrays.copyOf(colors, this.pixelCount);
        }
        setToBoardData(colors);
        this.pixelView.refreshAllCells();
        // The invalidate is moved to the main thread so this method can be called from any thread.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                FillGameDesignView.this.pixelView.invalidate();
            }
        });
        refreshRecordView();
        LogUtils.logDebug(this.tag, "updateDataForFillGame end");
    }

    public BaseGridView.PixelToolType getCurToolType() {
        return this.toolType;
    }

    /**
     * Bakes the whole board into the record layer's bitmap; once that is done the canvas layer's
     * pending pixels are cleared, since the bitmap now shows them. Before configure it does
     * nothing.
     */
    protected void refreshRecordView() {
        if (this.boardColors != null) {
            if (this.recordView != null) {
                LogUtils.logDebug(this.tag, "boarDataToRecordView start");
                this.recordView
                        .buildBitmap(this.boardColors)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                LogUtils.logDebug(FillGameDesignView.this.tag, "boarDataToRecordView ok");
                                FillGameDesignView.this.canvasView.clearPixels();
                            }
                        });
            }
        }
    }

    /**
     * The array holds cell indexes, not colours: each cell gets currentColor under the same
     * right/wrong rule as drawLine, and only the cells that were not skipped are sent back to the
     * device.
     */
    public void applyDeviceColors(int[] colors) {
        List<Integer> changedIndexes = new ArrayList();
        for (int index : colors) {
            int newColor = this.currentColor;
            PixelFillGameView.eDrawGameFillResult eDrawResult = this.pixelView.tryFillCell(index, newColor);
            if (eDrawResult != PixelFillGameView.eDrawGameFillResult.eFillBeforeRightNoChange) {
                if (eDrawResult == PixelFillGameView.eDrawGameFillResult.eFillNewIsWrong) {
                    newColor = ColorUtils.applyAlpha(newColor, 50);
                }
                setPixelColor(index, newColor);
                changedIndexes.add(Integer.valueOf(index));
            }
        }
        syncSender.sendRealToDevice(changedIndexes,currentColor);
        this.canvasView.invalidate();
        this.pixelView.invalidate();
    }

    /**
     * Checks on an IO thread that currentColor is the target colour of the start cell; if it is
     * not, the main thread shows the hint once. Otherwise it records the fill and recolours the
     * connected region, then the main thread redraws, posts a sync event and checks for
     * completion.
     */
    public void fillAt(final int col, final int nf) {
        Observable.just(Boolean.valueOf(true)).observeOn(Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean target) {
                int index = (nf * FillGameDesignView.this.boardCols) + col;
                // The start colour is read before anything is recoloured, and only connected cells
                // holding exactly this colour are replaced.
                int beginColor = FillGameDesignView.this.boardColors[index];
                if (FillGameDesignView.this.pixelView.checkCell(index, FillGameDesignView.this.currentColor) != PixelFillGameView.eDrawGameFillResult.eFillNewIsRight) {
                    return Boolean.valueOf(false);
                }
                LogUtils.logDebug(FillGameDesignView.this.tag, "fillHandle " + index + " " + nf + " " + col);
                fillModel.recordFill(index);
                // Flood fill over the neighbouring cells that still have the starting color
                List listIndex = new ArrayList();
                List<Integer> listFound = new ArrayList();
                listIndex.add(Integer.valueOf(index));
                // A stack-based fill: a cell is expanded only when its target colour equals
                // currentColor and recolorIfMatch actually changed it. A recoloured cell no longer
                // matches beginColor, so it is expanded at most once even if it is pushed many
                // times. For example, on a 4-wide board, start index 6 pushes 5, 7, 2 and 10, and
                // 10 is popped first.
                while (listIndex.size() > 0) {
                    Integer i = (Integer) listIndex.get(listIndex.size() - 1);
                    int dest = i;
                    listIndex.remove(listIndex.size() - 1);
                    if (pixelView.checkCell(dest, FillGameDesignView.this.currentColor)
                            == PixelFillGameView.eDrawGameFillResult.eFillNewIsRight
                            && recolorIfMatch(dest, beginColor)) {

                        listFound.add(i);
                        int nx = dest % FillGameDesignView.this.boardCols;
                        int ny = dest / FillGameDesignView.this.boardCols;
                        FillGameDesignView.this.addIfInside(listIndex, nx - 1, ny);
                        FillGameDesignView.this.addIfInside(listIndex, nx + 1, ny);
                        FillGameDesignView.this.addIfInside(listIndex, nx, ny - 1);
                        FillGameDesignView.this.addIfInside(listIndex, nx, ny + 1);
                    }
                }
                List listSend = new ArrayList();
                for (int i = 0; i < listFound.size(); i++) {
                    multiInfo info = syncSender.getDev(listFound.get(i));
                    if (info != null) {
                        listSend.add(info);
                    }
                }
                // Rebuilds the labels from the changed board before returning to the main thread.
                pixelView.refreshCells();
                return target;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (!aBoolean) {
                    if (!FillGameDesignView.this.hintShown) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.tip_douse));
                        FillGameDesignView.this.hintShown = true;
                    }
                    return;
                }
                FillGameDesignView.this.refreshRecordView();
                FillGameDesignView.this.pixelView.invalidate();
                EventBusUtils.post(new DataSyncEvent());
                FillGameDesignView.this.pixelView.checkCompletion();
            }
        });
    }

    /**
     * Sets the cell to currentColor only when it holds exactly the given colour and not
     * currentColor already, and returns whether it wrote. It bypasses setPixelColor, so the change
     * reaches the screen through the record rebuild.
     */
    private boolean recolorIfMatch(int index, int newColor) {
        if (this.boardColors[index] != newColor) {
            return false;
        }
        int bc = this.boardColors[index];
        if (bc == this.currentColor) {
            return false;
        }
        this.boardColors[index] = this.currentColor;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        LogUtils.logDebug(this.tag, "move " + action + " " + event.getX() + " " + event.getY());
        // Masked actions 0, 1, 2 and 3 are down, up, move and cancel; a cancel ends the stroke as up
        // does. Down and move are ignored with more than one pointer, up is always handled, and
        // every event is consumed.
        switch (action) {
            case 0:
                if (count == 1) {
                    onTouchDown(event);
                }
                break;
            case 3:
            case 1:
                onTouchUp(event);
                break;
            case 2:
                if (count == 1) {
                    onTouchMove(event);
                }
                break;
        }
        return true;
    }

    /**
     * Gives the row-major index of the cell under the point, with both axes clamped to the board
     * edges.
     */
    public int indexAt(float x, float y) {
        int cf = columnAt(x);
        int nf = rowAt(y);
        if (cf == -1) {
            return -1;
        }
        return (nf * this.boardCols) + cf;
    }

    /**
     * Truncates x / pixelLength and clamps it to 0..boardCols-1; with pixelLength 20 and 32
     * columns, x 75 gives 3 and x 900 gives 31.
     */
    public int columnAt(float x) {
        int cf = (int) (x / this.pixelLength);
        if (cf >= this.boardCols) {
            return this.boardCols - 1;
        }
        if (cf < 0) {
            return 0;
        }
        return cf;
    }

    public int rowAt(float y) {
        int nf = (int) (y / this.pixelLength);
        if (nf >= this.boardRows) {
            return this.boardRows - 1;
        }
        if (nf < 0) {
            return 0;
        }
        return nf;
    }

    // Cells from (x1, y1) to (x2, y2), stepping alternately along x and y
    public List lineCells(int x1, int y1, int x2, int y2) {
        int px;
        int py;
        List touchedIndex = new ArrayList();
        // A negative start means there is no previous cell, so only the end cell is returned.
        if (x1 < 0 || y1 < 0) {
            touchedIndex.add(Integer.valueOf((this.boardCols * y2) + x2));
            return touchedIndex;
        }
        boolean xIncrease;
        boolean yIncrease;
        boolean bHor = true;
        if (x1 < x2) {
            xIncrease = true;
        } else {
            xIncrease = false;
        }
        if (y1 < y2) {
            yIncrease = true;
        } else {
            yIncrease = false;
        }
        px = x1;
        py = y1;
        // Each step moves one cell along one axis, so neighbouring entries are always
        // edge-adjacent. From (0,0) to (2,1) the path is (0,0), (1,0), (1,1), (2,1), or indexes 0,
        // 1, 33, 34 with 32 columns.
        while (true) {
            touchedIndex.add(Integer.valueOf((this.boardCols * py) + px));
            if (px == x2 && py == y2) {
                break;
            }
            // Once one axis has reached its target, steps continue only along the other axis.
            if (px == x2) {
                bHor = false;
            } else if (py == y2) {
                bHor = true;
            }
            if (bHor && px != x2) {
                if (xIncrease) {
                    px++;
                } else {
                    px--;
                }
                if (py != y2) {
                    bHor = false;
                } else {
                    bHor = true;
                }
                continue;
            }
            if (!bHor && py != y2) {
                if (yIncrease) {
                    py++;
                } else {
                    py--;
                }
                if (px != x2) {
                    bHor = true;
                } else {
                    bHor = false;
                }
            }
        }
        return touchedIndex;
    }

    public void setCurToolType(BaseGridView.PixelToolType curToolType) {
        this.toolType = curToolType;
    }

    /**
     * Also prints the colour in hex to standard output.
     */
    public void setCurrentColor(int curColor) {
        System.out.printf("setCurrentColor 0x%x\n", new Object[]{Integer.valueOf(curColor)});
        this.currentColor = curColor;
    }

    public void setDotTextList(List<String> texts) {
        this.pixelView.setDotTextList(texts);
    }

    /**
     * Copies into the existing array instead of replacing it, so pixelView's reference stays
     * valid; colors must have at least pixelCount entries.
     */
    protected void setToBoardData(int[] colors) {
        System.arraycopy(colors, 0, this.boardColors, 0, this.boardColors.length);
    }

    /**
     * With cols 16, rows 16 and SNumber 2, the board is 32 by 32 cells (1024), unitByteCount is
     * 12, and a width of 640 gives pixelLength 20. SNumber sets both unitScale and unitPixels, and
     * the views are built before the board because initBoard hands the array to pixelView.
     */
    public void configure(int width, int height, int cols, int rows, int SNumber, DesignFillGameModel fillModel) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.unitCols = cols;
        this.unitRows = rows;
        this.unitScale = SNumber;
        this.unitPixels = SNumber;
        this.fillModel = fillModel;
        this.unitByteCount = (SNumber * SNumber) * 3;
        this.boardCols = cols * SNumber;
        this.boardRows = rows * SNumber;
        this.pixelCount = this.boardRows * this.boardCols;
        this.pixelLength = ((float) width) / ((float) this.boardCols);
        setupViews(fillModel);
        initBoard();
    }

    /**
     * True for 0 through pixelCount - 1.
     */
    public boolean isValidIndex(int index) {
        if (index < this.pixelCount && index >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Encodes the board as RGB bytes, faded wrong cells included.
     */
    public byte[] getBoardBytes() {
        return ColorUtils.pixelsToRgbBytes(this.boardColors);
    }

    /**
     * Writes the cell and queues it on the canvas layer so it shows before the next record
     * rebuild; an unchanged cell returns false and queues nothing.
     */
    protected boolean setPixelColor(int index, int color) {
        if (this.boardColors[index] == color) {
            return false;
        }
        this.boardColors[index] = color;
        this.canvasView.addPixel(index, color);
        return true;
    }
}
