/*
 * Holds competition settings in static fields with plain accessors, so every screen reads and
 * writes one shared copy. The group round list is filled by CompetitionLoader through addRoundID
 * and read by index through getGroupStandRoundID.
 */
package net.renmefen.fibaapp.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renmefen.fibaapp.models.GroupModel;

public class CompetitionTest {

    /**
     * These category identifiers are public and not final, so any code can reassign them.
     */
    public static String NewsCategory = "{EE4BBDA9-E269-4E62-89C0-7C6375509A6E}";
    public static String PictureCategory = "{211E071A-DC2A-4C85-B766-459C63BC2657}";
	public static String CompetitionID;
	private static String roundType;
	private static String CurrentRoundID;
	/**
	 * Public as well as reachable through accessors; CompetitionLoader parses it as an integer.
	 */
	public static String ParentRoundID;
    private static int ColourTheme;
    private static boolean HasPhotoBasket;
    private static boolean HasGameReport;
    private static boolean HasGamePhotos;
    private static String BeginDate;
    private static String EndDate;

    public static List<GroupModel> GroupStandRoundIDs;
    public static String Year;
    
    /**
     * Creates the list lazily on the first add; later adds append, including duplicates.
     */
    public static void addRoundID(GroupModel groupModel) {
    	if (GroupStandRoundIDs != null) {
    		GroupStandRoundIDs.add(groupModel);
    	} else {
    		GroupStandRoundIDs = new ArrayList<GroupModel>();
    		GroupStandRoundIDs.add(groupModel);
    	}
    }
    
    public static List<GroupModel> getRoundIDs() {
    	return GroupStandRoundIDs;
    }
    
    /**
     * Returns 0 while no list exists; otherwise returns the id at that index, and an index outside
     * the list throws IndexOutOfBoundsException.
     */
    public static int getGroupStandRoundID(int indexOfTab) {
    	return GroupStandRoundIDs != null ? GroupStandRoundIDs.get(indexOfTab).getRoundID() : 0;
    }
    
    /**
     * Returns the stored list itself, the same one getRoundIDs returns, so changes made through it
     * alter the shared state.
     */
    public static List<GroupModel> getGroupStandRoundIDs() {
        return GroupStandRoundIDs;
    }

    /**
     * Reverses in place, so calling it twice restores the order; the list must already exist.
     */
    public static void reverseGroupStandIDs() {
        Collections.reverse(GroupStandRoundIDs);
    }
    
    public static String getYear() {
        return Year;
    }

    public static void setYear(String year) {
    	Year = year;
    }
    
	public static String getParentRoundID() {
		return ParentRoundID;
	}

	public static void setParentRoundID(String parentRoundID) {
		ParentRoundID = parentRoundID;
	}

	public static String getCompetitionID() {
		return CompetitionID;
	}

	public static void setCompetitionID(String competitionID) {
		CompetitionID = competitionID;
	}

	public static int getColourTheme() {
		return ColourTheme;
	}

	public static void setColourTheme(int colourTheme) {
		CompetitionTest.ColourTheme = colourTheme;
	}

    /**
     * Replaces the list reference; passing null makes getGroupStandRoundID return 0 again.
     */
    public static void setGroupStandRoundIDs(List<GroupModel> groupStandRoundIDs) {
        GroupStandRoundIDs = groupStandRoundIDs;
    }

	public static String getRoundType() {
		return roundType;
	}

	public static void setRoundType(String roundType) {
		CompetitionTest.roundType = roundType;
	}

	public static String getCurrentRoundID() {
		return CurrentRoundID;
	}

	public static void setCurrentRoundID(String currentRoundID) {
		CurrentRoundID = currentRoundID;
	}

	public static boolean isHasPhotoBasket() {
		return HasPhotoBasket;
	}

	public static void setHasPhotoBasket(boolean hasPhotoBasket) {
		HasPhotoBasket = hasPhotoBasket;
	}

	public static boolean isHasGameReport() {
		return HasGameReport;
	}

	public static void setHasGameReport(boolean hasGameReport) {
		HasGameReport = hasGameReport;
	}

	public static boolean isHasGamePhotos() {
		return HasGamePhotos;
	}

	public static void setHasGamePhotos(boolean hasGamePhotos) {
		HasGamePhotos = hasGamePhotos;
	}

	public static String getBeginDate() {
		return BeginDate;
	}

	public static void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public static String getEndDate() {
		return EndDate;
	}

	public static void setEndDate(String endDate) {
		EndDate = endDate;
	}
}
