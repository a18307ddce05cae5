/*
 * Draws a 16 by 16 grid of square cells, each SPACING pixels wide, and puts one labelled tile per
 * device at the cell given by its view index, where cell = column + row * 16. Tapping a tile
 * selects it. A second tap on another tile swaps the two cells and sends a swap command over
 * Bluetooth, while a second tap on an empty cell moves the selected tile there. A long press
 * reports the pressed tile's list position to the delete listener. dataList and drawBitmap are
 * matched by position, so every change to the list's size is followed by setDrawBitmap or an array
 * resize.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.MultiDeviceDataBean;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class MultiGridView extends View {
    private int width;
    private Bitmap notCheckBitmap, checkBitmap;

    /**
     * True only between the first tap that selects a tile and the tap that moves or swaps it; it
     * always changes together with mMultiDeviceBean.
     */
    private boolean isCheck;//当前是否有check

    private MultiDeviceDataBean mMultiDeviceBean;//选中待移动的项

    /**
     * Image for each tile, indexed like dataList: entry i is drawn for dataList.get(i), either the
     * normal or the checked background.
     */
    private Bitmap[] drawBitmap;

    private onCheckState mCheckState;

    private List<MultiDeviceDataBean> dataList;

    private onDeleteListener mDeleteListener;

    /**
     * Cell side in pixels, converted from 50dp using the application context, so it does not
     * depend on this view's context.
     */
    private final int SPACING = DensityUtil2.dp2px(GlobalApplication.getInstance(), 50f);

    private Paint mPaint;

    /**
     * Used as the number of rows and the number of columns.
     */
    private final int H_NUM = 16;


    public MultiGridView(Context context) {
        super(context);
        initView();
    }

    public MultiGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation from layout XML uses this constructor.
        initView();
    }


    public MultiGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor. dataList is still empty here, so drawBitmap starts with length
     * 0 and the fill loop does nothing.
     */
    private void initView() {
        dataList = new ArrayList<>();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        notCheckBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkbg_normal);
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkbg);
        drawBitmap = new Bitmap[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) drawBitmap[i] = notCheckBitmap;
        width = H_NUM * SPACING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the gesture detector, so this view consumes a gesture
        // only when the detector reports it handled.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Fills the whole canvas with the background first, because the grid lines and tiles are
        // drawn over it.
        canvas.drawRGB(38, 46, 56);

        drawHorizontalLine(canvas);//画横线

        drawVerticalLine(canvas);//画竖线

        // Tiles are drawn in list order, so if two share a view index, the later one covers the
        // earlier one.
        for (int i = 0; i < dataList.size(); i++) {
            drawBitmap(canvas, drawBitmap[i], dataList.get(i).getViewIndex(), String.valueOf(dataList.get(i).getDeviceIndex()));
        }

    }

    //画横线
    public void drawHorizontalLine(Canvas canvas) {
        // Draws 16 lines at y = 0, SPACING, ... 15 * SPACING, each running from x = 0 to 16 *
        // SPACING.
        int x = width;
        int startY = 0;
        int stopY = 0;
        mPaint.setColor(Color.BLACK);
        int hNum = H_NUM;
        for (int i = 0; i < hNum; i++) {
            canvas.drawLine(0, startY, x, stopY, mPaint);
            startY += SPACING;
            stopY += SPACING;
        }

    }

    //画竖线
    public void drawVerticalLine(Canvas canvas) {
        // Same layout as the horizontal lines, turned to run vertically at x = 0 to 15 * SPACING.
        int y = width;
        int startX = 0;
        int stopX = 0;
        mPaint.setColor(Color.BLACK);
        int vNum = H_NUM;
        for (int i = 0; i < vNum; i++) {
            canvas.drawLine(startX, 0, stopX, y, mPaint);
            System.out.println("y------------->" + y);
            startX += SPACING;
            stopX += SPACING;
        }

    }

    //画文字
    public void drawText(Canvas canvas, float x, float y, String value) {
        // A new Paint on every call, with a fixed 50px text size that is not scaled by density.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(50f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so the glyph box is centred on y: with top -50 and bottom 12,
        // baseline = y + 25 - 6 = y + 19.
        int baseline = (int) (y - fm.top / 2 - fm.bottom / 2);
        canvas.drawText(value, x, baseline, paint);
    }

    //画图片
    public void drawBitmap(Canvas canvas, Bitmap bitmap, int index, String value) {
        // This local shadows the width field: here it is one cell side, not the full grid width.
        int width = SPACING;
        // Rows are 16 cells wide, the same layout used by getPosition.
        int x = index % 16;//当前横坐标
        int y = index / 16;//当前竖坐标
        RectF rect = new RectF();
        rect.set(width * x, width * y, width * (x + 1), width * (y + 1));
        // Passing a null source rect scales the whole bitmap to fill the cell.
        canvas.drawBitmap(bitmap, null, rect, mPaint);
        drawText(canvas, rect.centerX(), rect.centerY(), value);
    }

    /**
     * Built in a field initializer, which runs after the View constructor, so getContext() is
     * already set.
     */
    GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            LogUtil.e("onDown");
            // Returning true consumes ACTION_DOWN, so the view keeps getting the rest of the
            // gesture and tap and long-press callbacks can fire.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            LogUtil.e("onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int pos = getBitmapIndex(getPosition(e.getX(), e.getY()));
            LogUtils.logDebug("pos-------------------->" + getPosition(e.getX(), e.getY()));
            if (pos != -1) {
                // A tile is already selected, so this tap on an occupied cell swaps the selected
                // tile with the tapped one.
                if (isCheck) {
                    swap(mMultiDeviceBean, dataList.get(pos));
                    mMultiDeviceBean = null;
                    isCheck = false;
                    if (mCheckState != null) mCheckState.onStare(isCheck);
                } else {
                    isCheck = true;
                    mMultiDeviceBean = dataList.get(pos);
                    drawBitmap[pos] = checkBitmap;
                    if (mCheckState != null) mCheckState.onStare(isCheck);
                    invalidate();
                }
            } else if (isCheck) {
                move(mMultiDeviceBean, getPosition(e.getX(), e.getY()));
                mMultiDeviceBean = null;
                isCheck = false;
                if (mCheckState != null) mCheckState.onStare(isCheck);
            }
            LogUtil.e("onSingleTapUp");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.e("onScroll");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The listener gets the position in dataList, not the grid cell number.
            int index = getBitmapIndex(getPosition(e.getX(), e.getY()));
            if (index != -1 && mDeleteListener != null) {
                mDeleteListener.onDelete(index);
            }
            LogUtil.e("onLongPress" + index);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.e("onFling");
            return true;
        }
    });

    /**
     * Linear search that returns the first list position whose view index equals the given cell,
     * or -1 if the cell is empty.
     */
    public int getBitmapIndex(int index) {
        int i = -1;
        for (int j = 0; j < dataList.size(); j++) {
            if (dataList.get(j).getViewIndex() == index) {
                return j;
            }
        }
        return i;
    }

    public int getPosition(float x, float y) {
        // Column plus row times 16. With SPACING = 100px, x = 250 and y = 130 give 2 + 1 * 16 =
        // 18.
        return (int) (x / SPACING) + (int) y / SPACING * 16;
    }

    /**
     * 多设备添加
     */
    public void addDeviceData() {
        MultiDeviceDataBean bean = new MultiDeviceDataBean();
        // Device numbers count up from 1 in order of addition.
        bean.setDeviceIndex(dataList.size() + 1);
        if (dataList.size() < 1) {
            bean.setViewIndex(0);
        } else {
            // Placed in the cell after the last list item, even if that item was moved elsewhere.
            bean.setViewIndex(dataList.get(dataList.size() - 1).getViewIndex() + 1);
        }
        // Starting with the fifth device and then every fourth one (5, 9, 13...), the tile jumps
        // to the start of the next row. Example: the fifth device would get cell 4, but (4 / 16 +
        // 1) * 16 = 16.
        if (bean.getDeviceIndex() > 1 && (bean.getDeviceIndex() - 1) % 4 == 0) {
            System.out.println("index \t\t\t----------------->" + bean.getViewIndex());
            bean.setViewIndex((bean.getViewIndex() / 16 + 1) * 16);
        }
        dataList.add(bean);
        // Grows the image array by one so it matches the list again. This method does not call
        // invalidate, so the new tile shows on the next redraw.
        drawBitmap = Arrays.copyOf(drawBitmap, dataList.size());
        drawBitmap[dataList.size() - 1] = notCheckBitmap;
    }

    /**
     * 设置选中状态监听
     *
     * @param isCheck 选中状态回调
     */
    public void setCheckState(onCheckState isCheck) {
        mCheckState = isCheck;
    }

    /**
     * 选中状态变化回调
     */
    public interface onCheckState {
        void onStare(boolean isCheck);
    }

    /**
     * 获取选中需要移动的项
     *
     * @return check item
     */
    public MultiDeviceDataBean getMultiDeviceBean() {
        return mMultiDeviceBean;
    }

    /**
     * 获取多设备列表显示
     *
     * @return list
     */
    public List<MultiDeviceDataBean> getDataList() {
        // Returns the internal list itself, so the caller's changes affect what is drawn.
        return dataList;
    }

    /**
     * 多设备删除
     *
     * @param bean item
     */
    public void delete(MultiDeviceDataBean bean) {
        // Clears any pending selection and resets every tile to the normal image, since list
        // positions shift after the removal.
        dataList.remove(bean);
        mMultiDeviceBean = null;
        isCheck = false;
        setDrawBitmap();
    }

    /**
     * 多设备移动到空位置
     *
     * @param bean item
     */
    public void move(MultiDeviceDataBean bean, int index) {
        // Does not check whether the target cell is free; the tap handler only calls this after
        // getBitmapIndex returned -1.
        bean.setViewIndex(index);
        dataList.set(dataList.indexOf(bean), bean);
        drawBitmap[dataList.indexOf(bean)] = notCheckBitmap;
        invalidate();
    }

    /**
     * 多设备更换顺序
     *
     * @param src 原先
     * @param dst 目标
     */
    public void swap(MultiDeviceDataBean src, MultiDeviceDataBean dst) {
        // The command carries both view indices from before the swap, so it is sent before they
        // are exchanged.
        BluetoothManager3.getInstance().sendCommand(CmdManager.getSwapPositionCmd(src.getViewIndex(), dst.getViewIndex()));
        int value = src.getViewIndex();
        src.setViewIndex(dst.getViewIndex());
        dst.setViewIndex(value);

        dataList.set(dataList.indexOf(src), src);
        dataList.set(dataList.indexOf(dst), dst);
        // Only src's image is reset, because src is the tile that the first tap highlighted.
        drawBitmap[dataList.indexOf(src)] = notCheckBitmap;
        invalidate();
    }

    /**
     * 清空多设备界面内容
     */
    public void clear() {
        dataList.clear();
        setDrawBitmap();
    }


    /**
     * 设置多设备列表
     *
     * @param dataList 设备列表
     */
    public void setDataList(List<MultiDeviceDataBean> dataList) {
        LogUtil.e("添加----------》" + dataList);
        if (dataList != null) {
            // Keeps the caller's list by reference, then rebuilds drawBitmap to the new size. A
            // null list leaves the current data as it is.
            this.dataList = dataList;
            setDrawBitmap();

        }
    }

    /**
     * 删除监听
     */

    public void setDeleteListener(onDeleteListener mDeleteListener) {
        this.mDeleteListener = mDeleteListener;
    }

    public interface onDeleteListener {
        void onDelete(int index);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 所有项重置为未选中图片
     */
    public void setDrawBitmap() {
        // Rebuilds the image array to the list's current size with every tile unselected, then
        // redraws.
        drawBitmap = new Bitmap[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) drawBitmap[i] = notCheckBitmap;
        invalidate();
    }

}
