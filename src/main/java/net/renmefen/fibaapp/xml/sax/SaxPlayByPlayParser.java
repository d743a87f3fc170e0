/*
 * Downloads the play-by-play feed and returns the list of PlayByPlayModel items that
 * SaxPlayByPlayHandler collects.
 */
package net.renmefen.fibaapp.xml.sax;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.renmefen.fibaapp.models.PlayByPlayModel;

public class SaxPlayByPlayParser extends BaseFeedParser {
	public SaxPlayByPlayParser(String feedUrl) {
		super(feedUrl);
	}

	public ArrayList<PlayByPlayModel> itemsParse() {
		ArrayList<PlayByPlayModel> playByPlayItems = null;

		SAXParserFactory saxPF = SAXParserFactory.newInstance();
		// The handler matches element names on localName, which only a namespace-aware parser fills.
		saxPF.setNamespaceAware(true);
		try {
			// External general and parameter entities are turned off, so the parser does not fetch
			// outside resources that the document names.
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxP = saxPF.newSAXParser();

			SaxPlayByPlayHandler saxHandler = new SaxPlayByPlayHandler();
			InputStream stream = this.getInputStream();
			saxP.parse(stream, saxHandler);

			playByPlayItems = saxHandler.getPlayByPlayItems();

			stream.close();
		} catch (Exception e) {
		}
		
		// Null if any step fails. A failed connection gives a null stream, parse then throws
		// IllegalArgumentException, and the catch leaves this null.
		return playByPlayItems;
	}
}
