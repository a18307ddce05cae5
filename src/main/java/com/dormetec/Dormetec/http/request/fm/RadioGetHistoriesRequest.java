/*
 * Request with no fields of its own; its body is whatever BaseRequestJson holds.
 */
package com.dormetec.Dormetec.http.request.fm;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class RadioGetHistoriesRequest extends BaseRequestJson {

    public RadioGetHistoriesRequest()
    {
        super();
    }
}
