package net.renmefen.fibaapp.util;

/**
 * A section header row of a grouped list. An empty title pads a grid row.
 */
public class GroupSectionItemModel implements GroupItemInterface {

    private final String title;

    public GroupSectionItemModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        // Always a header, even when the title is empty.
        return true;
    }
}
