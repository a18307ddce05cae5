/*
 * Request body that applies one Pass value to a list of signature ids, sent under the
 * SignatureIdArray and Pass keys.
 */
package com.dormetec.Dormetec.http.request.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class ManagerPassSignatureRequest extends BaseRequestJson {

    @JSONField(name = "Pass")
    private int pass;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show up when this
     * object is serialized.
     */
    @JSONField(name = "SignatureIdArray")
    private List<Integer> signatureIdArray;

    public int getPass() {
        return pass;
    }

    public List<Integer> getSignatureIdArray() {
        return signatureIdArray;
    }

    public void setPass(int Pass) {
        this.pass = Pass;
    }

    public void setSignatureIdArray(List<Integer> SignatureIdArray) {
        this.signatureIdArray = SignatureIdArray;
    }
}
