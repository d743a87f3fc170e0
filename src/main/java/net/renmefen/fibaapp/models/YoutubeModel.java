package net.renmefen.fibaapp.models;

/**
 * The fields a YouTube video and a playlist share. The id is the one the video site knows.
 */
public class YoutubeModel {
    private String id;
    private String publishedAt;
    private String title;
    private String description;

    /**
     * Every field is stored as given and may be null.
     */
    public YoutubeModel(String id, String publishedAt, String title, String description) {
        this.id = id;
        this.publishedAt = publishedAt;
        this.title = title;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
