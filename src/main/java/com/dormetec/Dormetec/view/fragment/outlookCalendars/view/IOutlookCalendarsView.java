/*
 * Declares the callback a view gets once an Outlook calendar configuration response has loaded.
 */
package com.dormetec.Dormetec.view.fragment.outlookCalendars.view;

import com.dormetec.Dormetec.http.response.outlook.OutlookGetCalendarConfigResponse;

public interface IOutlookCalendarsView {
    /**
     * 获取Calendar成功
     */
    void onCalendarConfigLoaded(OutlookGetCalendarConfigResponse response);
}
