/*
 * Extends BoxScoreTeamModel with a team photo and the contact and address strings Homepage,
 * Street, Phone, Fax, Email, Plz and Country. Every value is stored as given, with no format
 * check. The full constructor passes the team and stat values up to the superclass first. The
 * shorter one fills only the added fields, and the no-argument one fills nothing.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class TeamProfileModel extends BoxScoreTeamModel
{
    /**
     * Only read by Java serialization; changing it breaks deserializing objects written under the
     * old value.
     */
    private static final long serialVersionUID = 1L;
    private PictureModel TeamPhoto;
    private String Homepage;
    private String Street;
    private String Phone;
    private String Fax;
    private String Email;
    private String Plz;
    private String Country;

    /**
     * Only the explicit super() call runs, so the added fields stay null and the inherited ones
     * take that constructor's defaults.
     */
    public TeamProfileModel() {super();}

    /**
     * Java runs the superclass no-argument constructor implicitly, so the inherited team and stat
     * fields keep their defaults; only the eight added fields are set.
     */
    public TeamProfileModel(PictureModel teamPhoto,
                            String homepage,
                            String street,
                            String phone,
                            String fax,
                            String email,
                            String plz,
                            String country)
    {
        TeamPhoto = teamPhoto;
        Homepage = homepage;
        Street = street;
        Phone = phone;
        Fax = fax;
        Email = email;
        Plz = plz;
        Country = country;
    }

    /**
     * The seven strings following teamPhoto are adjacent String parameters, so passing them in the
     * wrong order compiles and stores them in the wrong fields.
     */
    public TeamProfileModel(int id,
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
                            PictureModel teamPhoto,
                            String homepage,
                            String street,
                            String phone,
                            String fax,
                            String email,
                            String plz,
                            String country)
    {
        // The first eighteen arguments reach the superclass unchanged and in its order.
        super(id, name, logo, iocCode, city, type, listPlayers, listCoach, s_ro, s_rd, s_as, s_pf, s_to,
                s_st, s_bs, s_pts, totals, intaverages);

        TeamPhoto = teamPhoto;
        Homepage = homepage;
        Street = street;
        Phone = phone;
        Fax = fax;
        Email = email;
        Plz = plz;
        Country = country;
    }

    /**
     * Returns the stored PictureModel reference, so edits to it change this profile's photo too.
     */
    public PictureModel getTeamPhoto() {
        return TeamPhoto;
    }

    public void setTeamPhoto(PictureModel teamPhoto) {
        TeamPhoto = teamPhoto;
    }

    public String getHomepage() {
        return Homepage;
    }

    public void setHomepage(String homepage) {
        Homepage = homepage;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPlz() {
        return Plz;
    }

    public void setPlz(String plz) {
        Plz = plz;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }
}
