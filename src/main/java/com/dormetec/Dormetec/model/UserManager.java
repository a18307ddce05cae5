/*
 * Wraps the user-account requests made through BaseParams.postRx and keeps the last list of other
 * users. setUserInfo and deleteUser return an Observable that emits true when the reply's return
 * code is 0; the check runs on an io thread and the result is delivered on the main thread. The
 * other-user list can be fetched two ways. The fire-and-forget call caches the reply and posts
 * UserListUpdatedEvent and AccountListUpdatedEvent. The Observable call caches it and reports
 * success. One lazily created instance registers on the default EventBus; on LogoutEvent it clears
 * the list, unregisters and drops the static reference, so a later getInstance builds a new one.
 */
package com.dormetec.Dormetec.model;

import android.util.Log;

import com.dormetec.Dormetec.event.login.LogoutEvent;
import com.dormetec.Dormetec.event.view.AccountListUpdatedEvent;
import com.dormetec.Dormetec.event.view.UserListUpdatedEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.AppDelUserRequest;
import com.dormetec.Dormetec.http.request.user.AppGetOtherUserListRequest;
import com.dormetec.Dormetec.http.request.user.SetUserInfoRequest;
import com.dormetec.Dormetec.http.response.user.AppGetOtherUserListResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserManager
{
    // single instance
    private static volatile UserManager instance          = null;

    /**
     * Replaced whole by each fetch whatever its return code; null before the first fetch and after
     * logout.
     */
    private AppGetOtherUserListResponse otherUserList;

    private UserManager()
    {
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls build and register
     * only one instance.
     */
    public static UserManager getInstance()
    {
        if (instance == null)
        {
            synchronized (UserManager.class)
            {
                if (instance == null)
                {
                    instance = new UserManager();
                }
            }
        }

        return instance;
    }

    public io.reactivex.Observable<Boolean> setUserInfo(
            String nickName, String sex, String birthday)
    {
        SetUserInfoRequest request = new SetUserInfoRequest();
        request.setNickName(nickName);
        request.setBirthday(birthday);
        request.setSex(sex);

        return BaseParams.postRx("SetUserInfo", request, BaseResponseJson.class).observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<BaseResponseJson, Boolean>()
                {
                    @Override
                    public Boolean apply(
                            BaseResponseJson json)
                    {
                        return json.getReturnCode() == 0;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public io.reactivex.Observable<Boolean> deleteUser(
            int userId, FragmentHost activityCallback)
    {
        // Runs at call time, before the request is built, whether or not the returned Observable
        // is ever subscribed.
        activityCallback.setTitle("");

        AppDelUserRequest request = new AppDelUserRequest();
        request.setDelUserId(userId);

        return BaseParams.postRx("App/DelUser", request, BaseResponseJson.class).observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<BaseResponseJson, Boolean>()
                {
                    @Override
                    public Boolean apply(
                            BaseResponseJson json)
                    {
                        return json.getReturnCode() == 0;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Caches the reply and posts both list events on the main thread even when the return code is
     * not 0. A failure changes nothing and only logs the message under the tag "dbg".
     */
    public void fetchOtherUsers()
    {
        BaseParams.postRx("App/GetOtherUserList", new AppGetOtherUserListRequest(), AppGetOtherUserListResponse.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AppGetOtherUserListResponse>()
        {
            @Override
            public void accept(
                    AppGetOtherUserListResponse response) throws Exception
            {
                UserManager.this.setOtherUserList(response);
                EventBusUtils.post(new UserListUpdatedEvent());
                EventBusUtils.post(new AccountListUpdatedEvent());
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(
                    Throwable throwable) throws Exception
            {
                // String.valueOf turns a null message into the text "null", so the log call always
                // receives a string.
                Log.i("dbg", String.valueOf(throwable.getMessage()));
            }
        });
    }

    /**
     * Posts no events. The reply is cached on the io thread before the return code is checked, so
     * a non-zero code still replaces the cached list while emitting false.
     */
    public io.reactivex.Observable<Boolean> fetchOtherUsersRx()
    {
        return BaseParams.postRx("App/GetOtherUserList", new AppGetOtherUserListRequest(),
                AppGetOtherUserListResponse.class).observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<AppGetOtherUserListResponse, Boolean>()
                {
                    @Override
                    public Boolean apply(
                            AppGetOtherUserListResponse response) throws Exception
                    {
                        UserManager.this.setOtherUserList(response);
                        return response.getReturnCode() == 0;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public synchronized AppGetOtherUserListResponse getOtherUserList()
    {
        return otherUserList;
    }

    public synchronized void setOtherUserList(
            AppGetOtherUserListResponse otherUserList)
    {
        this.otherUserList = otherUserList;
    }

    @Subscribe
    public void onMessage(
            LogoutEvent event)
    {
        instance = null;
        otherUserList = null;
        EventBus.getDefault().unregister(this);
    }
}
