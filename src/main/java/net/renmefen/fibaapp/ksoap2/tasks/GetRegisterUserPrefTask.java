/*
 * Builds a SOAP 1.1 request that carries a user's registration preferences, sends it, and returns
 * the reply's primitive result field as a string. createRequest stores the WSDataModel in the
 * static WS_DATA. getProperty, performTaskInBackground and parseSOAPResponse all read that field,
 * so createRequest must run before the task executes. A later createRequest call replaces the
 * settings for every instance of this class. A SOAP fault in the reply is rethrown as an Exception
 * that carries the fault message.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.RegisterUserPref;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetRegisterUserPrefTask extends AbstractProgressableAsyncTask<SoapObject, String> {

	private static WSDataModel WS_DATA;

	public GetRegisterUserPrefTask() {

	}

	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createRequest(RegisterUserPref regUser, WSDataModel wsInitData) {

		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());

		request.addProperty(getProperty("appId", regUser.getAppId()));
		request.addProperty(getProperty("regId", regUser.getRegId()));
		request.addProperty(getProperty("compId", regUser.getCompId()));
		// The three numeric fields are sent as decimal text via String.valueOf, so a roundId of 7
		// goes out as "7".
		request.addProperty(getProperty("seasonYear", String.valueOf(regUser.getSeasonYear())));
		request.addProperty(getProperty("roundId", String.valueOf(regUser.getRoundId())));
		request.addProperty(getProperty("teamId", String.valueOf(regUser.getTeamId())));

		return request;
	}

	@Override
	protected String performTaskInBackground(SoapObject parameter) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		final HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
		httpTransport.debug = true;

		// The SOAP action is the namespace and method name joined with no separator, so "ns/" plus
		// "Save" gives "ns/Save"; the namespace must therefore already end with any delimiter the
		// service expects.
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);

		// Stays empty when bodyIn is neither a SoapObject nor a SoapFault, for example a null
		// body.
		String result = "";

		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			throw new Exception(soapFault.getMessage());
		}

		return result;
	}

	private String parseSOAPResponse(SoapObject response) {

		String jsonString = "";

		if (response != null) {
			// Reads the single field whose name comes from WS_DATA.getResult().
			jsonString = response.getPrimitivePropertyAsString(WS_DATA.getResult());
		}

		return jsonString;
	}

}
