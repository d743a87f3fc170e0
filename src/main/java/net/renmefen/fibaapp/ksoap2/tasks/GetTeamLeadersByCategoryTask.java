/*
 * Requests pre-game team leaders for one game and turns the reply into a list of
 * TeamLeadersCategory, each pairing one home and one away PlayerProfileModel. createRequest saves
 * the WSDataModel into the static WS_DATA and returns the request. performTaskInBackground posts
 * that request over HTTP and hands the body to parseSOAPResponse. parseSOAPResponse reads the
 * result element and then its teamsLeaders child. Every step reads WS_DATA, so createRequest has
 * to be called first.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.PlayerProfileModel;
import net.renmefen.fibaapp.models.TeamLeadersCategory;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetTeamLeadersByCategoryTask extends AbstractProgressableAsyncTask<SoapObject, ArrayList<TeamLeadersCategory>> {

	private static WSDataModel WS_DATA;
	
	public GetTeamLeadersByCategoryTask() {

	}

	private static PropertyInfo getProperty(String name, String value){
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createRequest(String gameID, WSDataModel wsInitData){		

		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());

		request.addProperty(getProperty("gameID", gameID));
		// type is always the literal "pregame"; only gameID varies between requests.
		request.addProperty(getProperty("type", "pregame"));

		return request;
	}

	@Override
	protected ArrayList<TeamLeadersCategory> performTaskInBackground(SoapObject parameter) throws Exception{
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		final HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
		httpTransport.debug = true;

		// The SOAP action is namespace plus method name with no separator, so the namespace must
		// carry its own trailing delimiter.
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);

		ArrayList<TeamLeadersCategory> result = new ArrayList<TeamLeadersCategory>();
		
        if (envelope.bodyIn instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) envelope.bodyIn;
            result = parseSOAPResponse(soapObject);
        } 
        else if (envelope.bodyIn instanceof SoapFault) {
            SoapFault soapFault = (SoapFault) envelope.bodyIn;
            // A fault aborts the task with an Exception that holds only the fault message.
            throw new Exception(soapFault.getMessage());
        }

		return result;
	}

	private ArrayList<TeamLeadersCategory> parseSOAPResponse(SoapObject response){  
	
		ArrayList<TeamLeadersCategory> result = new ArrayList<TeamLeadersCategory>();
		// getProperty looks the element up by the name from WS_DATA.getResult(), and the cast
		// assumes that element is complex.
		SoapObject teamLeadersResults = (SoapObject) response.getProperty(WS_DATA.getResult());
			
		if (teamLeadersResults != null) {

			SoapObject teamLeadersProperty = (SoapObject)teamLeadersResults.getProperty("teamsLeaders");
			
			// Each child of teamsLeaders becomes one category in reply order; an empty
			// teamsLeaders yields an empty list.
			for(int i = 0; i < teamLeadersProperty.getPropertyCount(); i++){
				
				TeamLeadersCategory teamLeaders = new TeamLeadersCategory();
				
				SoapObject teamLeaderProperty = (SoapObject)teamLeadersProperty.getProperty(i);
				
				// The safe getter returns an empty string instead of throwing when categoryType is
				// absent.
				teamLeaders.setCategoryType(teamLeaderProperty.getPrimitivePropertySafelyAsString("categoryType"));
			
				SoapObject homeTeamProperty = (SoapObject) teamLeaderProperty.getProperty("homeTeam");
				PlayerProfileModel homePlayer = new PlayerProfileModel();
				// Only the first child of homeTeam is read, so any further entries for that side
				// are ignored.
				SoapObject homeTeam = (SoapObject)homeTeamProperty.getProperty(0);
				
				homePlayer.setName(homeTeam.getPrimitivePropertyAsString("firstName"));
				homePlayer.setSurname(homeTeam.getPrimitivePropertyAsString("lastName"));
				// average must parse as a double: "12.5" becomes 12.5, but an empty or non-numeric
				// value makes Double.valueOf throw NumberFormatException, which ends the whole
				// task.
				homePlayer.setS_avg(Double.valueOf(homeTeam.getPrimitivePropertyAsString("average")));	
				teamLeaders.setHomeTeamPlayer(homePlayer);
				
				SoapObject awayTeamProperty = (SoapObject) teamLeaderProperty.getProperty("awayTeam");
				PlayerProfileModel  awayPlayer = new PlayerProfileModel();
				// Mirrors the home side: only the first away entry is used, and its average must
				// also be numeric.
				SoapObject awayTeam = (SoapObject)awayTeamProperty.getProperty(0);
				
				awayPlayer.setName(awayTeam.getPrimitivePropertyAsString("firstName"));
				awayPlayer.setSurname(awayTeam.getPrimitivePropertyAsString("lastName"));
				awayPlayer.setS_avg(Double.valueOf(awayTeam.getPrimitivePropertyAsString("average")));
				teamLeaders.setAwayTeamPlayer(awayPlayer);
			
				result.add(teamLeaders);
			}
			
			return result;
        }
		return result;
	}
}
