/*
 * Shows a short "done" toast whenever it receives a value, ignoring the value itself.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.ToastUtil;

import io.reactivex.functions.Consumer;

class ShowDoneCallback implements Consumer<Integer> {
    public void showDone(Integer o) {
        ToastUtil.showToast("好了");
    }

    @Override
    public void accept(Integer o) {
        showDone(o);
    }
}
