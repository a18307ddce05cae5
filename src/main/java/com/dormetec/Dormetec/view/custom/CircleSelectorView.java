/*
 * Draws a pointer bitmap that turns about the view centre, with item names set on a ring around it
 * at equal angles and item 0 at the top. A drag turns the pointer by the angle swept around the
 * centre. On release the pointer springs to the nearest item, that item's name is drawn bright,
 * and the callback can get its index. Rotation is kept in two places: totalAngle holds the resting
 * angle in degrees, while the Matrix holds what has already been drawn and sweepAngle holds the
 * increment still to draw. onDraw applies and clears that increment, so each turn goes through
 * sweepAngle and totalAngle together.
 */
package com.dormetec.Dormetec.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.ChannelItemBean;

import java.math.BigDecimal;
import java.util.HashMap;

public class CircleSelectorView extends View {
    // 指针资源
    private Bitmap mPointerBitmap;
    // 指针矩阵
    private Matrix mMatrix;
    // 画笔
    private Paint mPaint;

    // 指针半径
    private float mPointerRadius;
    // text显示半径
    private float mTxtRadius;
    // 一个item对应的角度大小
    private float mItemAngle;
    // 描述text的Array[]
    private ChannelItemBean[] mItemBeans;
    // 描述 向左 or 向右 滑动的角度
    private float sweepAngle;
    // 所有滑动角度的累加值，默认索引0，0刻为正上 -90°
    private float totalAngle = onversionClockwiseAngle(-90);
    // 回弹动画
    private ValueAnimator mSpringbackAni;
    // 回弹动画角度
    private float lastAniDiffAngle;
    // 描述text的角度 & 对应Array[]中item的位置
    private HashMap<Float, Integer> mTxtAngleMap;
    // 控件总高
    private int mViewHeight;
    // 控件总宽
    private int mViewWidth;
    // 是否执行完毕onSizeChanged()
    private boolean isMeasureEnd;
    // move() ：上次触发点坐标
    private Point mLastPoint;
    // 触摸点角度
    private float touchAngle;
    // 动画差值角度
    private float diffAniAngle;
    // 圆心坐标
    private Point mPointerCenter;
    // 动作指针：0 按下，2 滑动中，1 抬起
    private int mMotionEvent;
    // 位置指针
    private int index;
    // 是否触发了条目点击事件
    private boolean isTouch;

    /**
     * Set through setCallback; it is called from inside drawing, with the index of the item the
     * pointer rests on after a user gesture.
     */
    private SelectCallback mCallback;

    public CircleSelectorView(Context context) {
        super(context);
        initConfig();
    }

    public CircleSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    public CircleSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig();
    }

    /**
     * Shared by all three constructors. The pointer is decoded at its resource size and is scaled
     * only in onSizeChanged. mMotionEvent starts at 1 (up), so a label can be highlighted before
     * any touch. The animator's listeners are attached once here.
     */
    private void initConfig() {
        mTxtAngleMap = new HashMap<>();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(50);
        mPointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_light_hand);
        mMatrix = new Matrix();
        // 回弹动画
        mSpringbackAni = new ValueAnimator();
        mSpringbackAni.setStartDelay(50);
        mMotionEvent = 1;
        mLastPoint = new Point();
        setSpringbackAniListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Scales the pointer to a square 70% of the view width and replaces mPointerBitmap, so a
        // later size change scales that copy rather than the decoded resource; a 1000 px wide view
        // gets a 700 x 700 pointer.
        zoomBitmap(mPointerBitmap, (int) (0.7 * mViewWidth), (int) (0.7 * mViewWidth));
        mPointerCenter = new Point(mViewWidth / 2, mViewHeight / 2);

        // Top-left offset that centres the scaled bitmap in the view before any rotation.
        int pointerStartLeft = getMeasuredWidth() / 2 - mPointerBitmap.getWidth() / 2;
        int pointerStartTop = getMeasuredHeight() / 2 - mPointerBitmap.getHeight() / 2;
        // The matrix is rebuilt from this centring translation and the angle the pointer already
        // shows. Later rotations are composed onto it, so it carries the pointer's accumulated angle.
        mMatrix.reset();
        mMatrix.postTranslate(pointerStartLeft, pointerStartTop);
        // totalAngle + 90 turns the resting angle into a bitmap rotation: the start value 270
        // gives 360, so the bitmap is upright. The pending sweepAngle is subtracted because
        // drawBitmap adds it at the next draw. An unfinished snap or drag is added back so the
        // pointer keeps its place.
        mMatrix.postRotate(totalAngle + 90 - sweepAngle + lastAniDiffAngle + (mMotionEvent != 1 ? touchAngle : 0), mPointerCenter.x, mPointerCenter.y);

        calculationRadius();
        // Lets setIndex turn the pointer; until this is set, setIndex leaves index at 0.
        isMeasureEnd = true;
    }

    // 计算指针 & text 半径
    private void calculationRadius() {
        if (mPointerBitmap != null) {
            // Half the scaled bitmap width. The labels sit 15 dp further out, so both radii exist
            // only after the size pass.
            mPointerRadius = mPointerBitmap.getWidth() / 2;
            mTxtRadius = mPointerRadius + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pointer is drawn first so the labels lie over it.
        drawBitmap(canvas);
        drawTxt(canvas);
    }

    private void drawBitmap(Canvas canvas) {
        System.out.println("draw 角度\t\t\t\t" + sweepAngle);
        // 动画或点击移动时，指针移动路径
        mMatrix.postRotate(sweepAngle, mPointerCenter.x, mPointerCenter.y);
        canvas.drawBitmap(mPointerBitmap, mMatrix, mPaint);
        // 重置为0
        sweepAngle = 0;
    }

    // 绘制描述text
    private void drawTxt(Canvas canvas) {
        if (mItemBeans == null)
            return;
        // Rebuilt on every draw. Keys are label angles normalised to [0, 360).
        mTxtAngleMap.clear();
        // Label i sits at i * mItemAngle - 90 degrees, so item 0 is straight up and the items run
        // clockwise on screen; with 4 items, item 1 is at 0 degrees, right of the centre.
        for (int i = 0; i < mItemBeans.length; i++) {
            // 项目所占角度内的text起始x轴坐标
            float txtStartX = (float) (mPointerCenter.x + mTxtRadius * Math.cos((mItemAngle * i - 90) * Math.PI / 180));
            // 项目所占角度内的text起始y轴坐标
            float txtStartY = (float) (mPointerCenter.y + mTxtRadius * Math.sin((mItemAngle * i - 90) * Math.PI / 180));

            // 映射属性<描述text的角度 ,描述text的position>
            mTxtAngleMap.put(onversionClockwiseAngle(i * mItemAngle - 90), i);
            Rect textRect = new Rect();
            mPaint.getTextBounds(mItemBeans[i].getChannelName(), 0, mItemBeans[i].getChannelName().length(), textRect);
            // 获取paint基本属性
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // 计算文字坐标
            float top = txtStartY - (fontMetrics.bottom + fontMetrics.top) / 2;
            // bottom holds the x start: it moves left by half the measured text width so the text
            // is centred on its ring point, and top centres the baseline vertically from the font
            // metrics.
            float bottom = txtStartX - textRect.width() / 2;

            mPaint.setColor(Color.parseColor("#7FFFF4EA"));
            // Every label is drawn translucent and only the selected one opaque, and only while
            // the pointer is at rest, not during a drag or a running snap.
            if (mMotionEvent == 1 && !mSpringbackAni.isRunning() && checkTxtColor(i)) {
                mPaint.setColor(Color.parseColor("#FFF4EA"));
            }
            canvas.drawText(mItemBeans[i].getChannelName(), bottom, top, mPaint);
        }
    }

    /**
     * 当自动弹回和滚轮 达到一个区间时
     *
     * @param index 描述text的position
     * @return 字体颜色是否需要改变
     */
    private boolean checkTxtColor(int index) {
        // Runs during drawing. An item matches if it is the item nearest the normalised totalAngle.
        // onSelect fires at most once per gesture, because isTouch is cleared here.
        boolean isChange = false;

        // Adding 90 undoes the -90 that puts item 0 on top, so the start angle 270 maps to 0.
        float calculationAngle = onversionClockwiseAngle(totalAngle + 90);

        // Picks the nearest item and wraps past the last one: with 4 items of 90 degrees, 44
        // rounds to 0, and 350 rounds to 4, which the modulo turns back into item 0.
        if (Math.round(calculationAngle / mItemAngle) % mItemBeans.length == index) {
            isChange = true;
        }

        // setIndex by itself does not set isTouch, so a report here follows a touch gesture.
        if (!mSpringbackAni.isRunning() && mCallback != null) {
            if (mMotionEvent == 1 && isChange && isTouch) {
                mCallback.onSelect(index);
                isTouch = false;
            }
        }

        return isChange;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while snapping or when there are no items. Returning false here also
        // means the rest of that gesture is not delivered.
        if (mSpringbackAni.isRunning() || mItemBeans == null || mItemBeans.length < 1) {
            System.out.println("动画正在执行 ------------------》");
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Marks a user gesture so the item reached after release is reported once;
                // touchAngle restarts so it measures only this drag.
                isTouch = true;
                mMotionEvent = 0;
                System.out.println("ACTION_DOWN");
                touchAngle = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // 正在滑动期间
                mMotionEvent = 2;
                // 点击图片 相对 圆心的角度
                float rotateAngle = getRotateAngle(new Point(mPointerCenter.x, mPointerCenter.y), new Point(mLastPoint.x, mLastPoint.y), new Point((int) event.getX(), (int) event.getY()));
                // Steps of 1 degree or less are ignored without moving mLastPoint (the result is
                // in whole degrees), so slow drags build up until they pass the threshold.
                if (Math.abs(rotateAngle) > 1) {
                    // 描述 向左 or 向右 滑动的角度
                    sweepAngle += rotateAngle;
                    // touchAngle keeps the whole drag for the snap, while sweepAngle is used up by
                    // each draw.
                    touchAngle += rotateAngle;
                    mLastPoint.set((int) event.getX(), (int) event.getY());
                    // 重绘
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMotionEvent = 1;
                // The drag is folded into the resting angle before the snap difference is taken
                // from the same touchAngle.
                addTotalAngle(touchAngle);
                // 回弹动画 => 滑动多少角度动画回复固定角度
                diffAniAngle = 0;
                runSpringbackAni();
                return true;
        }
        return true;
    }

    /**
     * 执行自动回弹动画
     */
    private void runSpringbackAni() {
        // When the drag already ends on an item no animation runs, but the redraw is still needed
        // so the label highlights and the selection is reported.
        diffAniAngle = getDifferenceAngle();
        if (diffAniAngle != 0) {
            mSpringbackAni.setFloatValues(0, diffAniAngle);
            mSpringbackAni.start();
        } else
            invalidate();
    }

    /**
     * Example: 270 plus a 100 degree drag gives 370 % 360 = 10. A negative sum stays negative
     * because % keeps the sign; checkTxtColor, setIndex and the snap end normalise it again.
     */
    public void addTotalAngle(float addAngle) {
        // 对角度进行处理，当超过360°时，取余
        totalAngle = (onversionClockwiseAngle(totalAngle) + addAngle) % 360;
    }

    /**
     * 随意转动后,得到需要自动连接至固定角度的差值
     *
     */
    public float getDifferenceAngle() {
        float result;
        // Rounds touchAngle to a multiple of mItemAngle and returns target minus touchAngle, which
        // the snap adds. With 90 degree items, 100 gives -10 and 140 gives 40 (ceil to 180). -100
        // is rounded to -90 and gives 10. A remainder of exactly half rounds toward zero.
        float touchAngleAbs = Math.abs(touchAngle % mItemAngle);
        if (touchAngleAbs <= mItemAngle / 2) {
            if (touchAngle < 0) {
                result = (float) (Math.floor(Math.abs(touchAngle / mItemAngle)) * mItemAngle + touchAngle);
                result = -result;
            } else {
                result = (float) (Math.floor(Math.abs(touchAngle / mItemAngle)) * mItemAngle - touchAngle);
            }
            System.out.println("小于 " + result);
        } else {
            if (touchAngle < 0) {
                result = (float) (Math.ceil(Math.abs(touchAngle / mItemAngle)) * mItemAngle + touchAngle);
                result = -result;
            } else {
                result = (float) (Math.ceil(Math.abs(touchAngle / mItemAngle)) * mItemAngle - touchAngle);
            }
            System.out.println("大于 " + result);
        }
        return result;
    }

    /**
     * Returns the signed angle in degrees turned from startPoint to endPoint about center; a
     * positive value is clockwise on screen, where y grows downward.
     */
    public float getRotateAngle(Point center, Point startPoint, Point endPoint) {
        float rotateAngle = 0;
        // 两条直线的向量坐标
        float a1 = (float) (startPoint.x - center.x);
        float b1 = (float) (startPoint.y - center.y);
        float a2 = (float) (endPoint.x - center.x);
        float b2 = (float) (endPoint.y - center.y);
        /**
         * 两个向量：(x1,y1)、(x2,y2)
         * 顺时针：x1*y2-x2*y1 > 0
         * 逆时针：x1*y2-x2*y1 < 0
         */
        float clockwise = (startPoint.x - center.x) * (endPoint.y - center.y) - (startPoint.y - center.y) * (endPoint.x - center.x);
        boolean isClockwise = false;
        if (clockwise > 0) {
            isClockwise = true;
        }
        // 点与圆心之间距离的平方
        float square1 = a1 * a1 + b1 * b1;
        float square2 = a2 * a2 + b2 * b2;
        // 两点之间距离的平方
        float distance = (endPoint.x - startPoint.x) * (endPoint.x - startPoint.x) + (endPoint.y - startPoint.y) * (endPoint.y - startPoint.y);
        // 余弦定理：两点向量之间夹角的cos值
        double sweepAngle = (square1 + square2 - distance) / (Math.sqrt(square1) * 2 * Math.sqrt(square2));
        // 对cos值进行处理
        if (sweepAngle > 1.0) {
            sweepAngle = 1.0;
        } else if (sweepAngle < -1.0) {
            sweepAngle = -1.0;
        }
        // 点的向量夹角
        double includedAngle = (Math.acos(sweepAngle));
        // Truncated to whole degrees, so the result lies in [-180, 180]. A point on the centre
        // makes the cosine NaN, which the int cast turns into 0.
        if (isClockwise) {
            rotateAngle = (int) Math.toDegrees(includedAngle);
        } else {
            rotateAngle = (int) -Math.toDegrees(includedAngle);
        }
        return rotateAngle;
    }

    private void setSpringbackAniListener() {
        mSpringbackAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame turns the pointer by the change since the previous frame.
                // lastAniDiffAngle holds the value already applied, so the frames add up to
                // diffAniAngle.
                sweepAngle = (float) animation.getAnimatedValue() - lastAniDiffAngle;
                lastAniDiffAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpringbackAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                System.out.println("动画开始");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the per-frame state and commits the whole snap to totalAngle. It then
                // puts mLastPoint on the label ring at the resting angle, so the next drag is
                // measured from there.
                lastAniDiffAngle = 0;
                addTotalAngle(diffAniAngle);
                // 重新计算校对 mLastPoint的坐标位置
                float calculationAngle = onversionClockwiseAngle(totalAngle) % 360;
                mLastPoint.set((int) (mPointerCenter.x + mTxtRadius * Math.cos(calculationAngle * Math.PI / 180)),
                        (int) (mPointerCenter.y + mTxtRadius * Math.sin(calculationAngle * Math.PI / 180)));
                System.out.println("动画结束" + "\t\t\t\t\t\t\t\t\t" + diffAniAngle + "\t\t\t\t" + totalAngle);
            }
        });
    }

    /**
     * 顺时针角度转换
     *
     */
    public float onversionClockwiseAngle(float angle) {
        // Maps an angle into one turn: -90 gives 270 and 450 gives 90. An exact negative multiple
        // of 360 gives 360, not 0.
        float result;
        if (angle < 0) {
            result = angle % 360 + 360;
        } else {
            result = angle % 360;
        }
        return result;
    }

    public void zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        // Stores a filtered, scaled copy; w and h are the target size in pixels.
        mPointerBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public void setCallback(SelectCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Turns the pointer clockwise from its resting angle to item index. With 4 items at rest 270,
     * index 2 gives 180 - 90 - 270 = -180, normalised to 180; totalAngle becomes 90, which
     * checkTxtColor reads as item 2. Before onSizeChanged only mLastPoint moves and index stays 0.
     * mItemAngle must already be set by setTextsValue.
     */
    public void setIndex(int index) {
        setLastPoint(index);
        if (this.index != index) {
            this.index = index;
            if (isMeasureEnd) {
                float addAngle = onversionClockwiseAngle(index * mItemAngle - 90 - totalAngle);
                sweepAngle += addAngle;
                addTotalAngle(addAngle);
                invalidate();
            } else {
                this.index = 0;
            }
        }
    }

    private void setLastPoint(int i) {
        // Uses the measured size, which is zero before layout, and mTxtRadius, which is set in
        // onSizeChanged.
        mPointerCenter = new Point(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        mLastPoint.x = (int) (mPointerCenter.x + mTxtRadius * Math.cos((mItemAngle * i - 90) * Math.PI / 180));
        mLastPoint.y = (int) (mPointerCenter.y + mTxtRadius * Math.sin((i * mItemAngle - 90) * Math.PI / 180));
    }

    public void setTextsValue(ChannelItemBean[] texts) {
        mItemBeans = texts;
        // Gives one item's share of the circle to two decimals: 7 items give 51.428..., stored as
        // 51.43. texts must be non-empty, since a zero length gives an infinite quotient, which
        // BigDecimal rejects with NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal((float) 360 / texts.length);
        // 将角度保存2位小数
        mItemAngle = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (sweepAngle < 0)
            sweepAngle = 0;
        invalidate();
    }

    /**
     * Receives the index of the item the pointer rests on after a user drag.
     */
    public interface SelectCallback {
        public void onSelect(int index);
    }
}
