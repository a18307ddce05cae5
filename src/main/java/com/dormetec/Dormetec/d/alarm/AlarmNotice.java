/*
 * Declares a public class with no fields or methods, so only its type carries meaning.
 */
package com.dormetec.Dormetec.d.alarm;

public class AlarmNotice {
}
