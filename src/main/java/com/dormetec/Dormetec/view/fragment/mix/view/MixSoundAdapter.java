package com.dormetec.Dormetec.view.fragment.mix.view;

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

/**
 * Two row types share this adapter. Type 1 rows hold six check boxes and type 2 rows hold six text
 * views. Each row styles its six cells alike, chosen by the row's layout position, so the data
 * list order fixes the look: check-box rows at positions 0 to 5 and text rows at 6 and 7.
 */
public class MixSoundAdapter extends BaseMultiItemQuickAdapter<MixSoundbean, BaseViewHolder> {
   /**
    * Ids of the six check boxes in a type 1 row, in column order. uncheckOthers walks this array,
    * so it must match the ids styled in styleCheckBoxes.
    */
   private int[] checkBoxIds;

   public MixSoundAdapter(List data) {
      super(data);
      // Only types 1 and 2 get a layout and styling in convert, so every MixSoundbean must report
      // one of these two types.
      this.addItemType(1, 2131559122);
      this.addItemType(2, 2131559123);
      this.checkBoxIds = new int[]{2131363942, 2131363943, 2131363944, 2131363945, 2131363946, 2131363947};
   }

   /**
    * Sizes all six text cells, then sets background and text by position. Position 6 and position
    * 7 each get their own drawable and string. Any other position is only resized and keeps what
    * its layout or an earlier bind left on it.
    */
   private void styleTextViews(BaseViewHolder holder) {
      TextView textView1 = (TextView)holder.getView(2131365407);
      TextView textView2 = (TextView)holder.getView(2131365408);
      TextView textView3 = (TextView)holder.getView(2131365409);
      TextView textView4 = (TextView)holder.getView(2131365410);
      TextView textView5 = (TextView)holder.getView(2131365411);
      TextView textView6 = (TextView)holder.getView(2131365412);
      this.setSquareSize(textView1);
      this.setSquareSize(textView2);
      this.setSquareSize(textView3);
      this.setSquareSize(textView4);
      this.setSquareSize(textView5);
      this.setSquareSize(textView6);
      int layoutPosition = holder.getLayoutPosition();
      if(layoutPosition != 6) {
         if(layoutPosition == 7) {
            textView1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232829));
            textView2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232829));
            textView3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232829));
            textView4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232829));
            textView5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232829));
            textView6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232829));
            textView1.setText(GlobalApplication.getInstance().getString(2131953301));
            textView2.setText(GlobalApplication.getInstance().getString(2131953301));
            textView3.setText(GlobalApplication.getInstance().getString(2131953301));
            textView4.setText(GlobalApplication.getInstance().getString(2131953301));
            textView5.setText(GlobalApplication.getInstance().getString(2131953301));
            textView6.setText(GlobalApplication.getInstance().getString(2131953301));
         }
      } else {
         textView1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232828));
         textView2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232828));
         textView3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232828));
         textView4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232828));
         textView5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232828));
         textView6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232828));
         textView1.setText(GlobalApplication.getInstance().getString(2131953299));
         textView2.setText(GlobalApplication.getInstance().getString(2131953299));
         textView3.setText(GlobalApplication.getInstance().getString(2131953299));
         textView4.setText(GlobalApplication.getInstance().getString(2131953299));
         textView5.setText(GlobalApplication.getInstance().getString(2131953299));
         textView6.setText(GlobalApplication.getInstance().getString(2131953299));
      }

   }

   @Override
   protected void convert(BaseViewHolder holder, MixSoundbean soundbean) {
      // Every row registers all twelve child ids, check boxes and text views alike, so a single
      // item-child click handler serves both row types and must tell them apart by id.
      holder.addOnClickListener(2131363942).addOnClickListener(2131363943).addOnClickListener(2131363944).addOnClickListener(2131363945).addOnClickListener(2131363946).addOnClickListener(2131363947).addOnClickListener(2131365407).addOnClickListener(2131365408).addOnClickListener(2131365409).addOnClickListener(2131365410).addOnClickListener(2131365411).addOnClickListener(2131365412);
      int itemViewType = holder.getItemViewType();
      // Types other than 1 and 2 are left unstyled.
      if(itemViewType != 1) {
         if(itemViewType == 2) {
            this.styleTextViews(holder);
         }
      } else {
         this.styleCheckBoxes(holder);
      }

   }

   /**
    * Turns the six check boxes of one row into a single choice by unchecking every box except
    * checkedId. If checkedId is not one of the six ids, all six are unchecked. Position must be a
    * row of type 1, because the ids are looked up in that row's views.
    */
   public void uncheckOthers(int checkedId, int position) {
      int index = 0;

      while(true) {
         int[] ids = this.checkBoxIds;
         if(index >= ids.length) {
            return;
         }

         int id = ids[index];
         if(checkedId != id) {
            ((CheckBox)this.getViewByPosition(position, id)).setChecked(false);
         }

         ++index;
      }
   }

   /**
    * Resizes the six boxes, then gives positions 0 to 5 each their own background and label. Rows
    * past position 5 are only resized.
    */
   public void styleCheckBoxes(BaseViewHolder holder) {
      CheckBox checkBox1 = (CheckBox)holder.getView(2131363942);
      CheckBox checkBox2 = (CheckBox)holder.getView(2131363943);
      CheckBox checkBox3 = (CheckBox)holder.getView(2131363944);
      CheckBox checkBox4 = (CheckBox)holder.getView(2131363945);
      CheckBox checkBox5 = (CheckBox)holder.getView(2131363946);
      CheckBox checkBox6 = (CheckBox)holder.getView(2131363947);
      this.setSquareSize(checkBox1);
      this.setSquareSize(checkBox2);
      this.setSquareSize(checkBox3);
      this.setSquareSize(checkBox4);
      this.setSquareSize(checkBox5);
      this.setSquareSize(checkBox6);
      switch(holder.getLayoutPosition()) {
      case 0:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232822));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232822));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232822));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232822));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232822));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232822));
         checkBox1.setText(GlobalApplication.getInstance().getString(2131953294));
         checkBox2.setText(GlobalApplication.getInstance().getString(2131953294));
         checkBox3.setText(GlobalApplication.getInstance().getString(2131953294));
         checkBox4.setText(GlobalApplication.getInstance().getString(2131953294));
         checkBox5.setText(GlobalApplication.getInstance().getString(2131953294));
         checkBox6.setText(GlobalApplication.getInstance().getString(2131953294));
         break;
      case 1:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232823));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232823));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232823));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232823));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232823));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232823));
         checkBox1.setText(GlobalApplication.getInstance().getString(2131953298));
         checkBox2.setText(GlobalApplication.getInstance().getString(2131953298));
         checkBox3.setText(GlobalApplication.getInstance().getString(2131953298));
         checkBox4.setText(GlobalApplication.getInstance().getString(2131953298));
         checkBox5.setText(GlobalApplication.getInstance().getString(2131953298));
         checkBox6.setText(GlobalApplication.getInstance().getString(2131953298));
         break;
      case 2:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232824));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232824));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232824));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232824));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232824));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232824));
         checkBox1.setText(GlobalApplication.getInstance().getString(2131953293));
         checkBox2.setText(GlobalApplication.getInstance().getString(2131953293));
         checkBox3.setText(GlobalApplication.getInstance().getString(2131953293));
         checkBox4.setText(GlobalApplication.getInstance().getString(2131953293));
         checkBox5.setText(GlobalApplication.getInstance().getString(2131953293));
         checkBox6.setText(GlobalApplication.getInstance().getString(2131953293));
         break;
      case 3:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232825));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232825));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232825));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232825));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232825));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232825));
         checkBox1.setText(GlobalApplication.getInstance().getString(2131953297));
         checkBox2.setText(GlobalApplication.getInstance().getString(2131953297));
         checkBox3.setText(GlobalApplication.getInstance().getString(2131953297));
         checkBox4.setText(GlobalApplication.getInstance().getString(2131953297));
         checkBox5.setText(GlobalApplication.getInstance().getString(2131953297));
         checkBox6.setText(GlobalApplication.getInstance().getString(2131953297));
         break;
      case 4:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232826));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232826));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232826));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232826));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232826));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232826));
         checkBox1.setText(GlobalApplication.getInstance().getString(2131953296));
         checkBox2.setText(GlobalApplication.getInstance().getString(2131953296));
         checkBox3.setText(GlobalApplication.getInstance().getString(2131953296));
         checkBox4.setText(GlobalApplication.getInstance().getString(2131953296));
         checkBox5.setText(GlobalApplication.getInstance().getString(2131953296));
         checkBox6.setText(GlobalApplication.getInstance().getString(2131953296));
         break;
      case 5:
         checkBox1.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232827));
         checkBox2.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232827));
         checkBox3.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232827));
         checkBox4.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232827));
         checkBox5.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232827));
         checkBox6.setBackground(GlobalApplication.getInstance().getResources().getDrawable(2131232827));
         checkBox1.setText(GlobalApplication.getInstance().getString(2131953295));
         checkBox2.setText(GlobalApplication.getInstance().getString(2131953295));
         checkBox3.setText(GlobalApplication.getInstance().getString(2131953295));
         checkBox4.setText(GlobalApplication.getInstance().getString(2131953295));
         checkBox5.setText(GlobalApplication.getInstance().getString(2131953295));
         checkBox6.setText(GlobalApplication.getInstance().getString(2131953295));
      }

   }

   /**
    * Makes the view a square one sixth of the usable width. It runs on every bind, so it always
    * uses the current screen width. Example: width 1080px and density 3 give 60dp = 180px, and
    * (1080 - 180) / 6 = 150px. Integer division drops any remainder. The view must already have
    * layout params.
    */
   public void setSquareSize(View view) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // Six equal squares across the screen width minus 60dp of margins
      int size = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 60.0F)) / 6;
      layoutParams.height = size;
      layoutParams.width = size;
      view.setLayoutParams(layoutParams);
   }
}
