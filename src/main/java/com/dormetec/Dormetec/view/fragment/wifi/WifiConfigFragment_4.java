/*
 * Runs the last page of Wi-Fi setup, which shows connection progress for a device. On load it
 * reads sticky WifiCredentials, hands them to WifiConnectModel, starts staggered dot animations
 * and a 250 ms timer that moves a shown percentage up to progressTarget. Status events from
 * EventBus arrive on a background thread as SettingsIndexHolder indices. They raise
 * progressTarget, change the hint texts, or end in an error view or a move to
 * WifiConnectSuccessFragment. WifiConfigTracker is told about each step, error, close and success.
 * onDestroy unregisters the page, releases the tracker and stops the timer.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import com.dormetec.Dormetec.event.settings.SettingsIndexHolder;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.utils.WifiConfigTracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.UserCollectionWIFIRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.dormetec.Dormetec.view.fragment.wifi.model.WifiConnectModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import com.dormetec.Dormetec.event.WifiCredentials;
import com.dormetec.Dormetec.utils.AccountManager;
import com.dormetec.Dormetec.view.base.TitleBarListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_wifi_config_fragment_4)
public class WifiConfigFragment_4 extends BaseFragment {

//    Fourth page of the Wifi configuration flow
//    It shows the connection progress until the device reports success or an error

    private final String logTag = "WifiConfigFragment_4";
    /**
     * Percentage shown on screen. Only incrementProgress changes it, one step per timer tick, and
     * it never passes progressTarget.
     */
    private int progress = 0;
    /**
     * Ceiling for progress. Status events move it through 45, 50, 60 and 80. It starts at 40, so
     * with no events the display stops at 40% after 40 ticks (10 s). A value of 80 also makes
     * close/back log out and go back three pages.
     */
    private int progressTarget = 40;
    /**
     * Handle for the 250 ms interval. It is kept so onDestroy can stop ticks that would otherwise
     * keep touching this page's views.
     */
    private Disposable progressTimer = null;
    /**
     * Set once by the first showConnectError call, so the error view, tracker report and
     * exitBond(false) happen only once.
     */
    private boolean errorShown = false;
    /**
     * Set by the first success event (index 5). After that, a later index 90 no longer shows the
     * connection error.
     */
    private boolean wifiConnected = false;

    private WifiConnectModel wifiConnectModel = new WifiConnectModel();
    private final WifiConfigTracker wifiConfigTracker = new WifiConfigTracker();

    @ViewInject(R.id.connecting_image)
    View connecting_image;
    @ViewInject(R.id.progressView)
    TextView progressView;
    @ViewInject(R.id.textView)
    TextView textView;
    @ViewInject(R.id.hintText)
    TextView hintText;
    @ViewInject(R.id.hintText2)
    TextView hintText2;
    @ViewInject(R.id.wifi_connecting_reconnect)
    View wifi_connecting_reconnect;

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

    /**
     * Defaults to Pixoo64Wifi. It picks the hint lists, the step counter text and the forum
     * lookup, and it is passed to the tracker.
     */
    public DeviceFunction.DeviceTypeEnum deviceType = DeviceFunction.DeviceTypeEnum.Pixoo64Wifi;

    /**
     * Called on the main thread for each tick. When a new target arrives, e.g. 40 -> 45, the
     * display climbs one percent per 250 ms and reaches 45% about 1.25 s later.
     */
    private void incrementProgress() {
        if (progress < progressTarget) {
            progress++;
            progressView.setText(progress + "%");
            wifiConfigTracker.reportProgress(progress);
        }
    }

    /**
     * Synchronized because events come in on EventBus background threads and several error indices
     * may race. The first caller wins and later calls return at once. The view changes are posted
     * to the main thread, since the caller is not on it.
     */
    private synchronized void showConnectError(String code, String message) {
        if (errorShown) {
            return;
        }
        errorShown = true;
        wifiConfigTracker.reportError(code, message, progress, progressTarget);
        wifiConnectModel.exitBond(false);
        io.reactivex.Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(Integer integer) {
                textView.setText(message);
                textView.setTextSize(25);
                connecting_image.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams = connecting_image.getLayoutParams();
                // Here the height is set to a raw 100 pixels. standardLoad sets it to 100 dp on
                // larger screens.
                layoutParams.height = 100;
                connecting_image.setLayoutParams(layoutParams);
                progressView.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                // The reconnect view gets its click handler in standardLoad, and that handler goes
                // back one page.
                wifi_connecting_reconnect.setVisibility(View.VISIBLE);
            }

            @Override
            public void accept(Object o) {
                onResult((Integer) o);
            }
        });
    }

    /**
     * Loads three animations and chains them in a loop through their end listeners: the first
     * starts the second, the second starts the third, and the third starts the first again. The
     * loop runs for as long as the view animates.
     */
    private void startDotAnimation(View imageView, int delay) {
        Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.dot_scale_out);
        Animation animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.dot_scale_delay);
        Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.dot_scale_in);
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(animationUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(animationOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(animationIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The first start is put off by 200 ms times delay, so the dots start one after another.
        // With indices 0 to 4 from standardLoad, the first dot starts at once and the fifth after
        // 800 ms.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.startAnimation(animationIn);
            }
        }, 200 * delay);

    }

    /**
     * Passes the SSID and password to the tracker and to WifiConnectModel.connectWifi, which
     * starts the attempt whose status events this page handles. It also posts User/CollectionWIFI,
     * and nothing handles that request's result.
     */
    private void saveWifiCredentials(WifiCredentials wifiCredentials) {
        String wifiName = wifiCredentials.name;
        String wifiPassword = wifiCredentials.password;
        wifiConfigTracker.saveCredentials(wifiName, wifiPassword);
        // The soft keyboard is hidden only when some view has focus, because its window token is
        // needed for the call.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        wifiConnectModel.connectWifi(wifiName, wifiPassword);
        UserCollectionWIFIRequest userCollectionWIFIRequest = new UserCollectionWIFIRequest();
        BaseParams.postRx("User/CollectionWIFI", userCollectionWIFIRequest, BaseResponseJson.class)
                .subscribe();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Stops event delivery and tracking after super.onDestroy. Once this page is gone, no status
     * index can act on its views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        wifiConfigTracker.release();
        EventBusUtils.unregister(this);
        if (itb != null) {
            itb.setTitleBarListener(null);
            // The close button is rebound to a handler that only turns back navigation off, so the
            // close logic from returnLoad does not run for this page once it is destroyed.
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        }
        // Disposes the progress timer. Without this, incrementProgress would keep running on views
        // that no longer exist.
        if (progressTimer != null && !progressTimer.isDisposed()) {
            progressTimer.dispose();
        }
    }

    /**
     * Runs on an EventBus background thread (ASYNC mode), so every UI change below goes through
     * AndroidSchedulers.mainThread(). Indices 91, 92, 93 and 3 are steps, 5 is success, and 90, 1,
     * 2 and 4 are failures. Any other index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    @SuppressLint("CheckResult")
    public void onMessageEvent(SettingsIndexHolder wifiStatusEvent) {
        LogUtils.logDebug(logTag, "event.status " + wifiStatusEvent.index);
        switch (wifiStatusEvent.index) {
            // Reported to the tracker as "blue_error". It is skipped once success has been seen,
            // so a late 90 after index 5 does not replace the success flow.
            case 90:
                if (!wifiConnected) {
                    showConnectError("blue_error", getString(R.string.wifi_config_fragment_4_connect_error));
                }
                break;
            case 91:
                // The check keeps this step from lowering the target and makes repeated 91 events
                // do nothing. The same goes for the 50 step below.
                if (progressTarget < 45) {
                    LogUtils.logDebug(logTag, "开始连接蓝牙");
                    progressTarget = 45;
                    wifiConfigTracker.reportStep(progressTarget, progress);
                }
                break;
            case 92:
                if (progressTarget < 50) {
                    LogUtils.logDebug(logTag, "连接上了，开始启动服务发现");
                    progressTarget = 50;
                    wifiConfigTracker.reportStep(progressTarget, progress);
                }
                break;
            case 93:
                // Only the first 93 in a row acts, because the text swap and tracker report depend
                // on the target not already being 60.
                if (progressTarget != 60) {
                    LogUtils.logDebug(logTag, "开始连接路由器");
                    progressTarget = 60;
                    wifiConfigTracker.reportStep(progressTarget, progress);
                    // Switches the headline and hint to the router stage and rebuilds the bullet
                    // list on the main thread.
                    io.reactivex.Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        public void onResult(Integer integer) {
                            textView.setText(getString(R.string.wifi_config_fragment_4_text_4));
                            hintText.setText(getString(R.string.wifi_config_fragment_4_text));
                            // These three device types get a list without the R.string.wifi_config_fragment_4_value_6 line. The
                            // same three also choose a different SSID error text in case 1.
                            if (deviceType == DeviceFunction.DeviceTypeEnum.PhotoFrameWifi || deviceType == DeviceFunction.DeviceTypeEnum.PhotoTimesVibe || deviceType == DeviceFunction.DeviceTypeEnum.AstroToo) {
                                hintText2.setText(
                                        "* " + getString(R.string.wifi_config_fragment_4_value_4) + "\n" +
                                                "* " + getString(R.string.wifi_config_fragment_4_value_5) + "\n" +
                                                "* " + getString(R.string.wifi_config_fragment_4_value_7) + "\n" +
                                                "* " + getString(R.string.wifi_config_fragment_4_value_10)
                                );
                            } else {
                                hintText2.setText(
                                        "* " + getString(R.string.wifi_config_fragment_4_value_4) + "\n" +
                                                "* " + getString(R.string.wifi_config_fragment_4_value_5) + "\n" +
                                                "* " + getString(R.string.wifi_config_fragment_4_value_6) + "\n" +
                                                "* " + getString(R.string.wifi_config_fragment_4_value_7) + "\n" +
                                                "* " + getString(R.string.wifi_config_fragment_4_value_10)
                                );
                            }
                        }

                        @Override
                        public void accept(Object o) {
                            onResult((Integer) o);
                        }
                    });
                }
                break;
            case 5:
                LogUtils.logDebug(logTag, "连接成功");
                // The read and the write share the lock that showConnectError holds. So if several
                // index 5 events arrive, only the first one moves on to the success page.
                boolean firstSuccess;
                synchronized (this) {
                    firstSuccess = !wifiConnected;
                    wifiConnected = true;
                }
                if (firstSuccess) {
                    wifiConfigTracker.reportConnected();
                    // Waits 1 s and calls exitBond(true) on an io thread. Only after that does it
                    // add WifiConnectSuccessFragment on the main thread.
                    io.reactivex.Observable.timer(1L, TimeUnit.SECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function() {
                        public Long exitBondAndPass(Long o) {
                            wifiConnectModel.exitBond(true);
                            return o;
                        }

                        @Override
                        public Object apply(Object o) {
                            return exitBondAndPass((Long) o);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        public void onResult(Long o) {
                            itb.addFragment(newInstance(itb, WifiConnectSuccessFragment.class));
                        }

                        @Override
                        public void accept(Object o) {
                            onResult((Long) o);
                        }
                    });
                }
                break;
            case 1:
                // Only a toast and a tracker report. Unlike other failures it does not set
                // errorShown or show the reconnect view, so the timer and later events carry on.
                int messageRes = deviceType == DeviceFunction.DeviceTypeEnum.PhotoFrameWifi || deviceType == DeviceFunction.DeviceTypeEnum.PhotoTimesVibe || deviceType == DeviceFunction.DeviceTypeEnum.AstroToo ? R.string.wifi_config_fragment_4_message_res_2 : R.string.wifi_config_fragment_4_message_res;
                String errorMessage = getString(messageRes);
                ToastUtil.showToast(errorMessage);
                wifiConfigTracker.reportError("ssid_error", errorMessage, progress, progressTarget);
                break;
            case 2:
                // A password failure shows the error view and exits the bond through
                // showConnectError.
                showConnectError("password_error", getString(R.string.wifi_config_fragment_4_connect_error_3));
                break;
            case 3:
                // The device has joined Wi-Fi. Target 80 also changes how close/back behave in
                // returnLoad.
                if (progressTarget != 80) {
                    LogUtils.logDebug(logTag, "已经连接上wifi了");
                    progressTarget = 80;
                    wifiConfigTracker.reportStep(progressTarget, progress);
                    // Swaps the headline, hint and bullet list for the joined-Wi-Fi stage, on the
                    // main thread.
                    io.reactivex.Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        public void onResult(Integer integer) {
                            textView.setText(getString(R.string.wifi_config_fragment_4_text_3));
                            hintText.setText(getString(R.string.wifi_config_fragment_4_text_2));
                            hintText2.setText(
                                    "* " + getString(R.string.wifi_config_fragment_4_value_8) + "\n" +
                                            "* " + getString(R.string.wifi_config_fragment_4_value_9) + "\n" +
                                            "* " + getString(R.string.wifi_config_fragment_4_value_10)
                            );
                        }

                        @Override
                        public void accept(Object o) {
                            onResult((Integer) o);
                        }
                    });
                }
                break;
            case 4:
                // A failure to connect to the Wi-Fi network ends the page the same way as index 2,
                // with its own code and message.
                showConnectError("connect_wifi_error", getString(R.string.wifi_config_fragment_4_connect_error_2));
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the title bar while this page is visible. Back is hidden, and the plus area shows a
     * step counter ("5/5" for AstroToo, "4/4" otherwise) with an icon that opens a help forum.
     * Close and back share the same exit logic.
     */
    @Override
    public void returnLoad(boolean isBack) {
        if (itb != null) {
            itb.setBackVisibility(View.GONE);
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusText(this.deviceType == DeviceFunction.DeviceTypeEnum.AstroToo ? "5/5" : "4/4");
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_sb_b3x));
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                @SuppressLint("CheckResult")
                public void onClick(View v) {
                    // Clears the counter text. When the forum URL arrives, the bond is exited and
                    // this page is replaced with forum details. Either outcome hides the loading
                    // indicator.
                    itb.setPlusText("");
                    CloudHttpModel.getInstance().getForumUrl(deviceType)
                            .subscribe(new Consumer() {
                                public void onResponse(GetForumUrlResponse getForumUrlResponse) {
                                    wifiConnectModel.exitBond(false);
                                    itb.hideLoading();
                                    itb.replaceFragment(CloudViewMode.openForumDetails(getForumUrlResponse, itb), WifiConfigFragment_4.this);
                                }

                                @Override
                                public void accept(Object o) {
                                    onResponse((GetForumUrlResponse) o);
                                }
                            }, new Consumer() {
                                public void onError(Throwable error) {
                                    itb.hideLoading();
                                }

                                @Override
                                public void accept(Object o) {
                                    onError((Throwable) o);
                                }
                            });
                }
            });
            itb.setPlusEnabled(true);
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the close with the current progress and target, then exits the bond
                    // without success before leaving.
                    wifiConfigTracker.reportClose(progress, progressTarget);
                    wifiConnectModel.exitBond(false);
                    // At target 80 the device is already on Wi-Fi. In that case the account is
                    // logged out and three pages are popped. Otherwise only this page is left.
                    if (progressTarget == 80) {
                        AccountManager.getInstance().logout().subscribe();
                        itb.goBack();
                        itb.goBack();
                        itb.goBack();
                    } else {
                        itb.goBack();
                    }
                }
            });
            itb.setTitleBarListener(new TitleBarListener() {
                @Override
                public void onBack() {
                    // Same exit path as the close button, used for the title bar back action.
                    wifiConfigTracker.reportClose(progress, progressTarget);
                    wifiConnectModel.exitBond(false);
                    if (progressTarget == 80) {
                        AccountManager.getInstance().logout().subscribe();
                        itb.goBack();
                        itb.goBack();
                        itb.goBack();
                    } else {
                        itb.goBack();
                    }
                }
            });
        }
    }

    /**
     * Registers for events before saveWifiCredentials starts the connection, so status events sent
     * right after connectWifi are not missed. Sticky events are cleared after the credentials are
     * read.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        WifiCredentials wifiCredentials = EventBusUtils.getStickyEvent(WifiCredentials.class);
        if (wifiCredentials != null) {
            saveWifiCredentials(wifiCredentials);
        }
        EventBusUtils.clearStickyEvents();
        // The reconnect view only appears after a failure, and going back returns to the earlier
        // page so the attempt can be made again.
        wifi_connecting_reconnect.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                itb.goBack();
            }
        });
        // Each dot's list index becomes its start delay factor in startDotAnimation.
        List<View> imgs = new ArrayList<>();
        imgs.add(image1);
        imgs.add(image2);
        imgs.add(image3);
        imgs.add(image4);
        imgs.add(image5);
        for (int i = 0; i < imgs.size(); i++) {
            startDotAnimation(imgs.get(i), i);
        }
        // Moves the shown progress one step towards progressTarget every 250 ms
        progressTimer = io.reactivex.Observable.interval(250L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onTick(Long aLong) {
                        incrementProgress();
                    }

                    @Override
                    public void accept(Object o) {
                        onTick((Long) o);
                    }
                });
        // Pixoo64Wifi gets an extra first bullet. The other types show only the last two.
        if (deviceType == DeviceFunction.DeviceTypeEnum.Pixoo64Wifi) {
            hintText2.setText(
                    "* " + getString(R.string.wifi_config_fragment_4_value) + "\n" +
                            "* " + getString(R.string.wifi_config_fragment_4_value_2) + "\n" +
                            "* " + getString(R.string.wifi_config_fragment_4_value_3)
            );
        } else {
            hintText2.setText(
                    "* " + getString(R.string.wifi_config_fragment_4_value_2) + "\n" +
                            "* " + getString(R.string.wifi_config_fragment_4_value_3)
            );
        }
        // Weather starts only when both stored coordinates are exactly 0. Anything thrown by the
        // weather start or the tracker start is logged, not rethrown. If startWeather throws,
        // startTracking is skipped.
        try {
            if (WeatherManger.latitude == 0d && WeatherManger.longitude == 0d) {
                WeatherManger.startWeather(this,false,false);
            }
            wifiConfigTracker.startTracking(getContext(), deviceType);
        } catch (Throwable e) {
            LogUtils.logError(logTag, "sls/startWeather error" , e);
        }

        // On screens that are not small, the image is made 100 dp tall, the percentage gets a 10
        // dp top margin, and the hint line spacing is reset to a multiplier of 1.
        if (!WindowUtil.isSmallScreen()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) connecting_image.getLayoutParams();
            layoutParams.height = DensityUtil2.dp2px(getActivity(), 100);
            connecting_image.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
            layoutParams1.setMargins(0, DensityUtil2.dp2px(getActivity(), 10), 0, 0);
            progressView.setLayoutParams(layoutParams1);
            hintText2.setLineSpacing(0,1f);
        }
    }
}
