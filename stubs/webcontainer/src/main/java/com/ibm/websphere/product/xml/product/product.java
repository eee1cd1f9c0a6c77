// Stand-in for the server's product description: name, version and build of one installed product.
package com.ibm.websphere.product.xml.product;

public class product {
  private final String name;
  private final String version;
  private final buildInfo buildInfo;

  public product(String name, String version, buildInfo buildInfo) {
    this.name = name;
    this.version = version;
    this.buildInfo = buildInfo;
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  public buildInfo getBuildInfo() {
    return buildInfo;
  }
}
