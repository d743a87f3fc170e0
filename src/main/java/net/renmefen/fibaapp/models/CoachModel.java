package net.renmefen.fibaapp.models;

import java.io.Serializable;

/**
 * A team's coach; the role tells the head coach ("Head") from an assistant ("Assistant").
 */
public class CoachModel implements Serializable
{
	/**
	 * Serialized coaches can be read back only while this stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private int Id;
	private String Name;
	private String Surname;
	private String Role;

	public CoachModel(int id, String name, String surname, String role)
	{
		Id = id;
		Name = name;
		Surname = surname;
		Role = role;
	}

	public String getName()
	{
		return Name;
	}

	public String getSurname()
	{
		return Surname;
	}

	public String getRole()
	{
		return Role;
	}
}
