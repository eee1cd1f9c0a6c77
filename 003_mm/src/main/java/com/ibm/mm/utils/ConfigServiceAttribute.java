package com.ibm.mm.utils;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * One resource property to write through the config service: name, value, description and the
 * required flag, in the attribute form a J2EEResourceProperty is created or updated with.
 */
public class ConfigServiceAttribute {

	private String name;
	private String value;
	private String description;
	private boolean required;

	/**
	 * No argument is checked. Null values are stored and passed on as they are.
	 */
	public ConfigServiceAttribute(String name, String value, String description, boolean required) {
		this.name = name;
		this.value = value;
		this.description = description;
		this.required = required;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * name, value, description and required (Boolean), in that order.
	 */
	public AttributeList getJmxAttributes() {
		// A new list is built on every call, so a caller can change it without affecting this
		// object.
		AttributeList attributes = new AttributeList();
		attributes.add(new Attribute("name", name));
		attributes.add(new Attribute("value", value));
		attributes.add(new Attribute("description", description));
		// required goes in as a Boolean object, not as text.
		attributes.add(new Attribute("required", Boolean.valueOf(required)));
		return attributes;
	}
}
