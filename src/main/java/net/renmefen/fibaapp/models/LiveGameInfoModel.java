/*
 * Holds one static LiveGameModel shared by all callers; it is null until set, and each set
 * replaces it.
 */
package net.renmefen.fibaapp.models;

public class LiveGameInfoModel
{
	// class scope entities and methods

	private static LiveGameModel LiveGame;

	public static LiveGameModel getLiveGameInfo()
	{
		return LiveGame;
	}

	public static void setLiveGameInfo(LiveGameModel liveGame)
	{
		LiveGameInfoModel.LiveGame = liveGame;
	}
}
