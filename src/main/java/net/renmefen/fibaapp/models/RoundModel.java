/*
 * Serializable value holder describing one round: numeric ids and a round number, a name and full
 * name, type, system and code strings, and the Dts, Licensable and IsHighLight flags. There is no
 * no-argument constructor, so every instance starts from one of the two full constructors. Those
 * two differ only in whether IsHighLight is supplied. All fields are mutable through setters that
 * store the value as given, without any checks.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;

public class RoundModel implements Serializable
{
    /**
     * Only read by Java serialization. Changing it makes RoundModel objects serialized under the
     * old value fail to deserialize, which also breaks any serialized SeasonModel that contains
     * them.
     */
    private static final long serialVersionUID = 1L;
    private int Id;
    private String Name;
    private boolean Dts;
    private boolean Licensable;
    private int RoundNumber;
    /**
     * Stored as given; nothing here checks that it matches the Id of another RoundModel.
     */
    private int ParentRoundID;
    private String RoundType;
    private String RoundSystem;
    private String RoundCode;
    private String FullName;
    private boolean IsHighLight;

    /**
     * Leaves IsHighLight at its default false; use the eleven-argument form or setIsHighLight to
     * set it.
     */
    public RoundModel(int id,
                      String name,
                      boolean dts,
                      boolean licensable,
                      int roundNumber,
                      int parentRoundID,
                      String roundType,
                      String roundSystem,
                      String roundCode,
                      String fullName)
    {
        Id              = id;
        Name            = name;
        Dts             = dts;
        Licensable      = licensable;
        RoundNumber     = roundNumber;
        ParentRoundID   = parentRoundID;
        RoundType       = roundType;
        RoundSystem     = roundSystem;
        RoundCode       = roundCode;
        FullName        = fullName;
    }

    /**
     * Same assignments as the ten-argument constructor plus IsHighLight. dts and licensable are
     * adjacent booleans, and roundType, roundSystem and roundCode are adjacent Strings, so swapped
     * arguments compile unnoticed.
     */
    public RoundModel(int id,
                      String name,
                      boolean dts,
                      boolean licensable,
                      int roundNumber,
                      int parentRoundID,
                      String roundType,
                      String roundSystem,
                      String roundCode,
                      String fullName, boolean isHightLight)
    {
        Id              = id;
        Name            = name;
        Dts             = dts;
        Licensable      = licensable;
        RoundNumber     = roundNumber;
        ParentRoundID   = parentRoundID;
        RoundType       = roundType;
        RoundSystem     = roundSystem;
        RoundCode       = roundCode;
        FullName        = fullName;
        IsHighLight     = isHightLight;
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

    public boolean isDts() {
        return Dts;
    }

    public void setDts(boolean dts) {
        Dts = dts;
    }

    public boolean isLicensable() {
        return Licensable;
    }

    public void setLicensable(boolean licensable) {
        Licensable = licensable;
    }

    public int getRoundNumber() {
        return RoundNumber;
    }

    public void setRoundNumber(int roundNumber) {
        RoundNumber = roundNumber;
    }

    public int getParentRoundID() {
        return ParentRoundID;
    }

    public void setParentRoundID(int parentRoundID) {
        ParentRoundID = parentRoundID;
    }

    public String getRoundType() {
        return RoundType;
    }

    public void setRoundType(String roundType) {
        RoundType = roundType;
    }

    public String getRoundSystem() {
        return RoundSystem;
    }

    public void setRoundSystem(String roundSystem) {
        RoundSystem = roundSystem;
    }

    public String getRoundCode() {
        return RoundCode;
    }

    public void setRoundCode(String roundCode) {
        RoundCode = roundCode;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    /**
     * Boolean accessor for IsHighLight, named by prefixing is to the field name.
     */
    public boolean isIsHighLight() {
        return IsHighLight;
    }

    public void setIsHighLight(boolean isHighLight) {
        IsHighLight = isHighLight;
    }
}
