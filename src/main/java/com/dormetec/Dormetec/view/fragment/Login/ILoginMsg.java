/*
 * Empty marker interface in the login package; it declares no methods.
 */
package com.dormetec.Dormetec.view.fragment.Login;

public interface ILoginMsg {
}
