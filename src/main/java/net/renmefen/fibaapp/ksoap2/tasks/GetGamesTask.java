package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.models.WSRequestModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The Class GetGamesTask.
 */
public class GetGamesTask extends AbstractProgressableAsyncTask<SoapObject, ArrayList<GameModel>> {

	/** The ws data. */
	private static WSDataModel WS_DATA;

	/** The is request all games. */
	private static boolean isRequestAllGames;

	/** The ws data of the request this task runs, taken from WS_DATA when it is executed. */
	private WSDataModel mWsData;

	/**
	 * Takes the ws data that the request builder just set, on the thread that builds and executes
	 * the request, so a request built for another task later doesn't change this task's endpoint
	 * and result name while it runs in the background.
	 */
	@Override
	protected void onPreExecute() {
		mWsData = WS_DATA;
		super.onPreExecute();
	}

	/**
	 * Gets the property.
	 * 
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 * @return the property
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		// WS_DATA must already be set by a createRequest method, otherwise this throws
		// NullPointerException.
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);
		return property;
	}

	/**
	 * Creates the request.
	 * 
	 * @param wsInitData
	 *            the ws init data
	 * @return the soap object
	 */
	public static SoapObject createRequest(WSDataModel wsInitData) {
		// Every createRequest overload overwrites the shared static WS_DATA; the task takes its
		// own copy when it is executed, which performTaskInBackground and parseSOAPResponse read.
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		
		// This overload sends a fixed date range and no teamID, while the other overloads send
		// teamID "0".
		request.addProperty(getProperty("roundID", CompetitionTest.ParentRoundID));
		request.addProperty(getProperty("dateFrom", "2005-09-01"));
		request.addProperty(getProperty("dateTo", "2005-09-17"));
		return request;
	}

	/**
	 * Creates the request.
	 * 
	 * @param wsRequest
	 *            the ws request
	 * @param wsInitData
	 *            the ws init data
	 * @return the soap object
	 */
	public static SoapObject createRequest(WSRequestModel wsRequest,
			WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("roundID", wsRequest.getRoundID()));
		request.addProperty(getProperty("dateFrom", wsRequest.getDateFrom()));
		request.addProperty(getProperty("dateTo", wsRequest.getDateTo()));
		request.addProperty(getProperty("teamID", "0"));
		return request;
	}

	/**
	 * Creates the request.
	 * 
	 * @param wsDateFromRequest
	 *            the ws date from request
	 * @param wsInitData
	 *            the ws init data
	 * @return the soap object
	 */
	public static SoapObject createRequest(String wsDateFromRequest,
			WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		// isRequestAllGames is static and shared by every instance. Only this method and
		// createRequestAllGames write it; the other overloads leave whatever value was set before.
		isRequestAllGames = false;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("roundID", CompetitionTest.getParentRoundID()));
		request.addProperty(getProperty("dateFrom", wsDateFromRequest));
		// dateFrom and dateTo are the same string, so the request covers that single date.
		request.addProperty(getProperty("dateTo", wsDateFromRequest));
		request.addProperty(getProperty("teamID", "0"));
		return request;
	}

	/**
	 * Creates the request all games.
	 * 
	 * @param wsInitData
	 *            the ws init data
	 * @return the soap object
	 */
	public static SoapObject createRequestAllGames(WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		isRequestAllGames = true;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("roundID", CompetitionTest.getParentRoundID()));

		// Covers the whole of CompetitionTest.getYear(). For example, a year of 2013 gives
		// "2013-01-01" to "2013-12-31".
		request.addProperty(getProperty("dateFrom", (CompetitionTest.getYear() + "-01-01")));
		request.addProperty(getProperty("dateTo", (CompetitionTest.getYear() + "-12-31")));
		return request;
	}

	/**
	 * Creates the request team games.
	 * 
	 * @param teamID
	 *            the team id
	 * @param wsInitData
	 *            the ws init data
	 * @return the soap object
	 */
	public static SoapObject createRequestTeamGames(int teamID,
			WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());

		request.addProperty(getProperty("roundID", CompetitionTest.ParentRoundID));
		request.addProperty(getProperty("teamID", String.valueOf(teamID)));
		// For "Clubs" rounds the season runs over two years: the range starts on 1 November of the
		// year before the competition year and ends on 20 June of the competition year.
		if (CompetitionTest.getRoundType().equalsIgnoreCase("Clubs")) {
			request.addProperty(getProperty("dateFrom", (Integer.parseInt(CompetitionTest.getYear()) - 1) + "-11-01"));
			request.addProperty(getProperty("dateTo", CompetitionTest.getYear() + "-06-20"));
		} else {
			request.addProperty(getProperty("dateFrom", CompetitionTest.getYear() + "-01-01"));
			request.addProperty(getProperty("dateTo", CompetitionTest.getYear() + "-12-31"));
		}

		return request;
	}

	@Override
	protected ArrayList<GameModel> performTaskInBackground(SoapObject parameter)
			throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);
		HttpTransportSE httpTransport = new HttpTransportSE(
				mWsData.getWsdlUrl());
		httpTransport.debug = true;
		// The SOAP action is the namespace and method name joined with no separator, so the
		// namespace must carry its own trailing delimiter.
		httpTransport.call(mWsData.getNamespace() + mWsData.getMethodName(),
				envelope);

		// If bodyIn is neither a SoapObject nor a SoapFault, an empty list is returned rather than
		// an error.
		ArrayList<GameModel> result = new ArrayList<GameModel>();
		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);

		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			// A server fault surfaces as a plain Exception that carries only the fault message.
			throw new Exception(soapFault.getMessage());
		}
		return result;
	}

	/**
	 * Parses the soap response.
	 * 
	 * @param response
	 *            the response
	 * @return the array list
	 */
	private ArrayList<GameModel> parseSOAPResponse(SoapObject response) {
		ArrayList<GameModel> result = new ArrayList<GameModel>();
		// If the result property is not a SoapObject, the cast throws ClassCastException; only a
		// null result gives an empty list.
		SoapObject gamesResult = (SoapObject) response.getProperty(mWsData
				.getResult());
		if (gamesResult != null) {
			for (int i = 0; i < gamesResult.getPropertyCount(); i++) {
				// Every child of the result must be a SoapObject game entry; any other child fails
				// the cast.
				SoapObject gameProperty = (SoapObject) gamesResult
						.getProperty(i);
				result.add(CommonTasksMethods.getGame(gameProperty));
			}
		}
		return result;
	}

}
