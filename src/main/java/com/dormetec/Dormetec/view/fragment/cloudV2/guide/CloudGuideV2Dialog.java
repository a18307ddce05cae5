/*
 * Shows the guide overlay from dialog_cloud_guide_v2 as a DialogFragment injected by xUtils. It is
 * dismissed by a tap on the root layout or five seconds after the dialog first starts, and both
 * paths call the static dismissDialog, which calls dismissSafely. onStart arms the timer once
 * before styling the window. onDestroy disposes the timer and then calls closeListener if one was
 * set.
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

@ContentView(R.layout.dialog_cloud_guide_v2)
public class CloudGuideV2Dialog extends DialogFragment {
    @ViewInject(R.id.layout)
    ConstraintLayout layout;
    private String tag = this.getClass().getSimpleName();
    public IEventClose closeListener;

    // closes the dialog automatically 5 seconds after it is first shown
    private Disposable timer;

    private void dismissSafely() {
        try {
            LogUtils.logDebug(tag, "Dimsiss");
            // Allowing state loss lets a late tap or tick still dismiss after the host has saved
            // its state; a thrown exception is logged and swallowed.
            dismissAllowingStateLoss();
        } catch (Exception exception) {
            LogUtils.logDebug(tag, "Dimsiss 错误");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // layout stays null until this inject call fills it, which is why the listener is attached
        // afterwards.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(CloudGuideV2Dialog.this);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this dispose, the five-second tick could still try to dismiss the dialog after
        // it is destroyed.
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
        // The null check keeps the countdown from restarting when the dialog stops and starts
        // again, for example after the app returns from the background.
        if (null == this.timer) {
            this.timer = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    dismissDialog(CloudGuideV2Dialog.this);
                }
            });
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // Each start repaints the window background and stretches the window to MATCH_PARENT width
        // and height.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.game_dialog_fragment_color_drawable)));
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    static void dismissDialog(CloudGuideV2Dialog dialog) {
        dialog.dismissSafely();
    }

/**
 * This has the same shape as in CloudGuideDialog: accept casts to Integer, which throws for other
 * types. showMedalDialog then shows dialog through activity's support fragment manager under the
 * tag MedalDialog, ignoring the number.
 */
class CloudGuideV2Dialog$2 implements Consumer {
    CloudGuideV2Dialog dialog;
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
