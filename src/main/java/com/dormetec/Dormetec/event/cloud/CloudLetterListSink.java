/*
 * Takes a letter list in its constructor but stores none of it, so instances hold no state.
 */
package com.dormetec.Dormetec.event.cloud;

import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;

import java.util.List;

public class CloudLetterListSink {
    public CloudLetterListSink(List<GetNewLetterListV2Response.LetterListBean> letters) {
    }
}
