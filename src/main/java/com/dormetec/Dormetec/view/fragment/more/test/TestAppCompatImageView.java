/*
 * Image view that keeps a running count of live instances and logs it. Every constructor raises a
 * static counter through initView, finalize lowers it, and both log the new value.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TestAppCompatImageView extends AppCompatImageView {
    private String logTag = this.getClass().getSimpleName();
    static int instanceCount = 0;
    private void initView() {
        int cnt;
        // The class lock guards the shared counter, since finalize runs on the garbage collector's
        // finalizer thread while views are built on another thread.
        synchronized (TestAppCompatImageView.class) {
            cnt = ++instanceCount;
        }
        LogUtils.logDebug(logTag, "initView cnt " + cnt);
    }

    @Override
    protected void finalize() throws Throwable {
        int cnt;
        synchronized (TestAppCompatImageView.class) {
            cnt = --instanceCount;
        }
        LogUtils.logDebug(logTag, "finalize cnt " + cnt);
        super.finalize();
    }

    public TestAppCompatImageView(Context context) {
        super(context);
        initView();
    }

    public TestAppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TestAppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
