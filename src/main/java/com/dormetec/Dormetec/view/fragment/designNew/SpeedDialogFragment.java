/*
 * Full-screen dialog that previews a pixel picture with moving text and lets the user pick its
 * text speed on a seek bar. showSpeedDialog stores the bean, listener and context before showing,
 * and onCreateView depends on that bean: without it the dialog dismisses itself. Releasing the
 * seek bar writes the speed into the bean's text JSON, replays the preview and sends the speed to
 * the device at once. Confirm reports the final speed to the listener and closes the dialog. A
 * delayed timer starts the first animated preview and is disposed in onDestroyView.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.design_new_speed_select)
public class SpeedDialogFragment extends DialogFragment {


    /**
     * Fields marked ViewInject are filled by x.view().inject in onCreateView, so they are null
     * before that call.
     */
    @ViewInject(R.id.scroll_speed_seekbar)
    SeekBar speedSeekBar;
    @ViewInject(R.id.scroll_preview)
    private StrokeImageView previewView;
    @ViewInject(R.id.scroll_bottom_confirm_text)
    TextView confirmButton;

    private String tag = SpeedDialogFragment.class.getSimpleName();

    private PixelBean pixelBean;

    private OnSpeedSelectedListener listener;

    private Context context;

    private Disposable previewTimer;

    /**
     * Speeds run from 10 to 200, so the seek bar covers progress 0 to 190, and DesignModel
     * converts between progress and speed.
     */
    private int minSpeed = 10;

    private int maxSpeed = 200;

    /**
     * Use this instead of show(). The bean, listener and context are kept only in fields, not in
     * fragment arguments, so a dialog recreated by the system has a null bean and closes itself.
     */
    public void showSpeedDialog(AppCompatActivity context, PixelBean pixelBean, OnSpeedSelectedListener listener) {
        this.context = context;
        this.pixelBean = pixelBean;
        this.listener = listener;
        this.show(context.getSupportFragmentManager(), "SpeedDialog");
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        if (pixelBean == null) {
            dismissAllowingStateLoss();
            return view;
        }
        speedSeekBar.setMax(maxSpeed - minSpeed);
        previewView.setDynamicShowText(true);
        previewView.setImageWithPixelBean(pixelBean);
        // Starts animated playback 500 ms after view creation, on the main thread. The handle is
        // kept so onDestroyView can cancel it if the dialog closes first.
        previewTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> previewView.tryToDynamicPlay(context, pixelBean));
        // A bean without text JSON starts the bar at speed 100.
        int speed = 100;
        if (pixelBean.getTextJson() != null) {
            speed = pixelBean.getTextJson().getSpeed();
        }
        speedSeekBar.setProgress(DesignModel.getUIProgress(speed, minSpeed, maxSpeed));
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only releasing the thumb is handled, so one drag produces a single speed command
                // rather than one per progress step.
                int speed1 = DesignModel.getSpeed(seekBar, minSpeed, maxSpeed);
                LogUtils.logDebug(tag, "Speed " + speed1);
                // Without text JSON the new speed is not stored, previewed or sent; only confirm
                // reads it back from the bar.
                if (pixelBean.getTextJson() != null) {
                    pixelBean.getTextJson().setSpeed(speed1);
                    previewView.tryToDynamicPlay(context, pixelBean);
                    CmdManager.sendTextSpeed(speed1);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the speed back from the text JSON; a bean without text JSON returns the
                // seek bar's speed.
                listener.onSpeedSelected(pixelBean.getTextJson() != null ? pixelBean.getTextJson().getSpeed() : DesignModel.getSpeed(speedSeekBar, minSpeed, maxSpeed));
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {

                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // The timer is null when the dialog closed early for lack of a bean.
        if (previewTimer != null) {
            previewTimer.dispose();
        }
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each time the dialog starts, its window gets the black6 background and is stretched to
        // match the parent in both directions.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black6)));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams view = getDialog().getWindow().getAttributes();
        view.width = WindowManager.LayoutParams.MATCH_PARENT;
        view.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(view);
    }

    /**
     * Receives the chosen speed once, when confirm is pressed.
     */
    interface OnSpeedSelectedListener {
        void onSpeedSelected(int speed);
    }
}
