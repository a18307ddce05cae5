/*
 * Base view for the pixel design grid, holding the state its drawing subclasses share: grid size,
 * zoom, current color, draw mode, gesture model and a DesignSandModel whose step list gives
 * getStepSize. setCurrentColor changes the color at once and, on an io thread, records it in a
 * color history table in the database with duplicates removed and the size capped at 20. Only the
 * two-argument constructor calls initPaint, so paint and the screen sizes stay unset when the
 * other constructors are used.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSandModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class BaseGridView extends View {
    protected String tag=getClass().getSimpleName();
    public int screenWidth;
    public int screenHeight;
    public int pixelSize;
    protected int pixelScale=1;
    protected int zoomLevel=1;
    protected int rowCount=16;//点顿数
    protected int columnCount=16;//点顿数
    /**
     * Three bytes per cell, worked out once from the defaults: 16 * 16 * 3 = 768; it is not
     * recomputed if the row or column counts change.
     */
    protected int bufferSize=rowCount*columnCount*3;
    public int lineCount;
    public float scale;
    protected int frameIndex=0;//当前画面
    protected DrawModeEnum drawMode= DrawModeEnum.DrawNormal;//绘制模式

    public Canvas canvas;
    public Paint paint;
    /**
     * Field initializers run after the View constructor, so getResources() is usable here.
     */
    public  int currentColor=getResources().getColor(R.color.c_eq_01);
    public FragmentHost callback;
    public DesignSandModel sandModel = new DesignSandModel();
    private boolean modified = false;
    public boolean enabled = true;
    protected int lineColor=getResources().getColor(R.color.c_05);
    protected int gridColor=getResources().getColor(R.color.c_203);
    protected int selectColor=getResources().getColor(R.color.c_206);
    public RectF bounds;
    public float strokeWidth = 4f;
    public Bitmap bitmap=null;
    public GestureModel gestureModel =GestureModel.Normal;

    public BaseGridView(Context context) {
        super(context);
    }
    /**
     * Six of the gesture models count as transform modes; drawing, shape, mirror, fill and select
     * models do not.
     */
    public boolean isTransformMode(){
        return gestureModel ==GestureModel.WholeCopy
                ||gestureModel ==GestureModel.AreaCopy
                ||gestureModel ==GestureModel.WholeMove
                ||gestureModel ==GestureModel.AreaMove
                ||gestureModel ==GestureModel.FrameSelectionStart
                ||gestureModel ==GestureModel.FrameSelectionEnd;
    }

    public boolean isModified() {
        return modified;
    }

    public int getCurrentColor() {
        return currentColor;
    }
    public int getStepSize(){
        return sandModel.getSandJson().getStepList().size();
    }

    @SuppressLint("CheckResult")
    public void setCurrentColor(int color){
        //记录选择的颜色
        Observable.just(1)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ColorPickerBean colorPickerBean=new ColorPickerBean();
                        colorPickerBean.setColor(color);
                        List<Object> colorPickerBeans= DbUtils.findAll2("dibot_db",
                                13, ColorPickerBean.class);

                        // Entries with the same color are deleted first, so the color is saved
                        // again as the newest entry.
                        if(colorPickerBeans!=null&&colorPickerBeans.size()>0){
                            for(int i=0;i<colorPickerBeans.size();i++){
                                ColorPickerBean item= (ColorPickerBean) colorPickerBeans.get(i);
                                if(item.getColor()==color){
                                    DbUtils.deleteRecord("dibot_db", 13,item);
                                    colorPickerBeans.remove(item);
                                }
                            }
                            // Oldest entries are deleted, re-querying after each delete, until
                            // fewer than 20 remain; e.g. 20 stored with no match leaves 19, and
                            // the save brings it back to 20.
                            while (colorPickerBeans.size()>=20){
                                DbUtils.deleteRecord("dibot_db", 13,(ColorPickerBean) colorPickerBeans.get(0));
                                colorPickerBeans=DbUtils.findAll2("dibot_db", 13, ColorPickerBean.class);
                            }

                        }
                        DbUtils.saveRecord("dibot_db", 13,colorPickerBean);

                    }
                }, new Consumer<Throwable>() {
                    // Errors from the database work are ignored, so a failed save leaves the
                    // history unchanged with no signal.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        this.currentColor=color;
    }

    public void setDrawModeEnum(DrawModeEnum drawMode){
        this.drawMode=drawMode;
    }
    public void setModify(boolean modify){
        modified = modify;
    }
    public BaseGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public BaseGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Lines are drawn as unfilled strokes in lineColor; the screen sizes come from WindowUtil.
     */
    public void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        screenWidth= WindowUtil.getScreenWidth();
        screenHeight= WindowUtil.getScreenHeight();

    }

    /**
     * The argument is ignored and callback is not set here.
     */
    public void setItb(FragmentHost mItb) {
    }

    public enum GestureModel{
        Normal,Line,Round,Square,MirrorHorizontal,MirrorVertical,WholeMove,AreaMove,WholeCopy,AreaCopy,Fill,FrameSelectionStart,FrameSelectionEnd,SelectAdd,SelectOverride;
    }
}
