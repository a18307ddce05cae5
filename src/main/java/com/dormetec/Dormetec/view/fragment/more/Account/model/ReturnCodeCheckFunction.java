/*
 * Maps any BaseResponseJson to true when its return code is 0 and to false otherwise, for use as
 * an RxJava function step.
 */
package com.dormetec.Dormetec.view.fragment.more.Account.model;

import com.dormetec.Dormetec.http.BaseResponseJson;

import io.reactivex.functions.Function;

class ReturnCodeCheckFunction implements Function<BaseResponseJson, Boolean> {
    ReturnCodeCheckFunction() {
    }

    public Boolean isSuccess(BaseResponseJson result) {
        return Boolean.valueOf(result.getReturnCode() == 0);
    }

    @Override
    public Boolean apply(BaseResponseJson result) {
        return this.isSuccess(result);
    }
}
