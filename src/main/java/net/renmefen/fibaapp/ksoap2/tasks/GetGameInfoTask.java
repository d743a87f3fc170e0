/*
 * Fetches pregame information for one game from a SOAP web service and returns it as a GameModel.
 * createGameInfoRequest must be called first: it stores the service settings in the static WS_DATA
 * and adds the game ID and the fixed type pregame. performTaskInBackground sends that request in a
 * SOAP 1.1 envelope to the WS_DATA URL. On a SoapFault it throws an Exception carrying the fault
 * message; otherwise parseSOAPResponse hands the result element to CommonTasksMethods.getGame.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetGameInfoTask extends
		AbstractProgressableAsyncTask<SoapObject, GameModel> {
	/**
	 * Shared across instances; whichever createGameInfoRequest call ran last supplies the settings
	 * that every running task reads.
	 */
	private static WSDataModel WS_DATA;

	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();

		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createGameInfoRequest(final String gameID,
			final WSDataModel wsInitData) {
		WS_DATA = wsInitData;

		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());

		request.addProperty(getProperty("gameID", gameID));
		request.addProperty(getProperty("type", "pregame"));

		return request;
	}

	@Override
	protected GameModel performTaskInBackground(SoapObject parameter)
			throws Exception {
		// create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		// make call
		HttpTransportSE httpTransport = new HttpTransportSE(
				WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(),
				envelope);

		// initialization
		GameModel result = new GameModel();

		// A body that is neither a SoapObject nor a SoapFault leaves the freshly built, unfilled
		// GameModel as the result.
		if (envelope.bodyIn instanceof SoapObject) {
			// web service return data
			final SoapObject soapObject = (SoapObject) envelope.bodyIn;

			// parse returned data
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			// web service return exception
			final SoapFault soapFault = (SoapFault) envelope.bodyIn;

			// build error message
			throw new Exception(soapFault.getMessage());
		}

		return result;
	}

	/**
	 * Parse returned data from web service of type {@link SoapObject}
	 * 
	 * @param response
	 *            - Returned data from web service
	 * @return Object of type {@link GameModel} containing data about game
	 */
	private GameModel parseSOAPResponse(final SoapObject response) {
		SoapObject gamesResult = (SoapObject) response.getProperty(WS_DATA
				.getResult());

		// The result lookup is passed on unchecked, so getGame decides what happens when it is
		// missing.
		return CommonTasksMethods.getGame(gamesResult);
	}
}
