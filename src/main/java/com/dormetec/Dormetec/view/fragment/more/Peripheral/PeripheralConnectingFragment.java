/*
 * Middle step of the three-step peripheral pairing flow. While a connection is pending, it
 * animates five dots in a staggered loop and waits on the main thread for a ConnectResultEvent.
 * The result replaces this screen with the OK or the fail fragment, and the choice comes from the
 * static ConnectResultEvent.success flag. Cancel, back and close all go through stopConnecting,
 * which switches the peripheral connection off in CmdManager. Event-bus registration happens at
 * the end of standardLoad and is undone in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.more.Peripheral;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.base.BaseFragment;

import com.dormetec.Dormetec.event.ConnectResultEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_peripheral_connecting)
public class PeripheralConnectingFragment extends BaseFragment {
    /**
     * The five dots, image1 to image5, are animated in this order, which sets each dot's start
     * delay.
     */
    @ViewInject(R.id.image1)
    ImageView image1;
    @ViewInject(R.id.image2)
    ImageView image2;
    @ViewInject(R.id.image3)
    ImageView image3;
    @ViewInject(R.id.image4)
    ImageView image4;
    @ViewInject(R.id.image5)
    ImageView image5;
    @ViewInject(R.id.peripheral_cancel)
    TextView peripheral_cancel;

    // Loops three animations on the dot, starting after a delay that staggers the dots.
    private void startDotAnimation(final View dot, int index) {
        // Each dot loads its own three Animation instances, so no listener or animation state is
        // shared between dots.
        final Animation scaleOut = AnimationUtils.loadAnimation(getContext(), R.anim.dot_scale_out);
        final Animation scaleDelay = AnimationUtils.loadAnimation(getContext(), R.anim.dot_scale_delay);
        final Animation scaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.dot_scale_in);
        // Each end listener starts the next animation, forming the cycle scaleOut, scaleDelay,
        // scaleIn, scaleOut. This method has no exit from that cycle.
        scaleOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dot.startAnimation(scaleDelay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        scaleDelay.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dot.startAnimation(scaleIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        scaleIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dot.startAnimation(scaleOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The delay is index * 200 ms: dot 0 starts at once, dot 2 after 400 ms and dot 4 after
        // 800 ms.
        dot.postDelayed(new Runnable() {
            @Override
            public void run() {
                dot.startAnimation(scaleOut);
            }
        }, index * 200);
    }

    /**
     * Shared by the close button, the title-bar back callback and the cancel text. It tells
     * CmdManager the peripheral connection is off, then calls setBackEnabled(false).
     */
    private void stopConnecting() {
        CmdManager.setPeripheralConnect(false);
        FragmentUtils.setBackEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerIfNeeded call at the end of standardLoad.
        EventBusUtils.unregister(this);
        // After teardown, the title bar's close and back handlers are swapped for plain
        // setBackEnabled(false) calls. They then no longer reach stopConnecting on this destroyed
        // fragment.
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        this.itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ConnectResultEvent event) {
        // The branch reads the static flag, not the event instance. The fail screen clears the
        // flag again when it loads.
        if (ConnectResultEvent.success) {
            this.itb.replaceFragment(BaseFragment.newInstance(this.itb, PeripheralConnectOKFragment.class), this);
        } else {
            this.itb.replaceFragment(BaseFragment.newInstance(this.itb, PeripheralConnectFailFragment.class), this);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // Step two of three.
        this.itb.setTitle("2/3");
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeripheralConnectingFragment.this.stopConnecting();
            }
        });
        this.itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                PeripheralConnectingFragment.this.stopConnecting();
            }
        });
        // Dots are collected in layout order so that the loop index becomes each dot's stagger
        // position.
        List<View> dots = new ArrayList<>();
        dots.add(this.image1);
        dots.add(this.image2);
        dots.add(this.image3);
        dots.add(this.image4);
        dots.add(this.image5);
        for (int i = 0; i < dots.size(); i++) {
            startDotAnimation(dots.get(i), i);
        }
        this.peripheral_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeripheralConnectingFragment.this.stopConnecting();
            }
        });
        // Registration comes last, after the handlers and animations are set up.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void returnLoad(boolean isPause) {
    }
}
