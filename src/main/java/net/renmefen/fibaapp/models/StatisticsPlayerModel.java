/*
 * Extends BoxScorePlayerModel with aggregate values for a player: GamesPlayed, Total, Attemts,
 * average and a TeamModel reference. The constructors fall into two groups. Some pass statistic
 * values, and optionally identity values, up to the superclass. Others also set, or only set, the
 * five added fields. average is exposed through the overridden getAverage and setAverage, so any
 * caller holding this object as a BoxScorePlayerModel reads and writes this class's field.
 */
package net.renmefen.fibaapp.models;

public class StatisticsPlayerModel extends BoxScorePlayerModel
{
    /**
     * Only read by Java serialization; changing it breaks deserializing objects written under the
     * old value.
     */
    private static final long serialVersionUID = 1L;
    private int GamesPlayed;
    private int Total;
    private int Attemts;
    /**
     * Backs the overridden getAverage and setAverage, so it is what callers see as the average
     * even through a BoxScorePlayerModel reference.
     */
    private double average;
    /**
     * Stored by reference; changes made to that TeamModel elsewhere are visible here.
     */
    private TeamModel Team;

    /**
     * Every field, inherited or added, stays at the defaults left by the superclass no-argument
     * constructor and Java's zero values.
     */
    public StatisticsPlayerModel() {}

    /**
     * Copies only the twenty-three stat values read through bm's getters, from isStarter to
     * getS_plusMinus. bm's identity fields are not copied, and the five added fields stay 0, 0.0
     * or null, even when bm is itself a StatisticsPlayerModel. Passing null for bm throws
     * NullPointerException at the first getter.
     */
    public StatisticsPlayerModel(BoxScorePlayerModel bm){
        super(bm.isStarter(), bm.getS_min(), bm.getS_2pm(), bm.getS_2pa(), bm.getS_1pm(),
                bm.getS_1pa(), bm.getS_3pm(), bm.getS_3pa(), bm.getS_ro(), bm.getS_rd(),
                bm.getS_as(), bm.getS_pf(), bm.getS_rf(), bm.getS_to(), bm.getS_st(),
                bm.getS_bs(), bm.getS_pts(), bm.getS_2pp(), bm.getS_1pp(), bm.getS_3pp(),
                bm.getS_g(), bm.getS_avg(), bm.getS_plusMinus() );
    }

    /**
     * Stat-only constructor matching the superclass's twenty-three-value constructor; the five
     * added fields keep their zero or null defaults.
     */
    public StatisticsPlayerModel(boolean starter,
                                 int s_min,
                                 int s_2pm,
                                 int s_2pa,
                                 int s_1pm,
                                 int s_1pa,
                                 int s_3pm,
                                 int s_3pa,
                                 int s_ro,
                                 int s_rd,
                                 int s_as,
                                 int s_pf,
                                 int s_rf,
                                 int s_to,
                                 int s_st,
                                 int s_bs,
                                 int s_pts,
                                 double s_2pp,
                                 double s_1pp,
                                 double s_3pp,
                                 int s_g,
                                 double s_avg,
                                 int plusMinus) {
        super(starter, s_min, s_2pm, s_2pa, s_1pm, s_1pa, s_3pm, s_3pa, s_ro, s_rd, s_as, s_pf, s_rf, s_to,
                s_st, s_bs, s_pts, s_2pp, s_1pp, s_3pp, s_g, s_avg, plusMinus);
    }

    /**
     * Sets only the five added fields. super() leaves every inherited stat and identity field at
     * that constructor's defaults, yet getAverage still returns the average given here.
     */
    public StatisticsPlayerModel(int gamesPlayed, int total, int attemts,
                                 double average, TeamModel team)
    {
        super();
        GamesPlayed = gamesPlayed;
        Total       = total;
        Attemts     = attemts;
        this.average     = average;
        Team        = team;
    }

    /**
     * Combines the stat-only constructor with the five added fields. The stat arguments must
     * follow the superclass order exactly, since most of them are ints and a swap still compiles.
     */
    public StatisticsPlayerModel(boolean starter,
                                 int s_min,
                                 int s_2pm,
                                 int s_2pa,
                                 int s_1pm,
                                 int s_1pa,
                                 int s_3pm,
                                 int s_3pa,
                                 int s_ro,
                                 int s_rd,
                                 int s_as,
                                 int s_pf,
                                 int s_rf,
                                 int s_to,
                                 int s_st,
                                 int s_bs,
                                 int s_pts,
                                 double s_2pp,
                                 double s_1pp,
                                 double s_3pp,
                                 int s_g,
                                 double s_avg,
                                 int plusMinus,
                                 int gamesPlayed,
                                 int total,
                                 int attemts,
                                 double average,
                                 TeamModel team)
    {
        super(starter, s_min, s_2pm, s_2pa, s_1pm, s_1pa, s_3pm, s_3pa, s_ro, s_rd, s_as, s_pf, s_rf, s_to,
                s_st, s_bs, s_pts, s_2pp, s_1pp, s_3pp, s_g, s_avg, plusMinus);

        GamesPlayed = gamesPlayed;
        Total = total;
        Attemts = attemts;
        this.average = average;
        Team = team;
    }

    /**
     * Full form: the first thirty-nine arguments go to the superclass identity-and-stats
     * constructor, and the last five fill this class's fields.
     */
    public StatisticsPlayerModel(int id,
                                 String name,
                                 String surname,
                                 String shirtNumber,
                                 int licenceNumber,
                                 String placeOfBirth,
                                 String countryOfBirth,
                                 String nationality,
                                 double height,
                                 String dateOfBirth,
                                 String currentClub,
                                 String position,
                                 String strPositionShort,
                                 String strPosition,
                                 String strBirthPlace,
                                 String strBirthDate,
                                 boolean starter,
                                 int s_min,
                                 int s_2pm,
                                 int s_2pa,
                                 int s_1pm,
                                 int s_1pa,
                                 int s_3pm,
                                 int s_3pa,
                                 int s_ro,
                                 int s_rd,
                                 int s_as,
                                 int s_pf,
                                 int s_rf,
                                 int s_to,
                                 int s_st,
                                 int s_bs,
                                 int s_pts,
                                 double s_2pp,
                                 double s_1pp,
                                 double s_3pp,
                                 int s_g,
                                 double s_avg,
                                 int s_plusMinus,
                                 int gamesPlayed,
                                 int total,
                                 int attemts,
                                 double average,
                                 TeamModel team)
    {
        super(id, name, surname, shirtNumber, licenceNumber,placeOfBirth,
                countryOfBirth,nationality, height, dateOfBirth, currentClub, position, strPositionShort, strPosition, strBirthPlace,
                strBirthDate, starter, s_min, s_2pm, s_2pa, s_1pm, s_1pa, s_3pm, s_3pa, s_ro, s_rd, s_as, s_pf, s_rf, s_to,
                s_st, s_bs, s_pts, s_2pp, s_1pp, s_3pp, s_g, s_avg, s_plusMinus);

        GamesPlayed = gamesPlayed;
        Total = total;
        Attemts = attemts;
        this.average = average;
        Team = team;
    }

    public int getGamesPlayed() {
        return GamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        GamesPlayed = gamesPlayed;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getAttemts() {
        return Attemts;
    }

    public void setAttemts(int attemts) {
        Attemts = attemts;
    }

    /**
     * Overrides the superclass getter, so code reading the average from a BoxScorePlayerModel
     * reference that holds this object gets this field, not whatever the superclass getter would
     * return.
     */
    @Override
    public double getAverage() {
        return average;
    }

    /**
     * Writes only this class's field. It makes no call to the superclass, so inherited state,
     * including the s_avg given to a constructor, is left unchanged.
     */
    @Override
    public void setAverage(double average) {
        this.average = average;
    }

    public TeamModel getTeam() {
        return Team;
    }

    public void setTeam(TeamModel team) {
        Team = team;
    }
}
