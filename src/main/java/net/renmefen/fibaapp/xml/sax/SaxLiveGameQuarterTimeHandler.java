/*
 * A SAX handler that builds a LiveGameModel from each GAMEINFO element's attributes; all other
 * elements are ignored.
 */
package net.renmefen.fibaapp.xml.sax;

import net.renmefen.fibaapp.models.LiveGameModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the live game's period, clock and score from the GAMEINFO element, e.g.
 * {@code <GAMEINFO quarter="3" time="05:12" scoreA="55" scoreB="50"/>}.
 */
public class SaxLiveGameQuarterTimeHandler extends DefaultHandler {
	private LiveGameModel liveGameItem;

	public LiveGameModel getLiveGameData() {
		// Null until a GAMEINFO element is seen; if there are several, the last one wins.
		return liveGameItem;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);

		if (localName.equalsIgnoreCase("GAMEINFO")) {
			liveGameItem = new LiveGameModel();
			liveGameItem.setCurrentQuater(attributes.getValue("quarter"));
			liveGameItem.setCurrentTime(attributes.getValue("time"));
			// A missing or non-numeric score attribute makes Integer.valueOf throw
			// NumberFormatException, which ends the parse.
			liveGameItem.setCurrentScoreA(Integer.valueOf(attributes.getValue("scoreA")));
			liveGameItem.setCurrentScoreB(Integer.valueOf(attributes.getValue("scoreB")));
		}
	}
}
