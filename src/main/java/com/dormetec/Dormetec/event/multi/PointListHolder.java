/*
 * Event type constructed from a list of int arrays, exposing no members.
 */
package com.dormetec.Dormetec.event.multi;

import java.util.List;

public class PointListHolder {

    public PointListHolder(List<int[]> l) {
    }
}
