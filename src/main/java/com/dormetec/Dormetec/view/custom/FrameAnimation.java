/*
 * Plays a looping frame animation on a StrokeImageView by chaining delayed posts. The constructor
 * fixes the wrap point from the first list's size and schedules frame 0; each ImageRunnable shows
 * its frame and posts the next one, returning to 0 after the last. The loop keeps going as long as
 * the view processes its posted runnables. updateFrameList swaps the bitmaps that later frames
 * read.
 */
package com.dormetec.Dormetec.view.custom;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class FrameAnimation {
    private StrokeImageView mImageView;
    private List<Bitmap> mFrameList;
    private
    final int mDuration;
    private int mLastFrame;
    private int index;
    private int mDelay;
    private boolean isStop;
    private boolean mNext;
    private ImageRunnable mImageRunnable;
    private boolean isStart;

    public FrameAnimation(StrokeImageView imageView, List<Bitmap> bitmapList, int duration) {
        mImageView = imageView;
        mFrameList = bitmapList;
        mDuration = duration;
        // The wrap index is computed once here from the constructor's list; updateFrameList does
        // not recompute it.
        mLastFrame = mFrameList.size() - 1;
        play(0);
    }

    private void play(int currentFrame) {
        // Each frame is shown by an ImageRunnable posted to the view after mDuration, so it runs
        // only when the view's message queue reaches it.
        mImageView.postDelayed(new ImageRunnable(currentFrame), mDuration);
    }

    public synchronized boolean isStart() {
        return isStart;
    }

    public synchronized void setStart(boolean start) {
        isStart = start;
    }

    public void updateFrameList(List<Bitmap> frameList) {
        setStart(false);
        mFrameList = frameList;
        setStart(true);
    }

    class ImageRunnable implements Runnable {
        private int frameIndex;

        public ImageRunnable(int position) {
            frameIndex = position;
        }

        @Override
        public void run() {
            isStart = true;
            mImageView.setImageBitmap(mFrameList.get(frameIndex));
            // Wraps around: with three frames the last index is 2, so frames show 0, 1, 2, 0, 1,
            // and so on, each mDuration ms apart.
            if (frameIndex == mLastFrame) {
                play(0);
            } else {
                play(frameIndex + 1);
            }
        }
    }


}
