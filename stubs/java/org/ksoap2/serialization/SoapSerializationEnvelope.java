/*
 * Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of the kSOAP2 client library,
 * which no reachable registry serves. The app only constructs it; everything else is inherited.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * The envelope the app builds for every call. Writing and reading are done by
 * {@link org.ksoap2.transport.HttpTransportSE}.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * @param version SOAP version, {@link SoapEnvelope#VER11}
	 */
	public SoapSerializationEnvelope(int version) {
		super(version);
	}
}
