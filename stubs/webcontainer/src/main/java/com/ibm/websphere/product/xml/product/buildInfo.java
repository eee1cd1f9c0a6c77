// Stand-in for the server's build description of a product: build level and build date.
package com.ibm.websphere.product.xml.product;

public class buildInfo {
  private final String level;
  private final String date;

  public buildInfo(String level, String date) {
    this.level = level;
    this.date = date;
  }

  public String getLevel() {
    return level;
  }

  public String getDate() {
    return date;
  }
}
