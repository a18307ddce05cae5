/*
 * Report targets. CloudReportFragment sends a non-DEFAULT value's ordinal, so IMAGE sends 0.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.comment;

public enum CloudReportEnum {
    IMAGE, FORUM, DEFAULT
}
