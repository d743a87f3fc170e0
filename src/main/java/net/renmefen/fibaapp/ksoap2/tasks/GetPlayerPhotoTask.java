/*
 * Fetches a player's profile from a SOAP service and keeps only the headshot picture and its
 * versions. createRequest stores the endpoint description in a shared static field and builds the
 * request from the player id and CompetitionTest values. performTaskInBackground sends it to the
 * stored URL, so createRequest must run first. The parser returns an empty PlayerProfileModel when
 * the result element is null, and a SOAP fault is rethrown as an Exception.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.PictureVersionModel;
import net.renmefen.fibaapp.models.PlayerProfileModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetPlayerPhotoTask extends
		AbstractProgressableAsyncTask<SoapObject, PlayerProfileModel> {

	private static WSDataModel WS_DATA;

	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	/**
	 * Sends, in this order, the competition and season from CompetitionTest, a round of "0", the
	 * caller's player id and a fixed category id.
	 */
	public static SoapObject createRequest(String playerID,
			WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());
		request.addProperty(getProperty("competitionID",
				CompetitionTest.CompetitionID));
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", "0"));
		request.addProperty(getProperty("playerID", playerID));
		request.addProperty(getProperty("categoryID",
				"{42862AE2-D169-48A8-AAF3-699BA7DF9851}"));

		return request;
	}

	@Override
	protected PlayerProfileModel performTaskInBackground(SoapObject parameter)
			throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		envelope.setOutputSoapObject(parameter);

		HttpTransportSE httpTransport = new HttpTransportSE(
				WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(),
				envelope);

		// Returned as it is, with no headshot set, when the reply body is neither a structured
		// object nor a fault.
		PlayerProfileModel result = new PlayerProfileModel();

		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			throw new Exception(soapFault.getMessage());
		}
		return result;
	}

	private PlayerProfileModel parseSOAPResponse(SoapObject response) {
		PlayerProfileModel result = new PlayerProfileModel();

		// Only the headshot child of the result is read, and any other profile fields in the reply
		// go unused.
		SoapObject playerProperty = (SoapObject) response
				.getProperty(WS_DATA.getResult());
		if (playerProperty != null) {
			SoapObject headshotProperty = (SoapObject) playerProperty
					.getProperty("headshot");
			PictureModel headshot = getHeadshot(headshotProperty);
			result.setHeadshot(headshot);
		}
		return result;
	}

	/**
	 * Builds a picture from the id, extension and date, plus the versions list from
	 * CommonTasksMethods.getPictureVersions. Unlike GetPicturesTask, it calls the four-argument
	 * PictureModel constructor, which takes no description or file name.
	 */
	private static PictureModel getHeadshot(
			SoapObject headshotProperty) {

		String id = headshotProperty.getPrimitivePropertySafelyAsString("id");
		String extension = headshotProperty
				.getPrimitivePropertySafelyAsString("extension");
		String date = headshotProperty.getPrimitivePropertySafelyAsString("date");

		SoapObject versionsProperty = (SoapObject) headshotProperty
				.getProperty("versions");
		ArrayList<PictureVersionModel> picturesVersions = CommonTasksMethods
				.getPictureVersions(versionsProperty);

		return new PictureModel(id, extension, date, picturesVersions);
	}

}
