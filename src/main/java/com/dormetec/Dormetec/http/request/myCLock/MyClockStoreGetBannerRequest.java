/*
 * Declares no members, so its JSON is exactly what BaseLoadMoreRequest produces.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class MyClockStoreGetBannerRequest extends BaseLoadMoreRequest {
}
