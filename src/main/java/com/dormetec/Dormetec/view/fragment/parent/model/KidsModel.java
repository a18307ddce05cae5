/*
 * Process-wide store of the kids mode settings, shared by the settings screen and by the checks
 * that other code calls. The settings are replaced by a synchronous or Rx fetch from the server,
 * or by a local save that also posts to the server without waiting for the result. Each
 * restriction check reads the cached settings, so its answer reflects the last fetch or save. The
 * restriction checks other than isLogoutForbidden return true on a restricted device whatever the
 * settings say.
 */
package com.dormetec.Dormetec.view.fragment.parent.model;

import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.user.UserSetKidsModeRequest;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

public class KidsModel {
    /**
     * Starts as an empty request, and is replaced as a whole on each fetch or save.
     */
    private UserSetKidsModeRequest settings = new UserSetKidsModeRequest();
    private static KidsModel instance;

    /**
     * Lazily creates the single instance; synchronized so that two first callers cannot create
     * two.
     */
    public synchronized static KidsModel getInstance() {
        if (null == instance) {
            instance = new KidsModel();
        }
        return instance;
    }

    public UserSetKidsModeRequest getSettings() {
        return settings;
    }

    public boolean isLogoutForbidden() {
        // Bitwise AND of mode and flag: mode 1 and flag 1 gives 1, so logout is forbidden; mode 0
        // and flag 1 gives 0, so it is not. This check has no restricted-device override.
        return (settings.getKidsMode() & settings.getForbidLogout()) > 0;
    }

    public boolean isPrivateChatForbidden() {
        // A restricted device forbids the feature even when kids mode is off.
        if (DeviceFunction.getInstance().isRestrictedDevice()) {
            return true;
        }
        return (settings.getKidsMode() & settings.getForbidPrivateChat()) > 0;
    }

    public boolean isGroupChatForbidden() {
        if (DeviceFunction.getInstance().isRestrictedDevice()) {
            return true;
        }
        return (settings.getKidsMode() & settings.getForbidGroupChat()) > 0;
    }

    public boolean isCommentForbidden() {
        if (DeviceFunction.getInstance().isRestrictedDevice()) {
            return true;
        }
        return (settings.getKidsMode() & settings.getForbidComment()) > 0;
    }

    public boolean isSearchForbidden() {
        if (DeviceFunction.getInstance().isRestrictedDevice()) {
            return true;
        }
        return (settings.getKidsMode() & settings.getForbidSearch()) > 0;
    }

    public boolean isAiForbidden() {
        if (DeviceFunction.getInstance().isRestrictedDevice()) {
            return true;
        }
        return (settings.getKidsMode() & settings.getForbidAI()) > 0;
    }

    public boolean isOnlyLikeSortForbidden() {
        if (DeviceFunction.getInstance().isRestrictedDevice()) {
            return true;
        }
        return (settings.getKidsMode() & settings.getOnlyLikeSort()) > 0;
    }

    public int getKidsPassword() {
        // Callers get 0 whenever kids mode is off, even if a password is stored.
        if (settings.getKidsMode() == 0) {
            return 0;
        } else {
            return settings.getKidsPassword();
        }
    }



    public void fetchSettingsSync() {
        // Any failure leaves the previous cached settings unchanged and is silently dropped.
        try {
            settings = BaseJson.parseObject(BaseParams.postSync("User/GetKidsMode", new BaseRequestJson()), UserSetKidsModeRequest.class);
        } catch (Throwable e) {
        }
    }

    public Observable fetchSettingsRx() {
        return BaseParams.postRx("User/GetKidsMode", new BaseRequestJson(), UserSetKidsModeRequest.class)
                .map(new Function<UserSetKidsModeRequest, UserSetKidsModeRequest>() {
                    @Override
                    public UserSetKidsModeRequest apply(UserSetKidsModeRequest v) {
                        // Caches the fetched settings before the result is delivered on the main
                        // thread.
                        settings = v;
                        return v;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


    public void saveSettings(final UserSetKidsModeRequest request) {
        // The cache is updated at once, so checks see the new values even if the post later fails.
        settings = request;
        BaseParams.postRx("User/SetKidsMode", request, BaseResponseJson.class).subscribe();
    }


}
