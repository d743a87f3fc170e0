/*
 * Fetches the photo basket from a SOAP service and maps each entry to a PhotoBasketModel carrying
 * its picture versions. createPhotoBasketRequest stores the endpoint description in a shared
 * static field and fills the request with competition, season and round values from
 * CompetitionTest. It must run before the task executes, because the call and the parser read that
 * field. In getPhotoBasket, each entry's type string decides which extra identifiers are copied
 * in.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.PhotoBasketModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetPhotoBasketTask
		extends
		AbstractProgressableAsyncTask<SoapObject, ArrayList<PhotoBasketModel>> {
	private static WSDataModel WS_DATA;

	/**
	 * Its constant names are the type strings that getPhotoBasket compares against. That
	 * comparison uses plain strings, not this enum.
	 */
	public static enum TYPE {
		ARTICLE, PHOTO, GAME, PLAYER, TEAM;
	}

	/**
	 * Tags each parameter with the stored namespace, so WS_DATA must already be set.
	 * createPhotoBasketRequest sets it before calling this.
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createPhotoBasketRequest(WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		// Parameters are added in this order, and the envelope serializes them in the same order.
		request.addProperty(getProperty("limit", "-1"));
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("season", CompetitionTest.getYear()));
		request.addProperty(getProperty("roundID",
				CompetitionTest.getParentRoundID()));
		return request;
	}

	@Override
	protected ArrayList<PhotoBasketModel> performTaskInBackground(
			SoapObject parameter) throws Exception {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		envelope.setOutputSoapObject(parameter);
		HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);

		ArrayList<PhotoBasketModel> result = new ArrayList<PhotoBasketModel>();

		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			throw new Exception(soapFault.getMessage());
		}
		return result;
	}

	private ArrayList<PhotoBasketModel> parseSOAPResponse(SoapObject response) {
		ArrayList<PhotoBasketModel> result = new ArrayList<PhotoBasketModel>();

		SoapObject picturesResult = (SoapObject) response.getProperty(WS_DATA
				.getResult());
		if (picturesResult != null) {
			for (int i = 0; i < picturesResult.getPropertyCount(); i++) {

				SoapObject photoBasketProperty = (SoapObject) picturesResult
						.getProperty(i);

				PhotoBasketModel photoBasket = getPhotoBasket(photoBasketProperty);
				// The versions child of each entry is parsed by
				// CommonTasksMethods.getPictureVersions and attached after the model is built.
				SoapObject versionsProperty = (SoapObject) photoBasketProperty
						.getProperty("versions");
				photoBasket.setPictureVersions(CommonTasksMethods
						.getPictureVersions(versionsProperty));
				result.add(photoBasket);
			}
			return result;
		} else {
			return result;
		}
	}

	private static PhotoBasketModel getPhotoBasket(SoapObject pictureProperty) {

		PhotoBasketModel photoBasket = new PhotoBasketModel(
				pictureProperty.getPrimitivePropertySafelyAsString("type"),
				pictureProperty.getPrimitivePropertySafelyAsString("date"),
				pictureProperty.getPrimitivePropertySafelyAsString("id"),
				pictureProperty.getPrimitivePropertySafelyAsString("headline"),
				pictureProperty.getPrimitivePropertySafelyAsString("photoExtension"),
				pictureProperty.getPrimitivePropertySafelyAsString("photoFilename"),
				null);
		
		// The string comparisons are exact and case-sensitive. If a type matches none of the five
		// strings, no extra id is set. The PLAYER branch reads both a player id and a team id.
		if (photoBasket.getType().equals("ARTICLE"))
		{
			photoBasket.setArticleID(pictureProperty.getPrimitivePropertySafelyAsString("articleID"));
		}
		else if (photoBasket.getType().equals("PHOTO"))
		{
			photoBasket.setPhotoID(pictureProperty.getPrimitivePropertySafelyAsString("photoID"));
		}
		else if (photoBasket.getType().equals("GAME"))
		{
			photoBasket.setGameID(pictureProperty.getPrimitivePropertySafelyAsString("gameID"));
		}
		else if (photoBasket.getType().equals("PLAYER"))
		{
			// Integer.valueOf throws NumberFormatException when the field is missing or not a
			// whole number, and that failure ends the whole task.
			photoBasket.setPlayerID(Integer.valueOf(pictureProperty.getPrimitivePropertySafelyAsString("playerID")));
			photoBasket.setTeamID(Integer.valueOf(pictureProperty.getPrimitivePropertySafelyAsString("teamID")));
		}
		else if (photoBasket.getType().equals("TEAM"))
		{
			photoBasket.setTeamID(Integer.valueOf(pictureProperty.getPrimitivePropertySafelyAsString("teamID")));
		}

		return photoBasket;

	}

}
