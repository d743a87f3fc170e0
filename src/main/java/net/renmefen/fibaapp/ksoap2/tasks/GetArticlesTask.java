/*
 * Fetches lists of news articles over SOAP for several kinds of query: all news, a competition
 * round, a team, a team plus other teams, or a game. Each static builder stores its WSDataModel
 * and its article shape in static fields. onPreExecute copies both into the instance, and the work
 * method and the parser read only those copies. The expected order is: call one builder, then
 * execute a task with that request before another builder runs. Each child of the result element
 * is parsed in the basic or the full shape and then gets its image.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.CompetitionTest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetArticlesTask extends AbstractProgressableAsyncTask<SoapObject, ArrayList<ArticleModel>> {

	static private WSDataModel WS_DATA;
	
	/**
	 * Set by every request builder: true where the request asks for basic info, so the response
	 * is read with the basic article shape.
	 */
	private static boolean isBasicInfo;

	/** The ws data and article shape of the request this task runs, taken when it is executed. */
	private WSDataModel mWsData;
	private boolean mBasicInfo;

	/**
	 * Takes what the request builder just set, on the thread that builds and executes the
	 * request, so a request built for another task later doesn't change this task's endpoint,
	 * result name or article shape while it runs in the background.
	 */
	@Override
	protected void onPreExecute() {
		mWsData = WS_DATA;
		mBasicInfo = isBasicInfo;
		super.onPreExecute();
	}
	
	/**
	 * Reads the namespace from the static WS_DATA, not from the instance copy, so it only gives
	 * the right namespace inside a builder, after that builder has assigned WS_DATA.
	 */
	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo pi = new PropertyInfo();
		pi.setNamespace(WS_DATA.getNamespace());
		pi.setName(name);
		pi.setValue(value);
		return pi;
	}

	/**
	 * The only builder whose limit is chosen by the caller, and the only one that sends no
	 * competition, season, round, game, player or team parameters.
	 */
	public static SoapObject createRequestAllNews(int limit, WSDataModel wsInitData, boolean basicInfo) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),	WS_DATA.getMethodName());
		request.addProperty(getProperty("category", CompetitionTest.NewsCategory));
		request.addProperty(getProperty("limit", String.valueOf(limit)));
		request.addProperty(getProperty("sizeBig", "big"));
		request.addProperty(getProperty("sizeSmall", "small"));
		// When basicInfo is false the parameter is left out entirely rather than sent as false;
		// the flag stored below still makes the parser use the full shape.
		if(basicInfo){
			request.addProperty(getProperty("basicinfo", "true"));
		}
		isBasicInfo = basicInfo;

		return request;
	}

	/**
	 * Builds the competition-wide request: the round comes from
	 * CompetitionTest.getParentRoundID(), the game is sent as empty text, player and team are sent
	 * as "0", and other teams are included.
	 */
	public static SoapObject createRequest_v2(WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());

		request.addProperty(getProperty("category", CompetitionTest.NewsCategory));
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("limit", "30"));
		request.addProperty(getProperty("sizeBig", "big"));
		request.addProperty(getProperty("sizeSmall", "small"));

		request.addProperty(getProperty("season",
				CompetitionTest.Year));
		request.addProperty(getProperty("roundID",
				CompetitionTest.getParentRoundID()));
		request.addProperty(getProperty("gameID", ""));
		request.addProperty(getProperty("playerID", "0"));
		request.addProperty(getProperty("teamID", "0"));
		request.addProperty(getProperty("basicinfo", "true"));
		request.addProperty(getProperty("otherteams", "true"));
		isBasicInfo = true;
		
		return request;
	}

	/**
	 * Same parameters as createRequest_v2, except that the round is sent as "-1", the team is the
	 * given ID and no otherteams parameter is added.
	 */
	public static SoapObject createTeamRequest(int teamID, WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());
		
		request.addProperty(getProperty("category", CompetitionTest.NewsCategory));
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("limit", "30"));
		request.addProperty(getProperty("sizeBig", "big"));
		request.addProperty(getProperty("sizeSmall", "small"));
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", "-1"));
		request.addProperty(getProperty("gameID", ""));
		request.addProperty(getProperty("playerID", "0"));
		request.addProperty(getProperty("teamID", String.valueOf(teamID)));
		request.addProperty(getProperty("basicinfo", "true"));
		isBasicInfo = true;
		
		return request;
	}

	/**
	 * The only builder that asks for full articles: it sends no basicinfo parameter and clears
	 * isBasicInfo, so each reply item is read with getArticle.
	 */
	public static SoapObject createGameRequest(String gameID, WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());
		
		request.addProperty(getProperty("category", CompetitionTest.NewsCategory));
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("limit", "30"));
		request.addProperty(getProperty("sizeBig", "big"));
		request.addProperty(getProperty("sizeSmall", "small"));
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", "0"));
		request.addProperty(getProperty("gameID", gameID));
		request.addProperty(getProperty("playerID", "0"));
		request.addProperty(getProperty("teamID", "0"));
		isBasicInfo = false;
		
		return request;
	}

	/**
	 * Same request as createTeamRequest, with the otherteams parameter added after basicinfo.
	 */
	public static SoapObject createSpecTeamPlusOtherTeamsRequest(int teamID, WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());
		
		request.addProperty(getProperty("category", CompetitionTest.NewsCategory));
		request.addProperty(getProperty("competitionID", CompetitionTest.CompetitionID));
		request.addProperty(getProperty("limit", "30"));
		request.addProperty(getProperty("sizeBig", "big"));
		request.addProperty(getProperty("sizeSmall", "small"));
		request.addProperty(getProperty("season", CompetitionTest.Year));
		request.addProperty(getProperty("roundID", "-1"));
		request.addProperty(getProperty("gameID", ""));
		request.addProperty(getProperty("playerID", "0"));
		request.addProperty(getProperty("teamID", String.valueOf(teamID)));
		request.addProperty(getProperty("basicinfo", "true"));
		isBasicInfo = true;
		request.addProperty(getProperty("otherteams", "true"));

		return request;
	}

	@Override
	protected ArrayList<ArticleModel> performTaskInBackground(SoapObject parameter) throws Exception {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);
		// Uses the copy taken in onPreExecute; if that has not run, mWsData is still null and this
		// line throws.
		HttpTransportSE httpTransport = new HttpTransportSE(mWsData.getWsdlUrl());
		httpTransport.debug = true;
		httpTransport.call(mWsData.getNamespace() + mWsData.getMethodName(),envelope);
		// Returned empty when the body is neither a SoapObject nor a SoapFault.
		ArrayList<ArticleModel> result = new ArrayList<ArticleModel>();
		
		if (envelope.bodyIn instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			SoapFault soapFault = (SoapFault) envelope.bodyIn;
			// Only the fault's message reaches the caller, as a plain Exception.
			throw new Exception(soapFault.getMessage());
		}
		return result;
	}

	private ArrayList<ArticleModel> parseSOAPResponse(SoapObject response) {

		ArrayList<ArticleModel> result = new ArrayList<ArticleModel>();
		
		// Looks up the result by the name in the copied ws data, so a builder called after
		// execution cannot change which element is read.
		SoapObject articlesResult = (SoapObject) response.getProperty(mWsData.getResult());
		if (articlesResult != null) {
			for (int i = 0; i < articlesResult.getPropertyCount(); i++) {
				SoapObject articleProperty = (SoapObject) articlesResult.getProperty(i);
				ArticleModel article;
				// The flag was captured once at execution, so every article in one reply is read
				// with the same shape.
				if(mBasicInfo){
					article = CommonTasksMethods.getArticleBasic(articleProperty);
				}
				else{
					article = CommonTasksMethods.getArticle(articleProperty);
				}
				
				// Each article, basic or full, takes its image from the same element it was read
				// from.
				article.setImage(CommonTasksMethods.getArticleImage(articleProperty));
				
				result.add(article);
			}
		}
		else{			
			// A reply without the result element gives an empty list, not null, unlike the article
			// detail task.
			return result;
		}

		return result;
	}
}
