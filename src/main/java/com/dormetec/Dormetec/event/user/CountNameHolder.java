/*
 * Groups an int count and a name string, both public and unset by default.
 */
package com.dormetec.Dormetec.event.user;

public class CountNameHolder {
    public int count;
    public String name;
}
