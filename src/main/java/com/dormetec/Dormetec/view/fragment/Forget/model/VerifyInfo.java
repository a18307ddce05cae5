package com.dormetec.Dormetec.view.fragment.Forget.model;

/** The e-mail and code that ForgetFragment checked, handed to ForgetNewPassFragment. */
public class VerifyInfo {
    public String email;
    public String verifyCode;

    public VerifyInfo(String email, String verifyCode) {
        this.email = email;
        this.verifyCode = verifyCode;
    }
}
