/*
 * Bundles a list of CompetitionModel with a user id and a competition id; it has no no-arg
 * constructor and, unlike CompetitionModel, does not implement Serializable.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class CompetitionStructureModel {
	private ArrayList<CompetitionModel> Competitions;
	private String UserId;
	private String CompetitionId;

	
	public CompetitionStructureModel(ArrayList<CompetitionModel> competitions,
	  String userId, String competitionId) {
	 super();
	 // The list is stored by reference, so the caller and this object share it.
	 Competitions = competitions;
	 UserId = userId;
	 CompetitionId = competitionId;
	}

	public ArrayList<CompetitionModel> getCompetitions() {
		return Competitions;
	}

	public void setCompetitions(ArrayList<CompetitionModel> competitions) {
		Competitions = competitions;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getCompetitionId() {
		return CompetitionId;
	}

	public void setCompetitionId(String competitionId) {
		CompetitionId = competitionId;
	}
	
	

}
