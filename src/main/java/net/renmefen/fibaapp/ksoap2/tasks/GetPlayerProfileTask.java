/*
 * Fetches one player's profile from a SOAP web service and turns the reply into a
 * PlayerProfileModel. createRequest must run first: it builds the request and stores the service
 * settings in a static field that every other method reads. The background step sends a SOAP 1.1
 * envelope over HTTP. It then parses an object body, rethrows a SOAP fault as an Exception, or
 * returns an empty model for any other body. Parsing copies the player's fields first and then
 * tries the headshot picture on its own.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.ArticleModel;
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

public class GetPlayerProfileTask extends AbstractProgressableAsyncTask<SoapObject, PlayerProfileModel> {

    /**
     * Service settings shared by every instance of this class. Only createRequest writes them, and
     * each later createRequest call replaces them for any task still running.
     */
    private static WSDataModel WS_DATA;

    /**
     * Wraps one named text parameter in the namespace from WS_DATA, so calling it before WS_DATA
     * is set throws a NullPointerException.
     */
    private static PropertyInfo getProperty(String name, String value) {
        PropertyInfo property = new PropertyInfo();
        property.setNamespace(WS_DATA.getNamespace());
        property.setName(name);
        property.setValue(value);

        return property;
    }

    /**
     * Saves wsInitData for the whole class, then builds the request from five parameters in this
     * order: competition, season and round from CompetitionTest, the given player ID, and a
     * category ID that is a constant string, so every request sends the same category.
     */
    public static SoapObject createRequest(String playerID, WSDataModel wsInitData) {
        WS_DATA = wsInitData;
        SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());

        request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
        request.addProperty(getProperty("season", CompetitionTest.Year));
        request.addProperty(getProperty("roundID", CompetitionTest.getParentRoundID()));
        request.addProperty(getProperty("playerID", playerID));
        request.addProperty(getProperty("categoryID", "42862AE2-D169-48A8-AAF3-699BA7DF9851"));

        return request;
    }

    /**
     * Any error from the HTTP call passes straight out. An object body is parsed; a fault body
     * becomes a plain Exception carrying the fault's message. Any other body, including none,
     * leaves the empty model created below as the result.
     */
    @Override
    protected PlayerProfileModel performTaskInBackground(SoapObject parameter) throws Exception {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(parameter);

        HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
        httpTransport.debug = true;
        // The SOAP action is the namespace with the method name appended directly and no separator
        // added, so any separator has to be part of the namespace value already.
        httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);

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

    /**
     * Looks up the element named by WS_DATA.getResult(). When the lookup yields null, the empty
     * model is returned. The cast throws ClassCastException if that element is a primitive value
     * rather than a complex object.
     */
    private PlayerProfileModel parseSOAPResponse(SoapObject response) {
        PlayerProfileModel result = new PlayerProfileModel();

        SoapObject playerProperty = (SoapObject) response.getProperty(WS_DATA.getResult());
        if (playerProperty != null) {
            result = getPlayerProfile(playerProperty);
            ArticleModel profile = null;
            PictureModel headshot = null;

            // Any exception while reading the headshot leaves headshot null and is dropped, so a
            // player without a usable picture still yields a profile. This covers a missing or
            // primitive 'headshot' child and a failure inside version parsing.
            try {
                SoapObject headshotProperty = (SoapObject) playerProperty.getProperty("headshot");
                headshot = getHeadshot(headshotProperty);
            } catch (Exception e) {}

            result.setProfile(profile);
            result.setHeadshot(headshot);
        }

        return result;
    }

    /**
     * Combines the headshot's id, extension and date texts with the list that
     * CommonTasksMethods.getPictureVersions builds from the 'versions' child.
     */
    private static PictureModel getHeadshot(SoapObject headshotProperty) {
        String id = headshotProperty.getPrimitivePropertySafelyAsString("id");
        String extension = headshotProperty.getPrimitivePropertySafelyAsString("extension");
        String date = headshotProperty.getPrimitivePropertySafelyAsString("date");
        SoapObject versionsProperty = (SoapObject) headshotProperty.getProperty("versions");
        ArrayList<PictureVersionModel> picturesVersions = CommonTasksMethods.getPictureVersions(versionsProperty);

        return new PictureModel(id, extension, date, picturesVersions);
    }

    /**
     * Copies each field by name into a new model; text fields are stored as read. 'starter' is
     * true only for the text 'true' in any letter case, and false for anything else. This method
     * has no try block, so a NumberFormatException from a numeric field ends the whole parse and
     * reaches performTaskInBackground.
     */
    private static PlayerProfileModel getPlayerProfile(SoapObject playerProperty) {
        PlayerProfileModel playerProfile = new PlayerProfileModel();

        playerProfile.setName(playerProperty.getPrimitivePropertySafelyAsString("name"));
        playerProfile.setSurname(playerProperty.getPrimitivePropertySafelyAsString("surname"));
        playerProfile.setId(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("id")));
        playerProfile.setShirtNumber(playerProperty.getPrimitivePropertySafelyAsString("shirtNumber"));
        playerProfile.setLicenceNumber(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("licenceNumber")));
        // height and s_2pp, s_1pp, s_3pp and s_avg are parsed as doubles, so '2.05' becomes 2.05.
        // All other s_ fields must be whole numbers: '12.0' there would throw.
        playerProfile.setHeight(Double.valueOf(playerProperty.getPrimitivePropertySafelyAsString("height")));
        playerProfile.setDateOfBirth(playerProperty.getPrimitivePropertySafelyAsString("dateOfBirth"));
        playerProfile.setPosition(playerProperty.getPrimitivePropertySafelyAsString("position"));
        playerProfile.setStrPosition(playerProperty.getPrimitivePropertySafelyAsString("strPosition"));
        playerProfile.setStrBirthPlace(playerProperty.getPrimitivePropertySafelyAsString("strBirthPlace"));
        playerProfile.setStrBirthDate(playerProperty.getPrimitivePropertySafelyAsString("strBirthDate"));
        playerProfile.setPlaceOfBirth(playerProperty.getPrimitivePropertySafelyAsString("placeOfBirth"));
        playerProfile.setCountryOfBirth(playerProperty.getPrimitivePropertySafelyAsString("countryOfBirth"));
        playerProfile.setNationality(playerProperty.getPrimitivePropertySafelyAsString("nationality"));
        playerProfile.setCurrentClub(playerProperty.getPrimitivePropertySafelyAsString("currentClub"));
        playerProfile.setStarter(Boolean.valueOf(playerProperty.getPrimitivePropertySafelyAsString("starter")));
        playerProfile.setS_min(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_min")));
        playerProfile.setS_2pm(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_2pm")));
        playerProfile.setS_2pa(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_2pa")));
        playerProfile.setS_1pm(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_1pm")));
        playerProfile.setS_1pa(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_1pa")));
        playerProfile.setS_3pm(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_3pm")));
        playerProfile.setS_3pa(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_3pa")));
        playerProfile.setS_ro(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_ro")));
        playerProfile.setS_rd(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_rd")));
        playerProfile.setS_as(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_as")));
        playerProfile.setS_pf(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_pf")));
        playerProfile.setS_rf(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_rf")));
        playerProfile.setS_to(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_to")));
        playerProfile.setS_st(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_st")));
        playerProfile.setS_bs(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_bs")));
        playerProfile.setS_pts(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_pts")));
        playerProfile.setS_2pp(Double.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_2pp")));
        playerProfile.setS_1pp(Double.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_1pp")));
        playerProfile.setS_3pp(Double.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_3pp")));
        playerProfile.setS_g(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_g")));
        playerProfile.setS_avg(Double.valueOf(playerProperty.getPrimitivePropertySafelyAsString("s_avg")));

        return playerProfile;
    }

}
