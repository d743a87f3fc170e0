/*
 * Builds a list of teams, each with its stats rows, from a SAX stream of a box score feed.
 * startDocument creates an empty result list. startElement creates a team on TEAM, and a row on
 * PLAYER, TOTAL or TEAMACTIONS, filled from that element's attributes. endElement appends the row
 * to the current team's list and the team to the result, but only while a BOXSCORE element is
 * open. Call getBoxscore after the parse has finished.
 */
package net.renmefen.fibaapp.xml.sax;

import java.util.ArrayList;

import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.TeamModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxLiveBoxscoreHandler extends DefaultHandler {
	private ArrayList<TeamModel> teamitems;
	private ArrayList<BoxScorePlayerModel> playerItems;
	/**
	 * The current row and current team are replaced at each matching start tag and read back at
	 * the matching end tag.
	 */
	private BoxScorePlayerModel playerItem;
	private TeamModel teamItem;
	private StringBuilder builder;
	
	/**
	 * Null until startDocument runs. After a parse, it holds the teams in document order.
	 */
	public ArrayList<TeamModel> getBoxscore() {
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
		
		// Outside an open BOXSCORE element, end tags add nothing, so rows and teams built there
		// are dropped.
		if(isBoxscoreData){
			// TEAMACTIONS rows go into the same list as player and total rows, in the order the
			// feed gives them.
			if(localName.equalsIgnoreCase("PLAYER") || localName.equalsIgnoreCase("TOTAL") || localName.equalsIgnoreCase("TEAMACTIONS")){
				playerItems.add(playerItem);
			}else if(localName.equalsIgnoreCase("TEAM")){
				// The list built since this team's start tag is handed over whole. The next TEAM
				// start tag makes a new list, so teams do not share one.
				teamItem.setListPlayers(playerItems);
				teamitems.add(teamItem);
			}else if(localName.equalsIgnoreCase("BOXSCORE")){
				isBoxscoreData = false;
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
	 * Set by a BOXSCORE start tag and cleared by its end tag. It gates only the additions in
	 * endElement.
	 */
	boolean isBoxscoreData = false;
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		if(localName.equalsIgnoreCase("BOXSCORE")){
			isBoxscoreData = true;
		}else if(localName.equalsIgnoreCase("TEAM")){
			teamItem = new TeamModel();
			teamItem.setName(attributes.getValue("name"));
			playerItems = new ArrayList<BoxScorePlayerModel>();
		}else if(localName.equalsIgnoreCase("PLAYER") || localName.equalsIgnoreCase("TOTAL")){
			// Each PLAYER or TOTAL start tag makes a new row, so the previous row must already
			// have been added at its end tag.
			playerItem = new BoxScorePlayerModel();
			
			boolean isTotal = false;
			if(localName.equalsIgnoreCase("TOTAL")){
				isTotal = true;
			}
			// Integer.valueOf throws NumberFormatException on a missing (null) or non-numeric
			// attribute, and that ends the whole parse.
			playerItem.setS_as(Integer.valueOf(attributes.getValue("as")));
			playerItem.setS_pf(Integer.valueOf(attributes.getValue("pf")));
			playerItem.setS_pts(Integer.valueOf(attributes.getValue("pts")));
			// TOTAL rows skip the name, shirt number, minutes and starter fields, which stay at
			// the model's defaults.
			if(!isTotal){
				playerItem.setName(attributes.getValue("name"));
				playerItem.setShirtNumber(attributes.getValue("no"));
				// Only the first two characters of min are kept, so "23:45" gives 23. A value
				// shorter than two characters throws StringIndexOutOfBoundsException.
				String minutes = attributes.getValue("min").substring(0, 2);
				playerItem.setS_min(Integer.valueOf(minutes));
				// Boolean.valueOf gives true only for "true", in any letter case. Any other value,
				// or null, gives false.
				playerItem.setStarter(Boolean.valueOf(attributes.getValue("sta")));
			}
			playerItem.setS_1pm(Integer.valueOf(attributes.getValue("p1m")));
			playerItem.setS_1pa(Integer.valueOf(attributes.getValue("p1a")));
			// Commas become dots so that a decimal such as "45,5" parses to 45.5.
			playerItem.setS_1pp(Double.valueOf(attributes.getValue("p1p").replace(",", ".")));
			playerItem.setS_2pm(Integer.valueOf(attributes.getValue("p2m")));
			playerItem.setS_2pa(Integer.valueOf(attributes.getValue("p2a")));
			playerItem.setS_2pp(Double.valueOf(attributes.getValue("p2p").replace(",", ".")));
			playerItem.setS_3pm(Integer.valueOf(attributes.getValue("p3m")));
			playerItem.setS_3pa(Integer.valueOf(attributes.getValue("p3a")));
			playerItem.setS_3pp(Double.valueOf(attributes.getValue("p3p").replace(",", ".")));
			playerItem.setS_fgm(Integer.valueOf(attributes.getValue("fgm")));
			playerItem.setS_fga(Integer.valueOf(attributes.getValue("fga")));
			playerItem.setS_fgp(Double.valueOf(attributes.getValue("fgp").replace(",", ".")));
			playerItem.setS_bs(Integer.valueOf(attributes.getValue("bs")));
			playerItem.setS_rd(Integer.valueOf(attributes.getValue("rd")));
			playerItem.setS_ro(Integer.valueOf(attributes.getValue("ro")));
			playerItem.setS_rf(Integer.valueOf(attributes.getValue("rf")));
			playerItem.setS_to(Integer.valueOf(attributes.getValue("to")));
			playerItem.setS_st(Integer.valueOf(attributes.getValue("st")));
			// The ind attribute supplies the plus-minus value.
			playerItem.setS_plusMinus(Integer.valueOf(attributes.getValue("ind")));
			
		}else if(localName.equalsIgnoreCase("TEAMACTIONS")){
			// TEAMACTIONS rows carry only defensive rebounds, offensive rebounds, turnovers and
			// fouls.
			playerItem = new BoxScorePlayerModel();
			playerItem.setS_rd(Integer.valueOf(attributes.getValue("rd")));
			playerItem.setS_ro(Integer.valueOf(attributes.getValue("ro")));
			playerItem.setS_to(Integer.valueOf(attributes.getValue("to")));
			playerItem.setS_pf(Integer.valueOf(attributes.getValue("pf")));
		}
	}
}
