/*
 * Holds one picture's metadata and its list of size variants; every value is set through a
 * constructor or a setter and returned by the getters without any check.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A picture with its size variants. Serializable, because articles carry it in intents.
 */
public class PictureModel implements Serializable
{
	/**
	 * A fixed serialVersionUID lets Java serialization keep reading objects that were written
	 * before a field was added or removed.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;
	private String Extension;
	private String Date;
	private String Caption;
	private String Description;
	private String Filename;
	private ArrayList<PictureVersionModel> PictureVersion;

	public PictureModel()
	{
	}

	public PictureModel(String id, String extension, String date, String caption, String description,
			String filename, ArrayList<PictureVersionModel> pictureVersion)
	{
		Id = id;
		Extension = extension;
		Date = date;
		Caption = caption;
		Description = description;
		Filename = filename;
		PictureVersion = pictureVersion;
	}

	/**
	 * Leaves Caption, Description and Filename null, so getDescription returns null for pictures
	 * built this way.
	 */
	public PictureModel(String id, String extension, String date, ArrayList<PictureVersionModel> pictureVersion)
	{
		Id = id;
		Extension = extension;
		Date = date;
		PictureVersion = pictureVersion;
	}

	public void setId(String id)
	{
		Id = id;
	}

	public void setExtension(String extension)
	{
		Extension = extension;
	}

	public String getDate()
	{
		return Date;
	}

	public void setDate(String date)
	{
		Date = date;
	}

	public String getDescription()
	{
		return Description;
	}

	/**
	 * Index 0 is the small version, 1 the large one and 2 the photo-basket one.
	 */
	public ArrayList<PictureVersionModel> getPictureVersion()
	{
		return PictureVersion;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getPictureVersion.
	 */
	public void setPictureVersion(ArrayList<PictureVersionModel> pictureVersion)
	{
		PictureVersion = pictureVersion;
	}
}
