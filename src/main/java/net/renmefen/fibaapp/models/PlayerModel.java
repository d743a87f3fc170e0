/*
 * Holds one player's profile: id, name and surname, shirt and licence numbers, birth details,
 * nationality, height, club and position. Values are stored as given, with no parsing. Birth date,
 * birthplace and position each appear more than once (DateOfBirth/StrBirthDate,
 * PlaceOfBirth/StrBirthPlace, Position/StrPosition/StrPositionShort), and nothing keeps these
 * copies in step. The no-argument constructor leaves every field at 0, 0.0 or null.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;

public class PlayerModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private int					Id;
	private String				Name;
	private String				Surname;
	/**
	 * Kept as a String rather than an int, so it is stored and compared as text.
	 */
	private String				ShirtNumber;
	/**
	 * An int, unlike ShirtNumber; it is 0 after the empty constructor.
	 */
	private int					LicenceNumber;
	private String				PlaceOfBirth;
	private String				CountryOfBirth;
	private String				Nationality;
	/**
	 * A double with no unit applied in this class.
	 */
	private double				Height;
	private String				DateOfBirth;
	private String				CurrentClub;
	private String				Position;
	private String				StrPositionShort;
	private String				StrPosition;
	private String				StrBirthPlace;
	private String				StrBirthDate;

	public PlayerModel()
	{
		super();
	}

	/**
	 * Sixteen arguments, many of them adjacent Strings, so placeOfBirth and strBirthPlace, or
	 * dateOfBirth and strBirthDate, can be swapped without a compile error.
	 */
	public PlayerModel(int id, String name, String surname, String shirtNumber,
			int licenceNumber, String placeOfBirth, String countryOfBirth,
			String nationality, double height, String dateOfBirth,
			String currentClub, String position, String strPositionShort,
			String strPosition, String strBirthPlace, String strBirthDate)
	{
		super();
		Id = id;
		Name = name;
		Surname = surname;
		ShirtNumber = shirtNumber;
		LicenceNumber = licenceNumber;
		PlaceOfBirth = placeOfBirth;
		CountryOfBirth = countryOfBirth;
		Nationality = nationality;
		Height = height;
		DateOfBirth = dateOfBirth;
		CurrentClub = currentClub;
		Position = position;
		StrPositionShort = strPositionShort;
		StrPosition = strPosition;
		StrBirthPlace = strBirthPlace;
		StrBirthDate = strBirthDate;
	}

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getSurname()
	{
		return Surname;
	}

	public void setSurname(String surname)
	{
		Surname = surname;
	}

	public String getShirtNumber()
	{
		return ShirtNumber;
	}

	public void setShirtNumber(String shirtNumber)
	{
		ShirtNumber = shirtNumber;
	}

	public int getLicenceNumber()
	{
		return LicenceNumber;
	}

	public void setLicenceNumber(int licenceNumber)
	{
		LicenceNumber = licenceNumber;
	}

	public String getPlaceOfBirth()
	{
		return PlaceOfBirth;
	}

	public void setPlaceOfBirth(String placeOfBirth)
	{
		PlaceOfBirth = placeOfBirth;
	}

	public String getCountryOfBirth()
	{
		return CountryOfBirth;
	}

	public void setCountryOfBirth(String countryOfBirth)
	{
		CountryOfBirth = countryOfBirth;
	}

	public String getNationality()
	{
		return Nationality;
	}

	public void setNationality(String nationality)
	{
		Nationality = nationality;
	}

	public double getHeight()
	{
		return Height;
	}

	/**
	 * Accepts any double, including 0 or a negative value; no conversion or check happens.
	 */
	public void setHeight(double height)
	{
		Height = height;
	}

	public String getDateOfBirth()
	{
		return DateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth)
	{
		DateOfBirth = dateOfBirth;
	}

	public String getCurrentClub()
	{
		return CurrentClub;
	}

	public void setCurrentClub(String currentClub)
	{
		CurrentClub = currentClub;
	}

	public String getPosition()
	{
		return Position;
	}

	public void setPosition(String position)
	{
		Position = position;
	}

	public String getStrPositionShort()
	{
		return StrPositionShort;
	}

	public void setStrPositionShort(String strPositionShort)
	{
		StrPositionShort = strPositionShort;
	}

	public String getStrPosition()
	{
		return StrPosition;
	}

	public void setStrPosition(String strPosition)
	{
		StrPosition = strPosition;
	}

	public String getStrBirthPlace()
	{
		return StrBirthPlace;
	}

	public void setStrBirthPlace(String strBirthPlace)
	{
		StrBirthPlace = strBirthPlace;
	}

	public String getStrBirthDate()
	{
		return StrBirthDate;
	}

	public void setStrBirthDate(String strBirthDate)
	{
		StrBirthDate = strBirthDate;
	}
}
