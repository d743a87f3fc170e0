/*
 * Adds an item count to the fields kept by YoutubeModel, passing the other four constructor
 * arguments straight to the parent.
 */
package net.renmefen.fibaapp.models;

public class YouTubePlaylistModel extends YoutubeModel {
    private int ItemCount;

    public YouTubePlaylistModel(String id, String publishedAt, String title, String description, int itemCount) {
        super(id, publishedAt, title, description);
        ItemCount = itemCount;
    }

    public int getItemCount() {
        return ItemCount;
    }

    public void setItemCount(int itemCount) {
        ItemCount = itemCount;
    }
}
