package com.dormetec.Dormetec.d.cloud;

/**
 * Has no fields, so instances differ only by their type.
 */
public class CloudEmptyEvent {
}
