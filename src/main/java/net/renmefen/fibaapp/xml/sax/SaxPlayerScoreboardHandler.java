/*
 * Builds a list of teams, each with its player rows, from a SAX stream of a scoreboard feed. A
 * TEAM start tag makes a team and a new player list, and a PLAYER start tag fills a row from its
 * attributes. The matching end tags append the row to the list and the team to the result, but
 * only while a SCOREBOARD element is open. Read getTeamItems after the parse.
 */
package net.renmefen.fibaapp.xml.sax;

import java.util.ArrayList;

import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.TeamModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxPlayerScoreboardHandler extends DefaultHandler {
	private ArrayList<TeamModel> teamitems;
	private ArrayList<BoxScorePlayerModel> PlayerItems;
	private BoxScorePlayerModel playerItem;
	private TeamModel teamItem;

	private StringBuilder builder;

	public ArrayList<TeamModel> getTeamItems() {
		return teamitems;

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// Outside an open SCOREBOARD element, end tags add nothing, so teams and rows built there
		// are dropped.
		if (isScoreboardData) {
			if (localName.equalsIgnoreCase("PLAYER")) {
				PlayerItems.add(playerItem);
			} else if (localName.equalsIgnoreCase("TEAM")) {
				teamItem.setListPlayers(PlayerItems);
				teamitems.add(teamItem);
			} else if (localName.equalsIgnoreCase("SCOREBOARD")) {
				isScoreboardData = false;
			}
		}

		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		teamitems = new ArrayList<TeamModel>();

		builder = new StringBuilder();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Set by a SCOREBOARD start tag and cleared by its end tag.
	 */
	boolean isScoreboardData = false;

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);

		if (localName.equalsIgnoreCase("SCOREBOARD")) {
			isScoreboardData = true;
		} else if (localName.equalsIgnoreCase("TEAM")) {
			teamItem = new TeamModel();
			teamItem.setName(attributes.getValue("name"));
			PlayerItems = new ArrayList<BoxScorePlayerModel>();
		}
		else if (localName.equalsIgnoreCase("PLAYER")) {
			playerItem = new BoxScorePlayerModel();
			playerItem.setName(attributes.getValue("name"));
			playerItem.setShirtNumber(attributes.getValue("no"));
			// A missing or non-numeric count throws NumberFormatException and ends the whole
			// parse.
			playerItem.setS_as(Integer.valueOf(attributes.getValue("as")));
			// The reb attribute is stored through setS_ro.
			playerItem.setS_ro(Integer.valueOf(attributes.getValue("reb")));
			playerItem.setS_pf(Integer.valueOf(attributes.getValue("pf")));
			playerItem.setS_pts(Integer.valueOf(attributes.getValue("pts")));
			// Only the presence of the attribute matters. Any value of in, even an empty one, sets
			// the flag to true.
			if (attributes.getValue("in") != null) {
				playerItem.setS_in(true);
			} else {
				playerItem.setS_in(false);
			}
		}

	}
}
