/*
 * Kinds of report target; the ordinal is sent for the non-special ones, so order matters.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.report;

public enum CloudReportEnum {
    IMAGE,
    FORUM,
    CLOCK,
    DEFAULT,
    MESSAGEGROUP;
}
