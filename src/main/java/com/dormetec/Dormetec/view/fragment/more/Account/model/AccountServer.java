/*
 * Keeps one lazily created instance that caches the latest other-user list and discards itself
 * when an AppEvent arrives on the default EventBus. setUserInfo posts a nickname, gender and
 * birthday update, then re-reads the current user's info. It copies the returned nickname into the
 * application's stored user info, posts UserInfoUpdateEvent and calls sendBuddyUpdate.
 * fetchOtherUsers requests the other-user list and stores a successful reply through setResponse,
 * while errors are only logged. Because onMessage nulls the static instance, the next getInstance
 * call builds a fresh object that registers again.
 */
package com.dormetec.Dormetec.view.fragment.more.Account.model;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.AppEvent;

import android.util.Log;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.AppGetOtherUserListRequest;
import com.dormetec.Dormetec.http.request.user.SetUserInfoRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.user.AppGetOtherUserListResponse;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.message.model.RongIMInit;

import io.reactivex.Observable;

import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.event.UserInfoUpdateEvent;

/**
 * Process-wide holder for the cached other-user list. The registration with EventBus.c() made in the
 * constructor is undone in onMessage.
 */
public class AccountServer {
    /**
     * Null until the first getInstance call, and null again after onMessage runs.
     */
    private static AccountServer instance;
    /**
     * Written by setResponse, from fetchOtherUsers and from OtherUserListResultFunction, and set
     * to null by onMessage.
     */
    private AppGetOtherUserListResponse response;

    private AccountServer() {
        // Registering is what lets onMessage receive AppEvent. Each new instance registers once,
        // and onMessage unregisters it.
        EventBus.getDefault().register(this);
    }

    // Lets OtherUserListResultFunction read the cached list
    static AppGetOtherUserListResponse getResponse(AccountServer server) {
        return server.response;
    }

    public static AccountServer getInstance() {
        if (instance == null) {
            synchronized (AccountServer.class) {
                instance = new AccountServer();
            }
        }
        return instance;
    }

    public Observable setUserInfo(String nickname, String gender, String birthday) {
        SetUserInfoRequest setUserInfoRequest = new SetUserInfoRequest();
        setUserInfoRequest.setNickName(nickname);
        setUserInfoRequest.setBirthday(birthday);
        setUserInfoRequest.setSex(gender);
        // The SetUserInfo reply body is not inspected: flatMap follows it with getSomeoneInfo for
        // the stored user id. Steps after the first observeOn run on the io scheduler, and the
        // final observeOn delivers the nickname to the subscriber on the main thread.
        return BaseParams.postRx("SetUserInfo", setUserInfoRequest, BaseResponseJson.class).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<BaseResponseJson, ObservableSource<GetSomeoneInfoResponseV2>>() {
            public ObservableSource<GetSomeoneInfoResponseV2> loadSomeoneInfo(BaseResponseJson result) {
                return CloudModelV2.getInstance().getSomeoneInfo(BaseRequestJson.staticGetUserId(), false);
            }

            @Override
            public ObservableSource<GetSomeoneInfoResponseV2> apply(BaseResponseJson result) {
                return this.loadSomeoneInfo(result);
            }
        }).map(new Function<GetSomeoneInfoResponseV2, String>() {
            public String applyNickname(GetSomeoneInfoResponseV2 infoV2) {
                // Only the nickname is copied. The other fields of the stored user info are
                // written back as they were read.
                GetUserInfoResponse info = GlobalApplication.getInstance().getUserInfo();
                info.setNickname(infoV2.getNickName());
                GlobalApplication.getInstance().setUserInfo(info);
                EventBusUtils.post(new UserInfoUpdateEvent());
                RongIMInit.getInstance().sendBuddyUpdate();
                return infoV2.getNickName();
            }

            @Override
            public String apply(GetSomeoneInfoResponseV2 infoV2) {
                return this.applyNickname(infoV2);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void fetchOtherUsers() {
        // Nothing is returned to the caller, so completion is seen only through the cache. The
        // result is stored through getInstance(), which after an AppEvent may be a newly created
        // instance.
        BaseParams.postRx("App/GetOtherUserList", new AppGetOtherUserListRequest(), AppGetOtherUserListResponse.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<AppGetOtherUserListResponse>() {
            public void onUsersLoaded(AppGetOtherUserListResponse response) {
                AccountServer.getInstance().setResponse(response);
            }

            @Override
            public void accept(AppGetOtherUserListResponse response) {
                onUsersLoaded(response);
            }
        }, new Consumer<Throwable>() {
            public void onUsersError(Throwable throwable) {
                // String.valueOf turns a null message into the text "null".
                Log.i("AccountServer", String.valueOf(throwable.getMessage()));
            }

            @Override
            public void accept(Throwable throwable) {
                onUsersError(throwable);
            }
        });
    }

    /**
     * Replaces the cached list as a whole. A null argument is stored as is.
     */
    public synchronized void setResponse(AppGetOtherUserListResponse response2) {
        this.response = response2;
    }

    @Subscribe
    public void onMessage(AppEvent event) {
        // With the static field cleared, later getInstance calls create a new, registered object.
        // Unregistering stops this one from receiving further events. LogoutServer.logout posts
        // AppEvent, so a logout drops the cached list.
        instance = null;
        this.response = null;
        EventBus.getDefault().unregister(this);
    }
}
