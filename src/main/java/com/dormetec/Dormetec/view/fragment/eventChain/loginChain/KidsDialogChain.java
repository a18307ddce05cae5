/*
 * Offers the kids-mode dialog at most once, and only while the device function is unsupported and
 * kids mode is 0. The dialog is shown on the main thread. Cancelling it, or any exception while
 * building it, continues the chain. Entering kids mode opens the kids screen and does not call
 * passToNext, so the rest of the chain is skipped in that case.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.PreferenceUtil;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;
import com.dormetec.Dormetec.view.fragment.parent.KidsFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.dormetec.Dormetec.view.fragment.parent.view.KidsDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

public class KidsDialogChain extends EventChainHandle {
    @Override
    public void handle(Object object) {
        // All three conditions must hold; if any fails the dialog is skipped and the chain moves
        // on from the else branch.
        if (!PreferenceUtil.getBoolean("SP_KidsDialog", false)
                && !DeviceFunction.getInstance().isSupported()
                && KidsModel.getInstance().getSettings().getKidsMode() == 0) {
            // The flag is written before the dialog is shown, so a dialog that later fails to
            // appear is still never offered again.
            PreferenceUtil.putBoolean("SP_KidsDialog", true);
            // Posting through Observable.just onto the main thread lets the dialog be shown even
            // when the chain is running on another thread.
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    try {
                        // Throws if the chain object is not a BaseActivity; the catch below then
                        // continues the chain with the original object.
                        BaseActivity baseActivity = (BaseActivity) object;
                        KidsDialog kidsDialog = new KidsDialog();
                        kidsDialog.setListener(new KidsDialog.IKidsDialog() {
                            @Override
                            public void onEnter() {
                                // Opens the kids settings fragment; passToNext is deliberately not
                                // called here, so the following links do not run after entering.
                                baseActivity.addFragment(BaseFragment.newInstance(baseActivity, KidsFragment.class));
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling is the only dialog path that resumes the chain.
                                passToNext(baseActivity);
                            }
                        });
                        kidsDialog.show(baseActivity.getSupportFragmentManager(), "KidsDialog");
                    } catch (Exception ignored) {
                        passToNext(object);
                    }
                }
            });
        } else {
            passToNext(object);
        }
    }
}
