/*
 * Static helpers that turn ksoap2 SoapObject nodes from web-service responses into app model
 * objects: teams, pictures, articles, coaches, box-score players and games. Each helper reads
 * named primitive properties as strings and converts numeric ones with Integer.valueOf or
 * Double.valueOf. Because of that, a non-numeric value in an unguarded field throws
 * NumberFormatException to the caller. The task classes call these helpers once per node while
 * walking a response tree, and getArticleImage chains into getPictureVersions for the nested list.
 */
package net.renmefen.fibaapp.ksoap2.tasks;

import java.util.ArrayList;

import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.CoachModel;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.PictureVersionModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.util.ConvertDate;

import org.ksoap2.serialization.SoapObject;

public class CommonTasksMethods {
	

	
	/**
	 * Builds a team from the id, teamName, logo, iocCode, city and type properties, passing null
	 * for the last two constructor arguments. An id that is not an integer string throws
	 * NumberFormatException.
	 */
	public static TeamModel getTeam(SoapObject object){
		return new TeamModel(Integer.valueOf(object.getPrimitivePropertySafelyAsString("id")),
				object.getPrimitivePropertySafelyAsString("teamName"), 
				object.getPrimitivePropertySafelyAsString("logo"), 
				object.getPrimitivePropertySafelyAsString("iocCode"), 
				object.getPrimitivePropertySafelyAsString("city"), 
				object.getPrimitivePropertySafelyAsString("type"), 
				null, null);
	}
	
	/**
	 * Copies six string properties straight into a PictureModel with no parsing, so no format
	 * error can arise here; the final constructor argument is passed as null.
	 */
	public static PictureModel getPicture(SoapObject object){
		
		return new PictureModel(object.getPrimitivePropertySafelyAsString("id"),
				object.getPrimitivePropertySafelyAsString("extension"),
				object.getPrimitivePropertySafelyAsString("date"),
				object.getPrimitivePropertySafelyAsString("caption"),
				object.getPrimitivePropertySafelyAsString("description"),
				object.getPrimitivePropertySafelyAsString("filename"),
				null);
	}
	
	/**
	 * Reads the full article text fields (subhead, summary, text) as plain strings; the final
	 * constructor argument is passed as null.
	 */
	public static ArticleModel getArticle(SoapObject object){
		
		return new ArticleModel(object.getPrimitivePropertySafelyAsString("id"),
						object.getPrimitivePropertySafelyAsString("date"),
						object.getPrimitivePropertySafelyAsString("headline"),
						object.getPrimitivePropertySafelyAsString("subhead"),
						object.getPrimitivePropertySafelyAsString("summary"),
						object.getPrimitivePropertySafelyAsString("text"),
						null);
	}
	
	/**
	 * Reads only id, date and headline through the shorter ArticleModel constructor, passing null
	 * as its last argument.
	 */
	public static ArticleModel getArticleBasic(SoapObject object){
		
		return new ArticleModel(object.getPrimitivePropertySafelyAsString("id"),
						object.getPrimitivePropertySafelyAsString("date"),
						object.getPrimitivePropertySafelyAsString("headline"),
						null);
	}
	
	/**
	 * Reads an article's "image": its id, extension, date and picture versions. A missing or
	 * malformed image gives null, so the article is kept without one.
	 */
	public static PictureModel getArticleImage(SoapObject articleProperty){
		// One try covers the lookups, the casts to SoapObject and the version parsing. Any
		// exception there, such as a ClassCastException when "image" is not a complex node,
		// becomes a null result rather than a partly filled image.
		try{
			SoapObject imageProperty = (SoapObject) articleProperty.getProperty("image");
			PictureModel image = new PictureModel();
			image.setId(imageProperty.getPrimitivePropertySafelyAsString("id"));
			image.setExtension(imageProperty.getPrimitivePropertySafelyAsString("extension"));
			image.setDate(imageProperty.getPrimitivePropertySafelyAsString("date"));

			SoapObject versionsProperty = (SoapObject) imageProperty.getProperty("versions");
			// Versions are set only after id, extension and date, but the partly filled image is
			// discarded if this step throws.
			image.setPictureVersion(getPictureVersions(versionsProperty));
			return image;
		}
		catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * Turns each child of the given node, in index order, into a PictureVersionModel of size,
	 * direction and strURL, and a node with no children gives an empty list. Every child must be a
	 * SoapObject, otherwise the cast throws ClassCastException out of this method.
	 */
	public static ArrayList<PictureVersionModel> getPictureVersions(SoapObject object){
		ArrayList<PictureVersionModel> picturesVersions = new ArrayList<PictureVersionModel>();
		SoapObject pictureVersion;
		PictureVersionModel pictureVersionModel;
		
		for (int j = 0; j < object.getPropertyCount(); j++) {
			pictureVersion = (SoapObject) object.getProperty(j);
			pictureVersionModel = new PictureVersionModel(
					pictureVersion.getPrimitivePropertySafelyAsString("size"),
					pictureVersion.getPrimitivePropertySafelyAsString("direction"),
					pictureVersion.getPrimitivePropertySafelyAsString("strURL"));

			picturesVersions.add(pictureVersionModel);
		}
		
		
		
		return picturesVersions;
	}
	
	/**
	 * Uses the same index walk as getPictureVersions, producing one CoachModel per child. A coach
	 * id that is not an integer string throws NumberFormatException and abandons the whole list.
	 */
	public static ArrayList<CoachModel> getCoaches(SoapObject object){
		ArrayList<CoachModel> listCoaches = new ArrayList<CoachModel>();
		for (int j = 0; j < object.getPropertyCount(); j++) {
			SoapObject coachProperty = (SoapObject) object.getProperty(j);
			CoachModel coachmodel = new CoachModel(
					Integer.valueOf(coachProperty.getPrimitivePropertySafelyAsString("id")),
					coachProperty.getPrimitivePropertySafelyAsString("name"),
					coachProperty.getPrimitivePropertySafelyAsString("surname"),
					coachProperty.getPrimitivePropertySafelyAsString("role"));
			
			listCoaches.add(coachmodel);
		}
		
		return listCoaches;
	}
	
	
	/**
	 * With totalsAverages false, identity fields are read first, outside any try, so a bad id,
	 * licenceNumber or height throws to the caller. With true, as for team totals and averages
	 * rows, only the statistics block is read.
	 */
	public static BoxScorePlayerModel getBoxScorePlayer(SoapObject object, boolean totalsAverages) throws Exception{
		BoxScorePlayerModel p = new BoxScorePlayerModel();
		if(!totalsAverages){
			p.setName(object.getPrimitivePropertySafelyAsString("name"));
			p.setSurname(object.getPrimitivePropertySafelyAsString("surname"));
			p.setId(Integer.valueOf(object.getPrimitivePropertySafelyAsString("id")));			
		    p.setShirtNumber(object.getPrimitivePropertySafelyAsString("shirtNumber"));
		    p.setLicenceNumber(Integer.valueOf(object.getPrimitivePropertySafelyAsString("licenceNumber")));
		    p.setPlaceOfBirth(object.getPrimitivePropertySafelyAsString("placeOfBirth"));
		    p.setCountryOfBirth(object.getPrimitivePropertySafelyAsString("countryOfBirth"));
		    p.setNationality(object.getPrimitivePropertySafelyAsString("nationality"));
		    // Comma decimal separators are swapped for dots before parsing: "1,98" becomes "1.98"
		    // and parses to 1.98, whereas Double.valueOf("1,98") would throw.
		    p.setHeight(Double.valueOf(object.getPrimitivePropertySafelyAsString("height").replace(",",".")));
		    p.setDateOfBirth(object.getPrimitivePropertySafelyAsString("dateOfBirth"));
		    p.setCurrentClub(object.getPrimitivePropertySafelyAsString("currentClub"));
		    p.setPosition(object.getPrimitivePropertySafelyAsString("position"));		
		    p.setStrPositionShort(object.getPrimitivePropertySafelyAsString("strPositionShort"));
		    p.setStrPosition(object.getPrimitivePropertySafelyAsString("strPosition"));
		    p.setStrBirthPlace(object.getPrimitivePropertySafelyAsString("strBirthPlace"));
		    p.setStrBirthDate(object.getPrimitivePropertySafelyAsString("strBirthDate"));
		}
		
		
		// The statistics share one try whose exception is swallowed. Setters run in order until
		// the first failing parse: if s_3pa is not numeric, starter through s_3pm keep their
		// parsed values and every later stat keeps the model's default. Boolean.valueOf does not
		// throw; any text other than "true" in any letter case gives false.
		try{
			p.setStarter(Boolean.valueOf(object.getPrimitivePropertySafelyAsString("starter")));
		    p.setS_min(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_min")));
		    p.setS_2pm(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_2pm")));
		    p.setS_2pa(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_2pa")));
		    p.setS_1pm(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_1pm")));
		    p.setS_1pa(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_1pa")));
		    p.setS_3pm(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_3pm")));
		    p.setS_3pa(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_3pa")));
		    p.setS_ro(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_ro")));
		    p.setS_rd(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_rd")));
		    p.setS_as(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_as")));
		    p.setS_pf(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_pf")));
		    p.setS_rf(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_rf")));
		    p.setS_to(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_to")));
		    p.setS_st(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_st")));
		    p.setS_bs(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_bs")));
		    p.setS_pts(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_pts")));
		    p.setS_2pp(Double.valueOf(object.getPrimitivePropertySafelyAsString("s_2pp").replace(",",".")));
		    p.setS_1pp(Double.valueOf(object.getPrimitivePropertySafelyAsString("s_1pp").replace(",",".")));
		    p.setS_3pp(Double.valueOf(object.getPrimitivePropertySafelyAsString("s_3pp").replace(",",".")));
		    p.setS_g(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_g")));
		    p.setS_avg(Double.valueOf(object.getPrimitivePropertySafelyAsString("s_avg").replace(",",".")));
		    p.setPlusMinus(Integer.valueOf(object.getPrimitivePropertySafelyAsString("s_plus_minus")));
		    p.setAverage(Double.valueOf(object.getPrimitivePropertySafelyAsString("average").replace(",",".")));

		}catch(Exception e){
			
		}
		
		return p;	
	}
	
	
	
	/**
	 * Required fields (team and round ids, final scores, spectators) are parsed without a guard
	 * and throw NumberFormatException on bad input. Only the current scores, feGameID and the
	 * logos are treated as optional.
	 */
	public static GameModel getGame(SoapObject object){
		
		int teamAID = Integer.valueOf(object.getPrimitivePropertySafelyAsString("teamAID"));
		int teamBID = Integer.valueOf(object.getPrimitivePropertySafelyAsString("teamBID"));
		String teamAName = object.getPrimitivePropertySafelyAsString("teamAName");
		String teamBName = object.getPrimitivePropertySafelyAsString("teamBName");
		int roundID = Integer.valueOf(object.getPrimitivePropertySafelyAsString("roundID"));
		String groupName = object.getPrimitivePropertySafelyAsString("groupName");
		String gameName = object.getPrimitivePropertySafelyAsString("gameName");
		String gameDay = object.getPrimitivePropertySafelyAsString("gameDay");
		String gameID = object.getPrimitivePropertySafelyAsString("gameID");
		String dateTimeOfGame = object.getPrimitivePropertySafelyAsString("dateTimeOfGame");
		int finalScoreTeamA = Integer.valueOf(object.getPrimitivePropertySafelyAsString("finalScoreTeamA"));
		int finalScoreTeamB = Integer.valueOf(object.getPrimitivePropertySafelyAsString("finalScoreTeamB"));
		
		// optional properties
		int currentScoreA = 0;
		int currentScoreB = 0;
		int feGameID = 0;
		// The three optional numbers share one try, so a failure on currentScoreB leaves
		// currentScoreA parsed while currentScoreB and feGameID stay 0.
		try{
			currentScoreA = Integer.valueOf(object.getPrimitivePropertySafelyAsString("currentScoreA"));
			currentScoreB = Integer.valueOf(object.getPrimitivePropertySafelyAsString("currentScoreB"));
			feGameID = Integer.valueOf(object.getPrimitivePropertySafelyAsString("feGameID"));
		}catch(Exception e){
			
		}

		// Both logos default to the empty string literal if reading them throws.
		String logoA = "";
		String logoB = "";
		try{
			logoA = object.getPrimitivePropertySafelyAsString("teamAlogo");
			logoB = object.getPrimitivePropertySafelyAsString("teamBlogo");
		}catch(Exception e){
			
		}
	

		String city = object.getPrimitivePropertySafelyAsString("city");
		String country = object.getPrimitivePropertySafelyAsString("country");
		String roundName = object.getPrimitivePropertySafelyAsString("roundName");
		String playingHall = object.getPrimitivePropertySafelyAsString("playingHall");
		int spectators = Integer.valueOf(object.getPrimitivePropertySafelyAsString("spectators"));
		String strDateLong = object.getPrimitivePropertySafelyAsString("strDateLong");
		String gameTitle = object.getPrimitivePropertySafelyAsString("gameTitle");
		String strDateShort = object.getPrimitivePropertySafelyAsString("strDateShort");
		String strTime = object.getPrimitivePropertySafelyAsString("strTime");
		String strPlace = object.getPrimitivePropertySafelyAsString("strPlace");
		String currentQuater = object.getPrimitivePropertySafelyAsString("currentQuater");
		// isLive is true only for the text "true" ignoring case; any other value gives false.
		boolean isLive = Boolean.valueOf(object.getPrimitivePropertySafelyAsString("isLive"));
		String strTimeRemaining = object.getPrimitivePropertySafelyAsString("strTimeRemaining");
		

		return new GameModel(
				teamAID, teamBID,
				teamAName,teamBName,
				roundID, 
				groupName, gameName, gameDay, gameID, dateTimeOfGame,
				finalScoreTeamA, finalScoreTeamB,
				city, country, roundName, playingHall, spectators, 0, 
				strDateLong, gameTitle, strDateShort, strTime, strPlace, currentQuater,
				isLive, strTimeRemaining, currentScoreA, currentScoreB, feGameID,
				logoA, logoB);
	}
	
	
	/**
	 * Returns only the game's dateTimeOfGame reformatted by ConvertDate.toRequestDate, without
	 * building a GameModel.
	 */
	public static String getGameDate(SoapObject object){
		
		String dateTimeOfGame = object.getPrimitivePropertySafelyAsString("dateTimeOfGame");
	
		return ConvertDate.toRequestDate(dateTimeOfGame);
	}
	
	

}
