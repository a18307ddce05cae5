/*
 * Renders a string as a scrolling marquee. renderText turns the text into a boolean bitmap through
 * FontLoader, trims runs of blank columns, pads the width and enlarges each cell to a 4 by 4
 * block. update draws the leftmost columns of that bitmap into output, then rotates the bitmap
 * left. Both methods lock on the instance, so update never reads a half-built bitmap. An empty
 * string clears the bitmap, and update then outputs black.
 */
package com.dormetec.Dormetec.led.generator;

import android.app.Activity;
import android.text.TextUtils;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;
import com.dormetec.Dormetec.utils.FontLoader;
import com.dormetec.Dormetec.utils.LogUtils;

import java.io.IOException;

public class TextWriterGenerator extends Generator
{
  private String text = "";
  private int scale;
  private boolean[][] pixels = null;
  private String tag;
  
  public TextWriterGenerator(Config config)
  {
    super(config, GeneratorName.TEXTWRITER, Resize.ResizeName.PIXEL_RESIZE);
    this.tag = TextWriterGenerator.class.getName();
    
    // Width, height and output are set here directly from config, so output holds width * height
    // cells.
    this.width = config.getWidth();
    this.height = config.getHeight();
    this.output = new int[this.width * this.height];
  }
  
  /**
   * Sets a size-square block at column x, row y of a boolean grid; out-of-range cells are logged
   * and skipped.
   */
  private void fillBlock(boolean[][] array, boolean value, int x, int y, int size)
  {
    for (int i = 0; i < size; i++)
    {
      for (int j = 0; j < size; j++)
      {
        int xr = x + i;
        int yr = y + j;
        if ((yr < array.length) && (xr < array[yr].length))
        {
          array[yr][xr] = value;
        }
        else
        {
          LogUtils.logDebug(this.tag, "!!!ERROR!!!!");
          LogUtils.logDebug(this.tag, "i " + i + " x " + x + " y " + y + " i " + i + " j " + j);
        }
      }
    }
  }
  
  // Collapses runs of empty columns and pads the result on the right
  private boolean[][] compactColumns(boolean[][] input)
  {
    boolean[][] tmp = new boolean[input.length][input[0].length];
    int n = 0;
    int len = 0;
    for (int i = 0; i < input[0].length; i++)
    {
      boolean hasText = false;
      for (int j = 0; j < input.length; j++) {
        if (input[j][i])
        {
          hasText = true;
          break;
        }
      }
      if (!hasText) {
        n++;
      } else {
        n = 0;
      }
      // A column is kept when it has text or is the first blank in a run. Later blanks are dropped
      // until the run exceeds 16; then column i is written twice and the count restarts. A run of
      // 20 blanks therefore keeps 4 columns.
      if (n <= 1)
      {
        for (int j = 0; j < input.length; j++) {
          tmp[j][len] = input[j][i];
        }
        len++;
      }
      else if (n > 16)
      {
        LogUtils.logDebug(this.tag, "空格空4个格子");
        
        int offset = 0;
        while (offset < 2)
        {
          for (int j = 0; j < input.length; j++) {
            tmp[j][len] = input[j][i];
          }
          len++;
          offset++;
        }
        n = 0;
      }
    }
    // Pads to at least 21 columns, with at least 5 blank columns on the right: len 10 gives 21 and
    // len 30 gives 35.
    int newLength = len < 16 ? len + 5 + (16 - len) : len + 5;
    boolean[][] result = new boolean[input.length][newLength];
    for (int y = 0; y < result.length; y++) {
      for (int x = 0; x < len; x++) {
        result[y][x] = tmp[y][x];
      }
    }
    return result;
  }
  
  /**
   * Rotates each row left by scale columns and puts the removed columns at the end in reverse
   * order. The reversal is invisible while each scale-wide block is uniform, so each frame moves
   * one source column.
   */
  private void scrollLeft(boolean[][] array)
  {
    for (int i = 0; i < array.length; i++)
    {
      boolean[] saved = new boolean[this.scale];
      for (int j = 0; j < this.scale; j++) {
        saved[j] = array[i][j];
      }
      System.arraycopy(array[i], this.scale, array[i], 0, array[0].length - this.scale);
      for (int j = 0; j < this.scale; j++) {
        array[i][(array[i].length - j - 1)] = saved[j];
      }
    }
  }
  
  @Override
  public int getMode()
  {
    return 0;
  }
  
  @Override
  public boolean isImageBased()
  {
    return false;
  }
  
  @Override
  public void setMode(int mode) {}
  
  @Override
  public void update()
  {
    synchronized (this)
    {
      if ((this.pixels == null) || (this.pixels.length == 0))
      {
        for (int i = 0; i < this.width * this.height; i++) {
          this.output[i] = 0;
        }
      }
      else
      {
        int width = this.width;
        int height = this.height;
        for (int x = 0; x < width * height; x++)
        {
          int y = x / width;
          int xr = x % width;
          // Columns past the bitmap's width stay dark; lit cells are written as 127.
          if (xr < this.pixels[0].length)
          {
            if (this.pixels[y][xr]) {
              this.output[x] = 127;
            } else {
              this.output[x] = 0;
            }
          }
          else {
            this.output[x] = 0;
          }
        }
        scrollLeft(this.pixels);
      }
    }
  }
  
  public String getText()
  {
    return this.text;
  }
  
  public void renderText(Activity activity, String s)
  {
    synchronized (this)
    {
      long startTime = System.currentTimeMillis();
      
      // text is stored before rendering, so getText returns the new string even if rendering
      // returns early or throws.
      this.text = s;
      this.scale = 4;
      if (!TextUtils.isEmpty(s)) {
        try
        {
          FontLoader textRender = new FontLoader(activity);
          boolean[][] input = textRender.textToBitmap(s);
          // A null bitmap leaves the previous pixels on screen.
          if (input == null) {
            return;
          }
          boolean[][] rs = compactColumns(input);
          // Each compacted cell becomes a scale-square block, so a 16 by 21 result grows to 64 by
          // 84.
          this.pixels = new boolean[rs.length * this.scale][rs[0].length * this.scale];
          for (int i = 0; i < rs.length; i++) {
            for (int j = 0; j < rs[i].length; j++) {
              fillBlock(this.pixels, rs[i][j], j * this.scale, i * this.scale, this.scale);
            }
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      } else {
        this.pixels = null;
      }
      long endTime = System.currentTimeMillis();
      LogUtils.logDebug(this.tag, "user Time " + (endTime - startTime));
    }
  }
}
