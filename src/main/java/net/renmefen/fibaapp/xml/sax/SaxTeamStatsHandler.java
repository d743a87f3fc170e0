/*
 * Builds one BoxScoreTeamModel per TEAM element of a team statistics feed, each holding a totals
 * row read from that element's attributes. startDocument creates the empty list. A TEAM start tag
 * builds the team and its totals at once, and the TEAM end tag adds the team only while a
 * TEAMSTATS element is open. No child elements of TEAM are read, so each team carries only totals.
 */
package net.renmefen.fibaapp.xml.sax;

import java.util.ArrayList;

import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.BoxScoreTeamModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxTeamStatsHandler extends DefaultHandler {
	private ArrayList<BoxScoreTeamModel> teamitems;
	private BoxScoreTeamModel teamItem;
	private StringBuilder builder;
	
	/**
	 * Null until startDocument runs. After a parse, it holds the teams in document order.
	 */
	public ArrayList<BoxScoreTeamModel> getTeamsStats() {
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
		
		if(isTeamStatsData){
			if(localName.equalsIgnoreCase("TEAM")){
				// A team closed outside TEAMSTATS is built but never added.
				teamitems.add(teamItem);
			}else if(localName.equalsIgnoreCase("TEAMSTATS")){
				isTeamStatsData = false;
			}
		}
		
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		teamitems = new ArrayList<BoxScoreTeamModel>();
		
		builder = new StringBuilder();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Set by a TEAMSTATS start tag and cleared by its end tag. It gates only the additions in
	 * endElement.
	 */
	boolean isTeamStatsData = false;
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		if(localName.equalsIgnoreCase("TEAMSTATS")){
			isTeamStatsData = true;
		}else if(localName.equalsIgnoreCase("TEAM")){
			teamItem = new BoxScoreTeamModel();
			teamItem.setName(attributes.getValue("name"));
			
			// The team's totals use the same row type as player stats, so they reuse its fields.
			BoxScorePlayerModel teamTotals = new BoxScorePlayerModel();
			
			// Missing or malformed attributes leave the remaining totals unset.
			try {
				// The setters run in order. If p2m is bad, for example, then as, pf, pts, the name
				// and the three free-throw fields are set, and everything from p2m onward stays
				// unset.
				teamTotals.setS_as(Integer.valueOf(attributes.getValue("as")));
				teamTotals.setS_pf(Integer.valueOf(attributes.getValue("pf")));
				teamTotals.setS_pts(Integer.valueOf(attributes.getValue("pts")));
				// The totals row reuses the team's name attribute.
				teamTotals.setName(attributes.getValue("name"));
				teamTotals.setS_1pm(Integer.valueOf(attributes.getValue("p1m")));
				teamTotals.setS_1pa(Integer.valueOf(attributes.getValue("p1a")));
				// Commas become dots so that a decimal such as "45,5" parses to 45.5.
				teamTotals.setS_1pp(Double.valueOf(attributes.getValue("p1p").replace(",", ".")));
				teamTotals.setS_2pm(Integer.valueOf(attributes.getValue("p2m")));
				teamTotals.setS_2pa(Integer.valueOf(attributes.getValue("p2a")));
				teamTotals.setS_2pp(Double.valueOf(attributes.getValue("p2p").replace(",", ".")));
				teamTotals.setS_3pm(Integer.valueOf(attributes.getValue("p3m")));
				teamTotals.setS_3pa(Integer.valueOf(attributes.getValue("p3a")));
				teamTotals.setS_3pp(Double.valueOf(attributes.getValue("p3p").replace(",", ".")));
				teamTotals.setS_fgm(Integer.valueOf(attributes.getValue("fgm")));
				teamTotals.setS_fga(Integer.valueOf(attributes.getValue("fga")));
				teamTotals.setS_fgp(Double.valueOf(attributes.getValue("fgp").replace(",", ".")));
				teamTotals.setS_bs(Integer.valueOf(attributes.getValue("bs")));
				teamTotals.setS_rd(Integer.valueOf(attributes.getValue("rd")));
				teamTotals.setS_ro(Integer.valueOf(attributes.getValue("ro")));
				teamTotals.setS_to(Integer.valueOf(attributes.getValue("to")));
				teamTotals.setS_st(Integer.valueOf(attributes.getValue("st")));
					
				// The bench, secpts, fastb, paint and ptsto values are read last, so any earlier
				// failure leaves all of them unset.
				teamTotals.setS_bench(Integer.valueOf(attributes.getValue("bench")));
				teamTotals.setS_secpts(Integer.valueOf(attributes.getValue("secpts")));
				teamTotals.setS_fastb(Integer.valueOf(attributes.getValue("fastb")));
				teamTotals.setS_paint(Integer.valueOf(attributes.getValue("paint")));
				teamTotals.setS_ptsto(Integer.valueOf(attributes.getValue("ptsto")));
			} catch (Exception e) {
			}

			// The totals are attached even when the try block stopped early, and unlike the other
			// handlers, a bad attribute here does not end the parse.
			teamItem.setTotals(teamTotals);
		}
	}
}
