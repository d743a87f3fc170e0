/*
 * Records one play-by-play entry: description text, a team number, clock text, and scores for A
 * and B. The no-argument constructor sets both scores to -1 rather than 0, so an entry built empty
 * and never given scores reads -1 from both score getters.
 */
package net.renmefen.fibaapp.models;

public class PlayByPlayModel
{
	// members to get playbyplay infos;
	private int		ScoreA;
	private int		ScoreB;
	private String	Text;
	private int		Team;
	private String	Time;

	/**
	 * The parameter order is text, team, time, scoreA, scoreB, which differs from the order the
	 * fields are declared in.
	 */
	public PlayByPlayModel(String text, int team, String time, int scoreA,
			int scoreB)
	{
		super();
		Text = text;
		Team = team;
		Time = time;
		ScoreA = scoreA;
		ScoreB = scoreB;
	}

	public PlayByPlayModel()
	{
		super();
		ScoreA = -1;
		ScoreB = -1;
	}

	public int getScoreA()
	{
		return ScoreA;
	}

	public void setScoreA(int scoreA)
	{
		ScoreA = scoreA;
	}

	public int getScoreB()
	{
		return ScoreB;
	}

	public void setScoreB(int scoreB)
	{
		ScoreB = scoreB;
	}

	public String getText()
	{
		return Text;
	}

	public void setText(String text)
	{
		Text = text;
	}

	public int getTeam()
	{
		return Team;
	}

	public void setTeam(int team)
	{
		Team = team;
	}

	public String getTime()
	{
		return Time;
	}

	public void setTime(String time)
	{
		Time = time;
	}
}
