/*
 * Handler that checks whether developer options are on and the animator duration scale is 0. If
 * so, it asks the user to open developer settings. It receives the BaseActivity and passes it on
 * after either dialog button. It also passes it on directly when the condition does not hold or
 * when reading the settings throws.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class DeveloperAnimationChain extends EventChainHandle {
    @Override
    public void handle(final Object data) {
        final BaseActivity activity = (BaseActivity) data;
        try {
            // A missing setting reads as its default: 0 for the developer flag and 1.0 for the
            // scale. Either default lets the chain continue.
            int enable = Settings.Global.getInt(activity.getContentResolver(), "development_settings_enabled", 0);
            float animatorSpeed = Settings.Global.getFloat(activity.getContentResolver(), "animator_duration_scale", 1.0f);
            LogUtils.logDebug(this.chainName, "DeveloperAnimationChain enable " + enable + " animatorSpeed " + animatorSpeed);
            // Only the developer flag 1 together with a scale of exactly 0 shows the dialog. For
            // example, a scale of 0.5 passes straight through.
            if (enable == 1 && animatorSpeed == 0.0f) {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        Context context = activity;
                        TimeBoxDialog.showOkCancelMsg(context, context.getString(R.string.common_unable_developer_options), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A failure to open the settings screen is ignored, so the chain
                                // still continues.
                                try {
                                    activity.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                                } catch (Exception e) {
                                }
                                DeveloperAnimationChain.this.passToNext(data);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DeveloperAnimationChain.this.passToNext(data);
                            }
                        });
                    }
                });
                // The dialog buttons now own the passToNext call. Falling through would run the
                // next handler twice.
                return;
            }
            passToNext(data);
        } catch (Exception e) {
            LogUtils.logError(this.chainName, "" + e.getMessage());
            passToNext(data);
        }
    }
}
