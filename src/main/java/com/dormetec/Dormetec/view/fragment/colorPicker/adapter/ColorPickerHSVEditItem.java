package com.dormetec.Dormetec.view.fragment.colorPicker.adapter;

/**
 * One edit button of the HSV picker: the drawable shown while pressed and the one shown otherwise.
 */
public class ColorPickerHSVEditItem {
  private final int pressedRes;
  private final int normalRes;

  public ColorPickerHSVEditItem(int pressedRes, int normalRes) {
    this.pressedRes = pressedRes;
    this.normalRes = normalRes;
  }

  public int getPressedRes() {
    return pressedRes;
  }

  public int getNormalRes() {
    return normalRes;
  }
}
