package net.renmefen.fibaapp.models;

import java.util.ArrayList;

/**
 * One statically shared list of team stats. Nothing is stored per instance.
 */
public class TeamStatsGraphData
{
    /**
     * Null until setTeamsStats is called. Each call replaces the list for all readers.
     */
    private static ArrayList<BoxScoreTeamModel> TeamsStats;

    public TeamStatsGraphData(){}

    public static ArrayList<BoxScoreTeamModel> getTeamsStats() {
        return TeamsStats;
    }

    public static void setTeamsStats(ArrayList<BoxScoreTeamModel> teamsStats) {
        TeamsStats = teamsStats;
    }
}
