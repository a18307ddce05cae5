/*
 * Carries a list of PixelBean values in a response bean. The field has no JSON name annotation and
 * stays null until set.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class CloudVerifyBaiDuResponse extends BaseResponseJson {

    private List<PixelBean> list;

    public List<PixelBean> getList() {
        return list;
    }

    public void setList(List<PixelBean> list) {
        this.list = list;
    }

}
