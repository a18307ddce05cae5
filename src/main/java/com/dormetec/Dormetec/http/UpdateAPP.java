/*
 * Empty placeholder class with only a no-argument constructor.
 */
package com.dormetec.Dormetec.http;

public class UpdateAPP {

    public UpdateAPP() {

    }
}
