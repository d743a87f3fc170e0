/*
 * Provides two fixed string key constants shared across the app.
 */
package net.renmefen.fibaapp.util;

public class ConstantsKey {

	public static final String TEAMS_KEY = "1100";
	public static final String GAMES_DATES_KEY = "1101";
	
}
