/*
 * Declares no keys of its own, so it sends only the paging keys of BaseLoadMoreRequest.
 */
package com.dormetec.Dormetec.http.request.manager;

import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class ManagerGetReportGalleryRequest extends BaseLoadMoreRequest {
}
