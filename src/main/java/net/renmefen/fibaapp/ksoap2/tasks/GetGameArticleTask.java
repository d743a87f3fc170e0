/*
 * Fetches one game article of type report from a SOAP web service. createRequest stores the
 * service settings in the static WS_DATA and adds the game ID and type. performTaskInBackground
 * sends the request in a SOAP 1.1 envelope using those settings, and parseSOAPResponse builds the
 * ArticleModel from the first returned article through CommonTasksMethods.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetGameArticleTask extends
		AbstractProgressableAsyncTask<SoapObject, ArticleModel> {
	/**
	 * Static and shared by all instances, so createRequest has to run before the task executes,
	 * and the last call decides the settings used.
	 */
	private static WSDataModel WS_DATA;

	private static PropertyInfo getProperty(String name, String value) {
		PropertyInfo property = new PropertyInfo();

		property.setNamespace(WS_DATA.getNamespace());
		property.setName(name);
		property.setValue(value);

		return property;
	}

	public static SoapObject createRequest(final String gameID,
			final WSDataModel wsInitData) {
		WS_DATA = wsInitData;

		SoapObject request = new SoapObject(WS_DATA.getNamespace(),
				WS_DATA.getMethodName());

		request.addProperty(getProperty("gameID", gameID));
		request.addProperty(getProperty("type", "report"));

		return request;
	}

	@Override
	protected ArticleModel performTaskInBackground(SoapObject parameter)
			throws Exception {
		// create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);

		// make call
		HttpTransportSE httpTransport = new HttpTransportSE(
				WS_DATA.getWsdlUrl());
		httpTransport.debug = true;
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(),
				envelope);

		// initialization
		ArticleModel result = new ArticleModel();

		// Any other kind of body leaves the empty ArticleModel created above as the result.
		if (envelope.bodyIn instanceof SoapObject) {
			// web service return data
			final SoapObject soapObject = (SoapObject) envelope.bodyIn;

			// parse returned data
			result = parseSOAPResponse(soapObject);
		} else if (envelope.bodyIn instanceof SoapFault) {
			// web service return exception
			final SoapFault soapFault = (SoapFault) envelope.bodyIn;

			// build error message
			throw new Exception(soapFault.getMessage());
		}

		return result;
	}

	private ArticleModel parseSOAPResponse(final SoapObject response) {
		// Stays null when the result property lookup gives null, and that null then replaces the
		// default ArticleModel in performTaskInBackground.
		ArticleModel article = null;

		SoapObject articlesResult = (SoapObject) response.getProperty(WS_DATA
				.getResult());

		if (articlesResult != null) {
			SoapObject articlesProperty = (SoapObject) articlesResult
					.getProperty("articles");

			// Only index 0 is read; any further articles in the reply are ignored.
			SoapObject articleProperty = (SoapObject) articlesProperty
					.getProperty(0);

			article = CommonTasksMethods.getArticle(articleProperty);

			// get image; as in the article list, a missing or malformed image only drops the
			// image and the article is still returned
			article.setImage(CommonTasksMethods.getArticleImage(articleProperty));
		}

		return article;
	}
}
