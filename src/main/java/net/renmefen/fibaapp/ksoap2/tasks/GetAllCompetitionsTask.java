/*
 * Builds a SOAP request for the competitions call, posts it and turns the reply into one flat list
 * of CompetitionModel objects. createRequest stores its WSDataModel in the static WS_DATA. The
 * request parameters, the endpoint, the SOAP action and the result name are all read from that
 * field later, so createRequest must run before the task is executed. Because the field is static,
 * a later call with other data changes these values for every instance. The reply is walked in
 * three levels: structures holding competitions, then each competition, then its one season with
 * its rounds and optional current round.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.models.RoundModel;
import net.renmefen.fibaapp.models.SeasonModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetAllCompetitionsTask extends AbstractProgressableAsyncTask<SoapObject, ArrayList<CompetitionModel>>{
	
	/**
	 * Shared by every instance and null until createRequest assigns it, so getProperty or the
	 * task's work method called before that end in a NullPointerException.
	 */
	static private WSDataModel WS_DATA;
	
	/**
	 * Builds one request parameter in the namespace of WS_DATA, so WS_DATA has to be assigned
	 * before the first call.
	 */
	private static PropertyInfo getProperty(String name, String value){
		PropertyInfo pi = new PropertyInfo();    
		pi.setNamespace(WS_DATA.getNamespace());
		pi.setName(name); 
		pi.setValue(value);
		return pi;
	}
	
	public static SoapObject createRequest(WSDataModel wsInitData) {
		// Assigned first because getProperty, called just below, reads the namespace from it.
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());  
		// The only parameter of this request, sent as the text "0".
		request.addProperty(getProperty("competitionID", "0"));
		return request;
	}

	@Override
	protected ArrayList<CompetitionModel> performTaskInBackground(SoapObject parameter) throws Exception {
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);
		// Connects to the WSDL URL with a timeout of 10000 milliseconds.
		HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl(), 10000);
		httpTransport.debug = true;  
		// The SOAP action is the namespace and method name joined with no separator, so any
		// separator between them must already end the namespace.
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);
		// Returned empty when the body is neither a SoapObject nor a SoapFault, for example when
		// no body was read.
		ArrayList<CompetitionModel> result = new ArrayList<CompetitionModel>();
		
		if (envelope.bodyIn instanceof SoapObject){
			SoapObject soapObject = (SoapObject)envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		}else if (envelope.bodyIn instanceof SoapFault){
			SoapFault soapFault = (SoapFault)envelope.bodyIn;
			// Only the fault's message is kept; the caller sees a plain Exception.
			throw new Exception(soapFault.getMessage());
		}
		
		return result;
	}

	private ArrayList<CompetitionModel> parseSOAPResponse(SoapObject response) {

		ArrayList<CompetitionModel> result = new ArrayList<CompetitionModel>();
		// Each child of the result element named by WS_DATA is one competition structure.
		SoapObject allCompetitionsResult = (SoapObject)response.getProperty( WS_DATA.getResult() );
		
		for (int j = 0; j < allCompetitionsResult.getPropertyCount(); j++) {
			SoapObject competitionStructureExtend = (SoapObject) allCompetitionsResult.getProperty(j);
			SoapObject competitionsProperty = (SoapObject) competitionStructureExtend.getProperty("competitions");
			
			// Structures without a competitions value are skipped, so the competitions of all
			// structures end up in one list, in reply order.
			if (competitionsProperty != null) {				
				for (int i = 0; i < competitionsProperty.getPropertyCount(); i++) {
					SoapObject competitionProperty = (SoapObject) competitionsProperty.getProperty(i);
					String competitionName = competitionProperty.getPrimitivePropertySafelyAsString("competitionName");
					String competitionId = competitionProperty.getPrimitivePropertySafelyAsString("competitionID");
					String gender = competitionProperty.getPrimitivePropertySafelyAsString("gender");
					String competitionType = competitionProperty.getPrimitivePropertySafelyAsString("competitionType");
					String group = competitionProperty.getPrimitivePropertySafelyAsString("group");
					
					// Boolean.valueOf gives true only for the text "true", in any letter case; any
					// other text, including an empty one, reads as false.
					boolean isHighLight = Boolean.valueOf(competitionProperty.getPrimitivePropertySafelyAsString("isHighlight"));
					// Integer.valueOf throws NumberFormatException on text that is not a decimal
					// integer. That ends the whole parse and fails the task, rather than skipping
					// this one competition.
					int colourTheme = Integer.valueOf(competitionProperty.getPrimitivePropertySafelyAsString("colourTheme"));
					boolean hasPhotoBasket = Boolean.valueOf(competitionProperty.getPrimitivePropertySafelyAsString("has_photobasket"));
					boolean hasGameReport = Boolean.valueOf(competitionProperty.getPrimitivePropertySafelyAsString("has_game_report"));
					boolean hasGamePhotos = Boolean.valueOf(competitionProperty.getPrimitivePropertySafelyAsString("has_game_photos"));
					
					String beginDate = competitionProperty.getPrimitivePropertySafelyAsString("begin_Date");
					String endDate = competitionProperty.getPrimitivePropertySafelyAsString("end_Date");					
					
					SoapObject seasonProperty = (SoapObject) competitionProperty.getProperty("season");
					ArrayList<SeasonModel> seasons = getSeason(seasonProperty);
					
					result.add(new CompetitionModel(null, competitionName, competitionId, gender, seasons, competitionType, group, isHighLight, colourTheme, hasPhotoBasket, hasGameReport, hasGamePhotos, beginDate, endDate));								
				}
			}
		}		
		return result;
	}

	/**
	 * 
	 * @param seasonProperty
	 * @return ArrayList<SeasonModel>
	 */	
	private static ArrayList<SeasonModel> getSeason(SoapObject seasonProperty) {
		
	   // Always ends up holding exactly one season, the one read from this element.
	   ArrayList<SeasonModel> seasons = new ArrayList<SeasonModel>();
	   
	   int year = Integer.valueOf(seasonProperty.getPrimitivePropertySafelyAsString("year"));
       SoapObject roundsProperty = (SoapObject) seasonProperty.getProperty("rounds");
       ArrayList<RoundModel> rounds = new ArrayList<RoundModel>();		
		
		// Each child of rounds becomes one RoundModel, in reply order; a non-numeric id,
		// roundNumber or parentRoundID here fails the whole task, unlike the current round below.
		for (int i = 0; i <  roundsProperty.getPropertyCount(); i++) {
			
			SoapObject roundProperty = (SoapObject) roundsProperty.getProperty(i);
			rounds.add(new RoundModel(Integer.valueOf(roundProperty.getPrimitivePropertySafelyAsString("id")), 
									  roundProperty.getPrimitivePropertyAsString("name"), 
									  Boolean.valueOf(roundProperty.getPrimitivePropertyAsString("dts")), 
									  Boolean.valueOf(roundProperty.getPrimitivePropertyAsString("licensable")), 
									  Integer.valueOf(roundProperty.getPrimitivePropertySafelyAsString("roundNumber")), 
									  Integer.valueOf(roundProperty.getPrimitivePropertySafelyAsString("parentRoundID")), 
									  roundProperty.getPrimitivePropertySafelyAsString("roundType"), 
									  roundProperty.getPrimitivePropertySafelyAsString("roundSystem"), 
									  roundProperty.getPrimitivePropertySafelyAsString("roundCode"), 
									  roundProperty.getPrimitivePropertySafelyAsString("FullName"), 
									  Boolean.valueOf(roundProperty.getPrimitivePropertySafelyAsString("isHighlight")))
			  );
			}

        // Any exception while reading the current round, such as a missing element, leaves it
        // null, and the season is still kept with its rounds.
        RoundModel currentRound = null;
        try {		      
		       currentRound = getCurrentRound(seasonProperty);
        }
        catch (Exception ex) {}
		       
        seasons.add(new SeasonModel(year, rounds, currentRound));
        return seasons;
	}

		/**
		 * 
		 * @param seasonProperty
		 * @return RoundModel
		 */
		private static RoundModel getCurrentRound(SoapObject seasonProperty) {
			// Reads the same eleven fields, in the same order, as a round in the list above, so a
			// change to the round fields has to be made in both places.
			SoapObject currentRoundProperty = (SoapObject) seasonProperty.getProperty("currentRound");
		
			return new RoundModel(Integer.valueOf(currentRoundProperty.getPrimitivePropertySafelyAsString("id")), 
					  currentRoundProperty.getPrimitivePropertyAsString("name"), 
					  Boolean.valueOf(currentRoundProperty.getPrimitivePropertyAsString("dts")), 
					  Boolean.valueOf(currentRoundProperty.getPrimitivePropertyAsString("licensable")), 
					  Integer.valueOf(currentRoundProperty.getPrimitivePropertySafelyAsString("roundNumber")), 
					  Integer.valueOf(currentRoundProperty.getPrimitivePropertySafelyAsString("parentRoundID")), 
					  currentRoundProperty.getPrimitivePropertySafelyAsString("roundType"), 
					  currentRoundProperty.getPrimitivePropertySafelyAsString("roundSystem"), 
					  currentRoundProperty.getPrimitivePropertySafelyAsString("roundCode"), 
					  currentRoundProperty.getPrimitivePropertySafelyAsString("FullName"), 
					  Boolean.valueOf(currentRoundProperty.getPrimitivePropertySafelyAsString("isHighlight"))
					  ); 
		}
}
