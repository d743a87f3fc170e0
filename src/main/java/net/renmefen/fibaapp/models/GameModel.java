/*
 * Carries one game's teams, scores, venue, live state and preformatted display strings, and acts
 * as a non-section GroupItemInterface entry. Five constructors set different subsets of the
 * fields, from none to all thirty-one, and every field a constructor omits stays null, 0 or false.
 * Final and current scores are separate fields, and nothing here derives one from the other or
 * from IsLive. Every field is a String, int or boolean, so serialization needs no other class.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;

import net.renmefen.fibaapp.util.GroupItemInterface;

public class GameModel implements GroupItemInterface, Serializable {
	/**
	 * Returned by getSerialversionuid; changing it stops previously serialized games from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private int TeamAID;
	private int TeamBID;
	private String TeamAName;
	private String TeamBName;
	private int RoundID;
	private String GroupName;
	private String GameName;
	private String GameDay;
	/**
	 * GameID is a String while FeGameID is an int; they are independent fields, and neither is
	 * filled from the other.
	 */
	private String GameID;
	/**
	 * DateTimeOfGame and the Str date and time fields are all plain strings set separately, and
	 * nothing keeps them consistent with one another.
	 */
	private String DateTimeOfGame;
	private int FinalScoreTeamA;
	private int FinalScoreTeamB;
	private String City;
	private String Country;
	private String RoundName;
	private String PlayingHall;
	private int Spectators;
	private int Tv;
	private String StrDateLong;
	private String GameTitle;
	private String StrDateShort;
	private String StrTime;
	private String StrPlace;
	private String CurrentQuater;
	private boolean IsLive;
	private String StrRemaining;
	private int CurrentScoreA;
	private int CurrentScoreB;
	private int FeGameID;
	private String TeamALogo;
	private String TeamBLogo;

	/**
	 * Sets only name, day and date-time; teams, scores and flags keep their defaults, so IsLive is
	 * false and both score pairs read 0.
	 */
	public GameModel(String gameName, String gameDay, String dateTimeOfGame) {
		super();
		GameName = gameName;
		GameDay = gameDay;
		DateTimeOfGame = dateTimeOfGame;
	}
	public GameModel(String dateTimeOfGame) {
		super();
		DateTimeOfGame = dateTimeOfGame;
	}
	
	/**
	 * Takes 31 arguments, many of them adjacent Strings or ints, so a swapped pair such as
	 * teamAName and teamBName still compiles; the argument order must match the assignments below.
	 */
	public GameModel(int teamAID, int teamBID, String teamAName,
			String teamBName, int roundID, String groupName, String gameName,
			String gameDay, String gameID, String dateTimeOfGame,
			int finalScoreTeamA, int finalScoreTeamB, String city,
			String country, String roundName, String playingHall,
			int spectators, int tv, String strDateLong, String gameTitle,
			String strDateShort, String strTime, String strPlace,
			String currentQuater, boolean isLive, String strRemaining,
			 int currentScoreA, int currentScoreB, int feGameID, String teamALogo, String teamBLogo) {
		super();
		TeamAID = teamAID;
		TeamBID = teamBID;
		TeamAName = teamAName;
		TeamBName = teamBName;
		RoundID = roundID;
		GroupName = groupName;
		GameName = gameName;
		GameDay = gameDay;
		GameID = gameID;
		DateTimeOfGame = dateTimeOfGame;
		FinalScoreTeamA = finalScoreTeamA;
		FinalScoreTeamB = finalScoreTeamB;
		City = city;
		Country = country;
		RoundName = roundName;
		PlayingHall = playingHall;
		Spectators = spectators;
		Tv = tv;
		StrDateLong = strDateLong;
		GameTitle = gameTitle;
		StrDateShort = strDateShort;
		StrTime = strTime;
		StrPlace = strPlace;
		CurrentQuater = currentQuater;
		IsLive = isLive;
		StrRemaining = strRemaining;
		CurrentScoreA = currentScoreA;
		CurrentScoreB = currentScoreB;
		FeGameID = feGameID;
		TeamALogo = teamALogo;
		TeamBLogo = teamBLogo;
	}
	public GameModel() {
		super();
	}
	/**
	 * Sets only Spectators; for example, new GameModel(1500) gives a game whose other ints are 0,
	 * whose strings are null and whose IsLive is false.
	 */
	public GameModel(int spectators) {
		super();
		Spectators = spectators;
	}
	public int getTeamAID() {
		return TeamAID;
	}
	public void setTeamAID(int teamAID) {
		TeamAID = teamAID;
	}
	public int getTeamBID() {
		return TeamBID;
	}
	public void setTeamBID(int teamBID) {
		TeamBID = teamBID;
	}
	public String getTeamAName() {
		return TeamAName;
	}
	public void setTeamAName(String teamAName) {
		TeamAName = teamAName;
	}
	public String getTeamBName() {
		return TeamBName;
	}
	public void setTeamBName(String teamBName) {
		TeamBName = teamBName;
	}
	public int getRoundID() {
		return RoundID;
	}
	public void setRoundID(int roundID) {
		RoundID = roundID;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getGameName() {
		return GameName;
	}
	public void setGameName(String gameName) {
		GameName = gameName;
	}
	public String getGameDay() {
		return GameDay;
	}
	public void setGameDay(String gameDay) {
		GameDay = gameDay;
	}
	public String getGameID() {
		return GameID;
	}
	public void setGameID(String gameID) {
		GameID = gameID;
	}
	public String getDateTimeOfGame() {
		return DateTimeOfGame;
	}
	public void setDateTimeOfGame(String dateTimeOfGame) {
		DateTimeOfGame = dateTimeOfGame;
	}
	public int getFinalScoreTeamA() {
		return FinalScoreTeamA;
	}
	public void setFinalScoreTeamA(int finalScoreTeamA) {
		FinalScoreTeamA = finalScoreTeamA;
	}
	public int getFinalScoreTeamB() {
		return FinalScoreTeamB;
	}
	public void setFinalScoreTeamB(int finalScoreTeamB) {
		FinalScoreTeamB = finalScoreTeamB;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getRoundName() {
		return RoundName;
	}
	public void setRoundName(String roundName) {
		RoundName = roundName;
	}
	public String getPlayingHall() {
		return PlayingHall;
	}
	public void setPlayingHall(String playingHall) {
		PlayingHall = playingHall;
	}
	public int getSpectators() {
		return Spectators;
	}
	public void setSpectators(int spectators) {
		Spectators = spectators;
	}
	public int getTv() {
		return Tv;
	}
	public void setTv(int tv) {
		Tv = tv;
	}
	
	
	
	public String getStrDateLong() {
		return StrDateLong;
	}
	public void setStrDateLong(String strDateLong) {
		StrDateLong = strDateLong;
	}
	public String getGameTitle() {
		return GameTitle;
	}
	public void setGameTitle(String gameTitle) {
		GameTitle = gameTitle;
	}
	public String getStrDateShort() {
		return StrDateShort;
	}
	public void setStrDateShort(String strDateShort) {
		StrDateShort = strDateShort;
	}
	public String getStrTime() {
		return StrTime;
	}
	public void setStrTime(String strTime) {
		StrTime = strTime;
	}
	public String getStrPlace() {
		return StrPlace;
	}
	public void setStrPlace(String strPlace) {
		StrPlace = strPlace;
	}
	
	/**
	 * Returns false for every game, unlike GroupModel, whose isSection returns true.
	 */
	@Override
	public boolean isSection() {
		return false;
	}
	public String getCurrentQuater() {
		return CurrentQuater;
	}
	public void setCurrentQuater(String currentQuater) {
		CurrentQuater = currentQuater;
	}
	/**
	 * This boolean getter uses the get prefix, unlike CompetitionModel's isIsHighLight.
	 */
	public boolean getIsLive() {
		return IsLive;
	}
	public void setIsLive(boolean isLive) {
		IsLive = isLive;
	}
	public String getStrRemaining() {
		return StrRemaining;
	}
	public void setStrRemaining(String strRemaining) {
		StrRemaining = strRemaining;
	}
	/**
	 * Static accessor for the serialization constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getCurrentScoreA() {
		return CurrentScoreA;
	}
	public void setCurrentScoreA(int currentScoreA) {
		CurrentScoreA = currentScoreA;
	}
	public int getCurrentScoreB() {
		return CurrentScoreB;
	}
	public void setCurrentScoreB(int currentScoreB) {
		CurrentScoreB = currentScoreB;
	}
	public int getFeGameID() {
		return FeGameID;
	}
	public void setFeGameID(int feGameID) {
		FeGameID = feGameID;
	}
	public String getTeamALogo() {
		return TeamALogo;
	}
	public void setTeamALogo(String teamALogo) {
		TeamALogo = teamALogo;
	}
	public String getTeamBLogo() {
		return TeamBLogo;
	}
	public void setTeamBLogo(String teamBLogo) {
		TeamBLogo = teamBLogo;
	}
}
