/*
 * Loads the user's third-party binding state and asks the server to unbind one, reporting to an
 * IAccountUnbindingView. The single instance lives in a holder class and is created on first use.
 * loadBindInfo posts User/GetBindInfo, turns the reply into list items through buildItems and
 * passes them to showAccounts. unbindThird posts User/UnBindThird and reports the outcome through
 * setLoading. Both requests subscribe on the io scheduler and deliver to the view on the main
 * thread.
 */
package com.dormetec.Dormetec.view.fragment.more.Account.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.UserUnBindThirdRequest;
import com.dormetec.Dormetec.http.response.user.UserGetBindInfoResponse;
import com.dormetec.Dormetec.view.fragment.more.Account.adapter.AccountUnbindingItem;
import com.dormetec.Dormetec.view.fragment.more.Account.view.IAccountUnbindingView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

public class AccountUnbindingMode {
    public static AccountUnbindingMode getInstance() {
        return SingletonInstance.getInstance();
    }

    private AccountUnbindingMode() {
    }

    /**
     * Class initialization creates the instance once, on the first access to SingletonInstance, so
     * getInstance needs no locking.
     */
    private static class SingletonInstance {
        private static final AccountUnbindingMode instance = new AccountUnbindingMode();

        static AccountUnbindingMode getInstance() {
            return instance;
        }
    }

    public void loadBindInfo(IAccountUnbindingView view) {
        // map comes after observeOn(mainThread), so buildItems also runs on the main thread.
        BaseParams.postRx("User/GetBindInfo", new BaseRequestJson(), UserGetBindInfoResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<UserGetBindInfoResponse, List<AccountUnbindingItem>>() {
            public List<AccountUnbindingItem> buildItemsFrom(UserGetBindInfoResponse response) {
                return AccountUnbindingMode.this.buildItems(response);
            }

            @Override
            public List<AccountUnbindingItem> apply(UserGetBindInfoResponse response) {
                return this.buildItemsFrom(response);
            }
        }).subscribe(new Consumer<List<AccountUnbindingItem>>() {
            public void onItemsReady(List<AccountUnbindingItem> unbindingItemList) {
                // The view receives the list before it is serialised to JSON and logged at error
                // level.
                view.showAccounts(unbindingItemList);
                LogUtil.e("getPersonalInfo     " + JSON.toJSONString(unbindingItemList));
            }

            @Override
            public void accept(List<AccountUnbindingItem> unbindingItemList) {
                onItemsReady(unbindingItemList);
            }
        }, new Consumer<Throwable>() {
            public void onLoadError(Throwable throwable) {
            }

            @Override
            public void accept(Throwable throwable) {
                onLoadError(throwable);
            }
        });
    }

    /**
     * index is sent unchanged as the unbind type. The view's setLoading gets true only for return
     * code 0 and false on error.
     */
    public void unbindThird(IAccountUnbindingView view, int index) {
        UserUnBindThirdRequest unBindThirdRequest = new UserUnBindThirdRequest();
        unBindThirdRequest.setUnbindType(index);
        BaseParams.postRx("User/UnBindThird", unBindThirdRequest, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            public void onUnbound(BaseResponseJson responseJson) {
                view.setLoading(responseJson.getReturnCode() == 0);
                LogUtil.e("unBindThird     " + JSON.toJSONString(responseJson));
            }

            @Override
            public void accept(BaseResponseJson responseJson) {
                onUnbound(responseJson);
            }
        }, new Consumer<Throwable>() {
            public void onUnbindError(Throwable throwable) {
                view.setLoading(false);
                // The throwable is logged after the view has been told to stop loading.
                LogUtil.e("unBindThird error", throwable);
            }

            @Override
            public void accept(Throwable throwable) {
                onUnbindError(throwable);
            }
        });
    }

    /**
     * Returns exactly two items in fixed order. Item 0 carries the
     * account_unbinding_mode_account_unbinding_item_2 label and the getWechatBind value. Item 1
     * carries the account_unbinding_mode_account_unbinding_item label and the getQQBind value.
     * Both share the single getCanUnBindThird flag.
     */
    public List<AccountUnbindingItem> buildItems(UserGetBindInfoResponse response) {
        List<AccountUnbindingItem> results = new ArrayList<>();
        results.add(new AccountUnbindingItem(ResourceUtils.getStringRes(R.string.account_unbinding_mode_account_unbinding_item_2), response.getCanUnBindThird(), response.getWechatBind()));
        results.add(new AccountUnbindingItem(ResourceUtils.getStringRes(R.string.account_unbinding_mode_account_unbinding_item), response.getCanUnBindThird(), response.getQQBind()));
        return results;
    }
}
