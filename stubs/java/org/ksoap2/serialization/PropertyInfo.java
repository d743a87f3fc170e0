/*
 * Stand-in for org.ksoap2.serialization.PropertyInfo of the kSOAP2 client library, which no
 * reachable registry serves. Only namespace, name and value, the members the app sets.
 */
package org.ksoap2.serialization;

/**
 * One named child of a {@link SoapObject}: a request parameter, or an element of an answer.
 */
public class PropertyInfo {

	private String mNamespace;
	private String mName;
	private Object mValue;

	public PropertyInfo() {
	}

	public String getNamespace() {
		return mNamespace;
	}

	public void setNamespace(String namespace) {
		mNamespace = namespace;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	/**
	 * @return a String for request parameters; a {@link SoapObject} or {@link SoapPrimitive}
	 *         for parsed answers
	 */
	public Object getValue() {
		return mValue;
	}

	public void setValue(Object value) {
		mValue = value;
	}

	@Override
	public String toString() {
		return mName + " : " + mValue;
	}
}
