/*
 * Fetches the referees and the spectator count of one game from a SOAP web service into a
 * BoxScoreModel. createRequest saves the service settings in a static field and builds a request
 * holding the game ID. The background step and the parser read that field, so createRequest must
 * come first. A SOAP fault is rethrown as an Exception, and any other body that is not an object
 * returns an empty model.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.BoxScoreModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetRefereeAnAttendanceTask extends AbstractProgressableAsyncTask<SoapObject, BoxScoreModel> {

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
    protected BoxScoreModel performTaskInBackground(SoapObject parameter) throws Exception {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(parameter);

        HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
        httpTransport.debug = true;
        httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);

        BoxScoreModel result = new BoxScoreModel();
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
     * Fills only referee1 to referee3 and spectators; every other field keeps what the no-argument
     * constructor gives it. When the result element is null, the model is returned unfilled.
     */
    private BoxScoreModel parseSOAPResponse(SoapObject response) throws Exception {
        BoxScoreModel boxscore = new BoxScoreModel();

        SoapObject boxScoreResult = (SoapObject) response.getProperty(WS_DATA.getResult());

        if (boxScoreResult != null) {

            boxscore.setReferee1(boxScoreResult.getPrimitivePropertySafelyAsString("referee1"));
            boxscore.setReferee2(boxScoreResult.getPrimitivePropertySafelyAsString("referee2"));
            boxscore.setReferee3(boxScoreResult.getPrimitivePropertySafelyAsString("referee3"));
            // spectators must be whole-number text. '3500' becomes 3500, but a decimal or
            // non-numeric value throws NumberFormatException, which passes up to
            // performTaskInBackground.
            boxscore.setSpectators(Integer.valueOf(boxScoreResult.getPrimitivePropertySafelyAsString("spectators")));
        }
        return boxscore;
    }
}
