/*
 * Extends BoxScorePlayerModel with three extra references: an ArticleModel, a PictureModel and a
 * second BoxScorePlayerModel kept in GbgStats. The inherited part carries this player's own
 * identity and stat line, while GbgStats is a separate object held alongside it. Each constructor
 * fills one of three sets: nothing, only the three references, or every inherited value plus the
 * three references.
 */
package net.renmefen.fibaapp.models;

public class PlayerProfileModel extends BoxScorePlayerModel
{
    /**
     * Only read by Java serialization; changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private ArticleModel Profile;
    private PictureModel Headshot;
    /**
     * A separate BoxScorePlayerModel reference, independent of the stat values this object
     * inherits.
     */
    private BoxScorePlayerModel GbgStats;

    /**
     * Leaves the three references null and the inherited fields as the superclass no-argument
     * constructor sets them.
     */
    public PlayerProfileModel()
    {}

    /**
     * Fills only the three references, and the inherited identity and stat fields keep the
     * superclass defaults. The caller's objects are stored as given, not copied.
     */
    public PlayerProfileModel(ArticleModel profile, PictureModel headshot, BoxScorePlayerModel gbgStats){
        super();
        Profile     = profile;
        Headshot    = headshot;
        GbgStats    = gbgStats;
    }

    public PlayerProfileModel(int id,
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
                              int S_plusMinus,
                              ArticleModel profile,
                              PictureModel headshot,
                              BoxScorePlayerModel gbgStats){
        // Arguments pass straight through in the superclass constructor's order. Many neighbours
        // share a type, such as name and surname or the run of int counts from s_min to s_pts, so
        // swapping two still compiles and silently stores values in the wrong fields.
        super(id, name, surname, shirtNumber, licenceNumber,placeOfBirth,
        countryOfBirth,nationality, height, dateOfBirth, currentClub, position, strPositionShort, strPosition, strBirthPlace,
                strBirthDate, starter, s_min, s_2pm, s_2pa, s_1pm, s_1pa, s_3pm, s_3pa, s_ro, s_rd, s_as, s_pf, s_rf, s_to,
                s_st, s_bs, s_pts, s_2pp, s_1pp, s_3pp, s_g, s_avg, S_plusMinus);

        Profile     = profile;
        Headshot    = headshot;
        GbgStats    = gbgStats;
    }

    public ArticleModel getProfile() {
        return Profile;
    }

    public void setProfile(ArticleModel profile) {
        Profile = profile;
    }

    public PictureModel getHeadshot() {
        return Headshot;
    }

    public void setHeadshot(PictureModel headshot) {
        Headshot = headshot;
    }

    public BoxScorePlayerModel getGbgStats() {
        return GbgStats;
    }

    public void setGbgStats(BoxScorePlayerModel gbgStats) {
        GbgStats = gbgStats;
    }
}
