/*
 * Draws two moving blobs as a brightness field. Each update moves balls 1 and 2 by a sine- or
 * cosine-driven step and turns them back at the edges. It caches squared distances per row and
 * column, then sums body / (distance² + 1) at each pixel. Only indices 1 and 2 of the seven-entry
 * ball arrays are used.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

public class MetaballsGenerator extends Generator
{
  private int[] ballX = { 10, 40, 36, 33, 44, 32, 22 };
  private int[] ballY = { 4, 60, 45, 21, 13, 41, 32 };
  private int[] velocityX = { 1, 1, 1, 1, 1, 1, 1 };
  private int[] velocityY = { 1, 1, 1, 1, 1, 1, 1 };
  /**
   * Per ball, the squared vertical distance to each row; distanceY holds the squared horizontal
   * distance to each column.
   */
  private int[][] distanceX;
  private int[][] distanceY;
  private int body;
  private int tick;
  
  public MetaballsGenerator(Config config)
  {
    super(config, GeneratorName.METABALLS, Resize.ResizeName.QUALITY_RESIZE);
    this.distanceX = new int[3][getHeight()];
    this.distanceY = new int[3][getWidth()];
    this.tick = 1;
    if (config.getScale() < 10) {
      this.body = 30000;
    } else {
      this.body = 160000;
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
    for (int i = 1; i < 3; i++)
    {
      float dx = (float)Math.sin((i + 1) * 3 + this.ballX[i] * 5) * 3.0F;
      if (dx < 0.0F) {
        dx = 0.0F - dx;
      }
      // The step magnitude is 0.5 to 3.5, which truncates to 0..3 pixels when added.
      dx += 0.5F;
      this.ballX[i] = ((int)(this.ballX[i] + this.velocityX[i] * dx));
      
      float dy = (float)Math.cos(this.tick % 256 + (i + 3) * this.ballY[i]) * 3.0F;
      if (dy < 0.0F) {
        dy = 0.0F - dy;
      }
      dy += 0.5F;
      this.ballY[i] += (int)(this.velocityY[i] * dy);
      // Bounds are checked after the move, so a ball can step past an edge before it turns back.
      if (this.ballX[i] < 0) {
        this.velocityX[i] = 1;
      }
      if (this.ballX[i] > this.width) {
        this.velocityX[i] = -1;
      }
      if (this.ballY[i] < 0) {
        this.velocityY[i] = 1;
      }
      if (this.ballY[i] > this.height) {
        this.velocityY[i] = -1;
      }
      for (int x = 0; x < this.width; x++) {
        this.distanceY[i][x] = ((this.ballX[i] - x) * (this.ballX[i] - x));
      }
      for (int y = 0; y < this.height; y++) {
        this.distanceX[i][y] = ((this.ballY[i] - y) * (this.ballY[i] - y));
      }
    }
    if (++this.tick > 65535) {
      this.tick = 1;
    }
    for (int Y = 0; Y < this.height; Y++) {
      for (int X = 0; X < this.width; X++)
      {
        int value = 1;
        for (int i = 1; i < 3; i++)
        {
          int distance = this.distanceX[i][Y] + this.distanceY[i][X] + 1;
          // With body 30000, a pixel 20 away on both axes adds 30000 / 801 = 37; the total is
          // capped at 127.
          value += this.body / distance;
        }
        if (value > 127) {
          value = 127;
        }
        this.output[(X + Y * this.width)] = value;
      }
    }
  }
}
