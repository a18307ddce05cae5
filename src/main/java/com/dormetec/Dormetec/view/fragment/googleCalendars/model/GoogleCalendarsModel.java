package com.dormetec.Dormetec.view.fragment.googleCalendars.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.googleCalendar.GoogleSetCalendarConfigRequest;
import com.dormetec.Dormetec.http.response.googleCalendar.GoogleGetCalendarConfigResponse;
import com.dormetec.Dormetec.view.fragment.googleCalendars.view.IGoogleCalendarsView;

import n7.a_2;

import o7.e_2;

public class GoogleCalendarsModel {
    private static GoogleCalendarsModel instance = new GoogleCalendarsModel();

    private GoogleCalendarsModel() {

    }

    public static GoogleCalendarsModel getInstance() {
        return instance;
    }
    public void fetchConfig(IGoogleCalendarsView view) {
        BaseParams.postRx(HttpCommand.GoogleGetCalendarConfig, new BaseRequestJson(),GoogleGetCalendarConfigResponse.class)
                .W(u7.a_2.c())
                .L(a_2.a())
                .S(new e_2<GoogleGetCalendarConfigResponse>() {
                    @Override
                    public void accept(GoogleGetCalendarConfigResponse response) {
                        view.showCalendarConfig(response);
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showCalendarConfig(null);
                    }
                });
    }

    public void saveNoticeConfig(int popUp, int event) {
        GoogleSetCalendarConfigRequest request = new GoogleSetCalendarConfigRequest();
        request.setEventNotice(event);
        request.setPopUpNotice(popUp);

        BaseParams.postRx(HttpCommand.GoogleSetCalendarConfig, request, BaseResponseJson.class)
                .W(u7.a_2.c())
                .L(a_2.a())
                .S(new e_2<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public void enterCalendar() {
        BaseParams.postRx(HttpCommand.GoogleEnterCalendar, new BaseRequestJson(),BaseResponseJson.class)
                .W(u7.a_2.c())
                .L(a_2.a())
                .R(new e_2<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                    }
                });
    }

    public void logOut() {
        BaseParams.postRx(HttpCommand.GoogleCalendarLogOut, new BaseRequestJson(),BaseResponseJson.class)
                .W(u7.a_2.c())
                .L(a_2.a())
                .R(new e_2<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                    }
                });
    }
}
