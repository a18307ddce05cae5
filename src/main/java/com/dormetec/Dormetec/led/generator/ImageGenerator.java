/*
 * Turns a packed RGB byte stream into a looping sequence of gray frames. loadFrames converts each
 * pixel to a brightness value and paints it as a size-by-size block, and update moves output to
 * the next frame on each call. Both methods lock on the instance, so update never switches into a
 * frame set that is still being built.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;
import com.dormetec.Dormetec.utils.LogUtils;

public class ImageGenerator extends Generator
{
  private byte[] data;
  int[][] frames;
  private String tag = "ImageGen";
  private int frameCount = 0;
  private int frameIndex = 0;
  
  public ImageGenerator(Config config)
  {
    super(config, GeneratorName.IMAGE, Resize.ResizeName.PIXEL_RESIZE);
  }
  
  /**
   * Fills a size-square block at (x, y) in a row-major array of the given width; cells past the
   * end of the array are logged instead of written.
   */
  private void drawBlock(int[] array, int color, int width, int x, int y, int size)
  {
    for (int i = 0; i < size; i++)
    {
      for (int j = 0; j < size; j++)
      {
        int offset = (y + j) * width + (x + i);
        if (offset < array.length)
        {
          array[offset] = color;
        }
        else
        {
          LogUtils.logDebug(this.tag, "!!!ERROR!!!!");
          LogUtils.logDebug(this.tag, "i " + i + " x " + x + " y " + y + " i " + i + " j " + j);
        }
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
    return true;
  }
  
  @Override
  public void setMode(int mode) {}
  
  @Override
  public void update()
  {
    synchronized (this)
    {
      // With a single frame, output stays on frames[0] as set by loadFrames.
      if (this.frameCount > 1)
      {
        this.output = this.frames[this.frameIndex];
        this.frameIndex += 1;
        if (this.frameIndex >= this.frameCount) {
          this.frameIndex = 0;
        }
      }
      return;
    }
  }
  
  public byte[] getData()
  {
    return this.data;
  }
  
  public void loadFrames(byte[] data, int k, int picsize)
  {
    synchronized (this)
    {
      this.data = data;
      this.frameIndex = 0;
      // k pixels span the width, so each becomes a size-wide block; k * picsize pixels of three
      // bytes each make one frame.
      int size = this.width / k;
      int NumberOfCoded = k * picsize;
      if (data.length % (NumberOfCoded * 3) == 0)
      {
        this.frameCount = (data.length / 3 / k / picsize);
        int grid = NumberOfCoded * size * size;
        this.frames = new int[this.frameCount][grid];
        int[] tmp = new int[NumberOfCoded + 1];
        int i = 0;
        int frameIndex = 0;
        int frameNumber = 0;
        while (i < data.length)
        {
          short red = (short)(data[i] & 0xFF);
          i++;
          short green = (short)(data[i] & 0xFF);
          i++;
          short blue = (short)(data[i] & 0xFF);
          i++;
          
          float gray = 0.3F * red + 0.59F * green + 0.11F * blue;
          // Integer division runs before the multiply: gray 255 gives 85 * 4 = 340.
          int color = (int)gray / 3 * 4;
          // frameIndex never reaches grid, so pixels are laid out k per row: with k = 2 and size
          // 4, pixel 3 lands at block origin (4, 4).
          int gridx = size * (frameIndex % grid % k);
          int gridy = size * (frameIndex % grid / k);
          drawBlock(this.frames[frameNumber], color, size * k, gridx, gridy, size);
          
          frameIndex++;
          if (i % (NumberOfCoded * 3) == 0)
          {
            frameNumber++;
            frameIndex = 0;
          }
        }
        this.output = this.frames[0];
      }
      else
      {
        // data and frameIndex are already replaced here, while frames and frameCount keep their
        // earlier values.
        LogUtils.logInfo(this.tag, "-------------------------length error----------------------------------");
      }
    }
  }
}
