/*
 * Screen for a countdown timer whose start/stop state and time are pushed to the device through
 * ToolServer. On load it registers with EventBus and starts a timer fetch. Its callbacks are
 * empty, so the screen learns the current state only when a ToolsGetTimerResponse event reaches
 * mSubscribe. A user can pick a time, which always starts the timer, or toggle start/stop. Each
 * action updates isStart and the two selected values first and then sends all three with setTimer.
 * The subscription is dropped in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.tool;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tool.ToolsGetTimerResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolServer;
import com.dormetec.Dormetec.view.fragment.tool.view.DateTimePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_count_down)
public class CountDownFragment extends BaseFragment {

    @ViewInject(R.id.btn_tools_start)
    Button btn_tools_start;
    @ViewInject(R.id.btn_tools_set_time)
    Button btn_tools_set_time;

    /**
     * Holds the running state: it is sent with every setTimer call and picks the start or stop
     * label.
     */
    private boolean isStart = false;
    /**
     * The selected values default to 1 and 0. They seed the picker and are sent with each setTimer
     * call.
     */
    int selectedHour = 1;
    int selectedMinute = 0;
    private String tag = this.getClass().getSimpleName();

    @Override
    protected void standardLoad() {
        // EventBus rejects a second registration of the same subscriber, so repeated loads check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both callbacks are empty. The fetch result is not read here, and a failure leaves the
        // screen as it is.
        ToolServer.getInstance().fetchTimer().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
            }
        });
    }

    @Override
    protected void lazyLoad() {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.count_down_fragment_title));
        this.itb.setBackVisibility(View.VISIBLE);
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unregister if registered, matching the guarded registration in standardLoad.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so it can touch the button directly. The incoming values replace
     * whatever the user picked last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(ToolsGetTimerResponse timerResponse) {
        if (null == timerResponse) return;
        // Status 0 means stopped and any other value means running; for example, status 2 sets
        // isStart to true.
        this.isStart = timerResponse.getStatus() == 0 ? false : true;
        // The response's minute value becomes selectedHour and its second value becomes
        // selectedMinute. The picker then opens on these two numbers.
        selectedHour = timerResponse.getMinute();
        selectedMinute = timerResponse.getSecond();
        updateStartButton(isStart);
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        this.itb.setPlusVisibility(View.GONE);
    }

    /**
     * Sets the label from the flag. The background colour changes only when both selected values
     * are zero, and nothing here sets it back.
     */
    private void updateStartButton(boolean isStart) {
        if (isStart) {
            btn_tools_start.setText(getString(R.string.tools_stop));
        } else {
            btn_tools_start.setText(getString(R.string.tools_start));
        }
        if (selectedHour == 0 && selectedMinute == 0) {
            btn_tools_start.setBackgroundColor(getResources().getColor(R.color.count_down_fragment_background_color));
        }

    }

    /**
     * xUtils binds clicks on both buttons to this method.
     */
    @Event({R.id.btn_tools_set_time, R.id.btn_tools_start})
    private void mOnclick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_tools_set_time:
                // The picker opens on the current selection.
                final DateTimePickerDialog dialog = new DateTimePickerDialog(
                        getActivity(), selectedHour, selectedMinute);
                dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(DialogInterface dialog, int hour, int minute) {
                        // A zero duration is refused with a toast. State stays unchanged and
                        // nothing is sent.
                        if (hour == 0 && minute == 0) {
                            ToastUtil.showToast(getString(R.string.count_down_fragment_show));
                            return;
                        }
                        // Choosing a valid time always starts the timer, even if it was stopped.
                        // The new values are sent along with the flag.
                        CountDownFragment.this.isStart = true;
                        selectedHour = hour;
                        selectedMinute = minute;
                        ToolServer.getInstance().setTimer(isStart, selectedHour, selectedMinute).subscribe();
                        updateStartButton(isStart);
                    }
                });
                dialog.show();
                break;
            case R.id.btn_tools_start:
                // Toggles the flag and sends it with the current selection. Local state changes
                // whether or not the request succeeds, since subscribe() ignores the result.
                if (isStart) {
                    isStart = false;
                    updateStartButton(isStart);
                    ToolServer.getInstance().setTimer(isStart, selectedHour, selectedMinute).subscribe();
                } else {
                    isStart = true;
                    ToolServer.getInstance().setTimer(isStart, selectedHour, selectedMinute).subscribe();
                    updateStartButton(isStart);
                }

                break;
        }
    }
}
