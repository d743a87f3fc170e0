/*
 * Downloads the scoreboard feed and turns it into a list of teams with player rows through
 * SaxPlayerScoreboardHandler.
 */
package net.renmefen.fibaapp.xml.sax;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.renmefen.fibaapp.models.TeamModel;

public class SaxPlayerScoreBoardParser extends BaseFeedParser {
	public SaxPlayerScoreBoardParser(String feedUrl) {
		super(feedUrl);
	}

	public ArrayList<TeamModel> itemsParse() {
		ArrayList<TeamModel> teamItems = null;

		SAXParserFactory saxPF = SAXParserFactory.newInstance();
		// The handler matches element names on localName, which only a namespace-aware parser fills.
		saxPF.setNamespaceAware(true);
		try {
			// External general and parameter entities are turned off, so the parser does not fetch
			// outside resources that the document names.
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxP = saxPF.newSAXParser();

			SaxPlayerScoreboardHandler saxHandler = new SaxPlayerScoreboardHandler();
			InputStream stream = this.getInputStream();
			saxP.parse(stream, saxHandler);

			teamItems = saxHandler.getTeamItems();

			stream.close();
		} catch (Exception e) {
		}
		
		// Null if any step fails. A failed connection gives a null stream, parse then throws
		// IllegalArgumentException, and the catch leaves this null.
		return teamItems;
	}
}
