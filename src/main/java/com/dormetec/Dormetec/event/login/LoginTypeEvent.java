/*
 * Event holding one value of the nested three-choice LoginType enum, set at construction and
 * exposed as a public field.
 */
package com.dormetec.Dormetec.event.login;

public class LoginTypeEvent {
    public LoginType loginType;
    public LoginTypeEvent(LoginType loginType) {
        this.loginType = loginType;
    }
    public enum  LoginType{
        TypeNULL,
        FacebookType,
        QQType
    }
}
