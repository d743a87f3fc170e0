/*
 * Serializable team record holding an id, name, logo, IocCode, city and type, plus lists of
 * players and coaches. It is also a GroupItemInterface item that always reports it is not a
 * section. The partial constructors set only the id or only the IocCode, leaving the rest null or
 * 0.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;
import java.util.ArrayList;

import net.renmefen.fibaapp.util.GroupItemInterface;

public class TeamModel implements GroupItemInterface, Serializable
{
    private static final long serialVersionUID = 1L;
    private int Id;
    private String Name;
    private String Logo;
    private String IocCode;
    private String City;
    private String Type;
    /**
     * Serializing a TeamModel also writes both lists, so every element must be serializable or
     * writeObject throws NotSerializableException.
     */
    private ArrayList<BoxScorePlayerModel> ListPlayers;
    private ArrayList<CoachModel> ListCoaches;

    public TeamModel(){}

    public TeamModel(int id)
    {
        Id = id;
    }

    /**
     * Only IocCode is set; Id stays 0 and the rest null.
     */
    public TeamModel(String iocCode)
    {
        IocCode = iocCode;
    }

    public TeamModel(int id,
                     String name,
                     String logo,
                     String iocCode,
                     String city,
                     String type,
                     ArrayList<BoxScorePlayerModel> listPlayers,
                     ArrayList<CoachModel> listCoach)
    {
        Id              = id;
        Name            = name;
        Logo            = logo;
        IocCode         = iocCode;
        City            = city;
        Type            = type;
        // Both lists are kept by reference, so later changes to the caller's lists show up here.
        ListPlayers     = listPlayers;
        ListCoaches     = listCoach;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getIocCode() {
        return IocCode;
    }

    public void setIocCode(String iocCode) {
        IocCode = iocCode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public ArrayList<BoxScorePlayerModel> getListPlayers() {
        return ListPlayers;
    }

    public void setListPlayers(ArrayList<BoxScorePlayerModel> listPlayers) {
        ListPlayers = listPlayers;
    }

    /**
     * Reads the ListCoaches field despite the singular method name.
     */
    public ArrayList<CoachModel> getListCoach() {
        return ListCoaches;
    }

    public void setListCoach(ArrayList<CoachModel> listCoach) {
        ListCoaches = listCoach;
    }

    /**
     * Constant false for every TeamModel, whatever its contents.
     */
    @Override
    public boolean isSection() {
        return false;
    }
}
