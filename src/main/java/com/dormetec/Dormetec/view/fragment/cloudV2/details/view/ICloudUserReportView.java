/*
 * Callback that CloudDetailsModel.reportUser invokes on the main thread after the report request
 * succeeds.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details.view;

public interface ICloudUserReportView {
    void onReportSuccess();
}
