/*
 * Pairs a category label with one PlayerProfileModel for the home side and one for the away side,
 * each stored by reference without checks.
 */
package net.renmefen.fibaapp.models;

public class TeamLeadersCategory
{
    private String CategoryType;
    private PlayerProfileModel HomeTeamPlayer;
    private PlayerProfileModel AwayTeamPlayer;

    /**
     * Leaves all three fields null, so readers must handle a missing category or player until the
     * setters run.
     */
    public TeamLeadersCategory() {}

    /**
     * Either player may be null; nothing requires both sides to be present.
     */
    public TeamLeadersCategory(String categoryType,
                               PlayerProfileModel homeTeamPlayer,
                               PlayerProfileModel awayTeamPlayer)
    {
        CategoryType = categoryType;
        HomeTeamPlayer = homeTeamPlayer;
        AwayTeamPlayer = awayTeamPlayer;
    }

    public String getCategoryType() {
        return CategoryType;
    }

    public void setCategoryType(String categoryType) {
        CategoryType = categoryType;
    }

    public PlayerProfileModel getHomeTeamPlayer() {
        return HomeTeamPlayer;
    }

    public void setHomeTeamPlayer(PlayerProfileModel homeTeamPlayer) {
        HomeTeamPlayer = homeTeamPlayer;
    }

    public PlayerProfileModel getAwayTeamPlayer() {
        return AwayTeamPlayer;
    }

    public void setAwayTeamPlayer(PlayerProfileModel awayTeamPlayer) {
        AwayTeamPlayer = awayTeamPlayer;
    }
}
