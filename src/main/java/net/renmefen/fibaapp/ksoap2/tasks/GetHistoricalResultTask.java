/*
 * Fetches a pregame head-to-head summary for one game and returns it as a HistoricalResultSummary
 * of win counts, overall scores, biggest wins and latest streaks for teams A and B. createRequest
 * stores the caller's ws data in the static WS_DATA, and performTaskInBackground and
 * parseSOAPResponse later read the endpoint, action and result name from it, so a createRequest
 * call for another game before this task runs changes the data this task uses.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.HistoricalResultSummary;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The Class GetHistoricalResultTask.
 */
public class GetHistoricalResultTask extends
		AbstractProgressableAsyncTask<SoapObject, HistoricalResultSummary> {

	/**
	 * Shared by all instances of the task; the latest createRequest call decides its value.
	 */
	private static WSDataModel WS_DATA;

	/**
	 * Qualifies each parameter with the namespace of WS_DATA, so createRequest sets WS_DATA before
	 * calling it.
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);
		return property;
	}

	/**
	 * Request object for Web Service.
	 * 
	 * @param gameID
	 *            the game id
	 * @param wsInitData
	 *            the ws init data
	 * @return the soap object
	 */
	public static SoapObject createRequest(String gameID,
			WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("gameID", gameID));
		// The type parameter is fixed to "pregame"; callers choose only the game.
		request.addProperty(getProperty("type", "pregame"));
		return request;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask#performTaskInBackground
	 * (java.lang.Object)
	 */
	@Override
	protected HistoricalResultSummary performTaskInBackground(
			SoapObject parameter) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);
		HttpTransportSE httpTransport = new HttpTransportSE(
				WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		// The SOAP action is the namespace and the method name joined directly, with no separator
		// added.
		httpTransport.call(
				WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);
		// A body that is neither an object nor a fault returns this empty summary; a fault is
		// rethrown as an Exception carrying its message.
		HistoricalResultSummary result = new HistoricalResultSummary();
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
	 * @param response
	 *            the response
	 * @return the historical result
	 */
	private HistoricalResultSummary parseSOAPResponse(SoapObject response) {
		HistoricalResultSummary result = new HistoricalResultSummary();
		SoapObject historicalResult = (SoapObject) response.getProperty(WS_DATA
				.getResult());
		// Without a result property the summary is returned with none of its fields set.
		if (historicalResult != null) {
			// The figures sit one level down, in a historicalResultSummary child of the result
			// element.
			SoapObject historicalResultProperty = (SoapObject) historicalResult
					.getProperty("historicalResultSummary");
			result.setWinsTeamA(historicalResultProperty
					.getPrimitivePropertySafelyAsString("winsTeamA"));
			result.setWinsTeamB(historicalResultProperty
					.getPrimitivePropertySafelyAsString("winsTeamB"));
			result.setOverallScoreA(historicalResultProperty
					.getPrimitivePropertySafelyAsString("overallScoreA"));
			result.setOverallScoreB(historicalResultProperty
					.getPrimitivePropertySafelyAsString("overallScoreB"));

			result.setBiggestWinA(historicalResultProperty
					.getPrimitivePropertySafelyAsString("biggestWinA"));
			result.setBiggestWinB(historicalResultProperty
					.getPrimitivePropertySafelyAsString("biggestWinB"));

			// The streak values are read from the latestStreakA and latestStreakB elements, which
			// feed the setters named LatestStrike.
			result.setLatestStrikeA(historicalResultProperty
					.getPrimitivePropertySafelyAsString("latestStreakA"));
			result.setLatestStrikeB(historicalResultProperty
					.getPrimitivePropertySafelyAsString("latestStreakB"));
		}

		return result;
	}

}
