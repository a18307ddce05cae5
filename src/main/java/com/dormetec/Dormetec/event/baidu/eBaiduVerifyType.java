package com.dormetec.Dormetec.event.baidu;

/** Result of the content check of an uploaded picture. */
public enum eBaiduVerifyType {
    VerifyOK,
    VerifyNausea,
    VerifySex,
    VerifyForce,
    VerifyFail
}
