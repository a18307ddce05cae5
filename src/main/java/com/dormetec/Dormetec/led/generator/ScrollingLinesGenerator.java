/*
 * Animates up to five vertical bars that slide across the screen while the whole image cycles
 * through color values. update spawns a bar every third frame, clears the buffer, then draws and
 * advances each bar. It adds a rising global offset to every pixel, copies the buffer to output
 * and recycles bars that have left the view.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScrollingLinesGenerator extends Generator
{
  private int cellSize = 4;
  /**
   * These rely on cellSize being declared first: bars are 16 rows long and 4 columns wide.
   */
  private int lineLength = 4 * this.cellSize;
  private int lineWidth = 1 * this.cellSize;
  private int spawnInterval = 3;
  private int fadeStep = 9;
  private String tag = ScrollingLinesGenerator.class.getSimpleName();
  private List<Line> lines = new ArrayList<>();
  private int maxLines = 5;
  private long frameCounter = 0L;
  /**
   * Field initializers run after the superclass constructor, so this uses the width and height as
   * that constructor left them.
   */
  private int[] buffer = new int[this.width * this.height];
  private int offset = 0;
  private Random random = new Random();
  
  public ScrollingLinesGenerator(Config config)
  {
    super(config, GeneratorName.NewTest, Resize.ResizeName.PIXEL_RESIZE);
  }
  
  private Line initLine(Line line)
  {
    if (line == null) {
      line = new Line();
    }
    // Snaps x down to a multiple of cellSize, so 13 becomes 12.
    line.x = (this.random.nextInt(this.width) / this.cellSize * this.cellSize);
    line.movingDown = this.random.nextBoolean();
    if (line.movingDown)
    {
      line.y = this.height;
    }
    else
    {
      line.y = (0 - this.lineLength);
    }
    // direction is a speed multiplier: speed-1 bars start with color 0..99 and speed-2 bars with
    // 140..249.
    if (this.random.nextBoolean())
    {
      line.color = this.random.nextInt(100);
      line.direction = 1;
    }
    else
    {
      line.color = (this.random.nextInt(110) + 140);
      line.direction = 2;
    }
    return line;
  }
  
  @Override
  public int getMode()
  {
    return 0;
  }
  
  @Override
  public boolean hasSettings()
  {
    return false;
  }
  
  @Override
  public boolean isImageBased()
  {
    return false;
  }
  
  @Override
  public void setMode(int mode) {}
  
  private void drawLine(Line line)
  {
    for (int x = 0; x < this.lineWidth; x++) {
      if ((line.x + x < this.width) && (line.x + x >= 0)) {
        for (int y = 0; y < this.lineLength; y++) {
          if ((line.y + y < this.height) && (line.y + y >= 0))
          {
            int offset = this.width * (line.y + y) + (line.x + x);
            if ((offset < this.buffer.length) && (offset >= 0)) {
              this.buffer[offset] = line.color;
            }
          }
        }
      }
    }
  }
  
  private void scrollColors()
  {
    for (int i = 0; i < this.buffer.length; i++)
    {
      // Zero background pixels get the offset too, so the whole frame shifts; values above 255
      // wrap by subtracting 255.
      this.buffer[i] += this.offset;
      if (this.buffer[i] > 255) {
        this.buffer[i] -= 255;
      }
    }
    this.offset += 2;
    if (this.offset > 255) {
      this.offset = 0;
    }
  }
  
  @Override
  public void update()
  {
    // The counter is tested first, so it increments on every call; spawning stops once five bars
    // exist.
    if ((this.frameCounter++ % this.spawnInterval == 0L) && (this.lines.size() < this.maxLines))
    {
      Line line = new Line();
      initLine(line);
      this.lines.add(line);
    }
    for (int i = 0; i < this.buffer.length; i++) {
      this.buffer[i] = 0;
    }
    for (Line line : this.lines)
    {
      drawLine(line);
      if (line.movingDown)
      {
        // movingDown bars decrease y, moving toward row 0; colors wrap rather than clamp.
        line.y -= this.cellSize * line.direction;
        line.color += this.fadeStep * line.direction;
        if (line.color > 255) {
          line.color = 0;
        }
      }
      else
      {
        line.y += this.cellSize * line.direction;
        line.color -= this.fadeStep * line.direction;
        if (line.color < 0) {
          line.color = 255;
        }
      }
    }
    scrollColors();
    
    System.arraycopy(this.buffer, 0, this.output, 0, this.output.length);
    // Respawn lines that left the visible area
    for (int i = 0; i < this.lines.size(); i++)
    {
      Line line = this.lines.get(i);
      // Bars move before this check, so a bar just spawned at y = height has already stepped
      // inside and is not reset at once.
      if ((line.y + this.lineLength < 0) || (line.y >= this.height)) {
        initLine(line);
      }
    }
    LogUtils.logDebug(this.tag, "LineList " + this.lines.size());
  }
  
  private class Line
  {
    int x;
    int y;
    int color;
    boolean movingDown;
    int direction;
    
    private Line() {}
  }
}
