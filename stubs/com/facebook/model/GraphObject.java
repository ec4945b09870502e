/* Stand-in for the Facebook SDK 3.x: no sign-in service or network, posts are kept on this device. */
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

/** The properties of a Graph answer, here only the id of what was stored. */
public class GraphObject {
	private final Map<String, Object> properties = new HashMap<String, Object>();

	/**
	 * A class holding only an id here; in the SDK GraphObject is an interface made through
	 * GraphObject.Factory.
	 */
	public GraphObject(String id) {
		properties.put("id", id);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
