// Stand-in for the console's message resources: one Struts resource set that looks a key up in each listed bundle in turn.
package stubs.webcontainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

/** The parameter is a comma-separated list of bundle base names. */
public class BundleListResourcesFactory extends MessageResourcesFactory {
  private static final long serialVersionUID = 1L;

  public MessageResources createResources(String config) {
    return new BundleList(this, config);
  }

  static final class BundleList extends MessageResources {
    private static final long serialVersionUID = 1L;
    private final List<MessageResources> bundles = new ArrayList<>();

    BundleList(MessageResourcesFactory factory, String config) {
      super(factory, config);
      for (String name : config.split(",")) {
        MessageResources bundle = new PropertyMessageResources(factory, name.trim());
        bundle.setReturnNull(true);
        bundles.add(bundle);
      }
    }

    public String getMessage(Locale locale, String key) {
      for (MessageResources bundle : bundles) {
        String message = bundle.getMessage(locale, key);
        if (message != null) return message;
      }
      return returnNull ? null : "???" + key + "???";
    }
  }
}
