/*
 * One signature row with the signature text, its id and the poster's user id, nickname and head
 * id. It implements BaseLoadMoreAdapter.ItemIdProvider, so the adapter can ask each row for an id.
 */
package com.dormetec.Dormetec.http.response.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class ManagerGetSignatureItem implements BaseLoadMoreAdapter.ItemIdProvider {
    @JSONField(name = "Signature")
    private String signature;

    /**
     * Also serves as the row id that provideItemId returns.
     */
    @JSONField(name = "SignatureId")
    private int signatureId;

    @JSONField(name = "UserId")
    private int userId;

    @JSONField(name = "NickName")
    private String nickName;

    @JSONField(name = "HeadId")
    private String headId;

    public String getHeadId() {
        return headId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public int getSignatureId() {
        return signatureId;
    }

    public int getUserId() {
        return userId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignatureId(int signatureId) {
        this.signatureId = signatureId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Widens signatureId from int to long, so 42 gives 42L, and two items with equal signatureId
     * report the same id.
     */
    @Override
    public long provideItemId() {
        return signatureId;
    }
}
