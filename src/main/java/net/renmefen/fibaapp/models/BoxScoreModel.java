/*
 * Extends GameModel with the box-score detail of one game: scoring by period, officials, the two
 * teams' BoxScoreTeamModel tables, and lead, run and scoring-category statistics. Each value is
 * only stored and handed back; nothing is computed or validated here. The constructors differ in
 * how much they fill. The widest passes game data up to GameModel and sets every box-score field,
 * while the narrower ones leave fields at null, false or 0 for later setters. Lists and nested
 * models are kept by reference, so a caller who changes them changes this object's state.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class BoxScoreModel extends GameModel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the caller's list object itself, and null is accepted. Additions made through
	 * getQuarterScores, or by whoever built the list, show up here.
	 */
	private ArrayList<ScoreModel> QuarterScores;
	private ArrayList<ScoreModel> Scoring5MinutesIntervals;
	private String Referee1;
	private String Referee2;
	private String Referee3;
	private String Comisionner;
	private BoxScoreTeamModel TeamA;
	private BoxScoreTeamModel TeamB;
	private String Competition;
	/**
	 * Read by isIsLive and written by the overriding setIsLive. The widest constructor fills it
	 * from isLive, while its separate isLiveGame argument goes to GameModel.
	 */
	private boolean IsLive;
	private ScoreModel Biggestlead;
	private ScoreModel BiggestScoringRun;
	private ScoreModel ScoreAfterRunA;
	private ScoreModel ScoreAfterRunB;
	private int LeadChanges;
	private int TimesTied;
	/**
	 * Shares its name with the isResultOfficial getter and with the constructor parameters, so
	 * assignments to it use this. to reach the field.
	 */
	private boolean isResultOfficial;
	private ScoreModel PointsFromTurnover;
	private ScoreModel SecondChancePoints;
	private ScoreModel FastBreakPoints;
	private ScoreModel BenchPoints;
	private ScoreModel PointsInThePaint;
	/**
	 * Sets every box-score field but calls the no-argument super constructor. Game-level data such
	 * as team names and scores therefore comes only from GameModel's defaults or from later
	 * setters.
	 */
	public BoxScoreModel(ArrayList<ScoreModel> quarterScores,
			ArrayList<ScoreModel> scoring5MinutesIntervals, String referee1,
			String referee2, String referee3, String comisionner,
			BoxScoreTeamModel teamA, BoxScoreTeamModel teamB,
			String competition, boolean isLive, ScoreModel biggestlead,
			ScoreModel biggestScoringRun, ScoreModel scoreAfterRunA,
			ScoreModel scoreAfterRunB, int leadChanges, int timesTied,
			boolean isResultOfficial, ScoreModel pointsFromTurnover,
			ScoreModel secondChancePoints, ScoreModel fastBreakPoints,
			ScoreModel benchPoints, ScoreModel pointsInThePaint) {
		super();
		QuarterScores = quarterScores;
		Scoring5MinutesIntervals = scoring5MinutesIntervals;
		Referee1 = referee1;
		Referee2 = referee2;
		Referee3 = referee3;
		Comisionner = comisionner;
		TeamA = teamA;
		TeamB = teamB;
		Competition = competition;
		IsLive = isLive;
		Biggestlead = biggestlead;
		BiggestScoringRun = biggestScoringRun;
		ScoreAfterRunA = scoreAfterRunA;
		ScoreAfterRunB = scoreAfterRunB;
		LeadChanges = leadChanges;
		TimesTied = timesTied;
		this.isResultOfficial = isResultOfficial;
		PointsFromTurnover = pointsFromTurnover;
		SecondChancePoints = secondChancePoints;
		FastBreakPoints = fastBreakPoints;
		BenchPoints = benchPoints;
		PointsInThePaint = pointsInThePaint;
	}
	/**
	 * Minimal form that sets only the referees, the two team tables and the spectator count, which
	 * goes to GameModel. The period lists and every ScoreModel stay null, LeadChanges and
	 * TimesTied stay 0, and both flags stay false.
	 */
	public BoxScoreModel(String referee1, String referee2,
			String referee3, int spectators, BoxScoreTeamModel teamA,
			BoxScoreTeamModel teamB) {
		super(spectators);
		Referee1 = referee1;
		Referee2 = referee2;
		Referee3 = referee3;
		TeamA = teamA;
		TeamB = teamB;
	}
	/**
	 * Leaves every box-score field at null, false or 0 so that it can be filled through setters.
	 */
	public BoxScoreModel() {
		super();
	}
	/**
	 * Widest form: the first 29 arguments plus the two trailing logo names go to GameModel, and
	 * the rest fill this class exactly as the first constructor does.
	 */
	public BoxScoreModel(int teamAID, int teamBID, String teamAName,
			String teamBName, int roundID, String groupName, String gameName,
			String gameDay, String gameID, String dateTimeOfGame,
			int finalScoreTeamA, int finalScoreTeamB, String city,
			String country, String roundName, String playingHall,
			int spectators, int tv, String strDateLong, String gameTitle,
			String strDateShort, String strTime, String strPlace,
			String currentQuater, boolean isLiveGame, String strRemaining,
			int currentScoreA, int currentScoreB, int feGameID,
			ArrayList<ScoreModel> quarterScores,
			ArrayList<ScoreModel> scoring5MinutesIntervals, String referee1,
			String referee2, String referee3, String comisionner,
			BoxScoreTeamModel teamA, BoxScoreTeamModel teamB,
			String competition, boolean isLive, ScoreModel biggestlead,
			ScoreModel biggestScoringRun, ScoreModel scoreAfterRunA,
			ScoreModel scoreAfterRunB, int leadChanges, int timesTied,
			boolean isResultOfficial, ScoreModel pointsFromTurnover,
			ScoreModel secondChancePoints, ScoreModel fastBreakPoints,
			ScoreModel benchPoints, ScoreModel pointsInThePaint,
			String teamALogo, String teamBLogo) {
		// The super call must come first, so the box-score assignments follow it. Reordering these
		// arguments would silently swap same-typed values such as the two team ids or the two
		// scores.
		super(teamAID, teamBID, teamAName, teamBName, roundID, groupName,
				gameName, gameDay, gameID, dateTimeOfGame, finalScoreTeamA,
				finalScoreTeamB, city, country, roundName, playingHall,
				spectators, tv, strDateLong, gameTitle, strDateShort, strTime,
				strPlace, currentQuater, isLiveGame, strRemaining,
				currentScoreA, currentScoreB, feGameID, teamALogo, teamBLogo);
		QuarterScores = quarterScores;
		Scoring5MinutesIntervals = scoring5MinutesIntervals;
		Referee1 = referee1;
		Referee2 = referee2;
		Referee3 = referee3;
		Comisionner = comisionner;
		TeamA = teamA;
		TeamB = teamB;
		Competition = competition;
		IsLive = isLive;
		Biggestlead = biggestlead;
		BiggestScoringRun = biggestScoringRun;
		ScoreAfterRunA = scoreAfterRunA;
		ScoreAfterRunB = scoreAfterRunB;
		LeadChanges = leadChanges;
		TimesTied = timesTied;
		this.isResultOfficial = isResultOfficial;
		PointsFromTurnover = pointsFromTurnover;
		SecondChancePoints = secondChancePoints;
		FastBreakPoints = fastBreakPoints;
		BenchPoints = benchPoints;
		PointsInThePaint = pointsInThePaint;
	}
	/**
	 * Returns the stored list itself, which is null when a narrower constructor was used and no
	 * setter has run since.
	 */
	public ArrayList<ScoreModel> getQuarterScores() {
		return QuarterScores;
	}
	public void setQuarterScores(ArrayList<ScoreModel> quarterScores) {
		QuarterScores = quarterScores;
	}
	public ArrayList<ScoreModel> getScoring5MinutesIntervals() {
		return Scoring5MinutesIntervals;
	}
	public void setScoring5MinutesIntervals(
			ArrayList<ScoreModel> scoring5MinutesIntervals) {
		Scoring5MinutesIntervals = scoring5MinutesIntervals;
	}
	public String getReferee1() {
		return Referee1;
	}
	public void setReferee1(String referee1) {
		Referee1 = referee1;
	}
	public String getReferee2() {
		return Referee2;
	}
	public void setReferee2(String referee2) {
		Referee2 = referee2;
	}
	public String getReferee3() {
		return Referee3;
	}
	public void setReferee3(String referee3) {
		Referee3 = referee3;
	}
	public String getComisionner() {
		return Comisionner;
	}
	public void setComisionner(String comisionner) {
		Comisionner = comisionner;
	}
	public BoxScoreTeamModel getTeamA() {
		return TeamA;
	}
	public void setTeamA(BoxScoreTeamModel teamA) {
		TeamA = teamA;
	}
	public BoxScoreTeamModel getTeamB() {
		return TeamB;
	}
	public void setTeamB(BoxScoreTeamModel teamB) {
		TeamB = teamB;
	}
	public String getCompetition() {
		return Competition;
	}
	public void setCompetition(String competition) {
		Competition = competition;
	}
	/**
	 * Reports only this class's IsLive field, not any live state GameModel keeps.
	 */
	public boolean isIsLive() {
		return IsLive;
	}
	/**
	 * Overrides GameModel's setIsLive without calling super, so for a box score only this class's
	 * IsLive changes.
	 */
	@Override
	public void setIsLive(boolean isLive) {
		IsLive = isLive;
	}
	public ScoreModel getBiggestlead() {
		return Biggestlead;
	}
	public void setBiggestlead(ScoreModel biggestlead) {
		Biggestlead = biggestlead;
	}
	public ScoreModel getBiggestScoringRun() {
		return BiggestScoringRun;
	}
	public void setBiggestScoringRun(ScoreModel biggestScoringRun) {
		BiggestScoringRun = biggestScoringRun;
	}
	public ScoreModel getScoreAfterRunA() {
		return ScoreAfterRunA;
	}
	public void setScoreAfterRunA(ScoreModel scoreAfterRunA) {
		ScoreAfterRunA = scoreAfterRunA;
	}
	public ScoreModel getScoreAfterRunB() {
		return ScoreAfterRunB;
	}
	public void setScoreAfterRunB(ScoreModel scoreAfterRunB) {
		ScoreAfterRunB = scoreAfterRunB;
	}
	/**
	 * A plain count with no range check; the narrower constructors leave it at 0.
	 */
	public int getLeadChanges() {
		return LeadChanges;
	}
	public void setLeadChanges(int leadChanges) {
		LeadChanges = leadChanges;
	}
	public int getTimesTied() {
		return TimesTied;
	}
	public void setTimesTied(int timesTied) {
		TimesTied = timesTied;
	}
	public boolean isResultOfficial() {
		return isResultOfficial;
	}
	public void setResultOfficial(boolean isResultOfficial) {
		this.isResultOfficial = isResultOfficial;
	}
	public ScoreModel getPointsFromTurnover() {
		return PointsFromTurnover;
	}
	public void setPointsFromTurnover(ScoreModel pointsFromTurnover) {
		PointsFromTurnover = pointsFromTurnover;
	}
	public ScoreModel getSecondChancePoints() {
		return SecondChancePoints;
	}
	public void setSecondChancePoints(ScoreModel secondChancePoints) {
		SecondChancePoints = secondChancePoints;
	}
	public ScoreModel getFastBreakPoints() {
		return FastBreakPoints;
	}
	public void setFastBreakPoints(ScoreModel fastBreakPoints) {
		FastBreakPoints = fastBreakPoints;
	}
	public ScoreModel getBenchPoints() {
		return BenchPoints;
	}
	public void setBenchPoints(ScoreModel benchPoints) {
		BenchPoints = benchPoints;
	}
	/**
	 * Returned exactly as stored, so it is null unless the full constructor or the setter supplied
	 * it.
	 */
	public ScoreModel getPointsInThePaint() {
		return PointsInThePaint;
	}
	public void setPointsInThePaint(ScoreModel pointsInThePaint) {
		PointsInThePaint = pointsInThePaint;
	}
	

}
