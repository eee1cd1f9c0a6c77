// Stand-in for the application server's config service helper: object name patterns, names and locations carried in object names, attribute lists.
package com.ibm.websphere.management.configservice;

import java.util.Hashtable;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import stubs.appserver.RepositoryConfigService;

public class ConfigServiceHelper {

    public static ObjectName createObjectName(String configDataId, String type) {
        return createObjectName(configDataId, type, null);
    }

    /** A pattern matching config objects of the type (and name, when given). */
    public static ObjectName createObjectName(String configDataId, String type, String name) {
        Hashtable<String, String> keys = new Hashtable<String, String>();
        keys.put(RepositoryConfigService.KEY_TYPE, type);
        if (configDataId != null) {
            keys.put(RepositoryConfigService.KEY_ID, configDataId);
        }
        if (name != null) {
            keys.put(RepositoryConfigService.KEY_NAME, ObjectName.quote(name));
        }
        try {
            // The product's helper builds names in its own domain with its own config data keys.
            // This stub uses the repository's domain and keys and appends ",*", so every name it
            // returns is a pattern.
            return new ObjectName(new ObjectName(RepositoryConfigService.DOMAIN, keys) + ",*");
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String getDisplayName(ObjectName objectName) {
        return RepositoryConfigService.key(objectName, RepositoryConfigService.KEY_NAME);
    }

    /** Keys cell, node, server, cluster: the scopes the object lies in. */
    public static Properties getObjectLocation(ObjectName objectName) {
        Properties location = new Properties();
        for (String key : RepositoryConfigService.LOCATION_KEYS) {
            String value = RepositoryConfigService.key(objectName, key);
            if (value != null) {
                location.setProperty(key, value);
            }
        }
        return location;
    }

    public static void setAttributeValue(AttributeList list, String name, Object value) {
        for (int i = 0; i < list.size(); i++) {
            if (((Attribute) list.get(i)).getName().equals(name)) {
                list.set(i, new Attribute(name, value));
                return;
            }
        }
        list.add(new Attribute(name, value));
    }

    public static Object getAttributeValue(AttributeList list, String name) {
        for (Object o : list) {
            if (((Attribute) o).getName().equals(name)) {
                return ((Attribute) o).getValue();
            }
        }
        return null;
    }
}
