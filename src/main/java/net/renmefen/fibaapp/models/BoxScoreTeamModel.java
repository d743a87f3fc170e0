/*
 * Extends TeamModel with eight int counters and two BoxScorePlayerModel references for one team.
 * The two filled constructors differ in one way: one passes team identity and the player and coach
 * lists to TeamModel's constructor, and the other uses TeamModel's no-arg constructor. Accessors
 * read and write the fields directly, with no checks and no derived values.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class BoxScoreTeamModel extends TeamModel {

	private static final long serialVersionUID = 1L;
	private int S_ro;
	private int S_rd;
	private int S_as;
	private int S_pf;
	private int S_to;
	private int S_st;
	private int S_bs;
	private int S_pts;
	private BoxScorePlayerModel Totals;
	private BoxScorePlayerModel Intaverages;

	/**
	 * Calls TeamModel's no-arg constructor, so inherited fields keep whatever that constructor
	 * gives them; only this class's own fields come from the arguments.
	 */
	public BoxScoreTeamModel(int s_ro, int s_rd, int s_as, int s_pf, int s_to,
	int s_st, int s_bs, int s_pts, BoxScorePlayerModel totals,
	BoxScorePlayerModel intaverages) {
	super();
	S_ro = s_ro;
	S_rd = s_rd;
	S_as = s_as;
	S_pf = s_pf;
	S_to = s_to;
	S_st = s_st;
	S_bs = s_bs;
	S_pts = s_pts;
	Totals = totals;
	Intaverages = intaverages;
	}

	public BoxScoreTeamModel(int id, String name, String logo, String iocCode,
	String city, String type, ArrayList<BoxScorePlayerModel> listPlayers,
	ArrayList<CoachModel> listCoach, int s_ro, int s_rd, int s_as,
	int s_pf, int s_to, int s_st, int s_bs, int s_pts,
	BoxScorePlayerModel totals, BoxScorePlayerModel intaverages) {
	// The player list passed up is typed as BoxScorePlayerModel, the same type held by Totals and
	// Intaverages.
	super(id, name, logo, iocCode, city, type, listPlayers, listCoach);
	S_ro = s_ro;
	S_rd = s_rd;
	S_as = s_as;
	S_pf = s_pf;
	S_to = s_to;
	S_st = s_st;
	S_bs = s_bs;
	S_pts = s_pts;
	Totals = totals;
	Intaverages = intaverages;
	}

	/**
	 * Leaves all eight counters at 0 and Totals and Intaverages null until the setters are called.
	 */
	public BoxScoreTeamModel() {
		super();
	}

	public int getS_ro() {
		return S_ro;
	}

	public void setS_ro(int s_ro) {
		S_ro = s_ro;
	}

	public int getS_rd() {
		return S_rd;
	}

	public void setS_rd(int s_rd) {
		S_rd = s_rd;
	}

	public int getS_as() {
		return S_as;
	}

	public void setS_as(int s_as) {
		S_as = s_as;
	}

	public int getS_pf() {
		return S_pf;
	}

	public void setS_pf(int s_pf) {
		S_pf = s_pf;
	}

	public int getS_to() {
		return S_to;
	}

	public void setS_to(int s_to) {
		S_to = s_to;
	}

	public int getS_st() {
		return S_st;
	}

	public void setS_st(int s_st) {
		S_st = s_st;
	}

	public int getS_bs() {
		return S_bs;
	}

	public void setS_bs(int s_bs) {
		S_bs = s_bs;
	}

	public int getS_pts() {
		return S_pts;
	}

	public void setS_pts(int s_pts) {
		S_pts = s_pts;
	}

	public BoxScorePlayerModel getTotals() {
		return Totals;
	}

	/**
	 * Stores the caller's reference, so later changes to that object show through getTotals.
	 */
	public void setTotals(BoxScorePlayerModel totals) {
		Totals = totals;
	}

	public BoxScorePlayerModel getIntaverages() {
		return Intaverages;
	}

	public void setIntaverages(BoxScorePlayerModel intaverages) {
		Intaverages = intaverages;
	}

}
