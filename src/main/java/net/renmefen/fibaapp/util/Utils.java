/*
 * Static helpers for the app's screens: image-loader display options and team flag lookup, list
 * grouping for sectioned adapters, small date and number formatting, shared preferences, a shared
 * photo file on external storage, and lookup tables for stats columns. Team lookups scan the team
 * list held by StaticListData. Competition selection writes its state into CompetitionTest, which
 * getDrawerTitles later reads, so setCompetitionData must run first. The grouping methods all sort
 * the caller's list in place, bucket items into a LinkedHashMap and then flatten it into one list
 * of section headers followed by their items. Static state shared across calls is the cached
 * unique id, the lazily built list of per-day game requests and the single photo file path used by
 * the save, share and delete helpers.
 */
package net.renmefen.fibaapp.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSRequestModel;

/**
 * All members are static, so callers use the class name directly; static fields here live for the
 * whole process and are shared by every caller.
 */
@SuppressLint("WorldReadableFiles")
public class Utils {
	
	/**
	 * Serves both as the preferences file name and as the key of the entry inside it.
	 */
	private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
	/**
	 * Null until uniqueUserID first runs, then holds the id for the rest of the process so later
	 * calls skip the preferences read.
	 */
	private static String uniqueID = null;
	
	// Google sender ID - use this for push notifications
	public static String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID";
	
	// Fibaorganizer ID for Subscribe News application
	public static String SUBSCRIBE_APP_ID = "YOUR_SUBSCRIBE_APP_ID";
	
	// Group standings round id`s 
	private static String groupStandRoundID[] = new String[] 
			{
		"8732",
		"8731"
			};
	
	// Games requests by day, filled by setGamesRequestForDays
	public static ArrayList<WSRequestModel> wsRequestGamesItems;
	
	// Concatenates the numeric char codes of every character in the key
	public static String getStringCode(String key){
		// Each character becomes its decimal code with no separator, e.g. "Ab" gives "65" + "98" =
		// "6598"; because the digits run together the result cannot be split back into characters,
		// and an empty key gives "".
		StringBuilder sb = new StringBuilder();
		for(char c : key.toCharArray()){
			sb.append((int) c);
		}
		return sb.toString();
	}
	
	/**
	 * Shows the news_def stub while loading, clears the view first so a recycled view never shows
	 * an old image, caches in memory and on disc, scales exactly to the view and decodes as
	 * RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	public static DisplayImageOptions getImageOptions(){
		return new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.news_def) 
		.resetViewBeforeLoading(true) 
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	/**
	 * Same as getImageOptions but without a stub image, so the view stays empty until the bitmap
	 * arrives; displayTeamFlag uses these options for flags.
	 */
	public static DisplayImageOptions getPagerImageOptions(){
		return new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	/**
	 * Keeps the library's default scale type and bitmap config and does not reset the view before
	 * loading.
	 */
	public static DisplayImageOptions getListImageOptions(){
		return new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.news_def) 
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}
	
	/**
	 * Like the list options but decodes as RGB_565 to halve bitmap memory in grids.
	 */
	public static DisplayImageOptions getGridImageOptions(){
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.news_def) 
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * The URL is the ws_url_files base plus the team's logo name, and a team id of 0 displays
	 * nothing; unlike the other flag helpers this one calls the loader with its default options
	 * and without the exception guard.
	 */
	public static void setTeamFlagByTeamID(Context c, ImageView home, int teamID){
		String homeFlagFilesName = c.getString(R.string.ws_url_files) + getTeamFlagByIDOrIocCode(teamID);
		if(teamID != 0){
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(homeFlagFilesName, home);
		}
	}
	
	/**
	 * iocCode must be non-null; an empty code displays nothing, while an unknown code still
	 * displays the bare base URL because the logo lookup returns "".
	 */
	public static void setTeamFlagByIocCode(Context c, ImageView home, String iocCode){
		if(!iocCode.equals("")){
			String homeFlagFilesName = c.getString(R.string.ws_url_files) + getTeamFlagByIDOrIocCode(iocCode);
			displayTeamFlag(homeFlagFilesName, home);
		}
	}
	
	/**
	 * Both ids must be non-zero; if either is 0, neither flag is loaded and both views keep what
	 * they showed before.
	 */
	public static void setTeamsFlags(Context c, ImageView home, ImageView guest, int teamAID, int teamBID){
		if(teamAID != 0 && teamBID != 0){
		String homeFlagFilesName = c.getString(R.string.ws_url_files) + getTeamFlagByIDOrIocCode(teamAID);
		String guestFlagFilesName = c.getString(R.string.ws_url_files) + getTeamFlagByIDOrIocCode(teamBID);
		displayTeamFlag(homeFlagFilesName, home);
		displayTeamFlag(guestFlagFilesName, guest);
		}
	}
	
	/**
	 * Any exception from the image loader is swallowed, so a failed load leaves the view unchanged
	 * instead of crashing the screen.
	 */
	public static void displayTeamFlag(String filesName, ImageView image){
		try{
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(filesName, image, getPagerImageOptions());
		}catch(Exception e){}

	}
	
	/**
	 * Index 0 is january, matching the zero-based Calendar.MONTH values.
	 */
	public static String[] month = {"january","februar","march","april","may","june","july","august","september","october","november","december"};
	
	/**
	 * Linear scan of the shared team list; the first team with a matching id wins and "" comes
	 * back when none matches or the list is empty.
	 */
	public static String getTeamLogoByID(int teamID){
		String logo = "";
		for(int i  = 0; i < StaticListData.getTeamsItems().size(); i++){
			TeamModel team = (TeamModel) StaticListData.getTeamsItems().get(i);
			if(team.getId() == teamID){
				logo = team.getLogo();
				break;
			}
		}
		return logo;
	}
	
	public static String getTeamIocCodeByID(int teamID){
		String iocCode = "";
		for(int i  = 0; i < StaticListData.getTeamsItems().size(); i++){
			TeamModel team = (TeamModel) StaticListData.getTeamsItems().get(i);
			if(team.getId() == teamID){
				iocCode = team.getIocCode();
				break;
			}
		}
		return iocCode;
	}
	
	/**
	 * The match ignores case, so "slo" and "SLO" find the same team; a team with a null IOC code
	 * makes equalsIgnoreCase throw.
	 */
	public static String getTeamLogoByIocCode(String iocCode){
		String logo = "";
		for(int i  = 0; i < StaticListData.getTeamsItems().size(); i++){
			TeamModel team = (TeamModel) StaticListData.getTeamsItems().get(i);
			if(team.getIocCode().equalsIgnoreCase(iocCode)){
				logo = team.getLogo();
				break;
			}
		}
		return logo;
	}
	
	/**
	 * Chooses the lookup by the runtime type: an int argument autoboxes to Integer and searches by
	 * id, a String searches by IOC code, and any other type or null returns "".
	 */
	public static String getTeamFlagByIDOrIocCode(Object idOrIocCode){
		String teamFlag = "";
		if(idOrIocCode instanceof Integer){
			teamFlag = getTeamLogoByID((Integer) idOrIocCode);
		}else if(idOrIocCode instanceof String){
			teamFlag = getTeamLogoByIocCode((String) idOrIocCode);
		}
		return teamFlag;
	}
	
	public static String getTeamIocCode(int teamID){
		return getTeamIocCodeByID(teamID);
	}
	
	/**
	 * Sorts the shared list held by StaticListData in place, so every later reader of that list
	 * sees teams in name order; the comparator casts each entry to TeamModel.
	 */
	public static void sortTeamsByNameAsc(){
		Collections.sort(StaticListData.getTeamsItems(), new TeamNameComparator());
	}
	
	/**
	 * A null activity is ignored silently, which lets callers pass a detached fragment's activity
	 * without a check.
	 */
	public static void showToastMessage(int messageId, Activity activity){
		if(activity != null){
			Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void showToastMessage(String message, Context c){
		if(c != null){
			Toast.makeText(c, message, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Only the low and medium density buckets count as low; every higher bucket, and any density
	 * value outside the named constants, returns false.
	 */
	public static boolean isLowDensity(Context context){
        int density = context.getResources().getDisplayMetrics().densityDpi;

	    switch(density){
        case DisplayMetrics.DENSITY_LOW:
        case DisplayMetrics.DENSITY_MEDIUM:
              return true;
        }
        return false;
    }

	
	/**
	 * Streams the URL body to the file in 2048-byte chunks until read returns -1; the output file
	 * is created or overwritten, and an IOException from either side propagates to the caller.
	 */
	public static void saveImage(String imageUrl, String destinationFile) throws IOException 
	{
		URL url = new URL(imageUrl);
	    InputStream is = url.openStream();
	    OutputStream os = new FileOutputStream(destinationFile);

	    byte[] b = new byte[2048];
	    int length;

	    while ((length = is.read(b)) != -1) {
	        os.write(b, 0, length);
	    }

	    is.close();
	    os.close();
	}
	
	/**
	 * Returns at once while a new thread downloads into the fixed photo path on external storage,
	 * so the file may not exist yet when this method returns; failures are only printed.
	 */
	public static void saveImageInThread(final String imageUrl){
		new Thread(new Runnable() {
	         public void run() {
	        	 try {
	        			Utils.saveImage(imageUrl, Environment.getExternalStorageDirectory().getPath() + "/fibaPhoto.jpg");
	        	 } catch (IOException e) {
	        			e.printStackTrace();
	        	 }
	         }
        }).start();
	}
	
	/**
	 * Points at the same fixed file that saveImageInThread writes and deleteSharePhoto removes, so
	 * the photo must be saved before the intent is sent and deleted only afterwards.
	 */
	public static Intent sharePhotoIntent(String subject, String description){
		String imagePath = Environment.getExternalStorageDirectory() + "/fibaPhoto.jpg"; 
		File imageFileToShare = new File(imagePath);
		Uri uri = Uri.fromFile(imageFileToShare);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, description);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		return intent;
	}
	
	/**
	 * Any exception, including one from the storage path or delete, is swallowed, and a missing
	 * file is simply skipped.
	 */
	public static void deleteSharePhoto(){
		try{
		String imagePath = Environment.getExternalStorageDirectory() + "/fibaPhoto.jpg"; 
		File imageFileToShare = new File(imagePath);
		if(imageFileToShare.exists()){
			imageFileToShare.delete();
		}
		}catch (Exception e) {
			
		}
	}
	
	public static boolean isNotZero(int num){
		return num == 0 ? false : true;
	}
	
	/**
	 * A read-only mount reports a different state and therefore returns false.
	 */
	public static boolean isSDMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Returns a value from 0 to 100, e.g. made 3 of attempted 4 gives 3.0 / 4.0 * 100 = 75.0;
	 * converting to double first avoids integer division truncating to 0.
	 */
	public static double getProcent(int made, int attempted){
		double procent = 0.0;
		// An attempt count of 0 or fewer attempts than makes leaves the result at 0.0 rather than
		// dividing by zero or exceeding 100.
		if(attempted == 0 || attempted < made){
			
		}else{
			procent = (Double.valueOf(made) / Double.valueOf(attempted) * 100 );
		}
		return procent;
	}
	
	/**
	 * A player's initial as the name lists show it: before, the first letter of the first name and
	 * after, e.g. ", J." for ", " and "."; nothing when the first name is empty.
	 */
	public static String initial(String firstName, String before, String after){
		return firstName.isEmpty() ? "" : before + firstName.charAt(0) + after;
	}
	
	public static String getCurrentYear(){
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}
	
	/**
	 * Expects "yyyy-MM-dd" and returns the next day in the same format; Calendar.add carries over,
	 * so the last day of a month becomes the first of the next and the last day of a year becomes
	 * the first of the next year.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String incrementDateForOne(String date){
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 Calendar c = Calendar.getInstance();
		 try {
			// When parsing fails the calendar keeps the current time, so the method returns
			// tomorrow's date instead of throwing.
			c.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 c.add(Calendar.DATE, 1);
		 return sdf.format(c.getTime());
	}
	
	// Compares games by their group name
	public static class CustomComparator implements Comparator<GameModel> {
	    @Override
	    public int compare(GameModel g1, GameModel g2) {
	            return g1.getGroupName().compareTo(g2.getGroupName());
	    }
	}
	
	/**
	 * Matches only ASCII letters and needs at least one, so "", "A1" and accented letters all
	 * return false.
	 */
	public static boolean isAlpha(String name) {
	    return name.matches("[a-zA-Z]+");
	}
	
	/**
	 * Returns the name only when it is a single ASCII letter, e.g. "A" stays "A" while "AB" or "1"
	 * give ""; a name of another length leaves group empty, which isAlpha then rejects anyway.
	 */
	public static String getIsNameGroup(String groupName) {
		
		String group = "";
		

		if (groupName.length() == 1){
			group = groupName;
		}
		if(!isAlpha(group)){
			group = "";
		}
		
		return group;
	}
	
	// First two quarter scores go to the first view, the rest to the second
	public static void setQuarterScoresData(TextView firstAndSec, TextView thirdAndFour){
		String firstAndSecondQuarterSc = "";
		String thirdAndFourthQuarterSc = "";
		// Indexes 0 and 1 fill the first text and every later index the second, e.g. four quarters
		// 20-18, 15-22, 25-19, 17-21 give "20-18, 15-22, " and "25-19, 17-21"; overtime scores
		// join the second text.
		for(int i = 0; i < QuarterScoresModel.getScores().size(); i++){
			if(i != 0 && i != 1){
				thirdAndFourthQuarterSc += QuarterScoresModel.getScores().get(i).getScoreA() + "-"
						+ QuarterScoresModel.getScores().get(i).getScoreB() + ", ";
			}else{
				firstAndSecondQuarterSc += QuarterScoresModel.getScores().get(i).getScoreA() + "-"
						+ QuarterScoresModel.getScores().get(i).getScoreB() + ", ";
			}
		}
		firstAndSec.setVisibility(View.VISIBLE);
		thirdAndFour.setVisibility(View.VISIBLE);
		firstAndSec.setText(firstAndSecondQuarterSc);
		// The last two characters are dropped to remove the trailing ", ", when there is one. The
		// first view's text keeps its trailing separator.
		thirdAndFour.setText(thirdAndFourthQuarterSc.length() >= 2
				? thirdAndFourthQuarterSc.substring(0, thirdAndFourthQuarterSc.length() - 2) : thirdAndFourthQuarterSc);
	}
	
	/**
	 * Rebuilds the shared list each call, replacing any earlier one; every entry covers one day up
	 * to the next, and some days are skipped, so an index counts entries rather than calendar
	 * days.
	 */
	public static ArrayList<WSRequestModel> setGamesRequestForDays(){
		wsRequestGamesItems = new ArrayList<WSRequestModel>();
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-04", "2013-09-05"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-05", "2013-09-06"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-06", "2013-09-07"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-07", "2013-09-08"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-08", "2013-09-09"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-09", "2013-09-10"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-11", "2013-09-12"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-12", "2013-09-13"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-13", "2013-09-14"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-14", "2013-09-15"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-15", "2013-09-16"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-16", "2013-09-17"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-18", "2013-09-19"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-19", "2013-09-20"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-20", "2013-09-21"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-21", "2013-09-22"));
		wsRequestGamesItems.add(new WSRequestModel("8722", "2013-09-22", "2013-09-23"));
		return wsRequestGamesItems;
	}
	
	/**
	 * Builds the list on first use; numberOfDay must lie within the list or get throws
	 * IndexOutOfBoundsException.
	 */
	public static WSRequestModel getGamesWSRequestByNumDay(int numberOfDay){
		if(wsRequestGamesItems == null){
			setGamesRequestForDays();
		}
		return wsRequestGamesItems.get(numberOfDay);
	}
	
	/**
	 * Only indexes 0 and 1 exist; any other tab index throws ArrayIndexOutOfBoundsException.
	 */
	public static String getGroupStandRoundID(int indexOfTab){
		return groupStandRoundID[indexOfTab];
	}
	
	/**
	 * Returns a flat list for a sectioned adapter: each group's header item followed by its games,
	 * with sections in the order their keys were first met in the sorted list; the caller's list
	 * is reordered in place.
	 */
	public static ArrayList<GroupItemInterface> getGroupedGamesTeams(ArrayList<GameModel> mGameItems) {

		// Sort all name of games by group, will alphabetically sort
		Collections.sort(mGameItems,new CustomComparator());

		LinkedHashMap<String,ArrayList<GameModel>> map = new LinkedHashMap<String,ArrayList<GameModel>>();

        for (GameModel game : mGameItems){
        	
			// getGroupName must be non-empty, since charAt(0) throws on an empty name; games whose
			// group name starts with a digit are bucketed under their round name instead.
			String key = "";

			// if it is a digit then it is a round name
			if (Character.isDigit(game.getGroupName().charAt(0))) {
				key = game.getRoundName();

			} else {
				key = game.getGroupName();
			}

			if (map.get(key) == null) {
				map.put(key, new ArrayList<GameModel>());
			}
			map.get(key).add(game);
		}
		ArrayList<GroupItemInterface> groupedTeams = new ArrayList<GroupItemInterface>();
		
		// The LinkedHashMap keeps keys in insertion order, so the array lists sections in the
		// order they first appeared after sorting.
		String[] mKeys = map.keySet().toArray(new String[map.size()]);
		
		for(int j = 0; j < map.size(); j++)
		{
			List<GameModel> groupX = map.get(mKeys[j]);
			groupedTeams.add(new GroupSectionItemModel (mKeys[j].toString()));
			
			for(int k = 0; k < groupX.size(); k++)
			{    
				groupedTeams.add(groupX.get(k));
			}
		}
		
		return groupedTeams;
	}

	/**
	 * Same bucketing as getGroupedGamesTeams but returns the map itself, leaving the caller to
	 * build headers; this sort also reorders the caller's list.
	 */
	public static LinkedHashMap<String,ArrayList<GameModel>> getGamesByGroups(ArrayList<GameModel> mGameItems) {

		// Sort all name of games by group, will alphabetically sort
		Collections.sort(mGameItems,new CustomComparator());

		LinkedHashMap<String,ArrayList<GameModel>> map = new LinkedHashMap<String,ArrayList<GameModel>>();

		for (GameModel game : mGameItems){

			String key = "";

			// if it is a digit then it is a round name
			if (Character.isDigit(game.getGroupName().charAt(0))) {
				key = game.getRoundName();

			} else {
				key = game.getGroupName();
			}

			if (map.get(key) == null) {
				map.put(key, new ArrayList<GameModel>());
			}
			map.get(key).add(game);
		}

		return map;
	}
	
	/**
	 * colons is the grid's column count; each header row and each group's last row are padded with
	 * empty section items so every group starts at the first column.
	 */
	public static ArrayList<GroupItemInterface> getGridGamesTeams(ArrayList<GameModel> mGameItems, int colons) {

		// Sort all name of games by group, will alphabetically sort
		Collections.sort(mGameItems,new CustomComparator());

		LinkedHashMap<String,ArrayList<GameModel>> map = new LinkedHashMap<String,ArrayList<GameModel>>();

		// Group all games by their group or round name and add them
        // to a LinkedHashMap
		
        for (GameModel game : mGameItems){
        	
			String key = "";

			// if it is a digit then it is a round name
			if (Character.isDigit(game.getGroupName().charAt(0))) {
				key = game.getRoundName();

			} else {
				key = game.getGroupName();
			}

			if (map.get(key) == null) {
				map.put(key, new ArrayList<GameModel>());
			}
			map.get(key).add(game);
		}
		
		ArrayList<GroupItemInterface> groupedTeams = new ArrayList<GroupItemInterface>();
		
		// Add a section header per group followed by its games,
		// padding each row with empty items up to the column count
		String[] mKeys = map.keySet().toArray(new String[map.size()]);
		
		for(int j = 0; j < map.size(); j++)
		{
			List<GameModel> groupX = map.get(mKeys[j]);
			groupedTeams.add(new GroupSectionItemModel (mKeys[j].toString()));
			// Fills the rest of the header row, e.g. colons = 3 adds 2 empty items after the
			// header; with colons = 1 nothing is added.
			for(int mDiff = colons - 1; mDiff > 0; mDiff--){
				groupedTeams.add(new GroupSectionItemModel (""));
			}
			for(int k = 0; k < groupX.size(); k++)
			{    
				groupedTeams.add(groupX.get(k));
			}
			// Adds empty items until the list length divides by colons, e.g. with 3 columns a
			// header row of 3 plus 4 games gives 7 items, padded to 9; at most colons passes run,
			// which is always enough because the previous group already ended on a full row.
			for(int tmp = 0; tmp < colons; tmp ++){
				if(groupedTeams.size() % colons != 0)
					groupedTeams.add(new GroupSectionItemModel (""));
			}

		}
		
		return groupedTeams;
	}
	
	// Custom comparator for team class - diving by team ID
	public static class TeamComparator implements Comparator<GroupItemInterface> {
        @Override
        public int compare(GroupItemInterface t1, GroupItemInterface t2) {
        	// Every item passed in must be a TeamModel, otherwise the cast throws
        	// ClassCastException.
        	TeamModel a = (TeamModel)t1;
        	TeamModel b = (TeamModel)t2;
        	
        	// Sign of the id difference orders teams by ascending id, e.g. ids 5 and 9 give -4, so
        	// 5 comes first.
        	return a.getId() - b.getId();
        }
	}
	
	// Sort teams by their IOC Code
	public static class TeamIocCodeComparator implements Comparator<GroupItemInterface>
	{
        @Override
        public int compare(GroupItemInterface t1, GroupItemInterface t2) {
        	TeamModel a = (TeamModel)t1;
        	TeamModel b = (TeamModel)t2;
        	
        	// Orders by IOC code with String.compareTo, which is case-sensitive, so upper-case
        	// codes sort before lower-case ones.
        	return a.getIocCode().compareTo(b.getIocCode());
        }
	}
	
	// Sort teams by their Name
	public static class TeamNameComparator implements Comparator<GroupItemInterface> {
        @Override
        public int compare(GroupItemInterface t1, GroupItemInterface t2) {
        	TeamModel a = (TeamModel)t1;
        	TeamModel b = (TeamModel)t2;
        	
        	// Case-sensitive comparison, so "Zagreb" sorts before "ankara"; names must be
        	// non-null.
        	return a.getName().compareTo(b.getName());
        }
	}
	

	// Sort all competitions by their CompetitionType
	public static ArrayList<GroupItemInterface> getGroupedAllCompetitionsByComType(
			ArrayList<CompetitionModel> allCompetitionsItems) {
		
		// Sorting by type first makes every competition of one type consecutive, so each type
		// yields one header followed by its competitions.
		Collections.sort(allCompetitionsItems, new CompetitionTypeComparator());
		LinkedHashMap<String,ArrayList<CompetitionModel>> map = new LinkedHashMap<String, ArrayList<CompetitionModel>>();
		
		for (CompetitionModel competition : allCompetitionsItems){
			String key = competition.getCompetitionType();
			
			if (map.get(key) == null) {
				map.put(key, new ArrayList<CompetitionModel>());
			}
			map.get(key).add(competition);			
		}
		
		ArrayList<GroupItemInterface> groupedByCompetitionType = new ArrayList<GroupItemInterface>();
		
		String[] mKeys = map.keySet().toArray(new String[map.size()]);
		
		for(int j = 0; j < map.size(); j++)
		{
			List<CompetitionModel> groupX = map.get(mKeys[j]);
			groupedByCompetitionType.add(new GroupSectionItemModel (mKeys[j].toString()));
			for(int k = 0; k < groupX.size(); k++)
			{    
				groupedByCompetitionType.add(groupX.get(k));
			}
		}
		
		return groupedByCompetitionType;
	}

	// Custom comparator class for Competition - diving by competition type
	public static class CompetitionTypeComparator implements Comparator<CompetitionModel> {
		   	@Override
		   	public int compare(CompetitionModel c1, CompetitionModel c2) {
		   	    return c1.getCompetitionType().compareTo(c2.getCompetitionType());
		   	    }
	}
	
	// Custom comparator class for live games - diving by competition name
	public static class LiveGamesCompetitionComparator implements Comparator<LiveGameModel> {
		   	@Override
		   	public int compare(LiveGameModel c1, LiveGameModel c2) {
		   	    return c1.getCompetition().compareTo(c2.getCompetition());
		   	    }
	}
	
	// Returns a list of competitions grouped by different competition groups for example Group A, B, C ...
	public static ArrayList<ArrayList<CompetitionModel>> getGroupedCompetitionByGroup(ArrayList<CompetitionModel> competitionItems) {
		
		// Unlike the other grouping helpers this one returns no headers, only one inner list per
		// group in sorted group order; the caller's list is reordered in place.
		Collections.sort(competitionItems, new CompetitionGroupComparator());
		LinkedHashMap<String,ArrayList<CompetitionModel>> map = new LinkedHashMap<String, ArrayList<CompetitionModel>>();
		
		for (CompetitionModel competition : competitionItems){
			String key = competition.getGroup();
			
			if (map.get(key) == null) {
				map.put(key, new ArrayList<CompetitionModel>());
			}
			map.get(key).add(competition);			
		}
		
		ArrayList<ArrayList<CompetitionModel>> groupedByCompetitionGroup = new ArrayList<ArrayList<CompetitionModel>>();
		
		String[] mKeys = map.keySet().toArray(new String[map.size()]);
		
		for(int j = 0; j < map.size(); j++){
			groupedByCompetitionGroup.add(map.get(mKeys[j]));
		}
		
		return groupedByCompetitionGroup;
	}
	
	public static class CompetitionGroupComparator implements Comparator<CompetitionModel>{
		@Override
		public int compare(CompetitionModel c1, CompetitionModel c2){
			return c1.getGroup().compareTo(c2.getGroup());
		}
	}
	
	public static ArrayList<GroupItemInterface> getGroupedLiveGamesByCompetition(ArrayList<LiveGameModel> liveGamesItems) {
		// Sorting by competition name puts all live games of one competition together, and each
		// competition then becomes a header followed by its games.
		Collections.sort(liveGamesItems, new LiveGamesCompetitionComparator());
		LinkedHashMap<String,ArrayList<LiveGameModel>> map = new LinkedHashMap<String, ArrayList<LiveGameModel>>();
		
		for (LiveGameModel liveGame : liveGamesItems){
			String key = liveGame.getCompetition();	
			if (map.get(key) == null) {
				map.put(key, new ArrayList<LiveGameModel>());
			}
			map.get(key).add(liveGame);			
		}
		
		ArrayList<GroupItemInterface> groupedByCompetitionName = new ArrayList<GroupItemInterface>();
		
		String[] mKeys = map.keySet().toArray(new String[map.size()]);
		
		for(int j = 0; j < map.size(); j++){
			List<LiveGameModel> competitionGames = map.get(mKeys[j]);
			groupedByCompetitionName.add(new GroupSectionItemModel (mKeys[j].toString()));
			for(int k = 0; k < competitionGames.size(); k++)
			{    
				groupedByCompetitionName.add(competitionGames.get(k));
			}
		}
		return groupedByCompetitionName;
	}
	
	public static void setCompetitionData(CompetitionModel selectedCompetition){

		// Reads only the first season and that season's first round, so both lists must be
		// non-empty or get(0) throws.
		CompetitionTest.setCompetitionID(selectedCompetition.getId());
	
		CompetitionTest.setYear(String.valueOf(selectedCompetition.getSeasons().get(0).getYear()));
		
		
		// The parent round id must be stored before the current-round check below, since the
		// fallback reads it back from CompetitionTest.
		CompetitionTest.setParentRoundID(String.valueOf(selectedCompetition.getSeasons().get(0).getRounds().get(0).getId()));
	
		CompetitionTest.setColourTheme(Integer.valueOf(selectedCompetition.getColourTheme()));
		
		CompetitionTest.setRoundType(selectedCompetition.getSeasons().get(0).getRounds().get(0).getRoundType());
		
		// When the season has no current round, the first round's id is used as the current one.
		if(selectedCompetition.getSeasons().get(0).getCurrentRounds() != null){
			CompetitionTest.setCurrentRoundID(String.valueOf(selectedCompetition.getSeasons().get(0).getCurrentRounds().getId()));
		}else{
			CompetitionTest.setCurrentRoundID(CompetitionTest.getParentRoundID());
		}
		
		CompetitionTest.setHasPhotoBasket(selectedCompetition.isHasPhotoBasket());
		
		CompetitionTest.setHasGameReport(selectedCompetition.isHasGameReport());
		
		CompetitionTest.setHasGamePhotos(selectedCompetition.isHasGamePhotos());
		
		CompetitionTest.setBeginDate(selectedCompetition.getBeginDate());
		
		CompetitionTest.setEndDate(selectedCompetition.getEndDate());
		
	}
	
	public static int getTeamFlag(String country){
		return R.drawable.basketball;
	}
	
	public static int getTeamFanModeFlag(String country, Boolean port){
		return R.drawable.news_def;
	}
	
	/**
	 * Ids 0 to 3 map to fixed place names; any other id, including a negative one, gets the
	 * default string.
	 */
	public static String getCityName(int id) {
		String result = "EuroBasket 2013";
		if(id==0){
			result = "Ljubljana";
		}else if (id==1){
			result = "Celje";
		}else if (id==2){
			result = "Koper, Portorož";
		}else if (id==3){
			result = "Jesenice, Kranjska Gora, Bled";
		}
		return result;
	}

	// Copies data from one stream to another
	public static void CopyStream(InputStream is, OutputStream os)
	{
		// Copies in 1024-byte chunks until read returns -1; any exception stops the copy silently,
		// and both streams stay open for the caller to close.
		try
		{
			byte[] bytes = new byte[1024];
		    while (true)
		    {
		        int count = is.read(bytes, 0, 1024);
		        if (count == -1) break;
		        os.write(bytes, 0, count);
		    }
		}
		catch (Exception ex) { }
	}
	
	/**
	 * Every preference helper here shares the "UTIL_" file; commit writes synchronously, and
	 * storing a key as one type then reading it as another makes the typed getter throw
	 * ClassCastException.
	 */
	public static void writeToSharedPrefs(Context context, String prefsKey, int data)
	{
		SharedPreferences prefs = context.getSharedPreferences("UTIL_", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(prefsKey, data);
		edit.commit();
	}
	
	public static void writeToSharedPrefs(Context context, String prefsKey, String data)
	{
		SharedPreferences prefs = context.getSharedPreferences("UTIL_", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(prefsKey, data);
		edit.commit();
	}
	
	public static String getSharedPrefsString(Context context, String prefsKey, String defValue){
		SharedPreferences prefs = context.getSharedPreferences("UTIL_", Context.MODE_PRIVATE);
		// When the key is absent the given default is returned.
		return prefs != null ? prefs.getString(prefsKey, defValue) : defValue;
	}
	
public static int getSharedPrefsInt(Context context, String prefsKey, int defValue){
		SharedPreferences prefs = context.getSharedPreferences("UTIL_", Context.MODE_PRIVATE);
		return prefs != null ? prefs.getInt(prefsKey, defValue) : defValue;
	}

	
	public static void writeToSharedPrefs(Context context, String prefsKey, boolean data)
	{
		SharedPreferences prefs = context.getSharedPreferences("UTIL_", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(prefsKey, data);
		edit.commit();
	}
	
	public static boolean getSharedPrefsBoolean(Context context, String prefsKey, boolean defValue){
		SharedPreferences prefs = context.getSharedPreferences("UTIL_", Context.MODE_PRIVATE);
		return prefs != null ? prefs.getBoolean(prefsKey, defValue) : defValue;
	}
	
	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by the density relative to the 160 dpi baseline, e.g. 10 dp on a 240 dpi screen
		// gives 10 * 1.5 = 15 px.
		return dp * (metrics.densityDpi / 160f);
	}
	
	/**
	 * Recurses depth-first, clearing each background's callback so the drawable drops its
	 * reference to the view, then removes the children; the catch absorbs views such as
	 * AdapterView, whose removeAllViews throws UnsupportedOperationException.
	 */
	public static void unbindDrawables(View view) {
		try{
	      if (view.getBackground() != null) {
	    	  view.getBackground().setCallback(null);
	      }
	      if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	        	unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	      }
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Synchronized so concurrent first calls cannot create two ids; the first call on a fresh
	 * install stores a random UUID, and later calls, even after a restart, return that stored
	 * value.
	 */
	public synchronized static String uniqueUserID(Context context) {
	    if (uniqueID == null) {
	        SharedPreferences sharedPrefs = context.getSharedPreferences(
	                PREF_UNIQUE_ID, Context.MODE_PRIVATE);
	        uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
	        if (uniqueID == null) {
	            uniqueID = UUID.randomUUID().toString();
	            SharedPreferences.Editor editor = sharedPrefs.edit();
	            editor.putString(PREF_UNIQUE_ID, uniqueID);
	            editor.commit();
	        }
	    }
	    return uniqueID;
	}
	
	/**
	 * Depends on CompetitionTest having been filled by setCompetitionData; before that, the array
	 * chosen reflects whatever photo-basket flag it already holds.
	 */
	public static String[] getDrawerTitles(Context c){
		return CompetitionTest.isHasPhotoBasket() ? c.getResources().getStringArray(R.array.navigation_array) : c.getResources().getStringArray(R.array.navigation_array_without_photobasket);
	}
	
	/**
	 * Shows a tab per page of the pager in the action bar; the tabs and the pages follow each
	 * other.
	 */
	public static void setPagerTabs(final ActionBar actionBar, final ViewPager pager, String[] titles){
		// Tab positions equal page indexes, so titles must list pages in pager order and have one
		// entry per page.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener listener = new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				pager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};
		// One listener instance serves every tab, since it only reads the selected tab's position.
		for (String title : titles) {
			actionBar.addTab(actionBar.newTab().setText(title).setTabListener(listener));
		}
		// Swiping the pager selects the matching tab, which calls onTabSelected and sets the pager
		// to the page it is already on, so the two listeners do not keep triggering each other.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
	}
	
	/**
	 * Turns "yyyy-MM-ddTHH:mm..." into "dd.MM.yyyy HH:mm", keeping the first five characters of
	 * the time; a string with no "T", fewer than three date parts or a shorter time comes back
	 * unchanged.
	 */
	public static String getDateWithTime(String date){
		try{
			String d = date.substring(0,date.indexOf("T"));
			String t = date.substring(date.indexOf("T") + 1); 
			String[] dates = d.split("-");
			d = dates[2] + "." + dates[1] + "." + dates[0];
			t = t.substring(0,5);
			date = d + " " + t;
		}catch (Exception e){
			
		}
				
		return date;
	}
	// Column titles for each player stats category
	private static String statsColumnsName[][] = {
		{"G","PTS","AVG"},
		{"G","FGM","FGA","%"},
		{"G","2PM","2PA","%"},
		{"G","3PM","3PA","%"},
		{"G","FTM","FTA","%"},
		{"G","FGM","AVG"},
		{"G","2PM","AVG"},
		{"G","3PM","AVG"},
		{"G","FTM","AVG"},
		{"G","FGA","AVG"},
		{"G","2PA","AVG"},
		{"G","3PA","AVG"},
		{"G","FTA","AVG"},
		{"G","RO","AVG"},
		{"G","RD","AVG"},
		{"G","RO","RD","REB","AVG"},
		{"G","AS","AS/TO","AVG"},
		{"G","ST","AVG"},
		{"G","TO","AVG"},
		{"G","BS","AVG"},
		{"G","PF","AVG"},
		{"G","MIN","AVG"},
		{"G","DD"}
	};
	
	/**
	 * categoryPos must be a row of the player column table; the array returned is the table's own
	 * row, not a copy, so writing into it changes later results.
	 */
	public static String[] getPlayerStatsColumnsName(int categoryPos){
		return statsColumnsName[categoryPos];
	}
	
	// Method numbers for each column of the matching row in statsColumnsName
	private static int statsMetodsNumber[][] = {
		{0,2,1},
		{0,24,25,26},
		{0,6,5,15},
		{0,8,7,16},
		{0,4,3,14},
		{0,24,27},
		{0,6,17},
		{0,8,17},
		{0,4,17},
		{0,25,28},
		{0,5,17},
		{0,7,17},
		{0,3,17},
		{0,9,17},
		{0,10,17},
		{0,9,10,18,17},
		{0,11,19,17},
		{0,20,17},
		{0,12,17},
		{0,21,17},
		{0,22,17},
		{0,23,17},
		{31,30}
	};
	
	/**
	 * Row order must match statsTeamMetodsNumber, since both are indexed by the same category
	 * position and read column by column.
	 */
	private static String statsTeamColumnsName[][] = {
		{"G","PTS","AVG"},
		{"G","FGM","FGA","PERC"},
		{"G","2PM","2PA","PERC"},
		{"G","3PM","3PA","PERC"},
		{"G","FTM","FTA","PERC"},
		{"G","FGM","AVG"},
		{"G","2PM","AVG"},
		{"G","3PM","AVG"},
		{"G","FTM","AVG"},
		{"G","FGA","AVG"},
		{"G","2PA","AVG"},
		{"G","3PA","AVG"},
		{"G","FTA","AVG"},
		{"G","RO","AVG"},
		{"G","RD","AVG"},
		{"G","RO","RD","REB","AVG"},
		{"G","AS","AS/TO","AVG"},
		{"G","ST","AVG"},
		{"G","TO","AVG"},
		{"G","BS","AVG"},
		{"G","PF","AVG"},
		{"G","FGM A","AVG"},
		{"G","FGA A","AVG"},
		{"G","2PM A","AVG"},
		{"G","2PA A","AVG"},
		{"G","3PM A","AVG"},
		{"G","3PA A","AVG"},
		{"G","FGM","FGA","%"},
		{"G","2PM","2PA","PERC"},
		{"G","3PM","3PA","%"},
		{"G","PF A","AVG"}
	};
	
	/**
	 * The array returned is the stored row itself, so callers must not modify it.
	 */
	public static String[] getTeamStatsColumnsName(int categoryPos){
		return statsTeamColumnsName[categoryPos];
	}
	
	// Method numbers for each column of the matching row in statsTeamColumnsName
	private static int statsTeamMetodsNumber[][] = {
		{0,2,29},
		{0,24,25,26},
		{0,6,5,15},
		{0,8,7,16},
		{0,4,3,14},
		{0,24,27},
		{0,6,17},
		{0,8,17},
		{0,4,17},
		{0,25,28},
		{0,5,17},
		{0,7,17},
		{0,3,17},
		{0,9,17},
		{0,10,17},
		{0,9,10,18,17},
		{0,11,19,17},
		{0,20,17},
		{0,12,17},
		{0,21,17},
		{0,22,17},
		{0,24,27},
		{0,25,28},
		{0,6,17},
		{0,5,17},
		{0,8,17},
		{0,7,17},
		{0,24,25,26},
		{0,6,5,15},
		{0,8,7,16},
		{0,22,17}
	};
	
	/**
	 * The returned row lines up element for element with getPlayerStatsColumnsName for the same
	 * position, e.g. row 0 pairs three column names with three method numbers.
	 */
	public static int[] getPlayerStatsMethodsNumber(int categoryPos){
		return statsMetodsNumber[categoryPos];
	}
	
	/**
	 * Lines up element for element with getTeamStatsColumnsName for the same category; an index
	 * outside the table throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] getTeamStatsMethodsNumber(int categoryPos){
		return statsTeamMetodsNumber[categoryPos];
	}
}
