/*
 * Callbacks a report-gallery screen implements: replace or append gallery items, and learn whether
 * a bulk pass succeeded.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.report.view;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

import java.util.List;

public interface ICloudReportGalleryView {

    void showGalleryList(List<PixelBean> galleryList);

    void appendGalleryList(List<PixelBean> galleryList);
    void onPassReportResult(boolean result);
}
