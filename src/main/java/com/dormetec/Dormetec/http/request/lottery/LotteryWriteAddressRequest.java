/*
 * Collects a PrizeId with a contact name, phone and email, a province, a country, two address
 * lines and a Remark on a BaseRequestJson request. It has the same keys as MallBuyRequest except
 * that PrizeId stands where MallId does. Each setter stores its value with no validation, so the
 * strings stay null and the id 0 until set.
 */
package com.dormetec.Dormetec.http.request.lottery;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class LotteryWriteAddressRequest extends BaseRequestJson {
    /**
     * PrizeId is the only non-string key; unset it holds 0.
     */
    @JSONField(name = "PrizeId")
    private int prizeId;
    @JSONField(name = "Name")
    private String name;
    @JSONField(name = "Phone")
    private String phone;
    @JSONField(name = "Email")
    private String email;
    @JSONField(name = "Province")
    private String province;
    @JSONField(name = "Country")
    private String country;
    @JSONField(name = "Address1")
    private String address1;
    /**
     * Address2 has no requirement here and can stay null.
     */
    @JSONField(name = "Address2")
    private String address2;
    @JSONField(name = "Remark")
    private String remark;

    public int getPrizeId() {
        return prizeId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getRemark() {
        return remark;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
