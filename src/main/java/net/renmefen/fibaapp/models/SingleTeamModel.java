/*
 * Plain mutable holder for a team name, an int icon value and a checked flag, all set at
 * construction and changeable through setters.
 */
package net.renmefen.fibaapp.models;

public class SingleTeamModel
{
    private String teamName;
    /**
     * Stored as a plain int; nothing here resolves or checks it.
     */
    private int teamIcon;
    private boolean checked;

    public SingleTeamModel(String team, int icon, boolean checked)
    {
        teamName = team;
        teamIcon = icon;
        this.checked  = checked;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getTeamIcon() {
        return teamIcon;
    }

    public void setTeamIcon(int teamIcon) {
        this.teamIcon = teamIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
