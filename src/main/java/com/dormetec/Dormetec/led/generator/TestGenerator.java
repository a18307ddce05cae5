/*
 * Outputs a constant frame. The buffer starts zeroed, masking with 0xFFFFFF keeps it zero, and
 * each update copies it into output.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

public class TestGenerator extends Generator
{
  int[] buffer;
  
  public TestGenerator(Config config)
  {
    super(config, GeneratorName.NewTest, Resize.ResizeName.PIXEL_RESIZE);
    this.buffer = new int[getSize()];
    for (int i = 0; i < this.buffer.length; i++) {
      this.buffer[i] &= 0xFFFFFF;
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
    // Copies the whole buffer each frame, so output must be at least getSize() long.
    System.arraycopy(this.buffer, 0, getOutput(), 0, this.buffer.length);
  }
}
