/*
 * Carries a head-to-head summary between teams A and B as eight pre-formatted strings: wins,
 * overall score, biggest win and latest strike for each side. No value is parsed or computed here,
 * so each is shown as received, and every field is null after the no-argument constructor.
 */
package net.renmefen.fibaapp.models;

public class HistoricalResultSummary
{
	private String	WinsTeamA;
	private String	WinsTeamB;
	private String	OverallScoreA;
	private String	OverallScoreB;
	private String	BiggestWinA;
	private String	BiggestWinB;
	private String	LatestStrikeA;
	private String	LatestStrikeB;

	public HistoricalResultSummary()
	{
	}

	/**
	 * The parameters alternate A then B for each statistic, and all of them are Strings, so a
	 * swapped pair compiles unnoticed.
	 */
	public HistoricalResultSummary(String winsTeamA, String winsTeamB,
			String overallScoreA, String overallScoreB, String biggestWinA,
			String biggestWinB, String latestStrikeA, String latestStrikeB)
	{
		WinsTeamA = winsTeamA;
		WinsTeamB = winsTeamB;
		OverallScoreA = overallScoreA;
		OverallScoreB = overallScoreB;
		BiggestWinA = biggestWinA;
		BiggestWinB = biggestWinB;
		LatestStrikeA = latestStrikeA;
		LatestStrikeB = latestStrikeB;
	}

	public String getWinsTeamA()
	{
		return WinsTeamA;
	}

	public void setWinsTeamA(String winsTeamA)
	{
		WinsTeamA = winsTeamA;
	}

	public String getWinsTeamB()
	{
		return WinsTeamB;
	}

	public void setWinsTeamB(String winsTeamB)
	{
		WinsTeamB = winsTeamB;
	}

	public String getOverallScoreA()
	{
		return OverallScoreA;
	}

	public void setOverallScoreA(String overallScoreA)
	{
		OverallScoreA = overallScoreA;
	}

	public String getOverallScoreB()
	{
		return OverallScoreB;
	}

	public void setOverallScoreB(String overallScoreB)
	{
		OverallScoreB = overallScoreB;
	}

	public String getBiggestWinA()
	{
		return BiggestWinA;
	}

	public void setBiggestWinA(String biggestWinA)
	{
		BiggestWinA = biggestWinA;
	}

	public String getBiggestWinB()
	{
		return BiggestWinB;
	}

	public void setBiggestWinB(String biggestWinB)
	{
		BiggestWinB = biggestWinB;
	}

	public String getLatestStrikeA()
	{
		return LatestStrikeA;
	}

	public void setLatestStrikeA(String latestStrikeA)
	{
		LatestStrikeA = latestStrikeA;
	}

	public String getLatestStrikeB()
	{
		return LatestStrikeB;
	}

	public void setLatestStrikeB(String latestStrikeB)
	{
		LatestStrikeB = latestStrikeB;
	}
}
