/*
 * Extends BoxScorePlayerModel with a TeamName string, which stays null until setTeamName is
 * called.
 */
package net.renmefen.fibaapp.models;

public class PlayerGameByGame extends BoxScorePlayerModel
{
	private static final long	serialVersionUID	= 1L;
	private String				TeamName;

	public String getTeamName()
	{
		return TeamName;
	}

	public void setTeamName(String teamName)
	{
		TeamName = teamName;
	}
}
