/*
 * Asks the user whether to move to the other server region and, if they agree, stores that region
 * and ends the process so the app has to be started again. askSwitchCountry picks the dialog text
 * from CommonUtil.isOverseas() at call time and returns an Observable that shows a dialog that
 * cannot be cancelled when it is subscribed. Staying emits 1 and completes. Switching writes the
 * region preference and opens the restart notice in showRestartDialog, whose OK button shuts the
 * app down. Downstream observers receive the value on the Android main thread.
 */
package com.dormetec.Dormetec.view.fragment.Login.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.app.Activity;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChangeCountryModel {

    /**
     * Nothing is shown until the returned Observable is subscribed, and each subscription builds a
     * new dialog. Only the stay choice emits; the switch choice never emits and ends in process
     * exit instead.
     */
    public Observable askSwitchCountry(Activity activity) {
        String showMsg;
        String positiveBtnName;
        String negativeBtnName;
        // The region is read here to pick the wording, and read again inside the click handler, so
        // the stored value is the opposite of whatever the region is at click time.
        if (CommonUtil.isOverseas()) {
            showMsg = "测试用户你好，您现在 '国外' 服务器，是否切换到国内服务器？";
            positiveBtnName = "切换到国内";
            negativeBtnName = "留在国外";
        } else {
            showMsg = "测试用户你好，您现在 '国内' 服务器，是否切换到国外服务器？";
            positiveBtnName = "切换到国外";
            negativeBtnName = "留在国内";
        }

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                new TimeBoxDialog(activity).builder().setMsg(showMsg)
                        .setPositiveButton(positiveBtnName,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // switch to the other server region: 1 = domestic, 2 = overseas
                                        if (CommonUtil.isOverseas())
                                            PreferenceUtil.setServerRegion(1);
                                        else
                                            PreferenceUtil.setServerRegion(2);
                                        // No value is emitted on this path, so the subscriber
                                        // never gets onNext or onComplete.
                                        showRestartDialog(activity);
                                    }
                                })
                        .setNegativeButton(negativeBtnName,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A single 1 followed by completion tells the caller that
                                        // the user kept the current region.
                                        emitter.onNext(1);
                                        emitter.onComplete();
                                    }
                                })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false).show();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }


    private void showRestartDialog(Activity activity) {
        TimeBoxDialog.showOKMsg(activity, "切换后请重启APP", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出app
                FragmentUtils.clearAllFragments(null, null);
                // Fragments are cleared and the top activity is finished before System.exit(0)
                // ends the process, so the switched region applies only after a fresh start.
                GlobalApplication.getInstance().getTopActivity().finish();
                System.exit(0);
            }
        });
    }
}
