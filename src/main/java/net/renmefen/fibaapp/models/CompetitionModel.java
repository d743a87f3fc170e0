/*
 * Holds one competition's name, codes, seasons, display flags and date strings, and acts as a
 * non-section entry through GroupItemInterface. Three constructors fill progressively more fields,
 * and whatever a constructor does not take stays null, false or 0. Lists and strings are stored by
 * reference with no copying, parsing or validation, so callers share the lists they pass in.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;
import java.util.ArrayList;

import net.renmefen.fibaapp.util.GroupItemInterface;

public class CompetitionModel implements Serializable, GroupItemInterface {
	/**
	 * Pins the serialized form's version; changing it makes previously serialized instances fail
	 * to deserialize. Serializing succeeds only if every SeasonModel in Seasons is itself
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String Name;
	private String Id;
	private String Gender;
	private ArrayList<String> CompetitionCodes;
	private ArrayList<SeasonModel> Seasons;
	private String CompetitionType;
	private String Group;
	private boolean	IsHighLight;
	private int ColourTheme; 
	private boolean HasPhotoBasket; 
	private boolean HasGameReport; 
	private boolean HasGamePhotos;
	private String BeginDate;
	private String EndDate;
	
	/**
	 * Takes seasons before gender, the reverse of the other two constructors; the differing types
	 * keep the overloads apart at compile time. CompetitionType, Group, the flags, ColourTheme and
	 * both dates stay at their defaults.
	 */
	public CompetitionModel(ArrayList<String> competitionCodes, String name,
	   String id, ArrayList<SeasonModel> seasons, String gender) {
    super();
    CompetitionCodes = competitionCodes;
    Name = name;
    Id = id;
    Seasons = seasons;
    Gender = gender;
   }
	/**
	 * Adds type, group, highlight flag and colour theme; the three Has flags stay false and both
	 * dates stay null.
	 */
	public CompetitionModel(ArrayList<String> competitionCodes, 
			String name, String id, String gender, ArrayList<SeasonModel> seasons,
			String competitionType, String group, boolean isHighLight, int colourTheme) {
		super();
		CompetitionCodes = competitionCodes;
		Name = name;
		Id = id;
		Gender = gender;
		Seasons = seasons;
		CompetitionType = competitionType;
		Group = group;
		IsHighLight = isHighLight;
		ColourTheme = colourTheme;
	}
	
	public CompetitionModel(ArrayList<String> competitionCodes,
			String name, String id, String gender,
			ArrayList<SeasonModel> seasons, String competitionType,
			String group, boolean isHighLight, int colourTheme,
			boolean hasPhotoBasket, boolean hasGameReport, boolean hasGamePhotos,
			String beginDate, String endDate) {
		super();
		CompetitionCodes = competitionCodes;
		Name = name;
		Id = id;
		Gender = gender;
		Seasons = seasons;
		CompetitionType = competitionType;
		Group = group;
		IsHighLight = isHighLight;
		ColourTheme = colourTheme;
		HasPhotoBasket = hasPhotoBasket;
		HasGameReport = hasGameReport;
		HasGamePhotos = hasGamePhotos;
		BeginDate = beginDate;
		EndDate = endDate;
	}

	/**
	 * Reads the same field as getCompetitionCodes. Both accessor pairs read and write
	 * CompetitionCodes, so a change made through either pair is seen by both.
	 */
	public ArrayList<String> getCompetitionCode() {
		return CompetitionCodes;
	}

	public void setCompetitionCode(ArrayList<String> competitionCode) {
		CompetitionCodes = competitionCode;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	
	

	public ArrayList<SeasonModel> getSeasons() {
		return Seasons;
	}
	public void setSeasons(ArrayList<SeasonModel> seasons) {
		Seasons = seasons;
	}
	

	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}

	public ArrayList<String> getCompetitionCodes() {
		return CompetitionCodes;
	}
	public void setCompetitionCodes(ArrayList<String> competitionCodes) {
		CompetitionCodes = competitionCodes;
	}
	public String getCompetitionType() {
		return CompetitionType;
	}
	public void setCompetitionType(String competitionType) {
		CompetitionType = competitionType;
	}
	public String getGroup() {
		return Group;
	}
	public void setGroup(String group) {
		Group = group;
	}
	public boolean isIsHighLight() {
		return IsHighLight;
	}
	public void setIsHighLight(boolean isHighLight) {
		IsHighLight = isHighLight;
	}
	public int getColourTheme() {
		return ColourTheme;
	}
	public void setColourTheme(int colourTheme) {
		ColourTheme = colourTheme;
	}

	
	/**
	 * Returns false, unlike GroupModel, whose isSection returns true.
	 */
	@Override
	public boolean isSection() {
		return false;
	}

	public boolean isHasPhotoBasket() {
		return HasPhotoBasket;
	}
	public void setHasPhotoBasket(boolean hasPhotoBasket) {
		HasPhotoBasket = hasPhotoBasket;
	}
	public boolean isHasGameReport() {
		return HasGameReport;
	}
	public void setHasGameReport(boolean hasGameReport) {
		HasGameReport = hasGameReport;
	}
	public boolean isHasGamePhotos() {
		return HasGamePhotos;
	}
	public void setHasGamePhotos(boolean hasGamePhotos) {
		HasGamePhotos = hasGamePhotos;
	}
	/**
	 * Both dates are kept as the raw strings passed in, and no format is checked here.
	 */
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	
}
