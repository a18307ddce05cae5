/*
 * Screen for switching a device noise feature on or off through ToolServer. On load it registers
 * with EventBus and starts a status fetch with empty callbacks. The actual state arrives as a
 * ToolsGetNoiseStatusResponse event in mSubscribe. Both the event and the two buttons set isStart
 * and swap the button backgrounds. Button presses also send the new state with setNoiseStatus. The
 * title bar is set up in returnLoad, so it is applied each time that method runs.
 */
package com.dormetec.Dormetec.view.fragment.tool;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.widget.Button;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tool.ToolsGetNoiseStatusResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_noise)
public class NoiseFragment extends BaseFragment {

    @ViewInject(R.id.btn_noise_start)
    Button btn_noise_start;
    @ViewInject(R.id.btn_noise_stop)
    Button btn_noise_stop;
    /**
     * Mirrors the device state. It stops a button from resending the state it already shows.
     */
    private boolean isStart = false;

    @Override
    protected void standardLoad() {
        // Registration is needed for mSubscribe to receive status events; onDestroy removes it.
        EventBus.getDefault().register(this);
        // Both callbacks are empty, so the buttons change only through mSubscribe or user presses.
        ToolServer.getInstance().fetchNoiseStatus().subscribe(new Consumer<Boolean>() {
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
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.noise_fragment_title));
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * Each button acts only when it would change the state. Pressing start while already on sends
     * nothing.
     */
    @Event({R.id.btn_noise_start, R.id.btn_noise_stop})
    private void mEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_noise_start:
                if (!isStart) {
                    isStart = true;
                    updateButtons(true);
                    // The request is sent after the flag and backgrounds change, and its result is
                    // not checked.
                    ToolServer.getInstance().setNoiseStatus(isStart).subscribe();
                }

                break;
            case R.id.btn_noise_stop:
                if (isStart) {
                    isStart = false;
                    updateButtons(false);
                    ToolServer.getInstance().setNoiseStatus(isStart).subscribe();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The two drawables are swapped between the buttons. When on, the start button gets one
     * picture and the stop button gets the other; when off, they are reversed.
     */
    private void updateButtons(boolean isStart) {
        if (isStart) {
            btn_noise_start.setBackground(getResources().getDrawable(R.drawable.timebox_clock_pic_citynoise));
            btn_noise_stop.setBackground(getResources().getDrawable(R.drawable.timebox_clock_pic_cave));
        } else {
            btn_noise_start.setBackground(getResources().getDrawable(R.drawable.timebox_clock_pic_cave));
            btn_noise_stop.setBackground(getResources().getDrawable(R.drawable.timebox_clock_pic_citynoise));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread. A noise status of 1 means on; any other value means off.
     * Nothing is sent back to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(ToolsGetNoiseStatusResponse statusResponse) {
        if (null == statusResponse) return;
        if (statusResponse.getNoiseStatus() == 1) {
            isStart = true;
            updateButtons(true);
        } else {
            isStart = false;
            updateButtons(false);
        }
    }
}
