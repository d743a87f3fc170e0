/*
 * Fetches picture lists from a SOAP service and maps each entry to a PictureModel with its
 * versions. Four static builders each record the endpoint description in a shared field and fill a
 * request for latest photos, a game, a team or the competition round. onPreExecute copies that
 * field into the instance, and the background call and the parser use only that copy. A builder
 * must therefore run just before its task is executed. SOAP faults are rethrown as an Exception
 * that carries the fault's message.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import android.app.Activity;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.DisplayChecker;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetPicturesTask extends
		AbstractProgressableAsyncTask<SoapObject, ArrayList<PictureModel>> {

	/**
	 * Shared across instances; the most recent builder call sets the endpoint that the next task
	 * executed takes.
	 */
	private static WSDataModel WS_DATA;

	/** The ws data of the request this task runs, taken from WS_DATA when it is executed. */
	private WSDataModel mWsData;

	/**
	 * Takes the ws data that the request builder just set, on the thread that builds and executes
	 * the request, so a request built for another task later doesn't change this task's endpoint
	 * and result name while it runs in the background.
	 */
	@Override
	protected void onPreExecute() {
		mWsData = WS_DATA;
		super.onPreExecute();
	}

	/**
	 * Tags each parameter with the shared namespace, so it can be called only after a builder has
	 * set WS_DATA. Every builder here does that on its first line.
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	/**
	 * Sends only the category, the limit and the two size names, with no competition, season or
	 * filter ids.
	 */
	public static SoapObject createLatestPhotosRequest(WSDataModel wsInitData, Activity acitivity) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("category", CompetitionTest.PictureCategory));
		request.addProperty(getProperty("limit", "30"));
		if (DisplayChecker.isTablet(acitivity)) {
			request.addProperty(getProperty("sizeBig", "large"));
			request.addProperty(getProperty("sizeSmall", "small"));
		} else {
			request.addProperty(getProperty("sizeBig", "large"));
			request.addProperty(getProperty("sizeSmall", "small"));
		}
		return request;
	}
	
	/**
	 * Filters by the given game. The round is sent as "-1", player and team are sent as "0", and
	 * gameID carries the caller's value. The other parameters follow createRequest.
	 */
	public static SoapObject createGameRequest(String gameID, WSDataModel wsInitData, Activity acitivity) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("category", CompetitionTest.PictureCategory));
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("limit", "30"));
		if (DisplayChecker.isTablet(acitivity)) {
			request.addProperty(getProperty("sizeBig", "large"));
			request.addProperty(getProperty("sizeSmall", "small"));
		} else {
			request.addProperty(getProperty("sizeBig", "large"));
			request.addProperty(getProperty("sizeSmall", "small"));
		}
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", "-1"));
		request.addProperty(getProperty("gameID", gameID));
		request.addProperty(getProperty("playerID", "0"));
		request.addProperty(getProperty("teamID", "0"));
		request.addProperty(getProperty("basicinfo", "false"));
		request.addProperty(getProperty("pictureID", "{00000000-0000-0000-0000-000000000000}"));
		return request;
	}

	/**
	 * Competition-wide request. The round comes from CompetitionTest.getParentRoundID and gameID
	 * is sent empty.
	 */
	public static SoapObject createRequest(WSDataModel wsInitData, Activity acitivity) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("category", CompetitionTest.PictureCategory));
		request.addProperty(getProperty("limit", "30"));
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		if (DisplayChecker.isTablet(acitivity)) {
			request.addProperty(getProperty("sizeBig", "large"));
			request.addProperty(getProperty("sizeSmall", "small"));
		} else {
			request.addProperty(getProperty("sizeBig", "large"));
			request.addProperty(getProperty("sizeSmall", "small"));
		}
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", CompetitionTest.getParentRoundID()));
		request.addProperty(getProperty("gameID", ""));
		request.addProperty(getProperty("playerID", "0"));
		request.addProperty(getProperty("teamID", "0"));
		request.addProperty(getProperty("basicinfo", "false"));
		request.addProperty(getProperty("pictureID", "{00000000-0000-0000-0000-000000000000}"));
		return request;
	}

	/**
	 * Same layout as createGameRequest, except that gameID is sent empty and teamID carries the
	 * caller's value.
	 */
	public static SoapObject createTeamRequest(String teamID,
			WSDataModel wsInitData, Activity acitivity) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("category", CompetitionTest.PictureCategory));
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("limit", "30"));
		if (DisplayChecker.isTablet(acitivity)) {
			request.addProperty(getProperty("sizeBig", "large"));
			request.addProperty(getProperty("sizeSmall", "small"));
		} else {
			request.addProperty(getProperty("sizeBig", "large"));
			request.addProperty(getProperty("sizeSmall", "small"));
		}
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", "-1"));
		request.addProperty(getProperty("gameID", ""));
		request.addProperty(getProperty("playerID", "0"));
		request.addProperty(getProperty("teamID", teamID));
		request.addProperty(getProperty("basicinfo", "false"));
		request.addProperty(getProperty("pictureID", "{00000000-0000-0000-0000-000000000000}"));
		return request;
	}

	@Override
	protected ArrayList<PictureModel> performTaskInBackground(
			SoapObject parameter) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		envelope.setOutputSoapObject(parameter);
		HttpTransportSE httpTransport = new HttpTransportSE(mWsData.getWsdlUrl());
		httpTransport.debug = true;
		httpTransport.call(mWsData.getNamespace() + mWsData.getMethodName(), envelope);

		// This list is returned still empty when the reply body is neither a structured object nor
		// a fault.
		ArrayList<PictureModel> result = new ArrayList<PictureModel>();

		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			throw new Exception(soapFault.getMessage());
		}
		return result;
	}

	private ArrayList<PictureModel> parseSOAPResponse(SoapObject response) {
		ArrayList<PictureModel> result = new ArrayList<PictureModel>();

		// The result name comes from the copy taken in onPreExecute, and a null result element
		// gives an empty list. Each child is cast to a structured object and kept in reply order.
		SoapObject picturesResult = (SoapObject) response.getProperty(mWsData.getResult());
		if (picturesResult != null) {
			for (int i = 0; i < picturesResult.getPropertyCount(); i++) {

				SoapObject pictureProperty = (SoapObject) picturesResult
						.getProperty(i);

				PictureModel picture = getPicture(pictureProperty);
				// The versions are parsed by CommonTasksMethods.getPictureVersions and attached
				// after the picture is built.
				SoapObject versionsProperty = (SoapObject) pictureProperty
						.getProperty("versions");
				picture.setPictureVersion(CommonTasksMethods
						.getPictureVersions(versionsProperty));
				result.add(picture);
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Reads five text fields by name. Note that the reply field for the file name is spelled
	 * filename, in lower case.
	 */
	private static PictureModel getPicture(SoapObject pictureProperty) {

		String id = pictureProperty
				.getPrimitivePropertySafelyAsString("id");
		String extension = pictureProperty
				.getPrimitivePropertySafelyAsString("extension");
		String description = pictureProperty
				.getPrimitivePropertySafelyAsString("description");
		String fileName = pictureProperty
				.getPrimitivePropertySafelyAsString("filename");
		String date = pictureProperty
				.getPrimitivePropertySafelyAsString("date");

		// The caption argument is always the fixed text "caption", not a value from the reply.
		return new PictureModel(id, extension, date, "caption",
				description, fileName, null);
	}

}
