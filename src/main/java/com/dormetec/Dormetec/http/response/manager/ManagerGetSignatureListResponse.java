/*
 * Response wrapping the list of ManagerGetSignatureItem rows.
 */
package com.dormetec.Dormetec.http.response.manager;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ManagerGetSignatureListResponse extends BaseResponseJson
{
    private List<ManagerGetSignatureItem> SignatureList;

    public List<ManagerGetSignatureItem> getSignatureList() {
        return SignatureList;
    }

    public void setSignatureList(List<ManagerGetSignatureItem> signatureList) {
        SignatureList = signatureList;
    }
}
