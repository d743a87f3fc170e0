/*
 * Builds a SOAP request for a team list from the fixed competition, season and round in
 * CompetitionTest, sends it over HTTP in the background step, and turns each child of the named
 * result element into a TeamModel. createRequest stores the service settings in a static field
 * that getProperty and performTaskInBackground later read, so it must run before the task
 * executes, and every instance shares whichever settings were stored last.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.GroupItemInterface;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetTeamsTask extends AbstractProgressableAsyncTask<SoapObject, ArrayList<GroupItemInterface>> {

    /**
     * Shared by all instances and set only by createRequest, so a later createRequest call changes
     * the endpoint and result name for any task that has not yet run.
     */
    private static WSDataModel WS_DATA;

    /**
     * Wraps one request argument as a string-valued property in the service namespace, which needs
     * WS_DATA to be set first.
     */
    private static PropertyInfo getProperty(String name, String value){
        PropertyInfo property = new PropertyInfo();
        property.setNamespace(WS_DATA.getNamespace());
        property.setName(name);
        property.setValue(value);
        return property;
    }

    /**
     * The three arguments are added in this order under the names the request sends, and the
     * returned object is the parameter to pass when executing the task.
     */
    public static SoapObject createRequest(WSDataModel wsInitData){

        WS_DATA = wsInitData;
        SoapObject request  = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());
        request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
        request.addProperty(getProperty("season", CompetitionTest.Year));
        request.addProperty(getProperty("roundID", CompetitionTest.ParentRoundID));
        return request;
    }

    @Override
    protected ArrayList<GroupItemInterface> performTaskInBackground(SoapObject parameter) throws Exception{
        // SOAP 1.1 envelope whose body is the request built by createRequest.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(parameter);
        HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
        httpTransport.debug = true;
        // The SOAP action is the namespace and method name joined directly, with nothing added
        // between them.
        httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);
        ArrayList<GroupItemInterface> result = new ArrayList<>();

        // A fault body becomes a plain Exception carrying the fault message, while a body of any
        // other type leaves the empty list as the result.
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
     * Reads the element named by WS_DATA.getResult() and maps each child, in reply order, through
     * CommonTasksMethods.getTeam; a null element yields an empty list.
     */
    private ArrayList<GroupItemInterface> parseSOAPResponse(SoapObject response) {
        ArrayList<GroupItemInterface> result = new ArrayList<>();
        SoapObject teamsResult = (SoapObject) response.getProperty(WS_DATA.getResult());

        if (teamsResult != null) {

            for (int i = 0; i < teamsResult.getPropertyCount(); i++) {
                // Each child is cast to SoapObject, so a primitive child throws
                // ClassCastException.
                SoapObject teamProperty = (SoapObject) teamsResult.getProperty(i);
                TeamModel team = CommonTasksMethods.getTeam(teamProperty);
                result.add(team);
            }
            return result;
        }
        return result;
    }


    private static ArrayList<BoxScorePlayerModel> getPlayers(SoapObject playersProperty) {
        ArrayList<BoxScorePlayerModel> listPlayers = new ArrayList<>();

        for(int j = 0;j<playersProperty.getPropertyCount();j++) {
            BoxScorePlayerModel p = new BoxScorePlayerModel();
            SoapObject playerProperty = (SoapObject) playersProperty.getProperty("players");

            p.setName(playerProperty.getPrimitivePropertySafelyAsString("name"));
            p.setSurname(playerProperty.getPrimitivePropertySafelyAsString("surname"));
            p.setId(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("id")));
            p.setShirtNumber(playerProperty.getPrimitivePropertySafelyAsString("shirtNumber"));
            p.setLicenceNumber(Integer.valueOf(playerProperty.getPrimitivePropertySafelyAsString("licenceNumber")));
            p.setPlaceOfBirth(playerProperty.getPrimitivePropertySafelyAsString("placeOfBirth"));
            p.setCountryOfBirth(playerProperty.getPrimitivePropertySafelyAsString("countryOfBirth"));
            p.setNationality(playerProperty.getPrimitivePropertySafelyAsString("nationality"));
            p.setHeight(Double.valueOf(playerProperty.getPrimitivePropertySafelyAsString("height")));
            p.setDateOfBirth(playerProperty.getPrimitivePropertySafelyAsString("dateOfBirth"));
            p.setCurrentClub(playerProperty.getPrimitivePropertySafelyAsString("currentClub"));
            p.setPosition(playerProperty.getPrimitivePropertySafelyAsString("position"));
            p.setStrPositionShort(playerProperty.getPrimitivePropertySafelyAsString("strPositionShort"));
            p.setStrPosition(playerProperty.getPrimitivePropertySafelyAsString("strPosition"));
            p.setStrBirthPlace(playerProperty.getPrimitivePropertySafelyAsString("strBirthPlace"));
            p.setStrBirthDate(playerProperty.getPrimitivePropertySafelyAsString("strBirthDate"));

            listPlayers.add(p);
        }
        return  listPlayers;
    }
}
