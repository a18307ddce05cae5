/*
 * Drives the screen shown while a device is being set up to join a Wi-Fi network through
 * BleWifiConfigManager. On load it registers for events, reads the sticky ViewTextPair posted by
 * WifiConfigFragment, hides the keyboard and passes the SSID and password to configure, then
 * starts five staggered blinking dots. Progress arrives as SettingsIndexHolder events on
 * background threads: failure indexes open a single error dialog, and the success index waits one
 * second, disconnects, refreshes state through DeviceManager and opens WifiSuccessFragment. The
 * connected and errorShown flags and the pending disposable are shared between the event threads
 * and the UI callbacks.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.settings.SettingsIndexHolder;
import com.dormetec.Dormetec.event.view.ViewTextPair;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.wifi.ble.BleWifiConfigManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_connecting)
public class ConnectingWifiFragment extends BaseFragment {
    private final String tag = "ConnectingWifiFragment";

    /**
     * Written and read only in onMessageEvent, which EventBus runs on background threads, so
     * volatile lets a timeout event handled on another thread see that success has already
     * arrived.
     */
    private volatile boolean connected = false;
    /**
     * Set once inside the synchronized showErrorDialog and never cleared in this class, so a
     * fragment instance shows at most one error dialog.
     */
    boolean errorShown = false;
    @ViewInject(R.id.dot_one)
    ImageView dotOne;
    @ViewInject(R.id.dot_two)
    ImageView dotTwo;
    @ViewInject(R.id.dot_three)
    ImageView dotThree;
    @ViewInject(R.id.dot_four)
    ImageView dotFour;
    @ViewInject(R.id.dot_five)
    ImageView dotFive;

    @Event(value =  { R.id.backButton,  R.id.next_text} )
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                BleWifiConfigManager.getInstance().disconnect(false);
                FragmentUtils.onBackPressed();
                break;
            case R.id.next_text:
                itb.addFragment(newInstance(itb, WifiTipFragment.class));
                break;
        }
    }
    @SuppressLint("CheckResult")
    private void exitConnecting() {
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception{
                        BleWifiConfigManager.getInstance().disconnect(false);
                        FragmentUtils.setBackEnabled(false);
                    }
                });


    }
    @SuppressLint("CheckResult")
    private synchronized void showErrorDialog(final String message) {
        if (this.errorShown) {
            return;
        }
        this.errorShown = true;
        disposePending(true);
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        new TimeBoxDialog(getActivity())
                                .builder()
                                .setMsg(message)
                                .setPositiveButton(getString(R.string.date_picker_ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        exitConnecting();
                                    }
                                }).show();
                    }
                });

    }



    /**
     * Chains three animations through their end listeners, fade_out then pre_fade_out then fade_in
     * then fade_out again, so each dot keeps cycling for as long as the view keeps running
     * animations.
     */
    private void startBlinkAnimation(final View view, int index) {
        final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        final Animation preFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pre_fade_out);
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(preFadeOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        preFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(fadeOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // staggered start so the dots blink one after another
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(fadeOutAnimation);
            }
        }, 200 * index);
    }


    private void connectWifi(ViewTextPair viewTextPair) {
        // ViewTextPair carries the SSID in text and the password in value, matching how
        // WifiConfigFragment builds it.
        String ssid = viewTextPair.text;
        String password = viewTextPair.value;
        InputMethodManager imm;
        // The keyboard is hidden only when a view has focus, because the window token is taken
        // from that focused view.
        if (getActivity().getCurrentFocus() != null) {
            imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    0);
        }
        BleWifiConfigManager.getInstance().configure(ssid, password);
    }

    @Override
    protected void standardLoad() {
        // Registration comes before configure is called, so status events produced by the
        // configuration can reach onMessageEvent. Without the sticky pair, no configuration is
        // started.
        EventBusUtils.registerIfNeeded(this);
        ViewTextPair viewTextPair = EventBusUtils.getStickyEvent(ViewTextPair.class);
        if (viewTextPair != null) {
            connectWifi(viewTextPair);
        }
        // The status refresh callback behaves like the back button: disconnect, then pop.
        itb.setStatus(new Refreshable() {
            @Override
            public void refresh() {
                BleWifiConfigManager.getInstance().disconnect(false);
                FragmentUtils.onBackPressed();
            }
        });
        // List order sets the blink order, since each dot's position becomes its start delay
        // factor.
        final List<View> dotViews = new ArrayList<View>();
        dotViews.add(dotOne);
        dotViews.add(dotTwo);
        dotViews.add(dotThree);
        dotViews.add(dotFour);
        dotViews.add(dotFive);
        for (int i = 0; i < dotViews.size(); i++) {
            startBlinkAnimation(dotViews.get(i), i);
        }

    }
    @Override
    protected void lazyLoad() {
    }

    /**
     * Holds the one-second success timer from onMessageEvent so that an error or onDestroy can
     * cancel it.
     */
    private io.reactivex.disposables.Disposable disposable = null;

    /**
     * Disposes and nulls the timer, so a second call does nothing.
     */
    public void disposePending(boolean unDispose) {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Cancelling the timer here keeps the success navigation from running after the fragment
        // is destroyed; the status callback is then cleared if itb is still set.
        disposePending(true);
        if (itb != null) {
            itb.setStatus(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(SettingsIndexHolder event) {
        LogUtils.logDebug(tag, "event.status " + event.index);
        switch (event.index) {
            case 1:
                showErrorDialog(getString(R.string.at_forget));
                break;
            case 2:
                showErrorDialog(getString(R.string.bad_wifi_password));
                break;
            case 3:
                LogUtils.logDebug(tag, "已经连接上wifi了");
                break;
            case 4:
                showErrorDialog(getString(R.string.at_connect_failed));
                break;
            case 5:
                LogUtils.logDebug(tag, "连接成功");
                connected = true;
                // After one second the map step runs on an io thread: it disconnects with true,
                // then asks DeviceManager in turn to request the device list, apply Wi-Fi device
                // mode and select the last device; only after that does the main thread open
                // WifiSuccessFragment.
                disposable = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io()).map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        BleWifiConfigManager.getInstance().disconnect(true);
                        DeviceManager.getInstance().requestDeviceList();
                        DeviceManager.getInstance().applyWifiDeviceMode();
                        DeviceManager.getInstance().selectLastDevice();
                        return aLong;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong)
                                    throws Exception {
                                itb.addFragment(newInstance(itb, WifiSuccessFragment.class));
                            }
                        });

                break;
            case 90:
                // A timeout arriving after the success event is ignored because connected is
                // already true.
                if (!connected) {
                    showErrorDialog(getString(R.string.connection_time_out));
                }
                break;
        }
    }
    @Override
    protected void returnLoad(boolean flag) {

    }
}
