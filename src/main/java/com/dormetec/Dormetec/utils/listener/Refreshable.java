/*
 * Declares a single no-argument refresh callback that implementers supply.
 */
package com.dormetec.Dormetec.utils.listener;

public interface Refreshable {
    void refresh();
}
