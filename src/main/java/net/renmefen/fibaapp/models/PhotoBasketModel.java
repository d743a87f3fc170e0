/*
 * Describes one photo entry: type, date, id, headline, file name and extension, a list of
 * PictureVersionModel variants, and optional links to a game, article, photo id, team and player.
 * The single constructor sets only the first group of fields and the list. GameID, ArticleID and
 * PhotoID start null, and TeamID and PlayerID start at 0, until their setters run.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class PhotoBasketModel
{
	private String					Type;
	private String					Date;
	private String					ID;
	private String					HeadLine;
	private String					PhotoExtension;
	private String					PhotoFileName;
	private String					GameID;
	private String					ArticleID;
	private String					PhotoID;
	/**
	 * These are ints, so the 0 left by construction cannot be told apart from an explicit 0 set
	 * later.
	 */
	private int						TeamID;
	private int						PlayerID;

	/**
	 * Package-private, so classes in this package can read or replace the list directly, bypassing
	 * the accessors.
	 */
	ArrayList<PictureVersionModel>	PictureVersions;

	/**
	 * Stores the list reference as passed, so later changes to the caller's list show through
	 * getPictureVersions; null is accepted.
	 */
	public PhotoBasketModel(String type, String date, String iD,
			String headLine, String photoExtension, String photoFileName,
			ArrayList<PictureVersionModel> pictureVersions)
	{
		super();
		Type = type;
		Date = date;
		ID = iD;
		HeadLine = headLine;
		PhotoExtension = photoExtension;
		PhotoFileName = photoFileName;
		PictureVersions = pictureVersions;
	}

	public String getType()
	{
		return Type;
	}

	public void setType(String type)
	{
		Type = type;
	}

	public String getDate()
	{
		return Date;
	}

	public void setDate(String date)
	{
		Date = date;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String iD)
	{
		ID = iD;
	}

	public String getHeadLine()
	{
		return HeadLine;
	}

	public void setHeadLine(String headLine)
	{
		HeadLine = headLine;
	}

	public String getPhotoExtension()
	{
		return PhotoExtension;
	}

	public void setPhotoExtension(String photoExtension)
	{
		PhotoExtension = photoExtension;
	}

	public String getPhotoFileName()
	{
		return PhotoFileName;
	}

	public void setPhotoFileName(String photoFileName)
	{
		PhotoFileName = photoFileName;
	}

	public ArrayList<PictureVersionModel> getPictureVersions()
	{
		return PictureVersions;
	}

	public void setPictureVersions(
			ArrayList<PictureVersionModel> pictureVersions)
	{
		PictureVersions = pictureVersions;
	}

	public int getTeamID()
	{
		return TeamID;
	}

	public void setTeamID(int teamID)
	{
		TeamID = teamID;
	}

	public int getPlayerID()
	{
		return PlayerID;
	}

	public void setPlayerID(int playerID)
	{
		PlayerID = playerID;
	}

	public String getGameID()
	{
		return GameID;
	}

	public void setGameID(String gameID)
	{
		GameID = gameID;
	}

	public String getArticleID()
	{
		return ArticleID;
	}

	public void setArticleID(String articleID)
	{
		ArticleID = articleID;
	}

	public String getPhotoID()
	{
		return PhotoID;
	}

	public void setPhotoID(String photoID)
	{
		PhotoID = photoID;
	}
}
