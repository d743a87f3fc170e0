/*
 * Requests player statistics for one category from a SOAP web service and turns each entry into a
 * StatisticsPlayerModel with its team attached. createRequest must run first: it stores the
 * service settings in a static field that every later step reads, and it builds the request. The
 * background step posts a SOAP 1.1 envelope. It parses an object body into a list, turns a SOAP
 * fault into an Exception, and returns an empty list for any other body. Parsing walks the result
 * element's children in order, reading the player fields and then the nested team.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.StatisticsPlayerModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetPlayerStatsTask extends AbstractProgressableAsyncTask<SoapObject, ArrayList<StatisticsPlayerModel>> {

    /**
     * Shared by all instances and written only by createRequest. A task run before any
     * createRequest call fails with a NullPointerException in getProperty or
     * performTaskInBackground.
     */
    private static WSDataModel WS_DATA;

    /**
     * Builds one text parameter qualified with the configured namespace.
     */
    private static PropertyInfo getProperty(String name, String value) {
        PropertyInfo property = new PropertyInfo();
        property.setNamespace(WS_DATA.getNamespace());
        property.setName(name);
        property.setValue(value);

        return property;
    }

    /**
     * Saves wsInitData into WS_DATA, then adds competition and season from CompetitionTest, the
     * round from the ParentRoundID field, the caller's category and topN.
     */
    public static SoapObject createRequest(String statsCategory, WSDataModel wsInitData) {
        WS_DATA = wsInitData;
        SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());

        request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
        request.addProperty(getProperty("season", CompetitionTest.Year));
        request.addProperty(getProperty("roundID", CompetitionTest.ParentRoundID));
        request.addProperty(getProperty("category", statsCategory));
        // topN is sent as the fixed text '20', so callers cannot choose how many entries are
        // requested.
        request.addProperty(getProperty("topN", "20"));

        return request;
    }

    /**
     * Uses the same exchange as the other tasks: one HTTP call, then the body decides the result.
     * A fault becomes an Exception with the fault's message. A body that is neither an object nor
     * a fault returns the empty list created below.
     */
    @Override
    protected ArrayList<StatisticsPlayerModel> performTaskInBackground(SoapObject parameter) throws Exception {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(parameter);

        HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
        httpTransport.debug = true;
        httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);

        ArrayList<StatisticsPlayerModel> result = new ArrayList<StatisticsPlayerModel>();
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
     * A null result element gives an empty list. Otherwise the method returns one model per child,
     * in the order the children appear. For example, a result with three player children gives a
     * three-item list whose first item comes from child 0.
     */
    private ArrayList<StatisticsPlayerModel> parseSOAPResponse(SoapObject response) {
        ArrayList<StatisticsPlayerModel> result = new ArrayList<StatisticsPlayerModel>();

        SoapObject statsPlayersProperty = (SoapObject) response.getProperty(WS_DATA.getResult());

        if (statsPlayersProperty != null) {

            for (int i = 0; i < statsPlayersProperty.getPropertyCount(); i++) {
                // Each child is cast to SoapObject, so a primitive child throws
                // ClassCastException. That aborts the whole parse, and no partial list is
                // returned.
                SoapObject statsPlayerProperty = (SoapObject) statsPlayersProperty.getProperty(i);
                StatisticsPlayerModel playerStats = getPlayerStats(statsPlayerProperty);

                // Only id, teamName, iocCode and type come from the nested 'team' element, and id
                // must parse as an integer. The logo and city arguments are fixed strings, and the
                // last two arguments are null.
                SoapObject teamProperty = (SoapObject) statsPlayerProperty.getProperty("team");
                int teamId = Integer.valueOf(teamProperty.getPrimitivePropertySafelyAsString("id"));
                String teamName = teamProperty.getPrimitivePropertySafelyAsString("teamName");
                String iocCode = teamProperty.getPrimitivePropertySafelyAsString("iocCode");
                String type = teamProperty.getPrimitivePropertySafelyAsString("type");
                playerStats.setTeam(new TeamModel(teamId, teamName, "urlLogo", iocCode, "city", type, null, null));

                result.add(playerStats);
            }

            return result;

        } else
            return result;

    }

    /**
     * Reads the player fields by name into a new model. Integer.valueOf and Double.valueOf throw
     * NumberFormatException on non-numeric text, and that passes up through parseSOAPResponse.
     * 'starter' becomes true only for the text 'true' in any letter case.
     */
    private static StatisticsPlayerModel getPlayerStats(SoapObject playerStatsProperty) {
        StatisticsPlayerModel playerStats = new StatisticsPlayerModel();

        playerStats.setName(playerStatsProperty.getPrimitivePropertySafelyAsString("name"));
        playerStats.setSurname(playerStatsProperty.getPrimitivePropertySafelyAsString("surname"));
        playerStats.setId(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("id")));
        playerStats.setHeight(Double.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("height")));
        playerStats.setDateOfBirth(playerStatsProperty.getPrimitivePropertySafelyAsString("dateOfBirth"));
        playerStats.setPosition(playerStatsProperty.getPrimitivePropertySafelyAsString("position"));
        playerStats.setStrPosition(playerStatsProperty.getPrimitivePropertySafelyAsString("strPosition"));
        playerStats.setStrBirthPlace(playerStatsProperty.getPrimitivePropertySafelyAsString("strBirthPlace"));
        playerStats.setStrBirthDate(playerStatsProperty.getPrimitivePropertySafelyAsString("strBirthDate"));
        playerStats.setPlaceOfBirth(playerStatsProperty.getPrimitivePropertySafelyAsString("placeOfBirth"));
        playerStats.setCountryOfBirth(playerStatsProperty.getPrimitivePropertySafelyAsString("countryOfBirth"));
        playerStats.setNationality(playerStatsProperty.getPrimitivePropertySafelyAsString("nationality"));
        playerStats.setCurrentClub(playerStatsProperty.getPrimitivePropertySafelyAsString("currentClub"));
        playerStats.setStarter(Boolean.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("starter")));
        playerStats.setS_min(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_min")));
        playerStats.setS_2pm(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_2pm")));
        playerStats.setS_2pa(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_2pa")));
        playerStats.setS_1pm(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_1pm")));
        playerStats.setS_1pa(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_1pa")));
        playerStats.setS_3pm(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_3pm")));
        playerStats.setS_3pa(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_3pa")));
        playerStats.setS_ro(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_ro")));
        playerStats.setS_rd(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_rd")));
        playerStats.setS_as(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_as")));
        playerStats.setS_pf(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_pf")));
        playerStats.setS_rf(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_rf")));
        playerStats.setS_to(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_to")));
        playerStats.setS_st(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_st")));
        playerStats.setS_bs(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_bs")));
        playerStats.setS_pts(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_pts")));
        playerStats.setS_2pp(Double.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_2pp")));
        playerStats.setS_1pp(Double.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_1pp")));
        playerStats.setS_3pp(Double.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_3pp")));
        playerStats.setS_g(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_g")));
        playerStats.setS_avg(Double.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("s_avg")));
        // These four fields appear only in this task's entries. For example, average '17.5' parses
        // to 17.5, while the same text in total or attempts would throw because Integer.valueOf
        // rejects a decimal point.
        playerStats.setGamesPlayed(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("gamesPlayed")));
        playerStats.setTotal(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("total")));
        playerStats.setAttemts(Integer.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("attempts")));
        playerStats.setAverage(Double.valueOf(playerStatsProperty.getPrimitivePropertySafelyAsString("average")));

        return playerStats;
    }

}
