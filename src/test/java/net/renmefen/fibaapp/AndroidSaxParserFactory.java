package net.renmefen.fibaapp;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The test JVM's SAX parsers, namespace-aware as Android's are by default, so the live-feed
 * handlers find the element names in localName as on a device. Registered in
 * META-INF/services/javax.xml.parsers.SAXParserFactory.
 */
public class AndroidSaxParserFactory extends SAXParserFactory {

	private final SAXParserFactory mFactory = SAXParserFactory.newInstance(
			"com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);

	public AndroidSaxParserFactory() {
		mFactory.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return mFactory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		mFactory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return mFactory.getFeature(name);
	}
}
