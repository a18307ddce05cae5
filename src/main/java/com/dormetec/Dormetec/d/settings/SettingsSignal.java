/*
 * Declares an empty public class whose type alone is its only content.
 */
package com.dormetec.Dormetec.d.settings;

public class SettingsSignal {
}
