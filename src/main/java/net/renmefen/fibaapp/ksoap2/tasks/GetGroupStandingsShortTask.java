/*
 * Fetches the group standings of the current round and turns them into groups that hold only a
 * name and a list of team ids and names. createRequest builds the SOAP call from CompetitionTest's
 * competition, season and current round, and performTaskInBackground posts it and hands the reply
 * to parseSOAPResponse. Every step reads its namespace, method name, endpoint and result name from
 * the static GroupedTeamsFragment.wsInitData, so that value must be set before createRequest and
 * keep the same value until the task finishes.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.fragments.GroupedTeamsFragment;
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
 * The Class GetGroupStandingsShortTask.
 */
public class GetGroupStandingsShortTask extends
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
		// Each parameter takes the same namespace as the request object built in createRequest.
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(GroupedTeamsFragment.wsInitData.getNamespace());
		property.setName(name);
		property.setValue(value);
		return property;
	}

	/**
	 * Creates the request.
	 * 
	 * @return the soap object
	 */
	public static SoapObject createRequest() {
		SoapObject request = new SoapObject(
				GroupedTeamsFragment.wsInitData.getNamespace(),
				GroupedTeamsFragment.wsInitData.getMethodName());

		// The round comes from getCurrentRoundID, so the request follows whichever round is
		// current when it is built, not when it runs.
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", CompetitionTest.getCurrentRoundID()));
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
				GroupedTeamsFragment.wsInitData.getWsdlUrl());
		httpTransport.debug = true;
		// The SOAP action is the namespace and the method name joined directly, with no separator
		// added between them.
		httpTransport.call(GroupedTeamsFragment.wsInitData.getNamespace()
				+ GroupedTeamsFragment.wsInitData.getMethodName(), envelope);
		ArrayList<GroupModel> result = new ArrayList<GroupModel>();

		// A fault body is rethrown as an Exception carrying its message; a body that is neither an
		// object nor a fault leaves the empty list as the result.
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
		SoapObject groupStandingsResult = (SoapObject) response
				.getProperty(GroupedTeamsFragment.wsInitData.getResult());

		// A missing result property yields an empty list rather than an error.
		if (groupStandingsResult != null) {
			for (int i = 0; i < groupStandingsResult.getPropertyCount(); i++) {
				SoapObject groupDescription = (SoapObject) groupStandingsResult
						.getProperty(i);
				GroupModel group = new GroupModel();
				group.setGroupName(groupDescription
						.getPrimitivePropertySafelyAsString("groupName"));
				// Each group element is expected to carry a teams child, whose entries are read in
				// the order the service sends them.
				SoapObject teamsProperty = (SoapObject) groupDescription
						.getProperty("teams");
				ArrayList<GroupTeamModel> groupTeamsList = new ArrayList<GroupTeamModel>();
				for (int j = 0; j < teamsProperty.getPropertyCount(); j++) {
					SoapObject groupTeamProperty = (SoapObject) teamsProperty
							.getProperty(j);
					GroupTeamModel groupTeam = new GroupTeamModel();
					// A non-numeric id makes Integer.valueOf throw NumberFormatException, which
					// ends the whole parse with no partial list returned.
					groupTeam.setId(Integer.valueOf(groupTeamProperty
							.getPrimitivePropertyAsString("id")));
					groupTeam.setName(groupTeamProperty
							.getPrimitivePropertyAsString("teamName"));
					groupTeamsList.add(groupTeam);
				}
				group.setListGroupTeam(groupTeamsList);
				// Only the group name and the teams come from the response; the other fields are
				// copied from a fresh GroupModel, and the ties list is passed as null.
				result.add(new GroupModel(group.getGroupName(),
						group.getCities(), group.getCountry(), group.getRoundID(),
						group.getRoundName(), group.getLocation(), null,
						groupTeamsList));
			}

		}
		return result;
	}

}
