package net.renmefen.fibaapp.models;

import java.io.Serializable;

/**
 * The two teams' points in one period of a game.
 */
public class ScoreModel implements Serializable
{
	/**
	 * Serialized scores can be read back only while this stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private int ScoreA;
	private int ScoreB;

	public ScoreModel(int scoreA, int scoreB)
	{
		ScoreA = scoreA;
		ScoreB = scoreB;
	}

	public int getScoreA()
	{
		return ScoreA;
	}

	public int getScoreB()
	{
		return ScoreB;
	}
}
