/*
 * Holds one team's standing within a group: the team identity inherited from TeamModel, plus
 * place, games played, won and lost, points scored and conceived, ranking points, current run,
 * home and away results, and the Min5 and Max15 tallies. Every value is a plain int set through a
 * constructor or setter. Nothing here computes, validates or sorts these values, so the code that
 * fills the object decides both the numbers and whether they agree. The short constructor leaves
 * the inherited team fields as TeamModel's no-argument constructor sets them. The long constructor
 * first forwards identity, players and coaches to TeamModel.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class GroupTeamModel extends TeamModel
{
	/**
	 * Fixed serialization version id; changing it stops instances serialized under the old value
	 * from deserializing.
	 */
	private static final long	serialVersionUID	= 1L;
	/**
	 * Stored as given, so ties or gaps in places are whatever the caller supplied.
	 */
	private int	Place;
	/**
	 * Nothing ties GamesPlayed to GamesWon plus GamesLost: 10 played with 6 won and 3 lost is
	 * accepted unchanged, so callers must keep the three in step.
	 */
	private int	GamesPlayed;
	private int	GamesWon;
	private int	GamesLost;
	private int	PointsScored;
	private int	PointsConceived;
	private int	RankingPoints;
	/**
	 * Kept as a bare int; this class applies no sign convention to winning or losing runs.
	 */
	private int	CurrentRun;
	/**
	 * The four home and away counts are independent of GamesWon and GamesLost; nothing checks that
	 * home wins plus away wins equal total wins.
	 */
	private int	GamesWonAtHome;
	private int	GamesLostAtHome;
	private int	GamesWonAtAway;
	private int	GamesLostAtAway;
	private int	GamesMin5Lost;
	private int	GamesMin5Win;
	private int	GamesMax15Lost;
	private int	GamesMax15Won;

	public GroupTeamModel()
	{
	}

	/**
	 * Fills only the group statistics, leaving team identity unset. All sixteen parameters are
	 * ints, so swapping two of them, such as gamesWon and gamesLost, compiles without any error.
	 */
	public GroupTeamModel(int place, int gamesPlayed, int gamesWon,
			int gamesLost, int pointsScored, int pointsConceived,
			int rankingPoints, int currentRun, int gamesWonAtHome,
			int gamesLostAtHome, int gamesWonAtAway, int gamesLostAtAway,
			int gamesMin5Lost, int gamesMin5Win, int gamesMax15Lost,
			int gamesMax15Won)
	{
		super();
		Place = place;
		GamesPlayed = gamesPlayed;
		GamesWon = gamesWon;
		GamesLost = gamesLost;
		PointsScored = pointsScored;
		PointsConceived = pointsConceived;
		RankingPoints = rankingPoints;
		CurrentRun = currentRun;
		GamesWonAtHome = gamesWonAtHome;
		GamesLostAtHome = gamesLostAtHome;
		GamesWonAtAway = gamesWonAtAway;
		GamesLostAtAway = gamesLostAtAway;
		GamesMin5Lost = gamesMin5Lost;
		GamesMin5Win = gamesMin5Win;
		GamesMax15Lost = gamesMax15Lost;
		GamesMax15Won = gamesMax15Won;
	}

	/**
	 * Sends the eight team arguments to TeamModel first, then assigns the same sixteen statistics,
	 * in the same order as the shorter constructor.
	 */
	public GroupTeamModel(int id, String name, String logo, String sIFCODE,
			String sCity, String type, ArrayList<BoxScorePlayerModel> lPlayers,
			ArrayList<CoachModel> lCoaches, int place, int gamesPlayed,
			int gamesWon, int gamesLost, int pointsScored, int pointsConceived,
			int rankingPoints, int currentRun, int gamesWonAtHome,
			int gamesLostAtHome, int gamesWonAtAway, int gamesLostAtAway,
			int gamesMin5Lost, int gamesMin5Win, int gamesMax15Lost,
			int gamesMax15Won)
	{
		super(id, name, logo, sIFCODE, sCity, type, lPlayers, lCoaches);
		Place = place;
		GamesPlayed = gamesPlayed;
		GamesWon = gamesWon;
		GamesLost = gamesLost;
		PointsScored = pointsScored;
		PointsConceived = pointsConceived;
		RankingPoints = rankingPoints;
		CurrentRun = currentRun;
		GamesWonAtHome = gamesWonAtHome;
		GamesLostAtHome = gamesLostAtHome;
		GamesWonAtAway = gamesWonAtAway;
		GamesLostAtAway = gamesLostAtAway;
		GamesMin5Lost = gamesMin5Lost;
		GamesMin5Win = gamesMin5Win;
		GamesMax15Lost = gamesMax15Lost;
		GamesMax15Won = gamesMax15Won;
	}

	public int getPlace()
	{
		return Place;
	}

	public void setPlace(int place)
	{
		Place = place;
	}

	public int getGamesPlayed()
	{
		return GamesPlayed;
	}

	public void setGamesPlayed(int gamesPlayed)
	{
		GamesPlayed = gamesPlayed;
	}

	public int getGamesWon()
	{
		return GamesWon;
	}

	public void setGamesWon(int gamesWon)
	{
		GamesWon = gamesWon;
	}

	public int getGamesLost()
	{
		return GamesLost;
	}

	public void setGamesLost(int gamesLost)
	{
		GamesLost = gamesLost;
	}

	public int getPointsScored()
	{
		return PointsScored;
	}

	public void setPointsScored(int pointsScored)
	{
		PointsScored = pointsScored;
	}

	public int getPointsConceived()
	{
		return PointsConceived;
	}

	public void setPointsConceived(int pointsConceived)
	{
		PointsConceived = pointsConceived;
	}

	public int getRankingPoints()
	{
		return RankingPoints;
	}

	public void setRankingPoints(int rankingPoints)
	{
		RankingPoints = rankingPoints;
	}

	public int getCurrentRun()
	{
		return CurrentRun;
	}

	public void setCurrentRun(int currentRun)
	{
		CurrentRun = currentRun;
	}

	public int getGamesWonAtHome()
	{
		return GamesWonAtHome;
	}

	public void setGamesWonAtHome(int gamesWonAtHome)
	{
		GamesWonAtHome = gamesWonAtHome;
	}

	public int getGamesLostAtHome()
	{
		return GamesLostAtHome;
	}

	public void setGamesLostAtHome(int gamesLostAtHome)
	{
		GamesLostAtHome = gamesLostAtHome;
	}

	public int getGamesWonAtAway()
	{
		return GamesWonAtAway;
	}

	public void setGamesWonAtAway(int gamesWonAtAway)
	{
		GamesWonAtAway = gamesWonAtAway;
	}

	public int getGamesLostAtAway()
	{
		return GamesLostAtAway;
	}

	public void setGamesLostAtAway(int gamesLostAtAway)
	{
		GamesLostAtAway = gamesLostAtAway;
	}

	public int getGamesMin5Lost()
	{
		return GamesMin5Lost;
	}

	public void setGamesMin5Lost(int gamesMin5Lost)
	{
		GamesMin5Lost = gamesMin5Lost;
	}

	public int getGamesMin5Win()
	{
		return GamesMin5Win;
	}

	public void setGamesMin5Win(int gamesMin5Win)
	{
		GamesMin5Win = gamesMin5Win;
	}

	public int getGamesMax15Lost()
	{
		return GamesMax15Lost;
	}

	public void setGamesMax15Lost(int gamesMax15Lost)
	{
		GamesMax15Lost = gamesMax15Lost;
	}

	public int getGamesMax15Won()
	{
		return GamesMax15Won;
	}

	public void setGamesMax15Won(int gamesMax15Won)
	{
		GamesMax15Won = gamesMax15Won;
	}
}
