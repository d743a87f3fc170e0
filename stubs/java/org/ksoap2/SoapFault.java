/*
 * Stand-in for org.ksoap2.SoapFault of the kSOAP2 client library, which no reachable registry
 * serves. It is what a call leaves in SoapEnvelope.bodyIn when the answer's Body holds a Fault.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP 1.1 fault received from the service.
 */
public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	/** Text of the faultcode element, or null when the fault has none. */
	public String faultcode;

	/** Text of the faultstring element, or null when the fault has none. */
	public String faultstring;

	/**
	 * @param faultcode text of the faultcode element
	 * @param faultstring text of the faultstring element
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}

	/**
	 * @return the fault string
	 */
	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}
}
