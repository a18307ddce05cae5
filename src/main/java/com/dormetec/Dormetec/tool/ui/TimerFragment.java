/*
 * Controls a countdown timer on the device from one toggle button and a picker. The minute, second
 * and running fields hold the last known state, starting at 1:00 and stopped. Picking a nonzero
 * time starts the countdown with that time, and the toggle flips running and sends setTimer with
 * the stored time. standardLoad requests the timer and registers for ToolsGetTimerResponse events,
 * which overwrite all three fields and the button text. lazyLoad sets up the title bar.
 */
package com.dormetec.Dormetec.tool.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tool.ToolsGetTimerResponse;
import com.dormetec.Dormetec.utils.DateTimePickerDialog;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolModel;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 计时器
 */
@ContentView(R.layout.fragment_timer_view)
public class TimerFragment extends BaseFragment {
    @ViewInject(R.id.btn_toggle)
    Button toggleButton;
    private boolean running = false;
    // 分钟
    int minute = 1;
    // 秒钟
    int second = 0;

    private String className = TimerFragment.class.getSimpleName();

    /**
     * The label shows stop while running and start otherwise. A stored time of 0:00 also greys the
     * button background.
     */
    private void updateButtonText(boolean newStatus) {
        if (newStatus) {
            toggleButton.setText(getString(R.string.stop_countdown));
        } else {
            toggleButton.setText(getString(R.string.start_countdown));
        }
        if (minute == 0 && second == 0) {
            toggleButton.setBackgroundColor(getResources().getColor(R.color.gray));
        }
    }


    @Event({R.id.btn_edit, R.id.btn_toggle})
    private void mOnclick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                // The picker opens on the stored time.
                DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(getActivity(), minute, second);
                dateTimePicKDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
                    // The listener's minute and second parameters shadow the fields, hence
                    // TimerFragment.this for the stores.
                    @Override public void onDateTimeSet(DialogInterface dialog, int minute, int second) {
                        // Picking 0:00 only shows a toast and leaves both state and device
                        // untouched; any other time starts the countdown.
                        if (minute == 0 && second == 0) {
                            ToastUtil.showToastText(getString(R.string.timer_reset_message));
                        } else {
                            running = true;
                            TimerFragment.this.minute = minute;
                            TimerFragment.this.second = second;
                            ToolModel.getInstance().setTimer(running, TimerFragment.this.minute, TimerFragment.this.second).subscribe();
                            updateButtonText(running);
                        }
                    }
                });

                dateTimePicKDialog.show();
                break;
            case R.id.btn_toggle:
                // Both branches send the stored minute and second. Stopping updates the label
                // before sending, while starting sends first.
                if (running) {
                    running = false;
                    updateButtonText(running);
                    ToolModel.getInstance().setTimer(running, minute, second).subscribe();
                } else {
                    running = true;
                    ToolModel.getInstance().setTimer(running, minute, second).subscribe();
                    updateButtonText(running);
                }
                break;

        }
    }

    @Override
    protected void lazyLoad() {
        // Shows the title bar with the timer title, the plus icon and a close listener.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.timer));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setCloseListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void returnLoad(boolean isInteractionInitial) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void mSubscribe(ToolsGetTimerResponse toolsGetTimerResponse) {
        if (toolsGetTimerResponse == null) {
            return;
        }
        int status = toolsGetTimerResponse.getStatus();
        // Status 0 means stopped and any other value means running.
        running = status == 0 ? false : true;
        minute = toolsGetTimerResponse.getMinute();
        second = toolsGetTimerResponse.getSecond();
        updateButtonText(running);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void standardLoad() {
        // Both callbacks do nothing; the timer state arrives through the ToolsGetTimerResponse
        // event.
        ToolModel.getInstance().requestTimer().subscribe(new Consumer<Boolean>() {
            @Override public void accept(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {

            }
        });
        // EventBus throws when an object is registered twice, so registration is guarded by this
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
