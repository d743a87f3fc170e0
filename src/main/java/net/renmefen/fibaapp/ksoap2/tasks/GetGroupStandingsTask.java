/*
 * Fetches the full standings of one round and maps each group, with its teams' places and their
 * win, loss and point counts, into GroupModel and GroupTeamModel objects. createRequest takes the
 * round id from the caller, while competition and season come from CompetitionTest;
 * performTaskInBackground sends the SOAP 1.1 call and passes the reply to parseSOAPResponse, which
 * fills each team through setGroupTeamData. Namespace, method, endpoint and result name are all
 * read from the static StandingsFragment.wsInitData, so it must be set before createRequest and
 * keep its value until parsing ends.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.fragments.StandingsFragment;
import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.GroupModel;
import net.renmefen.fibaapp.models.GroupTeamModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The Class GetGroupStandingsTask.
 */
public class GetGroupStandingsTask extends
		AbstractProgressableAsyncTask<SoapObject, ArrayList<GroupModel>> {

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
		// Parameters take the same namespace as the request object built in createRequest.
		property.setNamespace(StandingsFragment.wsInitData.getNamespace());
		property.setName(name);
		property.setValue(value);
		return property;
	}

	/**
	 * Creates the request.
	 * 
	 * @param roundID
	 *            the round id
	 * @return the soap object
	 */
	public static SoapObject createRequest(String roundID) {
		SoapObject request = new SoapObject(
				StandingsFragment.wsInitData.getNamespace(),
				StandingsFragment.wsInitData.getMethodName());

		request.addProperty(getProperty("competitionID",
				CompetitionTest.CompetitionID));
		request.addProperty(getProperty("season", CompetitionTest.Year));

		// The round id is passed through unchanged, so the caller decides which round is fetched.
		request.addProperty(getProperty("roundID", roundID));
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
	protected ArrayList<GroupModel> performTaskInBackground(SoapObject parameter)
			throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);
		HttpTransportSE httpTransport = new HttpTransportSE(
				StandingsFragment.wsInitData.getWsdlUrl());
		httpTransport.debug = true;
		// The SOAP action is the namespace and the method name joined directly, with no separator
		// added.
		httpTransport.call(StandingsFragment.wsInitData.getNamespace()
				+ StandingsFragment.wsInitData.getMethodName(), envelope);
		ArrayList<GroupModel> result = new ArrayList<GroupModel>();

		// A fault body is rethrown as an Exception with its message; any body that is neither an
		// object nor a fault returns the empty list.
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
	 * @return the array list
	 */
	private ArrayList<GroupModel> parseSOAPResponse(SoapObject response) {
		ArrayList<GroupModel> result = new ArrayList<GroupModel>();
		// This one list instance is handed to every GroupModel built below, and nothing in this
		// method adds to it.
		ArrayList<GroupModel> tiesGroupList = new ArrayList<GroupModel>();
		SoapObject groupStandingsResult = (SoapObject) response
				.getProperty(StandingsFragment.wsInitData.getResult());

		// A missing result property yields an empty list.
		if (groupStandingsResult != null) {
			for (int i = 0; i < groupStandingsResult.getPropertyCount(); i++) {
				SoapObject groupDescription = (SoapObject) groupStandingsResult
						.getProperty(i);

				GroupModel group = new GroupModel();
				// roundID goes through Integer.valueOf, so a non-numeric value throws
				// NumberFormatException and the whole response is lost.
				group.setRoundID(Integer.valueOf(groupDescription
						.getPrimitivePropertySafelyAsString("roundID")));
				group.setGroupName(groupDescription
						.getPrimitivePropertySafelyAsString("groupName"));
				group.setCities(groupDescription
						.getPrimitivePropertySafelyAsString("cities"));
				group.setCountry(groupDescription
						.getPrimitivePropertySafelyAsString("country"));
				group.setRoundName(groupDescription
						.getPrimitivePropertySafelyAsString("roundName"));
				group.setLocation(groupDescription
						.getPrimitivePropertySafelyAsString("groupLocation"));

				// Parse teams
				SoapObject teamsProperty = (SoapObject) groupDescription
						.getProperty("teams");
				ArrayList<GroupTeamModel> groupTeamsList = new ArrayList<GroupTeamModel>();
				// Teams are added in the order the service lists them; no sorting by place is done
				// here.
				for (int j = 0; j < teamsProperty.getPropertyCount(); j++) {
					SoapObject groupTeamProperty = (SoapObject) teamsProperty
							.getProperty(j);
					GroupTeamModel groupTeam = new GroupTeamModel();
					// id, teamName, iocCode and type use getPrimitivePropertyAsString, while the
					// group fields and the numeric counts use the safely variant.
					groupTeam.setId(Integer.valueOf(groupTeamProperty
							.getPrimitivePropertyAsString("id")));
					groupTeam.setName(groupTeamProperty
							.getPrimitivePropertyAsString("teamName"));

					// Parse details
					groupTeam.setIocCode(groupTeamProperty
							.getPrimitivePropertyAsString("iocCode"));
					groupTeam.setType(groupTeamProperty
							.getPrimitivePropertyAsString("type"));
					// setGroupTeamData fills the same object and returns it, so the reassignment
					// leaves the reference unchanged.
					groupTeam = setGroupTeamData(groupTeam, groupTeamProperty);
					
					groupTeamsList.add(groupTeam);
				}
				group.setListGroupTeam(groupTeamsList);
				// The GroupModel is rebuilt from its own getters, so only the fields set above
				// reach the result, together with the teams and the shared ties list.
				result.add(new GroupModel(group.getGroupName(), group.getCities(), group.getCountry(), 
						group.getRoundID(), group.getRoundName(), group.getLocation(), tiesGroupList, groupTeamsList));
			}

		}

		return result;
	}
	
	/**
	 * Copies sixteen numeric standings fields from a team element into g and returns g; every
	 * value goes through Integer.valueOf, so one non-numeric field throws NumberFormatException
	 * and fails the parse of the whole response.
	 */
	private static GroupTeamModel setGroupTeamData(GroupTeamModel g, SoapObject teamProperty){
		g.setPlace(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("place")));
		g.setGamesPlayed(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesPlayed")));
		g.setGamesWon(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesWon")));
		g.setGamesLost(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesLost")));
		g.setPointsScored(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("pointsScored")));
		g.setPointsConceived(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("pointsConceived")));
		g.setRankingPoints(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("rankingPoints")));
		g.setCurrentRun(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("currentRun")));
		g.setGamesWonAtHome(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesWonAtHome")));
		g.setGamesLostAtHome(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesLostAtHome")));
		// The away counts are read from the gamesWonAway and gamesLostAway elements, names that
		// differ from their setters, and gamesMin5Won further down feeds setGamesMin5Win.
		g.setGamesWonAtAway(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesWonAway")));
		g.setGamesLostAtAway(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesLostAway")));
		g.setGamesMin5Lost(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesMin5Lost")));
		g.setGamesMin5Win(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesMin5Won")));
		g.setGamesMax15Lost(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesMax15Lost")));
		g.setGamesMax15Won(Integer.valueOf(teamProperty
				.getPrimitivePropertySafelyAsString("gamesMax15Won")));
		
		return g;
	
	}

}
