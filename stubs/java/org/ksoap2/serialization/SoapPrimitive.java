/*
 * Stand-in for org.ksoap2.serialization.SoapPrimitive of the kSOAP2 client library, which no
 * reachable registry serves. The app never names it; the parser uses it for text-only elements so
 * that SoapObject.getProperty gives something that is not a SoapObject for them.
 */
package org.ksoap2.serialization;

/**
 * A text-only element of an answer. {@link #toString()} gives its text.
 */
public class SoapPrimitive {

	private final String mNamespace;
	private final String mName;
	private final String mValue;

	/**
	 * @param namespace namespace of the element, may be null
	 * @param name local name of the element
	 * @param value the element's text, untrimmed
	 */
	public SoapPrimitive(String namespace, String name, String value) {
		mNamespace = namespace;
		mName = name;
		mValue = value;
	}

	public String getNamespace() {
		return mNamespace;
	}

	public String getName() {
		return mName;
	}

	/**
	 * @return the element's text
	 */
	@Override
	public String toString() {
		return mValue;
	}
}
