/*
 * Describes a group within a round, and unlike CompetitionModel and GameModel, its isSection
 * returns true. It can nest: Ties holds further GroupModel objects, filled from the listGroups
 * constructor argument and reached through getListGroups and setListGroups. Lists are stored by
 * reference, and the class does not implement Serializable.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

import net.renmefen.fibaapp.util.GroupItemInterface;

public class GroupModel implements GroupItemInterface {
	private String GroupName;
	private String Cities;
	private String Country;
	private int RoundID;
	private String RoundName;
	private String Location;
	/**
	 * No accessor is named after this field; it is read and written only as listGroups.
	 */
	private ArrayList<GroupModel> Ties;
	private ArrayList<GroupTeamModel> ListGroupTeam;
	
	public GroupModel(String groupName, String cities, String country,
			int roundId, String roundName, String location,
			ArrayList<GroupModel> listGroups, ArrayList<GroupTeamModel> listGroupTeam) {
		super();
		GroupName = groupName;
		Cities = cities;
		Country = country;
		RoundID = roundId;
		RoundName = roundName;
		Location = location;
		Ties = listGroups;
		ListGroupTeam = listGroupTeam;
	}
	/**
	 * Leaves every field null or 0, including RoundID and both lists.
	 */
	public GroupModel(){}
	
	/**
	 * Sets only the round id and name; GroupName, Ties and ListGroupTeam stay null, so callers
	 * must check the lists before iterating them.
	 */
	public GroupModel(int roundID, String roundName) {
		super();
		RoundID = roundID;
		RoundName = roundName;
	}
	
	
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getCities() {
		return Cities;
	}
	public void setCities(String cities) {
		Cities = cities;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public int getRoundID() {
		return RoundID;
	}
	public void setRoundID(int roundID) {
		RoundID = roundID;
	}
	public String getRoundName() {
		return RoundName;
	}
	public void setRoundName(String roundName) {
		RoundName = roundName;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	
	public ArrayList<GroupModel> getListGroups() {
		return Ties;
	}
	public void setListGroups(ArrayList<GroupModel> listGroups) {
		this.Ties = listGroups;
	}
	
	public ArrayList<GroupTeamModel> getListGroupTeam() {
		return ListGroupTeam;
	}
	public void setListGroupTeam(ArrayList<GroupTeamModel> listGroupTeam) {
		this.ListGroupTeam = listGroupTeam;
	}
	/**
	 * Returns true for every group, which sets it apart from the game and competition entries that
	 * return false.
	 */
	@Override
	public boolean isSection() {
		return true;
	}
	
	
}
