/*
 * Serializable holder for a season year, its list of RoundModel objects and one separate
 * RoundModel in CurrentRounds. Serializing it writes the whole list and every round along with it.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SeasonModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    private int Year;
    private ArrayList<RoundModel> Rounds;
    private RoundModel CurrentRounds;

    /**
     * Leaves CurrentRounds null.
     */
    public SeasonModel(int year, ArrayList<RoundModel> rounds){
        Year    = year;
        Rounds  = rounds;
    }

    /**
     * Nothing checks that currentR is one of the entries in rounds. The list is stored by
     * reference, not copied.
     */
    public SeasonModel(int year, ArrayList<RoundModel> rounds, RoundModel currentR){
        Year            = year;
        Rounds          = rounds;
        CurrentRounds   = currentR;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public ArrayList<RoundModel> getRounds() {
        return Rounds;
    }

    public void setRounds(ArrayList<RoundModel> rounds) {
        Rounds = rounds;
    }

    public RoundModel getCurrentRounds() {
        return CurrentRounds;
    }

    public void setCurrentRounds(RoundModel currentRounds) {
        CurrentRounds = currentRounds;
    }

}
