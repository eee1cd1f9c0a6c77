// Stand-in for the server's product information: the products present, read from the file the setting products.file names.
package com.ibm.websphere.product;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.ibm.websphere.product.xml.product.buildInfo;
import com.ibm.websphere.product.xml.product.product;

/**
 * Reads the product file once, when created. The file holds <id>.name, <id>.version, <id>.level
 * and <id>.date for each product present; a product is present when its name is given. Without
 * the setting, or with no such file, no product is present.
 */
public class WASProduct {
  private final Properties products = new Properties();

  public WASProduct() {
    String file = System.getProperty("products.file");
    if (file == null || !Files.isRegularFile(Path.of(file))) return;
    try (InputStream in = Files.newInputStream(Path.of(file))) {
      products.load(in);
    } catch (IOException e) {
      throw new IllegalStateException("cannot read product file " + file, e);
    }
  }

  public boolean productPresent(String id) {
    return products.getProperty(id + ".name") != null;
  }

  /** The product with this id, or null when it is not present. */
  public product getProductById(String id) {
    if (!productPresent(id)) return null;
    return new product(products.getProperty(id + ".name"), products.getProperty(id + ".version", ""),
        new buildInfo(products.getProperty(id + ".level", ""), products.getProperty(id + ".date", "")));
  }
}
