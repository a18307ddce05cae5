/*
 * Builds an alert dialog around one single-line text field preloaded with a colour value, and on
 * OK passes the field's trimmed text with its type code to the picker view through onColorSaved.
 * The caller runs setup before showing the dialog. A recreated fragment starts with empty fields,
 * so it reads type and value back from the saved bundle and takes the picker view from the parent
 * fragment.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.colorPicker.view.IColorPicketHSVView;

/**
 * Edits one colour value as text (type 1 hex, 2 H, 3 S, 4 V, 5 R, 6 G, 7 B) and hands the typed
 * text back to the picker through onColorSaved.
 */
public class ColorPickerTextChangeDialog extends DialogFragment {
  private static final String KEY_TYPE = "type";
  private static final String KEY_VALUE = "value";

  private IColorPicketHSVView hsvView;
  private int type;
  private String value;

  public void setup(IColorPicketHSVView hsvView, int type, String value) {
    this.hsvView = hsvView;
    this.type = type;
    this.value = value;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Restored values override the ones from setup, and the current fields are only the fallback
    // when a key is absent.
    if (savedInstanceState != null) {
      type = savedInstanceState.getInt(KEY_TYPE, type);
      value = savedInstanceState.getString(KEY_VALUE, value);
    }
    // After recreation hsvView is null until it is found here; if the parent fragment does not
    // implement the interface, it stays null and OK does nothing.
    if (hsvView == null) {
      if (getParentFragment() instanceof IColorPicketHSVView) {
        hsvView = (IColorPicketHSVView) getParentFragment();
      }
    }
    final EditText editText = new EditText(requireContext());
    editText.setSingleLine(true);
    // Only type 1 (hex) accepts letters; every other type gets a numeric keyboard.
    editText.setInputType(type == 1 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
    editText.setText(value);
    return new AlertDialog.Builder(requireContext())
        .setView(editText)
        .setNegativeButton(R.string.alert_cancel, null)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (hsvView != null) {
              hsvView.onColorSaved(type, editText.getText().toString().trim());
            }
          }
        })
        .create();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the starting value, not the text being edited, so a recreated dialog reopens with the
    // original value.
    outState.putInt(KEY_TYPE, type);
    outState.putString(KEY_VALUE, value);
  }
}
