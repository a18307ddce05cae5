/*
 * Turns touches on a view into press-and-hold callbacks. A press reports true at once; after 500
 * ms of holding, it reports false every 200 ms on an RxJava io thread. The field mLongDis is
 * shared between the touch handler and that worker. A release, a cancel or a new press disposes it
 * and sets it to null, which ends the loop.
 */
package com.dormetec.Dormetec.view.custom.normal;

import com.dormetec.Dormetec.utils.LogUtils;

import android.view.MotionEvent;
import android.view.View;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public class LongTouch {
    private ILongTouch iLongTouch;
    private String TAG= getClass().getSimpleName();
    /**
     * Registering here replaces any touch listener the view already had.
     */
    public LongTouch(ILongTouch iLongTouch,View view) {
        this.iLongTouch=iLongTouch;
        view.setOnTouchListener(listener);
    }
    public interface ILongTouch
    {
        void longTouchHandle(boolean now);
    }


    /**
     * Non-null only while a repeat run is pending or active; the worker loop polls it to decide
     * when to stop.
     */
    Disposable mLongDis=null;
    private View.OnTouchListener listener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.logDebug(TAG,"listener "+event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iLongTouch.longTouchHandle(true);
                    // Ends a run left over from an earlier press before the new one is assigned to
                    // the field.
                    stopLongTouch();
                    // After 500 ms of holding, repeat the long-touch callback every 200 ms until stopped
                    mLongDis=Observable.create(new ObservableOnSubscribe() {
                        @Override
                        public void subscribe(ObservableEmitter e) throws Exception {
                            try {
                            Thread.sleep(500);
                            // Skips every false callback if the press ended during the first 500
                            // ms wait.
                            if(mLongDis!=null)
                            {
                                iLongTouch.longTouchHandle(false);
                                while (true)
                                {
                                    Thread.sleep(200);
                                    // Checked after each 200 ms sleep. The callbacks from this
                                    // loop run on the io thread, not the UI thread.
                                    if(mLongDis==null)
                                    {
                                        break;
                                    }
                                    iLongTouch.longTouchHandle(false);
                                }
                            }
                            } catch (InterruptedException ex) {
                                // Disposing the subscription interrupts the sleeping worker, and
                                // that case returns quietly. An interrupt while still subscribed
                                // is rethrown to the error consumer below.
                                if (!e.isDisposed()) {
                                    throw ex;
                                }
                                return;
                            }
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer result) throws Exception {
                            LogUtils.logDebug(TAG,"Long complete");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable err) throws Exception {
                            // Clearing the field on error lets the next press start a fresh run.
                            mLongDis.dispose();mLongDis=null;
                            LogUtils.logDebug(TAG,"Long "+err.getMessage());
                        }
                    });
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopLongTouch();
                    break;
                default:
                    break;
            }
            // Returning true for every event, including ACTION_DOWN, keeps the later UP or CANCEL
            // coming to this listener so the repeat can be stopped.
            return true;
        }
    };

    /**
     * Works when nothing is running: it disposes only a live subscription and always leaves the
     * field null.
     */
    private void stopLongTouch() {
        if (mLongDis != null && !mLongDis.isDisposed()) {
            mLongDis.dispose();
        }
        mLongDis=null;
    }
}
