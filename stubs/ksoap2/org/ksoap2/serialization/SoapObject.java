/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject, which no registry here serves:
 * a request, a method's name in its namespace with its properties in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject
{
	public final String namespace;
	public final String name;
	public final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value)
	{
		properties.put(name, value);
		return this;
	}
}
