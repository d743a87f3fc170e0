package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.PlayerGameByGame;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Task for getting player game by game view from web service
 */
public class GetGameByGameTask extends
		AbstractProgressableAsyncTask<SoapObject, ArrayList<PlayerGameByGame>> {
	/**
	 * Static and written by createRequest; all instances share the last request's service data.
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
	private static PropertyInfo getProperty(final String name,
			final String value) {
		PropertyInfo property = new PropertyInfo();

		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	/**
	 * Create request for getting player game by game view from web service
	 * 
	 * @param playerID
	 *            - Player ID
	 * @param wsInitData
	 *            - Object containing web service set up data
	 * @return Object of type {@link SoapObject} used for calling web service
	 */
	public static SoapObject createRequest(final int playerID,
			final WSDataModel wsInitData) {
		WS_DATA = wsInitData;

		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());

		// The round comes from the field CompetitionTest.ParentRoundID, while GetGamesDatesTask
		// reads it through getParentRoundID().
		request.addProperty(getProperty("roundID",
				CompetitionTest.ParentRoundID));
		// The int ID is sent as its decimal string, e.g. 123 becomes "123".
		request.addProperty(getProperty("playerID", String.valueOf(playerID)));

		return request;
	}

	@Override
	protected ArrayList<PlayerGameByGame> performTaskInBackground(
			SoapObject parameter) throws Exception {
		// create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		// make call
		HttpTransportSE httpTransport = new HttpTransportSE(
				WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		// The SOAP action is namespace plus method name with no separator.
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(),
				envelope);

		// initialization
		ArrayList<PlayerGameByGame> result = new ArrayList<PlayerGameByGame>();

		// Any body other than SoapObject or SoapFault returns an empty list.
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
	 * @return ArrayList of objects of type {@link PlayerGameByGame}
	 */
	private ArrayList<PlayerGameByGame> parseSOAPResponse(
			final SoapObject response) {
		ArrayList<PlayerGameByGame> result = new ArrayList<PlayerGameByGame>();

		// The result element itself lists the players; each child is one game row for the player.
		SoapObject boxscorePlayersProperty = (SoapObject) response
				.getProperty(WS_DATA.getResult());

		// A missing result gives an empty list, not an error.
		if (boxscorePlayersProperty != null) {
			// get players
			for (int i = 0; i < boxscorePlayersProperty.getPropertyCount(); i++) {
				// get data for given player
				SoapObject boxscorePlayerProperty = (SoapObject) boxscorePlayersProperty
						.getProperty(i);

				PlayerGameByGame playGameByGame = new PlayerGameByGame();
				// The team stored is the opponent, read from versusTeamName.
				playGameByGame
						.setTeamName(boxscorePlayerProperty
								.getPrimitivePropertySafelyAsString("versusTeamName"));
				// Each stat must parse as an integer; a row with a stat that is absent or not a
				// number is left out, and the other rows are kept.
				try {
					playGameByGame.setS_min(Integer.valueOf(boxscorePlayerProperty
							.getPrimitivePropertySafelyAsString("s_min")));
					playGameByGame.setS_ro(Integer.valueOf(boxscorePlayerProperty
							.getPrimitivePropertySafelyAsString("s_ro")));
					playGameByGame.setS_rd(Integer.valueOf(boxscorePlayerProperty
							.getPrimitivePropertySafelyAsString("s_rd")));
					playGameByGame.setS_as(Integer.valueOf(boxscorePlayerProperty
							.getPrimitivePropertySafelyAsString("s_as")));
					playGameByGame.setS_pts(Integer.valueOf(boxscorePlayerProperty
							.getPrimitivePropertySafelyAsString("s_pts")));

					result.add(playGameByGame);
				} catch (NumberFormatException e) {
				}
			}
		} else {
			return result;
		}

		return result;
	}
}
