/*
 * Extends BoxScoreTeamModel with four aggregate values: GamesPlayed, Total, Attemts and Average.
 * The full constructor forwards all team and stat values to the superclass before setting the
 * four. Another sets only the four, and the no-argument one sets nothing. Setters change each
 * field afterwards.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class StatisticsTeamModel extends BoxScoreTeamModel
{
    /**
     * Only read by Java serialization; changing it breaks deserializing objects written under the
     * old value.
     */
    private static final long serialVersionUID = 1L;
    private int GamesPlayed;
    private int Total;
    private int Attemts;
    private double Average;

    public StatisticsTeamModel(){}
    /**
     * Java inserts an implicit super() call first, so every inherited team field and stat keeps
     * that constructor's defaults.
     */
    public StatisticsTeamModel(int gamesPlayed,
                               int total,
                               int attemts,
                               double average)
    {
        GamesPlayed = gamesPlayed;
        Total = total;
        Attemts = attemts;
        Average = average;
    }

    public StatisticsTeamModel(int id,
                               String name,
                               String logo,
                               String iocCode,
                               String city,
                               String type,
                               ArrayList<BoxScorePlayerModel> listPlayers,
                               ArrayList<CoachModel> listCoach,
                               int s_ro,
                               int s_rd,
                               int s_as,
                               int s_pf,
                               int s_to,
                               int s_st,
                               int s_bs,
                               int s_pts,
                               BoxScorePlayerModel totals,
                               BoxScorePlayerModel intaverages,
                               int gamesPlayed,
                               int total,
                               int attemts,
                               double average)
    {

        // The first eighteen arguments go through unchanged in the superclass order. The eight int
        // stats from s_ro to s_pts, and the two BoxScorePlayerModel values, can be swapped without
        // a compile error.
        super(id, name, logo, iocCode, city, type, listPlayers, listCoach, s_ro, s_rd, s_as, s_pf, s_to,
                s_st, s_bs, s_pts, totals, intaverages);

        GamesPlayed = gamesPlayed;
        Total = total;
        Attemts = attemts;
        Average = average;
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
     * Returns 0.0 unless a constructor or setAverage supplied a value.
     */
    public double getAverage() {
        return Average;
    }

    public void setAverage(double average) {
        Average = average;
    }
}
