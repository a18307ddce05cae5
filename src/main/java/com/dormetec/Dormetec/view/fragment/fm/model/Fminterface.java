/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.dormetec.Dormetec.view.fragment.fm.model;

public interface Fminterface {
}
