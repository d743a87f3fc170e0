package net.renmefen.fibaapp.ksoap2.tasks;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The Class GetLiveGameBoxscoreTask.
 */
public class GetLiveGameBoxscoreTask extends
		AbstractProgressableAsyncTask<SoapObject, Boolean> {

	/** The ws data. */
	private static WSDataModel WS_DATA;

	/**
	 * Gets the property.
	 * 
	 * @param name the name
	 * @param value the value
	 * @return the property
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);
		return property;
	}
	
	/**
	 * Creates the request.
	 * 
	 * @param gameID the game id
	 * @param wsInitData the ws init data
	 * @return the soap object
	 */
	public static SoapObject createRequest(String gameID, WSDataModel wsInitData) {
		// This replaces the static WS_DATA shared by all instances; the task reads it again when
		// it runs.
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("gameID", gameID));
		return request;
	}

	@Override
	protected Boolean performTaskInBackground(SoapObject parameter)
			throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);
		HttpTransportSE httpTransport = new HttpTransportSE(
				WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		httpTransport.call(
				WS_DATA.getNamespace() + WS_DATA.getMethodName(),
				envelope);
		// false is returned both for a game that is not live and for a body that is neither a
		// SoapObject nor a SoapFault.
		boolean result = false;
		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			throw new Exception(soapFault.getMessage());
		}
		return result;
	}
	
	/**
	 * Parses the soap response.
	 * 
	 * @param response the response
	 * @return whether the game is live
	 */
	private boolean parseSOAPResponse(SoapObject response) {
		boolean isLive = false;
		SoapObject boxScoreResult = (SoapObject) response
				.getProperty(WS_DATA.getResult());
		if (boxScoreResult != null) {
			// Boolean.valueOf is true only for "true" in any letter case. A missing, empty or
			// other value yields false.
			isLive = Boolean.valueOf(boxScoreResult
					.getPrimitivePropertySafelyAsString("isLive"));
		}
		return isLive;
	}

}
