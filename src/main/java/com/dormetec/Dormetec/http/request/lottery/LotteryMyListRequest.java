/*
 * Request carrying CountryISOCode and Langue strings plus two ints, StartNum and EndNum.
 */
package com.dormetec.Dormetec.http.request.lottery;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class LotteryMyListRequest extends BaseRequestJson
{
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    /**
     * Nothing here checks that endNum is not below startNum or that either is non-negative; both
     * go out as given. Both default to 0, so a request where neither is set sends StartNum 0 and
     * EndNum 0.
     */
    @JSONField(name = "EndNum")
    private int endNum;
    @JSONField(name = "Langue")
    private String langue;
    @JSONField(name = "StartNum")
    private int startNum;


    public LotteryMyListRequest()
    {

    }

    public String getCountryISOCode()
    {
        return countryISOCode;
    }

    public int getEndNum()
    {
        return endNum;
    }

    public String getLangue()
    {
        return langue;
    }

    public int getStartNum()
    {
        return startNum;
    }

    public void setCountryISOCode(String countryISOCode)
    {
        this.countryISOCode = countryISOCode;
    }

    public void setEndNum(int endNum)
    {
        this.endNum = endNum;
    }

    public void setLangue(String langue)
    {
        this.langue = langue;
    }

    public void setStartNum(int startNum)
    {
        this.startNum = startNum;
    }
}
