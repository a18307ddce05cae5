/*
 * Controls a device stopwatch through ToolModel: the start button alternates between sending
 * command 1 and command 0, and a confirmed reset sends 2. The isStart flag drives the start
 * button's label. It is set by taps, by the status fetched in standardLoad, and by
 * ToolsGetStopWatchResponse events from EventBus. standardLoad registers for those events, and
 * onDestroy copies isStart into ToolModel's cached response before unregistering.
 */
package com.dormetec.Dormetec.tool.ui;

import android.view.View;
import android.widget.Button;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tool.ToolsGetStopWatchResponse;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolModel;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_stopwatch)
public class StopWatchFragment extends BaseFragment {

    @ViewInject(R.id.button_stopwatch_start)
    Button      startButton;
    @ViewInject(R.id.button_stopwatch_reset)
    Button      resetButton;
    /**
     * Mirrors whether the stopwatch is running; every path that changes it calls updateStartButton
     * afterwards so the label stays in step.
     */
    private boolean isStart = false;

    /**
     * Running shows the stop label and gives the reset button a translucent background. Stopped
     * only swaps the label, so the reset background is put back by the reset dialog's Yes handler.
     */
    private void updateStartButton(boolean isStart) {
        if (isStart) {
            startButton.setText(getString(R.string.timebox_evo_stop));
            resetButton.setBackground(getResources().getDrawable(R.drawable.translucent_r180_btn));
        } else {
            startButton.setText(getString(R.string.timebox_evo_start));
        }
    }

    /**
     * Cancel has no listener, so state changes only on Yes.
     */
    private void showResetDialog() {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setEdit(false)
            .setMsg(getString(R.string.timebox_evo_reset_stopwatch_prompt_text_abort))
            .setPositiveButton(getString(R.string.yes),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag and label return to the start state before command 2 is
                            // sent, and the send's outcome is not observed.
                            isStart = false;
                            updateStartButton(isStart);
                            ToolModel.getInstance().setStopWatch((byte) 2).subscribe();
                            dialog.setCancelable(true);
                            resetButton.setBackground(getResources().getDrawable(R.drawable.black_transparent_r180_btn));
                        }
                    })
            .setNegativeButton(getString(R.string.cancel), null)
            .show();

    }

    @Event({ R.id.button_stopwatch_start, R.id.button_stopwatch_reset })
    private void mOnclick(View v) {
        switch (v.getId()) {
            case R.id.button_stopwatch_start:
                LogUtils.logDebug("--------------->isStart=" + isStart);
                // With isStart false, a tap sends 1, sets the flag true and shows the stop text;
                // the next tap sends 0 and reverts. The flag flips without waiting for the
                // device's reply.
                if (isStart) {
                    ToolModel.getInstance().setStopWatch((byte) 0).subscribe();
                    isStart = false;
                } else {
                    ToolModel.getInstance().setStopWatch((byte) 1).subscribe();
                    isStart = true;
                }
                updateStartButton(isStart);
                break;
            case R.id.button_stopwatch_reset:
                showResetDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.bluetooth_dormetec_tool_title_stop_watch));
        itb.setBackVisibility(View.VISIBLE);
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void returnLoad(boolean isBackForward) {
    }

    /**
     * Delivered on the main thread. Status 1 means running and any other value means stopped, the
     * same rule standardLoad uses. Null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(ToolsGetStopWatchResponse response) {
        if (null == response) {
            return;
        }
        if (response.getStatus() == 1) {
            isStart = true;
        } else {
            isStart = false;
        }
        updateStartButton(isStart);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the cached status in step with taps made since the last fetch; skipped when
        // nothing was fetched.
        if (ToolModel.getInstance()
            .getStopWatchResponse() != null) {
            ToolModel.getInstance().getStopWatchResponse().setStatus(isStart ? 1 : 0);
        }
        // Checked first because registration happens only in standardLoad.
        if (EventBus.getDefault()
            .isRegistered(this)) {
            EventBus.getDefault()
                .unregister(this);
        }
    }

    @Override
    protected void standardLoad() {
        // Reads the status from ToolModel's cached response rather than from the emitted Boolean.
        // Failures are swallowed, leaving the label unchanged.
        ToolModel.getInstance().requestStopWatch().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                isStart = ToolModel.getInstance().getStopWatchResponse().getStatus() == 1;
                updateStartButton(isStart);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        startButton.setBackground(getResources().getDrawable(R.drawable.translucent_r180_btn));
        resetButton.setBackground(getResources().getDrawable(R.drawable.black_transparent_r180_btn));

        // Guarded because standardLoad may run more than once and EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault()
            .isRegistered(this)) {
            EventBus.getDefault()
                .register(this);
        }
    }
}
