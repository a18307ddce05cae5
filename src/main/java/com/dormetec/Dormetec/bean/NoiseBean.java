/*
 * Carries a single public integer flag.
 */
package com.dormetec.Dormetec.bean;

public class NoiseBean {
    public int flag;
}
