/*
 * Produces a sine plasma. Each update advances step and, for every pixel, computes three sine
 * terms of 0 to 256 from the column, the row and time, then sums them and wraps the sum into
 * 0..254.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

public class PlasmaGenerator extends Generator
{
  private int step;
  
  public PlasmaGenerator(Config config)
  {
    super(config, GeneratorName.PLASMA, Resize.ResizeName.QUALITY_RESIZE);
    this.step = 1;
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
    int step = this.step;
    this.step = step + 1;
    float time = step;
    float color2 = 128.0F;
    
    float xScale = 0.61655617F;
    float yScale = -3.6352262F;
    
    // Factors that slowly stretch the horizontal and vertical waves as time grows.
    float xFactor = (float)Math.sin(degToRad(xScale * time));
    float yFactor = (float)Math.sin(degToRad(time * yScale));
    
    float derp = 20.0F;
    for (int x = 0; x < this.width; x++)
    {
      float ax = (float)Math.sin(degToRad(derp) * xFactor) * color2 + color2;
      float derp2 = 20.0F;
      for (int y = 0; y < this.height; y++)
      {
        float ay = (float)Math.sin(degToRad(derp2) * yFactor) * color2 + color2;
        float a3 = (float)Math.sin(degToRad((derp + derp2 + step * 3) / 2.0F)) * color2 + color2;
        // Dividing and multiplying by 255 leaves the sum about unchanged, and + 0.5 rounds it.
        // Three terms of 128 give 384, which is stored as 384 % 255 = 129.
        int avg = (int)((ay + ax + a3) / 255.0F * 255.0F + 0.5F);
        this.output[(x + y * this.width)] = (avg % 255);
        derp2 += 1.0F;
      }
      derp += 1.0F;
    }
  }
  
  private float degToRad(float deg)
  {
    return 0.017453292F * deg;
  }
}
