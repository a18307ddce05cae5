/*
 * Callback by which the model hands the screen the fetched config, or null on failure.
 */
package com.dormetec.Dormetec.view.fragment.googleCalendars.view;

import com.dormetec.Dormetec.http.response.googleCalendar.GoogleGetCalendarConfigResponse;

public interface IGoogleCalendarsView {
    void showCalendarConfig(GoogleGetCalendarConfigResponse response);
}
