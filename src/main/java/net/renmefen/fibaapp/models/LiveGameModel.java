/*
 * Extends a game record with live-match details: an int quarter, clock and status strings, three
 * referees, a commissioner, two TeamModel objects, the competition and two logos. There are four
 * constructors: an empty one, one that takes only the live fields, one that copies an existing
 * GameModel through its getters, and one that takes both sets at once. The copying constructor
 * sets only superclass state, so the live fields keep Java defaults (0 or null) until their
 * setters run.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;

public class LiveGameModel extends GameModel implements Serializable
{
	/*
	 * compatibility with version
	 */
	private static final long	serialVersionUID	= 1L;

	// members to get game related infos;
	private int					CurrentQuarter;
	/**
	 * CurrentTime, GameTime and Status are kept as raw text and are never parsed here.
	 */
	private String				CurrentTime;
	private String				GameTime;
	private String				Status;
	private String				Referee1;
	private String				Referee2;
	private String				Referee3;
	private String				Comisionner;
	/**
	 * Full team objects, separate from the team ids and names the superclass receives; the copying
	 * constructor leaves both null.
	 */
	private TeamModel			TeamA;
	private TeamModel			TeamB;
	private String				Competition;
	/**
	 * Separate from the logo arguments given to the superclass constructor. getTeamLogoA,
	 * getTeamLogoB, setTeamLogoA and setTeamLogoB read and write only these two fields.
	 */
	private String				TeamALogo;
	private String				TeamBLogo;

	public LiveGameModel()
	{
		super();
	}

	/**
	 * Sets only the live fields. Superclass state stays as GameModel's no-argument constructor
	 * leaves it, so ids, names and scores are not filled.
	 */
	public LiveGameModel(int currentQuarter, String currentTime,
			String gameTime, String status, String referee1, String referee2,
			String referee3, String comisionner, TeamModel teamA,
			TeamModel teamB, String competition, String teamALogo,
			String teamBLogo)
	{
		super();
		CurrentQuarter = currentQuarter;
		CurrentTime = currentTime;
		GameTime = gameTime;
		Status = status;
		Referee1 = referee1;
		Referee2 = referee2;
		Referee3 = referee3;
		Comisionner = comisionner;
		TeamA = teamA;
		TeamB = teamB;
		Competition = competition;
		TeamALogo = teamALogo;
		TeamBLogo = teamBLogo;
	}

	/**
	 * Copies the game value by value through its getters into the superclass constructor. The
	 * order must match that constructor's parameter list exactly, because many neighbouring
	 * parameters share a type. The live fields here, including TeamALogo and TeamBLogo, stay
	 * unset, so getTeamLogoA returns null even when gm has a logo.
	 */
	public LiveGameModel(GameModel gm)
	{
		super(gm.getTeamAID(), gm.getTeamBID(), gm.getTeamAName(), gm
				.getTeamBName(), gm.getRoundID(), gm.getGroupName(), gm
				.getGameName(), gm.getGameDay(), gm.getGameID(), gm
				.getDateTimeOfGame(), gm.getFinalScoreTeamA(), gm
				.getFinalScoreTeamB(), gm.getCity(), gm.getCountry(), gm
				.getRoundName(), gm.getPlayingHall(), gm.getSpectators(), gm
				.getTv(), gm.getStrDateLong(), gm.getGameTitle(), gm
				.getStrDateShort(), gm.getStrTime(), gm.getStrPlace(), gm
				.getCurrentQuater(), gm.getIsLive(), gm.getStrRemaining(), gm
				.getCurrentScoreA(), gm.getCurrentScoreB(), gm.getFeGameID(),
				gm.getTeamALogo(), gm.getTeamBLogo());
	}

	/**
	 * The first 29 arguments, plus teamALogo and teamBLogo, go to GameModel. currentQuater (a
	 * String passed to the superclass) and currentQuarter (an int kept here) are distinct values,
	 * and both must be supplied.
	 */
	public LiveGameModel(int teamAID, int teamBID, String teamAName,
			String teamBName, int roundID, String groupName, String gameName,
			String gameDay, String gameID, String dateTimeOfGame,
			int finalScoreTeamA, int finalScoreTeamB, String city,
			String country, String roundName, String playingHall,
			int spectators, int tv, String strDateLong, String gameTitle,
			String strDateShort, String strTime, String strPlace,
			String currentQuater, boolean isLiveGame, String strRemaining,
			int currScoreA, int currScoreB, int feGameID, int currentQuarter,
			String currentTime, String gameTime, String status,
			String referee1, String referee2, String referee3,
			String comisionner, TeamModel teamA, TeamModel teamB,
			String competition, String teamALogo, String teamBLogo)
	{
		super(teamAID, teamBID, teamAName, teamBName, roundID, groupName,
				gameName, gameDay, gameID, dateTimeOfGame, finalScoreTeamA,
				finalScoreTeamB, city, country, roundName, playingHall,
				spectators, tv, strDateLong, gameTitle, strDateShort, strTime,
				strPlace, currentQuater, isLiveGame, strRemaining, currScoreA,
				currScoreB, feGameID, teamALogo, teamBLogo);
		// The same two logo arguments reach both the superclass constructor and the fields
		// assigned below.
		CurrentQuarter = currentQuarter;
		CurrentTime = currentTime;
		GameTime = gameTime;
		Status = status;
		Referee1 = referee1;
		Referee2 = referee2;
		Referee3 = referee3;
		Comisionner = comisionner;
		TeamA = teamA;
		TeamB = teamB;
		Competition = competition;
		TeamALogo = teamALogo;
		TeamBLogo = teamBLogo;
	}

	public int getCurrentQuarter()
	{
		return CurrentQuarter;
	}

	/**
	 * Accepts any int, including 0 or a negative number; no range is checked.
	 */
	public void setCurrentQuarter(int currentQuarter)
	{
		CurrentQuarter = currentQuarter;
	}

	public String getCurrentTime()
	{
		return CurrentTime;
	}

	public void setCurrentTime(String currentTime)
	{
		CurrentTime = currentTime;
	}

	public String getGameTime()
	{
		return GameTime;
	}

	public void setGameTime(String gameTime)
	{
		GameTime = gameTime;
	}

	public String getStatus()
	{
		return Status;
	}

	public void setStatus(String status)
	{
		Status = status;
	}

	public String getReferee1()
	{
		return Referee1;
	}

	public void setReferee1(String referee1)
	{
		Referee1 = referee1;
	}

	public String getReferee2()
	{
		return Referee2;
	}

	public void setReferee2(String referee2)
	{
		Referee2 = referee2;
	}

	public String getReferee3()
	{
		return Referee3;
	}

	public void setReferee3(String referee3)
	{
		Referee3 = referee3;
	}

	public String getComisionner()
	{
		return Comisionner;
	}

	public void setComisionner(String comisionner)
	{
		Comisionner = comisionner;
	}

	public TeamModel getTeamA()
	{
		return TeamA;
	}

	public void setTeamA(TeamModel teamA)
	{
		TeamA = teamA;
	}

	public TeamModel getTeamB()
	{
		return TeamB;
	}

	public void setTeamB(TeamModel teamB)
	{
		TeamB = teamB;
	}

	public String getTeamLogoA()
	{
		return TeamALogo;
	}

	/**
	 * Updates only this class's TeamALogo; nothing is forwarded to GameModel.
	 */
	public void setTeamLogoA(String teamLogoA)
	{
		TeamALogo = teamLogoA;
	}

	public String getTeamLogoB()
	{
		return TeamBLogo;
	}

	public void setTeamLogoB(String teamLogoB)
	{
		TeamBLogo = teamLogoB;
	}

	public String getCompetition()
	{
		return Competition;
	}

	public void setCompetition(String competition)
	{
		Competition = competition;
	}
}
