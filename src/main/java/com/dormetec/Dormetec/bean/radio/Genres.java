/*
 * Flat genre entry with id, name, parent id, a children flag and a count, without the nested list
 * that Genre carries. Each value sits in a private field read and written through a plain getter
 * and setter. The boolean uses a get prefix, getHaschildren, rather than is.
 */
package com.dormetec.Dormetec.bean.radio;

public class Genres {

  private int id;
  private String name;
  //专辑类型id,  国家id  or 地方台id 或 语言id,  0为顶级目录
  private int parentid;
  //false or  true
  private boolean haschildren;
  //电台数目
  private int count;


  public int getCount() {
    return count;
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
