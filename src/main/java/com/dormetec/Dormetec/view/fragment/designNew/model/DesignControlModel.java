/*
 * Builds the ordered list of tools for the design screen and maps each tool to its normal and
 * selected icon. A lazily created singleton fills the icon table once; getControlTypeArray then
 * merges two built-in tool lists, applies any order saved in preferences as enum ordinals, drops
 * the palette tool, appends tools missing from the saved order, and hides the AI tool when the
 * device disables it. The ordering keeps an even/odd pairing: even positions come from one list
 * and odd positions from the other, and the helpers split and rejoin lists so that removals keep
 * each tool on its side.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DesignControlModel {
   /**
    * One entry per tool type, filled by initControlInfo; getControlImage searches it in order.
    */
   private List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.DrawControlViewInfo> controlInfoArray;
   static com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel instance;

   /**
    * Synchronized, so two threads calling at once still get a single instance whose icon table is
    * filled before it is returned.
    */
   public static synchronized com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel getInstance() {
      if (instance == null) {
         instance = new com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel();
         instance.initControlInfo();
      }

      return instance;
   }

   /**
    * Linear search that takes the first entry whose type matches: image2 when selected, otherwise
    * image1. When no entry matches it returns 0; ControlToolPalette has no entry, so it always
    * yields 0.
    */
   public int getControlImage(com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType toolType, boolean isSelected) {
      int result = 0;

      for(com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.DrawControlViewInfo info : this.controlInfoArray) {
         if (info.toolType == toolType) {
            if (isSelected) {
               result = info.image2;
            } else {
               result = info.image1;
            }
            break;
         }
      }

      return result;
   }

   public List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType> getControlTypeArray() {
      // First built-in list; after interleaving these 12 tools fill the even positions 0, 2, 4 and
      // so on.
      List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType> defaultArray2 = Arrays.asList(
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolPublish,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolPrevFrame,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolPlay,
              DesignControlModel.ControlToolType.ControlToolNextFrame,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolPrev,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolNext,
              DesignControlModel.ControlToolType.ControlToolNew,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolLoad,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolAi,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolMusic,
              DesignControlModel.ControlToolType.ControlToolGradient,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolGrid);
      // Second built-in list; these 12 tools fill the odd positions, giving a merged default of
      // Publish, Suction, PrevFrame, Pen, Play, Fill and so on, 24 in all.
      List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType> defaultArray = Arrays.asList(
              DesignControlModel.ControlToolType.ControlToolSuction,
              DesignControlModel.ControlToolType.ControlToolPen,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolFill,
              DesignControlModel.ControlToolType.ControlToolErase,
              com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolShape,
              DesignControlModel.ControlToolType.ControlToolMove,
              DesignControlModel.ControlToolType.ControlToolTurn,
              DesignControlModel.ControlToolType.ControlToolDithering,
              DesignControlModel.ControlToolType.ControlToolPushPen,
              DesignControlModel.ControlToolType.ControlToolText,
              DesignControlModel.ControlToolType.ControlToolMirror,
              DesignControlModel.ControlToolType.ControlToolSet);
      List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType> mergedDefaultArray = this.interleaveArrays(defaultArray2, defaultArray);
      List<Integer> orderList = PreferenceUtil.getControlToolOrder();
      List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType> newDefaultArray = new ArrayList();
      // With no saved order the merged default is used as it is; interleaveArrays returns an
      // ArrayList, so later adds and removals work on it.
      if (orderList == null) {
         newDefaultArray = mergedDefaultArray;
      } else {
         Iterator orderIterator = orderList.iterator();

         while(orderIterator.hasNext()) {
            Integer aInt = (Integer)orderIterator.next();
            int index = aInt;

            try {
               // Saved values are enum ordinals, so adding, removing or reordering ControlToolType
               // constants changes which tool an old saved value points to; an out-of-range index
               // throws and that entry is dropped. Duplicates in the saved order are kept.
               newDefaultArray.add(com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.values()[index]);
            } catch (Exception e) {
               // stored ordinals outside the enum are skipped
            }
         }
      }

      // Palette is removed from each half separately so the other half keeps its parity. Example:
      // saved [Pen, Palette, Fill, Erase] splits into [Pen, Fill] and [Palette, Erase], then
      // rejoins as [Pen, Erase, Fill], so Fill stays even; removing Palette straight from the full
      // list would move Fill to an odd slot.
      List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType> newDefaultArray2 = this.selectArray(newDefaultArray, true);
      List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType> newDefaultArray3 = this.selectArray(newDefaultArray, false);
      this.removeValue(newDefaultArray2, DesignControlModel.ControlToolType.ControlToolPalette);
      this.removeValue(newDefaultArray3, DesignControlModel.ControlToolType.ControlToolPalette);
      newDefaultArray = this.interleaveArrays(newDefaultArray2, newDefaultArray3);
      // Default tools absent from the saved order, such as tools added after it was stored, are
      // appended at the end in default order; Palette is not in the defaults, so it is never added
      // back.
      Iterator defaultIterator = mergedDefaultArray.iterator();

      while(defaultIterator.hasNext()) {
         com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType aControlToolType = (com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType)defaultIterator.next();
         if (!this.hasValue(aControlToolType, newDefaultArray)) {
            newDefaultArray.add(aControlToolType);
         }
      }

      // Only the first AI entry is removed, as removeValue stops at the first match.
      if (DeviceFunction.getInstance().isAiDisabled()) {
         this.removeValue(newDefaultArray, DesignControlModel.ControlToolType.ControlToolAi);
      }

      return newDefaultArray;
   }

   /**
    * Linear identity comparison, which is enough for enum constants; an empty list gives false.
    */
   public boolean hasValue(com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType controlToolType, List<com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType> controlToolTypes) {
      boolean result = false;

      for (ControlToolType type : controlToolTypes) {
         if (controlToolType == type) {
            result = true;
            break;
         }
      }
      return result;
   }

   /**
    * Creates a new list each call, so calling it again rebuilds the table; the order of entries
    * does not matter because each type appears once.
    */
   public void initControlInfo() {
      this.controlInfoArray = new ArrayList();
      this.controlInfoArray.add(new com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.DrawControlViewInfo(DesignControlModel.ControlToolType.ControlToolPrev, R.drawable.icon_light_ef_10_o, R.drawable.icon_light_ef_11));
      this.controlInfoArray.add(new com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.DrawControlViewInfo(com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolNext, R.drawable.design_control_model_draw_control_view_info_9, R.drawable.design_control_model_draw_control_view_info_10));
      this.controlInfoArray.add(new com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.DrawControlViewInfo(DesignControlModel.ControlToolType.ControlToolPlay, R.drawable.design_control_model_draw_control_view_info_22, R.drawable.design_control_model_draw_control_view_info_23));
      this.controlInfoArray.add(new com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.DrawControlViewInfo(com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType.ControlToolNew, R.drawable.game_fragment_game_type_item_18, R.drawable.game_fragment_game_type_item_19));
      this.controlInfoArray.add(new com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.DrawControlViewInfo(DesignControlModel.ControlToolType.ControlToolLoad, R.drawable.game_fragment_game_type_item_7, R.drawable.game_fragment_game_type_item_8));
      this.controlInfoArray.add(new com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.DrawControlViewInfo(DesignControlModel.ControlToolType.ControlToolPublish, R.drawable.icon_light_ef_15_o, R.drawable.icon_light_ef_16));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolFill, R.drawable.design_control_model_draw_control_view_info_5, R.drawable.design_control_model_draw_control_view_info_6));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolMirror, R.drawable.design_control_model_draw_control_view_info_17, R.drawable.design_onclick_value_5));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolGrid, R.drawable.design_control_model_draw_control_view_info_13, R.drawable.design_control_model_draw_control_view_info_14));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolPrevFrame, R.drawable.design_control_model_draw_control_view_info_7, R.drawable.design_control_model_draw_control_view_info_8));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolNextFrame, R.drawable.flag_chile, R.drawable.flag_china));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolPen, R.drawable.design_control_model_draw_control_view_info_20, R.drawable.design_control_model_draw_control_view_info_21));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolSuction, R.drawable.icon_light_ef_6_o, R.drawable.icon_light_ef_7));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolErase, R.drawable.game_fragment_game_type_item_30, R.drawable.game_fragment_game_type_item_31));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolShape, R.drawable.icon_light_ef_4_o, R.drawable.icon_light_ef_5));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolMove, R.drawable.design_control_model_draw_control_view_info_18, R.drawable.design_control_model_draw_control_view_info_19));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolGradient, R.drawable.design_control_model_draw_control_view_info_11, R.drawable.design_control_model_draw_control_view_info_12));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolText, R.drawable.icon_light_l_n, R.drawable.icon_light_l_y));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolMusic, R.drawable.design_control_model_draw_control_view_info_15, R.drawable.design_control_model_draw_control_view_info_16));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolSet, R.drawable.design_control_model_draw_control_view_info, R.drawable.design_control_model_draw_control_view_info_2));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolDithering, R.drawable.design_control_model_draw_control_view_info_3, R.drawable.design_control_model_draw_control_view_info_4));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolPushPen, R.drawable.icon_l_100, R.drawable.icon_leditor_list_n3x));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolAi, R.drawable.flag_bermuda, R.drawable.flag_bhutan));
      this.controlInfoArray.add(new DesignControlModel.DrawControlViewInfo(ControlToolType.ControlToolTurn, R.drawable.icon_light_mic_y, R.drawable.icon_light_n3x));
   }

   /**
    * Alternates one item from each list, starting with list1, and appends the leftover tail of the
    * longer list in order. Example: [A, B, C] and [X] give [A, X, B, C]; two empty lists give an
    * empty list.
    */
   public List<ControlToolType> interleaveArrays(List<ControlToolType> list1, List<ControlToolType> list2) {
      List<ControlToolType> result = new ArrayList();
      int maxLength = Math.max(list1.size(), list2.size());

      for(int i = 0; i < maxLength; ++i) {
         if (i < list1.size()) {
            result.add(list1.get(i));
         }

         if (i < list2.size()) {
            result.add(list2.get(i));
         }
      }

      return result;
   }

   /**
    * Removes only the first occurrence of target and leaves the list unchanged when there is none.
    * The loop breaks right after removing, so the iterator is never advanced after the list
    * changes, which would throw ConcurrentModificationException. The list must be modifiable.
    */
   public void removeValue(List<ControlToolType> list, DesignControlModel.ControlToolType target) {
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         DesignControlModel.ControlToolType aInt = (DesignControlModel.ControlToolType)iterator.next();
         if (aInt == target) {
            list.remove(aInt);
            break;
         }
      }
   }

   /**
    * isEven true keeps indices 0, 2, 4 and so on, and false keeps 1, 3, 5; five items split into
    * three and two.
    */
   public List<ControlToolType> selectArray(List<ControlToolType> list, boolean isEven) {
      List<ControlToolType> result = new ArrayList();

      for(int i = 0; i < list.size(); ++i) {
         if (isEven) {
            if (i % 2 == 0) {
               result.add(list.get(i));
            }
         } else if (i % 2 != 0) {
            result.add(list.get(i));
         }
      }

      return result;
   }

   /**
    * Pairs a tool with its icon resources: image1 for the normal state and image2 for the selected
    * state, as read by getControlImage.
    */
   public class DrawControlViewInfo {
      public com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType toolType;
      public int image1;
      public int image2;

      public DrawControlViewInfo(com.dormetec.Dormetec.view.fragment.designNew.model.DesignControlModel.ControlToolType toolType, int image1, int image2) {
         this.toolType = toolType;
         this.image1 = image1;
         this.image2 = image2;
      }
   }

   public static enum ControlToolType {
      ControlToolPrev,
      ControlToolNext,
      ControlToolPlay,
      ControlToolNew,
      ControlToolLoad,
      ControlToolPublish,
      ControlToolFill,
      ControlToolMirror,
      ControlToolGrid,
      ControlToolPrevFrame,
      ControlToolNextFrame,
      ControlToolPalette,
      ControlToolPen,
      ControlToolSuction,
      ControlToolErase,
      ControlToolShape,
      ControlToolMove,
      ControlToolGradient,
      ControlToolText,
      ControlToolMusic,
      ControlToolSet,
      ControlToolDithering,
      ControlToolPushPen,
      ControlToolAi,
      ControlToolTurn;
   }
}
