/*
 * Describes one variant of a picture by size, direction and URL, all held as text with no parsing
 * or validation.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;

public class PictureVersionModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private String				Size;
	private String				Direction;
	private String				StrUrl;

	/**
	 * The only constructor; each of the three values is stored as given, null included.
	 */
	public PictureVersionModel(String size, String direction, String strUrl)
	{
		super();
		Size = size;
		Direction = direction;
		StrUrl = strUrl;
	}

	public String getSize()
	{
		return Size;
	}

	public void setSize(String size)
	{
		Size = size;
	}

	public String getDirection()
	{
		return Direction;
	}

	public void setDirection(String direction)
	{
		Direction = direction;
	}

	public String getStrUrl()
	{
		return StrUrl;
	}

	public void setStrUrl(String strUrl)
	{
		StrUrl = strUrl;
	}
}
