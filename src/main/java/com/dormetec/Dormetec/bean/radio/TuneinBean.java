/*
 * Holds three string fields: base, basem3u and basexspf.
 */
package com.dormetec.Dormetec.bean.radio;

import com.google.gson.annotations.SerializedName;

public class TuneinBean {

  private String base;
  /**
   * Gson's SerializedName maps the hyphenated JSON keys base-m3u and base-xspf onto these fields,
   * since a hyphen cannot appear in a Java field name. The base field maps by its own name.
   */
  @SerializedName("base-m3u")
  private String basem3u;
  @SerializedName("base-xspf")
  private String basexspf;

  public String getBase() {
    return base;
  }

  public String getBasem3u() {
    return basem3u;
  }

  public String getBasexspf() {
    return basexspf;
  }

  public void setBase(String base) {
    this.base = base;
  }

  public void setBasem3u(String basem3u) {
    this.basem3u = basem3u;
  }

  public void setBasexspf(String basexspf) {
    this.basexspf = basexspf;
  }

}
