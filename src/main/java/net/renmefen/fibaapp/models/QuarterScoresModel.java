/*
 * Keeps one static ScoreModel list shared by all callers; it stays null until setQuarterScoresList
 * replaces it.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class QuarterScoresModel
{
    private static ArrayList<ScoreModel> quarterScoresList;
    public QuarterScoresModel(){}

    public static ArrayList<ScoreModel> getScores() {
        return quarterScoresList;
    }

    public static void setQuarterScoresList(ArrayList<ScoreModel> scoresList) {
        quarterScoresList = scoresList;
    }
}
