package net.renmefen.fibaapp.util;

/**
 * A row of a grouped list: either a section header or an item under it.
 */
public interface GroupItemInterface {
    /**
     * True for a header row, false for an item row.
     */
    public boolean isSection();
}
