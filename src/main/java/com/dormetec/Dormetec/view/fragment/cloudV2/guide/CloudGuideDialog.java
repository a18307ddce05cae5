/*
 * Shows a full-screen guide overlay as a DialogFragment whose layout, and its layout field, are
 * injected by xUtils. The overlay goes away when the user taps the root layout or five seconds
 * after the dialog first starts. Both paths go through the static dismissDialog and then
 * dismissSafely. onDestroy disposes the timer before notifying closeListener, so a caller that
 * sets closeListener before showing learns when the overlay is gone.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.guide;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import androidx.fragment.app.FragmentActivity;

@ContentView(R.layout.dialog_cloud_guide)
public class CloudGuideDialog extends DialogFragment {
    @ViewInject(R.id.layout)
    ConstraintLayout layout;
    private String tag = this.getClass().getSimpleName();
    /**
     * This is optional; when it is left null, onDestroy notifies no one.
     */
    public IEventClose closeListener;

    // closes the dialog automatically after 5 seconds
    private Disposable timer;

    private void dismissSafely() {
        try {
            LogUtils.logDebug(tag, "Dimsiss");
            // dismissAllowingStateLoss still dismisses after the host has saved its state, and any
            // exception only produces a log line instead of reaching the caller.
            dismissAllowingStateLoss();
        } catch (Exception exception) {
            LogUtils.logDebug(tag, "Dimsiss 错误");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This call fills the @ViewInject field, so layout is null before this line and the click
        // listener below must come after it.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(CloudGuideDialog.this);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending tick from dismissing a fragment that is already
        // destroyed.
        if (null != this.timer && !this.timer.isDisposed()) {
            this.timer.dispose();
        }
        if (null != this.closeListener) {
            this.closeListener.onClose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        Window window = getDialog().getWindow();
        // The window is styled on every start: its background comes from
        // game_dialog_fragment_color_drawable and its size is MATCH_PARENT in both directions.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.game_dialog_fragment_color_drawable)));
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // The 5 second timer counts from the first time the dialog is shown.
        if (null == this.timer) {
            // The timer emits on RxJava's computation scheduler, so observeOn moves the dismiss
            // onto the main thread.
            this.timer = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    dismissDialog(CloudGuideDialog.this);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    static void dismissDialog(CloudGuideDialog dialog) {
        dialog.dismissSafely();
    }

/**
 * accept casts its argument to Integer, so any other type throws ClassCastException.
 * showMedalDialog ignores the value and shows dialog through activity's support fragment manager
 * under the tag MedalDialog, so both fields must be set first.
 */
class CloudGuideDialog$2 implements Consumer {
    CloudGuideDialog dialog;
    FragmentActivity activity;

    public void showMedalDialog(Integer aLong) {
        this.dialog.show(this.activity.getSupportFragmentManager(), "MedalDialog");
    }

    @Override
    public void accept(Object o) {
        showMedalDialog((Integer) o);
    }
}
}
