/*
 * Holds the fill game's colour picture in one shared instance. On first request it derives from
 * that picture the palette of its colours, each cell's 1-based palette number, and a grey version.
 * setColorData must come before any getter, because each getter reads colorData. A picture with
 * more than 30 colours is reduced through native quantisation, then copied, and every cache is
 * cleared so the next getter rebuilds from the new picture.
 */
package com.dormetec.Dormetec.view.fragment.designNew.model;

import android.graphics.Color;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class DesignFillGameModel {

     private List<String>  dotIndexArray;
     /**
      * Largest number of colours a picture keeps; any more triggers quantisation in setColorData.
      */
     private   final  int MaxColorCnt = 30;
    private static volatile DesignFillGameModel mDesignFillGameModel;
    private List<Integer> selectColorArray;
     private List<String> selectColorArrayBase64;
     private int[]  colorData;
     private int [] greyData ;
    private String TAG = DesignFillGameModel.class.getSimpleName();

    private DesignFillGameModel(){

    }

    /**
     * Double-checked locking; the volatile field lets other threads see the instance once it is
     * built.
     */
    public static DesignFillGameModel getInstance() {
        if (mDesignFillGameModel == null) {
             synchronized   (DesignFillGameModel.class) {
                 if (mDesignFillGameModel == null) {
                     mDesignFillGameModel = new DesignFillGameModel ();
                 }
             }
        }
        return mDesignFillGameModel;
    }


    /**
     * The number shown on a cell is the colour's 1-based place in the palette, as text. With
     * palette [red, blue], blue gives "2", and an absent colour gives "".
     */
    public String  getArrayIndex(List<Integer> array, int color){
        for (int i = 0; i < array.size(); i++)
            if (array.get(i) == color)
                return (i + 1) + "";

        return "";
    }


    public int[] getColorData() {
        return colorData;
    }

    public List<String> getDotIndexArray() {
        if (dotIndexArray != null){
            return dotIndexArray;
        }
        dotIndexArray = new ArrayList<>();
       // One entry per cell of colorData, in the same order.
       for (int i = 0; i < colorData.length; i++){
          dotIndexArray.add(getArrayIndex (getSelectColorArray (),colorData[i]));
       }
        return dotIndexArray;
    }



    public  int[]  getGreyColor() {
        if(greyData != null){
           return   greyData  ;
        }
        greyData = new int[colorData.length];
        for (int i = 0; i < colorData.length; i++) {
            int pixel = colorData[i];
            int red = (pixel >> 16) & 0xff;
            int green = (pixel >> 8) & 0xff;
            int blue = (pixel) & 0xff;
            // The weights sum to 4096, so the shift divides by it: pure red 255 gives 255 × 1224
            // >> 12 = 76.
            int crimp = (red * 1224 + green * 2405 + blue * 467) >> 12;
            // shift colors that are already grey by one step
            if (crimp == red && crimp == green && crimp == blue) {
                if (crimp != 255) {
                    crimp++;
                } else {
                    crimp--;
                }

            }
            greyData[i] = Color.rgb(crimp, crimp, crimp);
        }
        return  greyData ;

    }

    public List<Integer>  getSelectColorArray(){
        if (selectColorArray != null)
            return selectColorArray;
        selectColorArray = new ArrayList<> ();
        selectColorArrayBase64 = new ArrayList<>();
        // The palette keeps colours in the order they first appear, adding each one that
        // containsColor reports as not yet present.
        for (int i = 0; i < colorData.length; i++){
            if (!PixelBitmapFactory.containsColor (selectColorArray, colorData[i])){
                selectColorArray.add(colorData[i]);
            }
        }
        // Hex strings are built from this same palette, so index i matches in both lists.
        selectColorArrayBase64 = ColorUtils.colorsToHexStrings (selectColorArray);

        return selectColorArray;
    }

    public List<String> getSelectColorBase64Array(){
        if (selectColorArrayBase64 == null)
        getSelectColorArray ();
        return selectColorArrayBase64;
    }



    public void setColorData(int[] colorArray) {
        if (PixelBitmapFactory.countDistinctColors (colorArray) > MaxColorCnt){
            LogUtils.logDebug ( TAG,"颜色太多，简化颜色");
            byte[] colorData1 = ColorUtils.pixelsToRgbBytes (colorArray);
            int[] newData1 =
                    ColorUtils.bytesToPixels (GlobalApplication.getInstance ().getNdkMain ().colorDataQuantity (colorData1, colorData1.length, MaxColorCnt));
            colorArray = newData1 ;
        }
        // The copy keeps later changes to the caller's array out of the model. Clearing the caches
        // makes each getter rebuild from the new picture.
        colorData = new int[colorArray.length];
        greyData =  null;
        selectColorArray = null;
        selectColorArrayBase64 = null;
        dotIndexArray = null;
        System.arraycopy(colorArray, 0, colorData, 0, colorArray.length);
    }
}
