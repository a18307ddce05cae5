/*
 * Request carrying two strings under the keys CountryISOCode and Langue, with the same fields as
 * the other lottery requests.
 */
package com.dormetec.Dormetec.http.request.lottery;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class LotteryGetLotteryCntRequest extends BaseRequestJson
{
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "Langue")
    private String langue;


    /**
     * Sets no command and checks neither string. Either one left null is by default omitted from
     * the JSON rather than sent as null.
     */
    public LotteryGetLotteryCntRequest()
    {

    }

    public String getCountryISOCode()
    {
        return countryISOCode;
    }

    public String getLangue()
    {
        return langue;
    }

    public void setCountryISOCode(String countryISOCode)
    {
        this.countryISOCode = countryISOCode;
    }

    public void setLangue(String langue)
    {
        this.langue = langue;
    }
}
