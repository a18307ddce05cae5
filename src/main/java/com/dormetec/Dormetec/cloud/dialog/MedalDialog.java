/*
 * Shows a full-screen medal dialog that closes on a tap anywhere on its root layout or when a
 * five-second timer fires, whichever comes first. showMedalDialog creates the dialog and schedules
 * show() on the main thread, so the returned instance is not yet visible and a caller can still
 * set listener. When the fragment is destroyed, the timer is disposed and listener.onDone is
 * called, so the callback fires whichever way the dialog was closed.
 */
package com.dormetec.Dormetec.cloud.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.chain.ChainCallback;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_medal_alert)
public class MedalDialog extends DialogFragment {
    @ViewInject(R.id.rootLayout)
    ConstraintLayout rootLayout;
    /**
     * Optional; set it before the dialog is destroyed to be notified when it goes away, while null
     * means no notification.
     */
    public ChainCallback listener;
    private String tag = MedalDialog.class.getSimpleName();
    /**
     * Created together with the object, not when the dialog appears, so the five seconds run from
     * construction; the dismiss is delivered on the main thread.
     */
    private Disposable timer = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    dismissDialog();
                }
            });

    /**
     * dismissAllowingStateLoss lets the timer close the dialog even after the activity has saved
     * its state; any exception is only logged, so a failed dismiss does not crash.
     */
    private void dismissDialog(){
        try{
            LogUtils.logDebug(tag, "Dimsiss");
            dismissAllowingStateLoss();
        }catch (Exception e){
            LogUtils.logDebug(tag, "Dimsiss 错误");
        }
    }

    @SuppressLint("CheckResult")
    public static MedalDialog showMedalDialog(final FragmentActivity activity) {
        final MedalDialog dialog = new MedalDialog();
        // Going through the main-thread scheduler lets this be called from any thread and means
        // show() runs after this method has already returned.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        dialog.show(activity.getSupportFragmentManager(), "MedalDialog");
                    }
                });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops a pending timer so its dismiss does not run on a destroyed fragment.
        if(timer != null && !timer.isDisposed()){
            timer.dispose();
        }
        super.onDestroy();
        // Called after the base teardown, whether the dialog was closed by a tap or by the timer.
        if(listener != null){
            listener.onDone();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window fill the screen in both directions over the bgDefault colour.
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bgDefault)));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
