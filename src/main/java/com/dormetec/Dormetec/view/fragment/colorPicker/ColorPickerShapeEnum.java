/*
 * Eight shape choices: one rectangle, then seven numbered circular variants.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker;

public enum ColorPickerShapeEnum {
    rectangle,circular_1,circular_2,circular_3,circular_4,circular_5,circular_6,circular_7
}
