/*
 * Wraps four server calls for the Outlook calendar screen behind one eagerly created instance that
 * keeps no state of its own. Each call posts a request with BaseParams.postRx, runs it on the
 * RxJava io scheduler and delivers the result on the Android main thread, so callbacks may touch
 * views. Only loadCalendarConfig reports back, through the IOutlookCalendarsView passed to it. The
 * set, enter and logout calls drop both replies and errors.
 */
package com.dormetec.Dormetec.view.fragment.outlookCalendars.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.outlook.OutlookSetCalendarConfigRequest;
import com.dormetec.Dormetec.http.response.outlook.OutlookGetCalendarConfigResponse;
import com.dormetec.Dormetec.view.fragment.outlookCalendars.view.IOutlookCalendarsView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class OutlookCalendarsModel {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static OutlookCalendarsModel instance = new OutlookCalendarsModel();

    private OutlookCalendarsModel() {
    }

    public static OutlookCalendarsModel getInstance() {
        return instance;
    }

    public void loadCalendarConfig(IOutlookCalendarsView listview) {
        // The raw Consumer's accept casts the emitted item to the response type before forwarding
        // it.
        BaseParams.postRx(HttpCommand.OutlookGetCalendarConfig, new BaseRequestJson(), OutlookGetCalendarConfigResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResponse(OutlookGetCalendarConfigResponse outlookGetCalendarConfigResponse) {
                listview.onCalendarConfigLoaded(outlookGetCalendarConfigResponse);
            }

            @Override
            public void accept(Object o) {
                onResponse((OutlookGetCalendarConfigResponse) o);
            }
        }, new Consumer() {
            // A failure is reported as a null config so the view can still end its loading state.
            public void onError(Throwable th) {
                listview.onCalendarConfigLoaded(null);
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * The first argument becomes the pop-up notice and the second becomes the event notice, each 1
     * for on and 0 for off. For example, (1, 0) sends pop-up on and event off.
     */
    public void setCalendarConfig(int eventState, int timeState) {
        OutlookSetCalendarConfigRequest req = new OutlookSetCalendarConfigRequest();
        req.setEventNotice(timeState);
        req.setPopUpNotice(eventState);
        BaseParams.postRx(HttpCommand.OutlookSetCalendarConfig, req, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            // The reply is ignored, so the switches keep whatever the user set whatever the server
            // answers.
            public void onResponse(BaseResponseJson baseResponseJson) {
            }

            @Override
            public void accept(Object o) {
                onResponse((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Tells the server the calendar screen was opened. The reply and any error are dropped.
     */
    public void enterCalendar() {
        BaseParams.postRx(HttpCommand.OutlookEnterCalendar, new BaseRequestJson(), BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResponse(BaseResponseJson baseResponseJson) {
            }

            @Override
            public void accept(Object o) {
                onResponse((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }

    /**
     * Only asks the server to log out. The caller updates its own views.
     */
    public void logOutCalendar() {
        BaseParams.postRx(HttpCommand.OutlookCalendarLogOut, new BaseRequestJson(), BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResponse(BaseResponseJson baseResponseJson) {
            }

            @Override
            public void accept(Object o) {
                onResponse((BaseResponseJson) o);
            }
        }, new Consumer() {
            public void onError(Throwable th) {
            }

            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
        });
    }
}
