/*
 * Builds a composite effect from a ColorScroll and a MetaballsGenerator, joined in a MixChain with
 * two Effect2 stages and a blend mixer. Each update advances both sources, mixes the chain and
 * copies the result into output.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.controller.pipeline.MixChain;
import com.dormetec.Dormetec.led.effect.Effect2;
import com.dormetec.Dormetec.led.mixer.BlendMixer;
import com.dormetec.Dormetec.led.mixer.Mixer;
import com.dormetec.Dormetec.led.resize.Resize;

public class MixColorPlasmaGenerator extends Generator
{
  private ColorScroll scroll;
  private MetaballsGenerator metaballs;
  private Mixer mixer;
  private Effect2 effectA;
  private Effect2 effectB;
  MixChain mixerChain;
  
  public MixColorPlasmaGenerator(Config config)
  {
    super(config, GeneratorName.MixColorPlasma, Resize.ResizeName.PIXEL_RESIZE);
    this.scroll = new ColorScroll(config);
    this.metaballs = new MetaballsGenerator(config);
    this.mixer = new BlendMixer(config);
    this.effectA = new Effect2(config);
    this.effectB = new Effect2(config);
    this.mixerChain = new MixChain(this.scroll, this.metaballs, this.effectA, this.effectB, this.mixer);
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
    // Sources are advanced before mixing so the mix uses this frame's data; the two effects are
    // not updated here.
    this.scroll.update();
    this.metaballs.update();
    int[] buf = this.mixer.mix(this.mixerChain);
    // Copies getSize() values, so the mixed buffer must hold at least that many.
    System.arraycopy(buf, 0, getOutput(), 0, getSize());
  }
}
