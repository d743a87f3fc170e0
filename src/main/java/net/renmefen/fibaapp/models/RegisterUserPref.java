/*
 * Mutable holder for a registration preference: a competition, season year, round and team,
 * optionally with display names, an icon path and the appId and regId strings. Each constructor
 * fills a different subset of fields. Whatever a constructor skips stays null for Strings and 0
 * for ints, so readers must expect either, depending on how the object was built.
 */
package net.renmefen.fibaapp.models;

public class RegisterUserPref
{
    private String compId;
    private int seasonYear;
    private int roundId;
    private int teamId;
    private String appId;
    private String regId;
    private String compName;
    private String iconPath;
    private String teamName;

    public RegisterUserPref(){}
    /**
     * Sets only the four ids; appId, regId, compName, iconPath and teamName stay null. year,
     * roundId and teamId are all ints, so the compiler does not catch them passed in the wrong
     * order.
     */
    public RegisterUserPref(String compId,
                            int year,
                            int roundId,
                            int teamId)
    {
        this.compId      = compId;
        // seasonYear is assigned without this because the parameter is named year, so nothing is
        // shadowed.
        seasonYear   = year;
        this.roundId     = roundId;
        this.teamId      = teamId;
    }

    /**
     * Adds the display fields compName, iconPath and teamName to the ids, but leaves appId and
     * regId null.
     */
    public RegisterUserPref(String compId,
                            String compName,
                            String iconPath,
                            int year,
                            int roundId,
                            String teamName,
                            int teamId)
    {
        this.compId      = compId;
        this.compName    = compName;
        this.iconPath    = iconPath;
        seasonYear   = year;
        this.roundId     = roundId;
        this.teamName    = teamName;
        this.teamId      = teamId;
    }


    /**
     * The only constructor that sets all nine fields.
     */
    public RegisterUserPref( String appId,
                             String regId,
                             String compId,
                             String compName,
                             String iconPath,
                             int year,
                             int roundId,
                             String teamName,
                             int teamId)
    {
        this.appId       = appId;
        this.regId       = regId;
        this.compId      = compId;
        this.compName    = compName;
        this.iconPath    = iconPath;
        seasonYear   = year;
        this.roundId     = roundId;
        this.teamName    = teamName;
        this.teamId      = teamId;
    }

    /**
     * Sets appId and regId with the ids but leaves compName, iconPath and teamName null, the
     * mirror of the seven-argument constructor.
     */
    public RegisterUserPref( String appId, String regId, String compId, int year, int roundId, int teamId) {
        this.appId       = appId;
        this.regId       = regId;
        this.compId      = compId;
        seasonYear   = year;
        this.roundId     = roundId;
        this.teamId      = teamId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    /**
     * Returns 0 when the object came from the no-argument constructor and setSeasonYear was never
     * called.
     */
    public int getSeasonYear() {
        return seasonYear;
    }

    public void setSeasonYear(int seasonYear) {
        this.seasonYear = seasonYear;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
