/*
 * Fetches accumulated box-score statistics per team from the GetAccumulatedStats SOAP operation.
 * createRequest builds the request from the CompetitionTest competition, season and parent round
 * plus a fixed teamID. The task receives that object as its parameter, sends it in a SOAP 1.1
 * envelope over HTTP, and parses the reply into one BoxScoreTeamModel per result child. Players,
 * coaches, totals and averages are parsed through CommonTasksMethods, and a SOAP fault is rethrown
 * as an Exception carrying the fault message.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.BoxScoreTeamModel;
import net.renmefen.fibaapp.models.CoachModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Async task to retrieve Accumulated Stats SOAP response.
 * Returns an ArrayList of {@link BoxScoreTeamModel}.
 * See {@link AbstractProgressableAsyncTask} for further explanation of
 * required methods and their usage.
 */
public class GetAccumulatedStatsTask extends AbstractProgressableAsyncTask<SoapObject, ArrayList<BoxScoreTeamModel>> 
{
	private static final String WS_METHOD_NAME = "GetAccumulatedStats";
	private static final String WSDL_URL = "http://ws.sportsdata.example/FEWebServices/Mobile.asmx?WSDL";
	private static final String WS_NAMESPACE = "http://www.sportsdata.example/";

	
	
	/**
	 * Wraps a name/value pair as a string-valued PropertyInfo in the service namespace, so every
	 * request field is qualified the same way.
	 */
	private static PropertyInfo getProperty(String name, String value){
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_NAMESPACE);
		property.setName(name);
		property.setValue(value);
		return property;
	}
	
	
	
    /**
     * Builds the accumulated stats request for the current competition,
     * season and parent round.
     * @return  the request, ready to be sent to the WebService
     */
	public static SoapObject createRequest() {
		SoapObject request;
		
		request = new SoapObject(WS_NAMESPACE, WS_METHOD_NAME);
		
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", CompetitionTest.ParentRoundID));
		// teamID is always sent as the literal "288", unlike the other three fields, which come
		// from CompetitionTest.
		request.addProperty(getProperty("teamID", "288"));
		
		return request;
	}
	
	

	@Override
	protected ArrayList<BoxScoreTeamModel> performTaskInBackground(SoapObject parameter)
			throws Exception {
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);		
		envelope.setOutputSoapObject(parameter);		
		HttpTransportSE httpTransport = new HttpTransportSE(WSDL_URL);
		httpTransport.debug = true;		
		// The SOAP action is the namespace string directly followed by the method name; the call
		// fills envelope.bodyIn with the reply.
		httpTransport.call(WS_NAMESPACE + WS_METHOD_NAME, envelope);		

		ArrayList<BoxScoreTeamModel> result = new ArrayList<BoxScoreTeamModel>();
	
		// If bodyIn is neither a SoapObject nor a SoapFault, for example null, the empty list
		// created above is returned unchanged.
		if(envelope.bodyIn instanceof SoapObject){
			SoapObject soapObject = (SoapObject)envelope.bodyIn;		
			result = parseSOAPResponse(soapObject);
		}
		else if(envelope.bodyIn instanceof SoapFault){
			SoapFault soapFault = 	(SoapFault)envelope.bodyIn;
			throw new Exception(soapFault.getMessage());
		}
		
		

		return result;
	}
	
	
	
	
	
	
	
    /**
     * Manually processes the WebService response in order to retrieve
     * the object/objects required for the application.
     * @param response  the response received from the web service
     * @return  an ArrayList<BoxScoreTeamModel> object with the parsed data
     */
	private ArrayList<BoxScoreTeamModel> parseSOAPResponse(SoapObject response) throws Exception{
		
		
		
		ArrayList<BoxScoreTeamModel> result = new ArrayList<BoxScoreTeamModel>();

		BoxScoreTeamModel boxScoreTeamModel;
		SoapObject boxScoreResult, boxScoreTeamResult;
		
		// Both branches below return result, so a null GetAccumulatedStatsResult gives an empty
		// list rather than an error.
		boxScoreResult = (SoapObject) response.getProperty("GetAccumulatedStatsResult"); 
		
		if(boxScoreResult!=null)
		{
			for (int i = 0; i < boxScoreResult.getPropertyCount(); i++) {
				
				// Each child is one team. A child that is not a SoapObject throws
				// ClassCastException and, like any parse failure below, aborts the whole response
				// instead of skipping that team.
				boxScoreTeamResult = (SoapObject) boxScoreResult.getProperty(i);
				
				/** get boxScore Team properties **/
				int id = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("id"));
				String teamName = boxScoreTeamResult.getPrimitivePropertySafelyAsString("teamName");
				String logo = boxScoreTeamResult.getPrimitivePropertySafelyAsString("logo");
				String type = boxScoreTeamResult.getPrimitivePropertySafelyAsString("type");
				
				SoapObject playersProperty = (SoapObject) boxScoreTeamResult.getProperty("players");
				
				ArrayList<BoxScorePlayerModel> listPlayers = new ArrayList<BoxScorePlayerModel>();
				for (int j = 0; j < playersProperty.getPropertyCount(); j++) {
					SoapObject player = (SoapObject) playersProperty.getProperty(j);
					// Passing false reads each player's identity fields as well as statistics, so
					// a bad id, licenceNumber or height throws out of this loop.
					BoxScorePlayerModel boxScorePlayer = CommonTasksMethods.getBoxScorePlayer(player, false);
					listPlayers.add(boxScorePlayer);
				}
				
				
				SoapObject coachesProperty = (SoapObject) boxScoreTeamResult.getProperty("coaches");						
				ArrayList<CoachModel> listCoaches = CommonTasksMethods.getCoaches(coachesProperty);
							
				// Team-level counters are parsed unguarded, so any non-numeric value throws
				// NumberFormatException.
				int s_ro = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("s_ro"));
				int s_rd = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("s_rd"));
				int s_as = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("s_as"));
				int s_pf = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("s_pf"));
				int s_to = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("s_to"));
				int s_st = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("s_st"));
				int s_bs = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("s_bs"));
				int s_pts = Integer.valueOf(boxScoreTeamResult.getPrimitivePropertySafelyAsString("s_pts"));
				
				SoapObject totalsProperty = (SoapObject) boxScoreTeamResult.getProperty("totals");
				// Totals and averages reuse the player parser with true, so only their statistics
				// are read. A stat that fails to parse stops the reading silently, leaving it and
				// every later stat at its default.
				BoxScorePlayerModel totals = CommonTasksMethods.getBoxScorePlayer(totalsProperty, true);
				
				SoapObject averagesProperty = (SoapObject) boxScoreTeamResult.getProperty("averages");
				BoxScorePlayerModel averages = CommonTasksMethods.getBoxScorePlayer(averagesProperty, true);
				
				
				
				/** create boxScore Team object **/
				boxScoreTeamModel = new BoxScoreTeamModel(id, teamName, logo, "iocCode", "city", type, listPlayers,
						listCoaches, s_ro, s_rd, s_as, s_pf, s_to, s_st, s_bs, s_pts, totals, averages);			
				// Teams are added in the same order as they appear in the response.
				result.add(boxScoreTeamModel);		

			}// end loop boxScoreTeam
			
			return result;
		}else{
			return result;
			
		}
		
		
	}

}
