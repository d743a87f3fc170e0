/*
 * Fetches one article by its ID through a SOAP call and parses the reply into an ArticleModel,
 * using the shared helpers in CommonTasksMethods. createRequest stores the WSDataModel in the
 * static WS_DATA. The task reads its endpoint, SOAP action and result name from that field, so the
 * request has to be built before the task runs.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import net.renmefen.fibaapp.ksoap2.wsclient.AbstractProgressableAsyncTask;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetArticleDetailViewTask extends AbstractProgressableAsyncTask<SoapObject, ArticleModel>{
	
	static private WSDataModel WS_DATA;
	private static PropertyInfo getProperty(String name, String value){
		PropertyInfo pi = new PropertyInfo();    
		pi.setNamespace(WS_DATA.getNamespace());
		pi.setName(name); 
		pi.setValue(value);
		return pi;
	}
	
	/**
	 * Asks for the big image size and for plain text along with the article ID; getProperty reads
	 * WS_DATA, so it is assigned first.
	 */
	public static SoapObject createRequest(String articleID, WSDataModel wsInitData) {
		WS_DATA = wsInitData;
		SoapObject request = new SoapObject(WS_DATA.getNamespace(), WS_DATA.getMethodName());
		request.addProperty(getProperty("articleID", articleID));
		request.addProperty(getProperty("sizeBig", "big"));
		request.addProperty(getProperty("plainText", "true"));

		return request;
	}

	@Override
	protected ArticleModel performTaskInBackground(SoapObject parameter) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(parameter);
		// No timeout is passed, so the transport's default applies, unlike the 10000 milliseconds
		// of the competitions task.
		HttpTransportSE httpTransport = new HttpTransportSE(WS_DATA.getWsdlUrl());
		httpTransport.debug = true;  
		httpTransport.call(WS_DATA.getNamespace() + WS_DATA.getMethodName(), envelope);		
		// Returned unchanged only when the body is neither a SoapObject nor a SoapFault.
		ArticleModel result = new ArticleModel();
		
		if (envelope.bodyIn instanceof SoapObject){
			SoapObject soapObject = (SoapObject)envelope.bodyIn;
			result = parseSOAPResponse(soapObject);
		}
		else if (envelope.bodyIn instanceof SoapFault){
			SoapFault soapFault = (SoapFault)envelope.bodyIn;
			// Only the fault's message reaches the caller, as a plain Exception.
			throw new Exception(soapFault.getMessage());
		}
		return result;
	}
	
	private ArticleModel parseSOAPResponse(SoapObject response){
		
		// Stays null when the reply has no result element, so the task can return null rather than
		// an empty article.
		ArticleModel article = null;
		SoapObject articleProperty = (SoapObject)response.getProperty( WS_DATA.getResult() );
		if(articleProperty != null){
			article = CommonTasksMethods.getArticle(articleProperty);
			
			// As in the article list, a missing or malformed image only drops the image; the
			// article itself is still returned.
			article.setImage(CommonTasksMethods.getArticleImage(articleProperty));
		}
		
		return article;
	}
}
