/*
 * Screen for a device stopwatch driven by one start/stop button and a reset button. On load it
 * registers with EventBus and fetches the stopwatch state, then sets isStart from the cached
 * status. Later ToolsGetStopWatchResponse events update that flag too. Presses send byte commands
 * with setStopWatch: 1 to start, 0 to stop, and 2 to reset after confirmation. On destroy the
 * local flag is written back into ToolServer's cached stopwatch object.
 */
package com.dormetec.Dormetec.view.fragment.tool;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;
import android.widget.Button;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tool.ToolsGetStopWatchResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_stopwatch)
public class StopwatchFragment extends BaseFragment {

    @ViewInject(R.id.btn_tools_start)
    Button btn_tools_start;
    @ViewInject(R.id.btn_tools_reset)
    Button btn_tools_reset;

    /**
     * True while the stopwatch is taken to be running. It picks the command sent by the start
     * button and the label shown.
     */
    private boolean isStart = false;

    @Override
    protected void standardLoad() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ToolServer.getInstance().fetchStopWatch().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                // Status 1 means running, and other values show the idle label; isStart follows it,
                // so the first press sends the action the label names.
                isStart = ToolServer.getInstance().getStopWatch().getStatus() == 1;
                updateControls(isStart);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
            }
        });
        // These backgrounds are set right away, before the fetch result arrives. updateControls
        // later changes the reset background if the stopwatch is running.
        btn_tools_start.setBackground(getResources().getDrawable(R.drawable.timebox_clock_pic_cave));
        btn_tools_reset.setBackground(getResources().getDrawable(R.drawable.timebox_clock_pic_citynoise));
    }

    @Override
    protected void lazyLoad() {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.stopwatch_fragment_title));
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
        if (null != ToolServer.getInstance().getStopWatch()) {
            // Writes the local state into ToolServer's cached object as 1 or 0, so it outlives
            // this fragment. This is skipped when nothing is cached.
            ToolServer.getInstance().getStopWatch().setStatus(isStart ? 1 : 0);
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        this.itb.setPlusVisibility(View.GONE);
    }

    /**
     * With true it shows the stop label and switches the reset background. With false it restores
     * only the start label and leaves the reset background as it was.
     */
    private void updateControls(boolean isShowResetButton) {
        if (isShowResetButton) {
            btn_tools_start.setText(getString(R.string.tools_stop));
            btn_tools_reset.setBackground(getResources().getDrawable(R.drawable.timebox_clock_pic_cave));
        } else {
            btn_tools_start.setText(getString(R.string.tools_start));
        }
    }

    private void showResetDialog() {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false)
                .setMsg(getString(R.string.stopwatch_fragment_msg))
                .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared and the label is set to start before the reset
                        // command goes out.
                        isStart = false;
                        updateControls(isStart);
                        // 2 resets the stopwatch
                        ToolServer.getInstance().setStopWatch((byte) 2).subscribe();
                        dialog.setCancelable(true);
                        // Only this path restores the reset button's original background after
                        // updateControls has changed it.
                        btn_tools_reset.setBackground(getResources().getDrawable(R.drawable.timebox_clock_pic_citynoise));
                    }
                })
                .setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                .show();
    }

    @Event({R.id.btn_tools_start, R.id.btn_tools_reset})
    private void mOnclick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_tools_reset:
                showResetDialog();
                break;
            // If running it sends 0 and clears the flag; otherwise it sends 1 and sets it. For
            // example, isStart false sends 1 and the label becomes stop. The result of the request
            // is not checked.
            case R.id.btn_tools_start:
                LogUtils.logDebug("--------------->isStart=" + isStart);
                if (isStart) {
                    ToolServer.getInstance().setStopWatch((byte) 0).subscribe();
                    isStart = false;
                } else {
                    ToolServer.getInstance().setStopWatch((byte) 1).subscribe();
                    isStart = true;
                }
                updateControls(isStart);
                break;
        }
    }

    /**
     * Status 1 means running and any other value means stopped. The label is refreshed on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(ToolsGetStopWatchResponse stopWatchResponse) {
        if (null == stopWatchResponse) {
            return;
        }
        if (stopWatchResponse.getStatus() == 1) {
            isStart = true;
        } else {
            isStart = false;
        }
        updateControls(isStart);
    }
}
