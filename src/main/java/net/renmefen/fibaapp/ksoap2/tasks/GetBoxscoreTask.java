package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.BoxScoreModel;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.BoxScoreTeamModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 
 * Task for getting boxscore
 */
public class GetBoxscoreTask extends
		AbstractProgressableAsyncTask<SoapObject, BoxScoreModel> {
	/**
	 * Shared by every instance of this task and set by createRequest, so createRequest must run
	 * before execution; a later createRequest with other data also changes the service used by a
	 * task already queued.
	 */
	private static WSDataModel WS_DATA;

	/**
	 * Get property with given name and value
	 * 
	 * @param name
	 *            - Name of property
	 * @param value
	 *            - Value of property
	 * @return Object of type {@link PropertyInfo}
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();

		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	/**
	 * Create request for getting boxscore from web service
	 * 
	 * @param gameID
	 *            - ID of game
	 * @param wsInitData
	 *            - Object containing web service set up data
	 * @return Object of type {@link SoapObject} used for calling web service
	 */
	public static SoapObject createRequest(final String gameID,
			final WSDataModel wsInitData) {
		// Must come before the lines below, which read WS_DATA; passing null here fails with a
		// NullPointerException there.
		WS_DATA = wsInitData;

		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());

		request.addProperty(getProperty("gameID", gameID));

		return request;
	}

	@Override
	protected BoxScoreModel performTaskInBackground(SoapObject parameter)
			throws Exception {
		// create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		// make call
		HttpTransportSE httpTransport = new HttpTransportSE(
				WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		// The SOAP action is the namespace and method name joined with no separator, so the
		// namespace must end with its own delimiter.
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(),
				envelope);

		// initialization
		BoxScoreModel result = new BoxScoreModel();

		// If the body is neither a SoapObject nor a SoapFault, the empty BoxScoreModel built above
		// is returned and no error is raised.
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
	 * @return Object of type {@link BoxScoreModel} containing boxscore
	 * @throws Exception
	 */
	private BoxScoreModel parseSOAPResponse(final SoapObject response)
			throws Exception {
		BoxScoreModel result = new BoxScoreModel();

		// A missing result element yields an empty model rather than an exception.
		SoapObject boxScoreResult = (SoapObject) response.getProperty(WS_DATA
				.getResult());

		if (boxScoreResult != null) {
			result.setReferee1(boxScoreResult
					.getPrimitivePropertySafelyAsString("referee1"));
			result.setReferee2(boxScoreResult
					.getPrimitivePropertySafelyAsString("referee2"));
			result.setReferee3(boxScoreResult
					.getPrimitivePropertySafelyAsString("referee3"));
			// Integer.valueOf throws NumberFormatException when spectators is absent or blank,
			// which fails the whole parse.
			result.setSpectators(Integer.valueOf(boxScoreResult
					.getPrimitivePropertySafelyAsString("spectators")));

			// A missing teamA or teamB element reaches getTeamModel as null and fails on its first
			// read.
			SoapObject teamAProperty = (SoapObject) boxScoreResult
					.getProperty("teamA");

			result.setTeamA(getTeamModel(teamAProperty));

			SoapObject teamBProperty = (SoapObject) boxScoreResult
					.getProperty("teamB");

			result.setTeamB(getTeamModel(teamBProperty));
		}

		return result;
	}

	/**
	 * Get data from returned team in object of type {@link BoxScoreTeamModel}
	 * 
	 * @param team
	 *            - Object of type {@link SoapObject} containing team returned
	 *            from web service
	 * @return Object of type {@link BoxScoreTeamModel} containing team data
	 * @throws Exception
	 */
	private static BoxScoreTeamModel getTeamModel(final SoapObject team)
			throws Exception {
		ArrayList<BoxScorePlayerModel> listPlayers = new ArrayList<BoxScorePlayerModel>();
		BoxScoreTeamModel boxScoreTeam = new BoxScoreTeamModel();

		// get data for team
		boxScoreTeam.setS_ro(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("s_ro")));
		boxScoreTeam.setS_rd(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("s_rd")));
		boxScoreTeam.setS_as(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("s_as")));
		boxScoreTeam.setS_pf(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("s_pf")));
		boxScoreTeam.setS_to(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("s_to")));
		boxScoreTeam.setS_st(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("s_st")));
		boxScoreTeam.setS_bs(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("s_bs")));
		boxScoreTeam.setS_pts(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("s_pts")));

		boxScoreTeam.setId(Integer.valueOf(team
				.getPrimitivePropertySafelyAsString("id")));
		// These three use the non-safe getter, so a missing logo, iocCode or type fails the parse,
		// unlike the stat fields above.
		boxScoreTeam.setLogo(team.getPrimitivePropertyAsString("logo"));
		boxScoreTeam.setIocCode(team.getPrimitivePropertyAsString("iocCode"));
		boxScoreTeam.setType(team.getPrimitivePropertyAsString("type"));

		// get players for team
		SoapObject playersProperty = (SoapObject) team.getProperty("players");

		// Players are kept in the order the service lists them; an empty players element gives an
		// empty list, a missing one a NullPointerException.
		for (int j = 0; j < playersProperty.getPropertyCount(); j++) {
			// get data for player
			BoxScorePlayerModel boxScorePlayer = CommonTasksMethods
					.getBoxScorePlayer(
							(SoapObject) playersProperty.getProperty(j), false);

			listPlayers.add(boxScorePlayer);
		}

		boxScoreTeam.setListPlayers(listPlayers);

		// get results for team
		BoxScorePlayerModel totals = CommonTasksMethods
				.getBoxScorePlayer((SoapObject) team.getProperty("totals"),
						true);

		boxScoreTeam.setTotals(totals);

		return boxScoreTeam;
	}
}
