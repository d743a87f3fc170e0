/*
 * Sends one SOAP request for a YouTube playlist with its videos and turns the reply into a
 * YouTubePlaylistWithVideos. Either factory method builds the request and stores the service
 * settings in a static field that getProperty, performTaskInBackground and parseSOAPResponse read,
 * so a factory must run before the task executes and all instances share the settings stored last.
 * Both requests send the same four arguments, one filled from CompetitionTest and one with fixed
 * values.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.models.YouTubePlaylistModel;
import net.renmefen.fibaapp.models.YouTubePlaylistWithVideos;
import net.renmefen.fibaapp.models.YouTubeVideoModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetYoutubeVideoTask extends AbstractProgressableAsyncTask<SoapObject, YouTubePlaylistWithVideos>{

    /**
     * Set by both factory methods, so the latest call decides the endpoint and result name for
     * every instance.
     */
    private static WSDataModel WS_DATA;

    private static PropertyInfo getProperty(String name, String value){
        PropertyInfo property = new PropertyInfo();
        property.setNamespace(WS_DATA.getNamespace());
        property.setName(name);
        property.setValue(value);
        return property;
    }

    /**
     * Takes competition, season and round from CompetitionTest getters and passes the limit as the
     * string "30".
     */
    public static SoapObject createComptitionVideosRequest(WSDataModel wsInitData){
        WS_DATA = wsInitData;
        SoapObject request  = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());
        request.addProperty(getProperty("competitionId", CompetitionTest.getCompetitionID()));
        request.addProperty(getProperty("season", CompetitionTest.getYear()));
        request.addProperty(getProperty("roundId", CompetitionTest.getParentRoundID()));
        request.addProperty(getProperty("limit", "30"));
        return request;
    }

    /**
     * Sends the same four arguments as the competition request but in a different order, with
     * fixed values in place of the CompetitionTest ones.
     */
    public static SoapObject createLatestVideosRequest(WSDataModel wsInitData){
        WS_DATA = wsInitData;
        SoapObject request  = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());
        request.addProperty(getProperty("limit", "30"));
        request.addProperty(getProperty("competitionId", ""));
        request.addProperty(getProperty("season", "0"));
        request.addProperty(getProperty("roundId", "0"));
        return request;
    }

    @Override
    protected YouTubePlaylistWithVideos performTaskInBackground(SoapObject parameter) throws Exception{
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(parameter);
        HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
        httpTransport.debug = true;
        // The SOAP action is the namespace and method name joined directly, with nothing added
        // between them.
        httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);
        YouTubePlaylistWithVideos result = new YouTubePlaylistWithVideos();

        // A fault body becomes a plain Exception with the fault message; a body of any other type
        // returns the empty playlist object created above.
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
     * Fills the playlist header from the youTubePlaylist child first, then the video list from the
     * videoList child, both under the result element named by WS_DATA.getResult().
     */
    private YouTubePlaylistWithVideos parseSOAPResponse(SoapObject response) {
        YouTubePlaylistWithVideos result = new YouTubePlaylistWithVideos();
        ArrayList<YouTubeVideoModel> videoList = new ArrayList<>();

        SoapObject ytPlaylistWitVideos = (SoapObject) response.getProperty(WS_DATA.getResult());
        SoapObject ytPlaylist = (SoapObject) ytPlaylistWitVideos.getProperty("youTubePlaylist");
        // itemCount goes through Integer.valueOf, so a non-integer value throws
        // NumberFormatException, which leaves performTaskInBackground.
        YouTubePlaylistModel youTubePlaylist = new YouTubePlaylistModel(
                ytPlaylist.getPrimitivePropertySafelyAsString("id"),
                ytPlaylist.getPrimitivePropertySafelyAsString("publishedAt"),
                ytPlaylist.getPrimitivePropertySafelyAsString("title"),
                ytPlaylist.getPrimitivePropertySafelyAsString("description"),
                Integer.valueOf(ytPlaylist.getPrimitivePropertySafelyAsString("itemCount")));

        result.setYoutubePlaylist(youTubePlaylist);
        SoapObject videoListProperty = (SoapObject) ytPlaylistWitVideos.getProperty("videoList");

        // Children are read by index and each cast to SoapObject, so videos keep the order of the
        // reply.
        for (int i = 0; i < videoListProperty.getPropertyCount(); i++) {
            SoapObject videoProperty =(SoapObject) videoListProperty.getProperty(i);
            videoList.add(getYoutubeVideo(videoProperty));
        }

        result.setVideoList(videoList);

        return result;
    }

    /**
     * All eight fields are strings passed by position, so reordering these arguments would
     * silently swap fields rather than fail to compile.
     */
    private YouTubeVideoModel getYoutubeVideo(SoapObject videoProperty){
        return new YouTubeVideoModel(
                videoProperty.getPrimitivePropertySafelyAsString("id"),
                videoProperty.getPrimitivePropertySafelyAsString("publishedAt"),
                videoProperty.getPrimitivePropertySafelyAsString("title"),
                videoProperty.getPrimitivePropertySafelyAsString("description"),
                videoProperty.getPrimitivePropertySafelyAsString("bigImage"),
                videoProperty.getPrimitivePropertySafelyAsString("thumbnail"),
                videoProperty.getPrimitivePropertySafelyAsString("duration"),
                videoProperty.getPrimitivePropertySafelyAsString("definition")
        );
    }
}
