/*
 * Handler that asks the user after login to bind an email address (overseas) or a phone number. It
 * shows this tip only while a stored preference flag is unset. Unlike the response-based handlers,
 * it receives the BaseActivity itself as the chain object. It subscribes to the event bus only
 * when the user taps register. It then passes the top activity on when a BindFinishEvent arrives.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.BindFinishEvent;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Register.PhoneRegister.BindEmailFragment;
import com.dormetec.Dormetec.view.fragment.Register.PhoneRegister.BindPhoneFragment;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindEmailPhoneChain extends EventChainHandle {
    @Override
    public void handle(Object data) {
        // The chain object must be the current BaseActivity, or this cast fails.
        final BaseActivity activity = (BaseActivity) data;
        if (PreferenceUtil.isBindTipShown()) {
            passToNext(data);
            return;
        }
        // The flag is set before the dialog appears, so the tip is not shown again even if this
        // dialog is never answered.
        PreferenceUtil.setBindTipShown();
        // The work is moved to the Android main thread so the dialog is built and shown there.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                // Both the wording and the target screen follow CommonUtil.isOverseas(),
                // which is checked again on click.
                new TimeBoxDialog(activity).builder().setMsg(CommonUtil.isOverseas() ? activity.getString(R.string.login_tip_email) : activity.getString(R.string.login_tip_Phone)).setPositiveButton(activity.getString(R.string.common_register), new View.OnClickListener() {
                    // Register opens a bind screen; the chain goes on when that screen closes
                    // (BindFinishEvent), or at once on Cancel.
                    @Override
                    public void onClick(View v) {
                        // The handler registers only on this path, so the chain resumes through
                        // onMessage only after Register was tapped.
                        EventBusUtils.registerIfNeeded(BindEmailPhoneChain.this);
                        if (CommonUtil.isOverseas()) {
                            BindEmailFragment bindFragment = BaseFragment.newInstance(activity, BindEmailFragment.class);
                            bindFragment.bindStatus = 1;
                            activity.addFragment(bindFragment);
                        } else {
                            BindPhoneFragment bindPhoneFragment = BaseFragment.newInstance(activity, BindPhoneFragment.class);
                            bindPhoneFragment.bindStatus = 1;
                            activity.addFragment(bindPhoneFragment);
                        }
                    }
                }).setNegativeButton(activity.getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindEmailPhoneChain.this.passToNext(data);
                    }
                }).setCancelable(false).setCanceledOnTouchOutside(false).show();
            }
        });
    }

    /** The bind screen this step opened has closed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BindFinishEvent event) {
        // Unregistering first stops a later BindFinishEvent from advancing the chain a second
        // time.
        EventBusUtils.unregister(this);
        // This method does not hold the activity it was handed, so it passes the current top
        // activity instead.
        passToNext(GlobalApplication.getInstance().getTopActivity());
    }
}
