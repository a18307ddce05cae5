/*
 * Maps an other-user list response to a Boolean. It stores the response in the AccountServer
 * singleton, then returns true when the cached response's return code is 0 and false for any other
 * code.
 */
package com.dormetec.Dormetec.view.fragment.more.Account.model;

import com.dormetec.Dormetec.http.response.user.AppGetOtherUserListResponse;

import io.reactivex.functions.Function;

class OtherUserListResultFunction implements Function<AppGetOtherUserListResponse, Boolean> {
    AccountServer server;

    OtherUserListResultFunction() {
    }

    public Boolean checkResult(AppGetOtherUserListResponse response) {
        AccountServer.getInstance().setResponse(response);
        return Boolean.valueOf(AccountServer.getResponse(this.server).getReturnCode() == 0);
    }

    @Override
    public Boolean apply(AppGetOtherUserListResponse appGetOtherUserListResponse) {
        return this.checkResult(appGetOtherUserListResponse);
    }
}
