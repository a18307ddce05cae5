/*
 * Draws a vertical scrolling wheel of strings and reports the item that comes to rest in the
 * centre. The list is rotated in place so the chosen item stays at a fixed middle index, while
 * offset holds the drag distance from the centre. On release a Timer posts to a Handler every 10
 * ms; the Handler eases offset back to zero and then calls the listener. Text size and alpha
 * shrink with distance from the centre, and both sizes derive from the measured height.
 */
package com.dormetec.Dormetec.view.fragment.memorialday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    public static final float SPEED = 2f;

    /**
     * Held by reference from setData and rotated in place, so the caller's list object is
     * reordered too.
     */
    private List data;
    private MyTimerTask timerTask;
    private Timer timer;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    /**
     * These are defaults only; onMeasure replaces them with a quarter and an eighth of the view
     * height.
     */
    private float maxTextSize = 80;
    private float minTextSize = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private onSelectListener listener;
    //选中的数据下标
    private int selectedIndex;
    /**
     * Read only in 12-hour mode. When true, the selected entry is split at commas and its first
     * two parts become title and subtitle.
     */
    private boolean splitTitle = false;
    private Context context;

    public PickerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }


    public PickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        init();
    }

    /**
     * 滑动的距离(进度是选中项与中心item的差值)
     */
    private float offset = 0;
    /**
     * 是否测量过
     */
    private boolean measured = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the timer that onDetachedFromWindow cancels, because a cancelled Timer cannot
        // take new tasks.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void init() {
        timer = new Timer();
        data = new ArrayList<String>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置画笔的颜色
     *
     * @param color
     */
    public void setBrushColor(int color) {
        paint.setColor(color);
    }

    /**
     * Moves the first entry to the end, so each item's index drops by one and the next entry
     * enters the centre index.
     */
    private void rotateForward() {
        // 向后滚动
        String first = (String) data.get(0);
        data.remove(0);
        data.add(first);
    }

    /**
     * Moves the last entry to the front, so each index rises by one and the previous entry enters
     * the centre index.
     */
    private void rotateBackward() {
        // 向前滚动
        String last = (String) data.get(data.size() - 1);
        data.remove(data.size() - 1);
        data.add(0, last);
    }

    private float lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // 消费事件
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // 取消计时任务
        if (timerTask != null) {
            // A touch stops any settle animation still running, so the finger can catch the wheel
            // mid-motion.
            timerTask.cancel();
            timerTask = null;
        }
        // 记录坐标
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        // 改变偏移量
        offset += event.getY() - lastTouchY;
        // 超过半个条目的话，移动数据
        if (offset > (minTextSize * 2.8f) / 2) {
            rotateBackward();
            offset -= minTextSize * 2.8f;
        } else if (offset < (minTextSize * -2.8f) / 2) {
            rotateForward();
            offset += minTextSize * 2.8f;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A tap without movement returns here, so no animation runs and the listener is not
        // called.
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }
        // 取消计时任务
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // 把计时任务设置为新的
        timerTask = new MyTimerTask(messageHandler);
        // 延迟0开始进行，每隔10毫秒进行一次
        timer.schedule(timerTask, 0, 10);
    }

    /**
     * Created on the thread that builds the view, so offset changes and invalidate run there
     * rather than on the Timer thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Steps offset by SPEED toward zero, e.g. 7, 5, 3, 1, and below 2 it snaps to 0. The
            // task is then cancelled and the listener called once, since timerTask is null on
            // later ticks.
            if (Math.abs(offset) < 2) {
                offset = 0;
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                    notifySelected();
                }
            } else {
                offset -= offset / Math.abs(offset) * SPEED;
            }
            invalidate();
        }
    };

    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            return;
        }
        drawItems(canvas);
    }

    private void drawItems(Canvas canvas) {
        float scale = computeScale(viewHeight / 4.0f, offset);
        paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Shifts the baseline by the mean of the font's top and bottom so the text is centred
        // vertically on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        if (DateFormat.is24HourFormat(context)) {
            canvas.drawText((String) data.get(selectedIndex), x, baseline, paint);
        } else {
            // In 12-hour mode only the part before the first comma is shown.
            canvas.drawText(((String) data.get(selectedIndex)).split(",")[0], x, baseline, paint);
        }
        // Draws every entry above and below the centre, not just visible ones. With offset 0,
        // entries from the second neighbour onward lie outside the view.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < data.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * scale = 1 - (offset/offsetZero)^2, clamped at 0. With offsetZero 100 an offset of 50 gives
     * 0.75, so text size is 50 + 50*0.75 = 87.5 and alpha is 120 + 135*0.75 = 221.
     */
    private float computeScale(float offsetZero, float currentOffset) {
        float scale = (float) (1.0 - Math.pow(currentOffset / offsetZero, 2));
        if (scale < 0) {
            scale = 0;
        }
        return scale;
    }

    private void drawItem(Canvas canvas, int position, int direction) {
        // A neighbour's distance from the centre is position spacings plus offset in its
        // direction. With spacing 140 and offset 0, the first neighbour sits at 140, past the
        // quarter height of 100, so its scale is 0 and it uses the minimum size.
        float currentOffset = minTextSize * 2.8f * position + offset * direction;
        float scale = computeScale(viewHeight / 4.0f, currentOffset);
        paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + currentOffset * direction);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        if (DateFormat.is24HourFormat(context)) {
            canvas.drawText((String) data.get(selectedIndex + direction * position), (float) (viewWidth / 2.0), baseline, paint);
        } else {
            canvas.drawText(((String) data.get(selectedIndex + direction * position)).split(",")[0], (float) (viewWidth / 2.0), baseline, paint);
        }
    }

    private void notifySelected() {
        if (listener != null) {
            // In 24-hour mode the whole entry is the title and the subtitle is empty.
            if (DateFormat.is24HourFormat(context)) {
                listener.onItemSelected((String) data.get(selectedIndex), "");
            } else {
                if (splitTitle) {
                    String str = ((String) data.get(selectedIndex));
                    String[] arr = str.split(",");
                    listener.onItemSelected(arr[0], arr[1]);
                } else {
                    listener.onItemSelected(((String) data.get(selectedIndex)), "");

                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2f;
        measured = true;
        invalidate();
    }

    /**
     * 设置要显示的数据
     *
     * @param data
     */
    public void setData(List<String> data) {
        this.data = data;
        // The centre index is size / 2, e.g. 2 for five entries or 3 for six.
        selectedIndex = (data.size() / 2);
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rotates the list until the chosen entry sits at size / 2. For five entries and selected 4,
     * distance is -2, so two forward rotations move the entry to index 2.
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        int distance = data.size() / 2 - selectedIndex;
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                rotateForward();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                rotateBackward();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * Selects the first entry equal to mySelected. With no match the wheel is left unchanged.
     */
    public void setSelected(String mySelected) {
        for (int i = 0; i < data.size(); i++) {
            if (((String) data.get(i)).equals(mySelected)) {
                setSelected(i);
                return;
            }
        }
    }


    public interface onSelectListener {
        void onItemSelected(String title, String subtitle);
    }

}
