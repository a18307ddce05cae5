/*
 * Hosts the app's fragments in a single activity and relays activity results to the rest of the
 * app. onCreate returns early unless this activity is the task root; otherwise it marks the app as
 * started, inflates the layout, starts Bluetooth setup off the main thread, shows the login screen
 * and registers on EventBus. Fragment changes go through FragmentUtils, and back presses go first
 * to a handler that fragments install with setBackPressHandler. Activity results with request code
 * 3 start a Bluetooth connect or discovery broadcast; every other code is posted on EventBus as an
 * event chosen by its code.
 */
package com.dormetec.Dormetec.view.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothHelper;
import com.dormetec.Dormetec.event.MessageEvent;
import com.dormetec.Dormetec.event.result.ActivityResultEvent;
import com.dormetec.Dormetec.event.result.BluetoothResultEvent;
import com.dormetec.Dormetec.event.result.GenericResultEvent;
import com.dormetec.Dormetec.utils.DeviceCache;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.backpress.BackPressHandler;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.Login.LoginFragment;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_start)
public class StartActivity extends AppCompatActivity implements ActivityContract {
    /**
     * Used as the log tag in onActivityResult.
     */
    private final String className = StartActivity.class.getName();

    /**
     * Stays null until setBackPressHandler is called; while it is null, onBackPressed pops the
     * fragment back stack instead.
     */
    private BackPressHandler backPressHandler;
    /**
     * Holds the dialog opened by the last showLoading call, or null once hideLoading has dismissed
     * it.
     */
    private TimeBoxDialog loadingDialog;

    @Override
    public void showFragment(Fragment fragment) {
        // Forwards to replaceFragment, so both entry points use the same FragmentUtils call.
        replaceFragment(fragment);
    }

    public void replaceFragment(Fragment fragment) {
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment);
    }

    @Override
    public void showFragmentOfClass(Class clazz) {
        // Passes the class itself to FragmentUtils, not an instance, so callers do not build the
        // fragment here.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), clazz);
    }

    @Override
    public void handleBackPress() {

    }

    @Override
    public void swapFragments(Fragment source, Fragment sink) {

    }

    @Override
    public void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String msg) {

        // Built on the application context rather than this activity; a dialog still showing from
        // an earlier call is dismissed first, so only one dialog is ever held.
        hideLoading();
        loadingDialog = new TimeBoxDialog(GlobalApplication.getInstance()).builder();
        // The user cannot dismiss it by touching outside or with Back; hideLoading removes it.
        loadingDialog.setLoading(msg).setCanceledOnTouchOutside(false)
                .setCancelable(false).setLoadingTimeoutTime(50000);
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil2.i(className, "requestCode " + requestCode);
        if (requestCode == 3) {
            // A code 3 result other than RESULT_OK is only logged.
            if (resultCode == RESULT_OK) {
                String lastDeviceMac = DeviceCache.getLastDevice();
                LogUtil2.i(className, "Last device " + lastDeviceMac);
                // Reconnect to the last device if there is one, otherwise start discovery
                Intent intent;
                // Connect is chosen only when a MAC is cached and the app reports no connection.
                // For example, with a cached MAC while already connected, or with no cached MAC,
                // the discovery action is sent.
                if (lastDeviceMac != null && !GlobalApplication.getInstance().isBluetoothConnected()) {
                    intent = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.CONNECT");
                } else {
                    intent = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.START");
                }
                // The broadcast is sent through the application instance, not this activity.
                GlobalApplication.getInstance().sendBroadcast(intent);
            }
        } else if (requestCode == 64206) {
            EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
        } else if (requestCode == 140) {
            EventBus.getDefault().post(new BluetoothResultEvent(requestCode, resultCode, data));
        } else {
            EventBus.getDefault().post(new GenericResultEvent(requestCode, resultCode, data));
        }
    }

    @Override
    public void onBackPressed() {
        // An installed handler takes precedence, and super.onBackPressed is never called, so Back
        // never finishes the activity directly from here.
        if (backPressHandler != null) {
            backPressHandler.onBackPressed();
        } else {
            FragmentUtils.popBackStack();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A second launch into a task that already has a root finishes at once and skips
        // everything below, including the EventBus registration.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        GlobalApplication.getInstance().setAppStarted(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Sets the content view from the @ContentView layout. It runs before showFragment, so the
        // layout exists when the first fragment is added.
        x.view().inject(this);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_neutral_black));
        }
        // BluetoothHelper.initialize runs once, on the scheduler given to observeOn;
        // any Throwable goes to the empty consumer, so a failure is not reported.
        io.reactivex.Observable.just(Integer.valueOf(1)).observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                        BluetoothHelper.initialize();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        // The first fragment is built by GridListener.newInstance from this activity and the
        // LoginFragment class.
        showFragment(GridListener.newInstance(this, LoginFragment.class));
        // EventBus rejects a class with no @Subscribe method, and onMessage gives this class one.
        EventBusUtils.registerIfNeeded(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the bus stops holding this activity after it
        // is destroyed.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        View decorView = getWindow().getDecorView();
        // The light status icons are applied again on every focus change, before super runs.
        WindowUtil.setLightStatusIcons(decorView);

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void hideLoading() {
        // Calling this with no dialog shown does nothing. Clearing the field lets showLoading call
        // it first without dismissing a dialog twice.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void setBackPressHandler(BackPressHandler handler) {
        // Passing null restores the default back-stack popping.
        this.backPressHandler = handler;
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent messageEvent) {

    }

    @Override
    public void setTitle(String s) {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyState() {

    }
    @Override
    public void showRetry() {

    }

    @Override
    public void setRightIcon(Drawable drawable) {

    }

    @Override
    public void setTitleListener(View.OnClickListener onClickListener) {

    }

    @Override
    public void setTitleClick(View.OnClickListener onClickListener) {

    }

    @Override
    public void setLeftIcon(Drawable drawable) {

    }


    @Override
    public void setTextSize(int i) {

    }

    @Override
    public void setSubtitle(String s) {

    }


    @Override
    public void setProgressValue(int i) {

    }


    @Override
    public void setVisibleFlag(boolean f) {

    }


    @Override
    public void setCheckedFlag(boolean f) {

    }

    @Override
    public void setEnabledFlag(boolean f) {

    }

    @Override
    public void setClickable(boolean enable) {

    }

    @Override
    public UISwitchButton getSwitchButton() {
        return null;
    }

    @Override
    public void setButListener(CompoundButton.OnCheckedChangeListener listener) {

    }


    @Override
    public void setMaxCount(int maxCount) {

    }

    @Override
    public void setPlusListener(View.OnClickListener onClickListener) {

    }

    @Override
    public void setPlusOkClose(View.OnClickListener onClickListener) {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setCloseListener(View.OnClickListener onClickListener) {

    }

    @Override
    public void setFlag(Boolean bFlag) {

    }

    @Override
    public void setTitleColor(int color) {

    }

    @Override
    public void setIndex(int nIndex) {

    }
}
