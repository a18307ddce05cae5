package com.dormetec.Dormetec.d.cloud;

import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;

import java.util.List;

public class CloudLetterListSink {
    public CloudLetterListSink(List<GetNewLetterListV2Response.LetterListBean> letters) {
    }
}
