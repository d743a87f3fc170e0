/*
 * A row in GroupItemInterface lists that is never a section header; it carries a flag drawable
 * resource ID and a team name.
 */
package net.renmefen.fibaapp.util;

public class TeamItem implements GroupItemInterface {


    public final int drawableFlagId;
    public final String teamName;

    public TeamItem(int flagId, String name) {
        drawableFlagId = flagId;
        teamName = name;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
