/*
 * Drives a hot-update screen. Pressing tv_update calls HotUpdateHandle.startHotUpdate, and the
 * fragment then follows the update through EventBus: HotStatusEvent updates the stage text and
 * HotProgressEvent updates the percentage. standardLoad registers with EventBus, hides the
 * progress views, installs the press handler and sets the image's top margin on tablets; onDestroy
 * unregisters. Four other buttons each send a light-level command through BluetoothManager3.
 * returnLoad picks the hint text from the device's music-support mode.
 */
package com.dormetec.Dormetec.view.fragment.light.common;

import com.dormetec.Dormetec.event.device.HotProgressEvent;
import com.dormetec.Dormetec.event.device.HotStatusEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.update.HotUpdateHandle;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <pre>
 *     desc  : 热更新 {@link HotUpdateHandle}
 * </pre>
 */
@ContentView(R.layout.fragment_light_hot)
public class LightHotFragment extends BaseFragment {

    @ViewInject(R.id.tv_tips_down)
    TextView tv_tips_down;

    @ViewInject(R.id.iv_show_image)
    ImageView iv_show_image;

    @ViewInject(R.id.pb_progress)
    ProgressBar pb_progress;
    @ViewInject(R.id.tv_progress_state)
    TextView tv_progress_state;
    @ViewInject(R.id.tv_progress_value)
    TextView tv_progress_value;

    @ViewInject(R.id.tv_update)
    TextView tv_update;

    /**
     * Shows or hides the state text, the value text and the bar together. Both event handlers call
     * this with true, so any incoming event makes all three visible.
     */
    private void setProgressVisible(boolean visible) {
        tv_progress_state.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv_progress_value.setVisibility(visible ? View.VISIBLE : View.GONE);
        pb_progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The four buttons differ only in the second argument of getLightLevelCmd (0 to 3). The first
     * argument is always 1.
     */
    @Event({R.id.light_hot_fragment_value, R.id.light_hot_fragment_value_2, R.id.light_hot_fragment_value_3, R.id.light_hot_fragment_value_4})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_hot_fragment_value:
                BluetoothManager3.getInstance().sendCommand(CmdManager.getLightLevelCmd(1, 0));
                break;
            case R.id.light_hot_fragment_value_2:
                BluetoothManager3.getInstance().sendCommand(CmdManager.getLightLevelCmd(1, 1));
                break;
            case R.id.light_hot_fragment_value_3:
                BluetoothManager3.getInstance().sendCommand(CmdManager.getLightLevelCmd(1, 2));
                break;
            case R.id.light_hot_fragment_value_4:
                BluetoothManager3.getInstance().sendCommand(CmdManager.getLightLevelCmd(1, 3));
                break;
        }
    }

    /**
     * Builds a new background each time, with 23dp rounded corners and a top-left to bottom-right
     * gradient. Passing the same colour twice, as the press handler does, gives a flat colour.
     */
    private void applyGradient(int[] colors) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setCornerRadius(DensityUtil2.dp2px(getContext(), 23));
        gradient.setColors(colors);
        gradient.setOrientation(GradientDrawable.Orientation.TL_BR);
        tv_update.setBackground(gradient);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            // The cast requires iv_show_image's layout params to be ConstraintLayout.LayoutParams;
            // any other type throws ClassCastException. The margins match standardLoad: 5dp in
            // landscape and 60dp in portrait, tablets only.
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) iv_show_image.getLayoutParams();
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.topMargin = DensityUtil2.dp2px(getContext(), 5);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.topMargin = DensityUtil2.dp2px(getContext(), 60);
            }
            iv_show_image.setLayoutParams(params);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerIfNeeded call in standardLoad, so a destroyed fragment no longer
        // receives update events.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes views. The wait and in-progress statuses only
     * change the state text. The OK status sets the bar to 100 and then hides the bar and value,
     * leaving only the state text. Any other status makes the views visible and leaves the text
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HotStatusEvent message) {
        setProgressVisible(true);
        if (message.status == HotUpdateHandle.HotStatusEnum.HotStatusWait) {
            tv_progress_state.setText(getString(R.string.light_hot_fragment_text_3));
            return;
        }
        if (message.status == HotUpdateHandle.HotStatusEnum.HotStatusIngWaitDevice || message.status == HotUpdateHandle.HotStatusEnum.HotStatusIng) {
            tv_progress_state.setText(getString(R.string.light_hot_fragment_text_4));
            return;
        }
        if (message.status == HotUpdateHandle.HotStatusEnum.HotStatusOK) {
            tv_progress_state.setText(getString(R.string.light_hot_fragment_text_5));
            pb_progress.setProgress(100);
            tv_progress_value.setText("(100/100)");
            tv_progress_value.setVisibility(View.GONE);
            pb_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void returnLoad(boolean recover) {
        // Chooses between two hint texts: one when the device mode is SupportMusic, the other for
        // every other mode.
        if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.SupportMusic) {
            tv_tips_down.setText(getString(R.string.light_hot_fragment_text));
        } else {
            tv_tips_down.setText(getString(R.string.light_hot_fragment_text_2));
        }
    }

    @Override
    protected void standardLoad() {
        // Registered here and unregistered in onDestroy, so the two event handlers below are live
        // only between these calls.
        EventBusUtils.registerIfNeeded(this);
        // The progress views start hidden and appear once the button is pressed or an event
        // arrives.
        setProgressVisible(false);
        // Returning true consumes the whole gesture. The update starts on ACTION_DOWN, not on
        // release, so every press starts startHotUpdate at once. The pressed gradient stays until
        // ACTION_UP restores the selector background.
        tv_update.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only the bar and the value are shown here. The state text stays hidden until
                    // the first event calls setProgressVisible.
                    tv_progress_value.setVisibility(View.VISIBLE);
                    pb_progress.setVisibility(View.VISIBLE);
                    HotUpdateHandle.getInstance().startHotUpdate(getActivity());

                    applyGradient(new int[]{0xFF9395BC, 0xFF9395BC});
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tv_update.setBackgroundResource(R.drawable.selector_design_music);
                }
                return true;
            }
        });

        // Unlike onConfigurationChanged, this reads the orientation from WindowUtil.isLandscape.
        // Any non-landscape state gets the 60dp margin.
        if (CommonUtil.isTablet(getContext())) {
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) iv_show_image.getLayoutParams();
            if (WindowUtil.isLandscape()) {
                params.topMargin = DensityUtil2.dp2px(getContext(), 5);
            } else {
                params.topMargin = DensityUtil2.dp2px(getContext(), 60);
            }
            iv_show_image.setLayoutParams(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HotProgressEvent messageEvent) {
        setProgressVisible(true);
        tv_progress_value.setText("(" + messageEvent.progress + "/100)");
        pb_progress.setProgress(messageEvent.progress);
    }

    @Override
    protected void lazyLoad() {

    }
}
