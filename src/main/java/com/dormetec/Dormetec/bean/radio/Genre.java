/*
 * Describes one genre node with id, name, parent id, a children flag, a count and a nested
 * Genrelist, each kept in a private field behind a getter and setter.
 */
package com.dormetec.Dormetec.bean.radio;

public class Genre {
  /**
   * Static and not final, so there is one value shared by every Genre and any code may reassign
   * it. It starts at -1 and is separate from each instance's id field.
   */
  public static int Top50Id = -1;

  private int id;
  private String name;

  //专辑类型id,  国家id  or 地方台id 或 语言id,  0为顶级目录
  private int parentid;

  //false or  true
  private boolean haschildren;
  //电台数目
  private int count;
  private Genrelist genrelist;

  public int getCount() {
    return count;
  }

  public Genrelist getGenrelist() {
    return genrelist;
  }

  public boolean getHaschildren() {
    return haschildren;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getParentid() {
    return parentid;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setGenrelists(Genrelist genrelists) {
    this.genrelist = genrelists;
  }

  public void setHaschildren(boolean haschildren) {
    this.haschildren = haschildren;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setParentid(int parentid) {
    this.parentid = parentid;
  }

}
