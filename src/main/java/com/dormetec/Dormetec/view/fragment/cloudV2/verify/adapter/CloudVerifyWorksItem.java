/*
 * Wraps a PixelBean for the review list and records whether its music has been played.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.verify.adapter;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class CloudVerifyWorksItem {
  private PixelBean pixelBean;
  /**
   * Set by CloudVerifyWorksAdapter.playMusicAt.
   */
  private boolean musicPlayed;

  public CloudVerifyWorksItem(PixelBean pixelBean) {
    this.pixelBean = pixelBean;
  }

  public PixelBean getPixelBean() {
    return pixelBean;
  }

  public void setMusicPlayed(boolean musicPlayed) {
    this.musicPlayed = musicPlayed;
  }
}
