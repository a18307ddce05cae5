/*
 * Draws a plasma by nesting lookups into a 2700-entry waveform table. update samples the table at
 * offsets driven by a frame counter. Every 57 frames, resetWaveform draws a new random target, and
 * stepFade blends the table toward it over 50 updates.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

import java.util.Random;

public class PlasmaAdvancedGenerator extends Generator
{
  private int fadeRange = 0;
  private int[] current = new int[2700];
  private int[] destination = new int[2700];
  private int cur = 1;
  private Random rndm = new Random();
  
  public PlasmaAdvancedGenerator(Config config)
  {
    super(config, GeneratorName.PLASMA_ADVANCED, Resize.ResizeName.QUALITY_RESIZE);
    resetWaveform();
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
  
  private void stepFade()
  {
    // Each step closes the remaining gap divided by the steps left: a gap of 100 with 49 steps
    // left moves 2. At zero the target is copied exactly.
    this.fadeRange -= 1;
    if (this.fadeRange == 0)
    {
      System.arraycopy(this.destination, 0, this.current, 0, 2700);
    }
    else
    {
      for (int i = 0; i < 2700; i++)
      {
        int currentdist = this.destination[i] - this.current[i];
        
        currentdist /= this.fadeRange;
        
        this.current[i] += currentdist;
      }
    }
  }
  
  private int sampleAt(int idx)
  {
    return this.current[(idx % 2700)];
  }
  
  @Override
  public void update()
  {
    this.cur += 1;
    // Fires once every 57 frames, first when cur reaches 33.
    if (this.cur % 57 == 33) {
      resetWaveform();
    }
    if (this.fadeRange > 0) {
      stepFade();
    }
    int seq = this.cur * 3;
    int seq1x = sampleAt(seq);
    for (int y = 0; y < this.height; y++)
    {
      int seq0 = sampleAt(y);
      int seq2 = sampleAt(y + seq);
      for (int x = 0; x < this.width; x++) {
        this.output[(x + y * this.width)] = (sampleAt(sampleAt(x + seq1x) + seq2) + sampleAt(seq0 + sampleAt(x + seq)));
      }
    }
  }
  
  void resetWaveform()
  {
    int cx1 = this.rndm.nextInt(10) + 4;
    int cx2 = this.rndm.nextInt(10) + 4;
    int cy1 = this.rndm.nextInt(10) + 4;
    // Amplitude and offset are both midpoint, so entries span 0 to 2 * midpoint; cx1 = 4 gives
    // midpoint 112, so the range is 0..224.
    int midpoint = 449 / cx1;
    
    for (int i = 0; i < 2700; i++)
    {
      float n = i * 2.0F * 3.1415927F / 2700.0F;
      
      this.destination[i] = ((int)(Math.cos(cx1 * n) * Math.cos(cx2 * n) * Math.cos(n * cy1) * midpoint + midpoint));
    }
    // Starts a 50-step fade toward the new destination.
    this.fadeRange = 50;
  }
}
