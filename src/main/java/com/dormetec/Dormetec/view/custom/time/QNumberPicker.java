/*
 * Draws a vertical wheel of integers from minValue to maxValue centred on the selected value, and
 * lets the user drag or fling it. Touch input only changes scrollOffset, a pixel shift of the
 * wheel, and onDraw combines value and scrollOffset to place the neighbouring items. The value
 * itself changes when a drag, fling or settle ends: applyScrollOffsetToValue turns whole item
 * heights of offset into a value step and resets the offset to zero. OverScroller drives both
 * flings and the snap to the nearest item through computeScroll. Scroll state changes go to an
 * OnScrollListener, and value changes made by scrolling go to an OnValueChangeListener, which
 * setValue does not call.
 */
package com.dormetec.Dormetec.view.custom.time;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.dormetec.Dormetec.R;

/**
 * A number picker with a cylindrical list and a center selected value.
 */
public class QNumberPicker extends View {

    public static final int FOCUS_BLOCK_DESCENDANTS = 393216;
    private static final int DEFAULT_VISIBLE_COUNT = 3;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    private OnValueChangeListener onValueChangeListener;
    private OnScrollListener onScrollListener;

    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    /**
     * Pixel shift of the wheel from the selected value; positive means the items moved down,
     * bringing smaller values toward the centre. It is reset to 0 whenever a value is applied.
     */
    private int scrollOffset;
    /**
     * Height of one slot in pixels, set only in onMeasure and never below 1 there; it stays 0
     * until the first measure, and the draw, apply and settle paths check for that.
     */
    private int itemHeight;
    private int visibleItemCount = DEFAULT_VISIBLE_COUNT;

    private float textSizePx;
    private int textColor = Color.BLACK;
    private int dividerColor = Color.parseColor("#DFDFDF");
    private int dividerHeight;

    private boolean wrapSelectorWheel;
    private boolean isDragging;
    private float lastY;
    /**
     * Last state reported to onScrollListener; changeScrollState notifies only when the new state
     * differs from this.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public QNumberPicker(Context context) {
        this(context, null);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        // One density-independent pixel rounded to whole pixels and never below 1, e.g. density
        // 2.75 gives 3 px.
        dividerHeight = Math.max(1, Math.round(getResources().getDisplayMetrics().density));

        if (attrs != null) {
            // attribute indexes within the QNumberPicker styleable
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QNumberPicker);
            textColor = typedArray.getColor(R.styleable.QNumberPicker_pickerTextColor, textColor);
            textSizePx = typedArray.getDimension(R.styleable.QNumberPicker_pickerTextSize, textSizePx);
            dividerColor = typedArray.getColor(R.styleable.QNumberPicker_pickerDividerColor, dividerColor);
            dividerHeight = typedArray.getDimensionPixelSize(R.styleable.QNumberPicker_pickerDividerHeight, dividerHeight);
            visibleItemCount = typedArray.getInt(R.styleable.QNumberPicker_pickerVisibleCount, visibleItemCount);
            // Fewer than three rows is raised to three and an even count is bumped to the next odd
            // one, e.g. 4 becomes 5, so the centre slot has as many rows above it as below.
            if (visibleItemCount < DEFAULT_VISIBLE_COUNT) {
                visibleItemCount = DEFAULT_VISIBLE_COUNT;
            }
            if (visibleItemCount % 2 == 0) {
                visibleItemCount++;
            }
            typedArray.recycle();
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSizePx);
        textPaint.setColor(textColor);

        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerHeight);
        // Ensures onDraw runs even though the view has no background or children to draw.
        setWillNotDraw(false);
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getValue() {
        return value;
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    /**
     * Runs on each animation frame while the scroller is active and copies its position into
     * scrollOffset. A fling that stops between items starts a settle animation, which returns
     * here; an animation that stops on an item boundary is turned into a value change and the
     * state goes idle.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                if (itemHeight > 0 && scrollOffset % itemHeight != 0) {
                    settleToNearest();
                } else {
                    applyScrollOffsetToValue();
                    changeScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing can be placed before the first measure, or when min exceeds max.
        if (itemHeight <= 0 || getRange() <= 0) {
            return;
        }

        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int centerIndex = visibleItemCount / 2;
        float centerX = getWidth() / 2f;
        // Splits scrollOffset into whole items (firstOffset) and a pixel remainder (modOffset);
        // with itemHeight 60 and offset 130 this gives 2 and 10, so the centre slot shows value −
        // 2 moved 10 px down. Integer division truncates toward zero, so an offset of −130 gives
        // −2 and −10.
        int firstOffset = 0;
        int modOffset = scrollOffset;
        if (modOffset >= itemHeight) {
            firstOffset = modOffset / itemHeight;
            modOffset = modOffset % itemHeight;
        } else if (modOffset <= -itemHeight) {
            firstOffset = modOffset / itemHeight;
            modOffset = modOffset % itemHeight;
        }

        // One extra slot is drawn past each edge so items scrolling in from beyond the visible
        // rows are already painted; with 3 visible rows, i runs from −2 to 2.
        for (int i = -centerIndex - 1; i <= centerIndex + 1; i++) {
            int valueAtSlot = value - firstOffset + i;
            // Without wrapping, slots past either end stay blank instead of repeating the end
            // values.
            if (!wrapSelectorWheel && (valueAtSlot < minValue || valueAtSlot > maxValue)) {
                continue;
            }

            String text = formatValue(resolveValue(valueAtSlot));
            float slotY = centerY + modOffset + (i * itemHeight);
            float distance = Math.abs(slotY - centerY);
            // Fades the text linearly with distance from the centre, fully at centerIndex rows
            // away, but never below 25% opacity; the 0.001 keeps the divisor above zero. With 3
            // rows and itemHeight 60, a slot 30 px off-centre keeps 1 − 30/60 = 50% of the text
            // alpha.
            float alphaFactor = 1f - Math.min(1f, distance / ((centerIndex * itemHeight) + 0.001f));
            alphaFactor = Math.max(0.25f, alphaFactor);
            int alpha = Math.round(Color.alpha(textColor) * alphaFactor);
            textPaint.setColor(Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Offsets the baseline by half the measured ink bounds so the glyphs are centred
            // vertically on slotY rather than resting on it.
            float baselineY = slotY - (textBounds.top + textBounds.bottom) / 2f;
            canvas.drawText(text, centerX, baselineY, textPaint);
        }
        // The paint is shared across slots and frames, so the unfaded colour is put back.
        textPaint.setColor(textColor);

        // The two dividers frame the centre slot; a zero height or a fully transparent colour
        // skips them.
        if (dividerHeight > 0 && Color.alpha(dividerColor) > 0) {
            float topLine = centerY - itemHeight / 2f;
            float bottomLine = centerY + itemHeight / 2f;
            canvas.drawLine(getPaddingLeft(), topLine, getWidth() - getPaddingRight(), topLine, dividerPaint);
            canvas.drawLine(getPaddingLeft(), bottomLine, getWidth() - getPaddingRight(), bottomLine, dividerPaint);
        }
    }

    /**
     * Accepts a focusability flag and does nothing with it.
     */
    public void setDescendantFocusability(int focusBlockDescendants) {
        // ignore
    }

    /**
     * Asks for about three text sizes of width and 1.8 text sizes of height per row, then lets the
     * parent's spec decide through resolveSize. itemHeight is taken from the height actually
     * granted, e.g. 300 px inside the padding and 5 rows give 60 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (textSizePx * 3f) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (textSizePx * visibleItemCount * 1.8f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
        itemHeight = Math.max(1, (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / visibleItemCount);
    }

    /**
     * Down stops any running animation and claims the gesture; moves scroll the wheel once the
     * touch slop is passed; up or cancel flings if fast enough, otherwise snaps to the nearest
     * item. Touches are ignored while disabled or with an empty range.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getRange() <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastY = event.getY();
            isDragging = false;
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            changeScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - lastY;
            // lastY stays at the down position until dragging starts, so the first scroll step
            // covers the whole distance moved, slop included.
            if (!isDragging && Math.abs(dy) > touchSlop) {
                isDragging = true;
            }
            if (isDragging) {
                scrollByPixels((int) dy);
                lastY = event.getY();
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (isDragging) {
                // Velocity in pixels per second, capped at the system maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(velocityY);
                } else {
                    settleToNearest();
                }
            } else {
                // A tap or a move within the slop still goes through settling, which applies any
                // offset and returns the state to idle.
                settleToNearest();
            }
            recycleVelocityTracker();
            isDragging = false;
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    /**
     * The new max is raised to at least minValue, and the current value is pulled down into range
     * without notifying listeners.
     */
    public void setMaxValue(int maxValue) {
        if (this.maxValue == maxValue) {
            return;
        }
        this.maxValue = Math.max(maxValue, minValue);
        if (value > this.maxValue) {
            value = this.maxValue;
        }
        invalidate();
    }

    /**
     * This does not compare the new min with maxValue; a min above max makes getRange() zero or
     * negative, and then the wheel draws nothing and ignores touches.
     */
    public void setMinValue(int minValue) {
        if (this.minValue == minValue) {
            return;
        }
        this.minValue = minValue;
        if (value < this.minValue) {
            value = this.minValue;
        }
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    public void setSelectionDividerColor(int color) {
        dividerColor = color;
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setSelectionDividerColor(String color) {
        setSelectionDividerColor(Color.parseColor(color));
    }

    /**
     * Negative heights become 0, and onDraw skips the dividers at 0.
     */
    public void setSelectionDividerHeight(int selectionDividerHeight) {
        dividerHeight = Math.max(0, selectionDividerHeight);
        dividerPaint.setStrokeWidth(dividerHeight);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * The size is given in sp and stored in px; a new layout is requested because onMeasure
     * derives the view size from it.
     */
    public void setTextSize(float textSizeSp) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSizePx);
        requestLayout();
        invalidate();
    }

    /**
     * The value wraps into range when wrapping is on and is clamped otherwise; any partial scroll
     * offset is dropped and no listener is called.
     */
    public void setValue(int value) {
        setValueInternal(value, false);
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
        invalidate();
    }

    /**
     * Rounds scrollOffset to whole items, with halves rounded away from zero, and moves the value
     * the opposite way. With itemHeight 60, offset 95 gives (95 + 30) / 60 = 2, so the value drops
     * by 2; offset −95 gives −125 / 60 = −2, so it rises by 2. The offset ends at 0 either way.
     */
    private void applyScrollOffsetToValue() {
        if (itemHeight <= 0) {
            scrollOffset = 0;
            return;
        }
        int itemDelta = scrollOffset >= 0
            ? (scrollOffset + itemHeight / 2) / itemHeight
            : (scrollOffset - itemHeight / 2) / itemHeight;
        if (itemDelta != 0) {
            setValueInternal(value - itemDelta, true);
        } else {
            scrollOffset = 0;
            invalidate();
        }
    }

    private void changeScrollState(int newState) {
        if (scrollState != newState) {
            scrollState = newState;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChange(this, newState);
            }
        }
    }

    /**
     * Flings in offset space from the current offset. Without wrapping, the bounds are the offsets
     * that bring maxValue or minValue to the centre: value 5, range 0–9 and itemHeight 60 give
     * −240 to 300. With wrapping, the bounds are a quarter of the int range in each direction.
     */
    private void fling(int velocityY) {
        changeScrollState(OnScrollListener.SCROLL_STATE_FLING);
        int startY = scrollOffset;
        int minY;
        int maxY;
        if (wrapSelectorWheel) {
            minY = Integer.MIN_VALUE / 4;
            maxY = Integer.MAX_VALUE / 4;
        } else {
            minY = (value - maxValue) * itemHeight;
            maxY = (value - minValue) * itemHeight;
        }
        scroller.fling(0, startY, 0, velocityY, 0, 0, minY, maxY);
        invalidate();
    }

    /**
     * displayedValues is indexed from minValue, so entry 0 labels minValue; an index outside the
     * array or a null entry falls back to the number itself.
     */
    private String formatValue(int value) {
        if (displayedValues != null) {
            int index = value - minValue;
            if (index >= 0 && index < displayedValues.length && displayedValues[index] != null) {
                return displayedValues[index];
            }
        }
        return String.valueOf(value);
    }

    /**
     * Count of selectable values; zero or negative when min exceeds max.
     */
    private int getRange() {
        return maxValue - minValue + 1;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * With wrapping, this maps any int onto minValue..maxValue modulo the range and corrects
     * Java's negative remainder: range 0–23 and raw −1 give −1 % 24 = −1, then 23. Without
     * wrapping it clamps to the ends.
     */
    private int resolveValue(int rawValue) {
        int range = getRange();
        if (range <= 0) {
            return minValue;
        }
        if (wrapSelectorWheel) {
            int offset = rawValue - minValue;
            int wrapped = offset % range;
            if (wrapped < 0) {
                wrapped += range;
            }
            return minValue + wrapped;
        }
        return Math.max(minValue, Math.min(maxValue, rawValue));
    }

    /**
     * Without wrapping, the offset is held to the same limits as fling, so a drag stops with
     * minValue or maxValue at the centre.
     */
    private void scrollByPixels(int deltaY) {
        scrollOffset += deltaY;
        if (!wrapSelectorWheel) {
            int topLimit = (value - minValue) * itemHeight;
            int bottomLimit = (value - maxValue) * itemHeight;
            if (scrollOffset > topLimit) {
                scrollOffset = topLimit;
            } else if (scrollOffset < bottomLimit) {
                scrollOffset = bottomLimit;
            }
        }
        invalidate();
    }

    /**
     * Even when the resolved value is unchanged, the offset is cleared and a redraw requested, so
     * a scroll that lands back on the same item is drawn centred. The value listener is called
     * only for a real change and only when notifyListener is true.
     */
    private void setValueInternal(int newValue, boolean notifyListener) {
        int resolvedValue = resolveValue(newValue);
        if (value == resolvedValue) {
            scrollOffset = 0;
            invalidate();
            return;
        }
        int oldValue = value;
        value = resolvedValue;
        scrollOffset = 0;
        if (notifyListener && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, value);
        }
        invalidate();
    }

    /**
     * Animates the leftover offset to the nearest item boundary over 300 ms, with halves rounded
     * away from zero. With itemHeight 60, offset 100 leaves remainder 40 ≥ 30 and scrolls +20 to
     * 120, and offset −100 scrolls −20 to −120. computeScroll applies the offset when the
     * animation ends; an offset already on a boundary is applied at once.
     */
    private void settleToNearest() {
        if (itemHeight <= 0) {
            changeScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            return;
        }
        int remainder = scrollOffset % itemHeight;
        int distance;
        if (Math.abs(remainder) >= itemHeight / 2) {
            distance = remainder > 0 ? itemHeight - remainder : (-itemHeight - remainder);
        } else {
            distance = -remainder;
        }
        if (distance == 0) {
            applyScrollOffsetToValue();
            changeScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            return;
        }
        // The settle animation is reported with the same state code as a fling.
        changeScrollState(OnScrollListener.SCROLL_STATE_FLING);
        scroller.startScroll(0, scrollOffset, 0, distance, 300);
        invalidate();
    }

    /**
     * State codes passed to onScrollStateChange, which is called only when the state actually
     * changes.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(QNumberPicker picker, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(QNumberPicker picker, int oldVal, int newVal);
    }
}
