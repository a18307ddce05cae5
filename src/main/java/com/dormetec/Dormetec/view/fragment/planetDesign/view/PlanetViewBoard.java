package com.dormetec.Dormetec.view.fragment.planetDesign.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.DesignPoint;
import com.dormetec.Dormetec.event.config.IndexHolder;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class PlanetViewBoard extends PlanetViewData {

    private String tag = PlanetViewBoard.class.getSimpleName();

    Paint paint;

    private boolean syncSend = true;

    public boolean fillMode = false;

    public PlanetViewBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBoard(context, 0);
    }


    /**
     * The radius keeps the ring inside the view. With width 990 and a stroke of 18, it is 495 - 36
     * = 459.
     */
    private void drawOuterRing(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.color_DFDFDF));
        paint.setStyle(Paint.Style.STROKE);
        int strokeWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(), 6);
        paint.setStrokeWidth(strokeWidth);
        DesignPoint centre = circleList.centrePoint;
        canvas.drawCircle(centre.x, centre.y, width / 2 - strokeWidth * 2, paint);
    }


    /**
     * Fills the point, then outlines it with a 1dp stroke at the same radius.
     */
    private void drawPoint(Canvas canvas, int i) {
        DesignPoint point = points.get(i);
        float r = circleList.getCircleRadius(i);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColors[i]);
        canvas.drawCircle(point.x, point.y, r, paint);

        int strokeWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.dsColor900));
        canvas.drawCircle(point.x, point.y, r, paint);

    }

    /**
     * Appends to points and pointBounds, so it runs once. It needs circleList to already have its
     * width.
     */
    private void getPointInfo() {
        for (int i = 0; i < pointCount; i++) {
            DesignPoint p = circleList.getCircleCentrePoint(i);
            float r = circleList.getCircleRadius(i);
            points.add(p);
            CircleBounds cb = new CircleBounds();
            cb.left = p.x - r;
            cb.top = p.y - r;
            cb.diameter = r * 2;
            pointBounds.add(cb);
        }
    }


    /**
     * A width of 0 means the 330dp default. setWidth must come before getPointInfo, because the
     * point positions come from circleList.
     */
    private void initBoard(Context context, int width) {
        if (width == 0) {
            this.width = DensityUtil2.dp2px(context, 330);
        } else {
            this.width = width;
        }
        circleList.setWidth(this.width);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        initColors();
        getPointInfo();
    }


    private void sendColorToDevice(int color, int index) {

        // Only the one changed position is sent, with a count of 1.
        int[] positions = {index};
        IntConfig config = new IntConfig(Color.red(color), Color.green(color), Color.blue(color), positions, 1);
        DesignModel.sendDrawing(config, false)
                .subscribe();
    }

    private void paintAt(float x, float y) {
        for (int i = 0; i < pointBounds.size(); i++) {
            CircleBounds b = pointBounds.get(i);
            // The hit test uses each circle's bounding square, so touches in its corners also
            // count. The first match wins.
            if (x >= b.left && x <= b.left + b.diameter) {
                if (y >= b.top && y <= b.top + b.diameter) {
                    int color = pointColors[i];
                    // In extract mode a touch reports the colour and never paints.
                    if (extractMode) {
                        EventBusUtils.post(new IndexHolder(color));
                        return;
                    } else if (color != this.currentColor) {
                        pointColors[i] = currentColor;
                        if (syncSend) {
                            sendColorToDevice(currentColor, i);
                        }
                        invalidate();
                    }
                    break;
                }
            }
        }
    }

    public void fillAll(int color) {
        for (int i = 0; i < pointColors.length; i++) {
            pointColors[i] = color;
        }
        saveToHistory();
        invalidate();
    }

    @SuppressLint("CheckResult")
    public void applyHistory(boolean redo) {
        // The snapshot is copied into the existing array, so later painting never changes the
        // stored history entry.
        int[] colors = stepHistory(redo);
        if (colors != null) {
            System.arraycopy(colors, 0, pointColors, 0, pointColors.length);
            Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            invalidate();
                        }
                    });
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < pointCount; i++) {
            drawPoint(canvas, i);
        }
        // The ring is drawn last so it sits above the points.
        drawOuterRing(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.logDebug(tag, "onTouchEvent " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (fillMode && event.getAction() == MotionEvent.ACTION_DOWN) {
                    fillAll(currentColor);
                }
                paintAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // One history step is saved per finger-up, so a whole drag is undone at once.
                saveToHistory();
                break;
        }
        return true;
    }

    public void setCurColor(int color) {
        this.currentColor = color;
    }

    public void setFillModel(boolean fillModel) {
        this.fillMode = fillModel;
    }

    public void setSyncSend(boolean syncSend) {
        this.syncSend = syncSend;
    }
}
