/*
 * Switches the device's noise feature on and off with two buttons, keeping the current state in
 * noiseOn. A tap acts only when it changes that state: it restyles the buttons and sends
 * setNoiseStatus. standardLoad registers for EventBus events and requests the status. The
 * ToolsGetNoiseStatusResponse event then sets noiseOn and the button styles.
 */
package com.dormetec.Dormetec.tool.ui;

import android.view.View;
import android.widget.Button;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tool.ToolsGetNoiseStatusResponse;
import com.dormetec.Dormetec.utils.FragmentUtils;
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
 * 分贝仪
 */

@ContentView(R.layout.fragment_noise_view)
public class NoiseFragment extends BaseFragment {
    @ViewInject(R.id.btn_enable)
    Button enableButton;
    @ViewInject(R.id.btn_disable)
    Button disableButton;

    /**
     * Starts false and holds until a status event or a tap changes it.
     */
    private boolean noiseOn = false;

    /**
     * The active side gets left_btn and the other side gets right_btn_d, so true marks the enable
     * button and false marks the disable button.
     */
    private void updateButtonStyle(boolean oN) {
        if (oN) {
            enableButton.setBackground(getResources().getDrawable(R.mipmap.left_btn));
            disableButton.setBackground(getResources().getDrawable(R.mipmap.right_btn_d));
        } else {
            enableButton.setBackground(getResources().getDrawable(R.mipmap.right_btn_d));
            disableButton.setBackground(getResources().getDrawable(R.mipmap.left_btn));
        }
    }


    @Event({R.id.btn_enable, R.id.btn_disable})
    private void mEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_enable:
                // Tapping the button that is already active sends nothing.
                if (!noiseOn) {
                    noiseOn = true;
                    updateButtonStyle(true);
                    ToolModel.getInstance().setNoiseStatus(noiseOn).subscribe();
                }
                break;
            case R.id.btn_disable:
                if (noiseOn) {
                    noiseOn = false;
                    updateButtonStyle(false);
                    ToolModel.getInstance().setNoiseStatus(noiseOn).subscribe();
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean isInteractionInitial) {
        // Shows the title bar with this screen's title and a close listener.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.equipment_noise));
        itb.setCloseListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void mSubscribe(ToolsGetNoiseStatusResponse toolsGetNoiseStatusResponse) {
        if (toolsGetNoiseStatusResponse == null) {
            return;
        }
        int noiseStatus = toolsGetNoiseStatusResponse.getNoiseStatus();
        // Status 1 means on; any other value turns the state off.
        if (noiseStatus == 1) {
            noiseOn = true;
            updateButtonStyle(noiseOn);
        } else {
            noiseOn = false;
            updateButtonStyle(noiseOn);
        }

    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        // Both callbacks do nothing, so the screen changes only through the
        // ToolsGetNoiseStatusResponse event. Registration comes first so that event can be
        // received.
        ToolModel.getInstance().requestNoiseStatus().subscribe(new Consumer<Boolean>() {
            @Override public void accept(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
