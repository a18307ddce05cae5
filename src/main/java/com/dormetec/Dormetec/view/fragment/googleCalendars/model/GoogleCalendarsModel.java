/*
 * Eager singleton that wraps the four Google Calendar server calls. Each method posts through
 * BaseParams.postRx, runs the request on RxJava's io scheduler and delivers the result on the
 * Android main thread, so callbacks can touch views. Only fetchConfig reports back, through the
 * IGoogleCalendarsView passed in; the other three calls discard both the result and any error. The
 * model keeps no per-screen state, so each call stands on its own.
 */
package com.dormetec.Dormetec.view.fragment.googleCalendars.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.googleCalendar.GoogleSetCalendarConfigRequest;
import com.dormetec.Dormetec.http.response.googleCalendar.GoogleGetCalendarConfigResponse;
import com.dormetec.Dormetec.view.fragment.googleCalendars.view.IGoogleCalendarsView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class GoogleCalendarsModel {
    /**
     * Created when the class loads, and together with the private constructor this makes
     * getInstance return the same object every time.
     */
    private static GoogleCalendarsModel instance = new GoogleCalendarsModel();

    private GoogleCalendarsModel() {

    }

    public static GoogleCalendarsModel getInstance() {
        return instance;
    }
    public void fetchConfig(IGoogleCalendarsView view) {
        BaseParams.postRx(HttpCommand.GoogleGetCalendarConfig, new BaseRequestJson(),GoogleGetCalendarConfigResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoogleGetCalendarConfigResponse>() {
                    @Override
                    public void accept(GoogleGetCalendarConfigResponse response) {
                        // The response is handed over unchanged, and the view reads the logged-in
                        // flag and both notice flags from it.
                        view.showCalendarConfig(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are turned into null so the view still binds its switches and
                        // hides the loading indicator.
                        view.showCalendarConfig(null);
                    }
                });
    }

    /**
     * popUp and event are 0/1 flags taken from the two switches, and both are sent on every call.
     */
    public void saveNoticeConfig(int popUp, int event) {
        GoogleSetCalendarConfigRequest request = new GoogleSetCalendarConfigRequest();
        request.setEventNotice(event);
        request.setPopUpNotice(popUp);

        BaseParams.postRx(HttpCommand.GoogleSetCalendarConfig, request, BaseResponseJson.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                    }
                }, new Consumer<Throwable>() {
                    // An empty error consumer still counts as handling, so RxJava does not send a
                    // failed save to its global error handler.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public void enterCalendar() {
        // Fire-and-forget notice that the calendar screen was opened; failures are silently
        // dropped.
        BaseParams.postRx(HttpCommand.GoogleEnterCalendar, new BaseRequestJson(),BaseResponseJson.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public void logOut() {
        // The server-side disconnect; the caller has already updated its views, so the outcome is
        // ignored.
        BaseParams.postRx(HttpCommand.GoogleCalendarLogOut, new BaseRequestJson(),BaseResponseJson.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
