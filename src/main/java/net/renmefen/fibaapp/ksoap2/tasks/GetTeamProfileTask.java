/*
 * Fetches a full team profile, including roster and coaching staff, for the competition, round and
 * season fixed in CompetitionTest. createRequest sets the static WS_DATA that getProperty,
 * performTaskInBackground and parseSOAPResponse depend on, so it must be called before the task
 * runs. The reply's result element is read field by field. Its players children go through
 * CommonTasksMethods.getBoxScorePlayer and its coaches element through getCoaches. Everything is
 * combined into one TeamProfileModel. The request has the same shape as in GetTeamProfileInfoTask;
 * this class maps much more of the reply.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.CoachModel;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.TeamProfileModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetTeamProfileTask extends AbstractProgressableAsyncTask<SoapObject, TeamProfileModel>{

	private static WSDataModel WS_DATA;

	public GetTeamProfileTask() {

	}

	private static PropertyInfo getProperty(String name, String value){
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createRequest(String teamID, WSDataModel wsInitData){		

		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());

		// Competition, round and season come from CompetitionTest; teamID is the only
		// caller-supplied value.
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("roundID", CompetitionTest.ParentRoundID));
		request.addProperty(getProperty("teamID", teamID));
		request.addProperty(getProperty("season", CompetitionTest.Year));

		return request;
	}

	@Override
	protected TeamProfileModel performTaskInBackground(SoapObject parameter) throws Exception{
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		final HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
		httpTransport.debug = true;

		// The SOAP action is namespace plus method name concatenated directly.
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);

		// Returned unchanged only when bodyIn is neither a SoapObject nor a SoapFault; a parsed
		// reply may replace it with null.
		TeamProfileModel result = new TeamProfileModel();

		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			throw new Exception(soapFault.getMessage());
		}

		return result;
	}

	private TeamProfileModel parseSOAPResponse(SoapObject response) throws Exception {

		TeamProfileModel result = null;
		// Filled in reply order, one entry per child of the players element.
		ArrayList<BoxScorePlayerModel> listPlayers = new ArrayList<BoxScorePlayerModel>();
		SoapObject teamProfileResult = (SoapObject) response.getProperty(WS_DATA.getResult());

		if (teamProfileResult != null) {

			PictureModel teamPhoto = null;
			
			// The photo is optional and any exception here is swallowed. teamPhoto ends up null if
			// the photo element or getPicture fails, or without versions if only the versions
			// lookup fails.
			try {
				SoapObject teamPhotoDesription = (SoapObject) teamProfileResult.getProperty("teamPhoto");
				teamPhoto = CommonTasksMethods.getPicture(teamPhotoDesription);

				SoapObject versionsProperty = (SoapObject) teamPhotoDesription.getProperty("versions");
				teamPhoto.setPictureVersion(CommonTasksMethods.getPictureVersions(versionsProperty));
				
			} catch (Exception e) {

			}

			// An absent id becomes an empty string, so Integer.valueOf throws
			// NumberFormatException and the task fails.
			int idTeamProfile = Integer.valueOf(teamProfileResult.getPrimitivePropertySafelyAsString("id"));
			String teamName = teamProfileResult.getPrimitivePropertySafelyAsString("teamName");
			// Unlike GetTeamProfileInfoTask, logo, iocCode and type are read here; each becomes an
			// empty string when absent.
			String logo = teamProfileResult.getPrimitivePropertySafelyAsString("logo");
			String iocCode = teamProfileResult.getPrimitivePropertySafelyAsString("iocCode");
			String city = teamProfileResult.getPrimitivePropertySafelyAsString("city");
			String type = teamProfileResult.getPrimitivePropertySafelyAsString("type");
			String homepage = teamProfileResult.getPrimitivePropertySafelyAsString("homepage");
			String street = teamProfileResult.getPrimitivePropertySafelyAsString("street");
			String phone = teamProfileResult.getPrimitivePropertySafelyAsString("phone");
			String fax = teamProfileResult.getPrimitivePropertySafelyAsString("fax");
			String email = teamProfileResult.getPrimitivePropertySafelyAsString("email");
			String plz = teamProfileResult.getPrimitivePropertySafelyAsString("plz");
			String country = teamProfileResult.getPrimitivePropertySafelyAsString("country");
			
			// The players element must exist and be complex for the cast and getPropertyCount to
			// work; an empty players element gives an empty roster.
			SoapObject playersProperty = (SoapObject) teamProfileResult.getProperty("players");

			for(int j = 0; j < playersProperty.getPropertyCount(); j++){
				SoapObject playerProperty = (SoapObject) playersProperty.getProperty(j);
				// The false flag is passed here, while GetTeamStatsTask passes true when it builds
				// team totals with the same helper.
				BoxScorePlayerModel p = CommonTasksMethods.getBoxScorePlayer(playerProperty, false);
				listPlayers.add(p);
			}

			SoapObject coachesProperty = (SoapObject) teamProfileResult.getProperty("coaches");
			// Conversion of the coaches element is left entirely to CommonTasksMethods.getCoaches.
			ArrayList<CoachModel> listCoaches = CommonTasksMethods.getCoaches(coachesProperty);

			// The eight zeros and two nulls after listCoaches are passed as fixed values; only the
			// photo and contact fields that follow come from the reply.
			result = new TeamProfileModel(idTeamProfile, teamName, logo, iocCode, city, type, listPlayers, listCoaches, 0, 0, 0, 0, 0, 0, 0, 0, null, null, teamPhoto,
					homepage, street, phone, fax, email, plz, country);
		}

		return result;
	}

}
