/*
 * Requests team statistics for one category in the competition, season and round fixed in
 * CompetitionTest, and maps each returned team to a StatisticsTeamModel. Unlike the other tasks,
 * it keeps no WSDataModel of its own. Namespace, method name, URL and result name all come from
 * the static TeamStatisticsFragment.wsInitData, which must be set before createRequest or the task
 * runs. Each team's totals are built by CommonTasksMethods.getBoxScorePlayer, the helper
 * GetTeamProfileTask uses for players.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.fragments.TeamStatisticsFragment;
import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.StatisticsTeamModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetTeamStatsTask extends
		AbstractProgressableAsyncTask<SoapObject, ArrayList<StatisticsTeamModel>> {

	/**
	 * The namespace is read from the fragment's static data each time a property is built.
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(TeamStatisticsFragment.wsInitData.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createRequest(String statsCategory) {

		SoapObject request = new SoapObject(TeamStatisticsFragment.wsInitData.getNamespace(),
				TeamStatisticsFragment.wsInitData.getMethodName());

		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", CompetitionTest.ParentRoundID));
		request.addProperty(getProperty("category", statsCategory));
		// Every value, topN included, is sent as a string to match getProperty's String parameter.
		request.addProperty(getProperty("topN", "24"));

		return request;
	}

	@Override
	protected ArrayList<StatisticsTeamModel> performTaskInBackground(SoapObject parameter) throws Exception {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		final HttpTransportSE httpTransport = new HttpTransportSE(TeamStatisticsFragment.wsInitData.getWsdlUrl());
		httpTransport.debug = true;

		// The SOAP action is the fragment's namespace and method name concatenated directly.
		httpTransport.call(TeamStatisticsFragment.wsInitData.getNamespace() + TeamStatisticsFragment.wsInitData.getMethodName(), envelope);
		
		// Stays empty when bodyIn is neither a SoapObject nor a SoapFault.
		ArrayList<StatisticsTeamModel> result = new ArrayList<StatisticsTeamModel>();

		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			throw new Exception(soapFault.getMessage());
		}

		return result;
	}


	private ArrayList<StatisticsTeamModel> parseSOAPResponse(SoapObject response) throws Exception {

		ArrayList<StatisticsTeamModel> result = new ArrayList<StatisticsTeamModel>();
		SoapObject teamStatsResult = (SoapObject) response.getProperty(TeamStatisticsFragment.wsInitData.getResult());

		if (teamStatsResult != null) {

			// Every direct child of the result element is taken as one team, in reply order; each
			// child must be complex, or the cast throws ClassCastException.
			for (int i = 0; i < teamStatsResult.getPropertyCount(); i++) {

				SoapObject teamStatsDesription = (SoapObject) teamStatsResult.getProperty(i);

				StatisticsTeamModel statsTeam = new StatisticsTeamModel();
				// An absent id becomes an empty string, so Integer.valueOf throws
				// NumberFormatException and the task fails.
				statsTeam.setId(Integer.valueOf(teamStatsDesription.getPrimitivePropertySafelyAsString("id")));
				// teamName and type use getPrimitivePropertyAsString rather than the safe variant
				// used for id.
				statsTeam.setName(teamStatsDesription.getPrimitivePropertyAsString("teamName"));
				statsTeam.setType(teamStatsDesription.getPrimitivePropertyAsString("type"));

				// The true flag marks this as a totals call, in contrast to GetTeamProfileTask's
				// roster call with false; totals must be a complex element.
				statsTeam.setTotals(CommonTasksMethods.getBoxScorePlayer((SoapObject) teamStatsDesription.getProperty("totals"), true));
				
				result.add(statsTeam);
			}

			return result;
		}
		return result;
	}

}
