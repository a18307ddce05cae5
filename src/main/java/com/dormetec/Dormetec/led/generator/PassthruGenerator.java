/*
 * Generator with no effect of its own: update leaves output untouched, so whatever the output
 * buffer already holds is passed on each frame.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

public class PassthruGenerator extends Generator
{
  public PassthruGenerator(Config config)
  {
    super(config, GeneratorName.PASSTHRU, Resize.ResizeName.PIXEL_RESIZE);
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
  public void update() {}
}
