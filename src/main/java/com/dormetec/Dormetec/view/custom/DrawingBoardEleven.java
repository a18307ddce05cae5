/*
 * Draws an 11 by 11 grid of cells that the user paints by touch and drag; each touched cell takes
 * mCurrentColor, both in its ImageView and in the adapter's colors array. Painted cell indices are
 * posted on EventBus as ColorDesignEvent, together with the red, green and blue of the current
 * color. Touch events that arrive within 55 ms of the previous one are queued in
 * designControlEvents. That queue is posted once it reaches three cells, on ACTION_UP, or when a
 * 150 ms timer fires. Slower events post their single cell at once, unless it repeats the last
 * single post.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormetec.Dormetec.adapter.picker.ColorGridAdapter;
import com.dormetec.Dormetec.event.design.ColorDesignEvent;
import com.dormetec.Dormetec.event.design.ColorTouchStartEvent;
import com.dormetec.Dormetec.utils.WindowUtil;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DrawingBoardEleven extends GridView implements View.OnTouchListener {
    /**
     * The ARGB color applied to touched cells; reset swaps it only for a moment.
     */
    public int mCurrentColor = 0xfffe0000;
    /**
     * Still null when it is handed to ColorGridAdapter.create; painting and getColorValues use the
     * adapter's colors array.
     */
    int[] mColorArray = null;
    int screenWidth;
    List<ImageView> imgList;
    /**
     * Set true whenever a cell is painted or the board is filled, and cleared by reset or
     * setModeify.
     */
    boolean isModeify = false;
    /**
     * The cell and color of the last single-cell post. No grid position is -2, so the first
     * single-cell touch always posts.
     */
    int mPos = -2;
    int mColor = -2;
    /**
     * Cells already painted in the current fast batch; it is cleared on ACTION_DOWN and ACTION_UP
     * so each cell is added once per gesture.
     */
    List<Integer> integers = new ArrayList<>();
    /**
     * Time of the previous touch event. It is 0 before any touch, which forces the single-cell
     * path.
     */
    long currnTime = 0;
    List<Integer> designControlEvents = new ArrayList<>();
    /**
     * Non-null while a flush timer is pending, so at most one timer runs at a time.
     */
    Flowable myObservable;
    Subscriber mySubscriber;
    Context mContext;
    private ColorGridAdapter mAdapter;

    public DrawingBoardEleven(Context context) {
        this(context, null);
    }

    public DrawingBoardEleven(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingBoardEleven(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // One eleventh of the screen width, to match the 11 cells per row.
        setColumnWidth(WindowUtil.getScreenWidth() / 11);
        WindowManager wm = null;
        if (null != context) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (null != wm) {
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        imgList = new ArrayList<ImageView>();
        // 11 x 11 cells
        for (int i = 0; i < 121; i++) {
            ImageView imageView = new ImageView(context);
            imgList.add(imageView);
        }
        mAdapter = ColorGridAdapter.create(mContext, imgList, mColorArray);
        setAdapter(mAdapter);

        setOnTouchListener(this);
    }

    public int[] getColorValues() {
        // Returns the adapter's own array, so writes by the caller change the stored colors.
        return mAdapter.colors;
    }

    public int getCurrentColor() {
        return mCurrentColor;
    }

    public boolean isModeify() {
        return isModeify;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // A new gesture drops any queued cells without posting them.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            integers.clear();
            designControlEvents.clear();
            EventBus.getDefault().post(new ColorTouchStartEvent());
        }
        // Runs on every event, so a parent view cannot take over the drag.
        v.getParent().requestDisallowInterceptTouchEvent(true);

        int entry = pointToPosition((int) e.getX(), (int) e.getY());
        // On ACTION_UP, queued cells are posted before this event's own cell is handled.
        if (MotionEvent.ACTION_UP == e.getAction()) {
            integers.clear();
            if (designControlEvents.size() > 0) {
                int[] pix = new int[designControlEvents.size()];
                for (int i = 0; i < designControlEvents.size(); i++) {
                    pix[i] = designControlEvents.get(i);
                }
                EventBus.getDefault().post(new ColorDesignEvent(Color.red(mCurrentColor), Color.green(mCurrentColor), Color.blue(mCurrentColor), pix, designControlEvents.size()));
                designControlEvents.clear();
            }
        }
        long time = System.currentTimeMillis();
        // Flush the pending cells shortly after the last touch
        if (myObservable == null) {
            // The timer counts 150 ms from the touch that armed it; onNext clears myObservable so
            // a later touch can arm a new one.
            myObservable = Flowable.timer(150, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            mySubscriber = new Subscriber() {
                @Override
                public void onSubscribe(Subscription subscription) {
                    // Requests without limit so the single timer item is delivered.
                    subscription.request(Long.MAX_VALUE);
                }

                @Override
                public void onNext(Object o) {
                    if (designControlEvents.size() > 0) {
                        int[] pix = new int[designControlEvents.size()];
                        for (int i = 0; i < designControlEvents.size(); i++) {
                            pix[i] = designControlEvents.get(i);
                        }
                        EventBus.getDefault().post(new ColorDesignEvent(Color.red(mCurrentColor), Color.green(mCurrentColor), Color.blue(mCurrentColor), pix, designControlEvents.size()));
                        designControlEvents.clear();
                    }
                    myObservable = null;
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };
            myObservable.subscribe(mySubscriber);
        }
        if (entry != AdapterView.INVALID_POSITION) {
            if (!integers.contains(entry)) {

                // The fast path needs an earlier touch within 55 ms. For example, a previous touch
                // at 1000 and this one at 1040 differ by 40, so the cell is queued; at 1060 the
                // difference is 60, so it posts alone.
                if (currnTime != 0 & !(time - currnTime > 55)) {
                    imgList.get(entry).setBackgroundColor(mCurrentColor);
                    mAdapter.colors[entry] = mCurrentColor;
                    isModeify = true;
                    designControlEvents.add(entry);
                    // The third queued cell triggers a post of all three, and the queue is then
                    // empty for the next cells.
                    if (designControlEvents.size() >= 3 || MotionEvent.ACTION_UP == e.getAction()) {
                        int[] pix = new int[designControlEvents.size()];
                        for (int i = 0; i < designControlEvents.size(); i++) {
                            pix[i] = designControlEvents.get(i);
                        }
                        EventBus.getDefault().post(new ColorDesignEvent(Color.red(mCurrentColor), Color.green(mCurrentColor), Color.blue(mCurrentColor), pix, designControlEvents.size()));
                        designControlEvents.clear();
                    }
                    integers.add(entry);
                } else {
                    imgList.get(entry).setBackgroundColor(mCurrentColor);
                    mAdapter.colors[entry] = mCurrentColor;
                    isModeify = true;
                    int[] pix = {entry};
                    // Staying on cell 5 with the same color repaints it but posts nothing; a new
                    // cell or color posts again.
                    if (mPos != entry || mColor != mCurrentColor) {
                        EventBus.getDefault().post(new ColorDesignEvent(Color.red(mCurrentColor), Color.green(mCurrentColor), Color.blue(mCurrentColor), pix, 1));
                        mPos = entry;
                        mColor = mCurrentColor;
                    }

                }

            }

        }
        // Updated for every event, including touches outside the grid and across gestures.
        currnTime = time;
        if (entry == 0) {
            invalidate();

        }

        // Returning false lets GridView's own touch handling continue.
        return false;
    }

    public void reset() {
        // Fills the board with opaque black by swapping mCurrentColor for a moment. It then clears
        // isModeify, undoing the true that resetBackGround sets.
        int currentC = mCurrentColor;
        mCurrentColor = 0xff000000;
        resetBackGround();
        mCurrentColor = currentC;
        isModeify = false;
    }

    public void resetBackGround() {

        // Updates both the views and the adapter array so they agree.
        for (ImageView imageView : imgList) {
            imageView.setBackgroundColor(mCurrentColor);
        }
        for (int i = 0; i < mAdapter.colors.length; i++) {
            mAdapter.colors[i] = mCurrentColor;
        }
        invalidate();
        isModeify = true;
    }



    public void setCurrentColor(int currentColor) {
        mCurrentColor = currentColor;
    }

    public void setModeify(Boolean modeify) {
        isModeify = modeify;
    }

    public void updateData(int[] newColors) {
        // Leaves the imgList backgrounds and isModeify unchanged.
        mAdapter.setColors(newColors);
        mAdapter.notifyDataSetChanged();
    }
}
