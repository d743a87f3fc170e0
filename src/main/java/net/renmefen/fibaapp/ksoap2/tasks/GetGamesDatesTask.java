package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 
 * Task for getting dates of games from web service
 */
public class GetGamesDatesTask extends
		AbstractProgressableAsyncTask<SoapObject, ArrayList<String>> {
	/**
	 * Static and set by createRequestAllGamesDates; each task takes its own copy when executed.
	 */
	private static WSDataModel WS_DATA;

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
	 * Get property with given name and value
	 * 
	 * @param name
	 *            - Name of property
	 * @param value
	 *            - Value of property
	 * @return Object of type {@link PropertyInfo}
	 */
	private static PropertyInfo getProperty(final String name, final String value) {
		PropertyInfo property = new PropertyInfo();

		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	/**
	 * Create request for getting all games dates from web service
	 * 
	 * @param wsInitData
	 *            - Object of type {@link WSDataModel} containing web service
	 *            set up data
	 * @return Object of type {@link SoapObject} used for calling web service
	 */
	public static SoapObject createRequestAllGamesDates(
			final WSDataModel wsInitData) {
		WS_DATA = wsInitData;

		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());

		// Round and date range all come from CompetitionTest; the caller supplies only service
		// data.
		request.addProperty(getProperty("roundID",
				CompetitionTest.getParentRoundID()));
		request.addProperty(getProperty("dateFrom",
				CompetitionTest.getBeginDate()));
		request.addProperty(getProperty("dateTo", CompetitionTest.getEndDate()));

		return request;
	}

	@Override
	protected ArrayList<String> performTaskInBackground(SoapObject parameter)
			throws Exception {
		// create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		// make call
		HttpTransportSE httpTransport = new HttpTransportSE(
				mWsData.getWsdlUrl());
		httpTransport.debug = true;
		// The SOAP action is namespace plus method name with no separator.
		httpTransport.call(mWsData.getNamespace() + mWsData.getMethodName(),
				envelope);

		// initialization
		ArrayList<String> result = new ArrayList<String>();

		// Any other body type returns an empty list.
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
	 * @return ArrayList of strings containing games dates
	 */
	private ArrayList<String> parseSOAPResponse(final SoapObject response) {
		ArrayList<String> result = new ArrayList<String>();

		// get games
		SoapObject gamesResult = (SoapObject) response.getProperty(mWsData
				.getResult());

		// A missing result gives an empty list; each child game adds one entry, in service order,
		// duplicates kept.
		if (gamesResult != null) {
			for (int i = 0; i < gamesResult.getPropertyCount(); i++) {
				// get given game
				SoapObject gameProperty = (SoapObject) gamesResult
						.getProperty(i);

				result.add(CommonTasksMethods.getGameDate(gameProperty));
			}
		} else {
			return result;
		}

		return result;
	}
}
