/*
 * Simulates flames in a heat grid two rows taller than the display. Each update seeds the bottom
 * hidden row with random full-heat or zero cells, then walks upward, averaging every cell with its
 * neighbours and writing the slightly cooled result one row higher. Heat persists across frames,
 * and rows are mirrored into output as they are written.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

import java.util.Random;

public class FireGenerator extends Generator
{
  /**
   * Row-major heat values, width wide and height + 2 rows tall; the extra bottom rows feed the
   * averaging.
   */
  private int[] heat;
  private Random random;
  private String label = "Fire";
  
  public FireGenerator(Config config)
  {
    super(config, GeneratorName.FIRE, Resize.ResizeName.QUALITY_RESIZE);
    this.heat = new int[this.width * (this.height + 2)];
    this.random = new Random();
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
    spreadFire();
  }
  
  public void spreadFire()
  {
    // Seed the hidden bottom row with random hot spots
    int offset = getWidth() * (getHeight() + 1);
    for (int x = 0; x < getWidth(); x++)
    {
      // nextInt(16) yields 0..15, so on average 7 of 16 cells become hot (255) each frame.
      if (this.random.nextInt(16) > 8) {
        this.heat[(x + offset)] = 255;
      } else {
        this.heat[(x + offset)] = 0;
      }
    }
    // Average each cell with its neighbours and move it one row up
    for (int j = 0; j < this.height + 1; j++)
    {
      for (int i = 0; i < this.width; i++)
      {
        int value;
        if (i == 0)
        {
          value = (this.heat[(i + offset)] + this.heat[(i + offset + 1)] + this.heat[(i + offset - this.width)]) / 3;
        }
        else if (i == getWidth() - 1)
        {
          value = (this.heat[(i + offset)] + this.heat[(i + offset - this.width)] + this.heat[(i + offset - 1)]) / 3;
        }
        else
        {
          // The shift binds looser than +, so the four-cell sum is divided by 4: 255 + 255 + 0 + 0
          // = 510 gives 127, which cooling then lowers to 126.
          value = this.heat[(i + offset)] + this.heat[(i + offset + 1)] + this.heat[(i + offset - 1)] + this.heat[(i + offset - this.width)] >> 2;
        }
        if (value > 1) {
          value--;
        }
        int target = i + offset - this.width;
        this.heat[target] = value;
        // Only targets inside output are copied; writes to the hidden rows stay in heat alone.
        if (target < this.output.length) {
          this.output[target] = value;
        }
      }
      offset -= getWidth();
    }
  }
}
