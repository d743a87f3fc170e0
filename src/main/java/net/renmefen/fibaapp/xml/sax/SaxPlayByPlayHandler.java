/*
 * Turns the ACTION elements found between a PLAYBYPLAY start tag and its end tag into
 * PlayByPlayModel items, in document order. A flag that startElement sets and endElement clears
 * decides which ACTION elements count. All items go into one list, which getPlayByPlayItems hands
 * out once the parse is done.
 */
package net.renmefen.fibaapp.xml.sax;

import java.util.ArrayList;

import net.renmefen.fibaapp.models.PlayByPlayModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the ACTION rows inside PLAYBYPLAY, e.g.
 * {@code <ACTION time="05:12" team="1" scoreA="55" scoreB="50" text="..."/>}. An action without a
 * score keeps the model's -1 scores.
 */
public class SaxPlayByPlayHandler extends DefaultHandler {
	/**
	 * Grows for the whole parse and is never cleared, so a handler used for a second document
	 * appends to the first one's items.
	 */
	private ArrayList<PlayByPlayModel> playByPlayItems = new ArrayList<PlayByPlayModel>();
	/**
	 * ACTION elements outside a PLAYBYPLAY element are skipped while this is false.
	 */
	private boolean isPlayByPlayData = false;

	/**
	 * Returns the same list the handler keeps filling, not a copy.
	 */
	public ArrayList<PlayByPlayModel> getPlayByPlayItems() {
		return playByPlayItems;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// Names are matched on localName, ignoring case.
		if (localName.equalsIgnoreCase("PLAYBYPLAY")) {
			isPlayByPlayData = false;
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);

		if (localName.equalsIgnoreCase("PLAYBYPLAY")) {
			isPlayByPlayData = true;
		} else if (isPlayByPlayData && localName.equalsIgnoreCase("ACTION")) {
			PlayByPlayModel item = new PlayByPlayModel();
			item.setTime(attributes.getValue("time"));
			item.setText(attributes.getValue("text"));
			// A missing or non-numeric team attribute makes Integer.valueOf throw
			// NumberFormatException, and that exception leaves startElement.
			item.setTeam(Integer.valueOf(attributes.getValue("team")));
			// Only scoreA is tested. If it is present, scoreB is parsed as well, so scoreA="55"
			// with scoreB="50" sets 55 and 50.
			if (attributes.getValue("scoreA") != null) {
				item.setScoreA(Integer.valueOf(attributes.getValue("scoreA")));
				item.setScoreB(Integer.valueOf(attributes.getValue("scoreB")));
			}
			playByPlayItems.add(item);
		}
	}
}
