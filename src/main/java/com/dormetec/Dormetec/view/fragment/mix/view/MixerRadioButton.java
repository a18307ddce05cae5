/*
 * A radio button that can be unchecked by tapping it again. Unchecking it also clears the whole
 * XRadioGroup it belongs to.
 */
package com.dormetec.Dormetec.view.fragment.mix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.dormetec.Dormetec.view.custom.XRadioGroup;

public class MixerRadioButton extends AppCompatRadioButton {
   public MixerRadioButton(Context context) {
      this(context, null);
   }

   public MixerRadioButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public MixerRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   // Lets a checked button be unchecked again, clearing the whole group
   @Override
   public void toggle() {
      // XOR with true flips the state, so a checked button becomes unchecked, unlike the usual
      // radio button, which stays checked.
      this.setChecked(isChecked() ^ true);
      // The group is taken as the grandparent, so the button must sit inside one wrapper view
      // directly within an XRadioGroup, or this cast fails.
      if(!this.isChecked()) {
         ((XRadioGroup)this.getParent().getParent()).clearCheck();
      }

   }
}
