/*
 * Stand-in for org.ksoap2.SoapEnvelope of the kSOAP2 client library, which no reachable registry
 * serves. Only the members the app calls: the version constant, the answer in bodyIn and the
 * request set by setOutputSoapObject.
 */
package org.ksoap2;

/**
 * A SOAP 1.1 envelope: the request to send and, after a call, the answer received.
 */
public class SoapEnvelope {

	/** SOAP 1.1, the only version the stand-in speaks. */
	public static final int VER11 = 110;

	/** Namespace of the SOAP 1.1 envelope elements. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * The first element inside the answer's Body after a call: a
	 * {@link org.ksoap2.serialization.SoapObject}, a
	 * {@link org.ksoap2.serialization.SoapPrimitive} for a text-only element, a {@link SoapFault}
	 * for a Fault, or null when the Body is empty.
	 */
	public Object bodyIn;

	/** The request object written into the Body, set by {@link #setOutputSoapObject(Object)}. */
	public Object bodyOut;

	/** The version given to the constructor. */
	public int version;

	/**
	 * @param version SOAP version, {@link #VER11}
	 */
	public SoapEnvelope(int version) {
		// Only stores the version; kSOAP2's constructor also sets the envelope's namespaces from
		// it.
		this.version = version;
	}

	/**
	 * Sets the request written into the Body on the next call.
	 *
	 * @param soapObject normally a {@link org.ksoap2.serialization.SoapObject}
	 */
	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
