/*
 * Declares an empty model class with no fields or methods.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

public class DeviceNewestPicModel {
}
