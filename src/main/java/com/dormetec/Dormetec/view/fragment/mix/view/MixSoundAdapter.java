/*
 * Binds a grid of sound buttons, where each row holds six square views sized to share the screen
 * width. A type 1 row uses checkbox buttons and a type 2 row uses text buttons. Each row's look
 * comes from its layout position: positions 0 to 5 each get their own background and label on
 * checkbox rows, and positions 6 and 7 get theirs on text rows. convert registers every button as
 * a child click target so the owner's listener gets the taps, and uncheckOthers lets that owner
 * keep one box checked in a row by clearing the rest.
 */
package com.dormetec.Dormetec.view.fragment.mix.view;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.mixrecord.MixSoundbean;

import java.util.List;

public class MixSoundAdapter extends BaseMultiItemQuickAdapter<MixSoundbean, BaseViewHolder> {
   /**
    * The ids of the six checkboxes in a type 1 row, in order, which uncheckOthers walks to clear
    * every box but the one tapped.
    */
   private int[] checkBoxIds;

   public MixSoundAdapter(List data) {
      // The item type of each MixSoundbean in data picks its row layout: type 1 inflates the
      // checkbox row and type 2 the text row, as mapped by the two addItemType calls.
      super(data);
      this.addItemType(1, R.layout.item_mix_sound_1);
      this.addItemType(2, R.layout.item_mix_sound_2);
      // Only the six checkbox ids are listed; the six text buttons of a type 2 row are not part of
      // this array and are never cleared by uncheckOthers.
      this.checkBoxIds = new int[]{R.id.mix_sound1_1, R.id.mix_sound1_2, R.id.mix_sound1_3, R.id.mix_sound1_4, R.id.mix_sound1_5, R.id.mix_sound1_6};
   }

   /**
    * Sizes all six text buttons of a type 2 row to squares, then styles them by layout position.
    * All six get the same background and label, so one row reads as one set of buttons.
    */
   private void styleTextViews(BaseViewHolder holder) {
      TextView textView1 = (TextView)holder.getView(R.id.mix_sound_playone_1);
      TextView textView2 = (TextView)holder.getView(R.id.mix_sound_playone_2);
      TextView textView3 = (TextView)holder.getView(R.id.mix_sound_playone_3);
      TextView textView4 = (TextView)holder.getView(R.id.mix_sound_playone_4);
      TextView textView5 = (TextView)holder.getView(R.id.mix_sound_playone_5);
      TextView textView6 = (TextView)holder.getView(R.id.mix_sound_playone_6);
      this.setSquareSize(textView1);
      this.setSquareSize(textView2);
      this.setSquareSize(textView3);
      this.setSquareSize(textView4);
      this.setSquareSize(textView5);
      this.setSquareSize(textView6);
      // Position 6 takes the else branch below and gets background 15 with text 7. Position 7 gets
      // background 16 with text 8. Any other position keeps only the square size, with background
      // and text as the layout or an earlier bind left them.
      int layoutPosition = holder.getLayoutPosition();
      if(layoutPosition != 6) {
         if(layoutPosition == 7) {
            // The drawable and string are looked up from the application instance, not from the
            // holder's view, so they come from the application's resources.
            textView1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_16));
            textView2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_16));
            textView3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_16));
            textView4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_16));
            textView5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_16));
            textView6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_16));
            textView1.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_8));
            textView2.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_8));
            textView3.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_8));
            textView4.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_8));
            textView5.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_8));
            textView6.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_8));
         }
      } else {
         textView1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_15));
         textView2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_15));
         textView3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_15));
         textView4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_15));
         textView5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_15));
         textView6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_15));
         textView1.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_7));
         textView2.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_7));
         textView3.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_7));
         textView4.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_7));
         textView5.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_7));
         textView6.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_7));
      }

   }

   /**
    * Runs once per bind. The row type decides which styling method runs, and the click targets are
    * registered the same way for both types.
    */
   @Override
   protected void convert(BaseViewHolder holder, MixSoundbean soundbean) {
      // All twelve ids are registered on every row, the six checkboxes and the six text buttons
      // alike, so one child click listener serves both row types.
      holder.addOnClickListener(R.id.mix_sound1_1).addOnClickListener(R.id.mix_sound1_2).addOnClickListener(R.id.mix_sound1_3).addOnClickListener(R.id.mix_sound1_4).addOnClickListener(R.id.mix_sound1_5).addOnClickListener(R.id.mix_sound1_6).addOnClickListener(R.id.mix_sound_playone_1).addOnClickListener(R.id.mix_sound_playone_2).addOnClickListener(R.id.mix_sound_playone_3).addOnClickListener(R.id.mix_sound_playone_4).addOnClickListener(R.id.mix_sound_playone_5).addOnClickListener(R.id.mix_sound_playone_6);
      // Type 1 goes to styleCheckBoxes and type 2 to styleTextViews; a row of any other type is
      // left unstyled.
      int itemViewType = holder.getItemViewType();
      if(itemViewType != 1) {
         if(itemViewType == 2) {
            this.styleTextViews(holder);
         }
      } else {
         this.styleCheckBoxes(holder);
      }

   }

   /**
    * Unchecks every checkbox in the row shown at position except the one whose id is checkedId,
    * which is left as it is. For example, with checkedId set to the third box, boxes 1, 2, 4, 5
    * and 6 are set unchecked. It acts on the bound view for that position, so that row should be a
    * type 1 row on screen.
    */
   public void uncheckOthers(int checkedId, int position) {
      int index = 0;

      // The loop ends only through the return, once index reaches the six ids in the array.
      while(true) {
         int[] ids = this.checkBoxIds;
         if(index >= ids.length) {
            return;
         }

         int id = ids[index];
         // Comparing ids and not views keeps the tapped box's state, so tapping a box twice can
         // still leave it unchecked if the click handler turned it off.
         if(checkedId != id) {
            ((CheckBox)this.getViewByPosition(position, id)).setChecked(false);
         }

         ++index;
      }
   }

   /**
    * Sizes all six checkboxes of a type 1 row to squares, then gives all six one background and
    * one label chosen by the row's layout position.
    */
   public void styleCheckBoxes(BaseViewHolder holder) {
      CheckBox checkBox1 = (CheckBox)holder.getView(R.id.mix_sound1_1);
      CheckBox checkBox2 = (CheckBox)holder.getView(R.id.mix_sound1_2);
      CheckBox checkBox3 = (CheckBox)holder.getView(R.id.mix_sound1_3);
      CheckBox checkBox4 = (CheckBox)holder.getView(R.id.mix_sound1_4);
      CheckBox checkBox5 = (CheckBox)holder.getView(R.id.mix_sound1_5);
      CheckBox checkBox6 = (CheckBox)holder.getView(R.id.mix_sound1_6);
      this.setSquareSize(checkBox1);
      this.setSquareSize(checkBox2);
      this.setSquareSize(checkBox3);
      this.setSquareSize(checkBox4);
      this.setSquareSize(checkBox5);
      this.setSquareSize(checkBox6);
      // Each of positions 0 to 5 has its own pair of drawable and string; a row at any other
      // position keeps only the square size, with background and text left as the layout or an
      // earlier bind set them.
      switch(holder.getLayoutPosition()) {
      // Row 0 uses background 9 with text 2.
      case 0:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_9));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_9));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_9));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_9));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_9));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_9));
         checkBox1.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_2));
         checkBox2.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_2));
         checkBox3.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_2));
         checkBox4.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_2));
         checkBox5.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_2));
         checkBox6.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_2));
         break;
      // Row 1 uses background 10 with text 6.
      case 1:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_10));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_10));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_10));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_10));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_10));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_10));
         checkBox1.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_6));
         checkBox2.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_6));
         checkBox3.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_6));
         checkBox4.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_6));
         checkBox5.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_6));
         checkBox6.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_6));
         break;
      // Row 2 uses background 11 with the base text string.
      case 2:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_11));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_11));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_11));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_11));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_11));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_11));
         checkBox1.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text));
         checkBox2.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text));
         checkBox3.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text));
         checkBox4.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text));
         checkBox5.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text));
         checkBox6.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text));
         break;
      // Row 3 uses background 12 with text 5.
      case 3:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_12));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_12));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_12));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_12));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_12));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_12));
         checkBox1.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_5));
         checkBox2.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_5));
         checkBox3.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_5));
         checkBox4.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_5));
         checkBox5.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_5));
         checkBox6.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_5));
         break;
      // Row 4 uses background 13 with text 4.
      case 4:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_13));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_13));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_13));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_13));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_13));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_13));
         checkBox1.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_4));
         checkBox2.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_4));
         checkBox3.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_4));
         checkBox4.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_4));
         checkBox5.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_4));
         checkBox6.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_4));
         break;
      // Row 5 uses background 14 with text 3; as the last case it needs no break.
      case 5:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_14));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_14));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_14));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_14));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_14));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.mix_sound_adapter_background_14));
         checkBox1.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_3));
         checkBox2.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_3));
         checkBox3.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_3));
         checkBox4.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_3));
         checkBox5.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_3));
         checkBox6.setText(GlobalApplication.getInstance().getString(R.string.mix_sound_adapter_text_3));
      }

   }

   /**
    * Sets both width and height to the same value, so every button in a row is a square and six
    * fit across the screen whatever the device width. The view must already have layout params,
    * which it gets from its inflated row layout.
    */
   public void setSquareSize(View view) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // Six equal squares across the screen width minus 60dp of margins
      int size = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 60.0F)) / 6;
      // For example, a 1080 pixel wide screen where 60dp converts to 180 pixels gives (1080 - 180)
      // / 6 = 150 pixels per side; integer division drops any remainder, so a 1000 pixel screen
      // with 120 pixels of margin gives 880 / 6 = 146.
      layoutParams.height = size;
      layoutParams.width = size;
      view.setLayoutParams(layoutParams);
   }
}
