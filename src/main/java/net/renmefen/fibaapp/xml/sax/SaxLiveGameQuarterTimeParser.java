/*
 * Downloads the live game feed and returns the single LiveGameModel that
 * SaxLiveGameQuarterTimeHandler builds from it.
 */
package net.renmefen.fibaapp.xml.sax;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.renmefen.fibaapp.models.LiveGameModel;

public class SaxLiveGameQuarterTimeParser extends BaseFeedParser {
	public SaxLiveGameQuarterTimeParser(String feedUrl) {
		super(feedUrl);
	}

	public LiveGameModel itemsParse() {
		LiveGameModel liveGameModul = null;

		SAXParserFactory saxPF = SAXParserFactory.newInstance();
		// The handler matches element names on localName, which only a namespace-aware parser fills.
		saxPF.setNamespaceAware(true);
		try {
			// External general and parameter entities are turned off, so the parser does not fetch
			// outside resources that the document names.
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxP = saxPF.newSAXParser();

			SaxLiveGameQuarterTimeHandler saxHandler = new SaxLiveGameQuarterTimeHandler();
			InputStream stream = this.getInputStream();
			saxP.parse(stream, saxHandler);

			liveGameModul = saxHandler.getLiveGameData();

			stream.close();
		} catch (Exception e) {
		}
		
		// Null if any step fails. A failed connection gives a null stream, parse then throws
		// IllegalArgumentException, and the catch leaves this null.
		return liveGameModul;
	}
}
