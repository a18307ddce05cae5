/*
 * Declares the one callback through which an implementing view receives a classify response
 * object; implementers need provide nothing else.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.view;

import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyResponse;

public interface IWifiPhotoVisionLabStoreView {
    void showClassify(MyClockStoreClockGetClassifyResponse myClockStoreClockGetClassifyResponse);
}
