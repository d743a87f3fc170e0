/*
 * Stores saved teams and competition subscriptions in a local SQLite database, reached through one
 * shared TeamDbHandler from getDbInstance. onCreate builds the team and subscription tables from
 * createTableTeamSql and createTableSubscriptionSql, and onUpgrade drops and rebuilds both, so a
 * version change empties them. The team methods insert, list, look up and count rows of the team
 * table. The subscription methods add, list, look up, retarget and remove rows keyed by
 * competition id, season year and round id. Reads map cursor columns by position, so they depend
 * on the column order fixed in the CREATE TABLE strings, and the methods open the database
 * themselves and close it when done.
 */
package net.renmefen.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.renmefen.fibaapp.models.RegisterUserPref;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.util.GroupItemInterface;

public class TeamDbHandler extends SQLiteOpenHelper {
	/**
	 * Set lazily by getDbInstance and then reused; nothing else assigns it, so later calls get the
	 * same helper.
	 */
	public static TeamDbHandler databaseHandler = null;
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "teams.db";

	// Table names
	private static final String TABLE_TEAM = "team";
	private static final String TABLE_SUBSCRIPTION = "subscription";
	private static final String TABLE_NOTIFICATION = "notification";

	// Table column names
	// Team columns
	private static final String COLUMN_ID = "id";
	/**
	 * id_team holds the team's own id, while the id column is a separate SQLite row id; every
	 * lookup by team id here filters on id_team.
	 */
	private static final String COLUMN_ID_TEAM = "id_team";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_IOC_CODE = "iocCode";
	private static final String COLUMN_CITY = "city";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_LOGO = "logo";
	
	//Subscription columns
	private static final String SUB_ID = "id";
	/**
	 * Subscription rows are matched on competition_id, season_year and round_id for lookup and
	 * update, with team_id added only when deleting.
	 */
	private static final String SUB_COMP_ID = "competition_id";
	private static final String SUB_COMP_NAME = "competition_name";
	private static final String SUB_ICON = "icon";
	private static final String SUB_YEAR = "season_year";
	private static final String SUB_ROUND_ID = "round_id";
	private static final String SUB_TEAM_ID = "team_id";
	private static final String SUB_TEAM_NAME = "team_name";
	
	//Notification columns
	private static final String NOTIFY_ID = "id";
	private static final String NOTIFY_GAME_ID = "game_id";
	private static final String NOTIFY_TYPE = "type";
	private static final String NOTIFY_DATA = "data";

	/**
	 * Returns the single helper, created on the first call that passes a non-null context; the
	 * application context is kept so the helper does not hold an activity. If no instance exists
	 * yet and con is null, null is returned.
	 */
	public static TeamDbHandler getDbInstance(Context con) {
		if (databaseHandler == null && con != null) {
			databaseHandler = new TeamDbHandler(con.getApplicationContext());

		}
		return databaseHandler;

	}

	private TeamDbHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		db.isReadOnly();
	}

	/**
	 * Column order is id, id_team, name, iocCode, city, type, logo, which fixes the cursor indices
	 * 0 to 6 read by getTeamById and getAllTeams.
	 */
	public String createTableTeamSql() {
		return "CREATE TABLE " + TABLE_TEAM + "("
				+ COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_ID_TEAM
				+ " INTEGER," + COLUMN_NAME + " TEXT," + COLUMN_IOC_CODE
				+ " TEXT," + COLUMN_CITY + " TEXT," + COLUMN_TYPE + " TEXT,"
				+ COLUMN_LOGO + " TEXT" + ")";

	}

	/**
	 * team_name comes before team_id here, so in getAllSubscriptions index 6 is the team name and
	 * index 7 the team id.
	 */
	public String createTableSubscriptionSql() {
		return "CREATE TABLE " + TABLE_SUBSCRIPTION + "("
				+ SUB_ID + " INTEGER PRIMARY KEY," + SUB_COMP_ID + " TEXT,"
				+ SUB_COMP_NAME + " TEXT," + SUB_ICON + " TEXT," + SUB_YEAR
				+ " INTEGER," + SUB_ROUND_ID + " INTEGER," + SUB_TEAM_NAME
				+ " TEXT," + SUB_TEAM_ID + " INTEGER" + ")";
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(createTableTeamSql());
		db.execSQL(createTableSubscriptionSql());
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEAM);
		// Both tables are dropped and recreated through onCreate, so every saved team and
		// subscription is lost whenever DATABASE_VERSION is raised.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBSCRIPTION);
		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations for the saved teams
	 */

	// Adding new team
	public void addTeam(TeamModel team) {
		// insert reports failure by returning -1 rather than throwing, so the catch below only
		// sees exceptions from the model getters or the database itself.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_ID_TEAM, team.getId());
			values.put(COLUMN_NAME, team.getName());
			values.put(COLUMN_LOGO, team.getLogo());
			values.put(COLUMN_IOC_CODE, team.getIocCode());
			values.put(COLUMN_CITY, team.getCity());
			values.put(COLUMN_TYPE, team.getType());

			// Inserting Row
			db.insert(TABLE_TEAM, null, values);
			db.close();
		}

		catch (Exception e) {

		}
	}

	// Adding list of teams
	public void addAllTeams(ArrayList<TeamModel> teams) {
		// Rows are inserted one at a time with no transaction, so each insert commits on its own;
		// an empty list just opens and closes the database.
		SQLiteDatabase db = this.getWritableDatabase();
		for (int i = 0; i < teams.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_ID_TEAM, teams.get(i).getId());
			values.put(COLUMN_NAME, teams.get(i).getName());
			values.put(COLUMN_LOGO, teams.get(i).getLogo());
			values.put(COLUMN_IOC_CODE, teams.get(i).getIocCode());
			values.put(COLUMN_CITY, teams.get(i).getCity());
			values.put(COLUMN_TYPE, teams.get(i).getType());
			db.insert(TABLE_TEAM, null, values);
		}
		db.close();
	}

	/**
	 * When several rows share the same id_team, the first row the query returns is used.
	 */
	public TeamModel getTeamById(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		// Columns in table order, so the indices match getAllTeams()
		Cursor cursor = db.query(TABLE_TEAM, new String[] { COLUMN_ID,
				COLUMN_ID_TEAM, COLUMN_NAME, COLUMN_IOC_CODE, COLUMN_CITY,
				COLUMN_TYPE, COLUMN_LOGO }, COLUMN_ID_TEAM + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		// With no matching id_team the cursor is empty and null is returned: no team.
		TeamModel team = null;
		if (cursor != null && cursor.moveToFirst())
			team = new TeamModel(Integer.parseInt(cursor.getString(1)),
					cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), null, null);
	
		db.close(); 
		return team;
	}

	/**
	 * Returns the id_team of the first row whose name matches exactly, or 0: on an empty cursor
	 * moveToFirst fails, getInt throws, and the catch returns the initial 0 while the finally
	 * still closes the database.
	 */
	public int getTeamIdByName(String name) {
		SQLiteDatabase db = null;
		int teamId = 0;
		try{
		db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_TEAM, new String[] { COLUMN_ID_TEAM},
				COLUMN_NAME + "=?",
				new String[] { String.valueOf(name) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		teamId= cursor.getInt(0);
		}
		catch(Exception ex){
			return teamId;
			
		}
		finally{
			db.close(); 
			
		}
		return teamId;

		
	}
	/**
	 * Same pattern as getTeamIdByName, keyed by id_team and returning the IOC code; no match
	 * yields the empty string.
	 */
	public String getTeamIOCById(int id) {
		SQLiteDatabase db = null;
		String teamIOC = "";
		try{
		db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_TEAM, new String[] { COLUMN_IOC_CODE},
				COLUMN_ID_TEAM + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		teamIOC= cursor.getString(0);
		}
		catch(Exception ex){
			return teamIOC;
			
		}
		finally{
			db.close(); 
			
		}
		return teamIOC;

		
	}
	
	/** Getting all teams * */
	public ArrayList<GroupItemInterface> getAllTeams() {
		// Every row has its own id, so DISTINCT * removes no rows and a team saved twice is listed
		// twice. Index 1 goes through Integer.parseInt, so id_team must hold a number.
		ArrayList<GroupItemInterface> teamList = new ArrayList<GroupItemInterface>();
		// Select All Query
		String selectQuery = "SELECT DISTINCT * FROM " + TABLE_TEAM;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				TeamModel team = new TeamModel(
						Integer.parseInt(cursor.getString(1)),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), null, null);
				teamList.add(team);
			} while (cursor.moveToNext());
		}
		db.close();
		// return team list
		return teamList;
	}

	/** Delete all teams **/

	public void deleteAllTeams() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_TEAM, null, null);
		db.close();
	}

	/**
	 * count(*) always produces one row, so getInt(0) has a row to read even on an empty table,
	 * where it returns 0.
	 */
	public int getTeamsCount() {
		SQLiteDatabase db = this.getWritableDatabase();
		String countQuery = "SELECT count(*) FROM " + TABLE_TEAM;
		Cursor cursor = db.rawQuery(countQuery, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		db.close();
		return count;
	}

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations for the subscriptions
	 */

	// Adding new subscription
	public void addSubscription(RegisterUserPref model) {
		// Nothing checks for an existing row, so the same competition, year, round and team can be
		// stored more than once.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(SUB_COMP_ID, model.getCompId());
			values.put(SUB_COMP_NAME, model.getCompName());
			values.put(SUB_ICON, model.getIconPath());
			values.put(SUB_YEAR, model.getSeasonYear());
			values.put(SUB_ROUND_ID, model.getRoundId());
			values.put(SUB_TEAM_NAME, model.getTeamName());
			values.put(SUB_TEAM_ID, model.getTeamId());
			// Inserting Row
			db.insert(TABLE_SUBSCRIPTION, null, values);
			db.close();
		} // Closing database connection

		catch (Exception e) {

		}
		getAllSubscriptions ();
		
	}

	// Getting all subscriptions
	public ArrayList<RegisterUserPref> getAllSubscriptions() {
		// Indices follow createTableSubscriptionSql: 1 competition id, 2 name, 3 icon, 4 season
		// year, 5 round id, 6 team name, 7 team id; the three numeric ones go through
		// Integer.parseInt, so a null in any of them throws.
		ArrayList<RegisterUserPref> compsList = new ArrayList<RegisterUserPref>();
		// Select All Query
		String selectQuery = "SELECT DISTINCT * FROM " + TABLE_SUBSCRIPTION;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				RegisterUserPref pref = new RegisterUserPref(cursor.getString(1),cursor.getString(2),cursor.getString(3),
						Integer.parseInt(cursor.getString(4)),
						Integer.parseInt(cursor.getString(5)),cursor.getString(6),
						Integer.parseInt(cursor.getString(7)));
				compsList.add(pref);
			} while (cursor.moveToNext());
		}
		db.close();
		// return subscription list
		return compsList;
	}

	// Getting subscribed team id
	public int getSubscribedTeamId(RegisterUserPref model) {
		// Only competition id, season year and round id are matched; the team id in model is not
		// used, and the first matching row's team_id is returned.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		try{
			cursor = db.query(TABLE_SUBSCRIPTION, new String[] { SUB_TEAM_ID}, 
					SUB_COMP_ID + " = ? AND " + SUB_YEAR + " = ? AND "+ SUB_ROUND_ID+ " = ?",
					new String[] { model.getCompId(),
					String.valueOf(model.getSeasonYear()),String.valueOf(model.getRoundId()) }, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				// The finally below closes the cursor and the database after this return. An empty
				// result throws in getInt and falls through to 0.
				return cursor.getInt(0);
			}
		} 
		
		catch (Exception e) {
		} 
		
		finally{
			if (cursor != null)
				cursor.close();
			db.close();
		}
		
		return 0;
	}

	// Deleting subscription
	public void removeSubscription(RegisterUserPref model) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// All four fields must match, so every duplicate row of this subscription is deleted
			// together, and no match deletes nothing.
			db.delete(TABLE_SUBSCRIPTION, SUB_COMP_ID + " = ? AND "
					+ SUB_YEAR + " = ? AND " + SUB_ROUND_ID + " = ? AND " + SUB_TEAM_ID + " = ?",
					new String[] { model.getCompId(),
							String.valueOf(model.getSeasonYear()),
							String.valueOf(model.getRoundId()),
							String.valueOf(model.getTeamId()) });
			db.close();
		}

		catch (Exception ex) {

		}
		getAllSubscriptions();
	}
	//Updates the subscribed team by new team id
		public long updateSubscribedTeamId(RegisterUserPref model) {
			// Moves every subscription for the model's competition, season year and round to
			// model.getTeamId() and returns how many rows changed. Example: two stored rows for
			// that competition, year and round give 2; none gives 0, as does any exception.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv;
			long updatedRows=0;
			
			try {
				cv = new ContentValues();
				cv.put(SUB_TEAM_ID, model.getTeamId());
				updatedRows = db.update(TABLE_SUBSCRIPTION, cv,
						SUB_COMP_ID + " = ? AND " + SUB_YEAR + " = ? AND "
								+ SUB_ROUND_ID + " = ?",
						new String[] { model.getCompId(),
								String.valueOf(model.getSeasonYear()),
								String.valueOf(model.getRoundId())});
				db.close();// Closing database connection

			}

			catch (Exception ex) {
				getAllSubscriptions();
				updatedRows = 0;
			}
			return updatedRows;
		}

}
