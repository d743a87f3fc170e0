/*
 * Fetches the per-quarter scores of one game from a SOAP web service as a list of ScoreModel
 * pairs. createRequest stores the service settings in a static field and builds a request holding
 * only the game ID. It must be called before the task runs, because getProperty, the background
 * step and the parser all read that field. The background step posts a SOAP 1.1 envelope, throws
 * on a SOAP fault, and otherwise reads the 'quarterScores' child of the result element.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.ScoreModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetQuarterScoresBoxscoreTask extends AbstractProgressableAsyncTask<SoapObject, ArrayList<ScoreModel>> {

    private static WSDataModel WS_DATA;

    private static PropertyInfo getProperty(String name, String value) {
        PropertyInfo property = new PropertyInfo();
        property.setNamespace(WS_DATA.getNamespace());
        property.setName(name);
        property.setValue(value);

        return property;
    }

    public static SoapObject createRequest(String gameID, WSDataModel wsInitData) {
        WS_DATA = wsInitData;
        SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());

        request.addProperty(getProperty("gameID", gameID));

        return request;
    }

    @Override
    protected ArrayList<ScoreModel> performTaskInBackground(SoapObject parameter) throws Exception {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(parameter);

        HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
        httpTransport.debug = true;
        httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);

        ArrayList<ScoreModel> result = new ArrayList<ScoreModel>();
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
     * An absent result element gives an empty list. A present one must hold a complex
     * 'quarterScores' child, which is cast and handed to getScores.
     */
    private ArrayList<ScoreModel> parseSOAPResponse(SoapObject response) {
        ArrayList<ScoreModel> listQuarterScores = new ArrayList<ScoreModel>();

        SoapObject boxScoreResult = (SoapObject) response.getProperty(WS_DATA.getResult());

        if (boxScoreResult != null) {
            SoapObject quarterScoresProperty = (SoapObject) boxScoreResult.getProperty("quarterScores");

            listQuarterScores = getScores(quarterScoresProperty);
        }
        return listQuarterScores;
    }

    /**
     * Turns each child into a ScoreModel in child order, parsing scoreA and scoreB as integers.
     * For example, children (20, 18) and (22, 25) give ScoreModel(20, 18) followed by
     * ScoreModel(22, 25). A non-numeric score throws NumberFormatException, and then no list is
     * returned.
     */
    private static ArrayList<ScoreModel> getScores(SoapObject scoresProperty) {
        ArrayList<ScoreModel> listScores = new ArrayList<ScoreModel>();

        for (int j = 0; j < scoresProperty.getPropertyCount(); j++) {
            SoapObject scoreResult = (SoapObject) scoresProperty.getProperty(j);

            ScoreModel score = new ScoreModel(Integer.valueOf(scoreResult.getPrimitivePropertySafelyAsString("scoreA")),
                    Integer.valueOf(scoreResult.getPrimitivePropertySafelyAsString("scoreB")));

            listScores.add(score);
        }

        return listScores;
    }
}
