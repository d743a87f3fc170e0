/*
 * Stand-in for org.ksoap2.serialization.SoapObject of the kSOAP2 client library, which no
 * reachable registry serves. Only the members the app calls. Unlike the real library,
 * getProperty(String) returns null for a missing child: the app's null checks rely on it.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * An element with named children, in document order: a request (children are
 * {@link PropertyInfo}s with String values) or a complex element of an answer (children are
 * SoapObjects and {@link SoapPrimitive}s).
 */
public class SoapObject {

	private final String mNamespace;
	private final String mName;
	private final ArrayList<PropertyInfo> mProperties = new ArrayList<PropertyInfo>();

	/**
	 * @param namespace namespace of the element, may be null
	 * @param name local name of the element (for a request, the SOAP method)
	 */
	public SoapObject(String namespace, String name) {
		mNamespace = namespace;
		mName = name;
	}

	public String getNamespace() {
		return mNamespace;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Appends a child after the existing ones.
	 *
	 * @return this object, for chaining
	 */
	public SoapObject addProperty(PropertyInfo propertyInfo) {
		mProperties.add(propertyInfo);
		return this;
	}

	/**
	 * @return the number of children
	 */
	public int getPropertyCount() {
		return mProperties.size();
	}

	/**
	 * @return the value of the child at that position
	 * @throws IndexOutOfBoundsException when there is no such child
	 */
	public Object getProperty(int index) {
		return mProperties.get(index).getValue();
	}

	/**
	 * Used by {@link org.ksoap2.transport.HttpTransportSE} to write a request.
	 *
	 * @return the child at that position, with its name and namespace
	 * @throws IndexOutOfBoundsException when there is no such child
	 */
	public PropertyInfo getPropertyInfo(int index) {
		return mProperties.get(index);
	}

	/**
	 * @return the value of the first child with that local name, or null when there is none
	 */
	public Object getProperty(String name) {
		PropertyInfo info = findProperty(name);
		return info == null ? null : info.getValue();
	}

	/**
	 * @return the text of the first child with that name; "" when the child is missing, complex
	 *         or empty
	 */
	public String getPrimitivePropertySafelyAsString(String name) {
		PropertyInfo info = findProperty(name);
		return info == null ? "" : textOf(info.getValue());
	}

	/**
	 * @return the text of the first child with that name; "" when the child is complex or empty
	 * @throws RuntimeException when there is no child with that name
	 */
	public String getPrimitivePropertyAsString(String name) {
		PropertyInfo info = findProperty(name);
		if (info == null) {
			throw new RuntimeException("illegal property: " + name);
		}
		return textOf(info.getValue());
	}

	private PropertyInfo findProperty(String name) {
		for (PropertyInfo info : mProperties) {
			if (name == null ? info.getName() == null : name.equals(info.getName())) {
				return info;
			}
		}
		return null;
	}

	private static String textOf(Object value) {
		if (value == null || value instanceof SoapObject) {
			return "";
		}
		return value.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(mName)).append('{');
		for (PropertyInfo info : mProperties) {
			sb.append(info.getName()).append('=').append(info.getValue()).append("; ");
		}
		return sb.append('}').toString();
	}
}
