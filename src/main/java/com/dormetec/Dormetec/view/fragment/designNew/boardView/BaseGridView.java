/*
 * Base layout for the pixel board. It holds the board geometry (tile counts, cells per tile, final
 * row and column counts, cell size), the active tool and mode enums, the current pen colour and
 * the modified flag, which subclasses such as PixelDataView read and update. Overlay views for
 * selection and text framing are created on first request, sized to the layout and added as
 * children. The selection overlay can be removed, so the next request builds a fresh one from the
 * geometry at that moment. Setting the pen colour also records it in a stored colour history on an
 * RxJava io thread.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSandModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class BaseGridView extends RelativeLayout{
    /**
     * 原有参数
     */
    public DesignSandModel sandModel;
    protected Context context;
    protected String text = "";


    /**
     * 参数
     */
    protected int tileColumns = 1;         // tiles列数
    protected int tileRows = 1;            // tiles行数

    protected int gridCellsX = 16;         // tile的x轴像素数
    protected int gridCellsY = 16;         // tile的y轴像素数

    public int boardRows;           // button行数,最终要显示的行数
    public int boardColumns;        // button列数,最终要显示的列数

    /**
     * Computed once during field initialisation from the 16x16 defaults, giving 16*16*3 = 768, the
     * RGB byte length of one tile. PixelDataView uses it as the stride between frames.
     */
    protected int bufferLength = gridCellsX * gridCellsY * 3;       // buffer长度
    /**
     * Starts at 0. PixelDataView sizes its pixel arrays from it and treats it as the number of
     * valid board indices.
     */
    protected int pixelCount = 0;   // 像素数,根据tile个数和图片尺寸定
    public int layoutWidth, layoutHeight;    // 视图的宽高

    /**
     * Uses the runtime class, so a PixelDataView logs under its own name.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Field initialisers run after the RelativeLayout super constructor, so getResources already
     * works here for both colours.
     */
    protected int backgroundColor = getResources().getColor(R.color.base_grid_view_background_color);        // 背景色
    public int currentColor = getResources().getColor(R.color.design_edit_base_color);     // 当前画笔颜色
    public float cellSize;          // 像素按钮边长

    /**
     * 几种画笔类型
     */
    public enum PixelToolType {
        PixelToolTypePen,
        PixelToolTypeLine,
        PixelToolTypeCir,
        PixelToolTypeRect,
        PixelToolTypeMove,
        PixelToolTypeMirror,
        PixelToolTypeFill,
        PixelToolTypeSuction,
        PixelToolTypeText,
        PixelToolTypeGradient,
        PixelToolTypePush,
        PixelToolTypeTurn,
        PixelToolTypeDithering,
        PixelToolTypeClear,
        PixelToolTypeControlEdit,
        PixelToolTypePrevFrame,
        PixelToolTypeNextFrame,
        PixelToolTypeCirSolid,
        PixelToolTypeRectSolid,
        PixelToolTypeHor,
        PixelToolTypeVer
    }

    /**
     * 作品模式
     */
    public enum PixelWholeType {
        PixelWholeNormal,
        PixelWholeFillGame
    }

    /**
     * 移动类型,是选中区域还是整个画布
     */
    public enum MoveAreaType {
        MoveTypeAll,
        MoveTypeArea
    }

    /**
     * 移动是否复制
     */
    public enum MoveCopyType {
        MoveCopyTypeMove,
        MoveCopyTypeCopy
    }

    protected PixelToolType toolType = PixelToolType.PixelToolTypePen;
    protected PixelWholeType wholeType = PixelWholeType.PixelWholeNormal;
    protected MoveAreaType moveAreaType = MoveAreaType.MoveTypeAll;
    protected MoveCopyType moveCopyType = MoveCopyType.MoveCopyTypeMove;
    protected EditText editText;
    protected TextFrameView textFrameView;
    protected RecordBitmapView recordView;
    protected DrawModeEnum drawMode = DrawModeEnum.DrawNormal;
    /**
     * Cleared after a saved load in PixelDataView, and set to true when the canvas is reset to the
     * pen colour.
     */
    private boolean modify = false;

    public boolean isModify() {
        return modify;
    }

    /**
     * After removal the field is null, so the next getSelectView call builds and adds a new
     * overlay with the current geometry.
     */
    protected synchronized void removeSelectView() {
        if (selectView != null) {
            this.removeView(selectView);
            selectView = null;
        }
    }

    public int getCurrentColor() {
        return currentColor;
    }
    private SelectView selectView;

    protected PixelTextView pixelTextView;
    protected GridView gridView;
    protected PixelFillGameView pixelFillGameView;
    protected CanvasView canvasView;

    /**
     * Lazily creates the overlay with the geometry current at first call. cellSize, the tile
     * counts and the layout size must already be set, because later geometry changes do not reach
     * an existing overlay. Synchronized together with removeSelectView so one thread cannot add a
     * second overlay while another removes it.
     */
    protected synchronized SelectView getSelectView() {
        if (selectView == null) {
            selectView = new SelectView(context);
            selectView.init(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);
            addView(selectView
                    , layoutWidth, layoutHeight);
        }
        return selectView;
    }

    public int getStepSize(){
        // Requires sandModel and its sand JSON to be set; otherwise this dereferences null.
        return sandModel.getSandJson().getStepList().size();
    }

    /**
     * Same lazy pattern as getSelectView, but this overlay is never removed here, so it keeps the
     * geometry it was first built with.
     */
    protected synchronized TextFrameView getTextFrameView() {
        if (textFrameView == null) {
            textFrameView = new TextFrameView(context);
            textFrameView.init(cellSize, tileColumns, tileRows, gridCellsX, gridCellsY);
            addView(textFrameView, layoutWidth, layoutHeight);
        }
        return textFrameView;
    }

    @SuppressLint("CheckResult")
    public void setCurrentColor(int currentColor) {
        // observeOn(io) moves only the consumer below onto an io thread, so the database work runs
        // off the caller's thread. Any stored entry with the same colour is deleted first, so
        // re-picking a colour moves it rather than duplicating it.
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                ColorPickerBean colorPickerBean = new ColorPickerBean();
                colorPickerBean.setColor(currentColor);
                List<Object> list = DbUtils.findAll2("dibot_db", 20,ColorPickerBean.class);
                if (list != null && list.size()>0){ // 判断数据库中,当前颜色值是否存在,存在则删除
                    for (int i = 0; i < list.size(); i++) {
                        ColorPickerBean bean = (ColorPickerBean)list.get(i);
                        if (bean.getColor() == currentColor){
                            DbUtils.deleteRecord("dibot_db", 20,bean);
                            list.remove(bean);
                        }
                    }
                    // While at least 20 records come back, deletes the first one returned and
                    // re-reads the list, making room before the new colour is saved below.
                    while (list.size() >= 20){
                        DbUtils.deleteRecord("dibot_db", 20,(ColorPickerBean)list.get(0));
                        list = DbUtils.findAll2("dibot_db", 20,ColorPickerBean.class);
                    }
                }
                DbUtils.saveRecord("dibot_db", 20,colorPickerBean);
            }
        }, new Consumer<Throwable>() {
            // Failures in the database work end here with no effect; the field update below still
            // happens.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        // Set on the caller's thread right away, before the background save may have run, so
        // getCurrentColor returns the new colour at once.
        this.currentColor = currentColor;
    }

    public void setDrawModeEnum(DrawModeEnum drawMode) {
        this.drawMode = drawMode;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public void setWholeType(PixelWholeType wholeType) {
        this.wholeType = wholeType;
    }

    public BaseGridView( Context context) {
        super(context);
    }

    public BaseGridView( Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView( Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
