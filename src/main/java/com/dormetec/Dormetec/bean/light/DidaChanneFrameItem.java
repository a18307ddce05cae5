/*
 * Holds one frame entry, either as raw byte arrays with a Base64 string for each array or, when
 * isLed is set, as a LedMatrixBean. fastjson skips mDataList because of serialize = false, so JSON
 * carries only mPixelStrList. When the string list is set through setPixelStrList, the byte arrays
 * are rebuilt by decoding each string. The byte-list constructors encode the data up front, so
 * both lists agree from creation.
 */
package com.dormetec.Dormetec.bean.light;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DidaChanneFrameItem implements Serializable {
   /**
    * Left out of JSON output; it is restored from mPixelStrList when setPixelStrList is called.
    */
   @JSONField(
      serialize = false
   )
   private List<byte[]> mDataList;
   private LedMatrixBean mLedMatrixBean;
   private List<String> mPixelStrList;
   private int pos;
   private String sandStr;
   private int speed;
   private boolean isLed;
   private boolean isSand;
   private boolean isScroll;

   public DidaChanneFrameItem() {
   }

   public DidaChanneFrameItem(int pos, int speed, List<byte[]> dataList) {
      this.pos = pos;
      this.speed = speed;
      this.mDataList = dataList;
      this.byteArrayToStr(dataList);
   }

   public DidaChanneFrameItem(LedMatrixBean ledMatrixBean) {
      this.pos = 0;
      this.isLed = true;
      // LED items get neither a byte list nor a string list; both stay null.
      this.mLedMatrixBean = ledMatrixBean;
   }

   public DidaChanneFrameItem(boolean isSand, int speed, List<byte[]> dataList) {
      this.pos = 0;
      this.isSand = isSand;
      this.speed = speed;
      this.mDataList = dataList;
      this.byteArrayToStr(dataList);
   }

   private void byteArrayToStr(List<byte[]> dataList) {
      // A null input leaves mPixelStrList null. Otherwise each array becomes one Base64 string in
      // the same order; for example, two arrays give strings at indexes 0 and 1.
      if (dataList != null) {
         this.mPixelStrList = new ArrayList<>();

         for(int i = 0; i < dataList.size(); ++i) {
            List<String> pixelStrList = this.mPixelStrList;
            String pixelStr = ResourceUtils.base64Encode(dataList.get(i));
            pixelStrList.add(pixelStr);
         }

      }
   }

   private void strToByteArray(List<String> pixelStrList) {
      // A null input leaves mDataList as it was; otherwise it is replaced by a new list with one
      // decoded array per string.
      if (pixelStrList != null) {
         this.mDataList = new ArrayList<>();

         for(int i = 0; i < pixelStrList.size(); ++i) {
            this.mDataList.add(ResourceUtils.base64Decode(pixelStrList.get(i)));
         }

      }
   }

   public List<byte[]> getDataList() {
      return this.mDataList;
   }

   public LedMatrixBean getLedMatrixBean() {
      return this.mLedMatrixBean;
   }

   public List<String> getPixelStrList() {
      return this.mPixelStrList;
   }

   public int getPos() {
      return this.pos;
   }

   public String getSandStr() {
      return this.sandStr;
   }

   public int getSpeed() {
      return this.speed;
   }

   public boolean isLed() {
      return this.isLed;
   }

   public boolean isSand() {
      return this.isSand;
   }

   public boolean isScroll() {
      return this.isScroll;
   }

   public void setDataList(List<byte[]> dataList) {
      // Replaces only the byte list; mPixelStrList keeps its old contents until setPixelStrList
      // runs again.
      this.mDataList = dataList;
   }

   public void setLed(boolean isLed) {
      this.isLed = isLed;
   }

   public void setLedMatrixBean(LedMatrixBean ledMatrixBean) {
      this.mLedMatrixBean = ledMatrixBean;
   }

   public void setPixelStrList(List<String> pixelStrList) {
      this.mPixelStrList = pixelStrList;
      this.strToByteArray(pixelStrList);
   }

   public void setPos(int pos) {
      this.pos = pos;
   }

   public void setSand(boolean isSand) {
      this.isSand = isSand;
   }

   public void setSandStr(String sandStr) {
      this.sandStr = sandStr;
   }

   public void setScroll(boolean isScroll) {
      this.isScroll = isScroll;
   }

   public void setSpeed(int speed) {
      this.speed = speed;
   }
}
