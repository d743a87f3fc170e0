/*
 * Fetches one team's contact details and photo for the competition, round and season fixed in
 * CompetitionTest, and maps them into a TeamProfileModel. createRequest stores the WSDataModel in
 * the static WS_DATA that every later step reads, so it must run before the task executes.
 * performTaskInBackground sends the request and passes the reply to parseSOAPResponse; a SOAP
 * fault becomes an Exception. Players, coaches, logo, iocCode and type are not read from the reply
 * here.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.TeamProfileModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetTeamProfileInfoTask extends AbstractProgressableAsyncTask<SoapObject, TeamProfileModel>{

	private static WSDataModel WS_DATA;

	public GetTeamProfileInfoTask() {

	}

	private static PropertyInfo getProperty(String name, String value){
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createRequest(String teamID, WSDataModel wsInitData) {

		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());

		// Only teamID comes from the caller; competition, round and season are read from
		// CompetitionTest's static fields.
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

		// This default is returned only when bodyIn is neither a SoapObject nor a SoapFault;
		// otherwise it is replaced by the parsed value, which can be null.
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

	private TeamProfileModel parseSOAPResponse(SoapObject response) {

		// Stays null when the result element is null, and performTaskInBackground passes that null
		// on to its caller.
		TeamProfileModel result = null;
		SoapObject teamProfileResult = (SoapObject) response.getProperty(WS_DATA.getResult());

		if (teamProfileResult != null) {

			PictureModel teamPhoto = null;
			
			// The photo is optional, and any exception here is swallowed so parsing continues.
			// teamPhoto stays null if the teamPhoto element or getPicture fails. It stays as a
			// PictureModel without versions if only the versions step fails.
			try {
				SoapObject teamPhotoDesription = (SoapObject) teamProfileResult.getProperty("teamPhoto");
				teamPhoto = CommonTasksMethods.getPicture(teamPhotoDesription);

				SoapObject versionsProperty = (SoapObject) teamPhotoDesription.getProperty("versions");
				teamPhoto.setPictureVersion(CommonTasksMethods.getPictureVersions(versionsProperty));
				
			} catch (Exception e) {

			}

			// id must be numeric; a missing id comes back from the safe getter as an empty string,
			// so Integer.valueOf throws NumberFormatException and the task fails.
			int idTeamProfile = Integer.valueOf(teamProfileResult.getPrimitivePropertySafelyAsString("id"));
			String teamName = teamProfileResult.getPrimitivePropertySafelyAsString("teamName");
			String city = teamProfileResult.getPrimitivePropertySafelyAsString("city");
			
			String homepage = teamProfileResult.getPrimitivePropertySafelyAsString("homepage");
			String street = teamProfileResult.getPrimitivePropertySafelyAsString("street");
			String phone = teamProfileResult.getPrimitivePropertySafelyAsString("phone");
			String fax = teamProfileResult.getPrimitivePropertySafelyAsString("fax");
			String email = teamProfileResult.getPrimitivePropertySafelyAsString("email");
			String plz = teamProfileResult.getPrimitivePropertySafelyAsString("plz");
			String country = teamProfileResult.getPrimitivePropertySafelyAsString("country");
			

			// In the positions where GetTeamProfileTask passes logo, iocCode, type, players and
			// coaches, this call passes empty strings and nulls, so users of this model must
			// handle those absent values.
			result = new TeamProfileModel(idTeamProfile, teamName, "", "", city, "", null, null, 0, 0, 0, 0, 0, 0, 0, 0, null, null, teamPhoto,
					homepage, street, phone, fax, email, plz, country);
		}

		return result;
	}

}
