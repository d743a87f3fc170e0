/*
 * Calls a SOAP 1.1 web service for live games and turns its reply into a list of LiveGameModel
 * objects. The static createRequest stores the endpoint description in a shared field and returns
 * a request with no parameters. performTaskInBackground then sends that request to the stored URL,
 * and parseSOAPResponse passes each child of the result element through getLiveGame. createRequest
 * has to run before the task executes, because the call and the parser both read the shared field.
 * A SOAP fault reply is rethrown as an Exception that carries the fault's message.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetLiveGamesTask extends
		AbstractProgressableAsyncTask<SoapObject, ArrayList<LiveGameModel>> {

	/**
	 * Shared by all instances and set only by createRequest. It supplies the namespace, method
	 * name, URL and result element name used by the request, the call and the parser.
	 */
	private static WSDataModel WS_DATA;

	/**
	 * Builds a request named by the namespace and method name, with no parameters, and records
	 * wsInitData for the task that will send it.
	 */
	public static SoapObject createRequest(WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		return new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());
	}

	@Override
	protected ArrayList<LiveGameModel> performTaskInBackground(
			SoapObject parameter) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		envelope.setOutputSoapObject(parameter);
		HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
		// Tells the ksoap2 transport to keep the raw request and response text.
		httpTransport.debug = true;
		// The SOAP action is the namespace and the method name joined with no separator, so
		// namespace "ns/" and method "M" give the action "ns/M".
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(),
				envelope);

		// This list is returned as it is, still empty, when the reply body is neither a structured
		// object nor a fault.
		ArrayList<LiveGameModel> result = new ArrayList<LiveGameModel>();

		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			// Only the fault's message text is carried into the thrown Exception.
			throw new Exception(soapFault.getMessage());
		}
		return result;
	}

	private ArrayList<LiveGameModel> parseSOAPResponse(SoapObject response) {
		ArrayList<LiveGameModel> result = new ArrayList<LiveGameModel>();

		// Looks up the child named by the result name. Each of its children is cast to a
		// structured object and mapped to one game, kept in reply order. A null result element
		// gives an empty list.
		SoapObject gamesResult = (SoapObject) response.getProperty(WS_DATA.getResult());
		if (gamesResult != null) {
			for (int i = 0; i < gamesResult.getPropertyCount(); i++) {
				SoapObject gameProperty = (SoapObject) gamesResult
						.getProperty(i);

				LiveGameModel liveGame = getLiveGame(gameProperty);

				result.add(liveGame);
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Reads each game field by name as text and converts the numeric ones with Integer.valueOf. A
	 * numeric field that is missing or not a whole number throws NumberFormatException, which
	 * leaves performTaskInBackground, so the whole list fails.
	 */
	private static LiveGameModel getLiveGame(SoapObject liveGameProperty) {

			int teamAID = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("teamAID"));
			int teamBID = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("teamBID"));
			String teamAName = liveGameProperty
					.getPrimitivePropertySafelyAsString("teamAName");
			String teamBName = liveGameProperty
					.getPrimitivePropertySafelyAsString("teamBName");
			int roundID = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("roundID"));
			String groupName = liveGameProperty
					.getPrimitivePropertySafelyAsString("groupName");
			String gameName = liveGameProperty
					.getPrimitivePropertySafelyAsString("gameName");
			String gameDay = liveGameProperty
					.getPrimitivePropertySafelyAsString("gameDay");
			String gameID = liveGameProperty
					.getPrimitivePropertySafelyAsString("gameID");
			String dateTimeOfGame = liveGameProperty
					.getPrimitivePropertySafelyAsString("dateTimeOfGame");
			int finalScoreTeamA = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("finalScoreTeamA"));
			int finalScoreTeamB = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("finalScoreTeamB"));
			int currentScoreA = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("currentScoreA"));
			int currentScoreB = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("currentScoreB"));
			String city = liveGameProperty
					.getPrimitivePropertySafelyAsString("city");
			String country = liveGameProperty
					.getPrimitivePropertySafelyAsString("country");
			String roundName = liveGameProperty
					.getPrimitivePropertySafelyAsString("roundName");
			String playingHall = liveGameProperty
					.getPrimitivePropertySafelyAsString("playingHall");
			int spectators = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("spectators"));
			int tv = Integer.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("tv"));
			String strDateLong = liveGameProperty
					.getPrimitivePropertySafelyAsString("strDateLong");
			String gameTitle = liveGameProperty
					.getPrimitivePropertySafelyAsString("gameTitle");
			String strDateShort = liveGameProperty
					.getPrimitivePropertySafelyAsString("strDateShort");
			String strTime = liveGameProperty
					.getPrimitivePropertySafelyAsString("strTime");
			String strPlace = liveGameProperty
					.getPrimitivePropertySafelyAsString("strPlace");
			String currentQuater = liveGameProperty
					.getPrimitivePropertySafelyAsString("currentQuater");
			// Boolean.valueOf gives true only for the text "true" in any letter case. Any other
			// value, including a missing field, gives false.
			boolean isLive = Boolean.valueOf(liveGameProperty
					.getPrimitivePropertySafelyAsString("isLive"));
			String strTimeRemaining = liveGameProperty
					.getPrimitivePropertySafelyAsString("strTimeRemaining");

            // Reads the currentQuater field a second time, this time as an int, so the model
            // receives both the text and the number. A non-numeric quarter value therefore throws
            // here even though the text read above succeeded.
            int currentQuarter= Integer.valueOf(liveGameProperty
                    .getPrimitivePropertySafelyAsString("currentQuater"));
            String currentTime = liveGameProperty
                    .getPrimitivePropertySafelyAsString("currentTime");
            String gameTime = liveGameProperty
                    .getPrimitivePropertySafelyAsString("gameTime");
            String status = liveGameProperty
                    .getPrimitivePropertySafelyAsString("status");
            String referee1 = liveGameProperty
                    .getPrimitivePropertySafelyAsString("referee1");
            String referee2 = liveGameProperty
                    .getPrimitivePropertySafelyAsString("referee2");
            String referee3 = liveGameProperty
                    .getPrimitivePropertySafelyAsString("referee3");
            String commisionner = liveGameProperty
                    .getPrimitivePropertySafelyAsString("commisionner");
            String competition = liveGameProperty
                    .getPrimitivePropertySafelyAsString("competition");

            String teamALogo = liveGameProperty
                    .getPrimitivePropertySafelyAsString("teamALogo");
            String teamBLogo = liveGameProperty
                    .getPrimitivePropertySafelyAsString("teamBLogo");

            int feGameID = Integer.valueOf(liveGameProperty
                    .getPrimitivePropertySafelyAsString("feGameID"));

			// The arguments are positional, so their order must match the LiveGameModel
			// constructor exactly. For example, currentQuater and currentQuarter pass the text and
			// int forms of one reply field.
			return new LiveGameModel(teamAID, teamBID, teamAName, teamBName,
                    roundID, groupName, gameName, gameDay, gameID,
                    dateTimeOfGame, finalScoreTeamA, finalScoreTeamB, city,
                    country, roundName, playingHall, spectators, tv,
                    strDateLong, gameTitle, strDateShort, strTime, strPlace,
                    currentQuater, isLive, strTimeRemaining, currentScoreA,
                    currentScoreB, feGameID, currentQuarter, currentTime,
                    gameTime, status, referee1, referee2, referee3,
                    commisionner, null, null,competition,teamALogo,teamBLogo);
	}
}
