/*
 * Fetches the competitions list from a SOAP web service and turns it into CompetitionModel
 * objects, each holding its seasons and their rounds. createRequest must run first: it stores the
 * service settings in the static WS_DATA and builds a request carrying the competition ID and
 * season from CompetitionTest. performTaskInBackground sends that request over HTTP in a SOAP 1.1
 * envelope, using the same WS_DATA for the URL and action. It hands a SoapObject reply to
 * parseSOAPResponse, which walks every competition and calls getSeasons for the nested seasons and
 * rounds.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.models.RoundModel;
import net.renmefen.fibaapp.models.SeasonModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetCompetitionsTask extends
		AbstractProgressableAsyncTask<SoapObject, ArrayList<CompetitionModel>> {
	/**
	 * Shared by every instance and by the static helpers; the most recent createRequest call
	 * decides the namespace, URL, method and result name that any task of this class uses when it
	 * runs.
	 */
	private static WSDataModel WS_DATA;

	/**
	 * Reads WS_DATA, so it works only after createRequest has assigned it.
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();

		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createRequest(final WSDataModel wsInitData) {
		WS_DATA = wsInitData;

		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());

		request.addProperty(getProperty("competitionID",
				CompetitionTest.getCompetitionID()));
		request.addProperty(getProperty("season", CompetitionTest.getYear()));

		return request;
	}

	@Override
	protected ArrayList<CompetitionModel> performTaskInBackground(
			SoapObject parameter) throws Exception {
		// create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		// make call
		HttpTransportSE httpTransport = new HttpTransportSE(
				WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		// The SOAP action is the namespace with the method name appended directly; no separator is
		// inserted between them.
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(),
				envelope);

		// initialization
		ArrayList<CompetitionModel> result = new ArrayList<CompetitionModel>();

		// A reply that is neither a SoapObject nor a SoapFault falls through both branches, so the
		// caller gets the empty list created above.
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

	private ArrayList<CompetitionModel> parseSOAPResponse(
			final SoapObject response) {
		ArrayList<CompetitionModel> result = new ArrayList<CompetitionModel>();

		// get competitions
		SoapObject competitionsProperty = (SoapObject) ((SoapObject) response
				.getProperty(WS_DATA.getResult())).getProperty("competitions");

		if (competitionsProperty != null) {
			for (int i = 0; i < competitionsProperty.getPropertyCount(); i++) {
				// get competition
				SoapObject competitionProperty = (SoapObject) competitionsProperty
						.getProperty(i);

				// get competition code
				SoapObject competitionCodesProperty = (SoapObject) competitionProperty
						.getProperty("competitionCodes");
				// Only the first child named string inside competitionCodes is read, so this list
				// holds exactly one entry.
				ArrayList<String> listCompetitionsCodes = new ArrayList<String>();
				listCompetitionsCodes
						.add(competitionCodesProperty
								.getPrimitivePropertySafelyAsString("string"));

				String competitionName = competitionProperty
						.getPrimitivePropertySafelyAsString("competitionName");
				String competitionId = competitionProperty
						.getPrimitivePropertySafelyAsString("competitionID");
				String gender = competitionProperty
						.getPrimitivePropertySafelyAsString("gender");

				SoapObject seasonsProperty = (SoapObject) competitionProperty
						.getProperty("seasons");

				ArrayList<SeasonModel> seasons = getSeasons(seasonsProperty);

				result.add(new CompetitionModel(listCompetitionsCodes,
						competitionName, competitionId, seasons, gender));
			}
		} else {
			return result;
		}

		return result;
	}

	private static ArrayList<SeasonModel> getSeasons(
			final SoapObject seasonsProperty) {
		ArrayList<SeasonModel> seasons = new ArrayList<SeasonModel>();

		for (int j = 0; j < seasonsProperty.getPropertyCount(); j++) {
			SoapObject seasonProperty = (SoapObject) seasonsProperty
					.getProperty(j);

			// Integer.valueOf throws NumberFormatException for a year that is not a decimal
			// integer. The exception is unchecked and passes out of parseSOAPResponse and
			// performTaskInBackground, so one bad season discards the whole result.
			int year = Integer.valueOf(seasonProperty
					.getPrimitivePropertySafelyAsString("year"));

			// get rounds
			SoapObject roundsProperty = (SoapObject) seasonProperty
					.getProperty("rounds");

			ArrayList<RoundModel> rounds = new ArrayList<RoundModel>();

			for (int i = 0; i < roundsProperty.getPropertyCount(); i++) {
				SoapObject roundProperty = (SoapObject) roundsProperty
						.getProperty(i);

				// Arguments follow RoundModel's constructor order: id, name, dts, licensable,
				// roundNumber, parentRoundID, roundType, roundSystem, roundCode, full name.
				// Boolean.valueOf yields true only for the text true in any letter case, so any
				// other value of dts or licensable becomes false. The three integer fields fail
				// the same way the year does.
				rounds.add(new RoundModel(Integer.valueOf(roundProperty
						.getPrimitivePropertySafelyAsString("id")),
						roundProperty.getPrimitivePropertyAsString("name"),
						Boolean.valueOf(roundProperty
								.getPrimitivePropertyAsString("dts")),
						Boolean.valueOf(roundProperty
								.getPrimitivePropertyAsString("licensable")),
						Integer.valueOf(roundProperty
								.getPrimitivePropertySafelyAsString("roundNumber")),
						Integer.valueOf(roundProperty
								.getPrimitivePropertySafelyAsString("parentRoundID")),
						roundProperty
								.getPrimitivePropertySafelyAsString("roundType"),
						roundProperty
								.getPrimitivePropertySafelyAsString("roundSystem"),
						roundProperty
								.getPrimitivePropertySafelyAsString("roundCode"),
						roundProperty
								.getPrimitivePropertySafelyAsString("FullName")));
			}

			// Each season keeps its rounds in the order the service listed them.
			seasons.add(new SeasonModel(year, rounds));
		}

		return seasons;
	}
}
